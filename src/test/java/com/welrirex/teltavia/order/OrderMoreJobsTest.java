package com.welrirex.teltavia.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.OrdersTestBase;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.OrderPackage;
import com.welrirex.teltavia.service.models.OrderStatus;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The order screens' address, whole application and rating, and the home page's
 * bar of the order on its way, from the app's start.
 */
public class OrderMoreJobsTest extends OrdersTestBase {

    /** The member logs in from the My tab's entry; the screen it opens is shown. */
    private static MainActivity_ openFromMyTab(int entryId, Class<?> screen) {
        MainActivity_ main = start();
        clickId(tab(main, 4), entryId);
        passwordLogin(main);
        shown(main, screen);
        return main;
    }

    /** The member's order list of the status on the order tabs. */
    private static OrderListFragment orders(MainActivity_ main, OrderStatus status) {
        OrderListFragment found = null;
        for (Fragment f : shown(main, OrderTabListFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && ((OrderListFragment) f).orderStatus == status) {
                found = (OrderListFragment) f;
            }
        }
        assertNotNull(found);
        return found;
    }

    /** The view of the id that takes clicks in the detail's item that shows it on screen. */
    private static View detailItemWith(RecyclerView rv, int id) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = shownItem(rv, i).findViewById(id);
            if (v != null && v.hasOnClickListeners()) {
                return v;
            }
        }
        throw new AssertionError("no clickable view in " + items(rv));
    }

    /** Picks the address of the order's address dialog (the address list as a dialog) whose row shows the text. */
    private static void pickAddress(MainActivity_ main, String text) {
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("addressListDialog");
        assertNotNull("the address list opens", dialog);
        clickRow((AbsListView) dialog.getDialog().findViewById(R.id.listView), text);
    }

    /**
     * Adds a photo to the photo grid as a user does: the grid's add tile, the gallery button of the dialog it opens,
     * and the picker's result (the multi-image selector's select_result) with a picture made on the device.
     */
    public static void pickFromGallery(MainActivity_ main, com.welrirex.teltavia.main.view.MutiplePicUploadView grid, String name) throws Exception {
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int before = grid.getAdapter().getCount();
        View add = shownRow(grid, before - 1);
        clickView(add.findViewById(R.id.ivIssueReport));
        android.app.Dialog choice = latestDialog();
        clickView(choice.findViewById(choice.findViewById(R.id.ivButtom2) != null ? R.id.ivButtom2 : R.id.tvChoose));
        File photo = new File(main.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFB02030);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        picked.putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(photo.getPath())));
        shadowOf(main).receiveResult(picker, android.app.Activity.RESULT_OK, picked);
        run(); // the picked file is scaled and thumbnailed off the main thread
        run();
    }

    /** A paid order moves to another address of the member (once): a slot there is picked and the server keeps both. */
    @Test
    public void changeThePaidOrdersAddress() throws Exception {
        String cid = memberSession();
        String name = order(cid, true, 2001, 1);
        ok("user.addAddr", "connect_id", cid, "name", "王五", "mobile", "13900002222", "area_id", "310101", "address", "西藏中路200号");
        ok("user.addAddr", "connect_id", cid, "name", "赵六", "mobile", "13900003333", "area_id", "310104", "address", "漕溪北路1号");

        MainActivity_ main = openFromMyTab(R.id.rlOrder4Send, OrderTabListFragment.class);
        clickView(shownRow(orders(main, OrderStatus.TOBEDELIVERED).listView.getRefreshableView(), "有机菠菜"));
        OrderRecycleFragment detail = shown(main, OrderRecycleFragment.class);
        // another district (another delivery route) is refused
        clickView(detailItemWith(detail.myRecyclerView, R.id.rlAddrInfo));
        pickAddress(main, "赵六");
        assertEquals("该地址影响订单送达时间，不支持修改，请重新选择", dialogMessage());
        answerDialog(true);

        clickView(detailItemWith(detail.myRecyclerView, R.id.rlAddrInfo));
        pickAddress(main, "王五");
        assertEquals("每个订单只能修改1次地址，确定要修改吗？", dialogMessage());
        answerDialog(true);
        ShipTimeListFragment slots = shown(main, ShipTimeListFragment.class);
        android.widget.ListView times = slots.stickyListHeadersListView.getWrappedList();
        int open = -1;
        for (int i = 0; i < times.getAdapter().getCount() && open < 0; i++) {
            Object o = times.getAdapter().getItem(i);
            if (o instanceof OrderPackage.OrderTime && "undisable".equals(((OrderPackage.OrderTime) o).getDisable())
                    && !((OrderPackage.OrderTime) o).isGroupTitle()) {
                open = i;
            }
        }
        assertTrue(open >= 0);
        times.performItemClick(times.getAdapter().getView(open, null, times), open, times.getAdapter().getItemId(open));
        run();
        assertEquals("修改时间可能会导致商品缺货，确定要修改吗？", dialogMessage());
        answerDialog(true);
        run();
        assertEquals("修改成功", lastToast());
        String info = ok("order.orderInfo", "connect_id", cid, "order_name", name).toString();
        assertTrue(info, info.contains("西藏中路200号") && info.contains("王五"));
        assertTrue(items(detail.myRecyclerView).contains("王五"));
    }

    /** The after-sales form with a photo from the gallery picker is sent; the server keeps the case with its photo. */
    @Test
    public void applyForAfterSalesWithAPhoto() throws Exception {
        String cid = memberSession();
        String name = receivedOrder(cid, 1004);

        MainActivity_ main = openFromMyTab(R.id.llMyOrder, OrderTabListFragment.class);
        OrderListFragment all = orders(main, OrderStatus.ALL);
        all.reLoadingList();
        run();
        clickView(shownRow(all.listView.getRefreshableView(), "智利车厘子").findViewById(R.id.tvBtnReport));
        clickRow(shown(main, IssueListFragment.class).listView.getRefreshableView(), "智利车厘子");
        ReportIssueFragment form = shown(main, ReportIssueFragment.class);
        clickView(form.cb_half);
        clickView(form.cb_money);
        form.etIssueDescrption.setText("有一半坏了");
        clickView(scrollToSeen(form.iv_del)); // the number the form filled in is cleared and another one typed
        assertEquals("", form.etMobileNo.getText().toString());
        form.etMobileNo.setText("13900002222");

        pickFromGallery(main, form.gvUpload, "cherries.png");
        clickView(form.btnSave);
        runUntil(() -> top(main, ReportIssueFragment.class) == null);
        JsonObject applied = ok("order.complaintsListNew", "connect_id", cid, "status", "1", "page", "1", "limit", "10");
        String caseId = applied.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        JsonObject detail = ok("order.complaintsDetail", "connect_id", cid, "id", caseId).getAsJsonObject("data");
        assertTrue(detail.toString(), detail.toString().contains("有一半坏了") && detail.toString().contains(name));
        assertEquals(1, detail.getAsJsonArray("photo").size());
    }

    /** A case the service settled is rated from its progress page; without stars it is refused, with four the server keeps them. */
    @Test
    public void rateASettledAfterSalesCase() throws Exception {
        String cid = memberSession();
        String name = receivedOrder(cid, 2003);
        ok("order.doAppeal", "connect_id", cid, "ordername", name, "product_id", "2003", "description", "蛋壳破了两个",
                "complaint_type", "1", "quest_ratio", "30", "information", MOBILE);
        serverTimePasses(Duration.ofHours(25));

        MainActivity_ main = openFromMyTab(R.id.rlOrder4Return, IssueReportCenterFragment.class);
        IssueReportCenterFragment centre = shown(main, IssueReportCenterFragment.class);
        centre.viewPager.setCurrentItem(1);
        run();
        IssueReportOrderListFragment applied = null;
        for (Fragment f : centre.getChildFragmentManager().getFragments()) {
            if (f instanceof IssueReportOrderListFragment && ((IssueReportOrderListFragment) f).orderStatus == 1) {
                applied = (IssueReportOrderListFragment) f;
            }
        }
        assertNotNull(applied);
        View row = row(applied.listView.getRefreshableView(), name);
        assertNotNull(rows(applied.listView.getRefreshableView()), row);
        AbsListView products = ((IssueReportOrderItemView) row).getNoScrollGV();
        products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
        run();

        IssueReportProgressFragment progress = shown(main, IssueReportProgressFragment.class);
        assertTrue(texts(progress.getView()).contains("已核实，退款"));
        clickView(scrollToSeen(progress.btnSubmit));
        assertEquals("请选择给客服评价的星星数", lastToast());
        clickView(scrollToSeen(progress.ratingBar.findViewById(R.id.image4)));
        clickView(scrollToSeen(progress.btnSubmit));
        assertEquals("评价成功", lastToast());
        String caseId = ok("order.complaintsListNew", "connect_id", cid, "status", "1", "page", "1", "limit", "10")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        JsonObject detail = ok("order.complaintsDetail", "connect_id", cid, "id", caseId).getAsJsonObject("data");
        assertEquals("2", detail.get("service_status").getAsString());
        assertTrue(detail.toString(), detail.toString().contains("评价售后服务：4星"));
    }

    /** The home page's bar shows the member's order that is out with the courier (order.deliverOrder); a tap opens its delivery map. */
    @Test
    public void homeShowsTheOrderOnItsWay() throws Exception {
        String cid = memberSession();
        String name = order(cid, true, 2001, 1);
        serverTimePasses(Duration.ofDays(2)); // its slot has started: the order went out with a courier

        MainActivity_ main = openFromMyTab(R.id.llMyOrder, OrderTabListFragment.class);
        Fragment home = tab(main, 0);
        runUntil(() -> home.getView().findViewById(R.id.tvStatus) != null);
        View bar = home.getView().findViewById(R.id.tvStatus);
        assertNotNull(bar);
        View root = (View) bar.getParent();
        while (!root.hasOnClickListeners()) {
            root = (View) root.getParent();
        }
        String shown = texts(root);
        assertTrue(shown, shown.contains(name));
        clickView(root);
        assertNotNull(shown(main, com.welrirex.teltavia.my.LogisticsDetailsMapFragment.class));
    }

    /** The chat's order picker shows five orders a page; pulling its end up brings the older ones. */
    @Test
    public void chatOrderPickerLoadsTheNextPage() throws Exception {
        String cid = memberSession();
        java.util.List<String> names = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            names.add(order(cid, false, 1001, 1));
        }
        MainActivity_ main = openFromMyTab(R.id.llMyOrder, OrderTabListFragment.class);
        com.welrirex.teltavia.RouteTo.orderListChat(shown(main, OrderTabListFragment.class), OrderStatus.ALL);
        run();
        MyOrderListFragment pick = shown(main, MyOrderListFragment.class);
        AbsListView list = pick.listView.getRefreshableView();
        int shown = 0;
        for (String name : names) {
            shown += row(list, name) == null ? 0 : 1;
        }
        assertEquals(rows(list), 5, shown);
        list.setSelection(list.getAdapter().getCount() - 1);
        layout(main);
        pushUp(pick.listView);
        run();
        for (String name : names) {
            assertNotNull(name + " is not on the list", row(list, name));
        }
    }

    /** The keyboard's search key searches my orders by the typed product name. */
    @Test
    public void searchMyOrdersWithTheKeyboardsSearchKey() throws Exception {
        order(memberSession(), false, 1003, 1);
        MainActivity_ main = openFromMyTab(R.id.llMyOrder, OrderTabListFragment.class);
        clickActionBarRight(main, shown(main, OrderTabListFragment.class));
        OrderSearchFragment search = shown(main, OrderSearchFragment.class);
        android.widget.TextView field = search.searchView.findViewById(R.id.search_src_text);
        field.setText("砂糖");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        run();
        AbsListView found = search.refreshListView.getRefreshableView();
        assertNotNull(rows(found), row(found, "砂糖橘"));
    }
}
