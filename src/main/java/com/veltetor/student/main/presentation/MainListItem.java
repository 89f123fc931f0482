package com.veltetor.student.main.presentation;

import com.veltetor.student.main.alarm.ClassInfo;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Builder
@Getter
@EqualsAndHashCode
public class MainListItem {
    /**
     * Values for type. An item without studentInfo, such as the add-student row, never matches in
     * isSameItem, not even itself.
     */
    public static final int TYPE_STUDENT = 0;
    public static final int TYPE_ADD_STUDENT = 1;
    private final int type;
    private final ClassInfo studentInfo;

    // Two items are the same when both hold a student with the same seq
    public boolean isSameItem(MainListItem item) {
        return studentInfo != null && item != null &&
                item.studentInfo != null &&
                (studentInfo.getSeq() == item.getStudentInfo().getSeq());
    }
}
