/*
 * Stand-in for the 3D map SDK's com.amap.api.maps.LocationSource: where a map with my-location
 * enabled gets the device's position from. The map activates it with a listener to hand
 * positions to, and deactivates it when my-location is turned off or the map is destroyed.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
