/*
 * Scales each fraction by the layer size and keeps the vertex order, and each array is {x, y}.
 * Example: (0.25, 0.5) on a 400x200 layer gives {100, 100}, and an empty list gives an empty list.
 */
package com.evsalor.basecomponent.customcomponent.zones;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a zone's fractional vertices into pixel points of a layer.
 */
public class LocationConverter {

    public static List<float[]> converPolygonLocation(int width, int height, List<PercentLocation> locations) {
        List<float[]> points = new ArrayList<>();
        for (PercentLocation location : locations) {
            points.add(new float[]{location.getX() * width, location.getY() * height});
        }
        return points;
    }
}
