/*
 * Tab strip whose tab children can be retitled or shown and hidden by index, casting each child at
 * that index to a TextView.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class TextTabIndicator extends PagerSlidingTabStrip {
    final String TAG = "TextTabIndicator";

    public TextTabIndicator(Context context) {
        super(context);
    }

    public TextTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A child that is not a TextView is logged under TAG and left unchanged.
     */
    public void updateTitle(String text,int position){
        try {
            TextView textView =(TextView)getTabsContainer().getChildAt(position);
            textView.setText(text);
        } catch (ClassCastException ex) {
            Log.e(TAG,"updateTitle e::"+ex.getMessage());
        }
    }
    
    /**
     * visibility takes the View constants VISIBLE, INVISIBLE or GONE.
     */
    public void setItemVisibility(int position,int visibility){
        try {
            TextView textView =(TextView)getTabsContainer().getChildAt(position);
            textView.setVisibility(visibility);
        } catch (ClassCastException ex) {
            Log.e(TAG,"updateTitle e::"+ex.getMessage());
        }
    }
}
