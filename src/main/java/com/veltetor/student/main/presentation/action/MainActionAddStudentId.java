/*
 * Action that carries a student id string, created through its builder.
 */
package com.veltetor.student.main.presentation.action;

import lombok.Builder;
import lombok.Getter;

@Builder
public class MainActionAddStudentId extends MainAction {
    @Getter
    private String studentId;
}
