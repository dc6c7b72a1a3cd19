/*
 * Tracks a single selected flag, false when constructed and changed only through setSelected.
 */
package com.belvadex.status.saver.model;

public class ThemeItem {
    boolean selected;

    public ThemeItem(int drawableRes) {
    }

    public ThemeItem(String label) {
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public boolean isSelected() {
        return this.selected;
    }
}
