/*
 * Int codes for an Area's kind; DragPolygonView reports TYPE_POLYGON.
 */
package com.evsalor.basecomponent.customcomponent.zones;

public class AreaType {

    public static final int TYPE_RECTANGLE = 0;
    public static final int TYPE_POLYGON = 1;
}
