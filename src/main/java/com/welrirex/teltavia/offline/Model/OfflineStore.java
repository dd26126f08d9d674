/*
 * Store record. id and name are public, and OfflineCart.getProducts sets them directly. The
 * remaining details are private, and getId parses id with Tool.parseInt.
 */
package com.welrirex.teltavia.offline.Model;

import com.welrirex.teltavia.util.Tool;

public class OfflineStore {

	public String id;
	public String name;
	private String logo;
	private String sales;
	private String send_time;
	private String opentime;
	private String isopen;
	private String in_opentime;
	private String phone;
	private String address;
	private String longitude;
	private String latitude;
	private String post;

	/**
	 * Parses the string id with Tool.parseInt.
	 */
	public int getId() {
		return Tool.parseInt(id);
	}
	
	public String getName() {
		return name;
	}
	
	public String getLogo() {
		return logo;
	}
	
	public String getSales() {
		return sales;
	}
	
	public String getSendTime() {
		return send_time;
	}
	
	public String getPhone() {
		return phone;
	}
	
	/**
	 * Wraps the identity string, id and name in braces.
	 */
	@Override
	public String toString() {
		return "{" + super.toString() + ", id = " + id + ", name = " + name + "}";
	}
	
}
