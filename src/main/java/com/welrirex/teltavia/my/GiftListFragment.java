/*
 * Shows one tab of the user's gifts in a ListView backed by a MyArrayAdapter of GiftItemView rows;
 * giftListType picks unused, used or expired. The owning tab fragment feeds it data through
 * initGiftListFragmentView, the first fill that also sets the empty-state art, footers and
 * adapter, or through setGiftListResponse, which only refills the adapter. For unused gifts, both
 * a list header and the llTop panel let the user type a gift code that onSubmit redeems, and
 * selecting a row adds that gift to the cart; both successes end in afterGiftUsed. Loading unused
 * gifts for a logged-in user also fetches a card tip that, when flagged, is shown in the header
 * and in llTop.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.my.model.CardTipsResponse;
import com.welrirex.teltavia.order.GiftTabListFragment;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.RSServiceException;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Gift;
import com.welrirex.teltavia.service.models.GiftListResponse;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.gift_list_frag)
public class GiftListFragment extends FragmentBase {

    /**
     * Header-view references are filled only by initHeadView4UnusedType, so they stay null unless
     * giftListType is 0; requestCardTips writes to tvGiftTip and llGift.
     */
    ImageView ivClearHeader;
    TextView tvGiftTip;
    LayoutInflater inflater;
    @FragmentArg
    int giftListType; //0未使用，1已使用，2已过期

    @FragmentArg
    GiftTabListFragment.FromType fromType = GiftTabListFragment.FromType.Default;

    @ViewById
    ListView lvGifts;
    @ViewById
    ImageView imgEmptyTips;
    @ViewById
    View llEmpty, llTop, llLoading;

    @ViewById
    View ivClear;

    @ViewById
    RelativeLayout llWholeLayout;

    @ViewById
    TextView tvChargeButton;

    View headView, llGift;
    private EditText tvEditTextHeader;
    @ViewById
    EditText tvEditText;

    @ViewById
    ShadowLayout slChargeButton;
    ShadowLayout slChargeButtonHeader;

    @ViewById
    TextView tvEmptyTips;

    private MyArrayAdapter<Gift, GiftItemView> giftArrayAdapter;
    private TextView tvChargeButtonHeader;

    private FragmentBase fragmentFrom;

    GiftListResponse giftListResponse;

    @Pref
    MyPref_ myPref;

    private ServiceNotification mNotify;

    /**
     * Must be set through setmTabFragment before a code is redeemed, because onSubmit's success
     * path calls reloadAllData on it.
     */
    private GiftTabListFragment mTabFragment;

    @Override
    public void setFragmentFrom(FragmentBase fragmentFrom) {
        this.fragmentFrom = fragmentFrom;
    }

    @AfterViews
    void init() {
        // When the activity is not usable, setup stops here and no adapter, item listener or
        // header is created.
        if (!Tool.isEffective(getActivity()))
            return;
        mNotify = ServiceNotification.getInstance();
        // Each new row view is told this tab's type and given a selection listener that decides
        // what picking the gift does.
        giftArrayAdapter = new MyArrayAdapter<Gift, GiftItemView>(getActivity()) {
            @Override
            protected GiftItemView build(Context context) {
                GiftItemView itemView = GiftItemView_.build(context);
                itemView.setItemType(giftListType);
                itemView.setOnSelectedListener(new GiftItemView.OnSelectedListener() {
                    @Override
                    public void onSelected(Gift item) {
                        // City-shop gifts skip the cart and open the mini program home page
                        // instead.
                        if (item.isCityShop()) {
                            Tool.launchMiniProgramHomePage(getContext(),myPref);
                        } else if ("0".equals(item.gift_type) && Tool.isEffective(item.user_gift_id)) {
                            postReq(new CartService.addV2(item), new BaseRequestListener<CartV2>() {
                                @Override
                                public void onSuccess(CartV2 response) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("product_id", String.valueOf(item.product_id));
                                    // Records an addToCart collection event keyed by product_id
                                    // before the shared success dialog.
                                    catchCollectionAction("addToCart", params);
                                    afterGiftUsed();
                                }
                                @Override
                                public void onRequestFailure(SpiceException spiceException) {
                                    LogUtil.loge(TAG, "CartService.add onRequestFailure :: " + "spiceException: " + spiceException.toString());
                                    RSServiceException ex = fetchRSException(spiceException);
                                    // A failure whose message equals AppConfig.GIFT_GOT becomes a
                                    // dialog offering the cart instead of the generic error; the
                                    // default failure handling is skipped on this branch, so the
                                    // loading view is hidden here first.
                                    if (ex != null && AppConfig.GIFT_GOT.equals(ex.getMessage())) {
                                        hideLoadingViewInBackgroundBR();
                                        showAlertDialog(AppConfig.GIFT_GOT, "去购物车", "取消", new DialogL.ClickListener() {
                                            @Override
                                            public void onConfirmClick() {
                                                RouteTo.cart(GiftListFragment.this, fragmentFrom);
                                            }

                                            @Override
                                            public void onCancelClick() {

                                            }
                                        }, false);
                                    } else {
                                        // All other failures fall back to BaseRequestListener's
                                        // own handling.
                                        super.onRequestFailure(spiceException);
                                    }
                                }
                            });
                        }
                    }
                });
                return itemView;
            }
        };
        // The instanceof check ignores header and footer rows, which are not GiftItemViews; gift
        // rows open product info only when storeEnabled is exactly "1".
        lvGifts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view instanceof GiftItemView) {
                    GiftItemView giftItemView = (GiftItemView) view;
                    if(TextUtils.equals(giftItemView.getItem().storeEnabled, "1")) {
                        RouteTo.productGiftInfo(GiftListFragment.this, giftItemView.getItem().product_id);
                    }
                }
            }
        });
        // Runs during init, so the header is attached before initGiftListFragmentView calls
        // setAdapter, the order older ListView versions require.
        initHeadView4UnusedType();
    }

    private void initHeadView4UnusedType() {
        if (this.giftListType == 0) {
            // The header-count check stops a repeat call from adding a second header.
            if (lvGifts.getHeaderViewsCount() == 0) {
                inflater = getActivity().getLayoutInflater();
                headView = inflater.inflate(R.layout.gift_head_view, null);
                // The header always shows its tip line, while llTop's tip line waits for
                // requestCardTips.
                headView.findViewById(R.id.tvTips).setVisibility(View.VISIBLE);
                tvEditTextHeader = (EditText) headView.findViewById(R.id.tvEditText);
                tvChargeButtonHeader = (TextView) headView.findViewById(R.id.tvChargeButton);
                slChargeButtonHeader = (ShadowLayout) headView.findViewById(R.id.slChargeButton);
                ivClearHeader = (ImageView) headView.findViewById(R.id.ivClear);
                llGift = headView.findViewById(R.id.llGift);
                tvGiftTip = (TextView) headView.findViewById(R.id.tvGiftTip);

                tvEditTextHeader.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        LogUtil.logi(TAG, "tvEditTextHeader afterTextChanged $$ s:" + s.toString());
                        int length = s.toString().length();
                        LogUtil.logi(TAG, "tvEditTextHeader afterTextChanged  length:" + length);
                        // Button state follows the text: one typed character enables the button,
                        // turns its shadow orange and shows the clear icon; deleting back to empty
                        // reverses all three.
                        if (length > 0) {
                            LogUtil.logi(TAG, "tvEditTextHeader afterTextChanged  slChargeButtonHeader:" + slChargeButtonHeader);
                            tvChargeButtonHeader.setEnabled(true);
                            slChargeButtonHeader.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
                            ivClearHeader.setVisibility(View.VISIBLE);
                        } else {
                            tvChargeButtonHeader.setEnabled(false);
                            slChargeButtonHeader.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
                            ivClearHeader.setVisibility(View.GONE);
                        }
                        LogUtil.logi(TAG, "tvEditTextHeader afterTextChanged  end");
                    }

                });
                ivClearHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing fires the watcher above, which disables the button again.
                        tvEditTextHeader.setText("");
                    }
                });
                tvChargeButtonHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSubmit(tvEditTextHeader);
                    }
                });
                // The header takes list position 0, which is why the item click handler inspects
                // the view instead of the position.
                lvGifts.addHeaderView(headView);
            }
        }
    }

    /**
     * Shared by the header and llTop entry boxes; the caller passes whichever EditText was used.
     */
    void onSubmit(final EditText et) {
        if (!Tool.isEffective(getActivity()))
            return;
        // Only an exactly empty string is rejected with a tip; a code of spaces such as "  " is
        // still sent to the server.
        if ("".equals(et.getText().toString())) {
            showTips("请输入礼品券或选择已有礼品券获取礼品");
        } else {
            postReq(new MemberService.ChargeGiftCode(et.getText().toString()), new BaseRequestListener<GeneralResponse>() {
                @Override
                public void onSuccess(GeneralResponse response) {
                    Tool.hideSoftInput(getActivity(), et);
                    // On success the tab fragment reloads, then the field is cleared, which
                    // through its watcher disables the button and hides the clear icon.
                    mTabFragment.reloadAllData();
                    et.setText("");
                    afterGiftUsed();
                }

                @Override
                public void onFailed(SpiceException e) {
                    super.onFailed(e);
                    // The keyboard is hidden after the default failure handling, leaving the typed
                    // code in place for a retry.
                    Tool.hideSoftInput(getActivity(), et);
                }
            }, true);

        }
    }

    @UiThread
    void afterGiftUsed() {
        // Refreshes the cart count, then shows the added-to-cart tip and a dialog whose confirm
        // button routes to the cart; both code redemption and row selection use this same message.
        mNotify.syncCartNum();
        showTips("加入购物车成功");
        showAlertDialog("礼品领取成功，请去购物车查看", "去购物车", "继续购物", new DialogL.ClickListener() {
            @Override
            public void onConfirmClick() {
                RouteTo.cart(GiftListFragment.this, fragmentFrom);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * A null list returns before touching the adapter, so earlier rows stay; an empty list clears
     * them and lets llEmpty show.
     */
    void loadGifts(List<Gift> gifts) {
        if (gifts == null) {
            return;
        }
        giftArrayAdapter.clear();
        giftArrayAdapter.addAll(gifts);
        lvGifts.setEmptyView(llEmpty);
        LogUtil.logi(TAG, "loadGifts  giftListType:" + giftListType);
        // Card tips are requested only on the unused tab and only when checkLogin passes.
        if (this.giftListType == 0) {
            if (checkLogin()) {
                requestCardTips();
            }
        }
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    public void setmTabFragment(GiftTabListFragment mTabFragment) {
        this.mTabFragment = mTabFragment;
    }


    /**
     * Left empty, so this fragment adds no menu items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    protected CharSequence getTitle() {
        return null;
    }

    /**
     * Refill path: unlike initGiftListFragmentView it checks no view state and sets no empty-state
     * art, footers or adapter, so rows appear only if the adapter is already attached. Even a null
     * response is stored before returning, and types outside 0 to 2 change nothing else.
     */
    public void setGiftListResponse(GiftListResponse giftListResponse) {
        this.giftListResponse = giftListResponse;
        if (giftListResponse == null || giftListResponse.getData() == null) {
            return;

        } else {
            switch (this.giftListType) {
                case 0:
                    List<Gift> gifts = giftListResponse.getData().getValid();
                    // initUnusedList reads getValid itself from the response it is given.
                    initUnusedList(giftListResponse);
                    break;
                case 1:
                    List<Gift> hasRes = giftListResponse.getData().getHasRes();
                    loadGifts(hasRes);
                    break;
                case 2:
                    List<Gift> expiredGifts = giftListResponse.getData().getExpired();
                    loadGifts(expiredGifts);
                    break;
            }
        }
    }

    public void initGiftListFragmentView(GiftListResponse giftListResponse) {
        // Returns when the activity is unusable or the views have not been injected yet, which
        // imgEmptyTips being null indicates.
        if (Tool.isEffective(getActivity())) {
            if (imgEmptyTips == null) {
                return;
            }
        } else {
            return;
        }

        if (giftListResponse == null || giftListResponse.getData() == null) {
            return;

        } else {
            // Unlike setGiftListResponse, only a response with data is stored.
            this.giftListResponse = giftListResponse;
            switch (this.giftListType) {
                case 0:
                    imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_getgift);
                    tvEmptyTips.setText("没有未使用的礼品\n多参与些活动吧");

                    // The unused tab adds no footer; its header was already attached in init.
                    initUnusedList(giftListResponse);
                    break;
                case 1:
                    imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_usedgift);
                    tvEmptyTips.setText("没有已使用的礼品\n买东西不带礼品不是亏啦");
                    List<Gift> hasRes = giftListResponse.getData().getHasRes();
                    loadGifts(hasRes);
                    // an empty list leaves without a footer and without setting the adapter
                    if (hasRes == null || hasRes.size() == 0) {
                        return;
                    }
                    // The footer is added before setAdapter below and only when the used list has
                    // rows.
                    TextView usedFooter = new TextView(getContext());
                    usedFooter.setText("以上是近一个月已使用的礼品");
                    usedFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    usedFooter.setGravity(Gravity.CENTER);
                    // Top padding is 12dp converted to pixels; the expired footer uses 15dp.
                    usedFooter.setPadding(0, Tool.dip2px(getContext(), 12), 0, 0);
                    usedFooter.setTextColor(getResources().getColor(R.color.gray_text4));
                    lvGifts.addFooterView(usedFooter);
                    break;
                case 2:
                    imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_happygift);
                    tvEmptyTips.setText("没有已过期的礼品\n不让自己吃亏的态度，果园君很欣慰");

                    List<Gift> expiredGifts = giftListResponse.getData().getExpired();
                    loadGifts(expiredGifts);
                    // an empty list leaves without a footer and without setting the adapter
                    if (expiredGifts == null || expiredGifts.size() == 0) {
                        return;
                    }
                    TextView expiredFooter = new TextView(getContext());
                    expiredFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    expiredFooter.setGravity(Gravity.CENTER);
                    expiredFooter.setTextColor(getResources().getColor(R.color.gray_text4));
                    expiredFooter.setText("以上是近一个月已过期的礼品");
                    expiredFooter.setPadding(0,Tool.dip2px(getContext(),15),0,0);
                    lvGifts.addFooterView(expiredFooter);
                    break;
            }
            // Reached for the unused tab and for any type outside 0 to 2, which only get the
            // adapter with no empty-state text or rows.
            lvGifts.setAdapter(giftArrayAdapter);
        }
    }

    /**
     * Fills the unused tab and decides whether the separate llTop entry panel is needed.
     */
    private void initUnusedList(GiftListResponse giftListResponse) {
        LogUtil.logi(TAG, "initUnusedList  giftListResponse:" + giftListResponse);
        if (giftListResponse == null || giftListResponse.getData() == null) {
            return;
        }
        List<Gift> gifts = giftListResponse.getData().getValid(); //未使用的gift
        loadGifts(gifts);
        LogUtil.logi(TAG, "initUnusedList  validList:" + gifts);
        // No valid gifts, whether null or size 0, shows llTop; three valid gifts, for example,
        // hide it.
        if (gifts == null || gifts.size() == 0) {
            llTop.setVisibility(View.VISIBLE);
        } else {
            llTop.setVisibility(View.GONE);
        }
        // Listeners are attached only while llTop is visible, giving its entry box the same enable
        // and clear behaviour as the header's.
        if (llTop.getVisibility() == View.VISIBLE) {

            tvEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    LogUtil.logi(TAG, "tvEditText afterTextChanged  s:" + s.toString());
                    if (s.toString().length() > 0) {
                        tvChargeButton.setEnabled(true);
                        slChargeButton.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
                        ivClear.setVisibility(View.VISIBLE);
                    } else {
                        tvChargeButton.setEnabled(false);
                        slChargeButton.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
                        ivClear.setVisibility(View.GONE);
                    }
                }
            });
            ivClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvEditText.setText("");
                }
            });
            tvChargeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSubmit(tvEditText);
                }
            });
        }
    }

    @Override
    public ViewGroup getWholeLayout() {
        return llWholeLayout;
    }

    /**
     * Asks the server whether a gift notice should be shown; it is reached only from loadGifts on
     * the unused tab, where initHeadView4UnusedType has filled llGift and tvGiftTip.
     */
    void requestCardTips() {
        LogUtil.logi(TAG, "requestCardTips  ");
        postReq(new MemberService.CardTips(), new BaseRequestListener<CardTipsResponse>() {
            @Override
            public void onSuccess(CardTipsResponse response) {
                // A missing response or a null lvGifts leaves every notice view untouched.
                if (response == null || lvGifts == null) {
                    return;
                }
                LogUtil.logi(TAG, "requestCardTips  response.isShouldNoticeGift():" + response.isShouldNoticeGift());
                // When the flag is not set, nothing changes and any notice already shown stays
                // visible.
                if (response.isShouldNoticeGift()) {
                    tvGiftTip.setText(response.getGift_alert());
                    TextView btnOk = (TextView) llGift.findViewById(R.id.btnOk);
                    btnOk.setText("去领取");
                    // The header button opens the gift URL from the response through RouteTo.image
                    // as a MoreType.URL page.
                    btnOk.setOnClickListener(view -> RouteTo.image(getRoutoFrom(), MoreType.URL, response.getGift_url()));
                    llGift.setVisibility(View.VISIBLE);
                    // llTop holds its own llGift, tvGiftTip and btnOk, looked up by id here, so
                    // the notice is mirrored into the panel shown when the list is empty.
                    llTop.findViewById(R.id.llGift).setVisibility(View.VISIBLE);
                    ((TextView)llTop.findViewById(R.id.tvGiftTip)).setText(response.getGift_alert());
                    TextView btnOkTop = (TextView)llTop.findViewById(R.id.btnOk);
                    if (btnOkTop != null) {
                        btnOkTop.setText("去领取");
                        btnOkTop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RouteTo.image(getRoutoFrom(), MoreType.URL, response.getGift_url());
                            }
                        });
                    }
                    View tvTips = llTop.findViewById(R.id.tvTips);
                    LogUtil.logi(TAG, "requestCardTips  tvTips:" + tvTips);
                    LogUtil.logi(TAG, "requestCardTips  llTop findViewById tvTips:" + llTop.findViewById(R.id.tvTips));
                    // llTop's tip line is revealed only with a gift notice and only if the id
                    // exists in that panel.
                    if (tvTips != null) {
                        tvTips.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailed(SpiceException e) {
                // Failures get only the base listener's handling; no notice view is changed.
                super.onFailed(e);
            }
        }, false);
    }
}
