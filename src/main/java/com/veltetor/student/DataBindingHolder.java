/*
 * Declares an empty public final class with no fields or methods.
 */
package com.veltetor.student;

public final class DataBindingHolder {
}
