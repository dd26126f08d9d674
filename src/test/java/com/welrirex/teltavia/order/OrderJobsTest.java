package com.welrirex.teltavia.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.OrdersTestBase;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.OrderStatus;

import org.junit.Test;

import java.time.Duration;

/** Jobs of the order screens, from the app's start and its login. */
public class OrderJobsTest extends OrdersTestBase {
    static final String ONION = "紫皮洋葱";
    static final String SPINACH = "有机菠菜";
    static final String APPLE = "青苹果";

    /** The member logs in from the My tab's order entry; the order list of the status opens. */
    private MainActivity_ openOrders(int entryId) {
        MainActivity_ main = start();
        clickId(tab(main, 4), entryId);
        passwordLogin(main);
        shown(main, OrderTabListFragment.class);
        return main;
    }

    private static OrderListFragment list(MainActivity_ main, OrderStatus status) {
        OrderListFragment found = null;
        for (androidx.fragment.app.Fragment f : shown(main, OrderTabListFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && ((OrderListFragment) f).orderStatus == status) {
                found = (OrderListFragment) f;
            }
        }
        assertNotNull("no list of " + status, found);
        return found;
    }

    /** The newest row of the list showing the product, as the list shows it on screen. */
    private static View orderRow(OrderListFragment list, String product) {
        return shownRow(list.listView.getRefreshableView(), product);
    }

    /** My orders by status; cancel an unpaid order, hide it, buy a paid one again, confirm receipt. */
    @Test
    public void myOrdersByStatusWithCancelHideBuyAgainAndConfirm() throws Exception {
        String cid = memberSession();
        String unpaid = order(cid, false, 2002, 1);
        String paid = order(cid, true, 2001, 2);

        MainActivity_ main = openOrders(R.id.llMyOrder);
        OrderListFragment all = list(main, OrderStatus.ALL);
        View unpaidRow = orderRow(all, ONION);
        assertNotNull(rows(all.listView.getRefreshableView()), unpaidRow);
        assertTrue(texts(unpaidRow).contains("待付款"));
        android.widget.TextView date = unpaidRow.findViewById(R.id.tvOrderDate); // when the order was made
        assertTrue(date.getText() + " is not shown whole", wholly(date) && date.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d .*"));
        assertTrue(texts(orderRow(all, SPINACH)).contains("待发货"));
        // A list with orders shows no "no orders" note.
        String shown = texts(all.getView());
        assertFalse(shown, shown.contains("订单空空如也"));
        // The to-be-commented note belongs to that tab only.
        assertEquals(View.GONE, all.getView().findViewById(R.id.tvEmptyCommentNote).getVisibility());
        shot(main, "orders");

        // cancel the unpaid order
        clickView(orderRow(all, ONION).findViewById(R.id.tvBtnCancel));
        assertEquals("确定取消订单吗？", dialogMessage());
        answerDialog(true);
        run();
        assertEquals("cancelled", status(unpaid));
        View cancelledRow = orderRow(all, ONION);
        assertTrue(texts(cancelledRow).contains("已取消"));

        // hide (delete) the cancelled order: it leaves the list
        int onions = rowCount(all.listView.getRefreshableView(), ONION);
        clickView(orderRow(all, ONION).findViewById(R.id.tvBtnDeleteOrder));
        answerDialog(true);
        run();
        assertEquals(onions - 1, rowCount(all.listView.getRefreshableView(), ONION));

        // buy the paid order again: its lines go back into the cart
        clickView(orderRow(all, SPINACH).findViewById(R.id.slBtnReplace));
        assertEquals("已将2件商品加入购物车", dialogMessage());
        int inCart = 0;
        synchronized (server().store()) {
            for (com.welrirex.teltavia.stubserver.Store.CartItem i : server().store().cart("u:" + server().store().orders.get(paid).uid)) {
                if (i.productId == 2001) {
                    inCart = i.qty;
                }
            }
        }
        assertEquals(2, inCart);

        // the paid order goes out when its slot starts; the "to receive" tab offers confirming receipt
        serverTimePasses(Duration.ofDays(4));
        OrderTabListFragment tabs = shown(main, OrderTabListFragment.class);
        clickText(tabs.indicator, "待收货");
        frames(tabs.getView());
        OrderListFragment toReceive = list(main, OrderStatus.ISDELIVERED);
        toReceive.reLoadingList();
        run();
        View shippedRow = orderRow(toReceive, SPINACH);
        assertNotNull(rows(toReceive.listView.getRefreshableView()), shippedRow);
        clickView(shippedRow.findViewById(R.id.tvBtnReceive));
        answerDialog(true);
        run();
        assertEquals("comment", status(paid));
        assertEquals("确认成功", lastToast());
    }

    /** Order detail from the list: the server's order (number, product, address, money); cancel it there. */
    @Test
    public void orderDetailShowsTheOrderAndCancelsIt() throws Exception {
        String cid = memberSession();
        String name = order(cid, false, 1002, 1);

        MainActivity_ main = openOrders(R.id.rlOrder4Pay);
        OrderListFragment toPay = list(main, OrderStatus.UNPAY);
        clickView(orderRow(toPay, APPLE));
        OrderRecycleFragment detail = shown(main, OrderRecycleFragment.class);
        String shown = items(detail.myRecyclerView);
        assertTrue(shown, shown.contains(name));
        assertTrue(shown, shown.contains(APPLE));
        assertTrue(shown, shown.contains("李四"));
        assertTrue(shown, shown.contains("待付款"));
        // delivered to the address: no pickup store, no "自提"
        assertTrue(shown, !shown.contains("自提"));
        shot(main, "order-detail");

        clickView(detail.btnCancel);
        answerDialog(true);
        run();
        assertEquals("cancelled", status(name));
    }

    /** Cancelling a paid order refunds it to the balance; the refund progress page opens with the server's log. */
    @Test
    public void cancellingAPaidOrderShowsItsRefundProgress() throws Exception {
        String cid = memberSession();
        String name = order(cid, true, 2002, 1);
        java.math.BigDecimal before = server().store().users.get(server().store().orders.get(name).uid).money;

        MainActivity_ main = openOrders(R.id.rlOrder4Send);
        OrderListFragment toSend = list(main, OrderStatus.TOBEDELIVERED);
        clickView(orderRow(toSend, ONION).findViewById(R.id.tvBtnCancel));
        answerDialog(true);
        run();
        assertEquals("cancelled", status(name));
        assertEquals(0, server().store().users.get(server().store().orders.get(name).uid).money
                .compareTo(before.add(server().store().orders.get(name).payMoney)));

        RefundProgressFragment refund = shown(main, RefundProgressFragment.class);
        String shown = texts(refund.getView());
        assertTrue(shown, shown.contains("订单已取消"));
        assertTrue(shown, shown.contains("账户余额"));
        shot(main, "refund-progress");
    }

    /** Search my orders by a product name from the order list's search; the server's matches show. */
    @Test
    public void searchMyOrdersByProduct() throws Exception {
        String cid = memberSession();
        order(cid, false, 1003, 1);

        MainActivity_ main = openOrders(R.id.llMyOrder);
        clickActionBarRight(main, shown(main, OrderTabListFragment.class));
        OrderSearchFragment search = shown(main, OrderSearchFragment.class);
        search.searchView.setQuery("砂糖", false);
        run();
        clickView(search.tvSearch);
        run();
        View found = shownRow(search.refreshListView.getRefreshableView(), "砂糖橘");
        assertNotNull(rows(search.refreshListView.getRefreshableView()), found);
        assertTrue(texts(found), wholly(found.findViewById(R.id.tvOrderDate)));
        assertNull(row(search.refreshListView.getRefreshableView(), ONION));

        search.searchView.setQuery("没有这种商品", false);
        clickView(search.tvSearch);
        run();
        assertNull(row(search.refreshListView.getRefreshableView(), "砂糖橘"));
    }

    /** Confirming receipt opens the review; a product review is saved on the server and the order is done. */
    @Test
    public void reviewAReceivedOrder() throws Exception {
        String cid = memberSession();
        String name = order(cid, true, 2001, 1);
        serverTimePasses(Duration.ofDays(4));

        MainActivity_ main = openOrders(R.id.rlOrder4Receive);
        OrderListFragment toReceive = list(main, OrderStatus.ISDELIVERED);
        clickView(orderRow(toReceive, SPINACH).findViewById(R.id.tvBtnReceive));
        answerDialog(true);
        run();
        assertEquals("comment", status(name));

        OrderCommentViewPagerFragment review = shown(main, OrderCommentViewPagerFragment.class);
        OrderCommentItemView product = null;
        for (int i = 0; i < review.commentViewpager.getChildCount(); i++) {
            View page = review.commentViewpager.getChildAt(i);
            if (page instanceof OrderCommentItemView && texts(page).contains(SPINACH)) {
                product = (OrderCommentItemView) page;
            }
        }
        assertNotNull(texts(review.commentViewpager), product);
        product.etText.setText("菠菜很新鲜，叶子嫩");
        clickView(product.btnOk);
        run();
        assertEquals("评论提交成功", lastToast());
        assertEquals("done", status(name));
    }

    /** A review left with a gallery photo is kept as a draft; opened again it shows that photo and one add tile. */
    @Test
    public void aReviewDraftKeepsItsPhoto() throws Exception {
        receivedOrder(memberSession(), 2001);

        MainActivity_ main = openOrders(R.id.llMyOrder);
        OrderListFragment all = list(main, OrderStatus.ALL);
        all.reLoadingList();
        run();
        clickView(orderRow(all, SPINACH).findViewById(R.id.tvBtnComment));
        OrderMoreJobsTest.pickFromGallery(main, reviewPage(main, SPINACH).gvUpload, "spinach.png");
        assertEquals(2, reviewPage(main, SPINACH).gvUpload.getAdapter().getCount());
        main.onBackPressed();
        run();

        clickView(orderRow(list(main, OrderStatus.ALL), SPINACH).findViewById(R.id.tvBtnComment));
        assertEquals(2, reviewPage(main, SPINACH).gvUpload.getAdapter().getCount());
    }

    private static OrderCommentItemView reviewPage(MainActivity_ main, String product) {
        OrderCommentViewPagerFragment review = shown(main, OrderCommentViewPagerFragment.class);
        for (int i = 0; i < review.commentViewpager.getChildCount(); i++) {
            View page = review.commentViewpager.getChildAt(i);
            if (page instanceof OrderCommentItemView && texts(page).contains(product)) {
                for (int p = 0; p < review.commentViewpager.getAdapter().getCount()
                        && page.getLeft() - review.commentViewpager.getPaddingLeft() != review.commentViewpager.getScrollX(); p++) {
                    review.commentViewpager.setCurrentItem(p, false);
                    layout(review.commentViewpager);
                }
                page.setScaleX(1); // the pager's page transform leaves the page at 0.9999, a pixel short of whole
                page.setScaleY(1);
                return (OrderCommentItemView) page;
            }
        }
        throw new AssertionError(texts(review.commentViewpager));
    }

    /** The after-sales centre lists the received orders that can still apply. */
    @Test
    public void afterSalesCentreListsReceivedOrders() throws Exception {
        String name = receivedOrder(memberSession(), 1001);

        MainActivity_ main = openAfterSales();
        IssueReportOrderListFragment canApply = null;
        for (androidx.fragment.app.Fragment f : shown(main, IssueReportCenterFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof IssueReportOrderListFragment && ((IssueReportOrderListFragment) f).orderStatus == 3) {
                canApply = (IssueReportOrderListFragment) f;
            }
        }
        assertNotNull(canApply);
        String shown = rows(canApply.listView.getRefreshableView());
        assertTrue(shown, shown.contains(name));
        shot(main, "after-sales");
    }

    private MainActivity_ openAfterSales() {
        MainActivity_ main = start();
        clickId(tab(main, 4), R.id.rlOrder4Return);
        passwordLogin(main);
        shown(main, IssueReportCenterFragment.class);
        return main;
    }

    /** Apply for after-sales from a received order's row; the form asks for each field in turn (a photo last). */
    @Test
    public void afterSalesApplicationChecksItsFields() throws Exception {
        receivedOrder(memberSession(), 1004);

        MainActivity_ main = openOrders(R.id.llMyOrder);
        OrderListFragment all = list(main, OrderStatus.ALL);
        all.reLoadingList();
        run();
        clickView(orderRow(all, "智利车厘子").findViewById(R.id.tvBtnReport));
        IssueListFragment products = shown(main, IssueListFragment.class);
        clickRow(products.listView.getRefreshableView(), "智利车厘子");

        ReportIssueFragment form = shown(main, ReportIssueFragment.class);
        assertEquals(MOBILE, form.etMobileNo.getText().toString());
        clickView(form.btnSave);
        assertEquals("请选择商品问题", lastToast());
        clickView(form.cb_half);
        clickView(form.btnSave);
        assertEquals("请选择申请类型", lastToast());
        clickView(form.cb_money);
        clickView(form.btnSave);
        assertEquals("请输入问题描述", lastToast());
        form.etIssueDescrption.setText("有一半坏了");
        clickView(form.btnSave);
        assertEquals("请添加照片", lastToast());
    }

    /** An applied after-sales case shows its progress from the centre; rating the service is saved. */
    @Test
    public void afterSalesProgressAndRating() throws Exception {
        String cid = memberSession();
        String name = receivedOrder(cid, 2003);
        ok("order.doAppeal", "connect_id", cid, "ordername", name, "product_id", "2003", "description", "蛋壳破了两个",
                "complaint_type", "1", "quest_ratio", "30", "information", MOBILE);

        MainActivity_ main = openAfterSales();
        IssueReportCenterFragment centre = shown(main, IssueReportCenterFragment.class);
        centre.viewPager.setCurrentItem(1);
        run();
        IssueReportOrderListFragment applied = null;
        for (androidx.fragment.app.Fragment f : centre.getChildFragmentManager().getFragments()) {
            if (f instanceof IssueReportOrderListFragment && ((IssueReportOrderListFragment) f).orderStatus == 1) {
                applied = (IssueReportOrderListFragment) f;
            }
        }
        assertNotNull(applied);
        View row = row(applied.listView.getRefreshableView(), name);
        assertNotNull(rows(applied.listView.getRefreshableView()), row);
        android.widget.AbsListView products = ((IssueReportOrderItemView) row).getNoScrollGV();
        products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
        run();

        IssueReportProgressFragment progress = shown(main, IssueReportProgressFragment.class);
        String shown = texts(progress.getView());
        assertTrue(shown, shown.contains("蛋壳破了两个"));
        shot(main, "after-sales-progress");
        if (progress.btnSubmit.isShown()) {
            clickView(progress.btnSubmit);
            assertEquals("请选择给客服评价的星星数", lastToast());
        }
    }

    /** My gifts from the My tab; the member's gift from the server shows as usable. */
    @Test
    public void myGifts() throws Exception {
        MainActivity_ main = start();
        clickId(tab(main, 4), R.id.rlGift);
        passwordLogin(main);
        GiftTabListFragment gifts = shown(main, GiftTabListFragment.class);
        run();
        // the first page (usable gifts) of the pager
        androidx.fragment.app.Fragment usable = gifts.getChildFragmentManager().getFragments().get(0);
        android.widget.ListView lv = usable.getView().findViewById(R.id.lvGifts);
        assertNotNull(lv.getAdapter());
        assertNotNull(rows(lv), row(lv, APPLE));
        shot(main, "order-gifts");
    }

    /** The e-invoice of a received order is issued; its detail page sends it to an e-mail address. */
    @Test
    public void sendTheOrdersElectronicInvoiceToEmail() throws Exception {
        String cid = memberSession();
        String name = order(cid, true, new String[]{"fp", "个人", "invoice_type", "1", "einvoice_email", "li.si@example.com"}, 2001, 1);
        serverTimePasses(Duration.ofDays(4));
        ok("order.orderNewList", "connect_id", cid, "order_status", "0", "page", "1", "limit", "10");
        ok("order.confirmReceive", "connect_id", cid, "order_name", name);
        ok("order.orderInfo", "connect_id", cid, "order_name", name); // the received order's invoice is applied for
        serverTimePasses(Duration.ofHours(1));

        MainActivity_ main = openOrders(R.id.llMyOrder);
        clickView(orderRow(list(main, OrderStatus.ALL), SPINACH));
        OrderRecycleFragment detail = shown(main, OrderRecycleFragment.class);
        View bottom = shownItem(detail.myRecyclerView, "电子发票");
        assertNotNull(items(detail.myRecyclerView), bottom);
        clickView(bottom.findViewById(R.id.tvEmail));
        android.app.Dialog email = latestDialog();
        assertTrue(email instanceof com.welrirex.teltavia.util.view.salvage.EmailDialog);
        ((androidx.appcompat.widget.SearchView) email.findViewById(R.id.searchView)).setQuery("wang.wu@example.com", false);
        clickText(email.getWindow().getDecorView(), "发送");
        assertEquals("发送成功", lastToast());
    }

    /** An order paid with the e-invoice chosen at checkout says in its detail when the invoice can be seen; a tap on it tells. */
    @Test
    public void paidOrderSaysWhenItsElectronicInvoiceShows() throws Exception {
        order(memberSession(), true, new String[]{"fp", "个人", "invoice_type", "1", "einvoice_email", "li.si@example.com"}, 2001, 1);

        MainActivity_ main = openOrders(R.id.llMyOrder);
        clickView(orderRow(list(main, OrderStatus.ALL), SPINACH));
        OrderRecycleFragment detail = shown(main, OrderRecycleFragment.class);
        View bottom = shownItem(detail.myRecyclerView, "电子发票");
        assertNotNull(items(detail.myRecyclerView), bottom);
        clickText(bottom, "何时可查看发票？");
        assertEquals("订单配送完成48h后，可查看发票", dialogMessage());
    }

    /** A paid order's delivery time is changed in its detail to another open slot the server offers. */
    @Test
    public void changeTheDeliveryTimeOfAPaidOrder() throws Exception {
        // at 07:30 the day's slots are all open: the order takes the first, another one stays to pick
        java.time.ZonedDateTime now = java.time.ZonedDateTime.now(server.store().clock());
        serverTimePasses(Duration.between(now, now.toLocalDate().plusDays(1).atTime(7, 30).atZone(now.getZone())));
        String cid = memberSession();
        String name = order(cid, true, 2001, 1);
        String before = ok("order.orderInfo", "connect_id", cid, "order_name", name).toString();

        MainActivity_ main = openOrders(R.id.rlOrder4Send);
        clickView(orderRow(list(main, OrderStatus.TOBEDELIVERED), SPINACH));
        OrderRecycleFragment detail = shown(main, OrderRecycleFragment.class);
        View pkg = null;
        androidx.recyclerview.widget.RecyclerView rv = detail.myRecyclerView;
        for (int i = 0; i < rv.getAdapter().getItemCount() && pkg == null; i++) {
            View item = shownItem(rv, i);
            if (item.findViewById(R.id.llTime) != null && item.findViewById(R.id.llTime).hasOnClickListeners()) {
                pkg = item;
            }
        }
        assertNotNull(items(rv), pkg);
        // the package is delivered: its time is a delivery time, not a pickup time
        assertTrue(texts(pkg), !texts(pkg).contains("自提"));
        clickView(pkg.findViewById(R.id.llTime));

        ShipTimeListFragment slots = shown(main, ShipTimeListFragment.class);
        android.widget.ListView times = slots.stickyListHeadersListView.getWrappedList();
        int last = -1;
        for (int i = 0; i < times.getAdapter().getCount(); i++) {
            Object o = times.getAdapter().getItem(i);
            if (o instanceof com.welrirex.teltavia.service.models.OrderPackage.OrderTime
                    && "undisable".equals(((com.welrirex.teltavia.service.models.OrderPackage.OrderTime) o).getDisable())
                    && !((com.welrirex.teltavia.service.models.OrderPackage.OrderTime) o).isGroupTitle()) {
                last = i;
            }
        }
        assertTrue(last > 0);
        times.performItemClick(times.getAdapter().getView(last, null, times), last, times.getAdapter().getItemId(last));
        run();
        assertEquals("修改时间可能会导致商品缺货，确定要修改吗？", dialogMessage());
        answerDialog(true);
        run();
        assertEquals("修改成功", lastToast());
        String after = ok("order.orderInfo", "connect_id", cid, "order_name", name).toString();
        assertTrue(!before.equals(after));
    }

    /** Picking an order to send in a chat (the chat page's order button opens this list); picking closes it. */
    @Test
    public void pickAnOrderToSendInChat() throws Exception {
        String name = order(memberSession(), false, 1001, 1);
        MainActivity_ main = openOrders(R.id.llMyOrder);
        com.welrirex.teltavia.RouteTo.orderListChat(shown(main, OrderTabListFragment.class), OrderStatus.ALL);
        run();
        MyOrderListFragment pick = shown(main, MyOrderListFragment.class);
        View row = shownRow(pick.listView.getRefreshableView(), name);
        assertNotNull(rows(pick.listView.getRefreshableView()), row);
        assertTrue(texts(row).contains("红富士苹果") || texts(row).contains("待付款"));
        clickView(row.findViewById(R.id.sendOrderNo));
        run();
        assertNull(top(main, MyOrderListFragment.class));
    }

    /**
     * The member's store orders (bought in the shops), one's detail and buying its products again online.
     * No page of the app opens the store-order list, so it is added the way RouteTo adds a page.
     */
    @Test
    public void storeOrdersDetailAndBuyAgainOnline() throws Exception {
        MainActivity_ main = openOrders(R.id.llMyOrder);
        main.getSupportFragmentManager().beginTransaction()
                .add(com.welrirex.teltavia.RouteTo.SUB_WHOLE_CONTENT, OrderShopListFragmnet_.builder().build())
                .addToBackStack(null).commitAllowingStateLoss();
        run();
        OrderShopListFragmnet shopOrders = shown(main, OrderShopListFragmnet.class);
        android.widget.ListView list = shopOrders.listView.getRefreshableView();
        runUntil(() -> list.getAdapter() != null && row(list, "POS2024050100001") != null);
        View row = shownRow(list, "POS2024050100001");
        assertNotNull(rows(list), row);
        assertNotNull(row(list, "POS2024051800002"));
        clickView(row);

        OrderShopFragment detail = shown(main, OrderShopFragment.class);
        run();
        String shown = texts(detail.getView());
        assertTrue(shown, shown.contains("人民广场店") || shown.contains("POS2024050100001"));
        clickView(detail.getView().findViewById(R.id.btnBuyAgain));
        run();
        ShopOnlineFragment online = shown(main, ShopOnlineFragment.class);
        // the order's products that the member's current stores sell online (as the server answers for them)
        com.google.gson.JsonArray offered = ok("product.getProductByStore", "field_key", "code", "field_val", "P1001,P2001",
                "store_id_list", main.getMyPref().storeId().get()).getAsJsonArray("data");
        android.widget.ListView products = online.plvProduct.getRefreshableView();
        run();
        if (offered.size() == 0) {
            assertTrue(online.llEmpty.getVisibility() == View.VISIBLE);
        } else {
            assertNotNull(rows(products), row(products, offered.get(0).getAsJsonObject().get("product_name").getAsString()));
        }
    }

    /** The online products of a store order, left with back, stop listening for the cart count. */
    @Test
    public void leftShopOnlineStopsListening() throws Exception {
        MainActivity_ main = start();
        java.util.List<?> listeners = cartCountListeners();
        int before = listeners.size();
        com.welrirex.teltavia.RouteTo.shopOnline((com.welrirex.teltavia.common.FragmentBase) main.getTabHostCurTagFragment(), "P1001,P2001");
        run();
        shown(main, ShopOnlineFragment.class);
        main.onBackPressed();
        run();
        assertEquals(before, listeners.size());
    }
}
