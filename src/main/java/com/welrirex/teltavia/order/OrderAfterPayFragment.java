/*
 * Shows the result screen after a payment. For a recharge it asks the member service for the
 * recharge result and shows the amount, bonus money, points and gift view. For other orders it
 * requests the after-pay view for the order number, fills the recipient, address, pick-up and
 * amount rows, an optional popup web page and a banner list, then runs the prompt chosen by the
 * Share argument. The fragment arguments are injected before init runs, and responses come back
 * through request listeners. UI updates go through @UiThread methods, and null checks on views
 * cover a fragment whose views are already gone.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.RouteToHomeTab;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.HtmlTextView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.more.ImageFragment;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.my.ChargeSussessView;
import com.welrirex.teltavia.my.ChargeSussessView_;
import com.welrirex.teltavia.order.model.RChargeSuccess;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.ChargeGift;
import com.welrirex.teltavia.service.models.OrderStatus;
import com.welrirex.teltavia.service.models.PayDeskModel;
import com.welrirex.teltavia.service.models.Share;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.service.requests.PayService;
import com.welrirex.teltavia.share.ShareListener;
import com.welrirex.teltavia.share.ShareResource;
import com.welrirex.teltavia.share.ShareService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.order_afterpay_frag)
public class OrderAfterPayFragment extends FragmentBase {
    final public static String fTag = "afterPay";

    @ViewById
    View llButton;
    @ViewById
    View llButtonLeft;
    @ViewById
    View llButtonRight;
    @ViewById
    ListView lvProducts;
    @Pref
    MyPref_ myPref;
    /**
     * May be absent; afterRequestExistShare does nothing when it or its type is null, and it is
     * only consulted on the non-recharge path.
     */
    @FragmentArg
    Share share;

    /**
     * Built in init and filled with banners only when type is PRODUCT.
     */
    private MyArrayAdapter<Banner, OrderAfterPayItemView> myArrayAdapter;
    /**
     * Hosts the popup page from the first adv_pop entry; it stays hidden until loading reaches 100
     * percent, and needOnBack hides it again.
     */
    @ViewById
    HtmlTextView webView;
    @ViewById
    MyThickableTextView tv_success;
    @ViewById
    LinearLayout ll_middle;
    @ViewById
    ImageView iv_correct, iv_home;
    @ViewById
    TextView tv_reName, tv_reTel, tv_reAddress, tv_sf, tv_reMoney;
    @ViewById
    View ll_reName, ll_reTel, ll_reAddress, ll_sf;
    @FragmentArg
    String orderNo;
    /**
     * Defaults to PRODUCT when no argument is supplied; init uses it to pick the request, and
     * loadDatas uses it to pick the bottom section.
     */
    @FragmentArg
    @Type
    int type = PRODUCT;
    @FragmentArg
    int orderid;
    @ViewById
    MyThickableTextView iv_integral;
    @ViewById
    View llLoading;
    @ViewById
    View middleline;
    /**
     * A value of 1 makes the order-list button pop back and send a message instead of opening the
     * order list.
     */
    @FragmentArg
    int comeType;
    @ViewById
    RelativeLayout rlContent;

    /**
     * Given to the base class as the spinner; hideLoadingView and hideLoadingViewInBackground hide
     * it once a response arrives.
     */
    @Override
    public View getLoadingView() {
        return llLoading;
    }

    public int getComeType() {
        return comeType;
    }

    /**
     * Logs a "paid" event with the order number, starts exactly one of the two requests, then sets
     * up the banner adapter and the two bottom button labels.
     */
    @AfterViews
    void init() {
        LogUtil.logd(TAG, "init " + " type:" + type);
        Map<String, String> param = new HashMap<>();
        param.put("order_name", orderNo);
        catchCollectionAction("paid", param);
        // Recharges take their own request and never reach afterRequestExistShare, so no share
        // prompt appears for them.
        if (type == CHARGE) {
            rechargeSuccess();
        } else {
            final BaseRequestListener<PayDeskModel> listener = new BaseRequestListener<PayDeskModel>() {
                @Override
                public void onSuccess(PayDeskModel payDeskModel) {
                    // Queues the share prompt on the UI thread, which also hides the spinner, and
                    // then fills the page from the response data.
                    afterRequestExistShare(share);
                    LogUtil.logd("shaojia",  "OrderAfterPayFragment222");
                    loadDatas(payDeskModel.getData());
                }

                @Override
                public void onFailed(SpiceException spiceException) {
                    super.onFailed(spiceException);

                    LogUtil.logd("shaojia",  "OrderAfterPayFragment  failed");
                }
            };

            postReq(new PayService.AfterPayView(orderNo), listener, true);
        }
        // Each row view gets a listener that sends a tapped banner to RouteTo.bannerSwitcher along
        // with the stored preferences.
        myArrayAdapter = new MyArrayAdapter<Banner, OrderAfterPayItemView>(getActivity()) {
            @Override
            protected OrderAfterPayItemView build(Context context) {
                OrderAfterPayItemView itemView = OrderAfterPayItemView_.build(context);
                itemView.setOnBannerSwitcherListener(new OrderAfterPayItemView.BannerSwitcherListener() {
                    @Override
                    public void bannerClick(Banner b) {
                        RouteTo.bannerSwitcher(OrderAfterPayFragment.this, b, myPref);
                    }
                });
                return itemView;
            }
        };
        lvProducts.setAdapter(myArrayAdapter);
        LogUtil.logd(TAG, "init " + " llButtonLeft:" + llButtonLeft);
        // Both button containers include a child with the same btnOk id, so the lookup is scoped
        // to each container to give them different labels.
        TextView btnOk = (TextView) llButtonLeft.findViewById(R.id.btnOk);
        btnOk.setText("去首页逛逛");
        btnOk = (TextView) llButtonRight.findViewById(R.id.btnOk);
        btnOk.setText("查看我的资产");
    }

    /**
     * Hides the check icon until the result arrives; onChargeSuccess makes it visible again only
     * when the response carries data.
     */
    private void rechargeSuccess() {
        iv_correct.setVisibility(View.GONE);
        final BaseRequestListener<RChargeSuccess> listener = new BaseRequestListener<RChargeSuccess>() {
            @Override
            public void onSuccess(RChargeSuccess payDeskModel) {
                LogUtil.logi(TAG, "onSuccess  ");
                // Hides the spinner before the UI-thread rendering runs, so it also goes away when
                // the data turns out to be empty.
                hideLoadingViewInBackground();
                onChargeSuccess(payDeskModel);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                LogUtil.logi(TAG, "onFailed  ");
            }
        };

        postReq(new MemberService.rechargeSuccess(orderNo), listener, true);
    }

    /**
     * Returns early on a null model or data, or when ll_middle is null because the view is gone,
     * which leaves the check icon hidden. The summary is built in order: charged amount, then
     * bonus money, then points. For example, an amount of 100, bonus money of 20 and a score of 50
     * produce the amount text, then "20.00", then "50".
     */
    @UiThread
    void onChargeSuccess(RChargeSuccess payDeskModel) {
        LogUtil.logi(TAG, "onChargeSuccess " + " payDeskModel:" + payDeskModel);
        if (payDeskModel == null || payDeskModel.getData() == null || ll_middle == null) {
            return;
        }
        tv_success.setText("恭喜您，充值成功");
        tv_success.setVisibility(View.VISIBLE);
        iv_correct.setVisibility(View.VISIBLE);
        llButton.setVisibility(View.VISIBLE);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("已充值 " + MyViewTool.getSymbolRMB());
        stringBuffer.append(payDeskModel.getData().getExcharge_money());
        LogUtil.logi(TAG, "onChargeSuccess " + " getBonus_gift_info:" + payDeskModel.getData().getBonus_gift_info());
        if (payDeskModel.getData().getBonus_gift_info() != null) {

            // The gift view gets this fragment so it can route from its own clicks, and it
            // replaces anything already in ll_middle.
            ChargeSussessView chargeSussessView = ChargeSussessView_.build(getContext());
            chargeSussessView.setFragmentBase(this);
            chargeSussessView.bindGiftView(payDeskModel.getData().getBonus_gift_info(), 0);
            ll_middle.removeAllViews();
            ll_middle.addView(chargeSussessView);
            ll_middle.setVisibility(View.VISIBLE);
            int money = payDeskModel.getData().getBonus_gift_info().getMoney();
            if (money > 0) {
                // The int is cast to double so that %.2f prints two decimals, so 20 becomes
                // "20.00". String.format uses the default locale, which can change the decimal
                // mark.
                stringBuffer.append("，额外获得 " + MyViewTool.getSymbolRMB() + String.format("%.2f", (double) money) + "元");
            }
            int score = payDeskModel.getData().getBonus_gift_info().getScore();
            if (score > 0) {
                stringBuffer.append("，获得" + score + "积分");
            }
            List<ChargeGift> gift = payDeskModel.getData().getBonus_gift_info().getGift();
            // The divider appears only when at least one gift is listed; money and score alone
            // don't show it.
            if (gift != null && gift.size() > 0) {
                middleline.setVisibility(View.VISIBLE);
            }
        }
        // Set even without gift info, so the summary then holds only the charged amount.
        iv_integral.setText(stringBuffer.toString());
        iv_integral.setVisibility(View.VISIBLE);

    }

    /**
     * Attaches the order number to the analytics data the base class collects.
     */
    @Override
    public HashMap<String, String> getCollectionData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("order_name", orderNo);
        return param;
    }

    /**
     * Returns quietly when detached or when the views are gone. payData itself must be non-null
     * because it is dereferenced right after.
     */
    private void loadDatas(PayDeskModel.PayData payData) {
        if (getActivity() == null || webView == null || ll_reName == null) return;
        // The popup is set up only for a non-empty adv_pop list, and only the first entry's URL is
        // loaded.
        if (payData.getAdv_pop() != null && payData.getAdv_pop().size() > 0) {


            // Both the error and URL-check listeners hide the view and detach the chrome client,
            // so a later progress callback can't make it visible again.
            webView.setOnErrorListener(new HtmlTextView.OnErrorListener() {
                @Override
                public void onError(int reason) {
                    if (webView == null) {
                        return;
                    }
                    webView.setVisibility(View.GONE);
                    webView.setWebChromeClient(null);
                }
            });
            webView.setOnCheckURLListener(new HtmlTextView.OnCheckURLListener() {
                @Override
                public void onCheckURL() {
                    LogUtil.logi(TAG, "showH5Flash onCheckURL set GONE");
                    if (webView == null) {
                        return;
                    }
                    webView.setVisibility(View.GONE);
                    webView.setWebChromeClient(null);
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    LogUtil.logi(TAG, "onProgressChanged newProgress:" + newProgress);
                    if (newProgress == 100) {
                        if (webView != null)
                            webView.setVisibility(View.VISIBLE);
                    }
                }
            });
            webView.loadUrl(payData.getAdv_pop().get(0).getPageUrl());
            webView.setFragment(this, getActivity().getSupportFragmentManager());
            // A colour of 0 is fully transparent ARGB, so the page area lets the screen behind it
            // show through.
            webView.setBackgroundColor(0);
        }

        LogUtil.logi(TAG, "loadDatas " + " payData.getName():" + payData.getName());
        // Each detail row is shown only when its value is non-empty and is hidden otherwise.
        if (!TextUtils.isEmpty(payData.getName())) {
            ll_reName.setVisibility(View.VISIBLE);
            tv_reName.setText(payData.getName());
        } else {
            ll_reName.setVisibility(View.GONE);
            tv_reName.setText(payData.getName());
        }
        if (!TextUtils.isEmpty(payData.getMobile())) {
            ll_reTel.setVisibility(View.VISIBLE);
            tv_reTel.setText(payData.getMobile());
        } else {
            ll_reTel.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(payData.getAddress())) {
            ll_reAddress.setVisibility(View.VISIBLE);
            tv_reAddress.setText(payData.getAddress());
        } else {
            ll_reAddress.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(payData.getSelf_pick())) {
            ll_sf.setVisibility(View.VISIBLE);
            tv_sf.setText(payData.getSelf_pick());
        } else {
            ll_sf.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(payData.getMoney())) {
            // Uses a fixed yen sign here rather than MyViewTool.getSymbolRMB, which the recharge
            // texts use.
            tv_reMoney.setText("¥" + payData.getMoney());
            tv_reMoney.setVisibility(View.VISIBLE);
        } else {
            tv_reMoney.setVisibility(View.GONE);

        }
        // The rebate text is highlighted here, but the CHARGE and BIG_CUSTOMER branches below
        // overwrite iv_integral.
        if (Tool.isEffective(payData.getRebate_desc())) {
            iv_integral.setText(MyViewTool.getHighLightText(payData.getRebate_desc(), getContext()));
            iv_integral.setVisibility(View.VISIBLE);
        } else {
            iv_integral.setVisibility(View.GONE);
        }

        // PRODUCT adds banners only when the list is non-empty but always shows the divider and
        // middle area. BIG_CUSTOMER shows fixed texts, and any other value leaves the section as
        // the layout set it.
        if (PRODUCT == type) {
            if (payData.getAdv_list() != null && payData.getAdv_list().size() > 0) {
                myArrayAdapter.addAll(payData.getAdv_list());
            }

            middleline.setVisibility(View.VISIBLE);
            ll_middle.setVisibility(View.VISIBLE);
        } else if (type == CHARGE) {
            tv_success.setText("恭喜您，充值成功");
            iv_integral.setText("充值金额为 " + MyViewTool.getSymbolRMB() + payData.getMoney());
            iv_integral.setVisibility(View.VISIBLE);

        } else if (type == BIG_CUSTOMER) {
            tv_success.setText("下单成功");
            iv_integral.setText("审核通过后发货");
            iv_integral.setVisibility(View.VISIBLE);
            middleline.setVisibility(View.VISIBLE);
            ll_middle.setVisibility(View.VISIBLE);
        }
        tv_success.setVisibility(View.VISIBLE);
    }

    /**
     * With comeType 1 it pops back and sends the OrderafterPay message without logging an event.
     * Otherwise it logs and opens the full order list, clearing fragments through RouteTo.
     */
    @Click(R.id.to_order_list)
    void toOrderList() {
        LogUtil.loge(TAG, "toOrderList " + " comeType:" + comeType);
        if (comeType == 1) {
            back();
            HardWare.getInstance(getActivity()).sendMessage(HardWare.UserMsg.OrderafterPay);
            return;
        }
        addCollectionPoint("paidToOrderlist", null);
        RouteTo.orderListAndClearFragment(this, OrderStatus.ALL);
    }

    /**
     * The back button and the home icon both log an event and go to the main home screen.
     */
    @Click({R.id.btnBack, R.id.iv_home})
    void backToHome() {
        LogUtil.loge(TAG, "backToHome  :");
        addCollectionPoint("paidToHome", null);
        RouteTo.mainHome(this);
    }

    /**
     * Hides the spinner before any check, so it goes away even when there is no share. share.type
     * "1" offers sharing, "2" offers opening page_url, "3" shows the alert text with buttons that
     * do nothing, "4" opens page_url directly, "5" shows an image dialog that links to page_url,
     * and "6" shows an image dialog whose tap starts sharing. Any other value shows nothing.
     */
    @UiThread
    void afterRequestExistShare(final Share share) {
        hideLoadingView();
        if (getActivity() == null) {
            return;
        }
        if (share == null || share.type == null) {
            return;
        }
        // share.type decides which prompt is shown after paying
        if (share.type.equals("1")) {
            showAlertDialog(share.share_alert, "分享", "不，谢谢", new DialogL.ClickListener() {

                @Override
                public void onConfirmClick() {
                    shareActive(share);
                }
                @Override
                public void onCancelClick() {
                }
            });
        } else if (share.type.equals("2")) {
            showAlertDialog(share.share_alert, "去看看", "不，谢谢", new DialogL.ClickListener() {
                @Override
                public void onConfirmClick() {
                    RouteTo.image(OrderAfterPayFragment.this, MoreType.URL, share.page_url, "天天果园", new ImageFragment.FragCallback() {
                        @Override
                        public void onBack() {

                        }
                    });
                }
                @Override
                public void onCancelClick() {

                }
            });
        } else if (share.type.equals("3")) {

            showAlertDialog(share.share_alert, new DialogL.ClickListener() {

                @Override
                public void onConfirmClick() {

                }

                @Override
                public void onCancelClick() {

                }
            });

        } else if (share.type.equals("4")) {
            String url = share.page_url;
            RouteTo.image(this, MoreType.URL, url, "天天果园", new ImageFragment.FragCallback() {
                @Override
                public void onBack() {

                }
            });
        } else if (share.type.equals("5")) {

            new ImageDialog(getActivity()).show(share.page_url, share.img_url, this, new ImageDialog.PicClickListener() {
                @Override
                public void onPicClick() {
                    // Only logs the tap; showing the page for the image is left to the dialog,
                    // which receives page_url and this fragment.
                    addCollectionPoint("paidBanner", null);
                }
            });
        } else if (share.type.equals("6")) {
            new ImageDialog(getActivity()).show(share.img_url, this, new ImageDialog.PicClickListener() {
                @Override
                public void onPicClick() {
                    addCollectionPoint("clickBonusInPayed");
                    // Logs the bonus tap first, then starts the same share flow that type "1" uses
                    // on confirm.
                    shareActive(share);

                }
            });

        }

    }

    /**
     * Builds the share content from the title, description, URL and photo in share. It registers a
     * listener tagged ORDER_PAY_SUCCESS with orderid as a string before opening the share UI, so
     * results are reported against this order.
     */
    void shareActive(Share share) {
        ShareResource shareResource = new ShareResource(share.share_title, share.share_desc, share.share_url, share.share_photo);

        ShareService shareService = new ShareService(getActivity(), shareResource, this);


        shareService.registerListener(new ShareListener(this, ShareListener.SocialShareType.ORDER_PAY_SUCCESS, String.valueOf(orderid)));

        shareService.openShare();
    }

    /**
     * Runs off the main thread, reads the bundled JSON at the given asset path, parses it with
     * Gson, and passes the result to onChargeSuccess, which posts back to the UI thread. Any
     * exception leaves the screen unchanged.
     */
    @Background
    void getLocalJsonData() {
        if (getActivity() == null) {
            return;
        }
        try {
            String s = MyStringUtil.getJsonStr(getContext(), "user/rechargeSuccess/test1.json");
            Gson gson = new Gson();
            RChargeSuccess RChargeSuccess = gson.fromJson(s, RChargeSuccess.class);

            onChargeSuccess(RChargeSuccess);
        } catch (Exception e) {

        }

    }

    /**
     * A visible popup takes the back press by hiding itself. If the order edit fragment is still
     * found by tag, the back press goes to the My tab instead. Both cases return false rather than
     * deferring to the base class.
     */
    @Override
    public boolean needOnBack() {
        LogUtil.logi(TAG, "needOnBack " + " webView:" + webView);
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            LogUtil.logi(TAG, "needOnBack  1" + "  false:");
            webView.setVisibility(View.GONE);
            return false;
        }

        Fragment fragmentByTag = getActivity().getSupportFragmentManager().findFragmentByTag("OrderEditFragment");
        LogUtil.logi(TAG, "needOnBack " + " fragmentByTag:" + fragmentByTag);
        if (fragmentByTag != null) {
            RouteToHomeTab.my(getMainActivity());
            return false;
        }

        return super.needOnBack();
    }

    // Kind of payment this page confirms
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Values for the type argument, with PRODUCT as the default.
     */
    public static final int PRODUCT = 0;
    public static final int CHARGE = 1;
    public static final int BIG_CUSTOMER = 2;

    /**
     * The left bottom button takes the same path as the home icon, including its analytics event.
     */
    @Click(R.id.buttonleft)
    void onButtonLeftClick() {
        LogUtil.logi(TAG, "onButtonLeftClick:");
        backToHome();
    }

    /**
     * The right bottom button switches to the assets page inside the My tab.
     */
    @Click(R.id.buttonRight)
    void onButtonRightClick() {
        LogUtil.logi(TAG, "onButtonRightClick:");

        RouteToHomeTab.myAsset(getMainActivity());

    }

    /**
     * No title and no action bar: the layout supplies its own back and home controls, wired
     * through backToHome.
     */
    @Override
    protected CharSequence getTitle() {
        return null;
    }

    @Override
    protected boolean isShowActionBar() {
        return false;
    }
}
