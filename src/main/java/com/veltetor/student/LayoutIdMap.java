/*
 * Maps view tag strings of the form "layout/<name>_0" to layout resource ids for the same nine
 * layouts that StudentDataBinderMapper codes. StudentDataBinderMapper.getLayoutId reads this table
 * to turn a root view's tag back into its layout.
 */
package com.veltetor.student;

import java.util.HashMap;

class LayoutIdMap {

    /**
     * Capacity 9 matches the entries below. A tag that is not listed has no key here, and
     * getLayoutId turns that into 0.
     */
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(9);

    static {
        layoutIds.put("layout/main_alarm_settings_item_layout_0", com.veltetor.student.R.layout.main_alarm_settings_item_layout);
        layoutIds.put("layout/main_alarm_settings_layout_0", com.veltetor.student.R.layout.main_alarm_settings_layout);
        layoutIds.put("layout/main_item_add_student_code_0", com.veltetor.student.R.layout.main_item_add_student_code);
        layoutIds.put("layout/main_item_student_info_0", com.veltetor.student.R.layout.main_item_student_info);
        layoutIds.put("layout/main_item_student_info_menu_0", com.veltetor.student.R.layout.main_item_student_info_menu);
        layoutIds.put("layout/main_layout_0", com.veltetor.student.R.layout.main_layout);
        layoutIds.put("layout/main_menu_item_0", com.veltetor.student.R.layout.main_menu_item);
        layoutIds.put("layout/main_menu_layout_0", com.veltetor.student.R.layout.main_menu_layout);
        layoutIds.put("layout/text_viewer_activity_0", R.layout.text_viewer_activity);
    }
}
