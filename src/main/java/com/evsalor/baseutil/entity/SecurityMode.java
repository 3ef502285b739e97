/*
 * Only three kinds exist, and ordinals 0, 1 and 2 follow declaration order.
 */
package com.evsalor.baseutil.entity;

/**
 * Security of a Wi-Fi network.
 */
public enum SecurityMode {
    OPEN, WEP, WPA
}
