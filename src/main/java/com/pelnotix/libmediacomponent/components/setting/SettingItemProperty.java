/*
 * Holds the optional style values that a settings list applies to each of its rows. Every field
 * starts at -1, meaning not set. It is a plain mutable holder with one getter and one setter per
 * value, and it does no validation or conversion. A caller sets only the values it wants to
 * override and leaves the rest at -1.
 */
package com.pelnotix.libmediacomponent.components.setting;

/**
 * Style shared by every row of a settings list; -1 keeps the row view's own value.
 * Colours are colour resource ids, sizes are in the units the row's setters take.
 */
public class SettingItemProperty {
    /**
     * Padding on the row's top and bottom, and on its left and right, in the row setter's units.
     */
    private int itemPaddingTopBottom = -1;
    private int itemPaddingLeftRight = -1;
    /**
     * Space around the row icon and the icon's size; -1 leaves both as the row lays them out.
     */
    private int iconPadding = -1;
    private int iconSize = -1;
    /**
     * A colour resource id. Resource ids are positive, so the -1 sentinel cannot clash with a real
     * colour.
     */
    private int dividerColor = -1;
    /**
     * Height of the divider under each row, kept under its spelling as the field name.
     */
    private int dividerHigiht = -1;
    /**
     * Text size and colour of the row title; colour is a resource id.
     */
    private int titleSize = -1;
    private int titleColor = -1;
    /**
     * Size and colour of the text on the right side of the row.
     */
    private int rightTextSize = -1;
    private int rightTextColor = -1;
    /**
     * Colour resource id for the switch that SETTING_TYPE_SWITCH rows show.
     */
    private int rightSwitchColor = -1;

    public int getItemPaddingTopBottom() {
        return itemPaddingTopBottom;
    }

    /**
     * Stores the value as given, with no range check; passing -1 again clears an override.
     */
    public void setItemPaddingTopBottom(int itemPaddingTopBottom) {
        this.itemPaddingTopBottom = itemPaddingTopBottom;
    }

    public int getItemPaddingLeftRight() {
        return itemPaddingLeftRight;
    }

    public void setItemPaddingLeftRight(int itemPaddingLeftRight) {
        this.itemPaddingLeftRight = itemPaddingLeftRight;
    }

    public int getIconPadding() {
        return iconPadding;
    }

    public void setIconPadding(int iconPadding) {
        this.iconPadding = iconPadding;
    }

    public int getIconSize() {
        return iconSize;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public int getDividerHigiht() {
        return dividerHigiht;
    }

    public void setDividerHigiht(int dividerHigiht) {
        this.dividerHigiht = dividerHigiht;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getRightTextSize() {
        return rightTextSize;
    }

    public void setRightTextSize(int rightTextSize) {
        this.rightTextSize = rightTextSize;
    }

    public int getRightTextColor() {
        return rightTextColor;
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
    }

    public int getRightSwitchColor() {
        return rightSwitchColor;
    }

    public void setRightSwitchColor(int rightSwitchColor) {
        this.rightSwitchColor = rightSwitchColor;
    }
}
