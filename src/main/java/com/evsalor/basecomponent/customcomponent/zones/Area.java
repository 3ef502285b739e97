/*
 * Plain holder for one drawn zone: its vertices as PercentLocation fractions of the parent, plus
 * an int kind compared against the AreaType constants. DragPolygonView builds one with
 * TYPE_POLYGON.
 */
package com.evsalor.basecomponent.customcomponent.zones;

import java.util.List;

public class Area {

    private List<PercentLocation> locations;
    private int AreaType;

    /**
     * @param areaType  see {@link AreaType}
     */
    public Area(List<PercentLocation> locations, int areaType) {
        this.locations = locations;
        this.AreaType = areaType;
    }

    public List<PercentLocation> getLocations() {
        return locations;
    }

    public void setLocations(List<PercentLocation> locations) {
        this.locations = locations;
    }

    public int getAreaType() {
        return AreaType;
    }

    public void setAreaType(int areaType) {
        AreaType = areaType;
    }
}
