/*
 * Stand-in for the map search SDK's com.amap.api.services.geocoder.GeocodeSearch: address to
 * position (geocode) and position to address (regeocode), answered by the app's stand-in backend
 * (see core.StandInServer):
 *   GET <base>/amap/geocode?address=&city=
 *   reply {"status":"1","geocodes":[{"formatted_address","province","city","district",
 *       "township","neighborhood","building","adcode","location":"lng,lat","level"}, ...]}
 *   GET <base>/amap/regeocode?location=lng,lat&radius=metres
 *   reply {"status":"1","regeocode":{"formatted_address","province","city","citycode",
 *       "district","adcode","township","neighborhood","building","street","number",
 *       "pois":[<as in /amap/poi>]}}
 * Listeners are called on the main thread with code 1000, or with the error code; a failed
 * geocode still hands over a result, with an empty address list, and a failed regeocode a null
 * result.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GeocodeSearch {
    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";

    private OnGeocodeSearchListener listener;

    /**
     * The context is ignored and nothing is checked, so this constructor never actually throws the
     * AMapException it declares, whereas the SDK's class keeps the context for its requests.
     */
    public GeocodeSearch(Context context) throws AMapException {
    }

    public final void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public final void getFromLocationNameAsyn(final GeocodeQuery query) {
        final OnGeocodeSearchListener searchListener = listener;
        StandInServer.runInBackground(new Runnable() {
            @Override
            public void run() {
                List<GeocodeAddress> addresses = new ArrayList<>();
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    addresses = geocode(query);
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                final GeocodeResult result = new GeocodeResult(query, addresses);
                final int answerCode = code;
                StandInServer.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (searchListener != null) {
                            searchListener.onGeocodeSearched(result, answerCode);
                        }
                    }
                });
            }
        });
    }

    public final void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener searchListener = listener;
        StandInServer.runInBackground(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    result = new RegeocodeResult(query, regeocode(query));
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                final RegeocodeResult answer = result;
                final int answerCode = code;
                StandInServer.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (searchListener != null) {
                            searchListener.onRegeocodeSearched(answer, answerCode);
                        }
                    }
                });
            }
        });
    }

    private static List<GeocodeAddress> geocode(GeocodeQuery query) throws AMapException {
        if (query == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException",
                    AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER, "CLIENT_INVALID_PARAMETER");
        }
        Map<String, String> params = StandInServer.params();
        params.put("address", query.getLocationName());
        params.put("city", query.getCity());
        JSONObject reply = StandInServer.get("geocode", params);
        List<GeocodeAddress> addresses = new ArrayList<>();
        JSONArray array = reply.optJSONArray("geocodes");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json == null) {
                    continue;
                }
                GeocodeAddress address = new GeocodeAddress();
                address.setFormatAddress(StandInServer.text(json, "formatted_address"));
                address.setProvince(StandInServer.text(json, "province"));
                address.setCity(StandInServer.text(json, "city"));
                address.setDistrict(StandInServer.text(json, "district"));
                address.setTownship(StandInServer.text(json, "township"));
                address.setNeighborhood(StandInServer.text(json, "neighborhood"));
                address.setBuilding(StandInServer.text(json, "building"));
                address.setAdcode(StandInServer.text(json, "adcode"));
                address.setLatLonPoint(StandInServer.parseLocation(StandInServer.text(json, "location")));
                address.setLevel(StandInServer.text(json, "level"));
                addresses.add(address);
            }
        }
        return addresses;
    }

    private static RegeocodeAddress regeocode(RegeocodeQuery query) throws AMapException {
        if (query == null || query.getPoint() == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException",
                    AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER, "CLIENT_INVALID_PARAMETER");
        }
        LatLonPoint point = query.getPoint();
        Map<String, String> params = StandInServer.params();
        // The query's coordinate type is never read, so a point given as GeocodeSearch.GPS is sent
        // as it stands, unlike the SDK, which converts GPS coordinates before looking up the
        // address.
        params.put("location", StandInServer.formatLocation(point.getLatitude(), point.getLongitude()));
        params.put("radius", String.valueOf(Math.round(query.getRadius())));
        JSONObject json = StandInServer.get("regeocode", params).optJSONObject("regeocode");
        RegeocodeAddress address = new RegeocodeAddress();
        if (json == null) {
            return address;
        }
        address.setFormatAddress(StandInServer.text(json, "formatted_address"));
        address.setProvince(StandInServer.text(json, "province"));
        address.setCity(StandInServer.text(json, "city"));
        address.setCityCode(StandInServer.text(json, "citycode"));
        address.setAdCode(StandInServer.text(json, "adcode"));
        address.setDistrict(StandInServer.text(json, "district"));
        address.setTownship(StandInServer.text(json, "township"));
        address.setNeighborhood(StandInServer.text(json, "neighborhood"));
        address.setBuilding(StandInServer.text(json, "building"));
        List<PoiItem> pois = new ArrayList<>();
        JSONArray array = json.optJSONArray("pois");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject poi = array.optJSONObject(i);
                if (poi != null) {
                    pois.add(StandInServer.parsePoi(poi));
                }
            }
        }
        address.setPois(pois);
        return address;
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode);

        void onGeocodeSearched(GeocodeResult geocodeResult, int rCode);
    }
}
