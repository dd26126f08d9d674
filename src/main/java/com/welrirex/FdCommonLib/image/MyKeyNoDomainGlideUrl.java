/*
 * Glide URL model whose cache key leaves out the scheme and host, so the same path served from
 * different hosts shares one cache entry, while the request itself still uses the full URL.
 */
package com.welrirex.FdCommonLib.image;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;

/**
 * url Key 去除Url的域名部分
 */
public class MyKeyNoDomainGlideUrl extends GlideUrl {
    public MyKeyNoDomainGlideUrl(String url) {
        super(url, Headers.DEFAULT);
    }

    @Override
    public String getCacheKey() {
        return getUrlNoDomain(super.getCacheKey());
    }

    public   String getUrlNoDomain(String url) {
        if(url==null)
            return null;
        String tempUrl = url.replace("://","");
        if(tempUrl.contains("/")){
            return tempUrl.substring(tempUrl.indexOf("/"));
        }else{
            return url;
    }
}
}
