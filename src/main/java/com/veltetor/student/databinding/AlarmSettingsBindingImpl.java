/*
 * Builds the alarm settings binding from its inflated views: mapBindings fills 23 slots, where
 * slot 0 is the root, slot 1 an inner layout holding five included main_alarm_settings_item_layout
 * rows in slots 2 to 6, and slots 7 to 22 the id'd views. Each nested row owns one dirty bit from
 * 0x1 to 0x10, set when it reports a change, and bit 0x20 marks a full invalidation.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each also act on all
 * five rows.
 */
package com.veltetor.student.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.veltetor.student.R;

public class AlarmSettingsBindingImpl extends AlarmSettingsBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Sized to the 23 slots; setIncludes says the view in slot 1 hosts five includes whose
    // bindings go into slots 2, 3, 4, 5 and 6.
    sIncludes = new ViewDataBinding.IncludedLayouts(23);
    sIncludes.setIncludes(1, 
            new String[] {"main_alarm_settings_item_layout", "main_alarm_settings_item_layout", "main_alarm_settings_item_layout", "main_alarm_settings_item_layout", "main_alarm_settings_item_layout"},
            new int[] {2, 3, 4, 5, 6},
            new int[] {R.layout.main_alarm_settings_item_layout, R.layout.main_alarm_settings_item_layout, R.layout.main_alarm_settings_item_layout, R.layout.main_alarm_settings_item_layout, R.layout.main_alarm_settings_item_layout});
    sViewsWithIds = new SparseIntArray();
    // Id'd views take slots 7 to 22, for example alarmIcon at 7 and disableMask at 22.
    sViewsWithIds.put(R.id.alarmIcon, 7);
    sViewsWithIds.put(R.id.alarmSettings, 8);
    sViewsWithIds.put(R.id.closeBtn, 9);
    sViewsWithIds.put(R.id.topBarrier, 10);
    sViewsWithIds.put(R.id.middleDivider, 11);
    sViewsWithIds.put(R.id.noAlarmTimeSettingsContainer, 12);
    sViewsWithIds.put(R.id.noAlarmStartTimeBtn, 13);
    sViewsWithIds.put(R.id.noAlarmStartTime, 14);
    sViewsWithIds.put(R.id.noAlarmStartTimeArrow, 15);
    sViewsWithIds.put(R.id.noAlarmTimeMiddle, 16);
    sViewsWithIds.put(R.id.noAlarmEndTimeBtn, 17);
    sViewsWithIds.put(R.id.noAlarmEndTime, 18);
    sViewsWithIds.put(R.id.noAlarmEndTimeArrow, 19);
    sViewsWithIds.put(R.id.noAlarmTimeExplain, 20);
    sViewsWithIds.put(R.id.noAlarmWeekdendExplain, 21);
    sViewsWithIds.put(R.id.disableMask, 22);
  }

  /**
   * Inner layout from slot 1 that hosts the included rows; it is kept only so its tag can be
   * cleared.
   */
  private final ConstraintLayout mboundView1;

  /**
   * All bits set, so the binding is pending until its first pass.
   */
  private long mDirtyFlags = -1L;

  public AlarmSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }

  private AlarmSettingsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Five local fields, one per nested row, matching the five onFieldChange cases. The rows come
    // from slot 2 (alarmSwitchItem), 3 (startTimeItem), 4 (weekendItem), 5 (endTimeItem) and 6
    // (repeatItem), and rootContainer comes from slot 0.
    super(bindingComponent, root, 5
        , (com.veltetor.student.databinding.ItemSwitchBinding) bindings[2]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.ImageView) bindings[9]
        , (android.view.View) bindings[22]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.view.View) bindings[11]
        , (android.widget.TextView) bindings[18]
        , (android.widget.ImageView) bindings[19]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
        , (android.widget.TextView) bindings[14]
        , (android.widget.ImageView) bindings[15]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
        , (com.veltetor.student.databinding.ItemSwitchBinding) bindings[5]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[16]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
        , (android.widget.TextView) bindings[21]
        , (com.veltetor.student.databinding.ItemSwitchBinding) bindings[6]
        , (com.veltetor.student.databinding.ItemSwitchBinding) bindings[3]
        , (androidx.constraintlayout.widget.Barrier) bindings[10]
        , (com.veltetor.student.databinding.ItemSwitchBinding) bindings[4]
        );
    // rootContainer is the slot 0 root, so its tag is cleared before setRootTag stores this
    // binding on root.
    this.rootContainer.setTag(null);
    this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 is the first bit above the five row bits 0x1 to 0x10, and assigning it drops any
        // row bits already set.
        mDirtyFlags = 0x20L;
    }
    // Rows are invalidated too, so each one rebinds on the next pass even if it reported no
    // change.
    alarmSwitchItem.invalidateAll();
    startTimeItem.invalidateAll();
    weekendItem.invalidateAll();
    endTimeItem.invalidateAll();
    repeatItem.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending if this binding or any row is; checks stop at the first pending one in the order
    // alarm, start time, weekend, end time, repeat.
    if (alarmSwitchItem.hasPendingBindings()) {
      return true;
    }
    if (startTimeItem.hasPendingBindings()) {
      return true;
    }
    if (weekendItem.hasPendingBindings()) {
      return true;
    }
    if (endTimeItem.hasPendingBindings()) {
      return true;
    }
    if (repeatItem.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    // Passes the same owner to every row after setting it here, so the rows and this binding share
    // one lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    alarmSwitchItem.setLifecycleOwner(lifecycleOwner);
    startTimeItem.setLifecycleOwner(lifecycleOwner);
    weekendItem.setLifecycleOwner(lifecycleOwner);
    endTimeItem.setLifecycleOwner(lifecycleOwner);
    repeatItem.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field ids follow neither the slot order nor the constructor order: 0 alarm switch, 1
    // start time, 2 repeat, 3 weekend, 4 end time. For example, repeatItem is slot 6 but field 2
    // with bit 0x4, and any other id returns false.
    switch (localFieldId) {
      case 0 :
        return onAlarmSwitchItemChanged((com.veltetor.student.databinding.ItemSwitchBinding) object, fieldId);
      case 1 :
        return onStartTimeItemChanged((com.veltetor.student.databinding.ItemSwitchBinding) object, fieldId);
      case 2 :
        return onRepeatItemChanged((com.veltetor.student.databinding.ItemSwitchBinding) object, fieldId);
      case 3 :
        return onWeekendItemChanged((com.veltetor.student.databinding.ItemSwitchBinding) object, fieldId);
      case 4 :
        return onEndTimeItemChanged((com.veltetor.student.databinding.ItemSwitchBinding) object, fieldId);
    }
    return false;
  }
  private boolean onAlarmSwitchItemChanged(com.veltetor.student.databinding.ItemSwitchBinding AlarmSwitchItem, int fieldId) {
    // Only fieldId 0 marks the row dirty; any other field id returns false, which tells the
    // library not to request a rebind.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Start time row maps to bit 0x2; after alarm and start time changes the flags read 0x3.
   */
  private boolean onStartTimeItemChanged(com.veltetor.student.databinding.ItemSwitchBinding StartTimeItem, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Repeat row maps to bit 0x4.
   */
  private boolean onRepeatItemChanged(com.veltetor.student.databinding.ItemSwitchBinding RepeatItem, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  /**
   * Weekend row maps to bit 0x8.
   */
  private boolean onWeekendItemChanged(com.veltetor.student.databinding.ItemSwitchBinding WeekendItem, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  /**
   * End time row maps to bit 0x10, the highest row bit, just below the 0x20 full-invalidation bit.
   */
  private boolean onEndTimeItemChanged(com.veltetor.student.databinding.ItemSwitchBinding EndTimeItem, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and clears the flags under the lock, so a change that arrives while the rows run sets
    // fresh bits for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Runs each row's pending bindings within this pass, in the order alarm, start time, weekend,
    // end time, repeat.
    executeBindingsOn(alarmSwitchItem);
    executeBindingsOn(startTimeItem);
    executeBindingsOn(weekendItem);
    executeBindingsOn(endTimeItem);
    executeBindingsOn(repeatItem);
  }
}
