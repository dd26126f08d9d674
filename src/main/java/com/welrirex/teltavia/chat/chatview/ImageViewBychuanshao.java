/*
 * An image view that always refuses touch events, so touches pass through to its parent layout.
 */
package com.welrirex.teltavia.chat.chatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewBychuanshao extends AppCompatImageView {
	
	public ImageViewBychuanshao(Context context) {
		super(context);
	}
	public ImageViewBychuanshao(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public ImageViewBychuanshao(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	/**
	 * Returning false on ACTION_DOWN means the view receives no further events of that gesture, so
	 * click listeners set on it never fire from touches.
	 */
	@Override public boolean onTouchEvent(MotionEvent event) {
		// 不消费触摸事件，交给父布局处理
		return false;
	}
	
}
