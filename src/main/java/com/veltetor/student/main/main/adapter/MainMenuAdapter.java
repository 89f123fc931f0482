/*
 * RecyclerView list adapter for the main screen with two row kinds, a student card and a
 * student-code input. getItemViewType reads each item's type, onCreateViewHolder maps that type to
 * a holder inflated from the matching binding, and onBindViewHolder passes the item to the
 * holder's bind. Both holders receive the same MainListener, so every row action reaches one
 * handler; change detection is delegated to MenuDiffCallback.
 */
package com.veltetor.student.main.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.veltetor.student.databinding.AddStudentCodeBinding;
import com.veltetor.student.databinding.StudentInfoBinding;
import com.veltetor.student.main.main.MainListener;
import com.veltetor.student.main.main.adapter.holder.MenuItemViewHolder;
import com.veltetor.student.main.main.adapter.holder.SearchViewHolder;
import com.veltetor.student.main.presentation.MainListItem;
import com.veltetor.student.recycler.BindingViewHolder;

public class MainMenuAdapter extends ListAdapter<MainListItem, BindingViewHolder> {

    /**
     * Static, so one callback instance is shared by every adapter.
     */
    private static DiffUtil.ItemCallback<MainListItem> DIFF_CALLBACK = new MenuDiffCallback();

    private LayoutInflater inflater;

    private MainListener listener;

    public MainMenuAdapter(Context context, MainListener listener) {
        super(DIFF_CALLBACK);
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * viewType is the value getItemViewType returned, so TYPE_STUDENT gets MenuItemViewHolder and
     * TYPE_ADD_STUDENT gets SearchViewHolder; any other type gets no holder.
     */
    public BindingViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // student info
            case MainListItem.TYPE_STUDENT:
                return new MenuItemViewHolder(StudentInfoBinding.inflate(inflater, parent, false), listener);
            // student code input
            case MainListItem.TYPE_ADD_STUDENT:
                return new SearchViewHolder(AddStudentCodeBinding.inflate(inflater, parent, false), listener);
            default:
                return null;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public void bindItemViewHolder(BindingViewHolder holder, int position) {
        MainListItem item = getItem(position);
        holder.bind(item);
    }

    @Override
    public int getItemViewType(int position) {
        MainListItem item = getItem(position);
        return item.getType();
    }
}
