package com.prirarix.api;

import java.util.Map;

/**
 * T and getResponseClass must name the same response class, since the class object is typed
 * Class<T>.
 */
public interface PrirarixRequest<T extends PrirarixResponse> {

    /**
     * 取得API的接口命名地址
     *
     * @return
     */
    String getMethod();

    /**
     * 返回响应类对象
     *
     * @return
     */
    Class<T> getResponseClass();

    /**
     * 返回请求类对象
     *
     * @return
     */
    Class<? extends BizContent> getBizContentClass();

    /**
     * 取得调用通讯地址
     *
     * @return
     */
    String getServiceUrl();

    /**
     * 设置通讯地址
     *
     * @param serviceUrl
     */
    void setServiceUrl(String serviceUrl);

    /**
     * 取得请求数据
     *
     * @return
     */
    BizContent getBizContent();

    /**
     * 设置请求数据
     *
     * @param bizContent
     */
    void setBizContent(BizContent bizContent);

    /**
     * 是否需要加密
     * @return
     */
    boolean isNeedEncrypt();

    /**
     * 取得扩展参数
     * @return
     */
    Map<String, String> getExtraParameters();

}
