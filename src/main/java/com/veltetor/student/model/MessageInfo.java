/*
 * Data holder for one selectable entry: an icon URL, a label, a hint, selected and enabled flags,
 * and an int position. Fields start as null, false and 0 until set.
 */
package com.veltetor.student.model;

public class MessageInfo {

    private String iconUrl;
    private String label;
    private String hint;
    private boolean selected;
    private int position;

    private boolean enabled;

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The position is stored as given, with no range check.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
