/*
 * Serializable item whose public fields back its FruitArianismAble accessors. Most accessors
 * return a field as is, but a few derive values. The first thumbnail or "" comes from
 * images_thumbs. The like state is stored as "1"/"0". Deletability requires the exact string
 * "true", and the latest comment is the first element or null. The fields are public, so direct
 * writes bypass setLiked and the other setters.
 */
package com.welrirex.teltavia.service.models;

import android.text.TextUtils;

import com.welrirex.teltavia.fruitarianism.FruitArianismAble;
import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;
import java.util.List;

public class FruitArianismItem implements Serializable ,FruitArianismAble {
    public String id;
    public String uid;
    public String username;
    public String title;
    public String content;
    public String description;
    public String ptype;
    public String type;
    public long ctime;
    public long stime;
    public int comment_num;
    public List<String> photo;
    public String share_url;
    public int worth_num;
    public String is_liked;
    public String topic_id;
    public String topic_title;
    public String remark;
    public List<String> images_thumbs;
    public String is_can_comment;
    public String userface;
    public String userrank;
    public List<FruitArianismComment> latest_comments;
    public String can_delete;
    public String state;
    public int topic_state;

    @Override
    public String getDefaultImageThumbs() {
        // A null or empty list yields "" instead of null, so callers can use the result as an
        // image path without a null check.
        if (images_thumbs!=null && !images_thumbs.isEmpty()){
            return images_thumbs.get(0);
        }
        return "";
    }

    @Override
    public String getPtype() {
        return ptype;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getTopicTitle() {
        return topic_title;
    }

    @Override
    public String getTopicId() {
        return topic_id;
    }

    @Override
    public String getUserFace() {
        return userface;
    }

    @Override
    public String getUserRank() {
        return userrank;
    }

    @Override
    public int getWorthNum() {
        return worth_num;
    }

    @Override
    public void setWorthNum(int worth_num) {
        this.worth_num = worth_num;
    }

    public String getUserId() {
        return uid;
    }

    @Override
    public boolean isLiked() {
        // When Tool.isEffective rejects is_liked, the result is false. Otherwise only "1" counts,
        // so "0" or "yes" gives false.
        if (Tool.isEffective(is_liked)){
            return "1".equals(is_liked);
        }
        return false;
    }

    @Override
    public void setLiked(boolean liked) {
        // Writes "1" or "0" so that a later isLiked call returns the value just set.
        if (liked){
            this.is_liked = "1";
        }else{
            this.is_liked = "0";
        }
    }

    @Override
    public List<String> getImagesThumbs() {
        return images_thumbs;
    }

    @Override
    public List<String> getPhotos() {
        return photo;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int getCommentNum() {
        return comment_num;
    }

    @Override
    public void setCommentNum(int comment_num) {
        this.comment_num = comment_num;
    }

    @Override
    public String getCanDelete() {
        return can_delete;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public String getUserName() {
        return username;
    }

    @Override
    public String getShareUrl() {
        return share_url;
    }

    @Override
    public boolean isCanComment() {
        // Null-safe exact match on "1", the same rule as the other item models.
        return TextUtils.equals("1",is_can_comment);
    }

    @Override
    public long getCurtime() {
        return ctime;
    }

    @Override
    public long getstime() {
        return stime;
    }

    @Override
    public boolean isCanDelete() {
        // Only the literal string "true" counts, so "1" or a null can_delete gives false. This
        // differs from isCanComment, which expects "1".
        return "true".equals(getCanDelete());
    }

    @Override
    public boolean isTop() {
        // Constant false; this model has no top flag to report.
        return false;
    }

    @Override
    public FruitArianismComment getLastestComment() {
        // Returns the first entry of latest_comments, or null when the list is null or empty, so
        // callers must handle null.
        if (latest_comments!=null && !latest_comments.isEmpty()){
            FruitArianismComment comment = latest_comments.get(0);
            return latest_comments.get(0);
        }
        return null;
    }
}
