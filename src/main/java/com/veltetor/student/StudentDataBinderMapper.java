/*
 * Turns views inflated from nine app layouts into their binding objects. A layout resource id is
 * mapped to a code from 1 to 9, and the root view's tag is checked against the expected
 * "layout/<name>_0" string. If it matches, that code's binding class is built. getLayoutId goes
 * the other way, from tag to resource id, through LayoutIdMap, and convertBrIdToString reads
 * BrIdToStringMap. The code table here and LayoutIdMap must list the same layouts for lookups in
 * both directions to agree.
 */
package com.veltetor.student;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltetor.student.databinding.AddStudentCodeBindingImpl;
import com.veltetor.student.databinding.AlarmSettingsBindingImpl;
import com.veltetor.student.databinding.ItemSwitchBindingImpl;
import com.veltetor.student.databinding.MainAlarmSettingsLayoutBindingImpl;
import com.veltetor.student.databinding.MainLayoutBindingImpl;
import com.veltetor.student.databinding.MenuItemBadgeBinding;
import com.veltetor.student.databinding.MenuItemBinding;
import com.veltetor.student.databinding.StudentInfoBindingImpl;
import com.veltetor.student.databinding.TextViewerActivityBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class StudentDataBinderMapper extends DataBinderMapper {

    /**
     * A layout missing from this table reads as 0, which getDataBinder treats as not handled here.
     */
    private static final SparseIntArray layoutIdToCode = new SparseIntArray(9);

    static {
        layoutIdToCode.put(com.veltetor.student.R.layout.main_alarm_settings_item_layout, 1);
        layoutIdToCode.put(com.veltetor.student.R.layout.main_alarm_settings_layout, 2);
        layoutIdToCode.put(com.veltetor.student.R.layout.main_item_add_student_code, 3);
        layoutIdToCode.put(com.veltetor.student.R.layout.main_item_student_info, 4);
        layoutIdToCode.put(com.veltetor.student.R.layout.main_item_student_info_menu, 5);
        layoutIdToCode.put(com.veltetor.student.R.layout.main_layout, 6);
        layoutIdToCode.put(com.veltetor.student.R.layout.main_menu_item, 7);
        layoutIdToCode.put(com.veltetor.student.R.layout.main_menu_layout, 8);
        layoutIdToCode.put(R.layout.text_viewer_activity, 9);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get yields 0 for an unknown id, so any layout not listed above skips the
        // switch and returns null.
        int code = layoutIdToCode.get(layoutId);
        if (code > 0) {
            final Object tag = view.getTag();
            // The tag is the only check that the view really comes from the expected layout. A
            // view without one is rejected with an exception rather than a null result.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag, the _0 variant. For example, a view inflated from
            // main_layout must carry "layout/main_layout_0"; any other string throws
            // IllegalArgumentException naming the layout and the received tag.
            switch (code) {
                case 1: {
                    if ("layout/main_alarm_settings_item_layout_0".equals(tag)) {
                        return new ItemSwitchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for main_alarm_settings_item_layout is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/main_alarm_settings_layout_0".equals(tag)) {
                        return new AlarmSettingsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for main_alarm_settings_layout is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/main_item_add_student_code_0".equals(tag)) {
                        return new AddStudentCodeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for main_item_add_student_code is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/main_item_student_info_0".equals(tag)) {
                        return new StudentInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for main_item_student_info is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/main_item_student_info_menu_0".equals(tag)) {
                        return new MenuItemBadgeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for main_item_student_info_menu is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/main_layout_0".equals(tag)) {
                        return new MainLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for main_layout is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/main_menu_item_0".equals(tag)) {
                        return new MenuItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for main_menu_item is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/main_menu_layout_0".equals(tag)) {
                        return new MainAlarmSettingsLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for main_menu_layout is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/text_viewer_activity_0".equals(tag)) {
                        return new TextViewerActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for text_viewer_activity is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array means nothing to bind, so null is returned before any lookup.
        if (views == null || views.length == 0) {
            return null;
        }
        // For a listed layout, only the first view's tag is required. No case builds a binding
        // from a view array, so every path that doesn't throw returns null.
        int code = layoutIdToCode.get(layoutId);
        if (code > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same value as an unknown tag, so callers can't tell the two
        // apart.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
        // Unboxes the stored resource id. A missing key becomes 0 instead of a
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 is registered, as "_all"; SparseArray.get returns null for every other id.
        String tmpVal = BrIdToStringMap.brIdNames.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The base-adapters mapper is the single dependency, so lookups this mapper can't answer
        // can be tried there.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
