/*
 * Represents a product in store listings, the cart and orders. Server fields are strings with
 * typed getters that parse them through Tool, and client state covers selection, quantity, delete
 * visibility and a special-offer flag. Constructors adapt Gift, SimpleProduct and OfflineProduct2.
 * getNumBuy, getBuyMaxNum, hasMore and getTotalPrice derive purchase values from num, select,
 * stock and buy_limit. copy refreshes stock, limit and price from a newer instance and caps the
 * quantity.
 */
package com.welrirex.teltavia.offline.Model;

import com.welrirex.teltavia.service.models.Gift;
import com.welrirex.teltavia.service.models.SimpleProduct;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;

public class OfflineProduct {
	public String id;
	//以下是商品属性
	public String product_id;
	
	public String product_no;
	
	public String product_name;
	public String photo;
	public String price;
	public String price_id;
	public String stock;
	public String op_weight; //重量
	public String buy_limit; //限购数量
	
	public String thum_photo;
	public String old_price;
	private String discription;
	
	public String volume;//详情：格式,每箱约12个
	
	public int ptype; //是否是o2o
	
	public String store_id;
	
	public String groupName;//分组名称
	
	public String spec;//规格（列表）
	public String weight;//重量
	
	public String product_desc; //o2o 商品的描述
	
	private String cart_tag; //标签
	
	/**
	 * Set to "user_gift" by the Gift constructor and to item_type by the OfflineProduct2
	 * constructor.
	 */
	private String type; //user_gift 用户赠品，pm赠品 
	private String gift_send_id;
	private String gift_active_type;
	
	private String amount; //购物车和订单时返回
	
	/**
	 * Starts selected, so a new product counts in getNumBuy until it is deselected.
	 */
	private boolean select = true;
	private int num = 0;
	private boolean isTeHui = false; //是否是特惠商品
	
	private boolean isShowDelete;
	private String pmtId; //赠品id

	private String send_desc;//配送说明
	private String store_name;//商品所属店铺name
	
	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getSend_desc() {
		return send_desc;
	}

	public void setSend_desc(String send_desc) {
		this.send_desc = send_desc;
	}

	public int getId() {
		return Tool.parseInt(id);
	}
	
	public String getProduct_name() {
		return product_name;
	}
	
	public String getPhoto() {
		return photo;
	}
	
	public double getPrice() {
		return Tool.parseDouble(price);
	}
	
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPriceStr() {
		return price;
	}
	public int getPriceId() {
		return Tool.parseInt(price_id);
	}
	
	/**
	 * Adds n, which may be negative, and stores the sum through setNum without comparing it to
	 * zero or getBuyMaxNum.
	 */
	public void addNum(int n) {
		int num = this.num;
		num += n;
		setNum(num);
	}
	
	public OfflineProduct() {
		
	}
	
	/**
	 * Copies a gift's ids and price as text, takes gift.qty as the quantity and fixes type to
	 * "user_gift".
	 */
	public OfflineProduct(Gift gift) {
		
		product_id = gift.product_id + "";
		product_no = gift.product_no;
		price_id = gift.product_price_id;
		photo = gift.photo;
		product_name = gift.product_name;
		price = gift.price + "";
		num = gift.qty;
		
		type = "user_gift";
		gift_send_id = gift.gift_send_id;
		gift_active_type = gift.active_type + "";
		
		store_id = gift.storeId;
	}
	
	/**
	 * Sets no price, stock or limit, so getBuyMaxNum is Integer.MAX_VALUE. The quantity starts at
	 * 1.
	 */
	public OfflineProduct(SimpleProduct product) {
		
		product_id = product.product_id;
		product_no = product.product_no;
		price_id = product.price_id;
		photo = product.photo;
		product_name = product.product_name;
		store_id = product.getStoreId();
		
		num = 1;
	}
	
	/**
	 * Maps sku_id to price_id, the middle-size photo to photo, parsed qty to num, item_type to
	 * type and pmt_id to pmtId.
	 */
	public OfflineProduct(OfflineProduct2 product) {
		
		product_id = product.product_id;
		product_no = product.product_no;
		price_id = product.sku_id;
		photo = product.getPhoto();
		product_name = product.name;
		store_id = product.store_id;
		price = product.price;
		num = Tool.parseInt(product.qty);
		type = product.item_type;
		pmtId = product.pmt_id;
		
		gift_send_id = product.gift_send_id;
		
		weight = product.weight;
		amount = product.amount;
	}
	
	public String getThum_photo() {
		return thum_photo;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
	
	/**
	 * Gives num only when the product is selected, otherwise 0.
	 */
	public int getNumBuy() {
		int ret = 0;
		
		if (select)
			ret = num;
		
		return ret;
	}

	public String getVolume() {
		return volume;
	}

	public String getProduct_no() {
		return product_no;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
	
	/**
	 * Compares the selected quantity with the cap. A deselected product counts 0, so hasMore is
	 * true whenever the cap is above 0.
	 */
	public boolean hasMore() {
		return getNumBuy() < getBuyMaxNum();
	}
	
	public int getBuyLimit() {
		return Tool.parseInt(buy_limit);
	}

	public void setBuyLimit(String buyLimit) {
		this.buy_limit = buyLimit;
	}
	public String getBuyLimitStr() {
		return buy_limit;
	}
	
	public int getStock() {
		return Tool.parseInt(stock);
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	
	public String getStockStr() {
		return stock;
	}
	
	public int getProductId() {
		return Tool.parseInt(product_id);
	}
	
	public int getProductType() {
		return ptype;
	}
	
	public double getOldPrice() {
		return Tool.parseDouble(old_price);
	}
	
	public String getStoreId() {
		return store_id;
	}
	
	public String getDiscription() {
		return discription;
	}
	
	public String getType() {
		return type;
	}
	
	public String getPmtId() {
		return pmtId;
	}
	
	public void setIsShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
	}
	
	public boolean isShowDelete() {
		return isShowDelete;
	}
	
	public String getGift_active_type() {
		return gift_active_type;
	}

	public String getGift_send_id() {
		return gift_send_id;
	}
	
	public String getGroupName() {
		return groupName;
	}
	
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getAmount() {
		return amount;
	}
	
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	/**
	 * 有 限购的时候取最小值，没有限购返回库存
	 * @return
	 */
	public int getBuyMaxNum() {
		if (getBuyLimit() > 0) {
			return Tool.isEffective(stock) ? Math.min(getStock(), getBuyLimit()) : getBuyLimit();
		}else if(Tool.isEffective(stock)){
			return getStock();
		}
		
		return Integer.MAX_VALUE;
	}
	
	public double getTotalPrice() {
		// Price times the selected quantity; "2.5" with 4 selected gives 10.0, and a deselected
		// product gives 0.
		return getPrice() * getNumBuy();
	}

	public String getCartTag() {
		return cart_tag;
	}
	
	
	public static class list extends ArrayList<OfflineProduct> {
		
	}
	public String getProductDesc() {
		return product_desc;
	}
	
	public void setTeHui(boolean isTeHui) {
		this.isTeHui = isTeHui;
	}
	
	public boolean isTeHui() {
		return isTeHui;
	}
	
	/**
	 * Takes stock, limit and price from the argument and lowers num to the new getBuyMaxNum when
	 * it exceeds it. It then writes the resulting num back into the argument. Returns true only
	 * when it lowered num; num 6 with new stock "4" and no limit gives 4 in both objects and true.
	 */
	public boolean copy(OfflineProduct product) {
		boolean isChange = false;
		setStock(product.getStockStr());
		setBuyLimit(product.getBuyLimitStr());
		setPrice(product.getPriceStr());
		
		if (getNum() > getBuyMaxNum()) {
			setNum(getBuyMaxNum());
			//设置变更
			isChange = true;
		}
		
		// Done after the cap so both objects end with the same, possibly reduced, quantity.
		product.setNum(getNum());
		
		return isChange;
	}
	
	@Override
	public String toString() {
		return super.toString() + ", type = " + type  + ", product_name = " + product_name + ", num = " + num + ", buyLimit = " + buy_limit;
	}
}
