/*
 * First-level product category with id, name and photo. It is passed between Android components as
 * a Parcelable written as a three-string array.
 */
package com.welrirex.teltavia.offline.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class OfflineProductType implements Parcelable {
	
	public String id;
	
	public String name;
	
	public String photo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public static final Creator<OfflineProductType> CREATOR = new Creator<OfflineProductType>() {

		@Override
		public OfflineProductType[] newArray(int size) {
			return new OfflineProductType[size];
		}

		@Override
		public OfflineProductType createFromParcel(Parcel source) {
			OfflineProductType productType = new OfflineProductType();
			
			String[] tmpData = new String[3];
			
			source.readStringArray(tmpData);
			
			try {
				
				productType.setId(tmpData[0]);
				productType.setName(tmpData[1]);
				productType.setPhoto(tmpData[2]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return productType;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Index order id, name, photo must match createFromParcel.
		String[] tmpData = new String[3];
		
		tmpData[0] = id;
		
		tmpData[1] = name;
		
		tmpData[2] = photo;
		
		dest.writeStringArray(tmpData);
	}
	
}
