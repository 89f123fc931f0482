/*
 * Builds the menu binding from an inflated view tree and keeps its five row bindings in step with
 * it. The constructor maps the tree into eight slots, fills the fields and invalidates everything.
 * One dirtyFlags word, guarded by synchronizing on this, records pending work. invalidateAll and
 * the row change handlers set bits, hasPendingBindings reads them, and executeBindings clears them
 * before running each row's bindings.
 */
package com.veltetor.student.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.veltetor.student.R;

public class MainAlarmSettingsLayoutBindingImpl extends MainAlarmSettingsLayoutBinding {

    /**
     * Eight slots: root container 0, LinearLayout 1, the five rows 2 to 6 and the close button 7.
     * This count must match the 8 given to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(8);

    private static final SparseIntArray viewIdsArray = new SparseIntArray();

    static {
        // The rows are included inside the view in slot 1 and fill slots 2 to 6 in order, each
        // inflated from main_menu_item.
        includedLayouts.setIncludes(1, new String[]{"main_menu_item", "main_menu_item", "main_menu_item", "main_menu_item", "main_menu_item"}, new int[]{2, 3, 4, 5, 6}, new int[]{R.layout.main_menu_item, R.layout.main_menu_item, R.layout.main_menu_item, R.layout.main_menu_item, R.layout.main_menu_item});
        // This view is located by its id rather than by a binding tag.
        viewIdsArray.put(R.id.closeMenuBtn, 7);
    }

    private final LinearLayout mboundView1;

    private long dirtyFlags = -1L;

    public MainAlarmSettingsLayoutBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, includedLayouts, viewIdsArray));
    }

    private MainAlarmSettingsLayoutBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Slots reach the fields out of order: 2 is settingsItem, 3 alarmItem, 4 openSourceItem, 5
        // refreshItem, 6 logoutItem, 7 menuBackdrop and 0 menuContainer. The 5 is the count of
        // local field ids that onFieldChange handles.
        super(bindingComponent, view, 5, (ImageView) objects[7], (MenuItemBaseBinding) objects[3], (ConstraintLayout) objects[0], (MenuItemBaseBinding) objects[6], (MenuItemBaseBinding) objects[4], (MenuItemBaseBinding) objects[5], (MenuItemBaseBinding) objects[2]);
        mboundView1 = (LinearLayout) objects[1];
        mboundView1.setTag(null);
        menuContainer.setTag(null);
        // Records this binding on the root view so it can be looked up from that view.
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Bit 0x20 sits above the change bits 0x1 to 0x10 and marks a full rebind. Every row is
     * invalidated too before requestRebind schedules a pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20L;
        }
        settingsItem.invalidateAll();
        alarmItem.invalidateAll();
        openSourceItem.invalidateAll();
        refreshItem.invalidateAll();
        logoutItem.invalidateAll();
        requestRebind();
    }

    /**
     * Checks its own flags under the lock first, then each row in turn, and returns at the first
     * one that has work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (settingsItem.hasPendingBindings()) {
            return true;
        }
        if (alarmItem.hasPendingBindings()) {
            return true;
        }
        if (openSourceItem.hasPendingBindings()) {
            return true;
        }
        if (refreshItem.hasPendingBindings()) {
            return true;
        }
        if (logoutItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Gives every row the same lifecycle owner as the menu.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        settingsItem.setLifecycleOwner(lifecycleOwner);
        alarmItem.setLifecycleOwner(lifecycleOwner);
        openSourceItem.setLifecycleOwner(lifecycleOwner);
        refreshItem.setLifecycleOwner(lifecycleOwner);
        logoutItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFirstMenuItemChanged((MenuItemBaseBinding) object, fieldId);
            case 1:
                return onSecondMenuItemChanged((MenuItemBaseBinding) object, fieldId);
            case 2:
                return onThirdMenuItemChanged((MenuItemBaseBinding) object, fieldId);
            case 3:
                return onFourthMenuItemChanged((MenuItemBaseBinding) object, fieldId);
            case 4:
                return onFifthMenuItemChanged((MenuItemBaseBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 counts: it sets bit 0x1 and reports a change. The next four handlers do the
     * same for local fields 1 to 4 with 0x2, 0x4, 0x8 and 0x10.
     */
    private boolean onFirstMenuItemChanged(MenuItemBaseBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onSecondMenuItemChanged(MenuItemBaseBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onThirdMenuItemChanged(MenuItemBaseBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onFourthMenuItemChanged(MenuItemBaseBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onFifthMenuItemChanged(MenuItemBaseBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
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
     * Flags are read and reset inside the lock, so a change that arrives mid-pass sets fresh bits
     * for the next pass. The rows then run in the same order invalidateAll uses.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(settingsItem);
        executeBindingsOn(alarmItem);
        executeBindingsOn(openSourceItem);
        executeBindingsOn(refreshItem);
        executeBindingsOn(logoutItem);
    }
}
