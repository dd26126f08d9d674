/*
 * Wraps a store-lookup response whose Data payload holds a store id list, a delivery code, a day
 * flag, a region type and time, and city portal settings. The outer delegating accessors each
 * check data for null first and return null when it is absent, so callers can ask for one field
 * without unwrapping the payload. The city portal values are reached only through getData(), where
 * two helpers turn the portal flags into booleans by matching the string "1".
 */
package com.welrirex.teltavia.service.models;

public class CartStoreIdResponse extends GeneralResponse {

	private Data data;

    ////////////////////
    // public Interface
    ////////////////////
    public Data getData() {
    	return data;
    }
    
    public String getStore_id_list() {
    	if(data == null)
    		return null;
    	return data.getStore_id_list();
    }
    public String getDelivery_code() {
        if(data == null)
            return null;
        return data.getDelivery_code();
    }

    // 今日/次日达标识，1：今日、2：次日
    public String getIsDayNight() {
        if(data == null)
            return null;
        return data.is_day_night;
    }

    public String getTmsRegionType() {
        if(data != null)
            return data.tms_region_type;
        return null;
    }

    public String getTmsRegionTime() {
        if(data != null)
            return data.tms_region_time;
        return null;
    }

    ////////////////////
    // Utility
    ////////////////////
    @Override
    public String toString() {
    	// Relies on Data.toString, which adds only store_id_list and delivery_code to Object's
    	// default text; when data is null the literal text null is appended.
    	return super.toString() + "[data@" + data + "]";
    }
    
    public static class Data {
    	
    	private String store_id_list;

        private String delivery_code;

        private String is_day_night; // 今日/次日达标识，1：今日、2：次日

        private String tms_region_type; // 0:仓库数据, 1: 华南tms调度数据，２:华北tms调度数据，3:华东tms调度数据，4:东北 5:西北 6:华中 7:港台

        private String tms_region_time; // 需要提示的时间， 即展示数据的时间

        private String city_main_portal; // 是否显示城市门户，1：显示，2：不显示

        private String city_store_id_list; // 显示的城市门户

        private String city_user_portal; // 是否显示城市切换按钮，１：显示，２不显示

        private String city_user_portal_tip; // 开城提示

        /**
         * Only the exact string "1" gives true; null, "2" or any other value gives false, and
         * calling equals on the literal keeps a null field from throwing; isShowCityUserPortal
         * follows the same rule.
         */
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

        public String getStore_id_list() {
            return store_id_list;
        }

        public void setStore_id_list(String store_id_list) {
            this.store_id_list = store_id_list;
        }

        public String getDelivery_code() {
            return delivery_code;
        }

        public void setDelivery_code(String delivery_code) {
            this.delivery_code = delivery_code;
        }

        @Override
        public String toString() {
            return super.toString() + ", store_id_list:" + store_id_list
                    + ", delivery_code:" + delivery_code;
        }

	}
}
