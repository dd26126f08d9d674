/*
 * Holds the raw send_time JSON, which OrderdetailTime walks to build its time slots.
 */
package com.welrirex.teltavia.service.models;

import com.google.gson.JsonElement;

public class OrderSendTime {

    public JsonElement send_time;
}
