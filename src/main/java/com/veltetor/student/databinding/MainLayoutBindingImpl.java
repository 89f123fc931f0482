/*
 * Binds the main screen's view tree and coordinates its two nested bindings. The constructor maps
 * ten slots, hands them to the parent in field order and invalidates everything. After that,
 * dirtyFlags, guarded by this, records pending work. Change handlers and invalidateAll set bits,
 * and executeBindings clears them and runs the alarm settings and menu bindings.
 */
package com.veltetor.student.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetor.student.R;

public class MainLayoutBindingImpl extends MainLayoutBinding {

    /**
     * Ten slots: root 0, the two includes 1 and 2, and seven views found by id in 3 to 9. This
     * count must match the 10 given to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(10);
    private static final SparseIntArray viewIdsArray = new SparseIntArray();

    static {
        // Both includes sit directly under the root in slot 0: main_menu_layout fills slot 1 and
        // main_alarm_settings_layout fills slot 2.
        includedLayouts.setIncludes(0, new String[]{"main_menu_layout", "main_alarm_settings_layout"}, new int[]{1, 2}, new int[]{R.layout.main_menu_layout, R.layout.main_alarm_settings_layout});
        viewIdsArray.put(R.id.titleContainer, 3);
        viewIdsArray.put(R.id.titleTv, 4);
        viewIdsArray.put(R.id.titleMenuBtn, 5);
        viewIdsArray.put(R.id.recyclerView, 6);
        viewIdsArray.put(R.id.topShadow, 7);
        viewIdsArray.put(R.id.loadingLayout, 8);
        viewIdsArray.put(R.id.loadingProgressBar, 9);
    }

    private long dirtyFlags = -1L;

    public MainLayoutBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 10, includedLayouts, viewIdsArray));
    }

    private MainLayoutBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Slot 1 becomes menuLayout, 2 alarmSettingsLayout and 0 rootLayout. Slots 3 to 9 become
        // the title container, title text, menu button, list, shadow, loading frame and progress
        // bar. The 2 is the count of local field ids onFieldChange handles.
        super(bindingComponent, view, 2, (MainAlarmSettingsLayoutBinding) objects[1], (FrameLayout) objects[8], (ProgressBar) objects[9], (ConstraintLayout) objects[0], (AlarmSettingsBinding) objects[2], (RecyclerView) objects[6], (ConstraintLayout) objects[3], (ImageView) objects[5], (TextView) objects[4], (ImageView) objects[7]);
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Bit 0x4 sits above the two change bits 0x1 and 0x2 and marks a full rebind. Both nested
     * bindings are invalidated before requestRebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        alarmSettingsLayout.invalidateAll();
        menuLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (alarmSettingsLayout.hasPendingBindings()) {
            return true;
        }
        if (menuLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        alarmSettingsLayout.setLifecycleOwner(lifecycleOwner);
        menuLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field 0 goes to the menu handler and 1 to the alarm settings handler. Each sets its
     * bit, 0x1 or 0x2, only when fieldId is 0.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onMenuLayoutChanged((MainAlarmSettingsLayoutBinding) object, fieldId);
            case 1:
                return onAlarmSettingsLayoutChanged((AlarmSettingsBinding) object, fieldId);
        }
        return false;
    }

    private boolean onMenuLayoutChanged(MainAlarmSettingsLayoutBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onAlarmSettingsLayoutChanged(AlarmSettingsBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Flags are snapshotted and reset under the lock. The alarm settings binding then runs before
     * the menu, the same order invalidateAll and hasPendingBindings use.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(alarmSettingsLayout);
        executeBindingsOn(menuLayout);
    }
}
