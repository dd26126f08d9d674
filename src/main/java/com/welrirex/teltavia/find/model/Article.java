/*
 * Holds one article record with its text, cover photo size, author info and counters, keeping most
 * values as strings and parsing them on read. The counter getters parse their field through
 * Tool.parseInt, and the setters and plus/minus helpers write the new value back as a decimal
 * string, so each counter round-trips through text. Like state spans two fields, likeNum and
 * isLiked, which plusLikeNum and minusLikeNum update together. getRatio turns the cover dimensions
 * into a clamped layout ratio, and equals/hashCode compare the content fields but leave out the
 * cover dimensions and the attached Parcelable.
 */
package com.welrirex.teltavia.find.model;

import android.os.Parcelable;

import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.util.MathUtil;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Article implements Serializable {
    private String id;
    private String uid;
    private String title;
    private String subtitle;
    private String content;
    private String cover_photo;
    /**
     * Width and height stay as the raw strings and are parsed only inside getRatio.
     */
    private String cover_photo_width;
    private String cover_photo_height;

    private String create_time;
    private String update_time;
    private String h5_url;

    private List<String> custom_photo_group;

    private String likeNum;
    /**
     * The like flag as text; only the exact value "true" counts as liked in isFavor.
     */
    private String isLiked;
    private String viewNum;
    private String commentNum;

    /**
     * The official flag as text; isOfficial treats only "1" as official.
     */
    private String is_official;
    private UserInfo uInfo;

    /**
     * A Parcelable that callers attach and read back; it is not part of equals, hashCode or
     * toString.
     */
    private Parcelable parcelable;

    public Article() {
    }

    /**
     * Returns 0 when either dimension parses to 0, otherwise the quotient from
     * MathUtil.floatDivide clamped into 0.66 to 1. For example, a quotient of 1.5 becomes 1 and
     * 0.4 becomes 0.66. The two clamps cannot both fire, so their order does not matter.
     */
    public float getRatio() {
        int width = Tool.parseInt(cover_photo_width);
        int height = Tool.parseInt(cover_photo_height);

        // Testing both dimensions for zero first keeps a zero height out of the division.
        if (width == 0 || height == 0) {
            return 0f;
        } else {
            float ratio = MathUtil.floatDivide(width, height);

            if (ratio > 1f) {
                ratio = 1f;
            }

            if (ratio < 0.66f) {
                ratio = 0.66f;
            }

            return ratio;
        }
    }

    /**
     * The id is stored as a string and parsed here, so callers get an int.
     */
    public int getId() {
        return Tool.parseInt(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover_photo() {
        return cover_photo;
    }

    public void setCover_photo(String cover_photo) {
        this.cover_photo = cover_photo;
    }

    public UserInfo getuInfo() {
        return uInfo;
    }

    public int getLikeNum() {
        return Tool.parseInt(likeNum);
    }

    /**
     * The count is stored as a decimal string so that getLikeNum can parse it back.
     */
    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum + "";
    }

    /**
     * Decrements the count and marks the article unliked. No lower bound is applied, so a count of
     * 0 becomes -1.
     */
    public void minusLikeNum() {
        setLikeNum(getLikeNum() - 1);
        isLiked = "false";
    }

    /**
     * Increments the count and marks the article liked without checking isLiked first, so two
     * calls add 2.
     */
    public void plusLikeNum() {
        setLikeNum(getLikeNum() + 1);
        isLiked = "true";
    }

    public int getViewNum() {
        return Tool.parseInt(viewNum);
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum + "";
    }

    public void plusViewNum() {
        setViewNum(getViewNum() + 1);
    }

    public int getCommentNum() {
        return Tool.parseInt(commentNum);
    }

    /**
     * Unlike the like and view setters, this one takes the raw string, which getCommentNum then
     * parses.
     */
    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * Parses, decrements, then stores the result as a string again. As with likes, 0 becomes -1.
     */
    public void minusCommentNum() {
        setCommentNum((getCommentNum() - 1) + "");
    }

    public void plusCommentNum() {
        setCommentNum((getCommentNum() + 1) + "");
    }

    public List<String> getCustom_photos() {
        return custom_photo_group;
    }

    public void setCustom_photos(List<String> custom_photo_group) {
        this.custom_photo_group = custom_photo_group;
    }

    public boolean isFavor() {
        return "true".equals(isLiked);
    }

    /**
     * Changes only the flag; likeNum stays as it is.
     */
    public void setFavor(boolean favor) {
        if (favor) {
            isLiked = "true";
        } else {
            isLiked = "false";
        }
    }

    public boolean isOfficial() {
        return "1".equals(is_official);
    }

    public String getH5Url() {
        return h5_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCover_photo_width() {
        return cover_photo_width;
    }

    public String getCover_photo_height() {
        return cover_photo_height;
    }

    public void setParcelable(Parcelable parcelable) {
        this.parcelable = parcelable;
    }

    public Parcelable getParcelable() {
        return parcelable;
    }

    /**
     * Both cover photo values go through MyStringUtil.getUrlNoDomain before they are compared.
     * hashCode applies the same transform, so equal objects keep equal hashes. The cover
     * dimensions and the parcelable are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        Article o = (Article) obj;
        return new EqualsBuilder()
                .append(this.id, o.id)
                .append(this.uid, o.uid)
                .append(this.title, o.title)
                .append(this.subtitle, o.subtitle)
                .append(this.content, o.content)
                .append(this.likeNum, o.likeNum)
                .append(this.viewNum, o.viewNum)
                .append(this.commentNum, o.commentNum)
                .append(this.uInfo, o.uInfo)
                .append(MyStringUtil.getUrlNoDomain(this.cover_photo), MyStringUtil.getUrlNoDomain(o.cover_photo))
                .append(this.custom_photo_group, o.custom_photo_group)
                .append(this.isLiked, o.isLiked)
                .append(this.is_official, o.is_official)
                .append(this.h5_url, o.h5_url)
                .append(this.create_time, o.create_time)
                .append(this.update_time, o.update_time)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).
                append(this.id)
                .append(this.uid)
                .append(this.title)
                .append(this.subtitle)
                .append(this.content)
                .append(this.likeNum)
                .append(this.viewNum)
                .append(this.commentNum)
                .append(this.uInfo)
                .append(MyStringUtil.getUrlNoDomain(this.cover_photo))
                .append(this.custom_photo_group)
                .append(this.isLiked)
                .append(this.is_official)
                .append(this.h5_url)
                .append(this.create_time)
                .append(this.update_time)
                .toHashCode();
    }

    @Override
    public String toString() {
        // super.toString is Object's class-and-hash form, so only cover_photo and is_official show
        // field values.
        return super.toString() + ", cover_photo:" + cover_photo + ", is_official:" + is_official;
    }

}
