/*
 * Holds one ordered product for the comment flow, with public fields plus getters and setters.
 * create copies a ProductsBean's values in, and the Parcelable pair writeToParcel and CREATOR
 * carry the object through a Parcel: fifteen strings in one array, then an int for
 * can_report_issue, then quality_complaints_id. Reading must take the same three pieces in the
 * same order, so any new parceled field has to be added to both sides at matching positions.
 */
package com.welrirex.teltavia.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.androidannotations.annotations.EBean;

/**
 *  订单评价实体
 */
@EBean
public class OrderCommentProduct implements Parcelable {
    public String id;//订单产品ID
    public String order_id;//订单ID
    public String product_id;//产品ID
    public String product_no;//产品号
    public String product_name;//产品名称
    public String gg_name;//规格名称
    public String price;//单价
    public String qty;//数量
    public String score;//评分
    public String type;
    public String total_money;//总金额
    public String order_name;//订单号
    public String score_desc;//评论内容
    public String photo;//图片
    /**
     * isOrderPaddingVisible is not parceled, so it reads back as false after passing through a
     * Parcel.
     */
    public boolean can_report_issue;//个人质量投诉开关
    /**
     * Carried through a Parcel as the last value, after the flag int, rather than inside the
     * string array.
     */
    private String quality_complaints_id;//个人质量投诉ID
    /**
     * Only settable through setIsOrderPaddingVisible; create leaves it unchanged.
     */
    private boolean isOrderPaddingVisible;//头尾padding是否显示

    public String getQuality_complaints_id() {
        return quality_complaints_id;
    }

    public void setQuality_complaints_id(String quality_complaints_id) {
        this.quality_complaints_id = quality_complaints_id;
    }

    /**
     * Overwrites every field from the bean except qty and isOrderPaddingVisible, which keep
     * whatever they held before; productsBean must not be null.
     */
    public void create(OrderCommentNewList.ProductsBean productsBean) {
        this.id = productsBean.getId();
        this.order_id = productsBean.getOrder_id();
        this.product_id = productsBean.getProduct_id();
        this.product_no = productsBean.getProduct_no();
        this.product_name = productsBean.getProduct_name();
        this.gg_name = productsBean.getGg_name();
        this.price = productsBean.getPrice();
        this.score=productsBean.getScore();
        this.type = productsBean.getType();
        this.total_money = productsBean.getTotal_money();
        this.order_name = productsBean.getOrder_name();
        this.score_desc = productsBean.getScore_desc();
        this.photo = productsBean.getPhoto();
        this.can_report_issue = productsBean.isCan_report_issue();
        this.quality_complaints_id = productsBean.getQuality_complaints_id();
    }

    public boolean isOrderPaddingVisible() {
        return isOrderPaddingVisible;
    }

    public void setIsOrderPaddingVisible(boolean isOrderPaddingVisible) {
        this.isOrderPaddingVisible = isOrderPaddingVisible;
    }

    public boolean isCan_report_issue() {
        return can_report_issue;
    }

    public void setCan_report_issue(boolean can_report_issue) {
        this.can_report_issue = can_report_issue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_no() {
        return product_no;
    }

    public void setProduct_no(String product_no) {
        this.product_no = product_no;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getGg_name() {
        return gg_name;
    }

    public void setGg_name(String gg_name) {
        this.gg_name = gg_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public String getScore_desc() {
        return score_desc;
    }

    public void setScore_desc(String score_desc) {
        this.score_desc = score_desc;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Array order sets the index each value must be read from in createFromParcel. photo
        // appears twice, at index 2 and index 14, so the array always has fifteen entries.
        dest.writeStringArray(new String[]{
                this.id,
                this.order_id,
                this.photo,
                this.product_id,
                this.product_no,
                this.product_name,
                this.gg_name,
                this.price,
                this.qty,
                this.score,
                this.type,
                this.total_money,
                this.order_name,
                this.score_desc,
                this.photo
        });
        // The flag is written as 1 or 0 and read back with readInt() != 0.
        dest.writeInt(this.can_report_issue ? 1 : 0);
        // Written after the array and the int, and read in that same position by createFromParcel;
        // null is allowed.
        dest.writeString(this.quality_complaints_id);
    }

    /**
     * Always builds a plain OrderCommentProduct, so a subclass instance comes back as the base
     * type with only the parceled fields.
     */
    public static final Creator<OrderCommentProduct> CREATOR = new Creator<OrderCommentProduct>() {
        @Override
        public OrderCommentProduct createFromParcel(Parcel parcel) {
            OrderCommentProduct order=new OrderCommentProduct();
            // must match the length and order written by writeToParcel
            String productVo[]=new String[15];
            // readStringArray fills the given array only when its length equals the written count
            // and throws otherwise, so the 15 here must change together with the array in
            // writeToParcel.
            parcel.readStringArray(productVo);
            // Read straight after the array to match the write order; the string fields are set
            // afterwards from the filled array.
            order.setCan_report_issue(parcel.readInt() != 0);
            order.setQuality_complaints_id(parcel.readString());
            try{
                order.setId(productVo[0]);
                order.setOrder_id(productVo[1]);
                // Index 2 is also photo; index 14 below holds the same value and is set last, so
                // it is the one that stays.
                order.setPhoto(productVo[2]);
                order.setProduct_id(productVo[3]);
                order.setProduct_no(productVo[4]);
                order.setProduct_name(productVo[5]);
                order.setGg_name(productVo[6]);
                order.setPrice(productVo[7]);
                order.setQty(productVo[8]);
                order.setScore(productVo[9]);
                order.setType(productVo[10]);
                order.setTotal_money(productVo[11]);
                order.setOrder_name(productVo[12]);
                order.setScore_desc(productVo[13]);
                order.setPhoto(productVo[14]);
            }catch(Exception e){
                e.printStackTrace();
            }
            return order;
        }

        @Override
        public OrderCommentProduct[] newArray(int i) {
            return new OrderCommentProduct[i];
        }
    };
}
