/*
 * Response wrapper whose data holds the Privilege list; getData returns that list directly, so it
 * may be null.
 */
package com.welrirex.teltavia.service.models;

import java.util.ArrayList;

public class Privilege2 extends GeneralResponse {

    ArrayList<Privilege> data;

    public ArrayList<Privilege> getData() {
        return data;
    }

    public void setData(ArrayList<Privilege> data) {
        this.data = data;
    }
}
