/*
 * Wraps a store lookup reply whose payload sits in Data; the top-level getters read single fields
 * from it and return null when data is absent, so callers need not check data first. Flags in Data
 * count as set only when equal to the string "1".
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;

public class BannerStoreIdResponse extends GeneralResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Returns Data.storeId, not city_store_id_list, which is reachable only through getData().
     */
    public String getStore_id_list() {
        return (null == data ? null : data.getStoreId());
    }

    public String getDelivery_code() {
        return (null == data ? null : data.getDeliverId());
    }

    public String getIsDayNight() {
        return data == null ? null : data.isDayNight;
    }

    public String getTmsRegionType() {
        return data == null ? null : data.tms_region_type;
    }

    public String getTmsRegionTime() {
        return data == null ? null : data.tms_region_time;
    }

    /**
     * Takes the first entry of deliveryType; null data or a list that Tool.isEffective rejects
     * both give null, and any further entries are ignored.
     */
    public String getDeliveryType() {
        return data == null ? null : (Tool.isEffective(data.deliveryType) ? data.deliveryType.get(0) : null);
    }

    @Override
    public String toString() {
        return super.toString() + "[data@" + data + "]";
    }

    public static class Data {
        private String city_store_id_list;
        private String city_main_portal;
        private String city_user_portal;
        private String city_user_portal_tip;
        private String storeId;
        private String deliverId;
        private String needRefresh;
        private String tms_region_type;
        private String tms_region_time;
        private String delivery_end_time;
        private String isDayNight;
        private ArrayList<String> deliveryType;

        public boolean isShowCityMainPortal() {
            return "1".equals(city_main_portal);
        }

        public String getCity_store_id_list() {
            return city_store_id_list;
        }

        public boolean isShowCityUserPortal() {
            return "1".equals(city_user_portal);
        }

        public String getCity_user_portal_tip() {
            return city_user_portal_tip;
        }

        public String getDeliverId() {
            return deliverId;
        }

        public String getStoreId() {
            return storeId;
        }

        public ArrayList<String> getDeliveryType() {
            return deliveryType;
        }

        /**
         * The labels store_id_list and delivery_code print storeId and deliverId, matching the
         * top-level getter names rather than the field names.
         */
        @Override
        public String toString() {
            return super.toString()
                    + ", store_id_list:" + storeId
                    + ", delivery_code:" + deliverId
                    + ", deliveryType:" + deliveryType;
        }
    }
}
