/*
 * Holds the icon, label text and value text of one menu cell; StudentInfoBinding keeps eight of
 * these as nested bindings.
 */
package com.veltetor.student.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public abstract class StudentInfoMenuBinding extends ViewDataBinding {
  public final ImageView menuIcon;

  public final TextView menuLabel;

  public final TextView menuValue;

  /**
   * Arguments are positional; menuLabel and menuValue are both TextView, so swapping them still
   * compiles.
   */
  protected StudentInfoMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView menuIcon, TextView menuLabel, TextView menuValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuIcon = menuIcon;
    this.menuLabel = menuLabel;
    this.menuValue = menuValue;
  }
}
