/*
 * A RelativeLayout that calls one registered listener after any layout pass in which its own
 * bounds changed. Passes that leave its bounds unchanged stay silent.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class OverlayableRelativeLayout extends RelativeLayout {

    /**
     * Only one listener is held. Setting another replaces it, and null turns notifications off.
     */
    private OnLayoutChangedListener onLayoutChangedListener;

    public OverlayableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public OverlayableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OverlayableRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The listener is called after super.onLayout, so children are already placed when it
        // runs.
        if (changed) {
            if (onLayoutChangedListener != null) {
                onLayoutChangedListener.onLayoutChanged();
            }
        }
    }

    public void setOnLayoutChangedListener(OnLayoutChangedListener onLayoutChangedListener) {
        this.onLayoutChangedListener = onLayoutChangedListener;
    }

    public interface OnLayoutChangedListener {
        void onLayoutChanged();
    }


}
