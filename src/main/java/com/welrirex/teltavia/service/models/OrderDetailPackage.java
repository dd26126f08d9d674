/*
 * Holds one package of an order detail: the parsed tag, weight, optional pickup store, chosen
 * delivery slot and items, plus three transient fields that the page fills in after parsing. Two
 * getters cover missing data: weight comes back as an empty string, and item as a list created on
 * the first call and then kept.
 */
package com.welrirex.teltavia.service.models;

import java.util.ArrayList;

/**
 * 订单详情中的一个包裹。number、isShowChangeTimeButton 与 order_status 由订单详情页在本地填入
 */
public class OrderDetailPackage {
    private String tag;//包裹标识, 修改配送时间时回传
    private String weight;
    private Store store;//自提门店, 非自提包裹为空
    private ChoseSendtime chose_sendtime;
    private ArrayList<OrderDetailItem> item;

    /**
     * These three transient fields are skipped by serialization and by Gson, so each parse loses
     * them and they must be set again.
     */
    private transient int number;
    private transient String isShowChangeTimeButton;
    private transient String order_status;

    public String getTag() {
        return tag;
    }

    /**
     * Never null, so callers can test isEmpty() directly.
     */
    public String getWeight() {
        return weight == null ? "" : weight;
    }

    public Store getStore() {
        return store;
    }

    /**
     * 自提包裹带有门店信息
     */
    public boolean isSelfPick() {
        // Pickup is decided only by whether store is present; no other field is consulted.
        return store != null;
    }

    public ChoseSendtime getChose_sendtime() {
        return chose_sendtime;
    }

    public ArrayList<OrderDetailItem> getItem() {
        // Creates and stores the list on the first call, so later calls, and any items a caller
        // adds, all share that one list.
        if (item == null) {
            item = new ArrayList<>();
        }
        return item;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getIsShowChangeTimeButton() {
        return isShowChangeTimeButton;
    }

    public void setIsShowChangeTimeButton(String isShowChangeTimeButton) {
        this.isShowChangeTimeButton = isShowChangeTimeButton;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    @Override
    public String toString() {
        // Prints the raw weight field, so a missing weight shows as null here even though
        // getWeight returns an empty string.
        return "{tag:" + tag + ", number:" + number + ", weight:" + weight + "}";
    }

    public static class Store {
        private String store_id;
        private String store_name;
        private String store_address;

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_address() {
            return store_address;
        }

        @Override
        public String toString() {
            return "{store_id:" + store_id + ", store_name:" + store_name + "}";
        }
    }

    /**
     * 包裹选定的配送日期(shtime)与时段(stime)
     */
    public static class ChoseSendtime {
        private String shtime;
        private String stime;

        public String getShtime() {
            return shtime;
        }

        public String getStime() {
            return stime;
        }
    }
}
