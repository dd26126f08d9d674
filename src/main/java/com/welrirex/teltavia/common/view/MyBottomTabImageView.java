/*
 * An image view that carries an integer load tag, read and written under the view's own lock. It
 * also holds a state-list drawable for callers to store and fetch.
 */
package com.welrirex.teltavia.common.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyBottomTabImageView extends ImageView {

    /**
     * A tag value callers can set; resetLoadTag returns the tag to its starting value of 0.
     */
    public static final int TAG_LOADED = 999;

    private int loadTag = 0;

    private StateListDrawable stateListDrawable;

    public MyBottomTabImageView(Context context) {
        super(context);
    }

    public MyBottomTabImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized int getLoadTag() {
        return loadTag;
    }

    public synchronized void setLoadTag(int loadTag) {
        this.loadTag = loadTag;
    }

    public synchronized void resetLoadTag(){
        this.loadTag = 0;
    }

    public void setStateListDrawable(StateListDrawable stateListDrawable) {
        this.stateListDrawable = stateListDrawable;
    }

    public StateListDrawable getStateListDrawable() {
        return stateListDrawable;
    }
}
