/*
 * Builds the student info card binding: mapBindings fills 29 slots, where slot 0 is a CardView
 * root, slots 1 and 2 are TableRows that each host four included main_item_student_info_menu cells
 * (slots 3 to 6 and 7 to 10), and slots 11 to 28 are the id'd views. Each of the eight nested
 * cells owns one dirty bit from 0x1 to 0x80, set when it reports a change, and bit 0x100 marks a
 * full invalidation. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each
 * also act on all eight cells.
 */
package com.veltetor.student.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TableRow;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.veltetor.student.R;

public class StudentInfoBindingImpl extends StudentInfoBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Sized to the 29 slots; the row in slot 1 hosts the cells in slots 3 to 6, and the row in
    // slot 2 hosts the cells in slots 7 to 10.
    sIncludes = new ViewDataBinding.IncludedLayouts(29);
    sIncludes.setIncludes(1, 
            new String[] {"main_item_student_info_menu", "main_item_student_info_menu", "main_item_student_info_menu", "main_item_student_info_menu"},
            new int[] {3, 4, 5, 6},
            new int[] {R.layout.main_item_student_info_menu, R.layout.main_item_student_info_menu, R.layout.main_item_student_info_menu, R.layout.main_item_student_info_menu});
    // Second row; each setIncludes call lists four layout names, four target slots and four layout
    // ids, and the three arrays must have equal length and matching order.
    sIncludes.setIncludes(2, 
            new String[] {"main_item_student_info_menu", "main_item_student_info_menu", "main_item_student_info_menu", "main_item_student_info_menu"},
            new int[] {7, 8, 9, 10},
            new int[] {R.layout.main_item_student_info_menu, R.layout.main_item_student_info_menu, R.layout.main_item_student_info_menu, R.layout.main_item_student_info_menu});
    sViewsWithIds = new SparseIntArray();
    // Id'd views take slots 11 to 28, for example charactorIv at 11 and menuGridContainer at 28.
    sViewsWithIds.put(R.id.charactorIv, 11);
    sViewsWithIds.put(R.id.nameTv, 12);
    sViewsWithIds.put(R.id.classTv, 13);
    sViewsWithIds.put(R.id.titleBarrier, 14);
    sViewsWithIds.put(R.id.classPointContainer, 15);
    sViewsWithIds.put(R.id.classEggTv, 16);
    sViewsWithIds.put(R.id.myPointTv, 17);
    sViewsWithIds.put(R.id.classPointDivider, 18);
    sViewsWithIds.put(R.id.pointContainer, 19);
    sViewsWithIds.put(R.id.todayPoint, 20);
    sViewsWithIds.put(R.id.todayPointArrow, 21);
    sViewsWithIds.put(R.id.goodPointContainer, 22);
    sViewsWithIds.put(R.id.goodIcon, 23);
    sViewsWithIds.put(R.id.goodNumTv, 24);
    sViewsWithIds.put(R.id.badPointContainer, 25);
    sViewsWithIds.put(R.id.badIcon, 26);
    sViewsWithIds.put(R.id.badNumTv, 27);
    sViewsWithIds.put(R.id.menuGridContainer, 28);
  }

  /**
   * The CardView root from slot 0, kept only so its tag can be cleared.
   */
  private final CardView mboundView0;

  /**
   * The two table rows from slots 1 and 2 host the included cells and are kept only so their tags
   * can be cleared.
   */
  private final TableRow mboundView1;

  private final TableRow mboundView2;

  /**
   * All bits set, so the card is pending until its first pass.
   */
  private long mDirtyFlags = -1L;

  public StudentInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
  }

  private StudentInfoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Eight local fields, one per menu cell. The first row's slots 3, 4, 5 and 6 hold
    // nameMenuItem, noteMenuItem, contactMenuItem and editMenuItem, and the second row's slots 7,
    // 8, 9 and 10 hold classMenuItem, gradeMenuItem, rankMenuItem and scoreMenuItem.
    super(bindingComponent, root, 8
        , (android.widget.ImageView) bindings[26]
        , (android.widget.TextView) bindings[27]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.TextView) bindings[16]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
        , (android.view.View) bindings[18]
        , (android.widget.TextView) bindings[13]
        , (android.widget.ImageView) bindings[23]
        , (android.widget.TextView) bindings[24]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
        , (com.veltetor.student.databinding.StudentInfoMenuBinding) bindings[7]
        , (com.veltetor.student.databinding.StudentInfoMenuBinding) bindings[3]
        , (com.veltetor.student.databinding.StudentInfoMenuBinding) bindings[8]
        , (com.veltetor.student.databinding.StudentInfoMenuBinding) bindings[6]
        , (com.veltetor.student.databinding.StudentInfoMenuBinding) bindings[10]
        , (android.widget.TableLayout) bindings[28]
        , (com.veltetor.student.databinding.StudentInfoMenuBinding) bindings[5]
        , (com.veltetor.student.databinding.StudentInfoMenuBinding) bindings[4]
        , (com.veltetor.student.databinding.StudentInfoMenuBinding) bindings[9]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[12]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
        , (androidx.constraintlayout.widget.Barrier) bindings[14]
        , (android.widget.TextView) bindings[20]
        , (android.widget.ImageView) bindings[21]
        );
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    // Clears the tags of the root and of both rows before setRootTag stores this binding on root.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TableRow) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TableRow) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x100 is 1 shifted left 8, the first bit above the eight cell bits, and assigning it
        // drops any cell bits already set.
        mDirtyFlags = 0x100L;
    }
    // Every cell is invalidated as well, in slot order, so each one rebinds on the next pass.
    nameMenuItem.invalidateAll();
    noteMenuItem.invalidateAll();
    contactMenuItem.invalidateAll();
    editMenuItem.invalidateAll();
    classMenuItem.invalidateAll();
    gradeMenuItem.invalidateAll();
    rankMenuItem.invalidateAll();
    scoreMenuItem.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending if this binding or any cell is; checks stop at the first pending cell, in slot order
    // from name to score.
    if (nameMenuItem.hasPendingBindings()) {
      return true;
    }
    if (noteMenuItem.hasPendingBindings()) {
      return true;
    }
    if (contactMenuItem.hasPendingBindings()) {
      return true;
    }
    if (editMenuItem.hasPendingBindings()) {
      return true;
    }
    if (classMenuItem.hasPendingBindings()) {
      return true;
    }
    if (gradeMenuItem.hasPendingBindings()) {
      return true;
    }
    if (rankMenuItem.hasPendingBindings()) {
      return true;
    }
    if (scoreMenuItem.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    // Passes the same owner to all eight cells after setting it here.
    super.setLifecycleOwner(lifecycleOwner);
    nameMenuItem.setLifecycleOwner(lifecycleOwner);
    noteMenuItem.setLifecycleOwner(lifecycleOwner);
    contactMenuItem.setLifecycleOwner(lifecycleOwner);
    editMenuItem.setLifecycleOwner(lifecycleOwner);
    classMenuItem.setLifecycleOwner(lifecycleOwner);
    gradeMenuItem.setLifecycleOwner(lifecycleOwner);
    rankMenuItem.setLifecycleOwner(lifecycleOwner);
    scoreMenuItem.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Returns true for every variable id and stores nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field ids follow the base constructor's parameter order (class, name, grade, edit,
    // score, contact, note, rank), not the slot order. For example, a change from noteMenuItem,
    // which sits in slot 4, arrives as field 6 and sets bit 0x40, and any id outside 0 to 7
    // returns false.
    switch (localFieldId) {
      case 0 :
        return onClassMenuItemChanged((com.veltetor.student.databinding.StudentInfoMenuBinding) object, fieldId);
      case 1 :
        return onNameMenuItemChanged((com.veltetor.student.databinding.StudentInfoMenuBinding) object, fieldId);
      case 2 :
        return onGradeMenuItemChanged((com.veltetor.student.databinding.StudentInfoMenuBinding) object, fieldId);
      case 3 :
        return onEditMenuItemChanged((com.veltetor.student.databinding.StudentInfoMenuBinding) object, fieldId);
      case 4 :
        return onScoreMenuItemChanged((com.veltetor.student.databinding.StudentInfoMenuBinding) object, fieldId);
      case 5 :
        return onContactMenuItemChanged((com.veltetor.student.databinding.StudentInfoMenuBinding) object, fieldId);
      case 6 :
        return onNoteMenuItemChanged((com.veltetor.student.databinding.StudentInfoMenuBinding) object, fieldId);
      case 7 :
        return onRankMenuItemChanged((com.veltetor.student.databinding.StudentInfoMenuBinding) object, fieldId);
    }
    return false;
  }
  private boolean onClassMenuItemChanged(com.veltetor.student.databinding.StudentInfoMenuBinding ClassMenuItem, int fieldId) {
    // Only fieldId 0 marks the cell dirty; any other field id returns false, so no rebind is
    // requested.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onNameMenuItemChanged(com.veltetor.student.databinding.StudentInfoMenuBinding NameMenuItem, int fieldId) {
    // Name cell maps to bit 0x2; changes from the name and note cells leave the flags at 0x42.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onGradeMenuItemChanged(com.veltetor.student.databinding.StudentInfoMenuBinding GradeMenuItem, int fieldId) {
    // Grade cell maps to bit 0x4.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onEditMenuItemChanged(com.veltetor.student.databinding.StudentInfoMenuBinding EditMenuItem, int fieldId) {
    // Edit cell maps to bit 0x8.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onScoreMenuItemChanged(com.veltetor.student.databinding.StudentInfoMenuBinding ScoreMenuItem, int fieldId) {
    // Score cell maps to bit 0x10.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onContactMenuItemChanged(com.veltetor.student.databinding.StudentInfoMenuBinding ContactMenuItem, int fieldId) {
    // Contact cell maps to bit 0x20.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onNoteMenuItemChanged(com.veltetor.student.databinding.StudentInfoMenuBinding NoteMenuItem, int fieldId) {
    // Note cell maps to bit 0x40.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onRankMenuItemChanged(com.veltetor.student.databinding.StudentInfoMenuBinding RankMenuItem, int fieldId) {
    // Rank cell maps to bit 0x80, the highest cell bit, just below the 0x100 full-invalidation
    // bit.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and clears the flags under the lock, so a change that arrives while the cells run sets
    // fresh bits for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Runs each cell's pending bindings within this pass, in slot order from name to score.
    executeBindingsOn(nameMenuItem);
    executeBindingsOn(noteMenuItem);
    executeBindingsOn(contactMenuItem);
    executeBindingsOn(editMenuItem);
    executeBindingsOn(classMenuItem);
    executeBindingsOn(gradeMenuItem);
    executeBindingsOn(rankMenuItem);
    executeBindingsOn(scoreMenuItem);
  }
}
