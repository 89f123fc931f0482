/*
 * Decides how the main list changes between submissions: rows of different types never match,
 * student rows match when isSameItem says so, and any two code-input rows count as the same row.
 */
package com.veltetor.student.main.main.adapter;

import androidx.annotation.NonNull;

import com.veltetor.student.main.presentation.MainListItem;
import com.veltetor.student.recycler.ItemDiffCallback;

public class MenuDiffCallback extends ItemDiffCallback<MainListItem> {
    @Override
    public boolean areContentsTheSame(@NonNull MainListItem oldItem, @NonNull MainListItem newItem) {
        return areContentsSame(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(@NonNull MainListItem oldItem, @NonNull MainListItem newItem) {
        return areItemsSame(oldItem, newItem);
    }

    public boolean areItemsSame(MainListItem oldItem, MainListItem newItem) {
        if (oldItem.getType() != newItem.getType()) {
            return false;
        }

        // student info
        if (oldItem.getType() == MainListItem.TYPE_STUDENT) {
            return oldItem.isSameItem(newItem);
        }

        return true;
    }

    /**
     * Example: two TYPE_ADD_STUDENT items match as items but never by contents, so that row is
     * rebound on each update; other rows compare by equals.
     */
    public boolean areContentsSame(MainListItem oldItem, MainListItem newItem) {
        // student code input
        if (newItem.getType() == MainListItem.TYPE_ADD_STUDENT) {
            return false;
        }

        return oldItem.equals(newItem);
    }
}
