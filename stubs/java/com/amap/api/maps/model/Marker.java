/*
 * Stand-in for the 3D map SDK's com.amap.api.maps.model.Marker: a point on the map drawn with an
 * image, either at a position or pinned to a pixel of the map view (setPositionByPixels), with a
 * title, an attached object and an info window.
 */
package com.amap.api.maps.model;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * Unlike the SDK's Marker, this stub has no rotation, dragging, alpha or animation methods.
 */
public final class Marker {
    private static int nextId = 0;

    private final StandInSupport.Host host;
    private final String id;
    private LatLng position;
    private Point pinnedPixel;
    private ArrayList<BitmapDescriptor> icons;
    private int period;
    private float anchorU;
    private float anchorV;
    private String title;
    private String snippet;
    private boolean visible;
    private float zIndex;
    private boolean infoWindowEnable;
    private Object object;
    private boolean removed = false;

    public Marker(StandInSupport.Host host, MarkerOptions options) {
        synchronized (Marker.class) {
            this.id = "Marker" + (nextId++);
        }
        this.host = host;
        this.position = options.getPosition();
        this.icons = new ArrayList<>(options.getIcons());
        this.period = options.getPeriod();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.visible = options.isVisible();
        this.zIndex = options.getZIndex();
        this.infoWindowEnable = options.isInfoWindowEnable();
    }

    public final String getId() {
        return id;
    }

    public final void remove() {
        if (removed) {
            return;
        }
        removed = true;
        host.removeMarker(this);
    }

    public final void destroy() {
        remove();
    }

    public final boolean isRemoved() {
        return removed;
    }

    public final void setPosition(LatLng position) {
        this.position = position;
        this.pinnedPixel = null;
        host.overlayChanged();
    }

    /** The position, or for a marker pinned to a pixel, the position under that pixel now. */
    public final LatLng getPosition() {
        if (pinnedPixel != null) {
            return host.fromScreenLocation(pinnedPixel.x, pinnedPixel.y);
        }
        return position;
    }

    public final void setPositionByPixels(int x, int y) {
        this.pinnedPixel = new Point(x, y);
        host.overlayChanged();
    }

    /** The pixel the marker is pinned to, or null when it stands at a position. */
    public final Point getPinnedPixel() {
        return pinnedPixel == null ? null : new Point(pinnedPixel);
    }

    public final void setIcons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons == null ? new ArrayList<BitmapDescriptor>() : new ArrayList<>(icons);
        host.overlayChanged();
    }

    public final ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }

    public final int getPeriod() {
        return period;
    }

    public final void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        host.overlayChanged();
    }

    public final float getAnchorU() {
        return anchorU;
    }

    public final float getAnchorV() {
        return anchorV;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    public final void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public final String getSnippet() {
        return snippet;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            host.hideInfoWindow(this);
        }
        host.overlayChanged();
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        host.overlayChanged();
    }

    public final float getZIndex() {
        return zIndex;
    }

    public final void setObject(Object object) {
        this.object = object;
    }

    public final Object getObject() {
        return object;
    }

    public final boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    public final void setInfoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
        if (!enable) {
            host.hideInfoWindow(this);
        }
    }

    public final void showInfoWindow() {
        if (!removed && visible && infoWindowEnable) {
            host.showInfoWindow(this);
        }
    }

    public final void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public final boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }

    @Override
    public String toString() {
        return id + " position=" + getPosition() + " title=" + title;
    }
}
