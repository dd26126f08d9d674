/*
 * Describes a building or place a user can pick: name, address text, region, coordinates and
 * distance kept as strings, plus an optional linked store. It can be built from a map search
 * PoiItem, is sorted by name through getIndexName, and travels between Android components as a
 * Parcelable. Only name, addr and distance are written to a parcel, so id, coordinates, region and
 * store are absent after a round trip.
 */
package com.welrirex.teltavia.offline.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.PoiItem;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;

public class OfflineBuildingInfo extends PinyinSortInfo implements Parcelable {
	public String id;
	public String name;
	public String addr;
	private String pid;
	private String province;
	private String city;
	private String district;
	public String latitude;
	public String longitude;
	public String distance;
	
	/**
	 * Created on demand by setStoreId; getStoreId reads 0 while it is null.
	 */
	public Store store;
	
	public String getAddr() {
		return addr;
	}

	public OfflineBuildingInfo() {

	}
	
	public OfflineBuildingInfo(String id, String name, String latitude, String longitude) {
		this.id = id;
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	/**
	 * Builds addr by joining city, district and snippet with no separator; city "A", district "B",
	 * snippet "C 1" gives "ABC 1". Appending "" turns the double coordinates into text. id and
	 * store stay null.
	 */
	public OfflineBuildingInfo(PoiItem item) {
		name = item.getTitle();
		addr = item.getCityName() + item.getAdName() + item.getSnippet();
		latitude = item.getLatLonPoint().getLatitude() + "";
		longitude = item.getLatLonPoint().getLongitude() + "";
		province = item.getProvinceName();
		city = item.getCityName();
		district = item.getAdName();
	}
	
	public void setName(String text) {
		name = text;
	}
	
	public String getName() {
		return name;
	}
	
	public void setAddr(String text) {
		addr = text;
	}
	
	
	public void setDistance(String text) {
		distance = text;
	}
	
	public double getLatitude() {
		return Tool.parseDouble(latitude);
	}
	
	public double getLongitude() {
		return Tool.parseDouble(longitude);
	}
	
	/**
	 * Puts longitude first; latitude "30.1" and longitude "120.2" give "120.2,30.1". Returns null
	 * when either value fails Tool.isEffective.
	 */
	public String getLonLat() {
		if (!Tool.isEffective(latitude) || !Tool.isEffective(longitude))
			return null;
		
		return longitude + "," + latitude;
	}
	
	/**
	 * Returns 0 when no store is linked; otherwise it parses store.id with Tool.parseInt.
	 */
	public int getStoreId() {
		int val = 0;
		
		if (store != null)
			val = Tool.parseInt(store.id);
		
		return val;
	}
	
	/**
	 * Creates the nested Store on first use and stores the number as decimal text, so 12 becomes
	 * "12".
	 */
	public void setStoreId(int storeId) {
		if (store == null)
			store = new Store();
		store.id = storeId + "";
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getProvince() {
		return province;
	}

	@Override
	public String getIndexName() {
		return name;
	}

	/**
	 * Sets id, name and the store id to empty strings. addr, coordinates, region and the Store
	 * object itself are kept.
	 */
	public void clear() {
		id = "";
		name = "";
		if (store != null) {
			store.id = "";
		}
		
	}
	
	public class Store {
		public String id;
	}
	
	/**
	 * Concrete list type for collections of buildings.
	 */
	public static class list extends ArrayList<OfflineBuildingInfo> {
		
	}

	public static final Creator<OfflineBuildingInfo> CREATOR = new Creator<OfflineBuildingInfo>() {

		@Override
		public OfflineBuildingInfo[] newArray(int size) {
			return new OfflineBuildingInfo[size];
		}

		@Override
		public OfflineBuildingInfo createFromParcel(Parcel source) {
			// Reads the three strings in the order writeToParcel wrote them: name, addr, distance.
			// The array length must stay equal to the one written.
			OfflineBuildingInfo buildingInfo = new OfflineBuildingInfo();
			
			String[] tmpData = new String[3];
			
			source.readStringArray(tmpData);
			
			try {
				
				buildingInfo.setName(tmpData[0]);
				buildingInfo.setAddr(tmpData[1]);
				buildingInfo.setDistance(tmpData[2]);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			 
			return buildingInfo;
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match createFromParcel, which maps index 0, 1 and 2 back to name, addr
		// and distance.
		String[] tmpData = new String[3];
		
		tmpData[0] = name;
		tmpData[1] = addr;
		tmpData[2] = distance;
		
		dest.writeStringArray(tmpData);
	}

	@Override
	public String toString() {
		return super.toString() + ", id:" + id + ", name:" + name + ", addr:" + addr;
	}
}
