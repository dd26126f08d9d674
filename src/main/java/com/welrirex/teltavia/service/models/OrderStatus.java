package com.welrirex.teltavia.service.models;

/**
 * 订单列表的状态页签。顺序即页签顺序, ordinal 作为状态值发给服务端:
 * 0 全部, 1 待付款, 2 待发货, 3 待收货, 4 待评价
 */
public enum OrderStatus {
    ALL,
    UNPAY,
    TOBEDELIVERED,
    ISDELIVERED,
    TOBECOMMENTED;

    /**
     * 按页签位置取状态, 越界时返回 ALL
     */
    public static OrderStatus getItem(int position) {
        OrderStatus[] values = values();
        if (position < 0 || position >= values.length) {
            return ALL;
        }
        return values[position];
    }
}
