/*
 * Binds one plain menu row, an icon and a text, with no variables or observed fields. Its only
 * state is a pending flag that a bind pass clears.
 */
package com.veltetor.student.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltetor.student.R;

public class MenuItemBinding extends MenuItemBaseBinding {

    /**
     * Three slots: root 0, icon 1 and text 2, all found by id since there are no includes. The 3
     * is passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdsArray = new SparseIntArray();

    static {
        viewIdsArray.put(R.id.menuIcon, 1);
        viewIdsArray.put(R.id.menuText, 2);
    }

    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public MenuItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, includedLayouts, viewIdsArray));
    }

    private MenuItemBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
        super(bindingComponent, view, 0, (android.widget.ImageView) objects[1], (android.widget.TextView) objects[2]);
        rootLayout = (ConstraintLayout) objects[0];
        // The root's binding tag is cleared, and this binding is recorded on the view instead so
        // it can be found again from the root.
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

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

    /**
     * Only the flag is reset, under the lock. No view is written during a pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
