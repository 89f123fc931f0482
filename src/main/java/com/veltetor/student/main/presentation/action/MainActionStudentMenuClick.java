/*
 * Action for a student menu click, holding the student seq, a course seq string and which of eight
 * menu targets was chosen.
 */
package com.veltetor.student.main.presentation.action;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
public class MainActionStudentMenuClick extends MainAction {
    @Getter
    private long seq;

    @Getter
    private String courseSeq;

    @Getter
    private TYPE type;

    public enum TYPE {
        BOARD,
        MESSAGE,
        HOME,
        EACH_OTHER,
        AVATAR,
        CAMERA,
        ONLINE,
        SCORE
    }
}
