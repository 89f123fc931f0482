/*
 * Concrete switch-row binding: mapBindings fills seven slots, with the root at 0 and six id'd
 * views at 1 to 6, and a single dirty bit tracks pending work. With no observed fields or
 * variables, a rebind only clears the flags. A parent binding such as the alarm settings one calls
 * invalidateAll, hasPendingBindings and executeBindings on it through its nested fields.
 */
package com.veltetor.student.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltetor.student.R;

public class ItemSwitchBindingImpl extends ItemSwitchBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot order differs from constructor order; for example switchOn is slot 4 and switchOff is
    // slot 5, and the constructor reads them in the reverse order.
    sViewsWithIds.put(R.id.menuNameTv, 1);
    sViewsWithIds.put(R.id.switchContainer, 2);
    sViewsWithIds.put(R.id.switchBg, 3);
    sViewsWithIds.put(R.id.switchOn, 4);
    sViewsWithIds.put(R.id.switchOff, 5);
    sViewsWithIds.put(R.id.onOffTv, 6);
  }

  private final ConstraintLayout mboundView0;

  /**
   * All bits set, so the row is pending until its first pass.
   */
  private long mDirtyFlags = -1L;

  public ItemSwitchBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ItemSwitchBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields, so onFieldChange is never given a field to report; each cast must match
    // its slot in sViewsWithIds.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[6]
        , (android.view.View) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (android.view.View) bindings[5]
        , (android.view.View) bindings[4]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's tag before setRootTag stores this binding on root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns the single bit 0x1, which replaces any earlier value.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Returns true for every variable id and stores nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so every change report returns false and requests no rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and clears the flags under the lock; nothing else is bound afterwards.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
