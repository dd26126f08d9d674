/*
 * Stand-in for the social share SDK's com.umeng.socialize.media.UMMin: a mini-program card.
 * The constructor's URL is the web page shown where mini programs cannot open; path and user name
 * name the mini-program page.
 */
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    private String path;
    private String userName;

    public UMMin(String webpageUrl) {
        this.url = webpageUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public String getUserName() {
        return userName;
    }
}
