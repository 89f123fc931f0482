/*
 * RecyclerView holder that keeps an item's data binding and listener and uses the binding root as
 * its item view.
 */
package com.veltetor.student.recycler;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BindingViewHolder<VIEW_DATA_BINDING extends ViewDataBinding, DATA, EVENT_LISTENER extends ItemEventListener>
        extends RecyclerView.ViewHolder {

    public VIEW_DATA_BINDING binding;
    protected EVENT_LISTENER listener;

    public BindingViewHolder(VIEW_DATA_BINDING binding, EVENT_LISTENER listener) {
        super(binding.getRoot());
        this.binding = binding;
        this.listener = listener;
        // This runs inside the constructor, after both fields are set, while subclass field
        // initializers have not yet run.
        bindViews();
    }

    protected abstract void bindViews();

    public abstract void bind(DATA item);
}
