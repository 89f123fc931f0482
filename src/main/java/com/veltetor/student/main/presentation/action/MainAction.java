/*
 * Abstract base that ties main-screen actions to the MVI Action type.
 */
package com.veltetor.student.main.presentation.action;

import com.pridalio.mvi.Action;

public abstract class MainAction implements Action {

}
