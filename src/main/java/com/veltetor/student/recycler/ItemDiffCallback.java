/*
 * Diff callback that answers true for both identity and contents, whatever two items it is given.
 */
package com.veltetor.student.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public class ItemDiffCallback<ITEM> extends DiffUtil.ItemCallback<ITEM> {
    @Override
    public boolean areItemsTheSame(@NonNull ITEM oldItem, @NonNull ITEM newItem) {
        return true;
    }

    @Override
    public boolean areContentsTheSame(@NonNull ITEM oldItem, @NonNull ITEM newItem) {
        return true;
    }
}
