/*
 * Stand-in for the 3D map SDK's com.amap.api.maps.AMap, the controller of a map view. There are
 * no map tiles here: the map keeps the camera, markers, polygons and my-location it is given and
 * the stand-in MapView draws them over a plain background. Camera moves take effect at once
 * (animated ones after their duration, when a later move cancels them the callback gets
 * onCancel) and are reported to the camera listener on the main thread; the map reports itself
 * loaded on the main thread after MapView.onCreate. Taps on a marker go to the marker click
 * listener (when it does not take the tap, the marker's info window opens), taps elsewhere to the
 * map click listener; a drag pans the camera.
 */
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.StandInSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * MapView holds this controller and hands it its size, density, draw calls, taps and drags; each
 * change of camera, overlay or my-location invalidates the view, and draw then paints polygons by
 * z-index, the my-location dot, then markers by z-index, the highest on top. Camera-finish reports
 * are merged: however many moves happen before the posted report runs, listeners get one
 * onCameraChange and onCameraChangeFinish pair with the latest camera.
 */
public final class AMap implements StandInSupport.Host {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;
    public static final int MAP_TYPE_NAVI = 4;
    public static final int MAP_TYPE_BUS = 5;

    private static final int BACKGROUND_COLOR = 0xfff2efe9;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();

    /** The SDK's starting camera. */
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled = false;
    private boolean mapCustomEnable = false;
    private String customMapStylePath;

    private OnCameraChangeListener cameraChangeListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    private Marker infoWindowMarker;
    private View infoWindowView;

    private LocationSource locationSource;
    private boolean myLocationEnabled = false;
    private boolean locationSourceActive = false;
    private MyLocationStyle myLocationStyle;
    private Location myLocation;

    private Runnable pendingAnimation;
    private CancelableCallback pendingCallback;
    private boolean cameraFinishPending = false;
    private boolean loaded = false;
    private boolean destroyed = false;

    AMap(MapView view) {
        this.view = view;
    }

    // ---- camera

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void moveCamera(CameraUpdate update) {
        cancelAnimation();
        applyCamera(update);
    }

    /**
     * Unlike the SDK, which moves the camera in steps over the duration and reports each step,
     * this keeps the old camera until the delay ends and then jumps straight to the target; a
     * negative duration counts as 0.
     */
    public final void animateCamera(final CameraUpdate update, long durationMs, final CancelableCallback callback) {
        cancelAnimation();
        pendingCallback = callback;
        pendingAnimation = new Runnable() {
            @Override
            public void run() {
                pendingAnimation = null;
                pendingCallback = null;
                applyCamera(update);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        handler.postDelayed(pendingAnimation, Math.max(0L, durationMs));
    }

    private void cancelAnimation() {
        if (pendingAnimation == null) {
            return;
        }
        handler.removeCallbacks(pendingAnimation);
        pendingAnimation = null;
        CancelableCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onCancel();
        }
    }

    private void applyCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        camera = update.apply(camera, view.getWidth(), view.getHeight(), density());
        cameraMoved();
        postCameraFinish();
    }

    /** A drag moved the camera target to the position now under the view's centre. */
    void panBy(float dx, float dy) {
        cancelAnimation();
        LatLng target = MapProjection.fromScreen(view.getWidth() / 2f - dx, view.getHeight() / 2f - dy,
                camera, view.getWidth(), view.getHeight(), density());
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        cameraMoved();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    void panFinished() {
        postCameraFinish();
    }

    private void cameraMoved() {
        view.invalidate();
        view.requestLayout();
    }

    private void postCameraFinish() {
        if (cameraFinishPending) {
            return;
        }
        cameraFinishPending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                cameraFinishPending = false;
                if (cameraChangeListener != null && !destroyed) {
                    cameraChangeListener.onCameraChange(camera);
                    cameraChangeListener.onCameraChangeFinish(camera);
                }
            }
        });
    }

    // ---- settings

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final int getMapType() {
        return mapType;
    }

    /**
     * Kept only for getMapType: draw paints the same plain background for every type, where the
     * SDK switches to satellite, night or other tiles.
     */
    public final void setMapType(int mapType) {
        this.mapType = mapType;
    }

    /**
     * Like the map type, traffic, custom-style and style-path settings are only stored and never
     * read by draw, so they change nothing drawn, unlike the SDK.
     */
    public final void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    public final void setMapCustomEnable(boolean enable) {
        this.mapCustomEnable = enable;
    }

    public final void setCustomMapStylePath(String path) {
        this.customMapStylePath = path;
    }

    // ---- listeners

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public final void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    // ---- overlays

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options == null ? new MarkerOptions() : options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public final Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options == null ? new PolygonOptions() : options);
        polygons.add(polygon);
        view.invalidate();
        return polygon;
    }

    /** The markers on the map, in the order they were added. */
    public final List<Marker> getMapScreenMarkers() {
        // Unlike the SDK, which lists only the markers inside the current screen, this copy holds
        // every marker added and not yet removed, including ones off screen or hidden.
        return new ArrayList<>(markers);
    }

    @Override
    public void overlayChanged() {
        view.invalidate();
        if (infoWindowMarker != null) {
            view.requestLayout();
        }
    }

    @Override
    public void removeMarker(Marker marker) {
        markers.remove(marker);
        hideInfoWindow(marker);
        view.invalidate();
    }

    @Override
    public void removePolygon(Polygon polygon) {
        polygons.remove(polygon);
        view.invalidate();
    }

    @Override
    public void showInfoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        // Without an adapter view, the SDK shows title and snippet in its own bubble frame; here a
        // plain white padded TextView stands in. A getInfoContents view is used as the whole
        // window, not set inside a frame as the SDK does.
        if (window == null && (!TextUtils.isEmpty(marker.getTitle()) || !TextUtils.isEmpty(marker.getSnippet()))) {
            TextView text = new TextView(view.getContext());
            String title = marker.getTitle() == null ? "" : marker.getTitle();
            String snippet = marker.getSnippet() == null ? "" : marker.getSnippet();
            text.setText(snippet.isEmpty() ? title : (title.isEmpty() ? snippet : title + "\n" + snippet));
            text.setBackgroundColor(Color.WHITE);
            int pad = Math.round(6 * density());
            text.setPadding(pad, pad, pad, pad);
            window = text;
        }
        infoWindowMarker = marker;
        view.setInfoWindowView(window);
        infoWindowView = window;
    }

    @Override
    public void hideInfoWindow(Marker marker) {
        if (marker != null && marker == infoWindowMarker) {
            infoWindowMarker = null;
            infoWindowView = null;
            view.setInfoWindowView(null);
        }
    }

    @Override
    public boolean isInfoWindowShown(Marker marker) {
        return marker != null && marker == infoWindowMarker;
    }

    @Override
    public LatLng fromScreenLocation(int x, int y) {
        return MapProjection.fromScreen(x, y, camera, view.getWidth(), view.getHeight(), density());
    }

    // ---- my location

    public final void setLocationSource(LocationSource source) {
        if (locationSourceActive && locationSource != null) {
            locationSource.deactivate();
            locationSourceActive = false;
        }
        this.locationSource = source;
        if (myLocationEnabled) {
            activateLocationSource();
        }
    }

    public final void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        if (enabled) {
            activateLocationSource();
        } else if (locationSourceActive && locationSource != null) {
            locationSourceActive = false;
            locationSource.deactivate();
            myLocation = null;
            view.invalidate();
        }
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
        view.invalidate();
    }

    private void activateLocationSource() {
        if (locationSource == null || locationSourceActive) {
            return;
        }
        locationSourceActive = true;
        locationSource.activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (locationSourceActive) {
                    myLocation = location;
                    view.invalidate();
                }
            }
        });
    }

    // ---- map view lifecycle

    void onCreate() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loaded || destroyed) {
                    return;
                }
                loaded = true;
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        pendingAnimation = null;
        pendingCallback = null;
        if (locationSourceActive && locationSource != null) {
            locationSourceActive = false;
            locationSource.deactivate();
        }
    }

    void restoreCamera(CameraPosition saved) {
        camera = saved;
        view.invalidate();
    }

    // ---- drawing and touch, for MapView

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private List<Marker> markersByZIndex() {
        List<Marker> sorted = new ArrayList<>(markers);
        Collections.sort(sorted, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        return sorted;
    }

    /** Where a marker's image is drawn, in view pixels; null when it has no place. */
    private RectF markerRect(Marker marker) {
        PointF anchor;
        android.graphics.Point pinned = marker.getPinnedPixel();
        if (pinned != null) {
            anchor = new PointF(pinned.x, pinned.y);
        } else if (marker.getPosition() != null) {
            anchor = MapProjection.toScreen(marker.getPosition(), camera, view.getWidth(), view.getHeight(), density());
        } else {
            return null;
        }
        BitmapDescriptor icon = marker.getIcons().isEmpty() ? null : marker.getIcons().get(0);
        float width;
        float height;
        if (icon != null && icon.getBitmap() != null) {
            width = icon.getWidth();
            height = icon.getHeight();
        } else {
            width = 22 * density();
            height = 30 * density();
        }
        float left = anchor.x - marker.getAnchorU() * width;
        float top = anchor.y - marker.getAnchorV() * height;
        return new RectF(left, top, left + width, top + height);
    }

    void draw(Canvas canvas) {
        canvas.drawColor(BACKGROUND_COLOR);
        int width = view.getWidth();
        int height = view.getHeight();
        float density = density();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        List<Polygon> sortedPolygons = new ArrayList<>(polygons);
        Collections.sort(sortedPolygons, new Comparator<Polygon>() {
            @Override
            public int compare(Polygon a, Polygon b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        for (Polygon polygon : sortedPolygons) {
            List<LatLng> points = polygon.getPoints();
            if (!polygon.isVisible() || points.size() < 3) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                PointF p = MapProjection.toScreen(points.get(i), camera, width, height, density);
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path, paint);
            if (polygon.getStrokeWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(polygon.getStrokeWidth());
                paint.setColor(polygon.getStrokeColor());
                canvas.drawPath(path, paint);
            }
        }

        // The SDK also draws an accuracy circle around the location; here only the style's icon or
        // a fixed blue dot is drawn, and the location's accuracy is not used.
        if (myLocationEnabled && myLocation != null) {
            PointF p = MapProjection.toScreen(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()),
                    camera, width, height, density);
            BitmapDescriptor icon = myLocationStyle == null ? null : myLocationStyle.getMyLocationIcon();
            if (icon != null && icon.getBitmap() != null) {
                canvas.drawBitmap(icon.getBitmap(), p.x - myLocationStyle.getAnchorU() * icon.getWidth(),
                        p.y - myLocationStyle.getAnchorV() * icon.getHeight(), null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xff3c8cf0);
                canvas.drawCircle(p.x, p.y, 7 * density, paint);
            }
        }

        for (Marker marker : markersByZIndex()) {
            if (!marker.isVisible()) {
                continue;
            }
            RectF rect = markerRect(marker);
            if (rect == null) {
                continue;
            }
            BitmapDescriptor icon = marker.getIcons().isEmpty() ? null : marker.getIcons().get(0);
            Bitmap bitmap = icon == null ? null : icon.getBitmap();
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, rect.left, rect.top, null);
            } else {
                // The default marker: a round red head over a stem to its anchor.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xffe8453c);
                float radius = rect.width() / 2;
                canvas.drawCircle(rect.centerX(), rect.top + radius, radius, paint);
                paint.setStrokeWidth(3 * density);
                canvas.drawLine(rect.centerX(), rect.top + radius, rect.centerX(), rect.bottom, paint);
            }
        }
    }

    /** Where the info window goes: centred over the top of its marker's image. */
    RectF infoWindowAnchor() {
        if (infoWindowMarker == null || infoWindowView == null) {
            return null;
        }
        return markerRect(infoWindowMarker);
    }

    void onTap(float x, float y) {
        List<Marker> sorted = markersByZIndex();
        for (int i = sorted.size() - 1; i >= 0; i--) {
            Marker marker = sorted.get(i);
            RectF rect = marker.isVisible() ? markerRect(marker) : null;
            if (rect != null && rect.contains(x, y)) {
                boolean taken = markerClickListener != null && markerClickListener.onMarkerClick(marker);
                if (!taken) {
                    marker.showInfoWindow();
                }
                return;
            }
        }
        if (infoWindowMarker != null) {
            hideInfoWindow(infoWindowMarker);
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(MapProjection.fromScreen(x, y, camera, view.getWidth(), view.getHeight(), density()));
        }
    }

    boolean isScrollEnabled() {
        return uiSettings.isScrollGesturesEnabled();
    }
}
