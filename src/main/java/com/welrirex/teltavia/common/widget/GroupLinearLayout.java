/*
 * Wraps the children declared in XML inside a titled container. After inflation it detaches them,
 * inflates widget_group_linear_layout into itself and styles the title bar from attributes read in
 * init. It then re-adds the children into llContainer through the overridden addView. Padding
 * attributes override the container's own padding side by side, and the title bar can be hidden or
 * given a text or image right button. Methods that touch the title views need onFinishInflate to
 * have run; a view built in code never runs it, so its addView keeps adding straight to this
 * layout.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.LogUtil;

public class GroupLinearLayout extends LinearLayout {

    /**
     * Sentinel for an absent padding attribute; any value read above it, including 0, replaces the
     * container's padding.
     */
    private final int PADDING_DEFAULT = -1000;
    private int padding_bottom, padding_left, padding_right, padding_top;
    private int titleColor;
    private int titleBackgroud;
    private String title = "";
    /**
     * -1 means no size attribute was given, which leaves the layout's own text size.
     */
    private int titleSize = -1;
    private boolean showTitle = true;

    public GroupLinearLayout(Context context) {
        super(context);
        init(context, null);
    }

    public GroupLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GroupLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read by index, so these numbers must follow the order of
            // R.styleable.GroupLinearLayout; e.g. index 1 is taken as bottom padding.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GroupLinearLayout);
            title = a.getString(0);

            padding_left = a.getDimensionPixelOffset(2, PADDING_DEFAULT);
            padding_right = a.getDimensionPixelOffset(3, PADDING_DEFAULT);
            padding_top = a.getDimensionPixelOffset(4, PADDING_DEFAULT);
            padding_bottom = a.getDimensionPixelOffset(1, PADDING_DEFAULT);

            showTitle = a.getBoolean(5, true);

            titleColor = a.getColor(7, 0xff999999);
            titleSize = a.getDimensionPixelSize(8, titleSize);
            titleBackgroud = a.getColor(6, 0xeef6f6f6);
            a.recycle();
        }
    }

    private LinearLayout llContainer;
    private TextView tvLikeBtnRight, tvTitle;
    private ImageView imgRight;
    private LinearLayout llTitle;

    @Override
    protected void onFinishInflate() {
        // Children are taken off first so the inflated wrapper doesn't sit among them; llContainer
        // is still null during inflate, so the wrapper attaches to this layout itself.
        final View[] views = detachChildren();
        View inflate = LayoutInflater
                .from(getContext())
                .inflate(R.layout.widget_group_linear_layout, this,
                        true);

        llContainer = (LinearLayout) inflate.findViewById(R.id.llContainer);
        tvTitle = (TextView) inflate.findViewById(R.id.tvTitle);
        tvLikeBtnRight = (TextView) inflate.findViewById(R.id.tvLikeBtnRight);
        imgRight = (ImageView) inflate.findViewById(R.id.imgRight);
        llTitle = (LinearLayout) inflate.findViewById(R.id.llTitle);
        llTitle.setBackgroundColor(titleBackgroud);
        tvTitle.setText(title);
        tvTitle.setTextColor(titleColor);
        // Applied in pixels because the attribute was read as a pixel size; setGroupTitleSize
        // takes sp instead.
        if (titleSize > -1) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }

        int priPaddingLeft = llContainer.getPaddingLeft();
        int priPaddingRight = llContainer.getPaddingRight();
        int priPaddingTop = llContainer.getPaddingTop();
        int priPaddingBottom = llContainer.getPaddingBottom();

        LogUtil.loge(padding_left + "________________");
        // E.g. a padding_left of 16 px is used as is, while an absent value of -1000 keeps the
        // container's layout padding.
        priPaddingLeft = padding_left > PADDING_DEFAULT ? padding_left : priPaddingLeft;
        priPaddingRight = padding_right > PADDING_DEFAULT ? padding_right : priPaddingRight;
        priPaddingTop = padding_top > PADDING_DEFAULT ? padding_top : priPaddingTop;
        priPaddingBottom = padding_bottom > PADDING_DEFAULT ? padding_bottom : priPaddingBottom;
        llContainer.setPadding(priPaddingLeft, priPaddingTop, priPaddingRight, priPaddingBottom);
        // llContainer is set by now, so addView moves each detached child into it in its original
        // order.
        for (int i = 0; i < views.length; i++) {
            addView(views[i]);
        }
        if (!showTitle) {
            llTitle.setVisibility(GONE);
        }
        super.onFinishInflate();
    }

    private View[] detachChildren() {
        int childCount = getChildCount();
        View[] views = new View[childCount];
        while (--childCount >= 0) {
            // Fills from the end back to index 0, keeping the children's original order in the
            // array.
            views[childCount] = getChildAt(childCount);
        }
        // The children are detached rather than removed, then re-added through addView.
        detachAllViewsFromParent();
        return views;
    }

    /**
     * Only this one-argument overload is redirected; the other addView overloads and the wrapper
     * inflation add to this layout directly.
     */
    @Override
    public void addView(View child) {
        if (llContainer == null) {
            super.addView(child);
            return;
        }
        llContainer.addView(child);
    }

    public void hideTitleLayout() {
        llTitle.setVisibility(GONE);
    }

    public void setGroupTitle(String groupTitle) {
        this.title = groupTitle;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Takes sp, unlike the pixel size from attributes, and is ignored before inflation.
     */
    public void setGroupTitleSize(float spsize) {
        if (tvTitle != null) {
            tvTitle.setTextSize(spsize);
        }
    }

    public void setGroupBackground(int color) {
        llTitle.setBackgroundColor(color);
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        if (showTitle) {
            llTitle.setVisibility(VISIBLE);
        } else {
            llTitle.setVisibility(GONE);
        }
    }

    /**
     * Text variant of the right button; the int overload sets the image button instead, and
     * setRightButtonVisibility affects only the text one.
     */
    public void setRightButton(String text, int visibility, OnClickListener onClick) {
        tvLikeBtnRight.setText(text);
        tvLikeBtnRight.setVisibility(visibility);
        tvLikeBtnRight.setOnClickListener(onClick);
    }

    public void setRightButton(int resId, int visibility, OnClickListener onClick) {
        imgRight.setImageResource(resId);
        imgRight.setVisibility(visibility);
        imgRight.setOnClickListener(onClick);
    }

    public void setRightButtonVisibility(int visibility) {
        tvLikeBtnRight.setVisibility(visibility);
    }
}
