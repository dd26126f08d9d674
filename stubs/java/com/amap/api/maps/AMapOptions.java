/*
 * Stand-in for the 3D map SDK's com.amap.api.maps.AMapOptions: the logo positions a map's
 * UiSettings take.
 */
package com.amap.api.maps;

public class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
    public static final int LOGO_POSITION_BOTTOM_CENTER = 1;
    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;
}
