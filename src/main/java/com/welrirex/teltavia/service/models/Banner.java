/*
 * Models one promotional slot from the home page or a category product list, such as a carousel
 * image, an ad image or a product tile, as string fields as parsed. Typed getters parse numbers
 * and "1" flags and fall back between paired fields: target_type and type, photo and image,
 * target_url and page_url. Instances travel between Android components as Parcelables, and
 * writeToParcel and CREATOR must handle the same subset of fields in the same order. The nested
 * Share holds sharing data and is parcelled inside a Banner. Report holds a shared-user entry.
 * makeMore, makeBanner and toProduct convert between Banner, Product and a "more" placeholder.
 */
package com.welrirex.teltavia.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 通过首页 或者 分类获取 得到的 产品 列表里的
 * 首页上面的滚动 图片
 * 产品列表的广告图
 *
 */
public class Banner extends CacheBaseModel implements Parcelable{
    /**
     * Read by getPhoto, getImage and getPhoto_new as one of two image sources; no setter in this
     * class writes it, because setPhoto writes image instead.
     */
    private String photo;

    /**
     * String-encoded numeric type; when it is non-null, getType parses it ahead of type, and
     * setType writes here rather than to type.
     */
    private String target_type;
    private String target_url;
    /**
     * "1" means a navigation bar is wanted, as isNeedNavigationBar checks; any other value,
     * including null, means it is not.
     */
    private String need_navigation_bar;
    private String banner_id;
    private String id;
    private String number;
    private String desc;
    private String default_sort;
    private String type;
    private String price;
    private String vip_price;
    private String subtitle;
    private String target_id;
    private String title;
    private String position;
    /**
     * Only a fallback: getPhoto_new returns it only when photo is null or empty.
     */
    private String photo_new;

    //分享 数据
    public static class Share implements Parcelable{
        //标识 是否需要 显示 分享 按钮
        //1  需要    非1, 不需要
        private String is_share;

        public String share_icon;

        public String share_text;

        public String share_url;

        public String share_type;

        /**
         * The constant-first comparison means a null is_share yields false instead of throwing.
         */
        public boolean isShare(){
            return "1".equals(is_share);
        }

        public static final Creator<Share> CREATOR = new Creator<Share>() {
            @Override
            public Share createFromParcel(final Parcel in) {
                Share share = new Share();
                String[] data = new String[5];
                in.readStringArray(data);
                try {
                    share.is_share  = data[0];
                    share.share_icon = data[1];
                    share.share_text = data[2];
                    share.share_url = data[3];
                    share.share_type = data[4];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return share;
            }

            @Override
            public Share[] newArray(final int size) {
                return new Share[size];
            }
        };

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            String[] data = new String[5];
            data[0] = is_share;
            data[1] = share_icon;
            data[2] = share_text;
            data[3] = share_url;
            data[4] = share_type;
            dest.writeStringArray(data);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Compares all five fields, and hashCode hashes the same five, so equal shares hash
         * equally.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Share share = (Share) o;

            return new org.apache.commons.lang3.builder.EqualsBuilder()
                    .append(is_share, share.is_share)
                    .append(share_icon, share.share_icon)
                    .append(share_text, share.share_text)
                    .append(share_url, share.share_url)
                    .append(share_type, share.share_type)
                    .isEquals();
        }

        @Override
        public int hashCode() {
            return new org.apache.commons.lang3.builder.HashCodeBuilder(17, 37)
                    .append(is_share)
                    .append(share_icon)
                    .append(share_text)
                    .append(share_url)
                    .append(share_type)
                    .toHashCode();
        }

        @NonNull
        @Override
        public String toString() {
            // Starts from Object.toString, which gives the class name and identity hash, then
            // appends only the share type and the URL.
            return super.toString() //
                    +"[share_type:"+share_type+"]" +//
                    "[share_url:"+share_url+"]";
        }
    }

    /**
     * Takes part in equals and hashCode but is not written to the parcel, so it comes back null
     * after a parcel round trip.
     */
    private Report bestReport;//最有分享用户

    /**
     * Shared mutable list: getCat_tag_list(int) truncates it in place, so every later reader,
     * including toProduct, sees the shorter list.
     */
    private List<String> cart_tag_list;

    public void setCart_tag_list(List<String> cart_tag_list) {
        this.cart_tag_list = cart_tag_list;

    }

    /**
     * Prefers photo. For example, photo "" with photo_new "a.jpg" gives "a.jpg", while photo
     * "b.jpg" gives "b.jpg" whatever photo_new holds.
     */
    public String getPhoto_new() {
        if(photo==null||"".equals(photo)){
        return photo_new;
    }else{
        return photo;
    }
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * 主图的url
     */
    private String image;

    private String start_time;
    private String end_time;

    /**
     * Builds a placeholder "more" entry that keeps only navigation data from another banner. It
     * copies the type (re-encoded into target_type), the page URL as resolved by getPageUrl and
     * stored into target_url, the store id, the navigation-bar flag and the same Share instance,
     * then sets is_more to "1". Images, titles and prices stay null.
     */
    public static Banner makeMore(Banner another){
        Banner bean = new Banner();

        bean.setType(another.getType());
        bean.setPage_url(another.getPageUrl());
        bean.setStore_id(another.getStoreId());
        bean.share = another.getShare();
        bean.setNeed_navigation_bar(another.getNeedNavigationBar());

        bean.setIsMore(true);

        return bean;
    }

    /**
     * Converts a Product into a minimal banner. The product type is parsed to an int and stored in
     * target_type, its photo goes into image through setPhoto, and price, VIP price and volume are
     * copied; all other fields stay null.
     */
    public static Banner makeBanner(Product another){
        Banner bean = new Banner();

        bean.setType(Tool.parseInt(another.getType()));

        bean.setPhoto(another.getPhoto());
        bean.setPrice(another.getPrice());//非会员价

        bean.setVip_price(another.getVip_price());

        bean.setVolume(another.getVolume());

        return bean;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public String getDefaultSort() {
        return default_sort;
    }

    public Banner(){}

    /**
     * Rebuilds a banner from exactly the sequence writeToParcel emits. Each readString consumes
     * the next value, so inserting or reordering a field on one side only would shift every later
     * field. Fields not read here, such as photo, id, type, page_url and desc, come back null.
     */
    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(final Parcel in) {
            Banner bean = new Banner();
            try {
                bean.image = in.readString();
                bean.target_type= in.readString();

                bean.subtitle  = in.readString();
                bean.title = in.readString();
                bean.target_id = in.readString();

                bean.target_url = in.readString();

                bean.banner_ad_id = in.readString();
                bean.store_id = in.readString();
                bean.is_more = in.readString();
                bean.need_navigation_bar = in.readString();
                bean.banner_tag = in.readString();
                bean.promotion_tag = in.readString();
                bean.volume = in.readString();
                bean.guide_price = in.readString();//原价

                bean.price = in.readString();
                bean.in_stock = in.readString();

                // Restores the nested Share written by writeParcelable, or null when a null share
                // was written.
                bean.share = in.readParcelable(Share.class.getClassLoader());

                bean.cart_tag_list = in.readArrayList(getClass().getClassLoader());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bean;
        }

        @Override
        public Banner[] newArray(final int size) {
            return new Banner[size];
        }
    };

    /**
     * Requires an exact class match, then compares almost every field. The three image URLs go
     * through MyStringUtil.getUrlNoDomain on both sides. cart_tag_list, vip_price, default_sort,
     * groupType and the mini-program fields do not affect equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Banner banner = (Banner) o;

        return new EqualsBuilder()
                .append(tjIndex, banner.tjIndex)
                .append(MyStringUtil.getUrlNoDomain(image), MyStringUtil.getUrlNoDomain(banner.image))
                .append(MyStringUtil.getUrlNoDomain(photo), MyStringUtil.getUrlNoDomain(banner.photo))
                .append(target_type, banner.target_type)
                .append(type, banner.type)
                .append(subtitle, banner.subtitle)
                .append(desc, banner.desc)
                .append(target_url, banner.target_url)
                .append(page_url, banner.page_url)
                .append(price, banner.price)
                .append(title, banner.title)
                .append(target_id, banner.target_id)
                .append(additionalProperties, banner.additionalProperties)
                .append(MyStringUtil.getUrlNoDomain(page_photo), MyStringUtil.getUrlNoDomain(banner.page_photo))
                .append(position, banner.position)
                .append(id, banner.id)
                .append(store_id, banner.store_id)
                .append(start_time, banner.start_time)
                .append(end_time, banner.end_time)
                .append(need_navigation_bar, banner.need_navigation_bar)
                .append(bestReport, banner.bestReport)
                .append(number, banner.number)
                .append(product_store, banner.product_store)
                .append(banner_tag, banner.banner_tag)
                .append(promotion_tag, banner.promotion_tag)
                .append(volume,banner.volume)
                .append(is_more,banner.is_more)
                .append(active_desc, banner.active_desc)
                .append(groupId, banner.groupId)
                .append(banner_ad_id, banner.banner_ad_id)
                .append(in_stock, banner.in_stock)
                .append(is_bi_recd, banner.is_bi_recd)
                .append(guide_price, banner.guide_price)
                .append(share, banner.share)
                .append(deliverType, banner.deliverType)
                .append(photo_new, banner.photo_new)
                .isEquals();
    }

    /**
     * Applies getUrlNoDomain to the same three image fields as equals and hashes a subset of the
     * compared fields, leaving out share. Equal banners therefore still agree on every hashed
     * value.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(MyStringUtil.getUrlNoDomain(image))
                .append(MyStringUtil.getUrlNoDomain(photo))
                .append(target_type)
                .append(type)
                .append(subtitle)
                .append(desc)
                .append(target_url)
                .append(page_url)
                .append(price)
                .append(title)
                .append(target_id)
                .append(additionalProperties)
                .append(MyStringUtil.getUrlNoDomain(page_photo))
                .append(position)
                .append(id)
                .append(store_id)
                .append(start_time)
                .append(end_time)
                .append(need_navigation_bar)
                .append(bestReport)
                .append(number)
                .append(product_store)
                .append(banner_tag)
                .append(promotion_tag)
                .append(volume)
                .append(is_more)
                .append(active_desc)
                .append(tjIndex)
                .append(groupId)
                .append(banner_ad_id)
                .append(in_stock)
                .append(is_bi_recd)
                .append(guide_price)
                .append(deliverType)
                .append(photo_new)
                .toHashCode();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(image);
        dest.writeString(target_type);

        dest.writeString(subtitle);
        dest.writeString(title);
        dest.writeString(target_id);

        dest.writeString(target_url);

        dest.writeString(banner_ad_id);
        dest.writeString(store_id);

        dest.writeString(is_more);
        dest.writeString(need_navigation_bar);
        dest.writeString(banner_tag);
        dest.writeString(promotion_tag);
        dest.writeString(volume);

        dest.writeString(guide_price);
        dest.writeString(price);

        dest.writeString(in_stock);

        dest.writeParcelable(share, flags);

        dest.writeList(cart_tag_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    public String getPagePhoto(){
        return page_photo;
    }

    /**
     * page_url这个字段名字命名的不好 专指web页面那么这里同意为target_url就可以了
     */
    private String page_url;

    private String page_photo;
    private String store_id;

    /**
     * target_url wins whenever it is non-null, even if empty; page_url is used only when
     * target_url is null.
     */
    public String getPageUrl() {
        return target_url==null?page_url:target_url;
    }

    public void setPage_url(String pageUrl){
        this.target_url = pageUrl;
    }

    /**
     * photo and image each fall back to the other, but with opposite priority. With photo "p" and
     * image "i", getPhoto gives "p" and getImage gives "i"; a null on either side returns the
     * other.
     */
    public String getPhoto() {
        return photo==null?image:photo;
    }

    public String getImage() {
        return image==null?photo:image;
    }

    /**
     * Stores into image, not photo, so getPhoto returns this value only while photo is null.
     */
    public void setPhoto(String photo) {
        this.image = photo;
    }

    /**
     * Parses the stored string with Tool.parseDouble on each call; getPriceStr returns it
     * unparsed.
     */
    public double getPrice() {
        return Tool.parseDouble(price);
    }

    public String getPriceStr() {
        return this.price;
    }

    /**
     * Stores the double in its Java string form; for example, 12 becomes "12.0" and 9.9 becomes
     * "9.9".
     */
    public void setPrice(double price) {
        this.price = ""+price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * target_type takes priority whenever it is non-null, and only then is the raw type field
     * consulted. For example, target_type "5" with type "2" yields 5.
     */
    public int getType() {
        if(target_type==null){
        return Tool.parseInt(type);
        }else{
            return Tool.parseInt(target_type);
        }

    }

    /**
     * Writes target_type, so after this call getType returns this value whatever type holds.
     */
    public void setType(int type) {
        this.target_type = ""+type;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }

    public String getTarget_url() {
        return target_url;
    }


    public void setNeed_navigation_bar(String need_navigation_bar) {
        this.need_navigation_bar = need_navigation_bar;
    }

    /**
     * Parsed form of target_id, which toProduct uses as the product id; getTargetIdStr returns the
     * raw string.
     */
    public int getTarget_id() {
        return Tool.parseInt(target_id);
    }

    public String getTargetIdStr() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    /**
     * Backed by subtitle, not by the desc field; setDescription writes subtitle as well.
     */
    public String getDescription() {

        return this.subtitle;
    }


    public void setDescription(String desc) {
        this.subtitle = desc;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getProductId(){
        return id;
    }

    public String getStoreId() {
        return this.store_id;
    }

    public String getStartTime() {
        return start_time;
    }

    public void setStartTime(String startTime) {
        this.start_time = startTime;
    }
    public void setEndTime(String endTime ) { this.end_time = endTime; }

    public String getEndTime(){
        return end_time;
    }

    public String getBannerTag(){
        return banner_tag;
    }

    public  void setBanner_tag(String banner_tag){
        this.banner_tag = banner_tag;
    }

    public String getPromotionTag() {
        return promotion_tag;
    }

    /**
     * Returns the first tag, or null when the list is null or empty.
     */
    public String getSingleTag() {
        if(cart_tag_list!=null&&!cart_tag_list.isEmpty()){
            return cart_tag_list.get(0);
        }else
        return null;
    }

    /**
     * Returns the stored list object itself, so changes made by callers affect this banner.
     */
    public List<String> getCat_tag_list() {
        return cart_tag_list;
    }

    /*
    截断标签列表, 只保留前 size 个
    */
    public List<String> getCat_tag_list(int size) {
        // Removes at index size until only size tags remain. With five tags and size 3, index 3 is
        // removed twice, leaving three. size must not be negative, or remove is called with a
        // negative index and throws.
        if(cart_tag_list!=null){
            while (cart_tag_list.size()>size){
                cart_tag_list.remove(size);
            }
        }
        return cart_tag_list;
    }

    /**
     * Reads product_store, not is_more; isMore is the separate check for the placeholder flag.
     */
    public boolean isHasMore() {
        return "1".equals(product_store);
    }

    /**
     * 原价
     */
    public String getOriginalPrice(){
        return guide_price;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public boolean isMore() {
        return "1".equals(is_more);
    }

    /**
     * Encodes the flag as "1" or "0", which isMore reads back.
     */
    public void setIsMore(boolean isMore){
        if(isMore){
            this.is_more = "1";
        }else{
            this.is_more = "0";
        }
    }

    public String getNeedNavigationBar() {
        return need_navigation_bar;
    }

    public boolean isNeedNavigationBar(){
        return "1".equals(need_navigation_bar);
    }

    private String product_store;

    public String volume;

    //这俩个 都是一样 都是 文字的 下标
    private String banner_tag;
    private String promotion_tag;

    /**
     * Starts as an empty HashMap. After release sets it to null, getAdditionalProperties returns
     * null and setAdditionalProperty throws NullPointerException, so release must come last.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public Report getBestReport() {
        return bestReport;
    }
    public void setBestReport(Report bestReport) {
        this.bestReport = bestReport;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Public index that takes part in equals and hashCode but is not parcelled.
     */
    public int tjIndex;

    public Share getShare() {
        return share;
    }

    //分享 相关 字段
    private Share share;
    public String groupId;

    public String banner_ad_id;
    //标识 该资源位 商品 库存 状态   1 有货   空  0 无货
    private String in_stock;
    //标识 该资源位 商品 BI 投放    1 BI 投放   空  手动 投放
    private String is_bi_recd;

    public String groupType;

    /**
     * Only "1" counts as in stock; null, empty or "0" all yield false.
     */
    public boolean isInStock(){
        return "1".equals(in_stock);
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    //活动 描述
    public String active_desc;

    public String is_more;


    /**
     * Empties the map before dropping the reference, so any other holder of the same map also sees
     * it cleared.
     */
    public void release() {
        if(additionalProperties!=null) {
            additionalProperties.clear();
            additionalProperties = null;
        }

    }

    public void setSubtitle(String subTitle) {
        this.subtitle = subTitle;
    }

    public void setStore_id(String storeId) {
        this.store_id = storeId;
    }

    private String guide_price;

    /**
     * null  非配送类型banner
     *  1 当日达
     *  2 次日达
     */
    public  int getDeliverType(){
        return Tool.parseInt(deliverType);
    }

    private String deliverType;


    private String wechatApp_userName;

    private String wechatApp_path;

    public String getWechatApp_path() {
        return wechatApp_path;
    }

    public void setWechatApp_path(String path) {
        this.wechatApp_path = path;
    }

    public String getWechatApp_userName() {
        return wechatApp_userName;
    }

    public void setWechatApp_userName(String username) {
        this.wechatApp_userName = username;
    }

    /**
     * 由banner对象转化为product对象
     */
    public Product toProduct() {
        // Reverse of makeBanner. Copies id, prices, title, store, tags, delivery type, photo,
        // volume and banner tag into a Product typed "normal".
        Product product = new Product();

        product.setTypes("normal");
        product.setId(this.getTarget_id());//id
        product.setPrice(this.getPrice());//price
        product.setVip_price(this.getVip_price());
        product.setProduct_name(this.getTitle());//produce_name
        product.setStore_id(this.getStoreId());//store_id
        // The cast requires the tag list to be an ArrayList or null; any other List implementation
        // throws ClassCastException here. The Product receives the same list object.
        product.setCart_tag_list((ArrayList<String>) this.getCat_tag_list());//cat_tag_list
        // The delivery type is round-tripped through Tool.parseInt and then turned back into a
        // decimal string.
        product.setDeliverType(this.getDeliverType()+"");
        product.setPhoto(this.getPhoto());
        product.setVolume(this.getVolume());
        // The Product's promotion tag is filled from banner_tag, not from promotion_tag.
        product.setPromotion_tag(this.getBannerTag());
        return product;
    }

    /**
     * Values are fixed at construction. equals and hashCode use only the three constructor
     * arguments, so userface never affects equality.
     */
    public static class Report{
        private String reportUserID;
        private String reportUserName;
        private String reportContent;

        private String userface;

        public Report(String reportUserID,String reportUserName,String reportContent){
            this.reportUserID = reportUserID;
            this.reportUserName = reportUserName;
            this.reportContent = reportContent;
        }

        public String getReportUserID() {
            return reportUserID;
        }
        public String getReportUserName() {
            return reportUserName;
        }
        public String getReportContent() {
            return reportContent;
        }

        public String getUserface() {
            return userface;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Report report = (Report) o;

            return new EqualsBuilder()
                    .append(reportUserID, report.reportUserID)
                    .append(reportUserName, report.reportUserName)
                    .append(reportContent, report.reportContent)
                    .isEquals();
        }

        @Override
        public int hashCode() {
            return new HashCodeBuilder(17, 37)
                    .append(reportUserID)
                    .append(reportUserName)
                    .append(reportContent)
                    .toHashCode();
        }
    }
}
