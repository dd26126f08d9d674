/*
 * Holds one product as the app moves it between lists, the cart, banners and other screens. Most
 * members are plain field accessors, but a few reads derive values: id and product_id stand in for
 * each other when one is 0, desc backs up product_desc, promotion_photo overrides photo, and
 * stock, deliverType and sub_price are parsed from text. makeProduct and toProductGroupBean
 * convert to and from the category group bean, and toBanner and makeRecommendBanner build Banner
 * objects. Java serialization keeps the whole object, while the Parcelable form keeps only a fixed
 * 13-string array. equals and hashCode walk the same field list, selection flags included.
 */
package com.welrirex.teltavia.service.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welrirex.teltavia.product.Models.ProductAct;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Product implements Serializable, Parcelable {

    /**
     * Both public fields ride in the last two parcel slots (11 and 12) and are read back by direct
     * assignment rather than through setters.
     */
    public String gift_send_id;
    public String active_type;

    private String amount;//兑换积分需要的积分数量
    private int count;
    private double price;
    private double mobile_price;
    private String mem_lv;
    private double mem_lv_price;//分享点的用户等级价格
    private boolean can_mem_buy;//分享点用户是否可以购买
    /**
     * Kept as raw text: getStock parses it, getStockStr returns it unchanged, and equals compares
     * the string, so "5" and "5.0" make unequal products.
     */
    private String stock;
    private double old_price;
    private String volume;
    private int price_id;
    /**
     * Paired with product_id, declared further down; getId and getProduct_id each fall back to the
     * other field when their own is 0.
     */
    private int id;
    private String product_name;
    private String summary;
    private String thum_photo;
    private String photo;
    private String yd;
    private String types;

    private int lack;
    private int maxgifts;
    private int parent_id;
    private String gift_photo;
    private String product_desc;
    private String over_time;
    private String curr_time;
    private String start_time;
    private String qty_limit;//最多购买数量
    private String pmt_id;
    private String desc;
    private int has_report_issue = 0;
    private String is_hidecart;
    private String vip_price;//专享价格
    private String is_app_online;
    private String middle_promotion_photo;


    /**
     * Defaults to "1", so a product reads as valid until setValid stores something other than "1"
     * or "true".
     */
    private String valid = "1";
    public String is_real_stock;
    public String store_id;
    public String warehouse;

    private int use_store; // 是否能使用门店自提（是否有门店）
    private double pc_price; // 对应pc端的价格
    private String product_no; // 产品商务编号（手持端手动录入用此扫码）
    private String sku_title; // 规格尺寸（手持端手动录入用此扫码）
    private String user_gift_id; // 实物兑换，需要用到的user_gift_id
    private ProductAct sale;
    private String deliverType;//提货类型
    private String cart_tag;//标记：加入购物车的时间戳
    private String promotion_tag;//促销信息
    private String promotion_tag_start;//促销信息-倒计时开始时间
    private String promotion_tag_end;//促销信息-倒计时结束时间
    private String promotion_photo;//促销广告图,优先显示使用

    private boolean can_show;//是否可以晒
    private boolean can_comment;//是否可以评论
    private boolean can_report = false;// 是否可以投诉


    private String show_type;
    private String middle;
    private String background;
    private ArrayList<String> cart_tag_list;
    private int setAlert = 0;// 0表示没有通知(订阅), 手动给-1

    public String jf_limit;//积分限制，不能输入大于用户拥有积分
    public String card_limit;//输入积分的时候可以输入少于这个积分
    public String op_weight;//规格
    public String store_type;


    /**
     * Separate from the cart flag isSelect below: isSelected() reads this field, which starts
     * false, while getIsSelect() reads isSelect, which starts true.
     */
    private boolean isSelected = false;

    // 以下变量购物车中要用到
    private String type = "normal";//normal:正常活动赠品  mb_gift:mb用户的赠品
    private boolean isSelect = true;//购物车选中
    private String sub_price;

    private boolean hasVipPrice = false;

    public Product() {
    }

    /**
     * Builds a product from an order line; setVolume runs twice, so the item's volume overwrites
     * its gg_name, and types is always set to "normal".
     */
    public Product(OrderDetailItem item) {
        setId(item.getProduct_id());
        setProduct_name(item.getName());
        setPhoto(item.getPhoto());
        setStore_id(item.getStore_id());
        setTypes("normal");
        setVolume(item.getGg_name());
        setCan_report(item.getCan_report_issue());
        setProduct_no(item.getProduct_no());
        setVolume(item.getVolume());

        // An item of type "mb_gift" is priced at 0; any other type keeps the item's own price.
        if (item.getType().equals("mb_gift")) {
            setPrice(0);
        } else {
            setPrice(item.getPrice());
        }
        setHas_report_issue(item.isHas_report_issue());
    }

    public void setHasVipPrice(boolean hasVipPrice) {
        this.hasVipPrice = hasVipPrice;
    }

    public boolean isHasVipPrice() {
        return hasVipPrice;
    }

    public String getWechatApp_path() {
        return wechatApp_path;
    }

    public String getWechatApp_userName() {
        return wechatApp_userName;
    }

    public String getBackground() {
        return background;
    }

    public String getMiddle() {
        return middle;
    }

    public ArrayList<String> getCart_tag_list() {
        return cart_tag_list;
    }

    public void setCart_tag_list(ArrayList<String> cart_tag_list) {
        this.cart_tag_list = cart_tag_list;
    }

    public boolean getValid() {
        // TextUtils.equals copes with null, so a null valid gives false; "1" and "true" are the
        // only accepted values.
        return TextUtils.equals("1", valid) || TextUtils.equals("true", valid);
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, decimal or non-numeric text, and the
     * catch leaves 0: "2" gives 2, while "2.0", "abc" and null all give 0.
     */
    public int getDeliverTypeInt() {
        int dInt = 0;
        try {
            dInt = Integer.parseInt(deliverType);
        } catch (NumberFormatException e) {
            // 非数字时按0处理
        }
        return dInt;
    }

    public int getSetAlert() {
        return setAlert;
    }

    public void setSetAlert(int setAlert) {
        this.setAlert = setAlert;
    }

    public boolean isSecKill() {
        // Without a sale object the answer is false; otherwise it is whatever sale.isSecKill()
        // reports.
        if (sale != null) {
            return sale.isSecKill();
        }
        return false;
    }

    public ProductAct getSale() {
        return sale;
    }

    public void setSale(ProductAct sale) {
        this.sale = sale;
    }

    public String getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    public String getPromotion_tag_end() {
        return promotion_tag_end;
    }

    public void setPromotion_tag_end(String promotion_tag_end) {
        this.promotion_tag_end = promotion_tag_end;
    }

    public String getPromotion_tag() {
        return promotion_tag;
    }

    public void setPromotion_tag(String promotion_tag) {
        this.promotion_tag = promotion_tag;
    }

    public String getPromotion_tag_start() {
        return promotion_tag_start;
    }

    public void setPromotion_tag_start(String promotion_tag_start) {
        this.promotion_tag_start = promotion_tag_start;
    }

    public String getStore_type() {
        return store_type;
    }

    public void setStore_type(String store_type) {
        this.store_type = store_type;
    }

    public String getIs_real_stock() {
        return is_real_stock;
    }

    public void setIs_real_stock(String is_real_stock) {
        this.is_real_stock = is_real_stock;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getJf_limit() {
        return jf_limit;
    }

    public void setJf_limit(String jf_limit) {
        this.jf_limit = jf_limit;
    }

    public String getCard_limit() {
        return card_limit;
    }

    public void setCard_limit(String card_limit) {
        this.card_limit = card_limit;
    }

    public String getOp_weight() {
        return op_weight;
    }

    public void setOp_weight(String op_weight) {
        this.op_weight = op_weight;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getSku_title() {
        return sku_title;
    }

    public void setSku_title(String sku_title) {
        this.sku_title = sku_title;
    }

    public String getUser_gift_id() {
        return user_gift_id;
    }

    public void setUser_gift_id(String user_gift_id) {
        this.user_gift_id = user_gift_id;
    }


    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCart_tag() {
        return cart_tag;
    }

    public void setCart_tag(String cart_tag) {
        this.cart_tag = cart_tag;
    }

    public int getProduct_id() {
        // Uses id when product_id is 0: id 12 with product_id 0 gives 12, and both 0 give 0.
        return product_id == 0 ? id : product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int isHas_report_issue() {
        return has_report_issue;
    }

    public void setHas_report_issue(int has_report_issue) {
        this.has_report_issue = has_report_issue;
    }

    public String getProduct_desc() {
        // Both null and empty fall through to desc, so setProduct_desc("") exposes desc.
        if (product_desc == null || product_desc.isEmpty()) {
            return desc;
        }
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    private int product_id;

    public String getGg_name() {
        return gg_name;
    }

    public void setGg_name(String gg_name) {
        this.gg_name = gg_name;
    }

    private String gg_name;


    public String getProduct_no() {
        return product_no;
    }


    public void setProduct_no(String product_no) {
        this.product_no = product_no;
    }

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

    public String getMem_lv() {
        return mem_lv;
    }

    public void setMem_lv(String mem_lv) {
        this.mem_lv = mem_lv;
    }

    public double getMem_lv_price() {
        return mem_lv_price;
    }

    public void setMem_lv_price(double mem_lv_price) {
        this.mem_lv_price = mem_lv_price;
    }

    public boolean getCan_mem_buy() {
        return can_mem_buy;
    }

    public void setCan_mem_buy(boolean can_mem_buy) {
        this.can_mem_buy = can_mem_buy;
    }

    public int getStock() {
        // The text goes through Tool.parseDouble and the int cast truncates toward zero, so a
        // parsed 3.7 becomes 3 and -0.5 becomes 0.
        return (int) Tool.parseDouble(stock);
    }

    public void setStock(int stock) {
        // Stored as decimal text, e.g. 5 becomes "5", which getStockStr then returns.
        this.stock = stock + "";
    }

    public String getStockStr() {
        return stock;
    }


    public double getOld_price() {
        return old_price;
    }

    public void setOld_price(double old_price) {
        this.old_price = old_price;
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

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getThum_photo() {
        return thum_photo;
    }

    public void setThum_photo(String thum_photo) {
        this.thum_photo = thum_photo;
    }

    public String getPhoto() {
        // promotion_photo wins whenever Tool.isEffective accepts it, so setPhoto changes only the
        // fallback while a promotion photo is present.
        if (Tool.isEffective(promotion_photo)) {
            return promotion_photo;
        }
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getId() {
        // Mirror of getProduct_id: a product built by makeProduct has only product_id filled, yet
        // still reports that value here.
        return id == 0 ? product_id : id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getYd() {
        return yd;
    }

    public void setYd(String yd) {
        this.yd = yd;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public int getLack() {
        return lack;
    }

    public void setLack(int lack) {
        this.lack = lack;
    }

    public int getMaxgifts() {
        return maxgifts;
    }

    public void setMaxgifts(int maxgifts) {
        this.maxgifts = maxgifts;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getGift_photo() {
        return gift_photo;
    }

    public void setGift_photo(String gift_photo) {
        this.gift_photo = gift_photo;
    }

    public int getUse_store() {
        return use_store;
    }

    public void setUse_store(int use_store) {
        this.use_store = use_store;
    }

    public double getPc_price() {
        return pc_price;
    }

    public void setPc_price(double pc_price) {
        this.pc_price = pc_price;
    }

    public boolean isCan_show() {
        return can_show;
    }

    public void setCan_show(boolean can_show) {
        this.can_show = can_show;
    }

    public boolean isCan_comment() {
        return can_comment;
    }

    public void setCan_comment(boolean can_comment) {
        this.can_comment = can_comment;
    }

    public boolean isCan_report() {
        return can_report;
    }

    public void setCan_report(boolean can_report) {
        this.can_report = can_report;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getOver_time() {
        return over_time;
    }

    public void setOver_time(String over_time) {
        this.over_time = over_time;
    }

    public String getCurr_time() {
        return curr_time;
    }

    public void setCurr_time(String curr_time) {
        this.curr_time = curr_time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getQty_limit() {
        return qty_limit;
    }

    public void setQty_limit(String qty_limit) {
        this.qty_limit = qty_limit;
    }

    public String getPmt_id() {
        return pmt_id;
    }

    public void setPmt_id(String pmt_id) {
        this.pmt_id = pmt_id;
    }

    public String getIs_hidecart() {
        return is_hidecart;
    }

    public void setIs_hidecart(String is_hidecart) {
        this.is_hidecart = is_hidecart;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getSub_price() {
        return sub_price;
    }

    public double getSubPrice() {
        // Numeric view of sub_price through Tool.parseDouble; getSub_price returns the untouched
        // string.
        return Tool.parseDouble(sub_price);
    }

    public void setSub_price(String sub_price) {
        this.sub_price = sub_price;
    }

    public boolean isAppOnline() {
        // Only the exact string "1" counts, so null, "true" and "0" all give false.
        return "1".equals(is_app_online);
    }

    public String getPhoto_whitebg() {
        // Unlike getPhoto, this consults middle_promotion_photo and falls back to the plain photo
        // field, never to promotion_photo.
        if (!Tool.isEffective(middle_promotion_photo)) {
            return photo;
        } else {
            return middle_promotion_photo;
        }
    }

    public String getShow_type() {
        return show_type;
    }

    public ArrayList<String> getTag_list() {
        return tag_list;
    }

    /**
     * Fills product_id, not id; getId() still returns the value through its fallback. The group
     * bean's promotion photo goes to promotion_photo, so getPhoto() falls back to the plain photo
     * when it is missing. vip_price is set twice with the same value.
     */
    public static Product makeProduct(CategoryThirdLevel.DataBean.ProductGroupBean productGroupBean) {
        Product product = new Product();
        product.setProduct_id(Tool.parseInt(productGroupBean.getId()));
        product.setPhoto(productGroupBean.getPhoto());
        product.setPrice(Tool.parseDouble(productGroupBean.getPrice()));
        product.setVip_price(productGroupBean.getVip_price());
        product.setVolume(productGroupBean.getVolume());
        product.setSale(productGroupBean.getSale());
        product.setCart_tag_list(productGroupBean.getCart_tag_list());
        // promotion_photo has no setter, so it is assigned directly; getPhoto will prefer it
        // whenever Tool.isEffective accepts it.
        product.promotion_photo = productGroupBean.getPromotion_photo();
        product.setProduct_name(productGroupBean.getProduct_name());
        product.setProduct_desc(productGroupBean.getProduct_desc());
        product.setDeliverType(productGroupBean.getDeliverType());
        product.setVip_price(productGroupBean.getVip_price());
        // The bean's integer stock is stored as text through setStock, e.g. 8 becomes "8".
        product.setStock(productGroupBean.getStockInt());
        product.setTypes("normal");
        product.setStore_id(productGroupBean.getStore_id());
        product.setShow_type(productGroupBean.getShow_type());
        return product;
    }

    /**
     * Reverses makeProduct. The id comes from getProduct_id, and both photo slots receive
     * getPhoto(), so an effective promotion photo fills both. Stock returns through getStock, so
     * stored text "3.7" comes back as "3". promotion_tag is copied here, although makeProduct does
     * not read it back.
     */
    public CategoryThirdLevel.DataBean.ProductGroupBean toProductGroupBean() {
        CategoryThirdLevel.DataBean.ProductGroupBean productGroupBean = new CategoryThirdLevel.DataBean.ProductGroupBean();
        productGroupBean.setId(this.getProduct_id() + "");
        productGroupBean.setPhoto(this.getPhoto());
        productGroupBean.setPrice(this.getPrice() + "");
        productGroupBean.setVip_price(this.getVip_price());
        productGroupBean.setVolume(this.getVolume());
        productGroupBean.setSale(this.getSale());
        productGroupBean.setCart_tag_list(this.getCart_tag_list());
        productGroupBean.setPromotion_photo(this.getPhoto());
        productGroupBean.setProduct_name(this.getProduct_name());
        productGroupBean.setProduct_desc(this.getProduct_desc());
        productGroupBean.setPromotion_tag(this.getPromotion_tag());
        productGroupBean.setDeliverType(this.getDeliverType());
        productGroupBean.setVip_price(this.getVip_price());
        productGroupBean.setStock(this.getStock() + "");
        productGroupBean.setStore_id(this.getStore_id());
        productGroupBean.setShow_type(this.getShow_type());
        return productGroupBean;
    }

    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            Product product = new Product();
            // The length must match the array built in writeToParcel, and slots are read by
            // position, so the two lists have to change together.
            String[] strs = new String[13];
            source.readStringArray(strs);
            // Any exception is printed and swallowed, so the product keeps whatever the setters
            // stored before the failure; fields outside the array always keep their defaults.
            try {
                // Slot 0 carries the sender's getProduct_id(), which lands in id; on the copy,
                // getProduct_id() then returns it through its fallback to id.
                product.setId(Tool.parseInt(strs[0]));
                product.setCount(Tool.parseInt(strs[1]));
                product.setPhoto(strs[2]);
                product.setStock(Tool.parseInt(strs[3]));
                product.setPrice(Tool.parseDouble(strs[4]));
                product.setOld_price(Tool.parseDouble(strs[5]));
                product.setPrice_id(Tool.parseInt(strs[6]));
                product.setVolume(strs[7]);
                product.setProduct_no(strs[8]);
                product.setProduct_desc(strs[9]);
                product.setPmt_id(strs[10]);
                product.active_type = strs[11];
                product.gift_send_id = strs[12];
            } catch (Exception e) {
                e.printStackTrace();
            }
            return product;
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here fixes the slot indexes used by createFromParcel. Raw fields are written,
        // so a description held only in desc and a promotion_photo are not carried. Numbers become
        // decimal text, e.g. price 12.5 becomes "12.5".
        String art[] = {getProduct_id() + "", count + "", photo,
                stock + "", price + "", old_price
                + "", price_id + "", volume, product_no, product_desc, pmt_id, active_type, gift_send_id};
        dest.writeStringArray(art);
    }


    /**
     * 推荐类型
     */
    public interface RecommendType {
        // 热销
        public static final String Product = "product";
        // 您可能感兴趣
        public static final String Search = "search";
        // 您购买的商品
        public static final String Buyed = "buyed";
        // 大图
        public static final String Banner = "banner";
    }


    /**
     * A concrete, non-generic subclass that gives lists of products their own named type.
     */
    public static class List extends ArrayList<Product> {
    }

    @Override
    @NonNull
    public String toString() {
        String str = "[";
        // This is Object's form, the class name plus the hex of the overridden hashCode, so the
        // text changes whenever any hashed field changes.
        str += super.toString();
        str += ", getProduct_name:" + getProduct_name();
        str += ", getShow_type:" + getShow_type();
        str += "]";
        return str;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals a plain Product.
        if (o == null || getClass() != o.getClass()) return false;

        Product product = (Product) o;

        // The raw id and product_id are compared, not getId(): id 5 with product_id 0 and id 0
        // with product_id 5 are unequal, though getId() returns 5 for both. Image URLs pass
        // through MyStringUtil.getUrlNoDomain on both sides, just as in hashCode, so equal objects
        // still hash alike. sale and cart_tag_list are compared through their own equals.
        return new EqualsBuilder()
                .append(product_id, product.product_id)
                .append(count, product.count)
                .append(price, product.price)
                .append(mobile_price, product.mobile_price)
                .append(mem_lv_price, product.mem_lv_price)
                .append(can_mem_buy, product.can_mem_buy)
                .append(old_price, product.old_price)
                .append(price_id, product.price_id)
                .append(id, product.id)
                .append(lack, product.lack)
                .append(maxgifts, product.maxgifts)
                .append(parent_id, product.parent_id)
                .append(use_store, product.use_store)
                .append(pc_price, product.pc_price)
                .append(can_show, product.can_show)
                .append(can_comment, product.can_comment)
                .append(can_report, product.can_report)
                .append(has_report_issue, product.has_report_issue)
                .append(isSelected, product.isSelected)
                .append(setAlert, product.setAlert)
                .append(isSelect, product.isSelect)
                .append(hasVipPrice, product.hasVipPrice)
                .append(gift_send_id, product.gift_send_id)
                .append(active_type, product.active_type)
                .append(store_id, product.store_id)
                .append(op_weight, product.op_weight)
                .append(card_limit, product.card_limit)
                .append(jf_limit, product.jf_limit)
                .append(is_real_stock, product.is_real_stock)
                .append(warehouse, product.warehouse)
                .append(store_type, product.store_type)
                .append(cart_tag, product.cart_tag)
                .append(amount, product.amount)
                .append(mem_lv, product.mem_lv)
                .append(stock, product.stock)
                .append(volume, product.volume)
                .append(product_name, product.product_name)
                .append(summary, product.summary)
                .append(MyStringUtil.getUrlNoDomain(thum_photo), MyStringUtil.getUrlNoDomain(product.thum_photo))
                .append(MyStringUtil.getUrlNoDomain(photo), MyStringUtil.getUrlNoDomain(product.photo))
                .append(MyStringUtil.getUrlNoDomain(promotion_photo), MyStringUtil.getUrlNoDomain(product.promotion_photo))
                .append(yd, product.yd)
                .append(types, product.types)
                .append(MyStringUtil.getUrlNoDomain(gift_photo), MyStringUtil.getUrlNoDomain(product.gift_photo))
                .append(start_time, product.start_time)
                .append(over_time, product.over_time)
                .append(curr_time, product.curr_time)
                .append(product_no, product.product_no)
                .append(gg_name, product.gg_name)
                .append(qty_limit, product.qty_limit)
                .append(pmt_id, product.pmt_id)
                .append(product_desc, product.product_desc)
                .append(desc, product.desc)
                .append(is_hidecart, product.is_hidecart)
                .append(user_gift_id, product.user_gift_id)
                .append(sku_title, product.sku_title)
                .append(type, product.type)
                .append(deliverType, product.deliverType)
                .append(promotion_tag, product.promotion_tag)
                .append(cart_tag_list, product.cart_tag_list)
                .append(promotion_tag_start, product.promotion_tag_start)
                .append(promotion_tag_end, product.promotion_tag_end)
                .append(sale, product.sale)
                .append(is_app_online, product.is_app_online)
                .append(middle_promotion_photo, product.middle_promotion_photo)
                .append(valid, product.valid)
                .append(middle, product.middle)
                .append(vip_price, product.vip_price)
                .append(sub_price, product.sub_price)
                .append(show_type, product.show_type)
                .append(background, product.background)
                .append(tag_list, product.tag_list)
                .append(target_type, product.target_type)
                .append(target_url, product.target_url)
                .append(target_id, product.target_id)
                .append(need_navigation_bar, product.need_navigation_bar)
                .append(wechatApp_path, product.wechatApp_path)
                .append(wechatApp_userName, product.wechatApp_userName)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // 17 and 37 are the seed and multiplier, and HashCodeBuilder needs both to be odd. All
        // hashed fields are mutable, so changing one, such as isSelect, after a product goes into
        // a HashSet or becomes a HashMap key leaves it filed under the old hash.
        return new HashCodeBuilder(17, 37)
                .append(gift_send_id)
                .append(active_type)
                .append(store_id)
                .append(op_weight)
                .append(card_limit)
                .append(jf_limit)
                .append(is_real_stock)
                .append(warehouse)
                .append(store_type)
                .append(cart_tag)
                .append(product_id)
                .append(count)
                .append(price)
                .append(amount)
                .append(mobile_price)
                .append(mem_lv)
                .append(mem_lv_price)
                .append(can_mem_buy)
                .append(stock)
                .append(old_price)
                .append(volume)
                .append(price_id)
                .append(product_name)
                .append(summary)
                .append(MyStringUtil.getUrlNoDomain(thum_photo))
                .append(MyStringUtil.getUrlNoDomain(photo))
                .append(MyStringUtil.getUrlNoDomain(promotion_photo))
                .append(id)
                .append(yd)
                .append(types)
                .append(lack)
                .append(maxgifts)
                .append(parent_id)
                .append(MyStringUtil.getUrlNoDomain(gift_photo))
                .append(use_store)
                .append(pc_price)
                .append(can_show)
                .append(can_comment)
                .append(can_report)
                .append(has_report_issue)
                .append(start_time)
                .append(over_time)
                .append(curr_time)
                .append(product_no)
                .append(gg_name)
                .append(qty_limit)
                .append(pmt_id)
                .append(product_desc)
                .append(desc)
                .append(is_hidecart)
                .append(user_gift_id)
                .append(sku_title)
                .append(type)
                .append(isSelected)
                .append(deliverType)
                .append(promotion_tag)
                .append(cart_tag_list)
                .append(promotion_tag_start)
                .append(promotion_tag_end)
                .append(sale)
                .append(setAlert)
                .append(is_app_online)
                .append(middle_promotion_photo)
                .append(isSelect)
                .append(valid)
                .append(middle)
                .append(vip_price)
                .append(sub_price)
                .append(show_type)
                .append(background)
                .append(tag_list)
                .append(target_type)
                .append(target_url)
                .append(target_id)
                .append(need_navigation_bar)
                .append(wechatApp_path)
                .append(wechatApp_userName)
                .append(hasVipPrice)
                .toHashCode();
    }


    public Banner toBanner() {
        // Builds a type-1 banner aimed at getProduct_id(). Photo and subtitle go through getPhoto
        // and getProduct_desc, so their fallbacks apply here too.
        Banner banner = new Banner();
        banner.setType(1);
        banner.setTarget_id(this.getProduct_id() + "");
        banner.setTitle(this.getProduct_name());
        banner.setBanner_tag(this.getPromotion_tag());
        banner.setVolume(this.getVolume());
        banner.setPhoto(this.getPhoto());
        banner.setPrice(this.getPrice());
        banner.setVip_price(this.getVip_price());
        banner.setSubtitle(this.getProduct_desc());
        banner.setStore_id(this.getStore_id());

        banner.setDeliverType(this.getDeliverType());
        banner.setCart_tag_list(this.getCart_tag_list());
        return banner;
    }

    private ArrayList<String> tag_list;
    /**
     * 推荐位跳转及启动微信小程序要用到的变量
     */
    private String target_type,
            target_url,
            target_id,
            need_navigation_bar,
            wechatApp_path,
            wechatApp_userName;

    public Banner makeRecommendBanner() {
        // Copies only the jump targets and the WeChat mini-program path and user name; title,
        // photo and price are left unset.
        Banner banner = new Banner();
        banner.setTarget_id(target_id);
        banner.setTarget_type(target_type);
        banner.setTarget_url(target_url);
        banner.setNeed_navigation_bar(need_navigation_bar);
        banner.setWechatApp_path(wechatApp_path);
        banner.setWechatApp_userName(wechatApp_userName);
        return banner;
    }
}
