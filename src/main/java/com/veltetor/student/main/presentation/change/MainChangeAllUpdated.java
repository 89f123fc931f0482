/*
 * Change carrying the full student list. Its getter swaps a null list for an empty immutable one,
 * so the reducer never sees null.
 */
package com.veltetor.student.main.presentation.change;

import com.veltetor.student.main.alarm.ClassInfo;

import java.util.Collections;
import java.util.List;

import lombok.Builder;

@Builder
public class MainChangeAllUpdated extends MainChange {
    private List<ClassInfo> studentInfoList;

    public List<ClassInfo> getStudentInfoList() {
        if (studentInfoList == null) {
            return Collections.emptyList();
        }
        return studentInfoList;
    }
}
