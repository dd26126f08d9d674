/*
 * Header row of the cart product list that shows a membership savings line. bind reads a stored
 * URL and the current online rank from the item's MyPref_, and the saved amount from the item.
 * When both the URL and the amount pass Tool.isEffective, it writes one of two texts into tvPlus,
 * depending on whether UserInfo.isPlus accepts the parsed rank. It also makes the whole row
 * forward clicks to the registered OnItemClickListener.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.cart.CartProductItemView;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.cart_product_list_top)
public class CartProductListTopView extends LinearLayout
        implements ItemView<CartProductItemView.ProductAdapter> {
    public interface OnItemClickListener {
        void onItemClick();
    }

    @ViewById
    ViewGroup slLuxiaotian;
    @ViewById
    MyThickableTextView tvPlus;

    @ViewById
    ViewGroup llProductGroupHeadView;

    private CartProductListTopView.OnItemClickListener mOnItemClickListener;

    public CartProductListTopView(Context context) {
        super(context);
    }

    public CartProductListTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartProductListTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CartProductListTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void bind(CartProductItemView.ProductAdapter item, int position) {
        // The item must not be null, because its MyPref_ is read straight away.
        MyPref_ myPref = item.getMyPref();
        String luxiaotianUrl = myPref.luxiaotianVipUrl().get();
        String reliefAmount = item.getReliefAmount();// 节省的钱
        LogUtil.logi("Rowan", "[CartProductListTopView]  bind reliefAmount:" + reliefAmount);
        // If either value fails the check, nothing is changed, so the text and click handling from
        // an earlier bind of this view stay as they were.
        if (Tool.isEffective(luxiaotianUrl)&&Tool.isEffective(reliefAmount)) { // url不为空且节省的钱数不为空
            if (UserInfo.isPlus(Tool.parseInt(myPref.onlineRank().get()))) {// 是plus用户
                setOnClickListener(null);
                // Example: a member with an amount of "12.5" sees the member greeting, then "this
                // order has saved you 12.5 yuan", then " >>". The text is built in three
                // thick-text parts.
                tvPlus.setThickText("尊贵的鹿小天会员，");
                tvPlus.appendThickText("此单已为您节省" + reliefAmount + "元");
                tvPlus.appendThickText(" >>");
            } else {
                tvPlus.setThickText("开通鹿小天会员");
                tvPlus.appendThickText("本单可为您立省" + reliefAmount + "元");
                tvPlus.appendThickText(" >>");
            }

            // Replaces any listener set above. A click with no OnItemClickListener set does
            // nothing.
            setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick();
                }
            });
        }
    }

    public void bind(CartProductItemView.ProductAdapter item) {
        // Passes -1 as the position; bind does not read it.
        bind(item, -1);
    }

    public void setOnItemClickListener(CartProductListTopView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
