/*
 * Stand-in for the map search SDK's com.amap.api.services.poisearch.PoiSearch: a place search by
 * keyword, type and city, optionally within a circle around a point. The search is answered by
 * the app's stand-in backend (see core.StandInServer):
 *   GET <base>/amap/poi?keywords=&types=&city=&citylimit=true|false&page=&offset=
 *       [&location=lng,lat&radius=metres]
 *   reply {"status":"1","count":"N","pois":[{"id","name","address","location":"lng,lat",
 *       "type","typecode","pname","cityname","adname","citycode","adcode","distance",
 *       "business_area","tel"}, ...]}
 * The listener is called on the main thread with code 1000 and the result, or with the error
 * code and a null result.
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public class PoiSearch {
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored and nothing is checked, so this constructor never throws the
     * AMapException it declares, whereas the SDK's class keeps the context for its requests.
     */
    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query searchQuery = query;
        final SearchBound searchBound = bound;
        final OnPoiSearchListener searchListener = listener;
        StandInServer.runInBackground(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    result = search(searchQuery, searchBound);
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                final PoiResult answer = result;
                final int answerCode = code;
                StandInServer.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (searchListener != null) {
                            searchListener.onPoiSearched(answer, answerCode);
                        }
                    }
                });
            }
        });
    }

    private static PoiResult search(Query query, SearchBound bound) throws AMapException {
        if (query == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException",
                    AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER, "CLIENT_INVALID_PARAMETER");
        }
        Map<String, String> params = StandInServer.params();
        params.put("keywords", query.getQueryString());
        params.put("types", query.getCategory());
        params.put("city", query.getCity());
        params.put("citylimit", String.valueOf(query.getCityLimit()));
        params.put("page", String.valueOf(query.getPageNum()));
        params.put("offset", String.valueOf(query.getPageSize()));
        if (bound != null && bound.getCenter() != null) {
            params.put("location", StandInServer.formatLocation(bound.getCenter().getLatitude(), bound.getCenter().getLongitude()));
            params.put("radius", String.valueOf(bound.getRange()));
        }
        JSONObject reply = StandInServer.get("poi", params);
        ArrayList<PoiItem> pois = new ArrayList<>();
        JSONArray array = reply.optJSONArray("pois");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject poi = array.optJSONObject(i);
                if (poi != null) {
                    pois.add(StandInServer.parsePoi(poi));
                }
            }
        }
        int count;
        try {
            count = Integer.parseInt(StandInServer.text(reply, "count"));
        } catch (NumberFormatException e) {
            count = pois.size();
        }
        int pageSize = Math.max(1, query.getPageSize());
        return new PoiResult(query, bound, pois, (count + pageSize - 1) / pageSize);
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * This stub never calls onPoiItemSearched, because it offers only the keyword search; in
         * the SDK this callback answers a search for one place by its id.
         */
        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageNum = 1;
        private int pageSize = 20;
        private boolean cityLimit = false;

        public Query(String query, String ctgr) {
            this(query, ctgr, "");
        }

        public Query(String query, String ctgr, String city) {
            this.queryString = query == null ? "" : query;
            this.category = ctgr == null ? "" : ctgr;
            this.city = city == null ? "" : city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.range = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }
}
