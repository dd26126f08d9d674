/*
 * Response body that nests a list of Area entries under data; callers reach it through getData()
 * and then getAreaList(), which returns the area_info field.
 */
package com.welrirex.teltavia.address.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.io.Serializable;
import java.util.List;

public class AreaListResponse extends GeneralResponse implements Serializable {
    AreaList data;

    public AreaList getData() {
        return data;
    }

    public static class AreaList{
        List<Area> area_info;
        public List<Area> getAreaList() {
            return area_info;
        }
    }
}
