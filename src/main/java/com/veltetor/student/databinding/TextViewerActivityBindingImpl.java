/*
 * Maps the text viewer layout into five slots, fills the base class's view fields and keeps one
 * pending flag. With no variables or observed fields, a bind pass writes nothing to the views.
 */
package com.veltetor.student.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltetor.student.R;

public class TextViewerActivityBindingImpl extends TextViewerActivityBinding {

    /**
     * Without includes, every bound view is found by id: toolbar 1, back button 2, title 3 and
     * content 4, with the root at 0.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdsArray = new SparseIntArray();

    static {
        viewIdsArray.put(R.id.toolBar, 1);
        viewIdsArray.put(R.id.backBtn, 2);
        viewIdsArray.put(R.id.titleTv, 3);
        viewIdsArray.put(R.id.contentTv, 4);
    }

    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public TextViewerActivityBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, includedLayouts, viewIdsArray));
    }

    private TextViewerActivityBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Slots are passed in the base constructor's order (back button 2, content 4, title 3,
        // toolbar 1), not in slot order.
        super(bindingComponent, view, 0, (android.widget.ImageView) objects[2], (android.widget.TextView) objects[4], (android.widget.TextView) objects[3], (ConstraintLayout) objects[1]);
        rootLayout = (ConstraintLayout) objects[0];
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Setting bit 0x1 and requesting a rebind makes the first pass run after construction.
     * hasPendingBindings stays true until executeBindings clears the bit.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
