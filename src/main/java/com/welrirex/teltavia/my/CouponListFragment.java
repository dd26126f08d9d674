/*
 * Shows one tab of a user's coupons as a single RecyclerView of typed rows; couponlistType 0, 1 or
 * 2 picks the unused, used or expired list. setCouponListBean turns the tab's coupon list into
 * ItemAdapter rows and passes them to loadCoupons. loadCoupons replaces the adapter contents and
 * sets the empty-state text and image. For the unused tab with a logged-in user it also calls
 * requestCardTips, which inserts a reward banner. init must run first because it creates mAdapter,
 * whose getView builds one view per row kind and whose bind fills it. Tapping a coupon either
 * reports its amount to an OnSelectedListener or routes to another screen, and the exchange-code
 * header row posts codes through requestCardCodeExchange.
 */
package com.welrirex.teltavia.my;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.my.model.CardTipsResponse;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Coupon;
import com.welrirex.teltavia.service.models.CouponListBean;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 这是一个优惠券列表
 */
@EFragment(R.layout.my_coupon_list_frag)
public class CouponListFragment extends FragmentBase {

    /**
     * Tab selector read from the fragment arguments. It decides which list setCouponListBean
     * reads, the footer text and the empty-state text. For any value other than 0, 1 or 2,
     * setCouponListBean does nothing.
     */
    @FragmentArg
    int couponlistType;
    @ViewById
    MyBaseRecyclerView recyclerView;
    /**
     * Layout view that is detached from its parent and reused as the Empty row, so the text and
     * image set in loadCoupons show inside the list itself.
     */
    @ViewById
    View llEmpty;
    @ViewById
    View llLoading;
    @ViewById
    TextView tvEmptyTips;
    @ViewById
    ImageView imgEmptyTips;
    @Pref
    MyPref_ myPref;

    /**
     * Each row is an ItemAdapter, and its view type decides both which view getView builds and how
     * bind fills it.
     */
    private MySimpleRecyclerAdapter<ItemAdapter> mAdapter;
    /**
     * When set, the list works as a picker: tapping a coupon reports its amount and closes the
     * screen instead of routing anywhere.
     */
    private OnSelectedListener mOnSelectedListener;
    private CouponTabListFragment mTabFragment;

    /**
     * Runs once the view fields are assigned and creates mAdapter. setCouponListBean and
     * loadCoupons use mAdapter, so they must not be called before this.
     */
    @AfterViews
    void init() {
        setHasOptionsMenu(true);
        mAdapter = new MySimpleRecyclerAdapter<ItemAdapter>(getContext()) {
            @Override
            protected View getView(int viewType) {
                View v = null;
                switch (viewType) {
                    case ViewType.Coupon:
                        v = CouponItemView_.build(getContext());
                        final CouponItemView couponItemView = (CouponItemView) v;
                        // Full width, wrapped height. The negative margin from Tool.dip2px(..., 2)
                        // on top and bottom pulls neighbouring coupon cards toward each other.
                        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -2);
                        int dip2px = -Tool.dip2px(getContext(), 2);
                        layoutParams.setMargins(0, dip2px, 0, dip2px);
                        v.setLayoutParams(layoutParams);
                        couponItemView.setOnItemClickListener(new CouponItemView.OnItemClickListener() {
                            @Override
                            public void onItemClick(Coupon coupon) {
                                // Picker mode: the chosen coupon's getCard_money goes to the
                                // listener, then the screen is popped with onBackPressed.
                                if (mOnSelectedListener != null) {
                                    mOnSelectedListener.onSelected(coupon.getCard_money());
                                    getActivity().onBackPressed();
                                } else {
                                    // Routes start from the parent CouponTabListFragment when this
                                    // list is nested in one, and otherwise from this fragment.
                                    Fragment parent = getParentFragment();
                                    FragmentBase fragmentBase;
                                    if (parent instanceof CouponTabListFragment) {
                                        fragmentBase = (CouponTabListFragment) parent;
                                    } else {
                                        fragmentBase = CouponListFragment.this;
                                    }

                                    // Check order matters: a city-shop coupon opens the mini
                                    // program even if its promotion type is 2. Type 2 opens the
                                    // member code screen behind a login check. Any other coupon
                                    // opens a product list only when it names a card product;
                                    // otherwise the tap does nothing.
                                    if (coupon.isCityShop()) {
                                        //同城商家
                                        Tool.launchMiniProgramHomePage(getContext(), myPref);
                                    } else if (coupon.getPromotion_type() == 2) {
                                        RouteTo.toMemberCodeFragCheckLogin(fragmentBase);
                                    } else if (Tool.isEffective(coupon.getCardProductId())) {
                                        RouteTo.productListForCoupon(fragmentBase, Tool.parseInt(coupon.getId()), coupon.getOrder_money_limit(), coupon.getCard_money(), coupon.getCard_discount());
                                    }
                                }
                            }

                            @Override
                            public void onStoresClick(Coupon coupon) {
                                // The stores link also splits on isCityShop, choosing the
                                // city-shop store list or the regular one.
                                if (coupon.isCityShop()) {
                                    RouteTo.cityShopStoreList(getRoutoFrom());
                                } else {
                                    RouteTo.storeList(getRoutoFrom());
                                }
                            }
                        });
                        break;
                    case ViewType.Empty:
                        // A view can have only one parent, so llEmpty is removed from its layout
                        // before being handed to the RecyclerView. If it has no ViewGroup parent,
                        // it is returned unchanged and its visibility is left as it is.
                        v = llEmpty;
                        ViewParent parent = llEmpty.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(llEmpty);
                            llEmpty.setVisibility(View.VISIBLE);
                        }
                        break;
                    case ViewType.CouponCode:
                        // Header row holding the exchange-code input, its button and its clear
                        // icon; bind wires these up.
                        v = LayoutInflater.from(getContext()).inflate(R.layout.gift_head_view, null);
                        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(-1, -2);
                        v.setLayoutParams(lp);
                        break;
                    case ViewType.Bottom:
                        // Footer text row. Tab 0 hides it, and setCouponListBean adds no footer
                        // there anyway; tabs 1 and 2 state that the rows above are the last
                        // month's used or expired coupons.
                        TextView textView = (TextView) (v = new TextView(getContext()));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text5));
                        textView.setGravity(Gravity.CENTER);
                        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, -2);
                        int dip4px = Tool.dip2px(getContext(), 12);
                        params.setMargins(dip4px, dip4px, dip4px, dip4px);
                        v.setLayoutParams(params);
                        // No default branch: any other tab value leaves the TextView visible with
                        // no text.
                        switch (couponlistType) {
                            case 0:
                                textView.setVisibility(View.GONE);
                                break;
                            case 1:
                                textView.setText("以上是近1个月已使用的优惠券");
                                textView.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                textView.setText("以上是近1个月已过期的优惠券");
                                textView.setVisibility(View.VISIBLE);
                                break;
                        }
                        break;
                    case ViewType.CouponTips:
                        v = LayoutInflater.from(getContext()).inflate(R.layout.coupon_tips, null);
                        RecyclerView.LayoutParams lp1 = new RecyclerView.LayoutParams(-1, -2);
                        int marginW = Tool.dip2px(getContext(), 10);
                        lp1.setMargins(marginW, 0, marginW, 0);
                        v.setLayoutParams(lp1);
                        break;
                    case ViewType.Padding:
                        // Blank spacer row, 15dp high.
                        v = new Space(getContext());
                        ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(-1, Tool.dip2px(getContext(), 15));
                        v.setLayoutParams(lp2);
                        break;
                }
                return v;
            }

            @Override
            public int getItemViewType(int position) {
                // Null rows fall back to the superclass's default view type.
                ItemAdapter item = getItem(position);
                if (null != item) {
                    return item.getViewType();
                }
                return super.getItemViewType(position);
            }

            @Override
            protected void bind(ItemAdapter item, View v, int position) {
                LogUtil.logi(TAG, "bind  view:" + v);
                switch (item.getViewType()) {
                    case ViewType.Coupon:
                        CouponItemView view = (CouponItemView) v;
                        view.bind(item.getCoupon());
                        break;
                    case ViewType.CouponTips:
                        final CardTipsResponse response = item.getCardTipsResponse();
                        if (null != response) {
                            // Worked example: with card money "10" the text is 本月奖励10元会员优惠券. The
                            // prefix 本月奖励 is 4 characters, so both spans cover indices 4 to 6,
                            // enlarging the amount 1.42 times and colouring it orange.
                            String formatAmount = "本月奖励" + response.getCardMoney() + "元会员优惠券";
                            SpannableString spannableString = new SpannableString(formatAmount);
                            spannableString.setSpan(new RelativeSizeSpan(1.42f),
                                    4, response.getCardMoney().length() + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.main_orange3)),
                                    4, response.getCardMoney().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            TextView tvCouponAmount = v.findViewById(R.id.tvCouponAmount);
                            if (null != tvCouponAmount) {
                                tvCouponAmount.setText(spannableString);
                            }
                            TextView tvCouponsTipGet = v.findViewById(R.id.tvCouponsTipGet);
                            if (null != tvCouponsTipGet) {
                                // The get button opens the card URL only when Tool.isEffective
                                // accepts it; otherwise the tap does nothing.
                                tvCouponsTipGet.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String cardUrl = response.getCardUrl();
                                        if (Tool.isEffective(cardUrl)) {
                                            RouteTo.image(getRoutoFrom(), MoreType.URL, cardUrl);
                                        }
                                    }
                                });
                            }
                        }
                        break;
                    case ViewType.CouponCode:
                        final TextView tvExchange = v.findViewById(R.id.tvChargeButton);
                        final EditText etCode = (EditText) v.findViewById(R.id.tvEditText);
                        final ShadowLayout slChargeButton = v.findViewById(R.id.slChargeButton);
                        etCode.setHint("请输入兑换码");
                        final ImageView ivClose = v.findViewById(R.id.ivClear);
                        if (null != tvExchange) {
                            tvExchange.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Hides the keyboard, then sends the text exactly as typed,
                                    // untrimmed.
                                    Tool.hideSoftInput(getActivity(), etCode);
                                    requestCardCodeExchange(etCode.getText().toString());
                                }
                            });
                        }
                        if (null != etCode) {
                            // Bound views are recycled, so the watcher added on an earlier bind is
                            // kept in the EditText's tag and removed here. Without this, each
                            // rebind would stack another watcher tied to older views.
                            Object oldWatcher = etCode.getTag(R.id.tvEditText);
                            if (oldWatcher instanceof TextWatcher) {
                                etCode.removeTextChangedListener((TextWatcher) oldWatcher);
                            }
                            TextWatcher codeWatcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable editable) {
                                    // Empty input disables the exchange button, clears its shadow
                                    // and hides the clear icon; any text reverses all three.
                                    if (TextUtils.isEmpty(editable)) {
                                        tvExchange.setEnabled(false);
                                        slChargeButton.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
                                        if (null != ivClose) {
                                            ivClose.setVisibility(View.GONE);
                                        }
                                    } else {
                                        tvExchange.setEnabled(true);
                                        slChargeButton.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
                                        if (null != ivClose) {
                                            ivClose.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            };
                            etCode.setTag(R.id.tvEditText, codeWatcher);
                            etCode.addTextChangedListener(codeWatcher);
                        }
                        // The watcher reacts only to later edits, so the text already present, for
                        // example kept across a rebind, sets the starting state here.
                        if (TextUtils.isEmpty(etCode.getText())) {
                            tvExchange.setEnabled(false);
                            slChargeButton.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
                            if (null != ivClose) {
                                ivClose.setVisibility(View.GONE);
                            }
                        } else {
                            tvExchange.setEnabled(true);
                            slChargeButton.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
                            if (null != ivClose) {
                                ivClose.setVisibility(View.VISIBLE);
                            }
                        }
                        if (null != ivClose) {
                            ivClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clearing the text fires the watcher, which then disables the
                                    // button and hides this icon.
                                    etCode.getText().clear();
                                }
                            });
                        }
                        break;
                }
            }
        };
        // Single vertical column that holds every row kind.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Worked example: tab 1 with three used coupons yields three Coupon rows and then a Bottom
     * row. An empty list yields a single Empty row, and a null list yields no rows. Tab 0 never
     * gets a footer but always starts with the exchange-code header.
     */
    public void setCouponListBean(CouponListBean couponListBean) {
        switch (couponlistType) {
            case 0:
                List<ItemAdapter> list = new ArrayList<>();
                // The header is always row 0 on the unused tab; requestCardTips relies on this by
                // inserting the banner at position 1.
                list.add(new ItemAdapter(ViewType.CouponCode)); //尽在未使用页面显示兑换码输入页面
                List<Coupon> coupons = couponListBean.getNotused();
                if (coupons != null) {
                    if (coupons.isEmpty()) {
                        list.add(new ItemAdapter(ViewType.Empty));
                    } else {
                        for (Coupon coupon : coupons) {
                            // Each coupon is stamped with its tab's CouponType before it is
                            // wrapped in a row.
                            coupon.setType(Coupon.CouponType.UNUSED);
                            list.add(new ItemAdapter(coupon));
                        }
                    }
                }
                loadCoupons(list);
                break;
            case 1:
                list = new ArrayList<>();
                coupons = couponListBean.getUsed();
                if (coupons != null) {
                    if (coupons.isEmpty()) {
                        list.add(new ItemAdapter(ViewType.Empty));
                    } else {
                        for (Coupon coupon : coupons) {
                            coupon.setType(Coupon.CouponType.USED);
                            list.add(new ItemAdapter(coupon));
                        }
                        list.add(new ItemAdapter(ViewType.Bottom));
                    }
                }
                loadCoupons(list);
                break;
            case 2:
                list = new ArrayList<>();
                coupons = couponListBean.getOverdue();
                if (coupons != null) {
                    if (coupons.isEmpty()) {
                        list.add(new ItemAdapter(ViewType.Empty));
                    } else {
                        for (Coupon coupon : coupons) {
                            coupon.setType(Coupon.CouponType.EXPIRED);
                            list.add(new ItemAdapter(coupon));
                        }
                        list.add(new ItemAdapter(ViewType.Bottom));
                    }
                }
                loadCoupons(list);
                break;

        }
    }

    /**
     * The loading view is hidden first. If the view has been destroyed (onDestroyView nulls
     * recyclerView), it stops before touching the adapter.
     */
    void loadCoupons(List<ItemAdapter> list) {
        hideLoadingView();
        if (recyclerView == null) {
            return;
        }
        mAdapter.updateList(list);
        // The empty-state image and text go into llEmpty, which may already be showing as the
        // Empty row.
        switch (couponlistType) {
            case 0:
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_newcoupon);
                tvEmptyTips.setText("没有未使用的优惠券\n果园君会定期发优惠券哒");
                break;
            case 1:
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_usedcoupon);
                tvEmptyTips.setText("没有已使用的优惠券\n土豪都是不用优惠券哒");
                break;
            case 2:
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_coupons);
                tvEmptyTips.setText("没有已过期的优惠券\n这么喜欢使用优惠券，果园君很欣慰");
                break;
        }
        // The reward banner is requested only on the unused tab and only when checkLogin passes.
        if (couponlistType == 0 && checkLogin()) {
            requestCardTips();
        }
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    protected CharSequence getTitle() {
        return "我的优惠券";
    }

    /**
     * Adds no menu items, even though init calls setHasOptionsMenu(true).
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /**
     * Row kinds. getItemViewType returns them, so RecyclerView keeps a separate view pool for
     * each, and getView and bind switch on them.
     */
    private interface ViewType {
        int Coupon = 1;
        int CouponTips = 2;
        int CouponCode = 3;
        int Bottom = 4;
        int Empty = 5;
        int Padding = 6;
    }

    /**
     * One list row. The int constructor is for rows without data, such as CouponCode, Empty and
     * Bottom. The other two constructors fix the type to Coupon or CouponTips and carry its data.
     */
    public static class ItemAdapter {
        int viewType;
        Coupon coupon;
        CardTipsResponse cardTipsResponse;

        public ItemAdapter(int viewType) {
            this.viewType = viewType;
        }

        public ItemAdapter(Coupon coupon) {
            this.coupon = coupon;
            this.viewType = ViewType.Coupon;
        }

        public ItemAdapter(CardTipsResponse cardTipsResponse) {
            this.cardTipsResponse = cardTipsResponse;
            this.viewType = ViewType.CouponTips;
        }

        public int getViewType() {
            return viewType;
        }

        public Coupon getCoupon() {
            return coupon;
        }

        public CardTipsResponse getCardTipsResponse() {
            return cardTipsResponse;
        }

    }

    /**
     * Must be set before a coupon is tapped for picker mode to apply.
     */
    public void setOnSelectedListener(OnSelectedListener mOnSelectedListener) {
        this.mOnSelectedListener = mOnSelectedListener;
    }

    public void setmTabFragment(CouponTabListFragment mTabFragment) {
        this.mTabFragment = mTabFragment;
    }

    /**
     * Receives the getCard_money value of the tapped coupon.
     */
    public interface OnSelectedListener {
        void onSelected(double couponMoney);
    }

    /**
     * Fetches the monthly reward notice and, if it applies, adds the banner row to the list that
     * is already loaded.
     */
    void requestCardTips() {
        postReq(new MemberService.CardTips(), new BaseRequestListener<CardTipsResponse>() {
            @Override
            public void onSuccess(CardTipsResponse response) {
                // The response is dropped if it is null or the view has been destroyed.
                if (null == response || null == recyclerView) {
                    return;
                }
                // Both the flag and a non-null card money are required, because bind uses the
                // money's length to place its spans.
                if (response.isShouldNoticeCoupon() && response.getCardMoney() != null) {
                    ItemAdapter item = new ItemAdapter(response);
                    // Position 1 puts the banner directly below the exchange-code header and above
                    // the first coupon or the Empty row.
                    mAdapter.add(item,
                            1);
                    LogUtil.logi(TAG, "CardTips  onSuccess  ");
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
            }
        }, false);
    }

    /**
     * Sends an exchange code; on success it shows the server's message and refreshes the coupon
     * data.
     */
    void requestCardCodeExchange(final String code) {
        postReq(new MemberService.CardCodeExchange(code), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse response) {
                LogUtil.logi(TAG, "CardCodeExchange onSuccess  ");
                showTips(response.getMsg());
                //刷新一下数据
                Fragment parent = getParentFragment();
                // The reload goes through the parent tab fragment so that every tab refreshes.
                // Outside a CouponTabListFragment, nothing is reloaded.
                if (parent instanceof CouponTabListFragment) {
                    ((CouponTabListFragment) parent).reloadAllData();
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                // Runs the base failure handling first, then logs.
                super.onFailed(spiceException);
                LogUtil.loge(TAG, "CardCodeExchange onFailed  ");
            }
        }, false);
    }
}
