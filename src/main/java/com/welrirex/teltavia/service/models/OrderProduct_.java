/*
 * Wraps OrderProduct around a held Context. getInstance_ builds a new instance on every call, and
 * rebind replaces the Context and reruns init_.
 */
package com.welrirex.teltavia.service.models;

import android.content.Context;

public final class OrderProduct_
        extends OrderProduct
{

    private Context context_;

    private OrderProduct_(Context context) {
        context_ = context;
        init_();
    }

    public static OrderProduct_ getInstance_(Context context) {
        return new OrderProduct_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
