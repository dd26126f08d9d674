/*
 * Serializable wrapper pairing a ptype and an isTop flag with a nested Item that carries the
 * content. Each FruitArianismAble accessor reads through data. When data is null, accessors fall
 * back to "", 0, false or null, and setters do nothing. When ptype is "2", the topic accessors
 * report the item's own title and id instead of its topic fields.
 */
package com.welrirex.teltavia.service.models;

import android.text.TextUtils;

import com.welrirex.teltavia.fruitarianism.FruitArianismAble;
import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;
import java.util.List;

public class FruitArianismItemNew implements Serializable,FruitArianismAble {

    public String ptype;
    /**
     * May be null; every accessor below checks it first. The fallback values apply only to a
     * missing data: a present data with a null field still returns that null.
     */
    public Item data;

    public boolean isTop;


    @Override
    public String getDefaultImageThumbs() {

        // Returns "" both when data is null and when its thumbnail list is null or empty;
        // otherwise it returns the first thumbnail.
        if (data != null && data.images_thumbs!=null && !data.images_thumbs.isEmpty()){
            return data.images_thumbs.get(0);
        }
        return "";
    }

    public String getPtype() {
        return ptype;
    }

    public String getType(){
        if (data == null){
            return "";
        }
        return data.type;
    }

    public String getTitle(){
        if (data == null){
            return "";
        }
        return data.title;
    }

    public String getDescription(){
        if (data == null){
            return "";
        }
        return data.description;
    }

    public String getContent(){
        if (data == null){
            return "";
        }
        return data.content;
    }

    @Override
    public String getTopicTitle() {
        if (data == null){
            return "";
        }
        // With ptype "2", data.title "A" and topic_title "B", this returns "A"; with any other
        // ptype it returns "B".
        if ("2".equals(ptype)){
            return data.title;
        }
        return data.topic_title;
    }

    @Override
    public String getTopicId() {
        if (data == null){
            return "";
        }
        // Mirrors getTopicTitle: ptype "2" makes the item's own id stand in for the topic id.
        if ("2".equals(ptype)){
            return data.id;
        }
        return data.topic_id;
    }

    @Override
    public String getUserFace() {
        if (data==null){
            return  "";
        }
        return data.userface;
    }

    @Override
    public int getWorthNum() {
        if (data==null){
            return  0;
        }
        return data.worth_num;
    }

    @Override
    public void setWorthNum(int worth_num) {
        // With data null the new count is dropped, and getWorthNum keeps returning 0.
        if (data!=null) {
            data.worth_num = worth_num;
        }
    }

    @Override
    public boolean isLiked() {
        // Requires both a present data and Tool.isEffective to accept is_liked; then only "1" is
        // true.
        if (data!=null && Tool.isEffective(data.is_liked)){
            return "1".equals(data.is_liked);
        }
        return false;
    }

    @Override
    public void setLiked(boolean liked) {
        if (data!=null){
            if (liked){
                data.is_liked = "1";
            }else{
                data.is_liked = "0";
            }
        }
    }

    @Override
    public List<String> getImagesThumbs() {
        if (data==null){
            // Unlike the string getters, these list getters return null rather than an empty value
            // when data is missing.
            return  null;
        }
        return data.images_thumbs;
    }

    @Override
    public List<String> getPhotos() {
        if (data==null){
            return  null;
        }
        return data.photo;
    }

    @Override
    public String getId() {
        if (data==null){
            return  "";
        }
        return data.id;
    }

    @Override
    public void setId(String id) {
        if (data!=null){
            data.id = id;
        }
    }

    @Override
    public int getCommentNum() {
        if (data==null){
            return  0;
        }
        return data.comment_num;
    }

    @Override
    public void setCommentNum(int comment_num) {
        if (data!=null){
            data.comment_num = comment_num;
        }
    }

    @Override
    public String getCanDelete() {
        if (data==null){
            return  "";
        }
        return data.can_delete;
    }

    @Override
    public String getState() {
        if (data==null){
            return  "";
        }
        return data.state;
    }

    @Override
    public String getUserName() {
        if (data==null){
            return  "";
        }
        return data.username;
    }

    @Override
    public String getUserRank() {
        if (data==null){
            return  "";
        }
        return data.userrank;
    }

    @Override
    public String getShareUrl() {
        if (data==null){
            return  "";
        }
        return data.share_url;
    }

    @Override
    public boolean isCanComment() {
        if (data==null){
            return  false;
        }
        return TextUtils.equals("1",data.is_can_comment);
    }

    @Override
    public long getCurtime() {
        if (data==null){
            return  0;
        }
        return data.ctime;
    }

    @Override
    public long getstime() {
        if (data==null){
            return  0;
        }
        return data.stime;
    }

    @Override
    public boolean isCanDelete() {
        // getCanDelete returns "" when data is null, so that case gives false without a separate
        // check.
        return "true".equals(getCanDelete());
    }

    @Override
    public boolean isTop() {
        // Unlike FruitArianismItem, this reads the wrapper's own flag, which setTop changes.
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    @Override
    public FruitArianismComment getLastestComment() {

        // Null when data, its list or the list's contents are missing; otherwise it returns the
        // first comment.
        if (data!=null&&data.latest_comments!=null && !data.latest_comments.isEmpty()){
            return data.latest_comments.get(0);
        }
        return null;
    }

    /**
     * A non-static inner class, so each Item keeps a reference to its enclosing wrapper. Java
     * serialization of an Item therefore writes that wrapper too.
     */
    public class Item implements Serializable{
        public String id;
        public String content;
        public String topic_id;
        public int topic_state;
        public String topic_title;
        public int worth_num;//点赞数量
        public String is_liked;
        public String title; //标题
        public int comment_num; //评论数量
        public String can_delete;
        public String share_url;
        public String is_can_comment;
        public String remark;
        public long stime;
        public String summary;
        public String username;
        public String userrank;
        public String userface;
        public long ctime;
        public String type;
        public List<FruitArianismComment> latest_comments;
        public List<String> images_thumbs;
        public List<String> photo;
        public String state;
        public String description;
    }
}
