/*
 * Change with no payload, and the only one that turns the loading flag on.
 */
package com.veltetor.student.main.presentation.change;

import lombok.Builder;

@Builder
public class MainChangeShowLoading extends MainChange {
}
