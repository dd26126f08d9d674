/*
 * Static helpers that fill and style views for product, order and list screens. The price methods
 * choose between a member price and the regular price on a Banner and add the currency sign. When
 * the target is a MyThickableTextView, they pass the text through its setThickText or
 * appendThickText methods. Each span helper wraps a whole CharSequence in one span inside a new
 * Spanny, and getHighLightText joins these to color the bracketed parts of a string. The other
 * helpers map order-type and sort codes to labels and colors, change ShadowLayout shadows to
 * follow a child's state, and work the same way for linear and staggered RecyclerView layout
 * managers.
 */
package com.welrirex.teltavia.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.binaryfork.spanny.Spanny;
import com.readystatesoftware.viewbadger.BadgeView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.service.models.Banner;

public class MyViewTool {

    /**
     * 设置购物车上角标数字的样式
     */
    public static void setCartBadgeView(Context context, BadgeView badgeView) {
        // A badge whose target is a ShadowLayout gets small margins: two dp across and one dp
        // down. Any other target gets a larger offset plus one dp of top and bottom padding, and
        // its left and right padding are kept.
        if (badgeView.getTarget() instanceof ShadowLayout) {
            int margin = Tool.dip2px(context, 1);
            badgeView.setBadgeMargin(margin * 2, margin);
        } else {
            badgeView.setBadgeMargin(Tool.dip2px(context, 16), Tool.dip2px(context, 10));
            int padding = Tool.dip2px(context, 1);
            badgeView.setPadding(badgeView.getPaddingLeft(), padding, badgeView.getPaddingRight(), padding);
        }
        // Color, font padding, top-right position and the 10sp text size are set the same way for
        // both kinds of target.
        badgeView.setBadgeBackgroundColor(ContextCompat.getColor(context, R.color.main_orange3));
        badgeView.setIncludeFontPadding(false);
        badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }

    /**
     * 有会员价且参与或免费时显示会员价，否则显示普通价格
     */
    public static void setProductPlusPrice(Context context, Banner banner, TextView tvPrice,
                                           TextView tvUnit, TextView tvQuickBuy, boolean isTakePart, boolean isFree) {
        String vip_price = banner.getVip_price();
        double vip_price_num = Tool.parseDouble(vip_price);
        // The member price is used only when it parses to more than zero and the item takes part
        // or is free. A member price that parses to zero or less falls back to the regular price
        // string, even for free or participating items.
        if (vip_price_num > 0 && (isTakePart || isFree)) {
            // A MyThickableTextView gets its text through setThickText, and a plain TextView gets
            // the same string through setText. The string is "¥ " followed by the price that
            // MyStringUtil.removeZeroAndDot returns.
            if (tvPrice instanceof MyThickableTextView) {
                MyThickableTextView thickableTextView = (MyThickableTextView) tvPrice;
                thickableTextView.setThickText(getSymbolRMB() + MyStringUtil.removeZeroAndDot(vip_price));
            } else {
                tvPrice.setText(getSymbolRMB() + MyStringUtil.removeZeroAndDot(vip_price));
            }
            tvPrice.setTextColor(ContextCompat.getColor(context, R.color.gold_text2));
            String volume = banner.getVolume();
            // The unit reads "/" plus the volume, so volume "500g" shows "/500g". Without a usable
            // volume the unit turns INVISIBLE, which keeps its layout space, unlike GONE.
            if (Tool.isEffective(volume)) {
                tvUnit.setText("/" + volume);
                tvUnit.setVisibility(View.VISIBLE);
            } else {
                tvUnit.setVisibility(View.INVISIBLE);
            }
            tvUnit.setTextColor(ContextCompat.getColor(context, R.color.gold_text2));
            // tvQuickBuy may be null. When it is given, it is shown only in the member-price
            // branch and set to GONE in the regular branch.
            if (tvQuickBuy != null) {
                tvQuickBuy.setVisibility(View.VISIBLE);
            }

        } else {
            if (tvPrice instanceof MyThickableTextView) {
                MyThickableTextView thickableTextView = (MyThickableTextView) tvPrice;
                thickableTextView.setThickText(getSymbolRMB() + MyStringUtil.removeZeroAndDot(banner.getPriceStr()));
            } else {
                tvPrice.setText(getSymbolRMB() + MyStringUtil.removeZeroAndDot(banner.getPriceStr()));
            }
            // Both branches always set the price and unit colors, so a view that earlier showed a
            // gold member price is reset to orange here.
            tvPrice.setTextColor(ContextCompat.getColor(context, R.color.main_orange3));
            String volume = banner.getVolume();
            if (Tool.isEffective(volume)) {
                tvUnit.setText("/" + volume);
                tvUnit.setVisibility(View.VISIBLE);
            } else {
                tvUnit.setVisibility(View.INVISIBLE);
            }
            tvUnit.setTextColor(ContextCompat.getColor(context, R.color.main_orange3));
            //隐藏
            if (tvQuickBuy != null) {
                tvQuickBuy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 有会员价且参与或免费时显示会员价，否则显示普通价格；单位也支持正体显示
     */
    public static void setProductPlusPrice2(Context context, Banner banner, TextView tvPrice,
                                            TextView tvUnit, TextView tvQuickBuy, boolean isTakePart, boolean isFree) {
        String vip_price = banner.getVip_price();
        double vip_price_num = Tool.parseDouble(vip_price);
        // Makes the same choice as setProductPlusPrice, but uses the gold_text color. The unit
        // also goes through setThickText when it is a MyThickableTextView.
        if ((isTakePart || isFree) && vip_price_num > 0) {
            if (tvPrice instanceof MyThickableTextView) {
                MyThickableTextView thickableTextView = (MyThickableTextView) tvPrice;
                thickableTextView.setThickText(getSymbolRMB() + MyStringUtil.removeZeroAndDot(vip_price));
            } else {
                tvPrice.setText(getSymbolRMB() + MyStringUtil.removeZeroAndDot(vip_price));
            }
            tvPrice.setTextColor(ContextCompat.getColor(context, R.color.gold_text));
            String volume = banner.getVolume();
            if (Tool.isEffective(volume)) {
                if (tvUnit instanceof MyThickableTextView) {
                    MyThickableTextView thickableTextView = (MyThickableTextView) tvUnit;
                    thickableTextView.setThickText("/" + volume);
                } else {
                    tvUnit.setText("/" + volume);
                    // A plain unit view is forced to the default normal typeface, so a bold or
                    // custom typeface set on it earlier does not carry into the unit text.
                    tvUnit.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                }
                tvUnit.setVisibility(View.VISIBLE);
            } else {
                tvUnit.setVisibility(View.INVISIBLE);
            }
            tvUnit.setTextColor(ContextCompat.getColor(context, R.color.gold_text));
            if (tvQuickBuy != null) {
                tvQuickBuy.setVisibility(View.VISIBLE);
            }
        } else {
            // Apart from the unit handling, this regular-price branch matches the one in
            // setProductPlusPrice, including hiding tvQuickBuy.
            if (tvPrice instanceof MyThickableTextView) {
                MyThickableTextView thickableTextView = (MyThickableTextView) tvPrice;
                thickableTextView.setThickText(getSymbolRMB() + MyStringUtil.removeZeroAndDot(banner.getPriceStr()));
            } else {
                tvPrice.setText(getSymbolRMB() + MyStringUtil.removeZeroAndDot(banner.getPriceStr()));
            }
            tvPrice.setTextColor(ContextCompat.getColor(context, R.color.main_orange3));
            String volume = banner.getVolume();
            if (Tool.isEffective(volume)) {
                if (tvUnit instanceof MyThickableTextView) {
                    MyThickableTextView thickableTextView = (MyThickableTextView) tvUnit;
                    thickableTextView.setThickText("/" + volume);
                } else {
                    tvUnit.setText("/" + volume);
                    tvUnit.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                }
                tvUnit.setVisibility(View.VISIBLE);
            } else {
                tvUnit.setVisibility(View.INVISIBLE);
            }
            tvUnit.setTextColor(ContextCompat.getColor(context, R.color.main_orange3));
            //隐藏
            if (tvQuickBuy != null) {
                tvQuickBuy.setVisibility(View.GONE);
            }
        }
    }

    //获取订单类型的显示文字
    public static String getOrderTypeString(String type) {
        String typeStr;
        // A switch on a String throws NullPointerException when type is null, so callers must pass
        // a non-null code. Codes "1" and "3" and any unlisted code give an empty label, so no tag
        // text is shown.
        switch (type) {
            case "1":
                typeStr = "";
                break;
            case "2":
                typeStr = "试吃";
                break;
            case "3":
                typeStr = "";
                break;
            case "4":
                typeStr = "自提";
                break;
            case "5":
                typeStr = "预售";
                break;
            case "6":
                typeStr = "跨境通";
                break;
            case "7":
                typeStr = "团购";
                break;
            case "8":
                typeStr = "周期购";
                break;
            case "9":
                typeStr = "红包";
                break;
            case "10":
                typeStr = "礼品";
                break;

            default:
                typeStr = "";
        }
        return typeStr;
    }

    //获取订单类型对应的颜色资源
    public static int getOrderTypeColorResId(String type) {
        int colorResId;
        // Uses the same codes as getOrderTypeString. Code "3" and unlisted codes return 0, which
        // is never a valid resource id, so check for 0 before resolving the color. Codes "9" and
        // "10" share one color, and a null type throws as it does in getOrderTypeString.
        switch (type) {
            case "1":
                colorResId = R.color.main_orange3;
                break;
            case "2":
                colorResId = R.color.eattry;
                break;
            case "3":
                colorResId = 0;
                break;
            case "4":
                colorResId = R.color.self_pick;
                break;
            case "5":
                colorResId = R.color.black13;
                break;
            case "6":
                colorResId = R.color.main_green6;
                break;
            case "7":
                colorResId = R.color.group;
                break;
            case "8":
                colorResId = R.color.period_buy;
                break;
            case "9":
                colorResId = R.color.red_paper;
                break;
            case "10":
                colorResId = R.color.red_paper;
                break;

            default:
                colorResId = 0;
        }
        return colorResId;
    }


    /**
     * 用正体显示
     */
    public static void setPrice(TextView tvPrice, double price) {
        // "%.2f" always keeps two decimals and rounds, so 12.5 becomes "12.50" and 3.456 becomes
        // "3.46"; with the prefix added, 12.5 shows as "¥ 12.50". The decimal separator follows
        // the default locale.
        String money = String.format("%.2f", price);
        money = getSymbolRMB() + money;
        if (tvPrice instanceof MyThickableTextView) {
            MyThickableTextView thickableTextView = (MyThickableTextView) tvPrice;
            thickableTextView.setThickText(money);
        } else {
            tvPrice.setText(money);
        }
    }

    /**
     * 用正体追加金额
     * ¥ 12.00 形式
     */
    public static void appendPrice(TextView tvPrice, double price) {
        // Appends instead of replacing, so any text already in the view stays in front, for
        // example a label followed by "¥ 12.00".
        String money = String.format("%.2f", price);

        money = getSymbolRMB() + money;
        if (tvPrice instanceof MyThickableTextView) {
            MyThickableTextView thickableTextView = (MyThickableTextView) tvPrice;
            thickableTextView.appendThickText(money);
        } else {
            tvPrice.append(money);
        }
    }

    /**
     * 用正体显示
     */
    public static void setPrice2(TextView tvPrice, double price) {
        String money = String.format("%.2f", price);

        // The string is built as "¥ 12.00" first and then the space from getSymbolRMB is dropped,
        // giving "¥12.00", the same form that getSymbolRMB2 would produce.
        money = getSymbolRMB() + money;
        //去掉空格
        money = money.replace(" ", "");

        if (tvPrice instanceof MyThickableTextView) {
            MyThickableTextView thickableTextView = (MyThickableTextView) tvPrice;
            thickableTextView.setThickText(money);
        } else {
            tvPrice.setText(money);
        }
    }

    /**
     * 用正体显示
     */
    public static CharSequence getThickText(double price) {
        // Formats the same way as setPrice, so 3 becomes "¥ 3.00". The overload below then wraps
        // the whole string in MyThickableTextView.FakeBoldSpan.
        String money = String.format("%.2f", price);
        return getThickText(MyViewTool.getSymbolRMB() + money);
    }

    /**
     * 转换成正体显示
     */
    public static CharSequence getThickText(CharSequence charSequence) {
        // Each span helper builds a new Spanny that holds the whole input under one span. Spanny
        // builds on SpannableStringBuilder, so spans already in the input are carried along and
        // the results can be nested, for example a colored part inside a struck-through one.
        Spanny spanny = new Spanny();
        spanny.append(charSequence, new MyThickableTextView.FakeBoldSpan());
        return spanny;
    }

    /**
     * 设置字体大小(dip)
     */
    public static CharSequence getAbsoluteSizeSpan(CharSequence charSequence, int size) {
        Spanny spanny = new Spanny();
        // The true flag makes size a dp value, so 14 means 14dp scaled by screen density, not 14
        // pixels.
        spanny.append(charSequence, new AbsoluteSizeSpan(size, true));
        return spanny;
    }

    /***
     * 设置前景色
     *
     * @param color        Use ContextCompat.getColor() to get color.
     */
    public static CharSequence getForegroundColorSpan(CharSequence charSequence, int color) {
        Spanny spanny = new Spanny();
        spanny.append(charSequence, new ForegroundColorSpan(color));
        return spanny;
    }

    /***
     * 设置背景色
     *
     * @param color        Use ContextCompat.getColor() to get color.
     */
    public static CharSequence getBackgroundColorSpan(CharSequence charSequence, int color) {
        Spanny spanny = new Spanny();
        spanny.append(charSequence, new BackgroundColorSpan(color));
        return spanny;
    }

    /**
     * The span's onClick only fires when the TextView has a movement method such as
     * LinkMovementMethod set on it.
     */
    public static CharSequence getClickableSpan(CharSequence charSequence, ClickableSpan clickableSpan) {
        Spanny spanny = new Spanny();
        spanny.append(charSequence, clickableSpan);
        return spanny;
    }

    /**
     * Unlike setTextViewStrikethrough, which strikes through all of a view's text by way of its
     * paint, this span covers only the returned text and can be mixed with plain text.
     */
    public static CharSequence getStrikethroughSpan(CharSequence charSequence) {
        Spanny spanny = new Spanny();
        spanny.append(charSequence, new StrikethroughSpan());
        return spanny;
    }

    /**
     * [ ] 中间的文字高亮显示
     */
    public static CharSequence getHighLightText(String source, Context context) {
        // Resolves main_orange3 from the context's resources and uses it for the bracketed parts.
        return getHighLightText(source, ContextCompat.getColor(context, R.color.main_orange3));
    }

    public static CharSequence getHighLightText(String source, int color) {
        // Without a '[' the source is returned unchanged, so a null source gives null and text
        // without brackets keeps no spans.
        if (source != null && source.contains("[")) {
            // For example, "a[b]c" splits on '[' into "a" and "b]c". "a" is added plain, and "b]c"
            // splits on ']' into "b", which is colored, and "c", which is plain. The brackets
            // themselves never appear in the result.
            String[] result = source.split("\\[");
            Spanny stringBuffer = new Spanny();
            for (String s : result) {
                // A piece with no ']', such as the text before the first '[' or an unclosed
                // bracket, is added without color.
                if (s.contains("]")) {
                    String[] result2 = s.split("]");
                    stringBuffer.append(getForegroundColorSpan(result2[0], color));
                    if (result2.length > 1) {
                        stringBuffer.append(result2[1]);
                    }
                } else {
                    stringBuffer.append(s);
                }
            }
            return stringBuffer;
        } else {
            return source;
        }
    }


    /**
     * 设置可点击状态(relative_layout 主要是为了子控件添加阴影)
     */
    public static void setShadowLayoutChildEnable(Context context, boolean enable, View child,
                                                  ShadowLayout shadowLayout) {
        // A null child makes this call do nothing. A null shadowLayout still updates the child's
        // enabled state but leaves the shadow as it is.
        if (child == null) {
            return;
        }
        child.setEnabled(enable);
        if (shadowLayout == null) {
            return;
        }
        // Enabled children get the orange card shadow, and disabled ones get a transparent shadow
        // so that no shadow shows.
        if (enable) {
            shadowLayout.setShadowColor(ContextCompat.getColor(context, R.color.card_shadow_color_orange));
        } else {
            shadowLayout.setShadowColor(ContextCompat.getColor(context, R.color.transparent));
        }
    }

    /**
     * 设置点击状态（只有在子控件具有 selector属性才起作用）
     */
    public static void setShadowLayoutChildSelect(Context context, boolean select, View child,
                                                  ShadowLayout shadowLayout) {
        if (child == null) {
            return;
        }
        child.setSelected(select);
        if (shadowLayout == null) {
            return;
        }
        // Unlike the enable variant, an unselected child falls back to the normal card shadow
        // color instead of a transparent one.
        if (select) {
            shadowLayout.setShadowColor(ContextCompat.getColor(context, R.color.card_shadow_color_orange));
        } else {
            shadowLayout.setShadowColor(ContextCompat.getColor(context, R.color.card_shadow_color));
        }
    }


    public static void setTextViewStrikethrough(TextView tv) {
        // Only the strikethrough flag is added; other flags on the paint are kept.
        // clearTextViewStrikethrough removes only that flag.
        tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }


    public static void clearTextViewStrikethrough(TextView tv) {
        tv.getPaint().setFlags(tv.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }


    public static int findFirstCompletelyVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        // LinearLayoutManager also covers its subclass GridLayoutManager. For a staggered grid,
        // the library writes one position per span and needs an array at least as long as the span
        // count. This two-slot array therefore fits grids of up to two spans, and only the first
        // span's position is returned. Any other manager, or null, gives -1, the same value as
        // RecyclerView.NO_POSITION.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] pos = new int[2];
            ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(pos);
            return pos[0];
        }
        return -1;
    }

    public static int findFirstVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        // Dispatches the same way as findFirstCompletelyVisibleItemPosition, but also counts items
        // that are only partly visible.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] pos = new int[2];
            ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(pos);
            return pos[0];
        }
        return -1;
    }

    public static void scrollToPositionWithOffset(RecyclerView.LayoutManager layoutManager, int position, int offset) {
        // Other layout managers, and null, are ignored without scrolling.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
        }
    }


    public static int findLastCompletelyVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        // For a staggered grid, pos[0] is the last completely visible item of the first span,
        // which is not always the last one overall.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] pos = new int[2];
            ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(pos);
            return pos[0];
        }
        return -1;
    }

    public static String getSortTag(String sort) {
        String tag = "";

        // TextUtils.equals accepts null, so a null or unlisted code falls back to the same tag as
        // "1". Codes "3" and "4" both give the price tag, because they differ only in sort
        // direction.
        if (TextUtils.equals(sort, "1")) {
            tag = "综合";
        } else if (TextUtils.equals(sort, "2")) {
            tag = "新品";
        } else if (TextUtils.equals(sort, "6")) {
            tag = "销量";
        } else if (TextUtils.equals(sort, "3") ||
                TextUtils.equals(sort, "4")) {
            tag = "价格";
        } else if (TextUtils.equals(sort, "5")) {
            tag = "即时";
        } else if (TextUtils.equals(sort, "7")) {
            tag = "鹿小天";
        }else {
            tag = "综合";
        }
        return tag;
    }

    /**
     * 设置sort。1 综合 2 最新 3 价格升序 4 价格降序 5 当日达 6 销量 7 鹿小天
     */
    public static void setMenuSortType(String general, View popView) {
        LogUtil.logi("Robin", "[" + MyViewTool.class.getSimpleName() +
                "]  setMenuSortType  general:" + general);
        // Every option is first reset to 14 and black13, and only then is the current one marked.
        // popView must therefore contain all seven ids, or resetPopMenu is handed a null view.
        TextView tvGeneral = popView.findViewById(R.id.tvGeneral);
        resetPopMenu(tvGeneral);

        TextView tvSales = popView.findViewById(R.id.tvSales);
        resetPopMenu(tvSales);

        TextView tvNew = popView.findViewById(R.id.tvNew);
        resetPopMenu(tvNew);

        TextView tvPriceInc = popView.findViewById(R.id.tvPriceInc);
        resetPopMenu(tvPriceInc);

        TextView tvPriceDes = popView.findViewById(R.id.tvPriceDes);
        resetPopMenu(tvPriceDes);

        TextView tvArriveToday = popView.findViewById(R.id.tvArriveToday);
        resetPopMenu(tvArriveToday);

        // 鹿小天
        TextView tvPlus = popView.findViewById(R.id.tvPlus);
        resetPopMenu(tvPlus);

        TextView textView = null;
        // The codes follow the javadoc above, so "6" selects tvSales. tvPlus is reused instead of
        // being looked up again. A null or unlisted code leaves every option in its reset state.
        if (TextUtils.equals(general, "1")) {
            textView = popView.findViewById(R.id.tvGeneral);
        } else if (TextUtils.equals(general, "6")) {
            textView = popView.findViewById(R.id.tvSales);
        } else if (TextUtils.equals(general, "2")) {
            textView = popView.findViewById(R.id.tvNew);
        } else if (TextUtils.equals(general, "3")) {
            textView = popView.findViewById(R.id.tvPriceInc);
        } else if (TextUtils.equals(general, "4")) {
            textView = popView.findViewById(R.id.tvPriceDes);
        } else if (TextUtils.equals(general, "5")) {
            textView = popView.findViewById(R.id.tvArriveToday);
        } else if (TextUtils.equals(general, "7")) {//鹿小天
            textView = tvPlus;
        }

        if (textView != null) {
            // The selected option turns green at size 20. TextView.setTextSize(float) takes sp, so
            // both 20 and the reset value 14 are sp sizes.
            textView.setTextColor(tvPlus.getResources().getColor(R.color.main_green6));
            textView.setTextSize(20);
        }
    }

    private static void resetPopMenu(TextView textView) {
        textView.setTextSize(14);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.black13));
    }


    /**
     * Ends with a space, giving "¥ 12.00". setPrice2 strips that space, and getSymbolRMB2 leaves
     * it out.
     */
    public static String getSymbolRMB() {
        return "¥ ";
    }

    public static String getSymbolRMB2() {
        return "¥";
    }
}
