/*
 * Maps a layout resource id and the tag on its inflated root view to the generated binding class
 * for each of this module's nine data-bound layouts. It also maps tags back to layout ids.
 * getDataBinder first turns the resource id into a small local constant through
 * LAYOUT_ID_BY_VIEW_ID. A switch on that constant then checks the root view's tag before
 * constructing the binding. The tag-to-id and BR-id-to-name tables live in two nested holder
 * classes whose static maps fill on first use, and layouts of the base adapters library are
 * reached through the mapper returned by collectDependencies.
 */
package com.veltetor.student;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltetor.student.databinding.MainAlarmSettingsItemLayoutBinding;
import com.veltetor.student.databinding.MainAlarmSettingsLayoutBinding;
import com.veltetor.student.databinding.MainItemAddStudentCodeBinding;
import com.veltetor.student.databinding.MainItemStudentInfoBinding;
import com.veltetor.student.databinding.MainItemStudentInfoMenuBinding;
import com.veltetor.student.databinding.MainLayoutBinding;
import com.veltetor.student.databinding.MainMenuItemBinding;
import com.veltetor.student.databinding.MainMenuLayoutBinding;
import com.veltetor.student.databinding.TextViewerActivityBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for an absent key, so 0
   * can only mean "not one of this module's layouts".
   */
  private static final int LAYOUT_MAINALARMSETTINGSITEMLAYOUT = 1;

  private static final int LAYOUT_MAINALARMSETTINGSLAYOUT = 2;

  private static final int LAYOUT_MAINITEMADDSTUDENTCODE = 3;

  private static final int LAYOUT_MAINITEMSTUDENTINFO = 4;

  private static final int LAYOUT_MAINITEMSTUDENTINFOMENU = 5;

  private static final int LAYOUT_MAINLAYOUT = 6;

  private static final int LAYOUT_MAINMENUITEM = 7;

  private static final int LAYOUT_MAINMENULAYOUT = 8;

  private static final int LAYOUT_TEXTVIEWERACTIVITY = 9;

  /**
   * Despite its name, this is keyed by R.layout resource id and valued by the local constants
   * above. The capacity of 9 matches the nine entries put below.
   */
  private static final SparseIntArray LAYOUT_ID_BY_VIEW_ID = new SparseIntArray(9);

  static {
    LAYOUT_ID_BY_VIEW_ID.put(R.layout.main_alarm_settings_item_layout, LAYOUT_MAINALARMSETTINGSITEMLAYOUT);
    LAYOUT_ID_BY_VIEW_ID.put(R.layout.main_alarm_settings_layout, LAYOUT_MAINALARMSETTINGSLAYOUT);
    LAYOUT_ID_BY_VIEW_ID.put(R.layout.main_item_add_student_code, LAYOUT_MAINITEMADDSTUDENTCODE);
    LAYOUT_ID_BY_VIEW_ID.put(R.layout.main_item_student_info, LAYOUT_MAINITEMSTUDENTINFO);
    LAYOUT_ID_BY_VIEW_ID.put(R.layout.main_item_student_info_menu, LAYOUT_MAINITEMSTUDENTINFOMENU);
    LAYOUT_ID_BY_VIEW_ID.put(R.layout.main_layout, LAYOUT_MAINLAYOUT);
    LAYOUT_ID_BY_VIEW_ID.put(R.layout.main_menu_item, LAYOUT_MAINMENUITEM);
    LAYOUT_ID_BY_VIEW_ID.put(R.layout.main_menu_layout, LAYOUT_MAINMENULAYOUT);
    LAYOUT_ID_BY_VIEW_ID.put(R.layout.text_viewer_activity, LAYOUT_TEXTVIEWERACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id not registered here yields 0, so the switch is skipped and the method falls through to
    // return null.
    int localizedLayoutId = LAYOUT_ID_BY_VIEW_ID.get(layoutId);
    if(localizedLayoutId > 0) {
      // A missing tag throws rather than returning null, so a view that was not inflated from one
      // of these data-binding layouts is reported at once.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MAINALARMSETTINGSITEMLAYOUT: {
          // Every case follows this pattern: only the exact root tag ending in _0 builds the
          // binding. Any other tag string throws IllegalArgumentException naming the layout and
          // the tag received.
          if ("layout/main_alarm_settings_item_layout_0".equals(tag)) {
            return new MainAlarmSettingsItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_alarm_settings_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINALARMSETTINGSLAYOUT: {
          if ("layout/main_alarm_settings_layout_0".equals(tag)) {
            return new MainAlarmSettingsLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_alarm_settings_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINITEMADDSTUDENTCODE: {
          if ("layout/main_item_add_student_code_0".equals(tag)) {
            return new MainItemAddStudentCodeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_item_add_student_code is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINITEMSTUDENTINFO: {
          if ("layout/main_item_student_info_0".equals(tag)) {
            return new MainItemStudentInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_item_student_info is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINITEMSTUDENTINFOMENU: {
          if ("layout/main_item_student_info_menu_0".equals(tag)) {
            return new MainItemStudentInfoMenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_item_student_info_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINLAYOUT: {
          if ("layout/main_layout_0".equals(tag)) {
            return new MainLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINMENUITEM: {
          if ("layout/main_menu_item_0".equals(tag)) {
            return new MainMenuItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_menu_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINMENULAYOUT: {
          if ("layout/main_menu_layout_0".equals(tag)) {
            return new MainMenuLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_menu_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TEXTVIEWERACTIVITY: {
          if ("layout/text_viewer_activity_0".equals(tag)) {
            return new TextViewerActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for text_viewer_activity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which keeps views[0] below in range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_ID_BY_VIEW_ID.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked. No case here constructs a binding, so every call
      // that does not throw returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as an unknown tag, so 0 is the only "not found" result.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup runs its static initializer, so the map is built on
    // the first lookup rather than when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds just the base adapters mapper, so bindings defined in that library resolve
    // through it.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class, so this map is created only when convertBrIdToString first runs.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * The reverse of the switch in getDataBinder: each root tag mapped to its R.layout id. These
   * keys must stay identical to the tags checked there, or getLayoutId and getDataBinder disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/main_alarm_settings_item_layout_0", R.layout.main_alarm_settings_item_layout);
      sKeys.put("layout/main_alarm_settings_layout_0", R.layout.main_alarm_settings_layout);
      sKeys.put("layout/main_item_add_student_code_0", R.layout.main_item_add_student_code);
      sKeys.put("layout/main_item_student_info_0", R.layout.main_item_student_info);
      sKeys.put("layout/main_item_student_info_menu_0", R.layout.main_item_student_info_menu);
      sKeys.put("layout/main_layout_0", R.layout.main_layout);
      sKeys.put("layout/main_menu_item_0", R.layout.main_menu_item);
      sKeys.put("layout/main_menu_layout_0", R.layout.main_menu_layout);
      sKeys.put("layout/text_viewer_activity_0", R.layout.text_viewer_activity);
    }
  }
}
