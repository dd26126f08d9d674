/*
 * Splits topics into unexpired and expired lists, each a public field with a getter and setter;
 * either one may be null if it is never assigned.
 */
package com.welrirex.teltavia.find.model;

import java.util.ArrayList;

public class HotTopicList {

    public ArrayList<HotTopicInfo> unexpired;
    public ArrayList<HotTopicInfo> expired;

    public HotTopicList() {
    }


    public ArrayList<HotTopicInfo> getUnexpired() {
        return unexpired;
    }

    public ArrayList<HotTopicInfo> getExpired() {
        return expired;
    }


    public void setUnexpired(ArrayList<HotTopicInfo> unexpired) {
        this.unexpired = unexpired;
    }

    public void setExpired(ArrayList<HotTopicInfo> expired) {
        this.expired = expired;
    }
}
