/*
 * Click listener that copies the typed input text into the activity's caption, rebuilds the
 * picture layout for the current index, then hides the text input.
 */
package com.veltetor.student.activity;

import android.view.View;
import android.widget.EditText;

import com.veltetor.student.R;

class InputConfirmListener implements View.OnClickListener {
    final HandlingPictureActivity activity;

    InputConfirmListener(HandlingPictureActivity owner) {
        this.activity = owner;
    }

    public void onClick(View v) {
        activity.captionText = ((EditText) activity.findViewById(R.id.inputText)).getText().toString();
        activity.rebuildPictureLayout(activity.currentIndex);
        activity.hideTextInput();
    }
}
