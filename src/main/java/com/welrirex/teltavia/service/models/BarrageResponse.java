/*
 * Carries a list of barrage entries, each a title, icon and url, plus two timing strings that Data
 * also exposes parsed to long by Tool.parseLong; no unit is applied to them here.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;

public class BarrageResponse extends GeneralResponse {

    Data data;

    public Data getData() {
        return data;
    }


    public static class Data{
        ArrayList<Bean> info;
        String next_time;
        String show_time;

        public ArrayList<Bean> getInfo(){
            return info;
        }
        public String getNext_time(){
            return next_time;
        }
        public String getShow_time(){
            return show_time;
        }

        /**
         * Parsed anew on each call; the raw string stays available through getNext_time.
         */
        public long getNext_time_long(){
            return Tool.parseLong(next_time);
        }
        public long getShow_time_long(){
            return Tool.parseLong(show_time);
        }
    }

    public static class Bean{
        String title;
        String icon;
        String url;

        public String getTitle(){
            return title;
        }
        public String getIcon(){
            return icon;
        }
        public String getUrl(){
            return url;
        }
    }
}
