/*
 * Holds a product detail response as a Data payload and exposes it through null-guarded accessors,
 * so callers get null, 0, 0.0 or false instead of an exception when data or productInfo is
 * missing. Most outer getters delegate to Data, which reads SimpleProduct, TemplateInfo and
 * ProductAct fields and parses numeric strings through Tool. The countdown object decides
 * isSecKill and isLimitTimeBuy. getRealStock combines that with the sale's start state to choose
 * between flash-sale stock and regular stock. Nested types model promotions, share settings,
 * charts, template text and rebate-share activities.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.product.Models.ProductAct;
import com.welrirex.teltavia.product.Models.ProductCountdown;
import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;
import java.util.List;

public class ProductDetailResponse extends CacheBaseModel implements Serializable {

    private String code;
    private String msg;
    private Data data;


    public Data getData() {
        return data;
    }

    /**
     * Returns the raw productInfo object, so no parsing is applied, unlike the price and stock
     * getters.
     */
    public SimpleProduct getProduct() {
        if (data == null) {
            return null;
        }
        return data.productInfo;
    }

    public List<Spec> getProductItems() {
        if (data == null) {
            return null;
        }
        return data.productItem;
    }

    public List<Photo> getPhoto() {
        if (data == null) {
            return null;
        }
        return data.templatePhoto;
    }

    public String getShare_url() {
        if (data == null) {
            return null;
        }
        return data.shareUrl;
    }

    public List<Promotion> getActiveList() {
        if (data == null) {
            return null;
        }
        return data.promotion;
    }

    public List<Coupon> getCardActives() {
        if (data == null) {
            return null;
        }
        return data.getCardActives();
    }

    /**
     * Returns the template's mobile description after Data injects a fixed height into its html
     * tag.
     */
    public String getDiscription() {
        if (data == null) {
            return null;
        }
        return data.getDiscription();
    }

    public String getPrice() {
        if (data == null) {
            return null;
        }
        return data.getPrice();
    }

    public String getOldPrice() {
        if (data == null) {
            return null;
        }
        return data.getOldPrice();
    }

    /**
     * 0.0 is returned both when data is missing and when Data finds no productInfo. Otherwise the
     * value is parsed from the VIP price string.
     */
    public double getVipPrice() {
        if (data == null) {
            return 0.0;
        }
        return data.getVipPrice();
    }

    public String getDeliveryMsg() {
        if (data == null) {
            return null;
        }
        return data.getDeliveryMsg();
    }

    /**
     * 0 is the fallback when data is missing; otherwise Data parses productInfo.deliverType into
     * an int.
     */
    public int getDeliverType() {
        if (data == null) {
            return 0;
        }
        return data.getDeliverType();
    }

    public ProductAct getSecKill() {
        if (data == null) {
            return null;
        }
        return data.getSecKill();
    }

    public ProductCountdown getCountdown() {
        if (data == null) {
            return null;
        }
        return data.getCountdown();
    }

    /**
     * Returns regular stock only, which Data clamps to 0 when the parsed value is negative;
     * getRealStock is the accessor that can switch to flash-sale stock.
     */
    public int getStock() {
        if (data == null) {
            return 0;
        }
        return data.getStock();
    }

    /**
     * This method and the gift, points and cart-tag getters read productInfo directly instead of
     * delegating to Data, so each one checks both data and productInfo itself.
     */
    public boolean isPresent() {
        if (data != null && data.productInfo != null) {
            return data.productInfo.isPresent();
        }
        return false;
    }


    public String getGiftUrl() {
        if (data != null && data.productInfo != null) {
            return data.productInfo.getGift_url();
        }
        return null;
    }


    public int getJfInt() {
        if (data != null && data.productInfo != null) {
            return data.productInfo.getJfInt();
        }
        return 0;
    }

    public String getExpressMsg() {
        if (data == null) {
            return null;
        }
        return data.getExpressMsg();
    }


    /**
     * 是否是特价秒杀
     */
    public boolean isLimitTimeBuy() {
        // Reads the countdown object, not the sale object; with no countdown the product is
        // treated as not a limited-time buy.
        ProductCountdown countdown = getCountdown();
        if (countdown != null) {
            return countdown.isLimitTimeBuy();
        }
        return false;
    }

    /**
     * Flash-sale detection also comes from the countdown, and getRealStock relies on this check
     * before it looks at the sale object.
     */
    public boolean isSecKill() {
        ProductCountdown countdown = getCountdown();
        if (countdown != null) {
            return countdown.isSecKill();
        }
        return false;
    }

    public List<String> getCartTagList() {
        if (data != null && data.productInfo != null) {
            return data.productInfo.getCart_tag_list();
        }
        return null;
    }

    /**
     * The alert state is stored as a string in Data: isSetAlert treats "true" or "1" as set, and
     * setAlert below overwrites the string.
     */
    public boolean isSetAlert() {
        if (data == null) {
            return false;
        }
        return data.isSetAlert();
    }


    /**
     * Ignored when data is null, so a response without a payload cannot record an alert state.
     */
    public void setAlert(String alert) {
        if (data != null) {
            data.setAlert(alert);
        }
    }


    public String getVideoUrl() {
        if (data == null) {
            return null;
        }
        return data.getVideoUrl();
    }

    public PromotionShare getPromotionShare() {
        if (data == null) {
            return null;
        }
        return data.getPromotionShare();
    }



    /**
     * Returns only the first rebate-share activity. Returns null when data is missing or when
     * Tool.isEffective rejects the list.
     */
    public RebateInfo getShareActive(){
        if (data == null) {
            return null;
        }
        if(!Tool.isEffective(data.getShare_actives())){
            return null;
        }
       return data.getShare_actives().get(0);
    }


    /**
     * 获取真实库存<br/>
     * 如果是秒杀 则返回秒杀库存<br/>
     * 如果不是 则返回常规库存
     */
    public int getRealStock() {
        // Flash-sale stock is used only when the countdown reports a flash sale, data and the sale
        // object are both present, and the sale has started. For example, a started sale with
        // stock "-3" gives 0, while a sale not yet started falls back to the regular productInfo
        // stock.
        if (isSecKill()) {
            ProductAct secKill = getSecKill();
            if (data == null || secKill == null) {//秒杀时有些数据为空
                return getStock();
            }
            if (!secKill.isStart()) {//如果秒杀活动未开始 则显示常规库存
                return getStock();
            }
            int stock = Tool.parseInt(getSecKill().getStock());
            // Negative flash-sale stock is clamped to 0, the same rule Data.getStock applies to
            // regular stock.
            if (stock < 0) {
                stock = 0;
            }
            return stock;
        }
        return getStock();
    }

    public String getPresellSendTime() {
        return "";
    }

    /**
     * Raw payload fields. The outer class reads productInfo, productItem, templatePhoto, shareUrl
     * and promotion directly, and reads the rest through the getters below.
     */
    public static class Data implements Serializable {
        private SimpleProduct productInfo;

        /**
         * The flash-sale object, exposed through getSecKill rather than under its field name.
         */
        private ProductAct sale;

        private ProductCountdown countdown;
        private TemplateInfo templateInfo;
        private List<Spec> productItem;
        private List<Photo> templatePhoto;
        private List<Promotion> promotion;
        private List<Coupon> cardActives;
        private List<RebateInfo> share_actives;
        private String expressMsg;
        private String shareUrl;
        private String refundRule;
        private String sendTimeMsg;
        /**
         * Kept as a string: "true" or "1" mean the alert is set, and any other value or null means
         * it is not.
         */
        private String setAlert;
        private Charts charts;
        private String vip_rebate_txt;
        private String vip_reduce_txt;
        private String rebate_txt;
        private String poster_qr_code;

        public String getPoster_qr_code() {
            return poster_qr_code;
        }

        /**
         * The three display flags depend on which rebate texts Tool.isEffective accepts. An
         * effective vip_rebate_txt alone makes the first flag true. Without it, vip_reduce_txt
         * together with rebate_txt makes the new variant true, and vip_reduce_txt without
         * rebate_txt makes the old variant true. At most one of the three is true, and none is
         * when only rebate_txt is effective.
         */
        public boolean isShowLuxiaotianRebate() {
            return Tool.isEffective(vip_rebate_txt);
        }

        public boolean isShowNewLuxiaotian() {
            return !Tool.isEffective(vip_rebate_txt) && Tool.isEffective(vip_reduce_txt) && Tool.isEffective(rebate_txt);
        }


        public boolean isShowOldLuxiaotian() {
            return !Tool.isEffective(vip_rebate_txt) && Tool.isEffective(vip_reduce_txt) && !Tool.isEffective(rebate_txt);
        }


        public String getVip_rebate_txt() {
            return vip_rebate_txt;
        }

        public String getVip_reduce_txt() {
            return vip_reduce_txt;
        }

        public String getRebate_txt() {
            return rebate_txt;
        }

        /**
         * Only the first element of this list is exposed, through getPromotionShare.
         */
        private List<PromotionShare> promotionShare;

        public Charts getCharts() {
            return charts;
        }

        public String getRefundRule() {
            return refundRule;
        }

        public void setRefundRule(String refundRule) {
            this.refundRule = refundRule;
        }

        public List<RebateInfo> getShare_actives() {
            return share_actives;
        }

        public PromotionShare getPromotionShare() {
            if (promotionShare == null || promotionShare.isEmpty()) {
                return null;
            }
            return promotionShare.get(0);
        }


        /**
         * Injects a fixed 465px height into every "<html>" occurrence, since String.replace
         * replaces all matches; text without that tag comes back unchanged.
         */
        public String getDiscription() {
            if (templateInfo == null) {
                return null;
            }
            if (templateInfo.desc_mobile == null) {
                return null;
            }
            return templateInfo.desc_mobile.replace("<html>", "<html style=\"height: 465px;\">");
        }

        public TemplateInfo getTemplateInfo() {
            return templateInfo;
        }

        public String getVideoUrl() {
            if (templateInfo == null) {
                return null;
            }
            return templateInfo.video;
        }

        public String getPrice() {
            if (productInfo == null) {
                return null;
            }
            return productInfo.price;
        }

        public String getOldPrice() {
            if (productInfo == null) {
                return null;
            }
            return productInfo.getOld_price();
        }

        public double getVipPrice() {
            if (productInfo == null) {
                return 0.0;
            }
            // The VIP price arrives as a string and is parsed with Tool.parseDouble.
            return Tool.parseDouble(productInfo.getVip_price());
        }

        public String getDeliveryMsg() {
            return sendTimeMsg;
        }

        public int getDeliverType() {
            if (productInfo == null) {
                return 0;
            }
            return Tool.parseInt(productInfo.deliverType);
        }

        /**
         * Parses the stock string and clamps negative results to 0, e.g. "-5" gives 0 and "12"
         * gives 12.
         */
        public int getStock() {
            if (productInfo == null) {
                return 0;
            }
            int stock = Tool.parseInt(productInfo.stock);
            if (stock < 0) {
                return 0;
            }
            return stock;
        }

        public ProductAct getSecKill() {
            return sale;
        }

        public ProductCountdown getCountdown() {
            return countdown;
        }


        public String getExpressMsg() {
            return expressMsg;
        }

        public boolean isSetAlert() {
            return "true".equals(setAlert) || "1".equals(setAlert);
        }

        public void setAlert(String alert) {
            setAlert = alert;
        }

        public List<Coupon> getCardActives() {
            return cardActives;
        }


    }

    /**
     * Share settings with getters only; Data hands out just the first entry of its list.
     */
    public static class PromotionShare implements Serializable {
        String title;
        String path;
        String type;
        String userName;
        String product_id;
        String target_url;

        public String getProduct_id() {
            return product_id;
        }

        public String getPath() {
            return path;
        }


        public String getTitle() {
            return title;
        }

        public String getUserName() {
            return userName;
        }

        public String getTarget_url() {
            return target_url;
        }

        /**
         * Case-sensitive exact match, so null or "URL" both give false.
         */
        public boolean isUrl() {
            return "url".equals(type);
        }
    }

    /**
     * Only remark is readable; the class and position fields have no getters.
     */
    public static class Charts implements Serializable {
        String remark;
        String class_id;
        String class_type;
        String class_name;
        String position;

        public String getRemark() {
            return remark;
        }
    }

    /**
     * Promotion entry with read-only string fields; the nested Type interface declares the string
     * constants detail, h5 and cart.
     */
    public static class Promotion implements Serializable {
        String type;
        String title;
        String target_product_id;
        String target_url;
        String pmt_id;
        String pmt_type;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getTargetProductId() {
            return target_product_id;
        }

        public String getTargetUrl() {
            return target_url;
        }

        public String getPmtId() {
            return pmt_id;
        }

        public String getPmtType() {
            return pmt_type;
        }

        public boolean isClickable() {
            return true;
        }

        public interface Type {
            String Detail = "detail";
            String H5 = "h5";
            String Cart = "cart";
        }
    }


    /**
     * desc_mobile and video are read directly by Data, and only pro_desc has its own getter.
     */
    public static class TemplateInfo implements Serializable {

        String class_id;
        String desc_mobile;
        String pro_desc;
        String video;

        public String getPro_desc() {
            return pro_desc;
        }


    }


    /**
     * 分享返利的活动
     */
    public static class RebateInfo implements Serializable {
        /**
         * Only share_images, path, copy_info and remarks have getters, and getShareActive returns
         * the first activity in Data's list.
         */
        String path;
        String product_id;
        String giftValue;
        String giftType;
        String share_images;
        String wxapp_id;
        String id;
        String valid_day;
        String remarks;
        String copy_info;

        public String getShare_images() {
            return share_images;
        }

        public String getPath() {
            return path;
        }

        public String getCopy_info() {
            return copy_info;
        }

        public String getRemarks() {
            return remarks;
        }
    }

}
