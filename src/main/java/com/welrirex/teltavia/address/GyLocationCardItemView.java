/*
 * Card-styled variant of GyLocationItemView that changes only the layout, to
 * gylocation_card_item_view; its constructors pass straight through, and its views and behaviour
 * come from the parent.
 */
package com.welrirex.teltavia.address;

import android.content.Context;
import android.util.AttributeSet;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.widget.ItemView;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.gylocation_card_item_view)
public class GyLocationCardItemView extends GyLocationItemView implements ItemView<GyLocation> {

    public GyLocationCardItemView(Context context) {
        super(context);
    }

    public GyLocationCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GyLocationCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
