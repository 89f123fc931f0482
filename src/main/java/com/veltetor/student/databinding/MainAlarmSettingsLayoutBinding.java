/*
 * Holds direct references to the views of a slide-out menu layout: a backdrop image, a container
 * and five menu rows. Each row is itself a MenuItemBaseBinding, and subclasses supply the views
 * and drive rebinding.
 */
package com.veltetor.student.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class MainAlarmSettingsLayoutBinding extends ViewDataBinding {

    public final ImageView menuBackdrop;

    public final MenuItemBaseBinding alarmItem;

    public final ConstraintLayout menuContainer;

    public final MenuItemBaseBinding logoutItem;

    public final MenuItemBaseBinding openSourceItem;

    public final MenuItemBaseBinding refreshItem;

    public final MenuItemBaseBinding settingsItem;

    /**
     * Each row binding is registered with setContainedBinding right after it is assigned. The
     * row's rebind requests then go through this binding, and the row is refreshed when this
     * binding executes its own bindings.
     */
    protected MainAlarmSettingsLayoutBinding(Object bindingComponent, View root, int localFieldCount, ImageView menuBackdrop, MenuItemBaseBinding alarmItem, ConstraintLayout menuContainer, MenuItemBaseBinding logoutItem, MenuItemBaseBinding openSourceItem, MenuItemBaseBinding refreshItem, MenuItemBaseBinding settingsItem) {
        super(bindingComponent, root, localFieldCount);
        this.menuBackdrop = menuBackdrop;
        this.alarmItem = alarmItem;
        setContainedBinding(this.alarmItem);
        this.menuContainer = menuContainer;
        this.logoutItem = logoutItem;
        setContainedBinding(this.logoutItem);
        this.openSourceItem = openSourceItem;
        setContainedBinding(this.openSourceItem);
        this.refreshItem = refreshItem;
        setContainedBinding(this.refreshItem);
        this.settingsItem = settingsItem;
        setContainedBinding(this.settingsItem);
    }
}
