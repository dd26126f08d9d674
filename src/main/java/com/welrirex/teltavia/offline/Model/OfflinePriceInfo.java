/*
 * Wraps a price recalculation response: the refreshed cart, cart count, price-change text and
 * freight, all strings except the cart.
 */
package com.welrirex.teltavia.offline.Model;

public class OfflinePriceInfo {
	
	public OfflineCart cart;
	public String cartcount;
	public String cart_alter;
	public String cart_freight;
	
	public OfflineCart getCart() {
		return cart;
	}
	
	/**
	 * 价格变更
	 * @return
	 */
	public String getCartAlter() {
		return cart_alter;
	}
	
	public String getCartFreight() {
		return cart_freight;
	}
	
	@Override
	public String toString() {
		return super.toString() + ", cart = " + cart;
	}
	
}
