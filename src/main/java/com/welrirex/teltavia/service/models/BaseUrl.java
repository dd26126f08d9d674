/*
 * Holds one public field, base_url, with no accessors or validation.
 */
package com.welrirex.teltavia.service.models;

/**
 * 动态的基础URL
 */
public class BaseUrl {
    public String base_url;
}
