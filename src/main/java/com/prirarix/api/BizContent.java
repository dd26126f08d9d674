package com.prirarix.api;

/**
 * 所有的请求DTO需要实现此接口
 */
public interface BizContent {
}
