/*
 * Builds the info-window bubble for a map marker as a single-line TextView with white 13sp text on
 * a rounded, mostly opaque dark background. The text comes from MyInfoWindowAdapter.getText, and
 * returning null means no window is shown.
 */
package com.welrirex.teltavia.common.amap;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * 地图选址中心标记的信息窗：深色圆角气泡，白字显示标记上 setObject 的提示（如 "送到这附近"），
 * 没有文字对象时显示标记的 title。两者都为空时不显示信息窗。
 */
public class AddressWindowAdapter implements AMap.InfoWindowAdapter {

    private final Context context;

    public AddressWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        String text = MyInfoWindowAdapter.getText(marker);
        // With no text, or no context to build views, no window is shown.
        if (TextUtils.isEmpty(text) || context == null) {
            return null;
        }
        // Sizes are given in dp and multiplied by density. At density 3, the padding is 36 by 21
        // px and the corner radius is 48 px.
        float density = context.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        int h = (int) (12 * density);
        int v = (int) (7 * density);
        textView.setPadding(h, v, h, v);

        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        background.setCornerRadius(16 * density);
        textView.setBackground(background);
        return textView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
