/*
 * A RelativeLayout with no behavior of its own, whose three constructors pass straight to the
 * parent, so it can be made in code or from XML, with or without a default style.
 */
package com.welrirex.teltavia.chat.chatview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 聊天气泡的容器。里面的 ImageViewBychuanshao 不处理触摸，点击和长按都落到这个容器上。
 */
public class RelativeLayoutBychuanshao extends RelativeLayout {

    public RelativeLayoutBychuanshao(Context context) {
        super(context);
    }

    public RelativeLayoutBychuanshao(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutBychuanshao(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
