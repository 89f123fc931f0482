/*
 * Row listener for the main list, adding handleAction for MainAction objects to the item events.
 */
package com.veltetor.student.main.main;

import com.veltetor.student.recycler.ItemEventListener;
import com.veltetor.student.main.presentation.action.MainAction;

public interface MainListener extends ItemEventListener {
    void handleAction(MainAction action);
}
