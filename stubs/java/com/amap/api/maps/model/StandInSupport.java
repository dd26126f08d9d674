/*
 * Part of the stand-in for the 3D map SDK (not an SDK class): what the overlays (markers,
 * polygons) need from the map that holds them, and the application context the first map view
 * brings (for BitmapDescriptorFactory.fromResource).
 */
package com.amap.api.maps.model;

import android.content.Context;

public final class StandInSupport {
    private static volatile Context context;

    private StandInSupport() {
    }

    public static void setContext(Context appContext) {
        if (context == null && appContext != null) {
            context = appContext.getApplicationContext();
        }
    }

    public static Context getContext() {
        return context;
    }

    /** The map an overlay belongs to. */
    public interface Host {
        /** The overlay changed: draw the map again. */
        void overlayChanged();

        void removeMarker(Marker marker);

        void removePolygon(Polygon polygon);

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);

        /** The position under a pixel of the map view. */
        LatLng fromScreenLocation(int x, int y);
    }
}
