/*
 * Three display styles a settings row can take, chosen for each row separately.
 */
package com.pelnotix.libmediacomponent.components.setting;

/**
 * How a settings row shows its value: plain, with an arrow, or as a switch.
 */
public enum SettingItemType {
    SETTING_TYPE_BASE, SETTING_TYPE_ARROW, SETTING_TYPE_SWITCH
}
