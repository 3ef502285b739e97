/*
 * Holds the data for one setting row, which SettingAdapter reads when binding a CommonItemView.
 * The constructor used fixes the row kind. The constructors that take a value and showArrow choose
 * SETTING_TYPE_ARROW when showArrow is true and SETTING_TYPE_BASE otherwise, while the ones that
 * take checked choose SETTING_TYPE_SWITCH. Setters only change fields, so later changes appear
 * when the adapter next binds the row.
 */
package com.pelnotix.libmediacomponent.components.setting;

public class SettingItem {
    /**
     * Stays 0, and groupName stays null, when a constructor without group arguments is used.
     */
    private int groupId;

    private String groupName = null;

    /**
     * Drawable resource id; the adapter shows an icon only when it is above 0, so 0 means no icon.
     */
    private int itemIcon;
    /**
     * String resource id that the adapter resolves with Context.getString when it binds the row.
     */
    private int titleResId;
    private String value = null;
    private boolean showDividerTop;
    private boolean showDividerBottom;
    private boolean checked = false;
    private boolean showArrow;
    /**
     * -1 means unset. The adapter applies these only when above 0 and otherwise restores a
     * transparent background with no padding and the secondary text colour.
     */
    private int valueBackgroudId = -1;
    private int valueColorId = -1;
    private SettingItemType settingItemType;
    public SettingItem(int groupId, String groupName, int itemIcon, int titleResId, String value,
            boolean showDividerTop, boolean showDividerBottom, boolean showArrow) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.itemIcon = itemIcon;
        this.titleResId = titleResId;
        this.value = value;
        this.showDividerTop = showDividerTop;
        this.showDividerBottom = showDividerBottom;
        this.showArrow = showArrow;
        this.settingItemType = showArrow ? SettingItemType.SETTING_TYPE_ARROW : SettingItemType.SETTING_TYPE_BASE;
    }

    public SettingItem(int itemIcon, int titleResId, String value,
                       boolean showDividerTop, boolean showDividerBottom, boolean showArrow) {
        this.itemIcon = itemIcon;
        this.titleResId = titleResId;
        this.value = value;
        this.showDividerTop = showDividerTop;
        this.showDividerBottom = showDividerBottom;
        this.showArrow = showArrow;
        this.settingItemType = showArrow ? SettingItemType.SETTING_TYPE_ARROW : SettingItemType.SETTING_TYPE_BASE;
    }

    /**
     * Switch constructor: value stays null and showArrow stays false, and the adapter ignores
     * value styling for this type.
     */
    public SettingItem(int itemIcon, int titleResId, boolean showDividerTop, boolean showDividerBottom, boolean checked) {
        this.itemIcon = itemIcon;
        this.titleResId = titleResId;
        this.showDividerTop = showDividerTop;
        this.showDividerBottom = showDividerBottom;
        this.checked = checked;
        this.settingItemType = SettingItemType.SETTING_TYPE_SWITCH;
    }

    public SettingItem(int groupId, String groupName, int itemIcon, int titleResId, boolean showDividerTop, boolean showDividerBottom, boolean checked) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.itemIcon = itemIcon;
        this.titleResId = titleResId;
        this.showDividerTop = showDividerTop;
        this.showDividerBottom = showDividerBottom;
        this.checked = checked;
        this.settingItemType = SettingItemType.SETTING_TYPE_SWITCH;
    }

    public void setValueBackgroudId(int valueBackgroudId) {
        this.valueBackgroudId = valueBackgroudId;
    }

    public int getValueBackgroudId() {
        return valueBackgroudId;
    }

    public void setValueColorId(int valueColorId) {
        this.valueColorId = valueColorId;
    }

    public int getValueColorId() {
        return valueColorId;
    }

    public SettingItemType getSettingItemType() {
        return settingItemType;
    }

    /**
     * Setting the type directly bypasses the constructors' showArrow rule. The adapter uses the
     * type to choose the binding branch and uses showArrow only as the arrow flag for base and
     * arrow rows.
     */
    public void setSettingItemType(SettingItemType settingItemType) {
        this.settingItemType = settingItemType;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(int itemIcon) {
        this.itemIcon = itemIcon;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isShowDividerTop() {
        return showDividerTop;
    }

    public void setShowDividerTop(boolean showDividerTop) {
        this.showDividerTop = showDividerTop;
    }

    public boolean isShowDividerBottom() {
        return showDividerBottom;
    }

    public void setShowDividerBottom(boolean showDividerBottom) {
        this.showDividerBottom = showDividerBottom;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes only the stored state; a switch row shows it on its next bind.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    /**
     * Updates only the flag; settingItemType keeps the value chosen at construction unless
     * setSettingItemType is called.
     */
    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }
}
