/*
 * Holds the back button image, title text, content text and toolbar of the text viewer layout, and
 * inflates that layout.
 */
package com.veltetor.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.veltetor.student.R;

public abstract class TextViewerActivityBinding extends ViewDataBinding {

    public final ImageView backButton;

    public final TextView contentText;

    public final TextView titleText;

    public final ConstraintLayout toolBar;

    /**
     * The four views are only stored. None is a nested binding, so nothing is registered with
     * setContainedBinding.
     */
    protected TextViewerActivityBinding(Object bindingComponent, View root, int localFieldCount, ImageView backButton, TextView contentText, TextView titleText, ConstraintLayout toolBar) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.contentText = contentText;
        this.titleText = titleText;
        this.toolBar = toolBar;
    }

    public static TextViewerActivityBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Creates the views with no parent and without attaching them, which leaves the caller to
     * place the root, typically as an activity's content view.
     */
    @Deprecated
    public static TextViewerActivityBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        return (TextViewerActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.text_viewer_activity, null, false, bindingComponent);
    }
}
