/*
 * Holds one cart line item as the cart response carries it. Every field is a string except photo,
 * and the typed getters parse through Tool. OfflineCart converts each one to an OfflineProduct,
 * and Type lists the item_type values.
 */
package com.welrirex.teltavia.offline.Model;

import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;

public class OfflineProduct2 {

	//item_type	string	类型标识 o2o 门店商品 gift 官转赠品
	//exch 积分兑换，user_gift 用户赠品
	public String product_id;
	public String product_no;
	public String store_id;
	/**
	 * Used as getId here and becomes price_id in OfflineProduct.
	 */
	public String sku_id;
	public String item_type;
	public String name;
	public Photo photo;
	public String weight;
	public String spec;
	public String sale_price;
	public String price;
	public String qty;
	public String amount;

	public String pmt_price;
	public String goods_cost;
	

	public String pmt_price_total;
	/**
	 * Becomes pmtId when converted to OfflineProduct.
	 */
	public String pmt_id;
	public String unit;
	public String status;

	public String gift_send_id;
	
	public String getAmount() {
		return amount;
	}
	
	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getProduct_no() {
		return product_no;
	}

	public int getProductId() {
		return Tool.parseInt(product_id);
	}
	
	public int getId() {
		return Tool.parseInt(sku_id);
	}
	
	public double getPrice() {
		return Tool.parseDouble(price);
	}
	
	public String getProductName() {
		return name;
	}
	
	/**
	 * Returns the middle-size image, or "" when there is no photo; middle itself may be null.
	 */
	public String getPhoto() {
		String ret = "";
		if (photo == null) {
			return ret;
		}
		ret = photo.middle;
		
		return ret;
	}
	
	/**
	 * The spec text acts as the volume.
	 */
	public String getVolume() {
		return spec;
	}
	
	public int getQty() {
		return Tool.parseInt(qty);
	}
	
	public String getItemType() {
		return item_type;
	}
	
	
	public static class Photo {
		public String thum;
		public String small;
		public String middle;
		public String big;
		public String huge;
	}
	
	
	/**
	 * Constants for item_type: store product, official gift, points exchange and user gift.
	 */
	public interface Type {
		//o2o 门店商品 gift 官转赠品 exch 积分兑换，user_gift 用户赠品
		String O2O = "o2o";
		String GIFT = "gift";
		String EXCH = "exch";
		String USER_GIFT = "user_gift";
	}
	
	
	public static class list extends ArrayList<OfflineProduct2> {

	}
	
	@Override
	public String toString() {
		return super.toString() + ", name = " + name + ", price = " + price + ", qty = " + qty;
	}
}
