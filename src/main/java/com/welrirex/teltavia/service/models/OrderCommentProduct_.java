/*
 * Subclass of OrderCommentProduct that also keeps a Context; getInstance_ builds a new instance
 * each call and rebind swaps the Context and reruns the empty init_.
 */
package com.welrirex.teltavia.service.models;

import android.content.Context;

public final class OrderCommentProduct_
    extends OrderCommentProduct
{

    private Context context_;

    private OrderCommentProduct_(Context context) {
        this.context_ = context;
        init_();
    }

    private void init_() {
    }

    public static OrderCommentProduct_ getInstance_(Context context) {
        return new OrderCommentProduct_(context);
    }

    public void rebind(Context context) {
        this.context_ = context;
        init_();
    }

}
