/*
 * Stand-in for the 3D map SDK's com.amap.api.maps.CameraUpdateFactory: camera changes to a zoom
 * level, to a camera position, or to fit a box inside the map view less padding.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height, float density) {
                return new CameraPosition(current.target, MapProjection.clampZoom(zoom), current.tilt, current.bearing);
            }
        }, "zoomTo " + zoom);
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height, float density) {
                LatLng target = position.target == null ? current.target : position.target;
                return new CameraPosition(target, MapProjection.clampZoom(position.zoom), position.tilt, position.bearing);
            }
        }, "newCameraPosition " + position);
    }

    /**
     * Fits the box into the view less the padding (left, right, top, bottom, in pixels), at the
     * largest zoom that shows it whole; a box of one point goes to the largest zoom. Before the
     * view has a size only the target moves, to the box's centre.
     */
    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int paddingLeft,
                                                   final int paddingRight, final int paddingTop, final int paddingBottom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height, float density) {
                double south = Math.min(bounds.southwest.latitude, bounds.northeast.latitude);
                double north = Math.max(bounds.southwest.latitude, bounds.northeast.latitude);
                double west = Math.min(bounds.southwest.longitude, bounds.northeast.longitude);
                double east = Math.max(bounds.southwest.longitude, bounds.northeast.longitude);
                int availableWidth = width - paddingLeft - paddingRight;
                int availableHeight = height - paddingTop - paddingBottom;
                if (width <= 0 || height <= 0 || availableWidth <= 0 || availableHeight <= 0) {
                    LatLng centre = new LatLng((south + north) / 2, (west + east) / 2);
                    return new CameraPosition(centre, current.zoom, 0, 0);
                }
                double unit = MapProjection.worldSize(0, density);
                double spanX = MapProjection.worldX(east, unit) - MapProjection.worldX(west, unit);
                double spanY = MapProjection.worldY(south, unit) - MapProjection.worldY(north, unit);
                double zoomX = spanX > 0 ? Math.log(availableWidth / spanX) / Math.log(2) : MapProjection.MAX_ZOOM;
                double zoomY = spanY > 0 ? Math.log(availableHeight / spanY) / Math.log(2) : MapProjection.MAX_ZOOM;
                float zoom = MapProjection.clampZoom((float) Math.min(zoomX, zoomY));
                double world = MapProjection.worldSize(zoom, density);
                double boxX = (MapProjection.worldX(west, world) + MapProjection.worldX(east, world)) / 2;
                double boxY = (MapProjection.worldY(north, world) + MapProjection.worldY(south, world)) / 2;
                // The box's centre sits at the centre of the padded area, not of the view.
                double centreX = boxX - (paddingLeft + availableWidth / 2.0 - width / 2.0);
                double centreY = boxY - (paddingTop + availableHeight / 2.0 - height / 2.0);
                return new CameraPosition(MapProjection.fromWorld(centreX, centreY, world), zoom, 0, 0);
            }
        }, "newLatLngBoundsRect " + bounds);
    }
}
