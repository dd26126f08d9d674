/*
 * FrameLayout list item whose content is the card_bottom_view_15dp layout named in the annotation.
 * bind ignores its data and position, so every instance looks the same.
 */
package com.welrirex.teltavia.common.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.card_bottom_view_15dp)
public class CardBottomView15dp extends FrameLayout implements ItemView<Object> {

    public CardBottomView15dp(Context context) {
        super(context);
    }

    @Override
    public void bind(Object data, int position) {

    }
}
