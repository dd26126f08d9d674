/*
 * A TextView variant of the price display that reads the same styled attributes. Once init has
 * run, every setText is rebuilt as prefix + "¥" + text, with the symbol shrunk and an optional
 * strikethrough. The number overloads format the value and go through that rebuild.
 * setText(double, String, int) builds a version with a colored prefix and sets it directly, and
 * getPrice strips the prefix and "¥" from the shown text.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.Tool;

import java.text.DecimalFormat;

/**
 * @效果 显示价格用
 */
public class PriceTextViewNew extends TextView
{
    private float proportion = 0.6f; //相对于普通文字大小的比例
    /**
     * Set at the end of init. Before that, setText skips buildText, so text set during the
     * superclass constructor is shown as given.
     */
    private boolean hasInit;
    private String left;
    private boolean showDouble; //是否显示成两位小数点格式的
    private boolean strikeThough;//是否有删除线

    public PriceTextViewNew(Context context)
    {
        super(context);
        init(context, null);
    }

    public PriceTextViewNew(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public PriceTextViewNew(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        if (attrs != null)
        {
            // Uses the same attribute indices as PriceTextView except index 1. showDouble defaults
            // to true when attributes exist.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PriceTextView);
            proportion = ta.getFloat(0, 0.6f);
            strikeThough = ta.getBoolean(3, false);
            showDouble = ta.getBoolean(2, true);
            ta.recycle();
        }
        hasInit = true;
        // Goes through the override now that hasInit is true, which adds the symbol to the XML
        // text.
        super.setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        super.setText(hasInit ? buildText(text) : text, type);
    }

    /**
     * 传递双精度进来,统一截取成两位小数再显示
     */
    public void setText(double price)
    {
        String str;
        if (!showDouble)
        {
            str = new DecimalFormat("#.##").format(price);
        }
        else
        {
            // Always gives two decimals, so 3.5 becomes "3.50". The formatting follows the default
            // locale.
            str = String.format("%.2f", price);
        }

        setText(str);
    }

    /**
     * 传递双精度进来,统一截取成两位小数再显示
     */
    public void setText(double price, String left)
    {
        this.left = left;
        // Ignores showDouble and always drops trailing zeros, so 12.50 becomes "12.5".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String str = decimalFormat.format(price);// format 返回的是字符串
        setText(str);
    }

    private CharSequence buildText(CharSequence text)
    {
        if (!Tool.isEffective(text.toString()))
        {
            return text;
        }
        String spanName = Tool.isEffective(left) ? left : "";
        // String concatenation calls toString on text, so any spans on the incoming text are
        // dropped.
        SpannableString ss = new SpannableString(spanName + '¥' + text);
        int len = 0;
        if (Tool.isEffective(left))
        {
            len = left.length();
        }
        // Shrinks only the "¥" at index len, the first character after the prefix.
        ss.setSpan(new RelativeSizeSpan(proportion), len, len + 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        if (showDouble && text.toString().split("\\.").length == 2 && text.toString().split("\\.")[1].length() == 2)
        {
            // A scale of 1 keeps the last three characters, such as ".50", at normal size.
            ss.setSpan(new RelativeSizeSpan(1f), ss.length() - 3, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (strikeThough)
        {
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            ss.setSpan(strikethroughSpan, 0, ss.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public void setText(double text, String leftStr, int textColor)
    {
        this.left = leftStr;
        String str;
        // Formatting here ignores showDouble. The span below therefore needs showDouble true and a
        // value such as 12.34; 12.5 stays "12.5" at full size.
        str = new DecimalFormat("#.##").format(text);

        if (!Tool.isEffective(str))
        {
            str = "";
        }
        String spanName = Tool.isEffective(left) ? left : "";
        SpannableString ss = new SpannableString(spanName + "¥" + str);
        int len1 = 0;

        if (Tool.isEffective(left))
        {
            len1 = left.length();
        }
        // textColor is a color resource id, and only the prefix is colored.
        ForegroundColorSpan foreground_color_span = new ForegroundColorSpan(getResources().getColor(textColor));
        ss.setSpan(foreground_color_span, 0, len1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(proportion), len1, len1 + 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        if (showDouble && str.split("\\.").length == 2 && str.split("\\.")[1].length() == 2)
        {
            // The ratio here is a fixed 0.6, not proportion, so the decimals scale independently
            // of the XML ratio.
            ss.setSpan(new RelativeSizeSpan(0.6f), ss.length() - 3, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (strikeThough)
        {
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            ss.setSpan(strikethroughSpan, 0, ss.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Calls the superclass directly so buildText does not add a second "¥".
        super.setText(ss, BufferType.NORMAL);
    }

    public String getPrice()
    {
        String str = getText().toString();
        // The left prefix and "¥" are stripped.
        if (Tool.isEffective(left) && str.startsWith(left))
        {
            str = str.substring(left.length());
        }
        return str.replace("¥", "");
    }
}
