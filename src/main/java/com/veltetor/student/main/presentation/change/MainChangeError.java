/*
 * Change carrying the failure, which the reducer stores in the ERROR state.
 */
package com.veltetor.student.main.presentation.change;

import lombok.Builder;
import lombok.Getter;

@Builder
public class MainChangeError extends MainChange {
    @Getter
    private Throwable throwable;
}
