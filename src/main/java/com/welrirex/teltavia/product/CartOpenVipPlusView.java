/*
 * Membership promotion card in the cart: it shows a highlighted saving amount and reports taps to
 * a listener. The adapter overload takes the preferences and the relief amount from the cart
 * adapter and hands them to the (pref, text) overload. That overload decides whether the card
 * shows, and which label and tag it carries. setInCartTop restyles the same card for use at the
 * top of the cart. The single listener is read at tap time.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.cart.CartProductItemView;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.cart_open_vip_plus)
public class CartOpenVipPlusView extends LinearLayout implements ItemView<CartProductItemView.ProductAdapter> {

    @ViewById
    TextView tvPlus, tvArrow;
    @ViewById
    View tvTagPlus, llBackground;

    @ViewById
    ShadowLayout slLuxiaotian;

    public CartOpenVipPlusView(Context context) {
        super(context);
    }

    public CartOpenVipPlusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartOpenVipPlusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CartOpenVipPlusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void bind(CartProductItemView.ProductAdapter adapter, int position) {
        MyPref_ pref = adapter.getMyPref();
        String vip_txt = adapter.getReliefAmount();
        LogUtil.logi("Robin", "[CartProductListTopView]  bind vip_txt:" + vip_txt);
        // Hands the stored preferences and the adapter's amount text to the overload below, which
        // does all view work.
        bind(pref, vip_txt);
    }

    public void bind(CartProductItemView.ProductAdapter adapter) {
        bind(adapter, -1);
    }


    public void bind(MyPref_ pref, String vip_txt) {

        // The card shows only when both this stored URL and the amount pass Tool.isEffective.
        // Otherwise slLuxiaotian is hidden and no other view is touched.
        String luxiaotian_vip_url = pref.luxiaotianVipUrl().get();

        LogUtil.logi("Robin", "[CartProductListTopView]  bind vip_txt:" + vip_txt);
        if (Tool.isEffective(luxiaotian_vip_url) && Tool.isEffective(vip_txt)) {
            slLuxiaotian.setVisibility(View.VISIBLE);
            // The amount text is highlighted in the text_red2 colour.
            tvPlus.setText(MyViewTool.getHighLightText(vip_txt, ContextCompat.getColor(getContext(), R.color.text_red2)));

            // The stored rank string goes through Tool.parseInt and UserInfo.isPlus. Members get
            // no tag and the first label; everyone else gets the tag and the second label.
            if (UserInfo.isPlus(Tool.parseInt(pref.onlineRank().get()))) {
                tvTagPlus.setVisibility(View.GONE);
                tvArrow.setText("查看");

            } else {
                tvTagPlus.setVisibility(View.VISIBLE);
                tvArrow.setText("去开卡");
            }

            // The row click is set only when the card shows. A hidden card keeps any listener set
            // by an earlier bind.
            setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick();
                }
            });
        } else {
            slLuxiaotian.setVisibility(View.GONE);
        }

    }


    // Flattens the card when it is shown at the top of the cart
    public void setInCartTop() {

        // Before inflation the view fields are still null, so the call does nothing then.
        if (slLuxiaotian == null) {
            return;
        }
        slLuxiaotian.setShadowRadius(0);

        ViewGroup.LayoutParams layoutParams = slLuxiaotian.getLayoutParams();
        // Margins are cleared only when the parent gave margin-aware layout params; other params
        // are left alone.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.setMargins(0, 0, 0, 0);
        }
        // The background height is set to 30 dp, converted by Tool.dip2px.
        llBackground.getLayoutParams().height = Tool.dip2px(getContext(), 30f);
        llBackground.setBackgroundResource(R.color.pink);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;

    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}
