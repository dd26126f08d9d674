package com.welrirex.teltavia.service.models;

/**
 * 选中/全选/使用会员价请求的声明类型。这几个请求走 RSCartIF.SelPorduct, 实际解析出的是 CartV2,
 * 监听者按 BaseRequestListener&lt;CartV2&gt; 接收
 */
public class CartDetailV1 extends GeneralResponse {
}
