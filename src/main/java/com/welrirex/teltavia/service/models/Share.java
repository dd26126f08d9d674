/*
 * Serializable bundle of text fields describing one share: title, description, photo, link, alert
 * text, page URL and type.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class Share implements Serializable {
    public String share_title;
    public String share_desc;
    public String share_photo;
    public String share_url;
    public String share_alert;
    public String page_url;
    public String type;
    /**
     * share_types and img_url start as empty strings rather than null, so they stay non-null
     * unless a caller sets them to null.
     */
    public String share_types = "";
    public String img_url = "";
}
