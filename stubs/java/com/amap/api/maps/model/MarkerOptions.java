/*
 * Stand-in for the 3D map SDK's com.amap.api.maps.model.MarkerOptions: how a marker is to be
 * made (position, image or animated images, anchor, title, z-index, info window).
 */
package com.amap.api.maps.model;

import java.util.ArrayList;

/**
 * Unlike the SDK's MarkerOptions, this stub has no draggable, flat, rotation or alpha settings, so
 * markers made here cannot use them.
 */
public final class MarkerOptions {
    private LatLng position;
    private ArrayList<BitmapDescriptor> icons = new ArrayList<>();
    private int period = 20;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private String title;
    private String snippet;
    private boolean visible = true;
    private float zIndex = 0f;
    private boolean infoWindowEnable = true;

    public final MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public final MarkerOptions icon(BitmapDescriptor icon) {
        this.icons = new ArrayList<>();
        if (icon != null) {
            this.icons.add(icon);
        }
        return this;
    }

    public final MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons == null ? new ArrayList<BitmapDescriptor>() : new ArrayList<>(icons);
        return this;
    }

    /** Frames of an animated icon last this many refreshes (the SDK's unit). */
    public final MarkerOptions period(int period) {
        this.period = Math.max(1, period);
        return this;
    }

    public final MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public final MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public final MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public final MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public final MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public final MarkerOptions infoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
        return this;
    }

    public final LatLng getPosition() {
        return position;
    }

    public final ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }

    public final int getPeriod() {
        return period;
    }

    public final float getAnchorU() {
        return anchorU;
    }

    public final float getAnchorV() {
        return anchorV;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSnippet() {
        return snippet;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final float getZIndex() {
        return zIndex;
    }

    public final boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }
}
