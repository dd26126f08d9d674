/*
 * Item view whose content comes only from the city_card_bottom_item layout. It implements
 * ItemView, but bind does nothing, so every instance looks the same; CityCardBottomView_ inflates
 * the layout, so instances should come from its build methods.
 */
package com.welrirex.teltavia.address.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.city_card_bottom_item)
public class CityCardBottomView extends FrameLayout  implements ItemView<Object> {
    public CityCardBottomView(Context context) {
        super(context);
    }

    public CityCardBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CityCardBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(Object robSeckill, int position) {

    }
}
