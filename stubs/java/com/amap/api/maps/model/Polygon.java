/*
 * Stand-in for the 3D map SDK's com.amap.api.maps.model.Polygon: an area drawn on the map.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK's Polygon, this stub has no setters for points, stroke, fill or z-index and no
 * contains, so only visibility can change once the polygon is made.
 */
public final class Polygon {
    private static int nextId = 0;

    private final StandInSupport.Host host;
    private final String id;
    private List<LatLng> points;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private float zIndex;
    private boolean visible;
    private boolean removed = false;

    public Polygon(StandInSupport.Host host, PolygonOptions options) {
        synchronized (Polygon.class) {
            this.id = "Polygon" + (nextId++);
        }
        this.host = host;
        this.points = new ArrayList<>(options.getPoints());
        this.strokeWidth = options.getStrokeWidth();
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
        this.zIndex = options.getZIndex();
        this.visible = options.isVisible();
    }

    public final String getId() {
        return id;
    }

    public final void remove() {
        if (removed) {
            return;
        }
        removed = true;
        host.removePolygon(this);
    }

    public final List<LatLng> getPoints() {
        return new ArrayList<>(points);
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

    public final void setVisible(boolean visible) {
        this.visible = visible;
        host.overlayChanged();
    }

    public final boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        return id + " points=" + points.size() + " visible=" + visible;
    }
}
