/*
 * Holds references to one switch row's views: a label text, an on/off text, and background, on and
 * off views inside a container. The constructor stores them and leaves all binding behavior to the
 * base class and to a subclass.
 */
package com.veltetor.student.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemSwitchBinding extends ViewDataBinding {
  public final TextView menuNameTv;

  public final TextView onOffTv;

  public final View switchBg;

  public final ConstraintLayout switchContainer;

  public final View switchOff;

  public final View switchOn;

  /**
   * Arguments are positional; switchBg, switchOff and switchOn are all View, so swapping two of
   * them still compiles but binds the wrong view.
   */
  protected ItemSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView menuNameTv, TextView onOffTv, View switchBg, ConstraintLayout switchContainer,
      View switchOff, View switchOn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuNameTv = menuNameTv;
    this.onOffTv = onOffTv;
    this.switchBg = switchBg;
    this.switchContainer = switchContainer;
    this.switchOff = switchOff;
    this.switchOn = switchOn;
  }
}
