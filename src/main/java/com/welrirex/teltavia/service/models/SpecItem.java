/*
 * Holds retail, original and mobile-only prices as doubles, with stock, volume and ids for one
 * spec. Each of its eight private fields has a plain getter and setter that store and return the
 * value unchanged, with no range or null checks.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class SpecItem implements Serializable {
	/**
	 * The three prices are independent doubles; nothing here enforces an order among price,
	 * old_price and mobile_price.
	 */
	private double price;//零售价
	private int stock;
	private String volume;//规格
	private int price_id;
	private String product_no;
	private int product_id;
	private double old_price;//原价
	private double mobile_price;//手机端专享价

	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getMobile_price() {
		return mobile_price;
	}
	public void setMobile_price(double mobile_price) {
		this.mobile_price = mobile_price;
	}
	public int getStock() {
		return stock;
	}
	public void setStock(int stock) {
		this.stock = stock;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	public int getPrice_id() {
		return price_id;
	}
	public void setPrice_id(int price_id) {
		this.price_id = price_id;
	}
	public String getProduct_no() {
		return product_no;
	}
	public void setProduct_no(String product_no) {
		this.product_no = product_no;
	}
	public int getProduct_id() {
		return product_id;
	}
	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}
	public double getOld_price() {
		return old_price;
	}
	public void setOld_price(double old_price) {
		this.old_price = old_price;
	}
}
