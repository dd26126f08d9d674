/*
 * Response mapping each string key to a list of x/y coordinate pairs, each of which converts to a
 * map LatLng when asked.
 */
package com.welrirex.teltavia.address.model;

import com.amap.api.maps.model.LatLng;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.util.Tool;

import java.util.List;
import java.util.Map;

public class StoreAreaResponse  extends GeneralResponse {
    private Map<String,List<MyLatLng>> data;

    public Map<String, List<MyLatLng>> getData() {
        return data;
    }

    public class MyLatLng {
        /**
         * Both coordinates stay strings and are parsed only inside getLatLng.
         */
        String x,y;

        // y is the latitude, x the longitude
        public LatLng getLatLng(){
            return new LatLng(Tool.parseDouble(y),Tool.parseDouble(x));
        }
    }
}
