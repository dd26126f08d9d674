/*
 * Turns prices into styled text. Number overloads format the value with up to two decimals or with
 * exactly two, and after init every text set while isPrice is true is rebuilt by buildText.
 * buildText adds an optional left prefix and a currency symbol, shrinks the symbol and in some
 * cases the decimals, and can strike through the whole string. The ratios, decimal mode and
 * strikethrough come from XML in init, and the setters change them only for the next setText.
 * setText(double, String, int) builds its own string with a colored prefix and hands it straight
 * to the superclass, skipping buildText. getPrice reads the shown text back and strips the prefix.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.binaryfork.spanny.Spanny;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * @效果 显示价格用
 */
public class PriceTextView extends AppCompatTextView {
    /**
     * Without XML attributes proportion keeps the XML default 0.6, showDouble and strikeThough
     * stay false and proportionDecimal stays 1.
     */
    private float proportion = 0.6f; //相对于普通文字大小的比例
    /**
     * Ratio for the digits after the point. It is used only when it is below 1 and the two-decimal
     * rule in buildText did not already match.
     */
    private float proportionDecimal = 1f; //小数文字的比例
    /**
     * False until the end of init. While it is false, setText passes text through without
     * buildText.
     */
    private boolean hasInit;
    private DecimalFormat mDecimalFormat;
    /**
     * Prefix placed before the symbol. It is kept across calls, so setText(double) reuses the last
     * value given to setText(double, String) or setText(double, String, int).
     */
    private String left;
    private boolean showDouble; //是否显示成两位小数点格式的
    private boolean strikeThough;//是否有删除线

    public PriceTextView(Context context) {
        super(context);
        init(context, null);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read by raw index: 0 is proportion, 1 is proportionDecimal, 2 is
            // showDouble and 3 is strikeThough. When attributes are present, showDouble defaults
            // to true, unlike the field default.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PriceTextView);
            proportion = ta.getFloat(0, 0.6f);
            proportionDecimal = ta.getFloat(1, 1f);
            strikeThough = ta.getBoolean(3, false);
            showDouble = ta.getBoolean(2, true);
            ta.recycle();
        }
        hasInit = true;
        mDecimalFormat = new DecimalFormat("#.##");
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);//表示四舍五入.

        // TextView.setText(CharSequence) goes on to the overridden setText(CharSequence,
        // BufferType). XML text, which was set during the superclass constructor before hasInit
        // was true, is now rebuilt with the symbol and spans.
        super.setText(getText());
    }

    /**
     * This initializer runs after the superclass constructor returns. During that constructor the
     * field is still false, so the override takes the plain path.
     */
    private boolean isPrice = true;

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null is ignored, and the previous text stays shown.
        if (text == null) {
            return;
        }
        if (isPrice) {
            super.setText(hasInit ? buildText(text) : text, type);
        } else {
            super.setText(text, type);
        }

    }

    /**
     * 传递双精度进来,统一截取成两位小数再显示
     */
    public void setText(double price) {
        // With showDouble false, 3.5 becomes "3.5" and 3.0 becomes "3". With showDouble true they
        // become "3.50" and "3.00". Setting isPrice here undoes an earlier setIsPrice(false).
        isPrice = true;
        String str;
        if (!showDouble) {
            str = new DecimalFormat("#.##").format(price);
        } else {
            str = new DecimalFormat("#0.00").format(price);
        }
        setText(str);
    }

    /**
     * 传递双精度进来,统一截取成两位小数再显示
     */
    public void setText(double price, String left) {
        isPrice = true;
        this.left = left;
        String str;

        if (!showDouble) {
            str = new DecimalFormat("#.##").format(price);
        } else {
            str = new DecimalFormat("#0.00").format(price);
        }

        setText(str);
    }

    public void setThickText(double price) {
        isPrice = true;
        String str;
        if (!showDouble) {
            str = new DecimalFormat("#.##").format(price);
        } else {
            str = new DecimalFormat("#0.00").format(price);
        }
        Spanny spanny = new Spanny();
        // The bold span is applied before buildText. TextUtils.concat there keeps the spans of the
        // incoming text, so the digits stay bold while the added symbol has no bold span.
        spanny.append(str, new MyThickableTextView.FakeBoldSpan());
        setText(spanny);
    }

    public void setThickHint(CharSequence text) {
        if (text == null) {
            return;
        }
        Spanny spanny = new Spanny();
        spanny.append(text, new MyThickableTextView.FakeBoldSpan());
        // Hints do not pass through buildText, so no symbol and no size spans are added.
        setHint(spanny);
    }

    /**
     * 处理字符串
     */
    private CharSequence buildText(CharSequence text) {
        // Text that Tool.isEffective rejects is returned unchanged, with no symbol and no
        // strikethrough.
        if (!Tool.isEffective(text.toString())) {
            return text;
        }
        String rmb = MyViewTool.getSymbolRMB2();
        String spanName = Tool.isEffective(left) ? left : "";
        // The layout is prefix + symbol + text, so the price always sits at the end. The decimal
        // spans below count back from ss.length() on that basis.
        SpannableString ss = new SpannableString(TextUtils.concat(spanName, rmb, text));
        if (Tool.isEffective(left)) {
            int len = left.length();
            // A prefix that already holds a currency symbol, either the one from getSymbolRMB2 or
            // the full-width "￥", takes the place of the added one. The string is rebuilt as left
            // + text, and no symbol span is set.
            if (left.contains(rmb) || left.contains("￥")) {
                spanName = Tool.isEffective(left) ? left : "";
                ss = new SpannableString(TextUtils.concat(spanName, text));
            } else {
                // Shrinks only the one character right after the prefix, which is the first
                // character of the symbol. For example, left "From " gives a span over 5..6.
                ss.setSpan(new RelativeSizeSpan(proportion), len, len + 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            ss.setSpan(new RelativeSizeSpan(proportion), 0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // This branch needs exactly one dot with two digits after it; then the last three
        // characters, such as ".50" of "12.50", take proportion. split drops trailing empty
        // strings, so "12." splits into one part and fails both tests.
        if (showDouble && text.toString().split("\\.").length == 2 && text.toString().split("\\.")[1].length() == 2) {
            ss.setSpan(new RelativeSizeSpan(proportion), ss.length() - 3, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (proportionDecimal < 1 && text.toString().split("\\.").length == 2) {
            // The start is the text's offset in ss plus the index just after the dot. With a
            // one-character symbol and "3.5", that is 4 - 3 + 1 + 1 = 3, so only "5" is scaled.
            ss.setSpan(new RelativeSizeSpan(proportionDecimal), ss.length() - text.length() + text.toString().indexOf(".") + 1, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (strikeThough) {
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            ss.setSpan(strikethroughSpan, 0, ss.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public void setText(double text, String rmb, int textColor) {
        // Overwrites left. Later setText(double) calls reuse this prefix, and getPrice strips it.
        left = rmb;
        String str;
        if (!showDouble) {
            str = new DecimalFormat("#.##").format(text);
        } else {
            str = new DecimalFormat("#0.00").format(text);
        }
        if (!Tool.isEffective(str)) {
            str = "";
        }
        String spanName = Tool.isEffective(rmb) ? rmb : "";
        // Uses the literal "¥" rather than getSymbolRMB2; this is the character that getPrice
        // removes.
        SpannableString ss = new SpannableString(spanName + "¥" + str);
        int len1 = 0;

        if (Tool.isEffective(rmb)) {
            len1 = rmb.length();
        }
        // textColor is a color resource id resolved through getResources(). It colors only the
        // prefix; with no prefix the span covers 0..0.
        ForegroundColorSpan foreground_color_span = new ForegroundColorSpan(getResources().getColor(textColor));
        ss.setSpan(foreground_color_span, 0, len1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(proportion), len1, len1 + 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        if (showDouble && str.split("\\.").length == 2 && str.split("\\.")[1].length() == 2) {
            ss.setSpan(new RelativeSizeSpan(proportion), ss.length() - 3, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (proportionDecimal < 1 && str.split("\\.").length == 2) {
            ss.setSpan(new RelativeSizeSpan(proportionDecimal), ss.length() - str.length() + str.indexOf(".") + 1, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (strikeThough) {
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            ss.setSpan(strikethroughSpan, 0, ss.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Calls the superclass directly so buildText does not add a second symbol. isPrice is left
        // unchanged.
        super.setText(ss, TextView.BufferType.NORMAL);
    }

    /**
     * The left prefix and "¥" are removed.
     */
    public String getPrice() {
        // Only "¥" is removed, so any other symbol character stays in the result. With no left,
        // "¥12.50" gives "12.50".
        String str = getText().toString();
        if (Tool.isEffective(left) && str.startsWith(left)) {
            str = str.substring(left.length());
        }
        return str.replace("¥", "");
    }

    /**
     * These setters only store the value. The shown text changes at the next setText.
     */
    public void setShowDouble(boolean showDouble) {
        this.showDouble = showDouble;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    /**
     * With false, setText(CharSequence) shows text as given. setText(double), setText(double,
     * String) and setThickText each set this back to true.
     */
    public void setIsPrice(boolean isPrice) {
        this.isPrice = isPrice;
    }

    public void setStrikeThough(boolean strikeThough) {
        this.strikeThough = strikeThough;
    }
}
