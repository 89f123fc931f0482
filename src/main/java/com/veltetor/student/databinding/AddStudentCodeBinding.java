/*
 * Holds direct references to the edit text and button of the main_item_add_student_code layout,
 * and offers static inflate methods that build this binding from that layout; the concrete
 * subclass resolves the views and fills these fields.
 */
package com.veltetor.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.veltetor.student.R;

@SuppressWarnings("unchecked")
public abstract class AddStudentCodeBinding extends ViewDataBinding {
  /**
   * Button-like text view, filled from slot 2 of the view array by the concrete subclass.
   */
  public final TextView addStudentBtn;

  /**
   * Text entry view, filled from slot 1 of the view array.
   */
  public final EditText studentCodeEditText;

  protected AddStudentCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addStudentBtn, EditText studentCodeEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addStudentBtn = addStudentBtn;
    this.studentCodeEditText = studentCodeEditText;
  }

  public static AddStudentCodeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, so most callers need only this overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddStudentCodeBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates R.layout.main_item_add_student_code into root, honoring
    // attachToRoot, and returns the binding the data binding library ties to that layout, typed as
    // this class.
    return ViewDataBinding.<AddStudentCodeBinding>inflateInternal(inflater, R.layout.main_item_add_student_code, root, attachToRoot, component);
  }
}
