package com.welrirex.teltavia.my;

import static com.welrirex.teltavia.my.AccountJobsTest.SEED_MOBILE;
import static com.welrirex.teltavia.my.AccountJobsTest.SEED_PASSWORD;
import static com.welrirex.teltavia.my.AccountJobsTest.alert;
import static com.welrirex.teltavia.my.AccountJobsTest.passwordLogin;
import static com.welrirex.teltavia.my.AccountJobsTest.smsLogin;
import static com.welrirex.teltavia.my.AccountJobsTest.start;
import static com.welrirex.teltavia.my.AccountJobsTest.tap;
import static com.welrirex.teltavia.my.AccountJobsTest.text;
import static com.welrirex.teltavia.my.AccountJobsTest.toast;
import static com.welrirex.teltavia.my.AccountJobsTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.welrirex.teltavia.AppTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.order.GiftTabListFragment;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Jobs of the wallet area: balances, card codes, coupons, gifts, top-ups, favourites. */
public class WalletJobsTest extends AppTestBase {

    @org.junit.After
    public void closeApp() {
        AccountJobsTest.close();
    }

    /** The child fragments of the type under a parent (pager pages). */
    static <T extends Fragment> List<T> children(Fragment parent, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                out.add(type.cast(f));
            }
        }
        return out;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    static MyAssetsFragment openAssets(MainActivity_ main, MyOrchardFragment my) {
        tap(my, R.id.rlBalance);
        idle();
        MyAssetsFragment assets = shown(main, MyAssetsFragment.class);
        return assets;
    }

    /** The charge centre's online top-up page, opened from the wallet. */
    static ChargeOnlineFragment2 openOnlineTopUp(MainActivity_ main, MyAssetsFragment assets) {
        tap(assets, R.id.llTeltaViaRecharge);
        ChargeCenterFragment center = top(main, ChargeCenterFragment.class);
        center.viewPager.setCurrentItem(1);
        idle();
        return children(center, ChargeOnlineFragment2.class).get(0);
    }

    /** Pays the payment of the trade (the payment stand-in never pays: only the test does). */
    static void pay(String tradeNo) {
        for (Store.Payment p : server.store().payments.values()) {
            if (p.orderId.equals(tradeNo)) {
                p.status = "paid";
            }
        }
    }

    /** A top-up of that money the user made earlier through the server, paid; its trade number. */
    static String paidTopUp(MainActivity_ main, String money) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("connect_id", main.getMyPref().connectId().get());
        params.put("money", money);
        String tradeNo = server.call("user.addTrade", params).getAsJsonObject("data").get("trade_no").getAsString();
        pay(tradeNo);
        return tradeNo;
    }

    /** The wallet shows the balance, fresh card and category cards the server keeps. */
    @Test
    public void walletShowsBalancesAndCategoryCards() throws Exception {
        MainActivity_ main = start();
        MyOrchardFragment my = passwordLogin(main, SEED_MOBILE, SEED_PASSWORD);
        MyAssetsFragment assets = openAssets(main, my);
        Store.User user = server.store().userByMobile(SEED_MOBILE);
        assertEquals(money(user.money), text(assets, R.id.tvTeltaViaMoney));
        assertEquals(money(user.freshMoney), text(assets, R.id.tvFreshCardMoney));
        LinearLayout rows = assets.getView().findViewById(R.id.llCateCardDetailItems);
        assertEquals(server.store().categoryCards(user.id).size(), rows.getChildCount());
        assertEquals(View.VISIBLE, assets.getView().findViewById(R.id.llCateCardDetail).getVisibility());
        screenshot(main, "wallet");
    }

    /** A top-up card code typed on the card page is credited by the server and shown. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void cardCodeTopsUpBalance() {
        MainActivity_ main = start();
        String mobile = "13900000241";
        MyOrchardFragment my = smsLogin(main, mobile);
        MyAssetsFragment assets = openAssets(main, my);
        tap(assets, R.id.llTeltaViaRecharge);
        ChargeCenterFragment center = shown(main, ChargeCenterFragment.class);
        ChargeOfflineFragment card = children(center, ChargeOfflineFragment.class).get(0);
        // the card's scanner: its torch is tapped on, then the scanner is closed to type the code
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        tap(card, R.id.ivScan);
        Fragment camera = shown(main, com.welrirex.teltavia.main.CameraFragment.class);
        tap(camera, R.id.tvLight);
        assertEquals("关闭手电筒", text(camera, R.id.tvLight));
        tap(camera, R.id.ivClose);
        ((EditText) card.getView().findViewById(R.id.etChargingCode)).setText("CZ100-8888-0001");
        tap(card, R.id.btnOk);
        idle();
        assertEquals("充值成功", toast());
        assertEquals(new BigDecimal("100.00"), server.store().userByMobile(mobile).money.setScale(2));
        assertEquals("100.00", text(assets, R.id.tvTeltaViaMoney));
    }

    /** Rules: an empty code is not sent; a used card is refused by the server. */
    @Test
    public void cardCodeEmptyOrUsedIsRefused() {
        MainActivity_ main = start();
        String mobile = "13900000242";
        MyOrchardFragment my = smsLogin(main, mobile);
        MyAssetsFragment assets = openAssets(main, my);
        tap(assets, R.id.llTeltaViaRecharge);
        ChargeCenterFragment center = top(main, ChargeCenterFragment.class);
        ChargeOfflineFragment card = children(center, ChargeOfflineFragment.class).get(0);
        tap(card, R.id.btnOk);
        assertEquals("请输入充值码", alert());
        ((EditText) card.getView().findViewById(R.id.etChargingCode)).setText("CZ050-8888-0002");
        tap(card, R.id.btnOk);
        idle();
        assertEquals(new BigDecimal("50.00"), server.store().userByMobile(mobile).money.setScale(2));
        // The same card a second time (the page closed after the first: open it again).
        tap(assets, R.id.llTeltaViaRecharge);
        center = top(main, ChargeCenterFragment.class);
        card = children(center, ChargeOfflineFragment.class).get(0);
        ((EditText) card.getView().findViewById(R.id.etChargingCode)).setText("CZ050-8888-0002");
        tap(card, R.id.btnOk);
        idle();
        assertEquals("该卡已被使用", alert());
        assertEquals(new BigDecimal("50.00"), server.store().userByMobile(mobile).money.setScale(2));
    }

    static CouponListFragment openUnusedCoupons(MainActivity_ main, MyOrchardFragment my) {
        tap(my, R.id.rlCouPon);
        idle();
        CouponTabListFragment tabs = shown(main, CouponTabListFragment.class);
        for (CouponListFragment list : children(tabs, CouponListFragment.class)) {
            if (list.couponlistType == 0) {
                return list;
            }
        }
        throw new AssertionError("no unused coupon list");
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The coupon rows of the list whose texts contain the text. */
    static List<CouponItemView> couponRows(CouponListFragment list, String text) {
        List<CouponItemView> rows = new ArrayList<>();
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            View v = list.recyclerView.getChildAt(i);
            if (v instanceof CouponItemView && texts(v).contains(text)) {
                rows.add((CouponItemView) v);
            }
        }
        return rows;
    }

    /**
     * An exchange code typed in the coupon list gives a coupon; the list shows it at its
     * amount. A product coupon claimed on a product page shows its range, and its "去使用" opens the
     * products it applies to.
     */
    @Test
    public void exchangeCodeAddsCoupon() throws Exception {
        MainActivity_ main = start();
        String mobile = "13900000341";
        MyOrchardFragment my = smsLogin(main, mobile);
        Store.User user = server.store().userByMobile(mobile);
        // The fruit coupon the member claimed on the oranges' page earlier.
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("connect_id", main.getMyPref().connectId().get());
        params.put("product_id", "1003");
        params.put("tag", "pc-fruit10");
        assertEquals(200, server.call("user.receiveProductCard", params).get("code").getAsInt());
        int before = server.store().usableCoupons(user.id).size();
        CouponListFragment list = openUnusedCoupons(main, my);
        layout(main.getWindow().getDecorView());
        ((EditText) list.getView().findViewById(R.id.tvEditText)).setText("GUOYUAN10");
        clickText(list.getView(), "兑换");
        idle();
        assertEquals(before + 1, server.store().usableCoupons(user.id).size());
        CouponTabListFragment tabs = top(main, CouponTabListFragment.class);
        assertEquals("未使用(" + (before + 1) + ")", tabs.titleList.get(0).getTitle().toString());
        screenshot(main, "my-coupons");
        List<CouponItemView> cash = couponRows(list, "全场通用");
        assertEquals(2, cash.size());
        for (CouponItemView row : cash) {
            assertEquals("¥10.00", row.ptvMoney.getText().toString());
        }

        CouponItemView fruit = couponRows(list, "水果专享券").get(0);
        assertEquals(View.VISIBLE, fruit.slClickToUse.getVisibility());
        clickView(fruit.slClickToUse);
        idle();
        com.welrirex.teltavia.product.ProductListForCouponFragment products =
                shown(main, com.welrirex.teltavia.product.ProductListForCouponFragment.class);
        screenshot(main, "my-coupon-products");
        String shown = texts(products.getView());
        // The coupon's products the member's store sells (the warehouse's), and no other.
        assertTrue(shown, shown.contains("砂糖橘"));
        assertTrue(shown, shown.contains("智利车厘子"));
        assertTrue(shown, !shown.contains("土鸡蛋"));
        // each product's name and price stand beside its picture
        List<com.welrirex.teltavia.product.ProductItemView> rows = com.welrirex.teltavia.find.CommunityMoreJobsTest.views(products.getView(), com.welrirex.teltavia.product.ProductItemView.class);
        assertFalse(rows.isEmpty());
        for (View row : rows) {
            assertTrue(texts(row), row.findViewById(R.id.tvName).getWidth() > 0 && row.findViewById(R.id.ptvSalesPrice).getWidth() > 0);
        }
    }

    /** Rule: an unknown code is refused with the server's message; no coupon is given. */
    @Test
    public void unknownExchangeCodeIsRefused() {
        MainActivity_ main = start();
        String mobile = "13900000342";
        MyOrchardFragment my = smsLogin(main, mobile);
        Store.User user = server.store().userByMobile(mobile);
        int before = server.store().usableCoupons(user.id).size();
        CouponListFragment list = openUnusedCoupons(main, my);
        layout(main.getWindow().getDecorView());
        ((EditText) list.getView().findViewById(R.id.tvEditText)).setText("NO-SUCH-CODE");
        clickText(list.getView(), "兑换");
        idle();
        assertEquals("兑换码无效，请核对后重新输入", alert());
        assertEquals(before, server.store().usableCoupons(user.id).size());
    }

    static GiftListFragment openUnusedGifts(MainActivity_ main, MyOrchardFragment my) {
        tap(my, R.id.rlGift);
        idle();
        GiftTabListFragment tabs = shown(main, GiftTabListFragment.class);
        for (GiftListFragment list : children(tabs, GiftListFragment.class)) {
            if (list.giftListType == 0) {
                return list;
            }
        }
        throw new AssertionError("no unused gift list");
    }

    /** The code field: the top bar when there are no gifts, else the list's header. */
    static EditText giftCodeField(MainActivity_ main, GiftListFragment gifts) {
        layout(main.getWindow().getDecorView());
        if (gifts.llTop.getVisibility() == View.VISIBLE) {
            return gifts.tvEditText;
        }
        return gifts.lvGifts.findViewById(R.id.tvEditText);
    }

    static View giftCodeButton(GiftListFragment gifts) {
        if (gifts.llTop.getVisibility() == View.VISIBLE) {
            return gifts.tvChargeButton;
        }
        return gifts.lvGifts.findViewById(R.id.tvChargeButton);
    }

    static int giftRows(GiftListFragment gifts) {
        android.widget.ListAdapter adapter = gifts.lvGifts.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - gifts.lvGifts.getHeaderViewsCount() - gifts.lvGifts.getFooterViewsCount();
    }

    /** A gift code gives a gift; the gift list shows it. */
    @Test
    public void giftCodeGivesGiftIntoCart() throws Exception {
        MainActivity_ main = start();
        String mobile = "13900000351";
        MyOrchardFragment my = smsLogin(main, mobile);
        Store.User user = server.store().userByMobile(mobile);
        GiftListFragment gifts = openUnusedGifts(main, my);
        int before = giftRows(gifts);
        giftCodeField(main, gifts).setText("LP2024-0001");
        clickView(giftCodeButton(gifts));
        idle();
        assertEquals("礼品领取成功，请去购物车查看", alert());
        idle();
        assertEquals(before + 1, giftRows(gifts));
        // with a gift listed, the code goes into the list's header: the top charge bar and its field are hidden
        assertFalse(gifts.tvEditText.isShown());
        // The code is used up: a second try (from the list's header, its button reading what it does) is refused by the server.
        giftCodeField(main, gifts).setText("LP2024-0001");
        clickText(gifts.lvGifts, "兑换");
        idle();
        assertEquals("该礼品券已被使用", alert());
        assertEquals(before + 1, giftRows(gifts));
        screenshot(main, "my-gifts");
    }

    /** The first gift row the list shows. */
    static GiftItemView firstGiftRow(MainActivity_ main, GiftListFragment gifts) {
        layout(main.getWindow().getDecorView());
        for (int i = 0; i < gifts.lvGifts.getChildCount(); i++) {
            if (gifts.lvGifts.getChildAt(i) instanceof GiftItemView) {
                return (GiftItemView) gifts.lvGifts.getChildAt(i);
            }
        }
        throw new AssertionError("no gift row");
    }

    /** An open gift taken from the gift list is a free gift line in the user's cart. */
    @Test
    public void giftIntoCart() {
        MainActivity_ main = start();
        String mobile = "13900000353";
        MyOrchardFragment my = smsLogin(main, mobile);
        Store.User user = server.store().userByMobile(mobile);
        GiftListFragment gifts = openUnusedGifts(main, my);
        GiftItemView row = firstGiftRow(main, gifts);
        clickView(row.findViewById(R.id.tvUse));
        idle();
        assertEquals("礼品领取成功，请去购物车查看", alert());
        Store.CartItem line = null;
        for (Store.CartItem i : server.store().cart("u:" + user.id)) {
            if ("user_gift".equals(i.type)) {
                line = i;
            }
        }
        assertNotNull(line);
        assertEquals(row.getItem().product_id, line.productId);
    }

    /** The stand-in's card-and-gift reminder: a gift got by code shows on the home page when the app next opens. */
    @Test
    public void newGiftIsRemindedOnNextStart() {
        MainActivity_ main = start();
        String mobile = "13900000354";
        MyOrchardFragment my = smsLogin(main, mobile);
        GiftListFragment gifts = openUnusedGifts(main, my);
        giftCodeField(main, gifts).setText("LP2024-0002");
        clickView(giftCodeButton(gifts));
        idle();
        answerDialog(false);
        AccountJobsTest.close();
        main = start();
        idle();
        idle();
        android.app.Dialog reminder = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(AccountJobsTest.findText(reminder.getWindow().getDecorView(), "礼遇提醒"));
        HomeGiftAlertItemView gift = (HomeGiftAlertItemView) AccountJobsTest.find(reminder.getWindow().getDecorView(),
                v -> v instanceof HomeGiftAlertItemView);
        assertNotNull(gift);
        // Told once: the next ask has nothing new.
        assertEquals("0", AccountJobsTest.asApp(main, "user.cardGiftAlert").getAsJsonObject().get("notice").getAsString());
    }

    /** Rule: an empty gift code is not sent. */
    @Test
    public void emptyGiftCodeIsNotSent() {
        MainActivity_ main = start();
        MyOrchardFragment my = smsLogin(main, "13900000352");
        GiftListFragment gifts = openUnusedGifts(main, my);
        giftCodeField(main, gifts);
        giftCodeButton(gifts).performClick();
        // The check is on the click itself (read before later background tips replace the toast).
        assertEquals("请输入礼品券或选择已有礼品券获取礼品", toast());
    }

    /**
     * A top-up creates a trade the pay desk shows; the payment stand-in leaves it unpaid,
     * so nothing is credited; once the test's own call pays it, the balance history shows it.
     */
    @Test
    public void onlineTopUpStaysUnpaidUntilPaid() throws Exception {
        MainActivity_ main = start();
        String mobile = "13900000231";
        MyOrchardFragment my = smsLogin(main, mobile);
        Store.User user = server.store().userByMobile(mobile);
        MyAssetsFragment assets = openAssets(main, my);
        ChargeOnlineFragment2 online = openOnlineTopUp(main, assets);
        ChargeCenterFragment center = top(main, ChargeCenterFragment.class);
        tap(online, R.id.tvConfirm);
        idle();
        Store.Payment payment = null;
        for (Store.Payment p : server.store().payments.values()) {
            if (p.orderId.startsWith("T") && p.created > 0 && server.store().userByMobile(mobile) == user
                    && "unpaid".equals(p.status)) {
                payment = p;
            }
        }
        assertNotNull(payment);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.welrirex.teltavia.order.OrderPayDialog);
        com.welrirex.teltavia.order.OrderPayDialog pay = (com.welrirex.teltavia.order.OrderPayDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        screenshot(main, "pay-dialog");
        clickView(pay.findViewById(R.id.btnPay));
        idle();
        idle();
        assertEquals(0, user.money.signum());

        // Only the test pays: then the wallet credits the trade once and lists it.
        String tradeNo = payment.orderId;
        pay(tradeNo);
        if (pay.isShowing()) {
            pay.dismiss();
        }
        idle();
        // What a paid callback opens (ChargeOnlineFragment2.onPayCallBack): the page after the top-up.
        com.welrirex.teltavia.RouteTo.toAfterPayFragment(center, tradeNo, 1);
        idle();
        com.welrirex.teltavia.order.OrderAfterPayFragment after = top(main, com.welrirex.teltavia.order.OrderAfterPayFragment.class);
        assertEquals("恭喜您，充值成功", text(after, R.id.tv_success));
        after.back();
        idle();
        // back on the top-up page: one more back reaches the assets page with its details row
        main.onBackPressed();
        idle();
        tap(assets, R.id.llTeltaViaDetails);
        ChargeHistoryFragment history = shown(main, ChargeHistoryFragment.class);
        assertEquals(0, payment.amount.compareTo(user.money));
        layout(main.getWindow().getDecorView());
        ChargeHistoryItemView row = null;
        androidx.recyclerview.widget.RecyclerView list = history.getView().findViewById(R.id.listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ChargeHistoryItemView) {
                row = (ChargeHistoryItemView) list.getChildAt(i);
                break;
            }
        }
        assertNotNull(row);
        assertEquals("在线充值", ((android.widget.TextView) row.findViewById(R.id.tvScoreReason)).getText().toString());
        screenshot(main, "charge-history");
    }

    /** The favourites list shows the server's marked products; deleting one unmarks it there. */
    @Test
    public void favouritesListAndUnmark() throws Exception {
        MainActivity_ main = start();
        String mobile = "13900000361";
        MyOrchardFragment my = smsLogin(main, mobile);
        Store.User user = server.store().userByMobile(mobile);
        java.util.Iterator<Integer> ids = server.store().products.keySet().iterator();
        java.util.Set<Integer> marked = server.store().favourites.computeIfAbsent(user.id, k -> new java.util.LinkedHashSet<>());
        marked.add(ids.next());
        marked.add(ids.next());
        tap(my, R.id.llAvatarArea);
        MyOrchardInfoFragment info = top(main, MyOrchardInfoFragment.class);
        tap(info, R.id.llMarkList);
        MarkTabListFragment tabs = shown(main, MarkTabListFragment.class);
        MarkListFragment list = children(tabs, MarkListFragment.class).get(0);
        layout(main.getWindow().getDecorView());
        assertEquals(2, list.lvMarks.getAdapter().getCount());
        assertFalse(texts(list.getView()), texts(list.getView()).contains("没有收藏"));
        MarkItemView row = (MarkItemView) list.lvMarks.getChildAt(0);
        assertTrue("a favourite's row fits the list", row.getHeight() <= list.lvMarks.getHeight());
        // beside its picture the product shows its name (the last marked comes first) and price
        View product = row.findViewById(R.id.llHasStock);
        android.widget.TextView name = product.findViewById(R.id.tvName);
        assertTrue(name.getWidth() > 0 && product.findViewById(R.id.ptvSalesPrice).getWidth() > 0);
        assertEquals(server.store().products.get(new ArrayList<>(marked).get(1)).get("name").getAsString(), name.getText().toString());
        // a product on sale shows its price and the cart button, not "已下架" nor an arrive-notice label
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivCart).getVisibility());
        assertTrue(texts(row), !texts(row).contains("已下架"));
        assertFalse(texts(row), texts(row).contains("Arrive notice"));
        // a swipe slides the product aside and shows the delete button
        row.hsv.scrollTo(row.ll_action.getRight(), 0);
        clickView(row.findViewById(R.id.btn_delete));
        idle();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        clickView(confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        idle();
        assertEquals(1, marked.size());
        assertEquals(1, list.lvMarks.getAdapter().getCount());
        screenshot(main, "favourites");
    }

    /** The reasons of the rows a wallet history shows, top down. */
    static List<String> historyReasons(MainActivity_ main, ChargeHistoryFragment history) {
        layout(main.getWindow().getDecorView());
        List<String> out = new ArrayList<>();
        androidx.recyclerview.widget.RecyclerView list = history.getView().findViewById(R.id.listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ChargeHistoryItemView) {
                out.add(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.tvScoreReason)).getText().toString());
            }
        }
        return out;
    }

    /** A fresh-card code is credited to the fresh card; its history lists it. */
    @Test
    public void freshCardCodeAndHistory() {
        MainActivity_ main = start();
        String mobile = "13900000261";
        MyOrchardFragment my = smsLogin(main, mobile);
        MyAssetsFragment assets = openAssets(main, my);
        tap(assets, R.id.llFreshCardRecharge);
        ChargeFreshCardFragment center = shown(main, ChargeFreshCardFragment.class);
        ChargeFreshCardOfflineFragment card = children(center, ChargeFreshCardOfflineFragment.class).get(0);
        ((EditText) card.getView().findViewById(R.id.etChargingCode)).setText("XG030-6666-0002");
        tap(card, R.id.btnOk);
        idle();
        assertEquals("充值成功", toast());
        assertEquals(new BigDecimal("30.00"), server.store().userByMobile(mobile).freshMoney.setScale(2));
        assertEquals("30.00", text(assets, R.id.tvFreshCardMoney));
        tap(assets, R.id.llFreshCardDetails);
        FreshCardHistoryFragment history = top(main, FreshCardHistoryFragment.class);
        assertEquals(java.util.Collections.singletonList("鲜果卡充值"), historyReasons(main, history));
    }

    /** Rule: a balance card is not a fresh-card code; the server refuses it. */
    @Test
    public void balanceCardOnFreshCardIsRefused() {
        MainActivity_ main = start();
        String mobile = "13900000262";
        MyOrchardFragment my = smsLogin(main, mobile);
        MyAssetsFragment assets = openAssets(main, my);
        tap(assets, R.id.llFreshCardRecharge);
        ChargeFreshCardFragment center = top(main, ChargeFreshCardFragment.class);
        ChargeFreshCardOfflineFragment card = children(center, ChargeFreshCardOfflineFragment.class).get(0);
        ((EditText) card.getView().findViewById(R.id.etChargingCode)).setText("CZ100-8888-0001");
        tap(card, R.id.btnOk);
        idle();
        assertEquals("鲜果卡密码错误", alert());
        assertEquals(0, server.store().userByMobile(mobile).freshMoney.signum());
    }

    /** The category-card history lists the seeded account's category cards. */
    @Test
    public void categoryCardHistory() {
        MainActivity_ main = start();
        MyOrchardFragment my = passwordLogin(main, SEED_MOBILE, SEED_PASSWORD);
        MyAssetsFragment assets = openAssets(main, my);
        tap(assets, R.id.llCateCardDetails);
        CateCardHistoryFragment history = shown(main, CateCardHistoryFragment.class);
        List<String> reasons = historyReasons(main, history);
        Store.User user = server.store().userByMobile(SEED_MOBILE);
        for (String categoryId : server.store().categoryCards(user.id).keySet()) {
            String name = server.store().categories.get(categoryId).get("name").getAsString();
            assertTrue(reasons.toString(), reasons.contains(name + "提货券充值"));
        }
    }

    /** A paid top-up can be invoiced: the top-up invoice list shows it. */
    @Test
    public void paidTopUpIsListedForInvoice() {
        MainActivity_ main = start();
        String mobile = "13900000311";
        MyOrchardFragment my = smsLogin(main, mobile);
        paidTopUp(main, "88");
        tap(openOnlineTopUp(main, openAssets(main, my)), R.id.tvInvoice);
        InvoiceListFragment invoices = shown(main, InvoiceListFragment.class);
        android.widget.ListView list = invoices.listView.getRefreshableView();
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(new BigDecimal("88.00"), server.store().userByMobile(mobile).money.setScale(2));
    }

    /**
     * A fresh-card top-up, from the My tab's top-up offer row, makes an F trade of the offer's money with an
     * unpaid payment; the stand-in leaves it unpaid.
     */
    @Test
    public void freshCardOnlineTopUpStaysUnpaid() {
        MainActivity_ main = start();
        String mobile = "13900000251";
        MyOrchardFragment my = smsLogin(main, mobile);
        Store.User user = server.store().userByMobile(mobile);
        View offer = scrollToSeen(my.rvCharge).getChildAt(0);
        assertEquals("充200送土鸡蛋一盒", text(offer, R.id.tvGift));
        clickView(offer);
        ChargeFreshCardFragment center = shown(main, ChargeFreshCardFragment.class);
        ChargeFreshCardOnlineFragment online = children(center, ChargeFreshCardOnlineFragment.class).get(0);
        int before = server.store().payments.size();
        tap(online, R.id.tvConfirm);
        idle();
        Store.Payment trade = null;
        for (Store.Payment p : server.store().payments.values()) {
            if (p.orderId.startsWith("F") && "unpaid".equals(p.status) && p.created > 0) {
                trade = p;
            }
        }
        assertNotNull(trade);
        assertEquals("200.00", money(trade.amount));
        assertTrue(server.store().payments.size() > before);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.welrirex.teltavia.order.OrderPayDialog);
        com.welrirex.teltavia.order.OrderPayDialog pay = (com.welrirex.teltavia.order.OrderPayDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        clickView(pay.findViewById(R.id.btnPay));
        idle();
        idle();
        assertEquals(0, user.freshMoney.signum());
    }

    /** The cash-out page shows the balance the server keeps (cash out goes through customer service). */
    @Test
    public void cashOutShowsBalance() {
        MainActivity_ main = start();
        MyOrchardFragment my = passwordLogin(main, SEED_MOBILE, SEED_PASSWORD);
        MyAssetsFragment assets = openAssets(main, my);
        tap(assets, R.id.llTeltaViaRecharge);
        tap(top(main, ChargeCenterFragment.class), R.id.tvCashout);
        CashOutFragment cashOut = shown(main, CashOutFragment.class);
        assertEquals(money(server.store().userByMobile(SEED_MOBILE).money), text(cashOut, R.id.tvBalance));
    }

    /** The membership fees the user paid are listed for an invoice. */
    @Test
    public void membershipFeesForInvoice() {
        MainActivity_ main = start();
        MyOrchardFragment my = passwordLogin(main, SEED_MOBILE, SEED_PASSWORD);
        AccountJobsTest.menu(main, my, "发票服务");
        com.welrirex.teltavia.invoice.InvoiceTabFragment tab = shown(main, com.welrirex.teltavia.invoice.InvoiceTabFragment.class);
        com.welrirex.teltavia.RouteTo.invoiceListPlus(tab);
        idle();
        InvoiceListPlusFragment fees = shown(main, InvoiceListPlusFragment.class);
        android.widget.ListView list = fees.listView.getRefreshableView();
        int expected = AccountJobsTest.asApp(main, "user.vipOrderInvoice").getAsJsonArray().size();
        assertTrue(expected > 0);
        assertEquals(expected, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** An e-invoice made for a paid top-up shows in the top-up invoice history as electronic, with its view and e-mail actions. */
    @Test
    public void topUpInvoiceHistory() {
        MainActivity_ main = start();
        String mobile = "13900000331";
        MyOrchardFragment my = smsLogin(main, mobile);
        String tradeNo = paidTopUp(main, "66");
        // The wallet credits the paid trade when it next looks (here: the balance history); then
        // the user asks for an e-invoice of it (the invoice form is the invoice area's).
        AccountJobsTest.asApp(main, "user.userTransaction");
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("connect_id", main.getMyPref().connectId().get());
        params.put("trade_number", tradeNo);
        params.put("fp", "个人");
        params.put("inv_type", "2");
        params.put("email", "me@example.com");
        assertEquals(200, server.call("order.useTradeInvoice", params).get("code").getAsInt());
        // the server issues it some minutes later
        server.store().setClock(java.time.Clock.offset(server.store().clock(), java.time.Duration.ofMinutes(11)));

        tap(openOnlineTopUp(main, openAssets(main, my)), R.id.tvInvoice);
        InvoiceListFragment invoices = top(main, InvoiceListFragment.class);
        android.widget.ListView open = invoices.listView.getRefreshableView();
        assertEquals(0, open.getAdapter() == null ? 0 : open.getAdapter().getCount() - open.getHeaderViewsCount() - open.getFooterViewsCount());
        com.welrirex.teltavia.RouteTo.invoiceHistory(invoices);
        idle();
        InvoiceHistoryFragment history = shown(main, InvoiceHistoryFragment.class);
        android.widget.ListView list = history.listView.getRefreshableView();
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        layout(main);
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("电子发票", text(row, R.id.tvType));
        assertTrue(row.findViewById(R.id.tvWatchInvoice).isShown());
        assertTrue(row.findViewById(R.id.tvSendInvoiceToEmail).isShown());
        // the e-mail action: the dialog holds the invoice's address and its send button says so
        clickView(row.findViewById(R.id.tvSendInvoiceToEmail));
        android.app.Dialog email = latestDialog();
        assertTrue(email instanceof com.welrirex.teltavia.util.view.salvage.EmailDialog && email.isShowing());
        clickText(email.getWindow().getDecorView(), "发送");
        assertEquals("发送成功", toast());
    }

    /** The gift tabs made anew from their saved state (as after a recreation) still get the gifts and their counts. */
    @Test
    public void giftTabsMadeAnewFromSavedState() {
        MainActivity_ main = start();
        GiftListFragment gifts = openUnusedGifts(main, smsLogin(main, "13900000355"));
        int rows = giftRows(gifts);
        assertTrue(rows > 0);
        GiftTabListFragment tabs = shown(main, GiftTabListFragment.class);
        androidx.fragment.app.FragmentManager fm = main.getSupportFragmentManager();
        GiftTabListFragment again = new com.welrirex.teltavia.order.GiftTabListFragment_();
        again.setArguments(tabs.getArguments());
        again.setInitialSavedState(fm.saveFragmentInstanceState(tabs));
        fm.beginTransaction().remove(tabs).add(com.welrirex.teltavia.RouteTo.SUB_WHOLE_CONTENT, again).commitNow();
        idle();
        for (GiftListFragment unused : children(again, GiftListFragment.class)) {
            if (unused.giftListType == 0) {
                assertEquals(rows, giftRows(unused));
            }
        }
        assertTrue(texts(again.getView()).contains("未使用(" + rows + ")"));
    }
}
