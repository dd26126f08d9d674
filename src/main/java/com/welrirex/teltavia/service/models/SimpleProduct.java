/*
 * Serializable product summary whose values are nearly all strings, including prices, stock and
 * flags. Identity comes from equals and hashCode, which use the same 15 descriptive fields. Two
 * instances that differ only in price, stock or ids such as product_id therefore count as equal
 * and collapse into one entry in hash sets. Flag helpers turn string codes into booleans, and Tool
 * converts gain_jf and checks the ball fields.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class SimpleProduct implements Serializable {

    /**
     * The ball_* fields are private and read only through the getters and hasBall/hasBallImg
     * further down; ball_image is exposed as getBall_img.
     */
    private String ball_text;
    private String ball_open_text;
    private String ball_background;
    private String ball_url;
    private String ball_image;
    public String id;
    public String product_id;
    public String product_no;
    public String price_id;
    public String order_id;
    public String sweet;
    public String summary;
    public String region;
    public String online;
    private String op_weight;
    public String stock;
    public String free;
    public String ptype;
    public String discription;
    public String show_time;
    public String consumer_tips;
    public String tips;
    public String price;
    private String old_price;
    private String poster_price;
    private String vip_price;
    public String photo;
    public String bphoto;
    public String thum_photo;
    public String thum_min_photo;
    public String product_name;
    public String product_desc;
    public String deliverType;
    private String template_id;
    private List<String> cart_tag_list;
    private String gift_url;
    private String is_present;
    private String gain_jf;
    private String store_id;
    public String card_limit;
    public String jf_limit;

    public String getPoster_price() {
        return poster_price;
    }
    public String getOld_price() {
        return old_price;
    }
    public String getTemplate_id() {
        return template_id;
    }
    public String getOpWeight() {
        return op_weight;
    }
    public String getProduct_name() {
        return product_name;
    }
    public String getProduct_desc() {
        return product_desc;
    }

    /**
     * Hashes exactly the fields equals compares, in the same order, so equal products always hash
     * alike. Adding a field to one method but not the other breaks HashSet and HashMap lookups.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(id).append(product_name).append(discription)
                .append(photo).append(thum_photo).append(free)
                .append(consumer_tips).append(sweet).append(summary)
                .append(tips).append(bphoto).append(thum_min_photo)
                .append(order_id).append(online).append(region).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof also admits subclasses and yields false for null, so a null argument never
        // reaches the field comparisons.
        if (!(obj instanceof SimpleProduct)) {
            return false;
        }
        SimpleProduct other = (SimpleProduct) obj;

        // EqualsBuilder compares each pair with equals and treats two nulls as equal, so an
        // instance with all 15 fields null equals another such instance.
        EqualsBuilder builder = new EqualsBuilder();
        return builder.append(this.id, other.id).
                append(this.product_name, other.product_name).
                append(this.discription, other.discription).
                append(this.photo, other.photo).
                append(this.thum_photo, other.thum_photo).
                append(this.free, other.free).
                append(this.consumer_tips, other.consumer_tips).
                append(this.sweet, other.sweet).
                append(this.summary, other.summary).
                append(this.tips, other.tips).
                append(this.bphoto, other.bphoto).
                append(this.thum_min_photo, other.thum_min_photo).
                append(this.order_id, other.order_id).
                append(this.online, other.online).
                append(this.region, other.region).isEquals();
    }

    /**
     * True only when jf_limit is exactly "0"; null or any other value gives false. isSupportCard
     * applies the same rule to card_limit.
     */
    public boolean isSupportJf() {
        return "0".equals(jf_limit);
    }

    public boolean isSupportCard() {
        return "0".equals(card_limit);
    }
    public String getStoreId() {
        return store_id;
    }
    /**
     * Leaves the string-to-int conversion of gain_jf to Tool.parseInt; the result for null or
     * non-numeric text is decided there.
     */
    public int getJfInt() {
        return Tool.parseInt(gain_jf);
    }

    /**
     * True only for "1"; null, "0" or any other value reads as not present.
     */
    public boolean isPresent() {
        return "1".equals(is_present);
    }
    public String getGift_url() {
        return gift_url;
    }
    public List<String> getCart_tag_list() {
        return cart_tag_list;
    }

    public String getVip_price() {
        return vip_price;
    }

    public String getBall_text() {
        return ball_text;
    }
    public String getBall_open_text() {
        return ball_open_text;
    }
    public String getBall_background() {
        return ball_background;
    }

    public String getBall_url() {
        return ball_url;
    }

    public String getBall_img() {
        return ball_image;
    }

    /**
     * Checks ball_text, not ball_image; hasBallImg checks the image on its own, so a ball can have
     * text without an image.
     */
    public boolean hasBall() {
        return Tool.isEffective(ball_text);
    }

    public boolean hasBallImg() {
        return Tool.isEffective(ball_image);
    }
}
