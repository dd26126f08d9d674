package com.welrirex.teltavia.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.unionpay.uppay.PayActivity;
import com.welrirex.teltavia.CartPayTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.WebViewActivity_;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.more.ImageFragment;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;

/** Paying from a web page's cashier and the bank's web pay page. */
public class WebPayJobsTest extends CartPayTestBase {

    private MainActivity_ main;
    private Store.User user;
    private Store.Order order;
    private ImageFragment page;

    /**
     * A new member with the balance and one of the product in the cart submits the order and closes the
     * cashier (the order waits unpaid), then opens a web page that asks the app for the cashier of that
     * order ("CallCashierDesk").
     */
    private void pageCallsCashier(String balance, int productId) {
        main = start();
        user = smsLoginFromCart(main);
        user.money = new BigDecimal(balance);
        inCart(user, productId, 1);
        OrderEditFragment edit = checkout(main, user);
        edit.getView().findViewById(R.id.btnOrder).performClick();
        runUntil(() -> shownDialog(OrderPayDialog.class) != null);
        shownDialog(OrderPayDialog.class).dismiss();
        run();
        order = newestOrder(user);
        RouteTo.image(top(main, FragmentBase.class), MoreType.URL, store().abs("/h5/vip-day"));
        run();
        page = top(main, ImageFragment.class);
        assertNotNull("the web page opens", page);
        assertTrue(shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(),
                "teltavia://CallCashierDesk?orderName=" + order.id));
        runUntil(() -> shownDialog(OrderPayDialog.class) != null);
        assertNotNull("the cashier opens over the page", shownDialog(OrderPayDialog.class));
        run();
    }

    private WebView web() {
        return page.getView().findViewById(R.id.webView);
    }

    private static View desk() {
        return shownDialog(OrderPayDialog.class).getWindow().getDecorView();
    }

    /** Picks the cashier's method of that name (paydesk.choseCostPayment) and taps pay. */
    private static void payWith(String name) {
        desk().findViewById(R.id.llPayType).performClick();
        run();
        android.widget.ListView types = desk().findViewById(R.id.lvPayTypes);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            View row = types.getAdapter().getView(i, null, types);
            all.append(texts(row));
            if (texts(row).contains(name)) {
                row.performClick();
            }
        }
        run();
        assertTrue(all + " / " + texts(desk()), texts(desk()).contains(name));
        desk().findViewById(R.id.btnPay).performClick();
        run();
    }

    /** The page's cashier pays with the balance: the server pays the order and the page is told; a paid order gets no second cashier. */
    @Test
    public void webPageCashierPaysWithTheBalance() throws Exception {
        pageCallsCashier("100.00", 1001);
        assertTrue(texts(desk()), texts(desk()).contains(order.payMoney.toPlainString()));

        desk().findViewById(R.id.llBalancePayed).performClick();
        run();
        desk().findViewById(R.id.btnPay).performClick();
        runUntil(() -> "paid".equals(order.status));
        assertEquals("paid", order.status);
        assertEquals(0, new BigDecimal("100.00").subtract(order.payMoney).compareTo(user.money));
        assertEquals("javascript:checkoutCallback('" + order.id + "')", shadowOf(web()).getLastLoadedUrl());

        // The page asks again for the paid order: the server refuses (317), the cashier closes, nothing is charged.
        shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), "teltavia://CallCashierDesk?orderName=" + order.id);
        run();
        assertEquals(null, shownDialog(OrderPayDialog.class));
        assertEquals(0, new BigDecimal("100.00").subtract(order.payMoney).compareTo(user.money));
    }

    /** UnionPay from the page's cashier gets its trade number from the pay host; the control cancels, the order stays unpaid. */
    @Test
    public void webPageCashierSdkChannelEndsUnpaid() throws Exception {
        pageCallsCashier("0.00", 1002);
        payWith("银联支付");

        android.content.Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
        ShadowActivity pay = shadowOf(Robolectric.buildActivity(PayActivity.class, started).setup().get());
        shadowOf(main).receiveResult(started, pay.getResultCode(), pay.getResultIntent());
        run();
        assertEquals("你已取消了本次订单的支付", lastToast());
        assertEquals("paying", order.status);
        assertTrue(!String.valueOf(shadowOf(web()).getLastLoadedUrl()).startsWith("javascript:checkoutCallback"));
    }

    /**
     * A bank's web payment opens the bank page (request 1) signed in as the member; closing it,
     * the app asks the server (paydesk.checkPay), which has no payment, so the order stays unpaid.
     */
    @Test
    public void bankWebPageKeepsTheLoginAndEndsUnpaid() throws Exception {
        pageCallsCashier("0.00", 1002);
        payWith("招商银行");

        ShadowActivity.IntentForResult bank = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(WebViewActivity_.class.getName(), bank.intent.getComponent().getClassName());
        assertEquals(1, bank.requestCode);
        String session = main.getMyPref().connectId().get();
        WebViewActivity_ bankActivity = Robolectric.buildActivity(WebViewActivity_.class, bank.intent).setup().get();
        run();
        ImageFragment bankPage = top(bankActivity, ImageFragment.class);
        String loaded = shadowOf((WebView) bankPage.getView().findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(store().abs("/h5/bank-gateway")));
        assertTrue(loaded, loaded.contains("connect_id=" + session));

        shadowOf(main).receiveResult(bank.intent, Activity.RESULT_CANCELED, null);
        run();
        assertEquals("支付失败", lastToast());
        assertEquals("paying", order.status);
        assertEquals(session, main.getMyPref().connectId().get());
    }
}
