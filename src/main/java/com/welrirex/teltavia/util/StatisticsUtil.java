/*
 * Logs each analytics event and then forwards it to the Umeng MobclickAgent, with an optional map
 * of string attributes.
 */
package com.welrirex.teltavia.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 统计类，友盟
 */
public class StatisticsUtil {

    public static void onEvent(Context context, String event){
        onEvent(context,event,null);
    }

    public static void onEvent(Context context, String event,HashMap<String,String> map_value){
        LogUtil.logi("umeng", "onEvent :: event = " +event+", map_value = "+map_value);
        // A null map sends the event without attributes. Any map, even an empty one, goes through
        // the overload that takes attributes.
        if(map_value!=null){
            MobclickAgent.onEvent(context, event,map_value);
        }else {
            MobclickAgent.onEvent(context, event);
        }

    }
}
