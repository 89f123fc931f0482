/*
 * Describes the main screen's views: the slide-out menu and the alarm settings as nested bindings,
 * plus a loading overlay, a title bar, a list and a shadow image. The static inflate methods
 * create the whole tree from R.layout.main_layout.
 */
package com.veltetor.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetor.student.R;

public abstract class MainLayoutBinding extends ViewDataBinding {

    public final MainAlarmSettingsLayoutBinding menuLayout;

    public final FrameLayout loadingLayout;

    public final ProgressBar loadingProgressBar;

    public final ConstraintLayout rootLayout;

    public final AlarmSettingsBinding alarmSettingsLayout;

    public final RecyclerView recyclerView;

    public final ConstraintLayout titleContainer;

    public final ImageView titleMenuButton;

    public final TextView titleText;

    public final ImageView topShadow;

    /**
     * Only the two nested bindings are registered with setContainedBinding, so only they are
     * rebound through this binding. The plain views are just stored.
     */
    protected MainLayoutBinding(Object bindingComponent, View root, int localFieldCount, MainAlarmSettingsLayoutBinding menuLayout, FrameLayout loadingLayout, ProgressBar loadingProgressBar, ConstraintLayout rootLayout, AlarmSettingsBinding alarmSettingsLayout, RecyclerView recyclerView, ConstraintLayout titleContainer, ImageView titleMenuButton, TextView titleText, ImageView topShadow) {
        super(bindingComponent, root, localFieldCount);
        this.menuLayout = menuLayout;
        setContainedBinding(this.menuLayout);
        this.loadingLayout = loadingLayout;
        this.loadingProgressBar = loadingProgressBar;
        this.rootLayout = rootLayout;
        this.alarmSettingsLayout = alarmSettingsLayout;
        setContainedBinding(this.alarmSettingsLayout);
        this.recyclerView = recyclerView;
        this.titleContainer = titleContainer;
        this.titleMenuButton = titleMenuButton;
        this.titleText = titleText;
        this.topShadow = topShadow;
    }

    /**
     * Uses the default binding component held by DataBindingUtil and delegates to the two-argument
     * overload.
     */
    public static MainLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and attachToParent false, so the caller must add the returned root
     * view to its own hierarchy, for example through setContentView.
     */
    @Deprecated
    public static MainLayoutBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        return (MainLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.main_layout, null, false, bindingComponent);
    }
}
