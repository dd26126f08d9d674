/*
 * Part of the stand-in for the 3D map SDK (not an SDK class): the Web-Mercator arithmetic the
 * stand-in map view uses to turn positions into pixels and back. A zoom level z spans
 * 256 * 2^z density-independent pixels around the world.
 */
package com.amap.api.maps;

import android.graphics.PointF;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

final class MapProjection {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;
    private static final double MAX_LATITUDE = 85.0511287798;
    private static final double TILE_DP = 256.0;

    private MapProjection() {
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double worldSize(float zoom, float density) {
        return TILE_DP * density * Math.pow(2, zoom);
    }

    /** World pixel x of a longitude, for a world of the given size. */
    static double worldX(double longitude, double worldSize) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    /** World pixel y of a latitude (0 at the top), for a world of the given size. */
    static double worldY(double latitude, double worldSize) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double rad = Math.toRadians(lat);
        return (1.0 - Math.log(Math.tan(rad) + 1.0 / Math.cos(rad)) / Math.PI) / 2.0 * worldSize;
    }

    static LatLng fromWorld(double x, double y, double worldSize) {
        double longitude = x / worldSize * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y / worldSize))));
        return new LatLng(latitude, longitude);
    }

    /** Pixel of a position in a view of the given size whose centre shows the camera target. */
    static PointF toScreen(LatLng position, CameraPosition camera, int width, int height, float density) {
        double world = worldSize(camera.zoom, density);
        double dx = worldX(position.longitude, world) - worldX(camera.target.longitude, world);
        double dy = worldY(position.latitude, world) - worldY(camera.target.latitude, world);
        return new PointF((float) (width / 2.0 + dx), (float) (height / 2.0 + dy));
    }

    static LatLng fromScreen(float x, float y, CameraPosition camera, int width, int height, float density) {
        double world = worldSize(camera.zoom, density);
        double wx = worldX(camera.target.longitude, world) + (x - width / 2.0);
        double wy = worldY(camera.target.latitude, world) + (y - height / 2.0);
        return fromWorld(wx, wy, world);
    }
}
