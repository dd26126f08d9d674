/*
 * A LinearLayout whose content comes from simple_title_view through AndroidAnnotations, and whose
 * setTitle passes text to the bound tvTitle view.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.simple_title_view)
public class SimpleTitleView extends LinearLayout {

    @ViewById
    MyThickableTextView tvTitle;

    public SimpleTitleView(Context context) {
        super(context);
    }

    public SimpleTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * tvTitle is injected by the generated subclass after inflation. Call this on an instance
     * created through that subclass, once its views are bound.
     */
    public void setTitle(String title){
        tvTitle.setThickText(title);
    }
}
