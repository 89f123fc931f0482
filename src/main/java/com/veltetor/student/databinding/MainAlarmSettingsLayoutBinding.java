package com.veltetor.student.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the alarm settings panel: a close button and five included menu items.
 */
public abstract class MainAlarmSettingsLayoutBinding extends ViewDataBinding {

    public final ImageView closeMenuButton;

    public final MenuItemBaseBinding secondMenuItem;

    public final ConstraintLayout rootLayout;

    public final MenuItemBaseBinding fifthMenuItem;

    public final MenuItemBaseBinding thirdMenuItem;

    public final MenuItemBaseBinding fourthMenuItem;

    public final MenuItemBaseBinding firstMenuItem;

    /**
     * Parameters follow field declaration order, not menu order; callers must pass the items
     * accordingly.
     */
    protected MainAlarmSettingsLayoutBinding(Object bindingComponent, View root, int localFieldCount, ImageView closeMenuButton, MenuItemBaseBinding secondMenuItem, ConstraintLayout rootLayout, MenuItemBaseBinding fifthMenuItem, MenuItemBaseBinding thirdMenuItem, MenuItemBaseBinding fourthMenuItem, MenuItemBaseBinding firstMenuItem) {
        super(bindingComponent, root, localFieldCount);
        this.closeMenuButton = closeMenuButton;
        this.secondMenuItem = secondMenuItem;
        // Each menu item is registered as a contained binding right after assignment, so its
        // rebinds run through this binding.
        setContainedBinding(this.secondMenuItem);
        this.rootLayout = rootLayout;
        this.fifthMenuItem = fifthMenuItem;
        setContainedBinding(this.fifthMenuItem);
        this.thirdMenuItem = thirdMenuItem;
        setContainedBinding(this.thirdMenuItem);
        this.fourthMenuItem = fourthMenuItem;
        setContainedBinding(this.fourthMenuItem);
        this.firstMenuItem = firstMenuItem;
        setContainedBinding(this.firstMenuItem);
    }
}
