/*
 * Exposes the icon and label views of a single menu row. The menu layout types all five of its
 * rows as this class.
 */
package com.veltetor.student.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class MenuItemBaseBinding extends ViewDataBinding {

    public final ImageView menuIcon;

    public final TextView menuText;

    protected MenuItemBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView menuIcon, TextView menuText) {
        super(bindingComponent, root, localFieldCount);
        this.menuIcon = menuIcon;
        this.menuText = menuText;
    }
}
