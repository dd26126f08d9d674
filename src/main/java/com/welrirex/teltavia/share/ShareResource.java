/*
 * Holds the data for one share action: texts, links, mini-program fields, and an optional product
 * and countdown. It is Serializable, so it can travel through fragment arguments. Setters return
 * the same instance so calls can be chained. The share key is either set directly or derived
 * lazily from the comma-separated share type, and the title and content getters fill in empty
 * text.
 */
package com.welrirex.teltavia.share;

import android.text.TextUtils;

import com.welrirex.teltavia.product.Models.ProductCountdown;
import com.welrirex.teltavia.service.models.SimpleProduct;

import java.io.Serializable;

public class ShareResource implements Serializable{

    /**
     * -1 marks the key as not yet known; getShareKey derives and stores it on first read.
     */
    private int shareKey = -1;
    private String shareType;
    private String title;
    private String content;
    private String imageUrl;
    private String targetUrl;
    private String userName;
    private String path;
    private String webpageUrl;
    private String miniQrUrl;
    private SimpleProduct product;
    private ProductCountdown productCountdown;


    public ShareResource() {
        super();
    }

    public ShareResource(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.targetUrl = url;
        this.imageUrl = imageUrl;
    }

    public ShareResource setProduct(SimpleProduct product) {
        this.product = product;
        return this;
    }

    public ShareResource setProductCountdown(ProductCountdown productCountdown){
        this.productCountdown = productCountdown;
        return this;
    }

    public ShareResource setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareResource setContent(String content) {
        this.content = content;
        return this;
    }

    public ShareResource setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareResource setTargetUrl(String url) {
        this.targetUrl = url;
        return this;
    }

    public ShareResource setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public ShareResource setPath(String path) {
        this.path = path;
        return this;
    }

    public ShareResource setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
        return this;
    }

    public ShareResource setMiniQrUrl(String miniQrUrl) {
        this.miniQrUrl = miniQrUrl;
        return this;
    }

    public ShareResource setShareType(String shareType) {
        this.shareType = shareType;
        return this;
    }

    public ShareResource setShareKey(int shareKey) {
        this.shareKey = shareKey;
        return this;
    }

    public String getShareType() {
        return shareType;
    }

    public int getShareKey() {
        // Once any value other than -1 is stored, later setShareType calls no longer change the
        // result unless setShareKey(-1) is called first. A derived value is never -1, so the
        // derivation runs at most once.
        if (shareKey != -1){
            return shareKey;
        }
        this.shareKey = getShareKeyByShareType(shareType);
        return shareKey;
    }

    // Maps comma-separated share type codes to platform flag bits; no types means the default set
    public static int getShareKeyByShareType(String shareType) {
        int shareKey = 0;
        // A null or empty type gives 63, the same value openShare() passes when no key is given.
        if (shareType == null || shareType.isEmpty()){
            return  63;
        }
        // Each code ORs in its own bit, so duplicates change nothing: "0,2" gives 0x10|8 = 24, and
        // "0,0" gives 16. Codes not listed, such as "6", and codes with spaces, such as " 1" from
        // "0, 1", add nothing. A string made only of such codes yields 0.
        String types[] = shareType.split(",");
        for (int i = 0; i < types.length; i++) {
            switch (types[i]){
                case "0":
                    shareKey = shareKey | 0x10;
                    break;
                case "1":
                    shareKey = shareKey | 0x20;
                    break;
                case "2":
                    shareKey = shareKey | 8;
                    break;
                case "3":
                    shareKey = shareKey | 4;
                    break;
                case "4":
                    shareKey = shareKey | 0x40;
                    break;
                case "5":
                    shareKey = shareKey | 0x80;
                    break;
                case "7":
                    shareKey = shareKey | 0x100;
                    break;
                default:
                    break;
            }
        }
        return shareKey;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public String getTitle() {
        // An empty or null title falls back to the raw content field, so this can still return
        // null when both are null.
        return TextUtils.isEmpty(title)?content:title;
    }

    public String getContent() {
        // Never returns null: empty or null content becomes "".
        return TextUtils.isEmpty(content) ? "" : content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }

    public String getMiniQrUrl() {
        return miniQrUrl;
    }

    public SimpleProduct getProduct() {
        return product;
    }

    public ProductCountdown getProductCountdown() {
        return productCountdown;
    }
}
