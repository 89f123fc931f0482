/*
 * Empty marker type that bounds the listener held by binding view holders.
 */
package com.veltetor.student.recycler;

public interface ItemEventListener {
}
