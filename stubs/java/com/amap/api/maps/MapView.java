/*
 * Stand-in for the 3D map SDK's com.amap.api.maps.MapView. The SDK's view renders map tiles with
 * its own native libraries; this one draws a plain background with the markers, polygons and
 * my-location its AMap keeps, shows the open info window as a child view over its marker, and
 * pans the camera when dragged. The lifecycle calls are those of the SDK: onCreate (restores the
 * camera saved by onSaveInstanceState, then the map reports itself loaded), onResume, onPause,
 * onDestroy.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.StandInSupport;

public class MapView extends FrameLayout {
    private static final String STATE_LATITUDE = "amap_stand_in_camera_latitude";
    private static final String STATE_LONGITUDE = "amap_stand_in_camera_longitude";
    private static final String STATE_ZOOM = "amap_stand_in_camera_zoom";
    private static final String STATE_TILT = "amap_stand_in_camera_tilt";
    private static final String STATE_BEARING = "amap_stand_in_camera_bearing";

    private AMap map;
    private View infoWindow;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging = false;
    private int touchSlop;

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        StandInSupport.setContext(context);
        setWillNotDraw(false);
        setClickable(true);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public final void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ZOOM)) {
            map.restoreCamera(new CameraPosition(
                    new LatLng(savedInstanceState.getDouble(STATE_LATITUDE), savedInstanceState.getDouble(STATE_LONGITUDE)),
                    savedInstanceState.getFloat(STATE_ZOOM),
                    savedInstanceState.getFloat(STATE_TILT),
                    savedInstanceState.getFloat(STATE_BEARING)));
        }
        map.onCreate();
    }

    public final void onResume() {
    }

    /**
     * Also empty, whereas the SDK's onPause pauses the map's rendering.
     */
    public final void onPause() {
    }

    public final void onDestroy() {
        map.onDestroy();
        setInfoWindowView(null);
    }

    public final void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        CameraPosition camera = map.getCameraPosition();
        outState.putDouble(STATE_LATITUDE, camera.target.latitude);
        outState.putDouble(STATE_LONGITUDE, camera.target.longitude);
        outState.putFloat(STATE_ZOOM, camera.zoom);
        outState.putFloat(STATE_TILT, camera.tilt);
        outState.putFloat(STATE_BEARING, camera.bearing);
    }

    void setInfoWindowView(View window) {
        if (infoWindow == window) {
            requestLayout();
            return;
        }
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = window;
        if (window != null) {
            if (window.getParent() instanceof ViewGroup) {
                ((ViewGroup) window.getParent()).removeView(window);
            }
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        RectF anchor = map.infoWindowAnchor();
        if (infoWindow != null && anchor != null) {
            int width = infoWindow.getMeasuredWidth();
            int height = infoWindow.getMeasuredHeight();
            int x = Math.round(anchor.centerX() - width / 2f);
            int y = Math.round(anchor.top - height);
            infoWindow.layout(x, y, x + width, y + height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        map.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && map.isScrollEnabled()
                        && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    map.panBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.panFinished();
                } else {
                    map.onTap(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.panFinished();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
