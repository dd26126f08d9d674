/*
 * Holds one topic's text, time, state and image lists; the getters reduce each image list to a
 * single string for callers.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FruitArianismTopicItem implements Serializable {

    public String id;
    public String title;
    public String description;
    public String description_rich;
    public long ctime;
    public String topic_state;
    public String num;
    public List<String> photo;
    public List<String> thumbs;
    public String topicType;

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        // Returns the first photo, or an empty string when the list is null or empty, so this
        // getter never returns null.
        if(photo == null || photo.isEmpty()) return "";
        else return photo.get(0);
    }

    public String getThumbs() {
        if(thumbs == null || thumbs.isEmpty()) return "";
        else return thumbs.get(0);
    }

    /**
     * A named ArrayList subtype gives a concrete, non-generic class to stand for a list of topic
     * items.
     */
    public static class list extends ArrayList<FruitArianismTopicItem> {}


}
