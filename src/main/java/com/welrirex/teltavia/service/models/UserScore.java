package com.welrirex.teltavia.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Parcels jf, type, reason, time and source as one string array. writeToParcel and createFromParcel must
 * keep the same order and length.
 */
public class UserScore implements Parcelable,Serializable {
    public String jf;
    public String type;
    public String reason;
    public String time;
	private String source;//积分来源是FD（1）/到店（2）
    public void setJf(String jf) {
        this.jf = jf;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTime(String time) {
        this.time = time;
    }
	public boolean isCityShop()
	{
		// "2" marks an in-store source, per the field comment; anything else, including null,
		// gives false.
		return "2".equals(source);
	}
    public UserScore() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Index order here (jf, type, reason, time, source) is the order createFromParcel reads back.
        dest.writeStringArray(new String[]{jf,type,reason,time,source});
    }
    public static final int Unkown = -10;
    public static final Creator<UserScore> CREATOR = new Creator<UserScore>() {
        @Override
        public UserScore createFromParcel(Parcel parcel) {
            UserScore r = new UserScore();
            // Length 5 must equal the length written by writeToParcel, since readStringArray fills
            // this array in place.
            String[] strings = new String[5];
            parcel.readStringArray(strings);
            try {
                r.setJf(strings[0]);
                r.setType(strings[1]);
                r.setReason(strings[2]);
                r.setTime(strings[3]);
                r.source = strings[4];
            } catch (Exception e) {
                e.printStackTrace();
            }

            return r;
        }

        @Override
        public UserScore[] newArray(int size) {
            return new UserScore[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
