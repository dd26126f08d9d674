/*
 * Holds a cart response: money totals as strings, store groups with their items and gifts, and
 * promotion alerts. getProducts turns the groups into OfflineStoreInfo entries, converting each
 * OfflineProduct2 into an OfflineProduct. getStoreItemsProductNum counts item entries across all
 * groups.
 */
package com.welrirex.teltavia.offline.Model;

import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class OfflineCart {
	
	public String total_amount; //商品总价格
	public String pmt_total; //优惠合计
	public String goods_amount; //应付款
	public String goods_cost; //付款
	public String cost_freight; //运费
	public String pmt_goods; //省
	
	public List<StoreGroup> items;
	public List<OfflinePmtAlert> pmt_alert;
	
	public List<StoreGroup> getStoreGroupItems() {
		return items;
	}
	
	public double getTotalAmount() {
		return Tool.parseDouble(total_amount);
	}
	
	
	/**
	 * Inner class, so each group belongs to an OfflineCart instance.
	 */
	public class StoreGroup {
		
		public String store_id;
		public String store_name;
		public List<OfflineProduct2> store_items;
		public List<OfflineProduct2> gift_itmes;
		
		/**
		 * Counts entries in store_items, not their quantities; null gives 0.
		 */
		public int getStoreItemsProduct() {
			if (store_items == null)
				return 0;
			return store_items.size();
		}
		
		@Override
		public String toString() {
			return super.toString() + ", store_id = " + store_id + ", store_name = " + store_name;
		}
	}
	
	
	/**
	 * A group with an effective store_name becomes a store entry holding its store_items, added in
	 * order. A group without a name is treated as the gift group and held back to be appended
	 * last. Only the last such group is kept. Groups [S1, gifts, S2] give [S1, S2, gifts].
	 */
	public List<OfflineStoreInfo> getProducts() {
		List<OfflineStoreInfo> ret = new ArrayList<OfflineStoreInfo>();
		
		if (items != null) {
			OfflineStoreInfo last = null;
			for (StoreGroup storeGroup : items) {
				OfflineStoreInfo groupInfo = new OfflineStoreInfo();
				OfflineStore store = new OfflineStore();
				groupInfo.setStoreInfo(store);
				List<OfflineProduct> productList = new ArrayList<OfflineProduct>();
				groupInfo.setProducts(productList);
				
				// The id is copied before the branch, so a gift group keeps its id when one is
				// present.
				store.id = storeGroup.store_id;
				
				if (Tool.isEffective(storeGroup.store_name)) {
					store.name = storeGroup.store_name;
					
					//add商品
					if (storeGroup.store_items != null && !storeGroup.store_items.isEmpty()) {
						for (OfflineProduct2 product2 : storeGroup.store_items) {
							OfflineProduct product = new OfflineProduct(product2);
							productList.add(product);
						}
					}
					ret.add(groupInfo);
					
				}else {
					//礼品
					if (!Tool.isEffective(store.id))
						store.id = "-1";
					
					store.name = "礼品";
					if (storeGroup.gift_itmes != null && !storeGroup.gift_itmes.isEmpty()) {
						for (OfflineProduct2 product2 : storeGroup.gift_itmes) {
							OfflineProduct product = new OfflineProduct(product2);
							productList.add(product);
						}
					}
					
					last = groupInfo;
				}
				
			}
			
			// Adding at index ret.size() appends the gift group after every store.
			if (last != null)
				ret.add(ret.size(), last);
		}
		
		return ret;
	}
	

	/**
	 * 获取购物车商家商品的数量
	 * @return
	 */
	public int getStoreItemsProductNum() {
		int ret = 0;
		
		if (items != null) {
			for (OfflineCart.StoreGroup item : items) {
				ret += item.getStoreItemsProduct();
			}
		}
		
		return ret;
	}
	
	@Override
	public String toString() {
		return super.toString() +  ", items = " + items;
	}
	
}
