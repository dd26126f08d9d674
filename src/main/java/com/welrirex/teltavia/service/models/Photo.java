/*
 * Describes one image with several image fields, an optional video url and a type. The id is
 * stored as a string but read and written as an int. Equality and hashing use the same six fields,
 * id plus the five image fields, so sort, template_id, has_webp, video_url and image_type affect
 * neither.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Photo extends CacheBaseModel implements Serializable {

    private String id;
    private String image;
    private String thumb;
    private String big_image;
    private String small_thumb;
    private String middle_image;
    private String image_type;

    private String sort;
    private String template_id;
    private String has_webp;

    /**
     * Converts the stored string through Tool.parseInt on every call.
     */
    public int getId() {
        return Tool.parseInt(id);
    }

    /**
     * Stores the number as its decimal text, so 42 becomes "42".
     */
    public void setId(int i) {
        id = "" + i;
    }

    public String getBigImage() {
        return big_image;
    }

    public String getSmallThumb() {
        return small_thumb;
    }

    public String getThumb() {
        return thumb;
    }

    private String video_url;

    public String getVideoUrl() {
        return this.video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getImageType() {
        return this.image_type;
    }

    public void release() {

    }

    /**
     * Uses exactly the fields that equals compares, so photos that are equal also hash alike, as
     * HashSet and HashMap require.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(id)
                .append(image)
                .append(thumb)
                .append(big_image)
                .append(middle_image)
                .append(small_thumb)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        // Any other type, or null, fails the instanceof test and returns false.
        if (!(obj instanceof Photo)) return false;

        final Photo photo = (Photo) obj;
        return new EqualsBuilder()
                .append(this.id, photo.id)
                .append(this.image, photo.image)
                .append(this.thumb, photo.thumb)
                .append(this.big_image, photo.big_image)
                .append(this.middle_image, photo.middle_image)
                .append(this.small_thumb, photo.small_thumb)
                .isEquals();
    }

    @Override
    public String toString() {
        return super.toString() + ", video_url:" + this.video_url + ", image:" + this.image;
    }

}
