/*
 * Stand-in for the social share SDK's com.umeng.socialize.media.UMWeb: a web link to share.
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        this.url = url;
    }
}
