/*
 * Image-and-label view configured from XML attributes. The constructors read the ImageTextView
 * styleable into fields, and the init hook copies those values to ivImage and tvLabel once the
 * layout's views are bound.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

//图片文字提示控件
@EViewGroup(R.layout.common_image_text_view)
public class ImageTextView extends LinearLayout {
    @ViewById
    ImageView ivImage;
    @ViewById
    TextView tvLabel;

    //设置内容
    private int src;
    private String text;
    private float textSize;

    public ImageTextView(Context context) {
        super(context);
        init(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // When built from code with no attributes, the fields keep 0, null and 0f, and init
        // applies those values as they are.
        if (attrs==null) {
            return;
        }
        // Indices 0, 1 and 2 are read as image, text and size, matching their positions in the
        // ImageTextView styleable array.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
        src = array.getResourceId(0, R.mipmap.ic_launcher);
        text = array.getString(1);
        // The default is 16sp converted to pixels, for example 32 px at a scaled density of 2.
        // getDimension also returns pixels, so init sets the size in PX to avoid scaling it twice.
        textSize = array.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        array.recycle();
    }

    @AfterViews
    void init() {
        ivImage.setImageResource(src);
        tvLabel.setText(text);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
