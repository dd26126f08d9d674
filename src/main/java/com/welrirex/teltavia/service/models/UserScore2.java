/*
 * Response whose data field holds the list of UserScore records, each parcelable on its own.
 */
package com.welrirex.teltavia.service.models;

import java.util.ArrayList;

public class UserScore2 extends GeneralResponse {
	private ArrayList<UserScore> data;

	public ArrayList<UserScore> getData() {
		return data;
	}

	public void setData(ArrayList<UserScore> data) {
		this.data = data;
	}
}
