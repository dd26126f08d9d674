/*
 * Contract for a view that fills itself from one data item and its position.
 */
package com.welrirex.teltavia.common.widget;

/**
 * 基本对象UI
 */
public interface ItemView<T> {
    public void bind(T t, int position);
}
