package com.veltetor.student.main.main.adapter;

import androidx.annotation.NonNull;

import com.veltetor.student.main.presentation.MainListItem;
import com.veltetor.student.recycler.ItemDiffCallback;

public class MenuDiffCallback extends ItemDiffCallback {
    @Override
    public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        return areContentsSame((MainListItem)oldItem, (MainListItem)newItem);
    }

    @Override
    public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        return areItemsSame((MainListItem)oldItem, (MainListItem)newItem);
    }

    /**
     * Rows of different type never match. Student info rows match by isSameItem, and rows of any
     * other type always match.
     */
    public boolean areItemsSame(MainListItem oldItem, MainListItem newItem) {
        if (oldItem.getType() != newItem.getType()) {
            return false;
        }

        // student info
        if (oldItem.getType() == 0) {
            return oldItem.isSameItem(newItem);
        }

        return true;
    }

    public boolean areContentsSame(MainListItem oldItem, MainListItem newItem) {
        // student code input
        if (newItem.getType() == 1) {
            return false;
        }

        return oldItem.equals(newItem);
    }
}
