/*
 * EditText that keeps the caret pinned to the end of its text and swallows an ACTION_DOWN arriving
 * within 500 ms of the previous one.
 */
package com.welrirex.teltavia.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 光标始终在末尾、忽略500ms内连续按下的EditText
 */
public class MyEditText extends AppCompatEditText {


    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Any caret move or selection, whether by touch or by code, is immediately replaced by a
        // caret at the end.
        this.setSelection(getText().length());
    }

    private long lastTime = 0;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            boolean result;
            if (currentTime - lastTime < 500) {
                result = true;
            } else {
                 result = super.onTouchEvent(ev);
            }
            // The timestamp is updated even when a press is swallowed. With presses at 0, 400 and
            // 800 ms, the second and third are both swallowed, since each is measured from the one
            // before.
            lastTime = currentTime;
            return result;
        } else {
            return super.onTouchEvent(ev);
        }
    }
}
