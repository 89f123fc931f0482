/*
 * Concrete binding for the add-student-code layout: the public constructor has mapBindings collect
 * the root and the two id'd views into a three-slot array, and the private constructor hands the
 * views to the base class. One dirty bit tracks pending work, and because there are no variables
 * or observed fields, a rebind only clears that bit.
 */
package com.veltetor.student.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltetor.student.R;

public class AddStudentCodeBindingImpl extends AddStudentCodeBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;

  /**
   * Maps view ids to slots in the bindings array; slot 0 is the root, so with two id'd views the
   * array passed to mapBindings has 3 slots.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.studentCodeEditText, 1);
    sViewsWithIds.put(R.id.addStudentBtn, 2);
  }

  private final ConstraintLayout mboundView0;

  /**
   * Starts with every bit set, so hasPendingBindings reports true until the first executeBindings
   * clears it.
   */
  private long mDirtyFlags = -1L;

  public AddStudentCodeBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private AddStudentCodeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields because nothing is observed; bindings[2] and bindings[1] must match the
    // slots put in sViewsWithIds.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.EditText) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tag the layout put on the root; setRootTag then stores this binding on root so
    // the binding can be found again from the view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only dirty bit here, and it replaces rather than ORs into the current
        // flags.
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
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and clears the flags under the lock, so an invalidation that arrives during this pass
    // is kept for the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
