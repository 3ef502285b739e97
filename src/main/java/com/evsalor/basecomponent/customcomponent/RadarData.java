/*
 * Holds one timestamped batch of radar points; the copy constructor shares the source's point list
 * instead of building a new one.
 */
package com.evsalor.basecomponent.customcomponent;

import java.util.LinkedList;

public class RadarData {

    public long timestamp = 0;
    public LinkedList<RadarPoint> points;

    public RadarData() {
    }

    public RadarData(RadarData m) {
        this.timestamp = m.timestamp;
        this.points = m.points;
    }

    public RadarData(long timestamp, LinkedList<RadarPoint> points) {
        this.timestamp = timestamp;
        this.points = points;
    }

}
