/*
 * Holds one hot topic with its title, background photo, selection flag and counts, mostly as
 * strings. getId parses the id, and isExpire reads the expire flag. The counts and the selection
 * flag are returned as raw strings.
 */
package com.welrirex.teltavia.find.model;

import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;

public class HotTopicInfo implements Serializable {

    public String id;
    public  String title;              //话题
    public  String background_photo;  //背景图
    public  String is_selection;      //是否是精选；1：是;0:否
    public  String user_count;        //参与人数
    /**
     * Private with no setter, so it is read only through isExpire.
     */
    private  String is_expire;
    private String article_count;

    public HotTopicInfo() {
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBackground_photo(String background_photo) {
        this.background_photo = background_photo;
    }

    public void setIs_selection(String is_selection) {
        this.is_selection = is_selection;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    /**
     * The id is stored as a string and parsed to an int here.
     */
    public int getId() {
        return Tool.parseInt(id);
    }

    public String getTitle() {
        return title;
    }

    public String getBackground_photo() {
        return background_photo;
    }

    public String getIs_selection() {
        return is_selection;
    }

    public String getUser_count() {
        return user_count;
    }

    /**
     * article_count has this getter but no setter.
     */
    public String getArticle_count() {
        return article_count;
    }

    /**
     * True only for "1"; null or any other value means not expired.
     */
    public boolean isExpire(){
        return "1".equals(is_expire);
    }
}
