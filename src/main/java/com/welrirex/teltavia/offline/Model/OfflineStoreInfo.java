/*
 * Holds one store's offline data (its products, store record, banners and pmt alerts), with
 * getStoreId giving callers the store's id as a string.
 */
package com.welrirex.teltavia.offline.Model;

import com.welrirex.teltavia.service.models.Banner;

import java.util.List;

public class OfflineStoreInfo {
    private List<OfflineProduct> products;
    private OfflineStore store_info;
    private List<Banner> store_banner;
    private List<OfflinePmtAlert> pmtAlerts;

    public OfflineStore getStoreInfo() {
        return store_info;
    }

    public List<Banner> getStoreBanner() {
        return store_banner;
    }

    public List<OfflineProduct> getProducts() {
        return products;
    }

    public void setProducts(List<OfflineProduct> products) {
        this.products = products;
    }

    public void setStoreInfo(OfflineStore store_info) {
        this.store_info = store_info;
    }

    /**
     * Returns "" when no store record is set; otherwise the id is concatenated onto "" so any id
     * type becomes its string form, e.g. id 42 gives "42".
     */
    public String getStoreId() {
        if (store_info == null) {
            return "";
        } else {
            return "" + store_info.getId();
        }
    }

    public void setPmtAlerts(List<OfflinePmtAlert> pmtAlerts) {
        this.pmtAlerts = pmtAlerts;
    }

    public List<OfflinePmtAlert> getPmtAlerts() {
        return pmtAlerts;
    }

    /**
     * Keeps Object's default class-and-hash text and appends only the products list; store,
     * banners and pmt alerts are left out.
     */
    @Override public String toString() {
        return super.toString() + ", products = " + products;
    }
}
