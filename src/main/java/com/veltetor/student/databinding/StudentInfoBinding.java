/*
 * Exposes the views of the main_item_student_info layout: an image (charactorIv), name and class
 * texts, the classEggTv and myPointTv texts, the todayPoint row with its arrow, the good and bad
 * counters with their icons, and a TableLayout grid that holds eight nested StudentInfoMenuBinding
 * cells. The constructor stores each reference and registers the eight cells with
 * setContainedBinding, so rebind requests from a cell pass through this binding. The static
 * inflate methods build the binding from that layout.
 */
package com.veltetor.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.veltetor.student.R;

@SuppressWarnings("unchecked")
public abstract class StudentInfoBinding extends ViewDataBinding {
  /**
   * The bad counter's icon, count text and container come from slots 26, 27 and 25 of the concrete
   * subclass.
   */
  public final ImageView badIcon;

  public final TextView badNumTv;

  public final ConstraintLayout badPointContainer;

  /**
   * Image view taken from slot 11.
   */
  public final ImageView charactorIv;

  public final TextView classEggTv;

  public final ConstraintLayout classPointContainer;

  public final View classPointDivider;

  public final TextView classTv;

  /**
   * The good counter's icon, count text and container come from slots 23, 24 and 22.
   */
  public final ImageView goodIcon;

  public final TextView goodNumTv;

  public final ConstraintLayout goodPointContainer;

  /**
   * First of the eight nested menu cells; all eight are StudentInfoMenuBinding instances
   * registered as contained bindings in the constructor.
   */
  public final StudentInfoMenuBinding classMenuItem;

  public final StudentInfoMenuBinding nameMenuItem;

  public final StudentInfoMenuBinding gradeMenuItem;

  public final StudentInfoMenuBinding editMenuItem;

  public final StudentInfoMenuBinding scoreMenuItem;

  /**
   * Grid view that holds the table rows; it is a plain view, not a nested binding, so it is not
   * registered.
   */
  public final TableLayout menuGridContainer;

  public final StudentInfoMenuBinding contactMenuItem;

  public final StudentInfoMenuBinding noteMenuItem;

  public final StudentInfoMenuBinding rankMenuItem;

  public final TextView myPointTv;

  public final TextView nameTv;

  public final ConstraintLayout pointContainer;

  /**
   * Barrier from slot 14, kept as a reference only.
   */
  public final Barrier titleBarrier;

  public final TextView todayPoint;

  public final ImageView todayPointArrow;

  /**
   * Arguments are positional: eight parameters share the StudentInfoMenuBinding type and many
   * share TextView or ImageView, so passing two of them in swapped order still compiles but wires
   * the wrong view.
   */
  protected StudentInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView badIcon, TextView badNumTv, ConstraintLayout badPointContainer,
      ImageView charactorIv, TextView classEggTv, ConstraintLayout classPointContainer,
      View classPointDivider, TextView classTv, ImageView goodIcon, TextView goodNumTv,
      ConstraintLayout goodPointContainer, StudentInfoMenuBinding classMenuItem,
      StudentInfoMenuBinding nameMenuItem, StudentInfoMenuBinding gradeMenuItem,
      StudentInfoMenuBinding editMenuItem, StudentInfoMenuBinding scoreMenuItem,
      TableLayout menuGridContainer, StudentInfoMenuBinding contactMenuItem,
      StudentInfoMenuBinding noteMenuItem, StudentInfoMenuBinding rankMenuItem, TextView myPointTv,
      TextView nameTv, ConstraintLayout pointContainer, Barrier titleBarrier, TextView todayPoint,
      ImageView todayPointArrow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badIcon = badIcon;
    this.badNumTv = badNumTv;
    this.badPointContainer = badPointContainer;
    this.charactorIv = charactorIv;
    this.classEggTv = classEggTv;
    this.classPointContainer = classPointContainer;
    this.classPointDivider = classPointDivider;
    this.classTv = classTv;
    this.goodIcon = goodIcon;
    this.goodNumTv = goodNumTv;
    this.goodPointContainer = goodPointContainer;
    this.classMenuItem = classMenuItem;
    // Each of the eight menu cells is registered right after its field is set, so its rebind
    // requests pass through this binding.
    setContainedBinding(this.classMenuItem);
    this.nameMenuItem = nameMenuItem;
    setContainedBinding(this.nameMenuItem);
    this.gradeMenuItem = gradeMenuItem;
    setContainedBinding(this.gradeMenuItem);
    this.editMenuItem = editMenuItem;
    setContainedBinding(this.editMenuItem);
    this.scoreMenuItem = scoreMenuItem;
    setContainedBinding(this.scoreMenuItem);
    // Stored without setContainedBinding because it is a plain TableLayout.
    this.menuGridContainer = menuGridContainer;
    this.contactMenuItem = contactMenuItem;
    setContainedBinding(this.contactMenuItem);
    this.noteMenuItem = noteMenuItem;
    setContainedBinding(this.noteMenuItem);
    this.rankMenuItem = rankMenuItem;
    setContainedBinding(this.rankMenuItem);
    this.myPointTv = myPointTv;
    this.nameTv = nameTv;
    this.pointContainer = pointContainer;
    this.titleBarrier = titleBarrier;
    this.todayPoint = todayPoint;
    this.todayPointArrow = todayPointArrow;
  }

  public static StudentInfoBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudentInfoBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates R.layout.main_item_student_info into root, honoring attachToRoot, and returns the
    // binding the library ties to that layout, typed as this class.
    return ViewDataBinding.<StudentInfoBinding>inflateInternal(inflater, R.layout.main_item_student_info, root, attachToRoot, component);
  }
}
