/*
 * Gathers the inputs for publishing a post: text, tag group and default tag, a product id, connect
 * and topic ids, chosen tags and products, and photo paths. The methods that change the photo list
 * keep the ADDPATH placeholder in it while it has fewer than maxPhotoNum entries. addPhotoPath
 * inserts new photos just before the last entry, which it treats as that placeholder.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.photo.MyPath;
import com.welrirex.teltavia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表晒货参数
 */
public class FindCommentRequest {
    private String article_tag_group;
    private String default_tag;    // 默认Tag
    private String content;             // 内容
    private int custom_product_id;          // 商品id
    private List<Tag.DataBean> tags;
    private String connect_id;
    private String topic_id;
    private List<Product> products;
    /**
     * Never reassigned, so callers of getPhotoPaths see every later change.
     */
    private List<MyPath> photoPaths = new ArrayList<>();
    public static final String AddTag = "add";

    /**
     * One shared instance; contains and remove locate it through MyPath.equals.
     */
    public static final MyPath ADDPATH = new MyPath("add","add","add");

    public static final int maxPhotoNum = 3;
    private String TAG = "FindCommentRequest";

    public void setPhotoPaths(List<MyPath> paths) {
        // If paths is the list returned by getPhotoPaths, clear empties it before it is copied.
        this.photoPaths.clear();
        this.photoPaths.addAll(paths);
        // The check uses the incoming size: two photos give [p1, p2, ADDPATH] while three give no
        // placeholder; a placeholder already in paths is not added again.
        if (paths.size() < maxPhotoNum  && !photoPaths.contains(ADDPATH)) {
            photoPaths.add(ADDPATH);
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getArticle_tag_group() {
        return article_tag_group;
    }

    public void setArticle_tag_group(String article_tag_group) {
        this.article_tag_group = article_tag_group;
    }

    public String getDefault_tag() {
        return default_tag;
    }

    public void setDefault_tag(String default_tag) {
        this.default_tag = default_tag;
    }

    public int getCustom_product_id() {
        return custom_product_id;
    }

    public void setCustom_product_id(int custom_product_id) {
        this.custom_product_id = custom_product_id;
    }

    public String getConnect_id() {
        return connect_id;
    }

    public void setConnect_id(String connect_id) {
        this.connect_id = connect_id;
    }


    public List<MyPath> getPhotoPaths() {
        return photoPaths;
    }

    /**
     * Removes the first matching entry, then appends ADDPATH when the list drops below
     * maxPhotoNum and has no placeholder.
     */
    public void removePhotoPath(MyPath path) {
        if (photoPaths != null) {
            boolean remove = photoPaths.remove(path);
            // Calls path.getImgPath(), so path must be non-null.
            LogUtil.logd("OrderProductComment", "removeIssuePhotoPath::myPath::myPath::" + path.getImgPath() + ",remove::" + remove);
            if (photoPaths.size() < maxPhotoNum && !photoPaths.contains(ADDPATH)) {
                photoPaths.add(ADDPATH);
            }
        }
    }

    public void removeAllPhotoPath() {
        if (photoPaths != null) {
            photoPaths.clear();
            // After clear this check always passes, so the list ends as just [ADDPATH].
            if (photoPaths.size() < maxPhotoNum && !photoPaths.contains(ADDPATH)) {
                photoPaths.add(ADDPATH);
                LogUtil.logd("yy","removeAllIssuePhotoPath");
            }
        }
    }

    public void addPhotoPath(MyPath myPath) {
        if (photoPaths != null) {
            int size = photoPaths.size();
            // Above maxPhotoNum entries, only the placeholder is removed and myPath is not added.
            if (size > maxPhotoNum) {
                photoPaths.remove(ADDPATH);
            } else if (size == maxPhotoNum) {
                LogUtil.logi(TAG, "addPhoto :: 2 ");
                // Swaps the placeholder for the photo, e.g. [p1, p2, ADDPATH] becomes [p1, p2,
                // p3]; a full list without ADDPATH is left unchanged.
                if (photoPaths.remove(ADDPATH)) {
                    photoPaths.add(myPath);
                }
            } else {
                // insert before the trailing add placeholder
                int index = size - 1;

                // With fewer than maxPhotoNum entries, e.g. [p1, ADDPATH] becomes [p1, p2,
                // ADDPATH]; an empty list gets myPath appended with no placeholder.
                if (index > -1) {
                    LogUtil.logi(TAG, "addPhoto :: 3 ");
                    photoPaths.add(index, myPath);
                }else{
                    photoPaths.add(myPath);
                }
            }
        }
    }

    public void setTags(List<Tag.DataBean> tags) {
        this.tags = tags;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<Tag.DataBean> getTags() {
        return tags;
    }
}
