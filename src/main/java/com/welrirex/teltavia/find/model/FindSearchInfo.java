package com.welrirex.teltavia.find.model;

/**
 * 发现搜索中的一条百科条目; 目前只作为百科条目点赞回调的参数类型
 */
public class FindSearchInfo {
}
