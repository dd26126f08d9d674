/*
 * A clickable text span that draws its range in main green without an underline. On tap it hands
 * the stored topic id to its listener; with no listener set, a tap does nothing.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welrirex.teltavia.R;

/**
 * 圈子主题spnnable
 */
public class FruitTopicClickableSpan extends ClickableSpan {

    private Context mContext;

    /**
     * Passed to the listener as it is, so the listener gets null if setTopicId was never called.
     */
    private String mTopicId;

    private OnTopicClickListener mOnTopicClickListener;

    public FruitTopicClickableSpan(Context context) {
        mContext = context;
    }

    public void setTopicId(String topicId) {
        mTopicId = topicId;
    }

    public void setOnTopicClickListener(OnTopicClickListener listener) {
        mOnTopicClickListener = listener;
    }

    /**
     * Replaces the default link look entirely: the color comes from main_green rather than the
     * TextView's link color, and no underline is drawn.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mContext.getResources().getColor(R.color.main_green));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (mOnTopicClickListener != null) {
            mOnTopicClickListener.onTopicClick(mTopicId);
        }
    }

    public interface OnTopicClickListener {

        void onTopicClick(String topicId);
    }
}
