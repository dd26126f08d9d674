/*
 * Collects terminal device data as string keys mapped to values in one map, filled through a
 * fluent builder or through the instance setters. builder() creates a CustomerClientInfoBuilder,
 * its chained setters write fixed hyphenated keys such as "device-id", and build() wraps the
 * builder's map without copying it. Because that map is shared, later setter calls on the builder
 * or on any instance built from it all change the same entries.
 */
package com.prirarix.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 终端设备数据
 */
public class CustomerClientInfo {

    enum UnitType {
        IOS, ANDROID, BROWSER, OTHERS
    }

    private Map<String, Object> customerMap;

    public Map<String, Object> getCustomerMap() {
        return customerMap;
    }

    /**
     * Private, so instances come only from CustomerClientInfoBuilder.build(); the map is kept as
     * given.
     */
    private CustomerClientInfo(Map<String,Object> customerMap){
        this.customerMap = customerMap;
    }

    /**
     * 设置附加属性
     * @param key
     * @param value
     */
    public void setAttachment(String key, Object value){
        // Any key is accepted, including fixed ones like "gps", and a later put under the same key
        // replaces the earlier value.
        customerMap.put(key, value);
    }

    /**
     * 设置上次认证时间
     * @param lastAuthAate
     */
    public void setLastAuthDate(Long lastAuthAate){
        // Stored as the Long given, not turned into text; a null argument puts a null value under
        // the key.
        customerMap.put("last-auth-date",lastAuthAate);
    }

    /**
     * 设置客户IP地址
     * @param customerIpAddress
     */
    public void setCustomerIpAddress(String customerIpAddress){
        customerMap.put("customer-ip-address",customerIpAddress);
    }

    /**
     * 设置设备类型
     * @param type
     */
    public void setUnitType(UnitType type){
        // Stores type.name(), e.g. IOS becomes the string "IOS"; a null type throws
        // NullPointerException here.
        customerMap.put("unit-type", type.name());
    }

    /**
     * 设置设备型号
     * @param unitModel
     */
    public void setUnitModel(String unitModel){
        customerMap.put("unit-model",unitModel);
    }

    /**
     * 设置操作系统版本
     * @param systemVersion
     */
    public void setSystemVersion(String systemVersion){
        customerMap.put("system-version",systemVersion);
    }

    /**
     * 设置用户代理
     * @param userAgent
     */
    public void setUserAgent(String userAgent){
        customerMap.put("user-agent",userAgent);
    }

    /**
     * 设置MAC地址
     * @param unitMac
     */
    public void setUnitMac(String unitMac){
        customerMap.put("mac",unitMac);
    }

    /**
     * 设置设备ID
     * @param deviceId
     */
    public void setDeviceId(String deviceId){
        customerMap.put("device-id",deviceId);
    }

    /**
     * 设置IMEI值
     * @param IMEI
     */
    public void setIMEI(String IMEI){
        customerMap.put("imei",IMEI);
    }

    /**
     * 设置GPS数据,两个值以逗号连接
     * @param GPSFirst
     * @param GPSSecond
     */
    public void setGPS(String GPSFirst, String GPSSecond){
        // Joins the two parts with a comma, e.g. "31.2" and "121.5" give "31.2,121.5"; a null part
        // becomes the text "null" through string concatenation.
        customerMap.put("gps",GPSFirst + "," + GPSSecond);
    }

    /**
     * 获取Builder
     */
    public static CustomerClientInfoBuilder builder(){
        return new CustomerClientInfoBuilder();
    }

    public static class CustomerClientInfoBuilder{
        /**
         * Starts empty; every setter below writes into it, and build() hands this same map to the
         * new instance.
         */
        private Map<String, Object> customerMap = new HashMap<String, Object>(8);

        CustomerClientInfoBuilder(){

        }

        public CustomerClientInfoBuilder setAttachment(String key, Object value){
            customerMap.put(key,value);
            return this;
        }

        public CustomerClientInfoBuilder setLastAuthDate(Long lastAuthAate){
            customerMap.put("last-auth-date",lastAuthAate);
            return this;
        }

        public CustomerClientInfoBuilder setCustomerIpAddress(String customerIpAddress){
            customerMap.put("customer-ip-address",customerIpAddress);
            return this;
        }

        public CustomerClientInfoBuilder setUnitType(UnitType type){
            // Same rule as the instance setter: only the enum name is stored, and a null type
            // throws.
            customerMap.put("unit-type",type.name());
            return this;
        }

        public CustomerClientInfoBuilder setUnitModel(String unitModel){
            customerMap.put("unit-model",unitModel);
            return this;
        }

        public CustomerClientInfoBuilder setSystemVersion(String systemVersion){
            customerMap.put("system-version",systemVersion);
            return this;
        }

        public CustomerClientInfoBuilder setUserAgent(String userAgent){
            customerMap.put("user-agent",userAgent);
            return this;
        }

        public CustomerClientInfoBuilder setUnitMac(String unitMac){
            customerMap.put("mac",unitMac);
            return this;
        }

        public CustomerClientInfoBuilder setDeviceId(String deviceId){
            customerMap.put("device-id",deviceId);
            return this;
        }

        public CustomerClientInfoBuilder setIMEI(String IMEI){
            customerMap.put("imei",IMEI);
            return this;
        }

        public CustomerClientInfoBuilder setGPS(String GPSFirst, String GPSSecond){
            // Same joining as the instance setter, so the stored value is always the first part, a
            // comma, then the second.
            customerMap.put("gps",GPSFirst + "," + GPSSecond);
            return this;
        }

        /**
         * Each call wraps the same map, so two instances built from one builder share and modify
         * the same entries.
         */
        public CustomerClientInfo build(){
            return new CustomerClientInfo(customerMap);
        }
    }


}
