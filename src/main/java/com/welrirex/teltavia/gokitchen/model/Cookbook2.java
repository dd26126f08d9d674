/*
 * Holds a read-only summary of one cookbook entry together with its UserInfo. Every field is
 * private with only a getter, so values stay null unless filled by reflection, and likeNum is a
 * String rather than a number.
 */
package com.welrirex.teltavia.gokitchen.model;

import com.welrirex.teltavia.service.models.UserInfo;

import java.io.Serializable;

public class Cookbook2  implements Serializable{

    private UserInfo uInfo;
    private String subtitle;
    private String subject_title;
    private String title;
    private String id;
    private String cover_photo;
    private String likeNum;

    public String getLikeNum() {
        return likeNum;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }



    public String getSubtitle() {
        return subtitle;
    }

    public String getCover_photo() {
        return cover_photo;
    }

    public UserInfo getuInfo() {
        return uInfo;
    }


    public String getSubject_title() {
        return subject_title;
    }


}
