package com.welrirex.teltavia.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.welrirex.teltavia.CartPayTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.stubserver.Store;
import com.welrirex.teltavia.util.view.CouponDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;

public class CheckoutPayJobsTest extends CartPayTestBase {

    /** The cashier dialog the order screen opened after submitting. */
    private static OrderPayDialog payDialog(OrderEditFragment edit) {
        OrderPayDialog dialog = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof OrderPayDialog) {
                dialog = (OrderPayDialog) d;
            }
        }
        assertNotNull("the cashier opens", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Opens the cashier's list of methods and picks the one of that name (paydesk.choseCostPayment). */
    private static void choose(View desk, String name) {
        desk.findViewById(R.id.llPayType).performClick();
        run();
        android.widget.ListView types = desk.findViewById(R.id.lvPayTypes);
        View row = null;
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            View v = types.getAdapter().getView(i, null, types);
            if (texts(v).contains(name)) {
                row = v;
            }
        }
        assertNotNull(name, row);
        row.performClick();
        run();
        assertTrue(texts(desk).contains(name));
    }

    /** The pay host's trade of the order (its latest); null when none. */
    private static Store.Payment trade(Store.Order order) {
        Store.Payment trade = null;
        for (Store.Payment p : store().payments.values()) {
            if (order.id.equals(p.orderId)) {
                trade = p;
            }
        }
        return trade;
    }

    private static OrderEditFragment submitted(MainActivity_ main, Store.User user) {
        OrderEditFragment edit = checkout(main, user);
        edit.getView().findViewById(R.id.btnOrder).performClick();
        runUntil(() -> shownDialog(OrderPayDialog.class) != null);
        run();
        return edit;
    }

    /**
     * After a look at the categories tab, checking out (picking the address changes the
     * store) and confirming the order creates it on the server from the cart and opens the cashier.
     */
    @Test
    public void confirmAndSubmitTheOrder() throws Exception {
        MainActivity_ main = start();
        tab(main, 1);
        Store.User user = smsLoginFromCart(main);
        inCart(user, 1001, 2);
        inCart(user, 1002, 1);
        OrderEditFragment edit = checkout(main, user);
        String shown = texts(edit.getView());
        assertTrue(shown, shown.contains("3件商品"));
        // what to do when products are missing: its list opens over a clear layer, a tap beside the list closes it
        clickView(edit.orderEditMissProductChoiceView.findViewById(R.id.tvTag));
        assertTrue(edit.orderEditMissProductChoiceView.findViewById(R.id.lvChoice).isShown());
        clickView(edit.rlTransparent4OrderMissProduct);
        assertTrue(!edit.orderEditMissProductChoiceView.findViewById(R.id.lvChoice).isShown());

        edit.getView().findViewById(R.id.btnOrder).performClick();
        runUntil(() -> shownDialog(OrderPayDialog.class) != null);
        assertEquals("提交订单成功", lastToast());
        Store.Order order = newestOrder(user);
        assertNotNull(order);
        assertEquals("paying", order.status);
        // 2 x 19.90 + 15.80 of goods
        assertEquals(0, new BigDecimal("55.60").compareTo(order.goodsMoney));
        assertTrue("the bought lines leave the cart", store().cart("u:" + user.id).isEmpty());
        OrderPayDialog dialog = payDialog(edit);
        String desk = texts(dialog.getWindow().getDecorView());
        assertTrue(desk, desk.contains(order.payMoney.toPlainString()));
    }

    /** A coupon picked on the order screen shows as deducted, with its name, when the coupon list opens again. */
    @Test
    public void pickedCouponShowsAsDeducted() throws Exception {
        MainActivity_ main = start();
        Store.User user = smsLoginFromCart(main);
        inCart(user, 1001, 2);
        inCart(user, 1002, 1);
        OrderEditFragment edit = checkout(main, user);
        clickId(edit, R.id.llCoupon);
        runUntil(() -> shownDialog(CouponDialog.class) != null);
        CouponDialog coupons = shownDialog(CouponDialog.class);
        android.widget.ListView list = coupons.findViewById(R.id.lvCoupon);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        runUntil(() -> !coupons.isShowing());
        clickId(edit, R.id.llCoupon);
        runUntil(coupons::isShowing);
        View used = coupons.findViewById(R.id.llCouponUsed);
        assertTrue("the used coupon shows", used.isShown());
        assertTrue(texts(used), texts(used).contains("已抵扣10元") && texts(used).contains("新人满50减10"));
    }

    /** Paying with the balance pays the order on the server and shows the result page. */
    @Test
    public void payWithBalanceAndSeeTheResult() throws Exception {
        MainActivity_ main = start();
        Store.User user = smsLoginFromCart(main);
        user.money = new BigDecimal("150.00");
        inCart(user, 1001, 2);
        OrderEditFragment edit = submitted(main, user);
        Store.Order order = newestOrder(user);
        OrderPayDialog dialog = payDialog(edit);
        View desk = dialog.getWindow().getDecorView();

        desk.findViewById(R.id.llBalancePayed).performClick();
        run();
        desk.findViewById(R.id.btnPay).performClick();
        runUntil(() -> top(main, OrderAfterPayFragment.class) != null);
        assertEquals("paid", order.status);
        assertEquals(0, new BigDecimal("150.00").subtract(order.payMoney).compareTo(user.money));

        OrderAfterPayFragment result = top(main, OrderAfterPayFragment.class);
        assertNotNull("the result page opens", result);
        layout(main);
        String shown = texts(result.getView());
        assertTrue(shown, shown.contains("¥" + order.payMoney.toPlainString()));
        assertTrue(shown, shown.contains("南京东路1号"));
        screenshot(main, "pay-result");
    }

    /** UnionPay gets its signed trade number from the pay host; the control's stand-in answers cancel, so the order stays unpaid. */
    @Test
    public void unionPayEndsUnpaid() throws Exception {
        MainActivity_ main = start();
        Store.User user = smsLoginFromCart(main);
        inCart(user, 1002, 1);
        OrderEditFragment edit = submitted(main, user);
        Store.Order order = newestOrder(user);
        OrderPayDialog dialog = payDialog(edit);
        View desk = dialog.getWindow().getDecorView();

        choose(desk, "银联支付");
        desk.findViewById(R.id.btnPay).performClick();
        run();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
        Store.Payment trade = trade(order);
        assertNotNull("the pay host recorded the trade", trade);
        assertEquals("40", trade.paymentId);
        assertTrue(started.getStringExtra(PayActivity.EXTRA_TN).startsWith("TN" + trade.id));

        ShadowActivity pay = shadowOf(Robolectric.buildActivity(PayActivity.class, started).setup().get());
        shadowOf(main).receiveResult(started, pay.getResultCode(), pay.getResultIntent());
        run();
        assertEquals("你已取消了本次订单的支付", lastToast());
        assertEquals("paying", order.status);
        assertEquals("unpaid", trade.status);
    }

    /**
     * The unified pay plug-in (pay_parent_id 29) gets its pay request from the pay host; its
     * stand-in returns to the app cancelled, which the app takes as the answer of request 696327, so
     * the order stays unpaid.
     */
    @Test
    public void unifiedPayPluginEndsUnpaid() throws Exception {
        MainActivity_ main = start();
        Store.User user = smsLoginFromCart(main);
        inCart(user, 1002, 1);
        OrderEditFragment edit = submitted(main, user);
        Store.Order order = newestOrder(user);
        View desk = payDialog(edit).getWindow().getDecorView();
        choose(desk, "支付宝小程序支付");
        desk.findViewById(R.id.btnPay).performClick();
        run();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(com.chinaums.pppay.unify.UnifyPayActivity.class.getName(), started.getComponent().getClassName());
        Store.Payment trade = trade(order);
        assertNotNull("the pay host recorded the trade", trade);
        assertEquals("59", trade.paymentId);
        // The plug-in's screen returns to the main screen, which the system hands the return as a new intent.
        android.app.Activity plugin = Robolectric.buildActivity(com.chinaums.pppay.unify.UnifyPayActivity.class, started).setup().get();
        Intent back = shadowOf(plugin).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), back.getComponent().getClassName());
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, back);
        run();
        assertEquals("支付取消", lastToast());
        assertEquals("paying", order.status);
        assertEquals("unpaid", trade.status);
        screenshot(main, "unified-pay");
    }

    /** Rule: a balance payment over the desk's limit needs the SMS code; a wrong code pays nothing, the right one pays. */
    @Test
    public void largeBalancePaymentNeedsTheSmsCode() throws Exception {
        MainActivity_ main = start();
        Store.User user = smsLoginFromCart(main);
        user.money = new BigDecimal("500.00");
        inCart(user, 1004, 3);
        OrderEditFragment edit = submitted(main, user);
        Store.Order order = newestOrder(user);
        View desk = payDialog(edit).getWindow().getDecorView();
        desk.findViewById(R.id.llBalancePayed).performClick();
        run();
        desk.findViewById(R.id.btnPay).performClick();
        run();

        VersioncodeDialog verify = shownDialog(VersioncodeDialog.class);
        assertNotNull("the SMS check opens", verify);
        String code = server().lastSmsCode(user.mobile);
        ((android.widget.EditText) verify.findViewById(R.id.etVerCode)).setText(code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.btnPay).performClick();
        run();
        assertEquals("paying", order.status);

        ((android.widget.EditText) verify.findViewById(R.id.etVerCode)).setText(code);
        verify.findViewById(R.id.btnPay).performClick();
        run();
        run();
        assertEquals("paid", order.status);
        assertEquals(0, new BigDecimal("500.00").subtract(order.payMoney).compareTo(user.money));
    }

    /** The digital-currency bank opens its one pay page (request 4); nothing comes back paid, so the order stays unpaid. */
    @Test
    public void digitalCurrencyBankOpensOnePage() throws Exception {
        MainActivity_ main = start();
        Store.User user = smsLoginFromCart(main);
        inCart(user, 1002, 1);
        OrderEditFragment edit = submitted(main, user);
        Store.Order order = newestOrder(user);
        View desk = payDialog(edit).getWindow().getDecorView();
        choose(desk, "数字人民币");
        desk.findViewById(R.id.btnPay).performClick();
        run();

        org.robolectric.shadows.ShadowActivity.IntentForResult page = null;
        int pages = 0;
        for (ShadowActivity.IntentForResult started; (started = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            if (com.welrirex.teltavia.WebViewActivity_.class.getName().equals(started.intent.getComponent().getClassName())) {
                page = started;
                pages++;
            }
        }
        assertEquals("one bank page opens", 1, pages);
        assertEquals(4, page.requestCode);
        shadowOf(main).receiveResult(page.intent, android.app.Activity.RESULT_CANCELED, null);
        run();
        assertEquals("paying", order.status);
    }

    /**
     * The cancel dialog the order list builds (nothing in the list shows it yet, so it is shown here
     * for the unpaid order, as its row would): "cancel order" cancels it on the server.
     */
    @Test
    public void cancelDialogCancelsTheOrder() throws Exception {
        MainActivity_ main = start();
        Store.User user = smsLoginFromCart(main);
        inCart(user, 1002, 1);
        OrderEditFragment edit = submitted(main, user);
        Store.Order order = newestOrder(user);
        payDialog(edit).dismiss();
        run();

        com.welrirex.teltavia.RouteTo.orderList((com.welrirex.teltavia.common.FragmentBase) tab(main, 4),
                com.welrirex.teltavia.service.models.OrderStatus.UNPAY);
        run();
        OrderTabListFragment tabs = top(main, OrderTabListFragment.class);
        assertNotNull("the order list opens", tabs);
        OrderListFragment list = null;
        for (androidx.fragment.app.Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && ((OrderListFragment) f).cancelOrderDialog != null
                    && (list == null || ((OrderListFragment) f).orderStatus == com.welrirex.teltavia.service.models.OrderStatus.UNPAY)) {
                list = (OrderListFragment) f;
            }
        }
        assertNotNull("the unpaid tab", list);
        list.cancelOrderDialog.setOrder(order.id, "0", "1", 1);
        list.cancelOrderDialog.show();
        list.cancelOrderDialog.findViewById(R.id.llCancelOrder).performClick();
        runUntil(() -> "订单已取消".equals(lastToast()));
        assertEquals("订单已取消", lastToast());
        assertEquals("cancelled", order.status);
    }

    /** On a phone whose language writes decimals with a comma, the cashier still shows the amount to pay. */
    @Test
    public void cashierAmountUnderCommaLocale() throws Exception {
        MainActivity_ main = start();
        Store.User user = smsLoginFromCart(main);
        inCart(user, 1001, 2);
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            View desk = payDialog(submitted(main, user)).getWindow().getDecorView();
            String remain = ((android.widget.TextView) desk.findViewById(R.id.ptvSalesPriceRemain)).getText().toString();
            assertTrue(remain, remain.endsWith(newestOrder(user).payMoney.toPlainString()));
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }
}
