/*
 * Response type that adds to GeneralWSSResponse a list of further GeneralWSSResponse entries, kept
 * in offline behind a plain getter and setter.
 */
package com.welrirex.teltavia.chat;

import com.teltavia.wsnetlibrary.response.GeneralWSSResponse;

import java.util.ArrayList;

public class ChatDefineResponse extends GeneralWSSResponse {

    ArrayList<GeneralWSSResponse> offline;

    public ArrayList<GeneralWSSResponse> getOffline() {
        return offline;
    }

    public void setOffline(ArrayList<GeneralWSSResponse> offline) {
        this.offline = offline;
    }

}
