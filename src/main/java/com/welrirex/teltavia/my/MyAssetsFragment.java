/*
 * Shows the user's three balances and a list of category cards, with links to recharge and history
 * screens. The balances come from stored preferences and are re-read on every onResume and
 * whenever a String is posted on the EventBus tag EVENT_BUS_TAG_FRESH_CARD. After each view is
 * created, a user-info request runs and its data is re-posted on the tag "userInfo". onUserInfo
 * receives that data, sets the category total and adds one row per category. EventBus registration
 * spans onCreate to onDestroy, longer than the view lives, so both subscribers check view fields
 * for null before use.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.service.models.AssetCategoryItem;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.service.models.UserInfoResponse;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EFragment(R.layout.my_assets_frag)
public class MyAssetsFragment extends FragmentBase {

    /**
     * Posting any string under this tag re-reads all three balances, not only the fresh-card one.
     */
    public static final String EVENT_BUS_TAG_FRESH_CARD = "my_assets_refresh_money";
    @ViewById
    View llLoading;

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.my_assets);
    }

    @Override
    protected int getActionBarRightTextViewColorResId() {
        return R.color.gray_text5;
    }

    @Override
    public String getRightText() {
        return getString(R.string.charge_rules);
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        // The action bar's right text opens the MoreType.CHARGE_RULE image page.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RouteTo.image(getRoutoFrom(), MoreType.CHARGE_RULE);
            }
        };
    }

    @Override
    public View getLoadingView() {
        return this.llLoading;
    }

    // teltavia
    @ViewById
    TextView tvTeltaViaMoney;
    // fresh card
    @ViewById
    TextView tvFreshCardMoney;

    // category card
    @ViewById
    TextView tvCateCardMoney;
    @ViewById
    LinearLayout llCateCardDetailItems;
    @ViewById
    LinearLayout llCateCardDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The category-card rows (onUserInfo) come from the user info, fetched once for each view.
        postReq(new MemberService.getUserInfo(), new BaseRequestListener<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                // Nothing is posted when the response or its data is null, which leaves the
                // category section unchanged.
                if (response != null && response.getData() != null) {
                    EventBus.getDefault().post(response.getData(), "userInfo");
                }
            }
        }, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // msg is unused, so null is enough; the stored balances are re-read each time the fragment
        // resumes.
        refreshMoney(null);
    }

    @Click(R.id.llTeltaViaRecharge)
    void teltaViaRecharge() {
        RouteTo.chargeTab(this);
    }

    @Click(R.id.llFreshCardRecharge)
    void reChargeTwo() {
        RouteTo.chargeFreshCard(this);
    }

    @Click(R.id.llTeltaViaDetails)
    void teltaViaDetails() {
        RouteTo.chargeHistory(this);
    }

    @Click(R.id.llFreshCardDetails)
    void freshCardDetails() {
        RouteTo.freshCardHistory(this);
    }

    @Click(R.id.llCateCardRecharge)
    void cateCardRecharge() {
        // Opens a fixed web page in full screen.
        RouteTo.image(getRoutoFrom(), MoreType.URL_FULLSCREEN, "https://m.store.example/statics/ticket/check-voucher.html");
    }

    @Click(R.id.llCateCardDetails)
    void cateCardDetails() {
        RouteTo.cateCardHistory(this);
    }

    @Subscriber(tag = EVENT_BUS_TAG_FRESH_CARD)
    private void refreshMoney(String msg) {
        LogUtil.logi(TAG, "refreshMoney :");
        // Returns early before the views are bound and after onDestroyView, since events can still
        // arrive then.
        if (null == tvTeltaViaMoney || null == tvFreshCardMoney || null == tvCateCardMoney) {
            return;
        }

        // Stored values are strings, parsed with Tool.parseDouble and formatted with
        // MyStringUtil.GetDouble2.
        double money = Tool.parseDouble(myPref.money().get());
        double freshCardMoney = Tool.parseDouble(myPref.freshMoney().get());
        double categoryCardMoney = Tool.parseDouble(myPref.categoryCardMoney().get());

        tvTeltaViaMoney.setText(MyStringUtil.GetDouble2(money));
        tvFreshCardMoney.setText(MyStringUtil.GetDouble2(freshCardMoney));
        // This also overwrites the category total that onUserInfo sets from user info; whichever
        // runs last decides the shown value.
        tvCateCardMoney.setText(MyStringUtil.GetDouble2(categoryCardMoney));
    }

    @Subscriber(tag = "userInfo")
    private void onUserInfo(UserInfo userInfo) {
        LogUtil.logi(TAG, "onUserInfo  userInfo:" + userInfo);
        // Skips everything when the view is gone.
        if (null == tvCateCardMoney) {
            return;
        }
        tvCateCardMoney.setText(MyStringUtil.GetDouble2(Tool.parseDouble(userInfo.getUser_category_money())));
        ArrayList<AssetCategoryItem> assetCategoryItems = userInfo.getUser_category_info();

        // Index 0 holds the widest money text and index 1 the widest title; it is an array so the
        // lambdas can update it.
        final int[] maxWidths = new int[]{0, 0};
        // The first pass only measures: each item is laid out in a throwaway MyThickableTextView
        // at size 12 to find column widths. With no scheduler, fromIterable emits synchronously,
        // so maxWidths is complete before the second pass.
        Observable.fromIterable(assetCategoryItems)
                .subscribe(assetCategoryItem -> {
                    LogUtil.logi(TAG, "onUserInfo  assetCategoryItem:" + assetCategoryItem);
                    int widthMon = 0;
                    {
                        final MyThickableTextView mon = new MyThickableTextView(getContext());
                        mon.setTextSize(12);
                        mon.setThickText(MyStringUtil.GetDouble2(Tool.parseDouble(assetCategoryItem.getCategory_money())));
                        // The unit suffix is part of the measured text so the width covers the
                        // whole money label.
                        mon.appendThickText("元");
                        widthMon = ViewUtil.getViewWidth(mon);
                        if (maxWidths[0] < widthMon) {
                            maxWidths[0] = widthMon;
                        }
                    }

                    int widthTitle = 0;
                    {
                        final MyThickableTextView tv = new MyThickableTextView(getContext());
                        tv.setTextSize(12);
                        // Measured with the same bullet prefix that the row uses.
                        tv.setThickText("• " + assetCategoryItem.getName());
                        widthTitle = ViewUtil.getViewWidth(tv);
                        if (maxWidths[1] < widthTitle) {
                            maxWidths[1] = widthTitle;
                        }
                    }
                });

        LogUtil.logi(TAG, "onUserInfo  money maxWidth:" + maxWidths[0]);
        LogUtil.logi(TAG, "onUserInfo  title maxWidth:" + maxWidths[1]);

        // The second pass inflates one row per item. For example, titles measuring 40 and 55 px
        // give both title cells 55 px plus 3 dp, so the columns line up.
        Observable.fromIterable(assetCategoryItems)
                .subscribe((item) -> {
                    // Inflated without a parent; addView below attaches the row.
                    View itemView = LayoutInflater.from(getContext()).inflate(R.layout.my_assets_cate_card_item, null);

                    // 1.标题
                    {
                        final TextView tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                        tvTitle.getLayoutParams().width = maxWidths[1] + Tool.dip2px(getContext(), 3);
                        tvTitle.setText("• " + item.getName());
                        tvTitle.requestLayout();
                    }

                    // 2.品类卡金额
                    {
                        final TextView tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
                        // The same 3 dp margin is added over the widest measured money text.
                        tvMoney.getLayoutParams().width = maxWidths[0] + Tool.dip2px(getContext(), 3);
                        tvMoney.setText(MyStringUtil.GetDouble2(Tool.parseDouble(item.getCategory_money())));
                        tvMoney.append("元");
                    }

                    // 3.可购买商品列表
                    {
                        TextView btnOk = (TextView) itemView.findViewById(R.id.btnOk);
                        btnOk.setText("去看看");
                        // Captures item, so each button opens the product list for its own
                        // category name and id.
                        btnOk.setOnClickListener(view ->
                                RouteTo.cateCardProductList(getRoutoFrom(), item.getName(), item.getCategory_id())
                        );
                    }
                    // Rows are appended; the container is not cleared here, so each call adds its
                    // items after any already present.
                    llCateCardDetailItems.addView(itemView);

                    // Set inside the loop, so the section is made visible only when at least one
                    // row is added.
                    llCateCardDetail.setVisibility(View.VISIBLE);
                });
    }
}
