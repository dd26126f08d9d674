/*
 * Stand-in for the location SDK's com.amap.api.location.AMapLocationClient. It locates as a
 * device would, from a setting instead of a receiver:
 *   - the position is "longitude,latitude" (e.g. "121.4737,31.2304") from the app's
 *     SharedPreferences file "teltavia_stub", key "location"; else from the system property
 *     "teltavia.stub.location"; else the fixed test position 121.4737,31.2304;
 *   - when the option asks for an address (setNeedAddress, the default), the fix is named by the
 *     app's stand-in backend, GET <base>/amap/regeocode?location=lng,lat&radius=200 (reply shape
 *     in services.geocoder.GeocodeSearch; the first of its "pois" gives the POI name). When the
 *     backend cannot be reached the fix keeps its position and has no address, like a fix without
 *     network;
 *   - without the location permission (fine or coarse) a fix fails with error code 12;
 *   - the client's first fix comes after "first_fix_delay" milliseconds (same file, a long; 0 when
 *     unset), as a slow first fix of a device would.
 * As in the SDK, the client can only be made once the privacy notice was shown and agreed
 * (updatePrivacyShow / updatePrivacyAgree); a started client reports a fix at once and, unless
 * the option asks for a single fix, again every interval until stopLocation. Fixes are reported
 * on the main thread.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AMapLocationClient {
    public static final String PREFS_NAME = "teltavia_stub";
    public static final String PREFS_KEY_LOCATION = "location";
    public static final String PREFS_KEY_FIRST_FIX_DELAY = "first_fix_delay";
    public static final String PROPERTY_LOCATION = "teltavia.stub.location";
    public static final String DEFAULT_LOCATION = "121.4737,31.2304";

    private static volatile boolean privacyShown = false;
    private static volatile boolean privacyAgreed = false;
    private static volatile AMapLocation lastKnownLocation;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private volatile boolean started = false;
    /** Bumped by every start and stop, so a fix of an earlier run is dropped. */
    private volatile int run = 0;
    /** Whether this client reported a fix yet (its first one may be delayed). */
    private volatile boolean reported = false;

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("请先调用 updatePrivacyShow 与 updatePrivacyAgree 完成隐私合规设置");
        }
        this.context = context.getApplicationContext();
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option.clone();
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        run++;
        started = true;
        locate(run, option.clone());
    }

    public void stopLocation() {
        run++;
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** As in the SDK: stops locating and lets go of the listeners; the client is not used again. */
    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    public AMapLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    private void locate(final int thisRun, final AMapLocationClientOption runOption) {
        StandInServer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final AMapLocation fix = fix(runOption);
                long delay = reported ? 0 : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                        .getLong(PREFS_KEY_FIRST_FIX_DELAY, 0);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!started || run != thisRun) {
                            return;
                        }
                        reported = true;
                        if (fix.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                            lastKnownLocation = fix;
                        }
                        for (AMapLocationListener listener : new ArrayList<>(listeners)) {
                            listener.onLocationChanged(fix);
                        }
                        if (runOption.isOnceLocation()) {
                            started = false;
                        } else if (started && run == thisRun) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (started && run == thisRun) {
                                        locate(thisRun, option.clone());
                                    }
                                }
                            }, runOption.getInterval());
                        }
                    }
                }, delay);
            }
        });
    }

    private AMapLocation fix(AMapLocationClientOption runOption) {
        AMapLocation fix = new AMapLocation("lbs");
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            fix.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            fix.setErrorInfo("缺少定位权限");
            return fix;
        }
        double[] lngLat = configuredPosition();
        fix.setLongitude(lngLat[0]);
        fix.setLatitude(lngLat[1]);
        fix.setAccuracy(30f);
        fix.setTime(System.currentTimeMillis());
        fix.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        fix.setErrorInfo("success");
        if (runOption.isNeedAddress()) {
            nameFix(fix);
        }
        return fix;
    }

    private void nameFix(AMapLocation fix) {
        Map<String, String> params = StandInServer.params();
        params.put("location", StandInServer.formatLocation(fix.getLatitude(), fix.getLongitude()));
        params.put("radius", "200");
        JSONObject json;
        try {
            json = StandInServer.get("regeocode", params).optJSONObject("regeocode");
        } catch (AMapException e) {
            return;
        }
        if (json == null) {
            return;
        }
        fix.setCountry(StandInServer.text(json, "country"));
        fix.setProvince(StandInServer.text(json, "province"));
        fix.setCity(StandInServer.text(json, "city"));
        fix.setDistrict(StandInServer.text(json, "district"));
        fix.setCityCode(StandInServer.text(json, "citycode"));
        fix.setAdCode(StandInServer.text(json, "adcode"));
        fix.setAddress(StandInServer.text(json, "formatted_address"));
        fix.setStreet(StandInServer.text(json, "street"));
        fix.setStreetNum(StandInServer.text(json, "number"));
        fix.setAoiName(StandInServer.text(json, "building"));
        JSONArray pois = json.optJSONArray("pois");
        if (pois != null && pois.length() > 0 && pois.optJSONObject(0) != null) {
            fix.setPoiName(StandInServer.text(pois.optJSONObject(0), "name"));
        }
    }

    private boolean hasPermission(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /** {longitude, latitude} from the prefs, the system property or the fixed test position. */
    private double[] configuredPosition() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        double[] position = parse(prefs.getString(PREFS_KEY_LOCATION, null));
        if (position == null) {
            position = parse(System.getProperty(PROPERTY_LOCATION));
        }
        if (position == null) {
            position = parse(DEFAULT_LOCATION);
        }
        return position;
    }

    private static double[] parse(String lngLat) {
        if (TextUtils.isEmpty(lngLat)) {
            return null;
        }
        String[] parts = lngLat.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
