/*
 * RelativeLayout whose children can size their width, height and margins as fractions of the
 * parent's content box. On each onMeasure, the fractions held in every child's LayoutParams are
 * turned into pixels and written into the standard fields. RelativeLayout then measures with those
 * values, and afterwards the declared values are put back so that each pass starts from what XML
 * or code set. The fractions are read from XML attributes matched by name. Params of any other
 * kind are converted into this layout's LayoutParams.
 */
package com.welrirex.teltavia.common.percentsupport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 支持按父布局百分比设置子 View 尺寸和边距的 RelativeLayout。
 * 百分比写在 LayoutParams 的 *Percent 字段里（0~1，负数表示不用）；在布局文件中可用
 * layout_widthPercent、layout_heightPercent、layout_marginLeftPercent、layout_marginTopPercent、
 * layout_marginRightPercent、layout_marginBottomPercent 属性，值如 "50%"。
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content size is the spec size minus padding. For example, an EXACTLY spec of 1080
        // with 40px padding on each side gives 1000, so widthPercent 0.5 becomes 500px.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        // Under UNSPECIFIED the spec size is not a real bound, so percentages on that axis are
        // skipped and the declared values are used.
        boolean widthKnown = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        boolean heightKnown = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LayoutParams) {
                ((LayoutParams) params).applyPercent(width, height, widthKnown, heightKnown);
            }
        }
        // RelativeLayout measures with the pixel values substituted above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Restores the declared width, height and margins. Without this, a later pass on an
        // UNSPECIFIED axis, or code reading the params, would see the last computed pixels instead
        // of the original values.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LayoutParams) {
                ((LayoutParams) params).restore();
            }
        }
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML-inflated children get this layout's params so that their percent attributes are
        // parsed.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // RelativeLayout.LayoutParams is tested before MarginLayoutParams because it is also a
        // MarginLayoutParams. This keeps its relative rules and, when it is already this class,
        // its fractions.
        if (lp instanceof RelativeLayout.LayoutParams) {
            return new LayoutParams((RelativeLayout.LayoutParams) lp);
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params failing this check are converted through generateLayoutParams(lp) when a child is
        // added, so every child ends up with this type.
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {

        /**
         * Fractions of the parent content size. A negative value means unset. A value of 0 is
         * valid and gives 0px.
         */
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftMarginPercent = -1f;
        public float topMarginPercent = -1f;
        public float rightMarginPercent = -1f;
        public float bottomMarginPercent = -1f;

        /**
         * Snapshot taken by applyPercent. The saved flag makes restore() a no-op unless a matching
         * apply happened first.
         */
        private boolean saved;
        private int savedWidth;
        private int savedHeight;
        private int savedLeft;
        private int savedTop;
        private int savedRight;
        private int savedBottom;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        /**
         * Fractions are copied only when the source is this class. Any other RelativeLayout params
         * leave all of them unset.
         */
        public LayoutParams(RelativeLayout.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                LayoutParams other = (LayoutParams) source;
                widthPercent = other.widthPercent;
                heightPercent = other.heightPercent;
                leftMarginPercent = other.leftMarginPercent;
                topMarginPercent = other.topMarginPercent;
                rightMarginPercent = other.rightMarginPercent;
                bottomMarginPercent = other.bottomMarginPercent;
            }
        }

        /**
         * Attributes are handled in the order the set lists them. When layout_marginPercent and a
         * single-side attribute are both present, whichever comes later wins for that side. Start
         * maps to left and End maps to right whatever the layout direction.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            if (attrs == null) {
                return;
            }
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if (name == null) {
                    continue;
                }
                float value;
                switch (name) {
                    case "layout_widthPercent":
                        widthPercent = parsePercent(attrs.getAttributeValue(i));
                        break;
                    case "layout_heightPercent":
                        heightPercent = parsePercent(attrs.getAttributeValue(i));
                        break;
                    case "layout_marginPercent":
                        value = parsePercent(attrs.getAttributeValue(i));
                        leftMarginPercent = topMarginPercent = rightMarginPercent = bottomMarginPercent = value;
                        break;
                    case "layout_marginLeftPercent":
                    case "layout_marginStartPercent":
                        leftMarginPercent = parsePercent(attrs.getAttributeValue(i));
                        break;
                    case "layout_marginTopPercent":
                        topMarginPercent = parsePercent(attrs.getAttributeValue(i));
                        break;
                    case "layout_marginRightPercent":
                    case "layout_marginEndPercent":
                        rightMarginPercent = parsePercent(attrs.getAttributeValue(i));
                        break;
                    case "layout_marginBottomPercent":
                        bottomMarginPercent = parsePercent(attrs.getAttributeValue(i));
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * "50%"、"50%p"、"50.0%" 转成 0.5；不是百分数时为 -1
         */
        private static float parsePercent(String text) {
            // One trailing "p" is stripped, then a "%" is required. For example "50%p" gives 0.5,
            // "12.5%" gives 0.125, and "0.5" gives -1. A negative percentage such as "-10%" yields
            // a negative value, which is then treated as unset.
            if (text == null) {
                return -1f;
            }
            String s = text.trim();
            if (s.endsWith("p")) {
                s = s.substring(0, s.length() - 1);
            }
            if (!s.endsWith("%")) {
                return -1f;
            }
            try {
                return Float.parseFloat(s.substring(0, s.length() - 1)) / 100f;
            } catch (NumberFormatException e) {
                return -1f;
            }
        }

        /**
         * Saves every original value first so that restore() can undo this call. The width and
         * left/right margins scale with the parent width, and the height and top/bottom margins
         * scale with the parent height. For example, a parentHeight of 1600 with topMarginPercent
         * 0.05 gives Math.round(80.0) = 80px.
         */
        void applyPercent(int parentWidth, int parentHeight, boolean widthKnown, boolean heightKnown) {
            saved = true;
            savedWidth = width;
            savedHeight = height;
            savedLeft = leftMargin;
            savedTop = topMargin;
            savedRight = rightMargin;
            savedBottom = bottomMargin;
            if (widthKnown) {
                if (widthPercent >= 0) {
                    width = Math.round(parentWidth * widthPercent);
                }
                if (leftMarginPercent >= 0) {
                    leftMargin = Math.round(parentWidth * leftMarginPercent);
                }
                if (rightMarginPercent >= 0) {
                    rightMargin = Math.round(parentWidth * rightMarginPercent);
                }
            }
            if (heightKnown) {
                if (heightPercent >= 0) {
                    height = Math.round(parentHeight * heightPercent);
                }
                if (topMarginPercent >= 0) {
                    topMargin = Math.round(parentHeight * topMarginPercent);
                }
                if (bottomMarginPercent >= 0) {
                    bottomMargin = Math.round(parentHeight * bottomMarginPercent);
                }
            }
        }

        /**
         * Clears the flag so that a second restore() without a new apply leaves the fields alone.
         */
        void restore() {
            if (!saved) {
                return;
            }
            saved = false;
            width = savedWidth;
            height = savedHeight;
            leftMargin = savedLeft;
            topMargin = savedTop;
            rightMargin = savedRight;
            bottomMargin = savedBottom;
        }
    }
}
