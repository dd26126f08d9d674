/*
 * Builds a marker info window as a TextView with dark 12sp text on a white rounded background with
 * a thin grey border. The shared static getText decides the text. It prefers a non-empty text
 * object attached to the marker and otherwise uses the marker's title, and AddressWindowAdapter
 * uses it too.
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
 * 地图标记的信息窗：白色圆角气泡，显示标记上 setObject 的文字（如 "距您1.2km"），
 * 没有文字对象时显示标记的 title。两者都为空时不显示信息窗。
 */
public class MyInfoWindowAdapter implements AMap.InfoWindowAdapter {

    private final Context context;

    public MyInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        String text = getText(marker);
        // No text, or no context, means no view. In that case the marker shows no bubble.
        if (TextUtils.isEmpty(text) || context == null) {
            return null;
        }
        float density = context.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xFF333333);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        int h = (int) (10 * density);
        int v = (int) (6 * density);
        textView.setPadding(h, v, h, v);

        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(4 * density);
        // The border is half a dp, but never under 1 px. At density 1.5, 0.5 times 1.5 gives 0.75,
        // which truncates to 0 and is raised to 1.
        background.setStroke(Math.max(1, (int) (0.5f * density)), 0xFFDDDDDD);
        textView.setBackground(background);
        return textView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * A null marker gives null. An attached object that is not a CharSequence, such as an Integer,
     * or an empty one, is ignored and the title is used, which may itself be null or empty.
     */
    static String getText(Marker marker) {
        if (marker == null) {
            return null;
        }
        Object object = marker.getObject();
        if (object instanceof CharSequence && !TextUtils.isEmpty((CharSequence) object)) {
            return object.toString();
        }
        return marker.getTitle();
    }
}
