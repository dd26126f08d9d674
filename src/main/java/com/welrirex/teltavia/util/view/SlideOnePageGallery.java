/*
 * A Gallery that moves by one item per fling instead of scrolling freely. Each fling is turned
 * into a single left or right directional key press, which Gallery handles as a one-step selection
 * change.
 */
package com.welrirex.teltavia.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class  SlideOnePageGallery extends Gallery {

	public SlideOnePageGallery(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public SlideOnePageGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SlideOnePageGallery(Context context)
	{
		super(context);
	}

	/*The fling is left or right*/
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2)
	{
		// True when the finger moved right; for example, e1 at x 300 and e2 at x 500 gives true,
		// which selects DPAD_LEFT and so the previous item.
		return e2.getX() > e1.getX();
	}

	/*Moves a single item per fling instead of scrolling freely*/
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		int keyCode;
		if (isScrollingLeft(e1, e2))
		{
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else
		{
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		// Velocity is ignored and the KeyEvent is null. Returning true consumes the fling, so
		// Gallery's own fling scroll never runs.
		onKeyDown(keyCode, null);
		return true;
	}

}
