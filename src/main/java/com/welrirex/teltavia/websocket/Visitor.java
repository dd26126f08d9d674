/*
 * Holds a chat visitor's name and uid: one built locally gets ".ANDROID" appended to its uid,
 * while one built from a server response keeps the uid unchanged.
 */
package com.welrirex.teltavia.websocket;

import com.teltavia.wsnetlibrary.response.GeneralWSSResponse;

public class Visitor {
    public Visitor(String name, String uid) {
        this.name = name;
        this.uid = uid+ ".ANDROID";
    }


    public Visitor(GeneralWSSResponse.VisitorBean visitorBean){
        this.name = visitorBean.getName();
        this.uid = visitorBean.getUid();
    }

    public String name;
    public String uid;

}
