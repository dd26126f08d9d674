/*
 * Turns the send_time JSON into a flat list of selectable time slots and tracks which slot is
 * chosen. getDateAndTimeList builds that list once, caches it in orderTimeList and calls
 * getTimeList for each date. getTimeList parses each slot with Gson, links it to its date entry
 * and reselects the slot that matches the earlier orderTime. setOrderTime moves the selected flag
 * from the old slot to the new one.
 */
package com.welrirex.teltavia.service.models;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.welrirex.teltavia.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrderdetailTime extends GeneralResponse {

    OrderSendTime data;

    OrderPackage.OrderTime orderTime;//当时选择的时间
    List<OrderPackage.OrderTime> orderTimeList;//编辑的时候，进来就把时间列表拿下来

    public OrderPackage.OrderTime getOrderTime() {
        return orderTime;
    }

    public List<OrderPackage.OrderTime> getOrderTimeList() {
        return orderTimeList;
    }

    public void setOrderTimeList(List<OrderPackage.OrderTime> orderTimeList) {
        this.orderTimeList = orderTimeList;
    }

    public OrderSendTime getData() {
        return data;
    }

    public void setData(OrderSendTime data) {
        this.data = data;
    }

    /**
     * Returns a new empty list, which is not cached, when data or send_time is missing. A list
     * built earlier, or one set through setOrderTimeList, is returned as it is, so
     * setOrderTimeList(null) forces a rebuild. Example: {"d1":{"t1":{…},"t2":{…}}} yields [t1,
     * t2], and each slot's orderDate has the key "d1".
     */
    public List<OrderPackage.OrderTime> getDateAndTimeList() {
        LogUtil.logi("@@@@1" + orderTimeList);
        if (data == null) return new ArrayList<>();
        if (data.send_time == null) {
            return new ArrayList<>();
        } else {
            if (orderTimeList != null) {
                LogUtil.logi("@@@@2" + orderTimeList.size());
                return orderTimeList;
            }
            LogUtil.logi("@@@@3" + orderTimeList);

            // send_time and each date's value must be JSON objects, or getAsJsonObject throws
            // IllegalStateException.
            Iterator<Map.Entry<String, JsonElement>> iterator = data.send_time.getAsJsonObject().entrySet().iterator();
            orderTimeList = new ArrayList<>();
            while (iterator.hasNext()) {
                Map.Entry<String, JsonElement> next = iterator.next();
                String date = next.getKey();
                JsonElement value = next.getValue();

                // Date entry acting as group title for its time slots
                OrderPackage op = new OrderPackage();
                OrderPackage.OrderTime orderTime = op.new OrderTime();
                orderTime.setKey(date);
                orderTime.setGroupTitle(true);
                // The date entry is attached to each slot as its orderDate, but it is not itself
                // added to the returned list.
                List<OrderPackage.OrderTime> timeList = getTimeList(value, orderTime);

                orderTimeList.addAll(timeList);
            }
        }
        return orderTimeList;
    }

    /**
     * Keeps the JSON entry order. The entry key is set as the slot key after Gson has parsed the
     * slot's value.
     */
    private List<OrderPackage.OrderTime> getTimeList(JsonElement value, OrderPackage.OrderTime orderDate) {
        Iterator<Map.Entry<String, JsonElement>> iterator = value.getAsJsonObject().entrySet().iterator();
        List<OrderPackage.OrderTime> orderTimeList = new ArrayList<>();
        Gson gson = new Gson();

        while (iterator.hasNext()) {
            Map.Entry<String, JsonElement> next = iterator.next();
            String k = next.getKey();
            JsonElement v = next.getValue();
            OrderPackage.OrderTime orderTime = gson.fromJson(v, OrderPackage.OrderTime.class);
            orderTime.setKey(k);
            orderTime.setOrderDate(orderDate);

            // Reselect the slot matching the previously chosen date and time
            if (this.orderTime != null && this.orderTime.getOrderDate() != null &&
                    TextUtils.equals(orderDate.getKey(), this.orderTime.getOrderDate().getKey()) &&
                    TextUtils.equals(orderTime.getKey(), this.orderTime.getKey())) {
                LogUtil.test(orderDate.getKey() + orderTime.getKey());
                // The freshly parsed slot replaces the stored one and receives the selected flag,
                // so later comparisons use the new slot.
                setOrderTime(orderTime);
            }
            orderTimeList.add(orderTime);
        }
        return orderTimeList;
    }

    /**
     * Clears the flag on the previous slot before flagging the new one, so this method never
     * leaves both flagged. Passing null clears the choice.
     */
    public void setOrderTime(OrderPackage.OrderTime orderTime) {
        if (this.orderTime != null) this.orderTime.setSelected(false);
        if (orderTime != null) orderTime.setSelected(true);

        this.orderTime = orderTime;
    }
}
