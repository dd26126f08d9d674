/*
 * Stand-in for the map search SDK's com.amap.api.services.poisearch.PoiResult: one page of places
 * and the query that found them.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * Unlike the SDK's PoiResult, this stub offers no suggested keywords or suggested cities.
 */
public final class PoiResult {
    private final PoiSearch.Query query;
    private final PoiSearch.SearchBound bound;
    private final ArrayList<PoiItem> pois;
    private final int pageCount;

    PoiResult(PoiSearch.Query query, PoiSearch.SearchBound bound, ArrayList<PoiItem> pois, int pageCount) {
        this.query = query;
        this.bound = bound;
        this.pois = pois;
        this.pageCount = pageCount;
    }

    public final PoiSearch.Query getQuery() {
        return query;
    }

    public final PoiSearch.SearchBound getBound() {
        return bound;
    }

    public final ArrayList<PoiItem> getPois() {
        return pois;
    }

    public final int getPageCount() {
        return pageCount;
    }
}
