/*
 * Describes one picture in a grid: original, thumbnail and the whole group it belongs to. The
 * shorter constructors chain to the five-argument one, leaving description or author null when not
 * given. No setters exist, so the fields are fixed after construction.
 */
package com.welrirex.teltavia.photo;

import java.io.Serializable;
import java.util.List;

/**
 * 图片网格中的一张图: 原图、缩略图, 以及同组的全部原图(点击后按组浏览)。
 * 缩略图为 "add" 时表示"添加图片"格子
 */
public class ImageItem implements Serializable {
    private String imgSrc;//原图
    private String thumbnailSrc;//缩略图
    private List<String> listImg;//同一条评论/同一组的全部原图
    private String description;//所属评论的内容
    private String author;//所属评论的用户名

    public ImageItem(String imgSrc, String thumbnailSrc, List<String> listImg) {
        this(imgSrc, thumbnailSrc, listImg, null, null);
    }

    public ImageItem(String imgSrc, String thumbnailSrc, List<String> listImg, String description) {
        this(imgSrc, thumbnailSrc, listImg, description, null);
    }

    /**
     * listImg is stored as given, not copied, so later changes to the caller's list show through
     * this item.
     */
    public ImageItem(String imgSrc, String thumbnailSrc, List<String> listImg, String description, String author) {
        this.imgSrc = imgSrc;
        this.thumbnailSrc = thumbnailSrc;
        this.listImg = listImg;
        this.description = description;
        this.author = author;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getThumbnailSrc() {
        return thumbnailSrc;
    }

    /**
     * Returns the whole group, so a viewer opened from one thumbnail can page through its
     * siblings.
     */
    public List<String> getListImg() {
        return listImg;
    }

    public String getDescription() {
        return description;
    }

    public String getAuthor() {
        return author;
    }
}
