/*
 * Base change type, and a bare instance reduces to no state change in the presenter.
 */
package com.veltetor.student.main.presentation.change;

import com.pridalio.mvi.Change;

public class MainChange implements Change {
}
