package com.welrirex.teltavia.service.models;

/**
 * 模型基类
 */
public class CacheBaseModel {
}
