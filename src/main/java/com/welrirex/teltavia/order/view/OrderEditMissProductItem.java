/*
 * Holds one out-of-stock handling option. Its fields are mutable, so a selection screen can flip
 * is_select locally before the chosen id is submitted. Serializable lets the item be stored or
 * passed in serialized form.
 */
package com.welrirex.teltavia.order.view;

import java.io.Serializable;

/**
 * 订单缺货处理方式的一个选项（来自 InitOrder.stock_list）。
 * id 在下单时作为 no_stock 提交，text 为显示的文字，is_select 为是否选中（服务端给出默认值）。
 */
public class OrderEditMissProductItem implements Serializable {

    private String id;
    private String text;
    private boolean is_select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The getter keeps the is_ prefix of its field name.
     */
    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    @Override
    public String toString() {
        // Prints all three fields, which is useful for logging the chosen option.
        return "OrderEditMissProductItem{id=" + id + ", text=" + text + ", is_select=" + is_select + "}";
    }
}
