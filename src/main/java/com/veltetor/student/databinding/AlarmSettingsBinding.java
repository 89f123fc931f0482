/*
 * Exposes the views of the alarm settings layout: header icon, text and close button, a mask view,
 * the no-alarm start and end time buttons with their texts, arrows and explanation texts, a
 * barrier, and five nested ItemSwitchBinding rows. The constructor stores each reference and
 * registers every nested row with setContainedBinding, so rebind requests from a row pass through
 * this binding. A concrete subclass supplies the views in constructor order.
 */
package com.veltetor.student.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public abstract class AlarmSettingsBinding extends ViewDataBinding {
  /**
   * Nested switch row; like the other four ItemSwitchBinding fields, it is registered as a
   * contained binding in the constructor.
   */
  public final ItemSwitchBinding alarmSwitchItem;

  public final ImageView alarmIcon;

  public final TextView alarmSettingsTv;

  public final ImageView closeBtn;

  /**
   * Plain View taken from slot 22 of the concrete subclass's array.
   */
  public final View disableMask;

  /**
   * Root layout of this binding, taken from slot 0.
   */
  public final ConstraintLayout rootContainer;

  public final View middleDivider;

  public final TextView noAlarmEndTime;

  public final ImageView noAlarmEndTimeArrow;

  public final ConstraintLayout noAlarmEndTimeBtn;

  public final TextView noAlarmStartTime;

  public final ImageView noAlarmStartTimeArrow;

  public final ConstraintLayout noAlarmStartTimeBtn;

  public final ItemSwitchBinding endTimeItem;

  public final TextView noAlarmTimeExplain;

  public final TextView noAlarmTimeMiddle;

  public final ConstraintLayout noAlarmTimeSettingsContainer;

  public final TextView noAlarmWeekendExplain;

  public final ItemSwitchBinding repeatItem;

  public final ItemSwitchBinding startTimeItem;

  /**
   * Barrier from slot 10, kept as a reference only.
   */
  public final Barrier topBarrier;

  public final ItemSwitchBinding weekendItem;

  /**
   * Arguments are positional: the five ItemSwitchBinding parameters share one type, as do several
   * TextView and ImageView ones, so passing two of them in swapped order still compiles but wires
   * the wrong view to the field.
   */
  protected AlarmSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemSwitchBinding alarmSwitchItem, ImageView alarmIcon, TextView alarmSettingsTv,
      ImageView closeBtn, View disableMask, ConstraintLayout rootContainer, View middleDivider,
      TextView noAlarmEndTime, ImageView noAlarmEndTimeArrow, ConstraintLayout noAlarmEndTimeBtn,
      TextView noAlarmStartTime, ImageView noAlarmStartTimeArrow,
      ConstraintLayout noAlarmStartTimeBtn, ItemSwitchBinding endTimeItem,
      TextView noAlarmTimeExplain, TextView noAlarmTimeMiddle,
      ConstraintLayout noAlarmTimeSettingsContainer, TextView noAlarmWeekendExplain,
      ItemSwitchBinding repeatItem, ItemSwitchBinding startTimeItem, Barrier topBarrier,
      ItemSwitchBinding weekendItem) {
    // Base class must be set up first, since setContainedBinding below relies on it.
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmSwitchItem = alarmSwitchItem;
    // Each nested row is registered right after its field is set; a row left unregistered would
    // not route its rebind requests through this binding.
    setContainedBinding(this.alarmSwitchItem);
    this.alarmIcon = alarmIcon;
    this.alarmSettingsTv = alarmSettingsTv;
    this.closeBtn = closeBtn;
    this.disableMask = disableMask;
    this.rootContainer = rootContainer;
    this.middleDivider = middleDivider;
    this.noAlarmEndTime = noAlarmEndTime;
    this.noAlarmEndTimeArrow = noAlarmEndTimeArrow;
    this.noAlarmEndTimeBtn = noAlarmEndTimeBtn;
    this.noAlarmStartTime = noAlarmStartTime;
    this.noAlarmStartTimeArrow = noAlarmStartTimeArrow;
    this.noAlarmStartTimeBtn = noAlarmStartTimeBtn;
    this.endTimeItem = endTimeItem;
    // endTimeItem, repeatItem, startTimeItem and weekendItem follow the same rule as
    // alarmSwitchItem.
    setContainedBinding(this.endTimeItem);
    this.noAlarmTimeExplain = noAlarmTimeExplain;
    this.noAlarmTimeMiddle = noAlarmTimeMiddle;
    this.noAlarmTimeSettingsContainer = noAlarmTimeSettingsContainer;
    this.noAlarmWeekendExplain = noAlarmWeekendExplain;
    this.repeatItem = repeatItem;
    setContainedBinding(this.repeatItem);
    this.startTimeItem = startTimeItem;
    setContainedBinding(this.startTimeItem);
    this.topBarrier = topBarrier;
    this.weekendItem = weekendItem;
    setContainedBinding(this.weekendItem);
  }
}
