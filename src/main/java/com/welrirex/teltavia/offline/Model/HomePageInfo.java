/*
 * Holds the store-listing home page payload: stores, middle and top banners, first-level
 * categories, the last address and two "1"/"0" flags. isHasStore answers whether a given store id
 * appears in the loaded store list.
 */
package com.welrirex.teltavia.offline.Model;

import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.OfflineAddress;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

public class HomePageInfo {

	private List<OfflineStoreInfo> store; // 门店列表
	
	private List<Banner> banner; // 首页中间广告
	private List<OfflineProductType> product_type; // 一级分类
	private List<Banner> base_banner; // 首页顶部广告
	
	private OfflineAddress last_address;
	
	private String has_much;
	private String no_building;

	public OfflineAddress getLastAddress() {
		return last_address;
	}

	public void setLastAddress(OfflineAddress lastAddress) {
		this.last_address = lastAddress;
	}

	public List<OfflineStoreInfo> getStoreList() {
		return store;
	}

	public void setStoreList(List<OfflineStoreInfo> storeList) {
		this.store = storeList;
	}

	public List<Banner> getBannerList() {
		return banner;
	}

	public void setBannerList(List<Banner> bannerList) {
		this.banner = bannerList;
	}

	public List<OfflineProductType> getProductTypeList() {
		return product_type;
	}

	public List<Banner> getTopBannerList() {
		return base_banner;
	}

	public void setTopBannerList(List<Banner> topBannerList) {
		this.base_banner = topBannerList;
	}
	
	public boolean isHasMuch() {
		return "1".equals(has_much);
	}
	
	/**
	 * Reads no_building and is true only when it is exactly "1".
	 */
	public boolean isHistory() {
		return "1".equals(no_building);
	}
	
	/**
	 * Returns false for a null or empty store list, or when Tool.isEffective rejects the id.
	 * Otherwise it scans the stores in order and stops at the first equal id. With ids ["3","7"],
	 * "7" gives true and "8" gives false.
	 */
	public boolean isHasStore(String storeId) {
		if (store == null || store.isEmpty() ||!Tool.isEffective(storeId))
			return false;
		
		
		for (OfflineStoreInfo storeInfo : store) {
			// The argument, already checked, is the receiver, so a store whose getStoreId is null
			// simply fails to match.
			if (storeId.equals(storeInfo.getStoreId())) {
				return true;
			}
		}
		
		return false;
	}
	
}
