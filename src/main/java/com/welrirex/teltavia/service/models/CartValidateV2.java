package com.welrirex.teltavia.service.models;

/**
 * 结算前校验购物车(cart.validate)的返回。校验通过只看 code;
 * 校验失败(code 304)时异常中的 json 是一份完整的购物车, 按 CartV2 解析
 */
public class CartValidateV2 extends GeneralResponse {
}
