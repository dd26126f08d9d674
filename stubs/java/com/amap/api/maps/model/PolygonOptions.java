/*
 * Stand-in for the 3D map SDK's com.amap.api.maps.model.PolygonOptions: how a polygon is to be
 * made (points, stroke, fill, z-index).
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float strokeWidth = 10f;
    private int strokeColor = 0xff000000;
    private int fillColor = 0xff000000;
    private float zIndex = 0f;
    private boolean visible = true;

    public final PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public final PolygonOptions addAll(Iterable<LatLng> newPoints) {
        for (LatLng point : newPoints) {
            points.add(point);
        }
        return this;
    }

    public final PolygonOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public final PolygonOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public final PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public final PolygonOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public final PolygonOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public final List<LatLng> getPoints() {
        return points;
    }

    public final float getStrokeWidth() {
        return strokeWidth;
    }

    public final int getStrokeColor() {
        return strokeColor;
    }

    public final int getFillColor() {
        return fillColor;
    }

    public final float getZIndex() {
        return zIndex;
    }

    public final boolean isVisible() {
        return visible;
    }
}
