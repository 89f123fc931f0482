/*
 * Binds a menu row that has an icon, a name and a badge text, passing these views to
 * StudentInfoMenuBinding. It observes no fields, and a bind pass only clears its single pending
 * flag.
 */
package com.veltetor.student.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltetor.student.R;

public class MenuItemBadgeBinding extends StudentInfoMenuBinding {

    /**
     * There are no included layouts. The root sits in slot 0 and the three views found by id fill
     * slots 1 to 3, four slots in total as given to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdsArray = new SparseIntArray();

    static {
        viewIdsArray.put(R.id.iconIv, 1);
        viewIdsArray.put(R.id.menuNameTv, 2);
        viewIdsArray.put(R.id.newBadgeTv, 3);
    }

    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public MenuItemBadgeBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, includedLayouts, viewIdsArray));
    }

    private MenuItemBadgeBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Slot 1 is the icon, 2 the name and 3 the badge. A local field count of 0 registers no
        // fields, which matches onFieldChange always returning false.
        super(bindingComponent, view, 0, (android.widget.ImageView) objects[1], (android.widget.TextView) objects[2], (android.widget.TextView) objects[3]);
        rootLayout = (ConstraintLayout) objects[0];
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Bit 0x1 is the only flag. Setting it makes hasPendingBindings true until the next
     * executeBindings.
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
