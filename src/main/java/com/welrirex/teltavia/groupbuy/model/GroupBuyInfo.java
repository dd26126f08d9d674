/*
 * Wraps a Banner as a group-buy entry and keeps its photo for display, while the price, people
 * count and joined state come back as fixed values.
 */
package com.welrirex.teltavia.groupbuy.model;

import com.welrirex.teltavia.service.models.Banner;

public class GroupBuyInfo {

    private String joined;
    private String photo;

    public GroupBuyInfo(Banner banner) {
        // Appending an empty string turns the numeric banner type into its decimal text.
        this.joined = banner.getType() + "";
        this.photo = banner.getPhoto();
    }

    public String getPhoto() {

        return photo;
    }

    public String getLowestPrice() {
        return "9.9";
    }

    public String getNumberOfPeople() {
        return "5";
    }


    public boolean isJoined() {
        return true;
    }
}
