/*
 * Holds the home page data for one store: top banners, product groups that each carry their
 * products, the store itself, delivery support with its banner, a "more" flag and the last used
 * address. The two flag strings become booleans only by comparing them with "1".
 */
package com.welrirex.teltavia.offline.Model;

import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.OfflineAddress;

import java.util.List;

public class HomePageDetail {

	
	/**
	 * Backs getTopBannerList and setTopBannerList, despite the different name.
	 */
	private List<Banner> banner;
	private List<Group> product;
	
	private OfflineStore store; // 当前的门店信息
	
	// 门店自提的信息
	private String supportDelivery; // 1表示能送货上门、0表示不能上门
	private Banner delivery_banner; // 配送的详情广告链接
	
	private String has_much; // 1表示有更多、0表示没更多

	private OfflineAddress last_address;//上次地址

	public OfflineAddress getLastAddress() {
		return last_address;
	}

	public void setLastAddress(OfflineAddress last_address) {
		this.last_address = last_address;
	}

	public List<Banner> getTopBannerList() {
		return banner;
	}

	public void setTopBannerList(List<Banner> topBannerList) {
		this.banner = topBannerList;
	}

	public List<Group> getProductGroups() {
		return product;
	}
	
	public OfflineStore getStore() {
		return store;
	}
	
	public Banner getDeliveryBanner() {
		return delivery_banner;
	}
	
	/**
	 * True only for the exact text "1"; null, "0" or any other value gives false.
	 */
	public boolean isHasMuch() {
		return "1".equals(has_much);
	}
	
	/**
	 * Same rule as isHasMuch: only "1" means delivery to the door is supported.
	 */
	public boolean isSupportDelivery() {
		return "1".equals(supportDelivery);
	}
	
	
	/**
	 * Inner, non-static class, so each Group belongs to an enclosing HomePageDetail instance.
	 */
	public class Group {
		private String id;
		private String name;
		private String icon;
		private String photo;
		private List<OfflineProduct> products;
		
		public String getName() {
			return name;
		}
		/**
		 * 分类图片
		 * @return
		 */
		public String getPhoto() {
			return photo;
		}
		public List<OfflineProduct> getProducts() {
			return products;
		}
		/**
		 * 一级分类id
		 */
		public String getId() {
			return id;
		}

	}
	
}
