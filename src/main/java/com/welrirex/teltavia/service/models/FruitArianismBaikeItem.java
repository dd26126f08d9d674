/*
 * Serializable record for one cached item, extending CacheBaseModel. It holds text fields,
 * counters, timestamps and flags. equals and hashCode compare the same field set, and both leave
 * out pageview and isSupport. setValue refreshes only the four interaction values (worth, comment,
 * collect and is_worth) from another instance.
 */
package com.welrirex.teltavia.service.models;

import android.text.TextUtils;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class FruitArianismBaikeItem extends CacheBaseModel implements Serializable {
    private String id;
    private String title;
    private String summary;
    private String content;
    private String type;
    private String photo;
    private String images_thumbs;
    private String share_url;
    /**
     * Starts at 0 and is widened from the int passed to setStime, so only values within the int
     * range can be set through the setter.
     */
    private long stime = 0;
    /**
     * Same rule as stime: setCtime takes an int, so the stored long never exceeds the int range
     * when set that way.
     */
    private long ctime = 0;
    private int comment_num;//评论数量
    private int worth_num;
    private int collection_num;
    private int is_worth;
    private int is_collect;
    private String sec_name;
    private boolean isTop;
    private int ptype;
    private boolean isSupport;
    /**
     * Left out of equals and hashCode, so two items that differ only in pageview compare equal.
     */
    private int pageview;

    public int getPageview() {
        return pageview;
    }

    public void setPageview(int pageview) {
        this.pageview = pageview;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getImages_thumbs() {
        return images_thumbs;
    }

    public void setImages_thumbs(String images_thumbs) {
        this.images_thumbs = images_thumbs;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public long getStime() {
        return stime;
    }

    /**
     * The int argument is widened to long on assignment, so a timestamp above Integer.MAX_VALUE
     * cannot be passed in here.
     */
    public void setStime(int stime) {
        this.stime = stime;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getWorth_num() {
        return worth_num;
    }

    public void setWorth_num(int worth_num) {
        this.worth_num = worth_num;
    }

    public int getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(int collection_num) {
        this.collection_num = collection_num;
    }

    public int getIs_worth() {
        return is_worth;
    }

    public void setIs_worth(int is_worth) {
        this.is_worth = is_worth;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public String getSecName() {
        return sec_name;
    }

    public String getSecPhoto() {
        return sec_photo;
    }

    private String sec_photo;

    public boolean isTop() {
        return isTop;
    }

    private String is_can_comment;

    /**
     * TextUtils.equals tolerates null, so a null or absent is_can_comment gives false. Only the
     * exact string "1" gives true, so "01" or "true" also gives false.
     */
    public boolean isCanComment() {
        return TextUtils.equals("1", is_can_comment);
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }

    @Override
    public String toString() {
        // Commons Lang builds the text by reflection over the declared fields, so a newly added
        // field appears in the output without any change here.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public boolean equals(Object o) {
        // Reference equality short-circuits first. The instanceof test also rejects null, and it
        // accepts subclasses.
        if (this == o) return true;
        if (!(o instanceof FruitArianismBaikeItem)) return false;

        FruitArianismBaikeItem that = (FruitArianismBaikeItem) o;

        // Primitive fields are compared first because they are cheap. Then each String is compared
        // null-safely: both null counts as equal, and only one null counts as not equal.
        if (stime != that.stime) return false;
        if (ctime != that.ctime) return false;
        if (comment_num != that.comment_num) return false;
        if (worth_num != that.worth_num) return false;
        if (collection_num != that.collection_num) return false;
        if (is_worth != that.is_worth) return false;
        if (is_collect != that.is_collect) return false;
        if (ptype != that.ptype) return false;
        if (isTop != that.isTop) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null)
            return false;
        if (summary != null ? !summary.equals(that.summary) : that.summary != null)
            return false;
        if (content != null ? !content.equals(that.content) : that.content != null)
            return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (photo != null ? !photo.equals(that.photo) : that.photo != null) return false;
        if (images_thumbs != null ? !images_thumbs.equals(that.images_thumbs) : that.images_thumbs != null)
            return false;
        if (share_url != null ? !share_url.equals(that.share_url) : that.share_url != null)
            return false;
        if (is_can_comment != null ? !is_can_comment.equals(that.is_can_comment) : that.is_can_comment != null)
            return false;
        if (sec_name != null ? !sec_name.equals(that.sec_name) : that.sec_name != null)
            return false;
        return sec_photo != null ? sec_photo.equals(that.sec_photo) : that.sec_photo == null;

    }

    @Override
    public int hashCode() {
        // Each field is folded in with the usual 31 multiplier over exactly the fields equals
        // compares. That keeps the rule that equal items give equal hashes; a field added to one
        // method must be added to the other.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (photo != null ? photo.hashCode() : 0);
        result = 31 * result + (images_thumbs != null ? images_thumbs.hashCode() : 0);
        result = 31 * result + (share_url != null ? share_url.hashCode() : 0);
        result = 31 * result + (is_can_comment != null ? is_can_comment.hashCode() : 0);
        // A long is reduced to an int by XOR-ing its high half into its low half. For example,
        // 0x1_0000_0002 XOR 0x1 gives 0x1_0000_0003, which truncates to 3.
        result = 31 * result + (int) (stime ^ (stime >>> 32));
        result = 31 * result + (int) (ctime ^ (ctime >>> 32));
        result = 31 * result + comment_num;
        result = 31 * result + worth_num;
        result = 31 * result + collection_num;
        result = 31 * result + is_worth;
        result = 31 * result + is_collect;
        result = 31 * result + (sec_name != null ? sec_name.hashCode() : 0);
        result = 31 * result + (sec_photo != null ? sec_photo.hashCode() : 0);
        result = 31 * result + ptype;
        result = 31 * result + (isTop ? 1 : 0);
        return result;
    }

    /**
     * Copies worth_num, comment_num, is_collect and is_worth from model and leaves every other
     * field unchanged. A null model throws NullPointerException on the first getter. These four
     * fields feed hashCode, so an item held in a hash-based collection changes its hash after this
     * call.
     */
    public void setValue(FruitArianismBaikeItem model) {
        setWorth_num(model.getWorth_num());
        setComment_num(model.getComment_num());
        setIs_collect(model.getIs_collect());
        setIs_worth(model.getIs_worth());
    }
}
