/*
 * Plain holder for three path strings of one image; there are no checks or derived values, and
 * every field may be null.
 */
package com.welrirex.teltavia.photo;

public class MyPath {
    String originalPath;
    String imgPath;
    String thumbnailPath;

    public MyPath() {
    }

    /**
     * The arguments come in image, thumbnail, original order, which differs from the order the
     * fields are declared in.
     */
    public MyPath(String imgPath, String thumbnailPath, String originalPath) {
        this.imgPath = imgPath;
        this.thumbnailPath = thumbnailPath;
        this.originalPath = originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }
}
