/*
 * UI tests of the invoice centre. Each test first seeds the stub server through the OrdersTestBase
 * helpers: a member session, a received or invoiced order, and sometimes a VAT qualification. Only
 * then does it open the app, so the centre shows that state once the member logs in through
 * openInvoices. The tests drive the screens with clicks and check toasts, dialog contents, shown
 * texts and, where the UI can't show it, the server's own replies. canApply, and a loop like it in
 * the e-mail test, finds the list that sits as a child fragment inside the centre's tabs.
 */
package com.welrirex.teltavia.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.OrdersTestBase;

import org.junit.Test;

/** Jobs of the invoices, from the app's start and its login. */
public class InvoiceJobsTest extends OrdersTestBase {

    /** The My tab's 发票服务 entry; the member logs in and the invoice centre opens. */
    private MainActivity_ openInvoices() {
        MainActivity_ main = start();
        // Tapping the entry asks a guest to log in, so passwordLogin must follow the tap; the
        // centre is checked only after the login.
        clickText(tab(main, 4).getView(), "发票服务");
        passwordLogin(main);
        shown(main, InvoiceTabFragment.class);
        return main;
    }

    /**
     * Returns the order list from the centre's child fragments; if there are several, the last one
     * found wins, and the test fails when there is none.
     */
    private static InvoiceOrderListFragment canApply(MainActivity_ main) {
        InvoiceOrderListFragment list = null;
        for (androidx.fragment.app.Fragment f : shown(main, InvoiceTabFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof InvoiceOrderListFragment) {
                list = (InvoiceOrderListFragment) f;
            }
        }
        assertNotNull(list);
        return list;
    }

    /** A received order can have an e-invoice; it is applied for, shown in detail and cancelled. */
    @Test
    public void applyForAnElectronicInvoiceAndCancelIt() throws Exception {
        // The connect id ties the seeded order to the member who later logs in in the app.
        String cid = memberSession();
        String name = receivedOrder(cid, 2002);

        MainActivity_ main = openInvoices();
        InvoiceOrderListFragment orders = canApply(main);
        // The row is matched by the order's store name. Passing the row listing as the message
        // shows every row when the match fails.
        View row = shownRow(orders.listView.getRefreshableView(), "人民广场店"); // the order's store
        assertNotNull(rows(orders.listView.getRefreshableView()), row);
        clickView(row);
        clickView(orders.btnOk);

        InvoiceApplyFragment apply = shown(main, InvoiceApplyFragment.class);
        shot(main, "invoice-apply");
        // Paper with another address is checked to show the address field. The test then switches
        // back to an electronic invoice for a person.
        clickView(apply.rbPaper);
        clickView(apply.rbOtherAddress);
        assertTrue("a paper invoice can go to another address", apply.addressItemView.isShown());
        clickView(apply.rbElec);
        clickView(apply.rbPersonal);
        apply.etEmail.setTextString("li.si@example.com");
        clickView(apply.btnConfirm);
        run();
        assertEquals("发票申请成功", lastToast());

        InvoiceDetailFragment detail = shown(main, InvoiceDetailFragment.class);
        String shown = texts(detail.getView());
        assertTrue(shown, shown.contains("个人"));
        // The view-invoice link stays hidden for an invoice that has only just been applied for.
        assertFalse(detail.getView().findViewById(com.welrirex.teltavia.R.id.tvWatchInvoice).isShown());
        shot(main, "invoice-detail");

        clickView(detail.getView().findViewById(com.welrirex.teltavia.R.id.btnCancel));
        // The confirm dialog is answered only if one shows, so the cancel step works with or
        // without it.
        if (latestDialog() != null && latestDialog().isShowing()) {
            answerDialog(true);
        }
        run();
        assertEquals("已取消开票", lastToast());
    }

    /** With an approved VAT qualification, a VAT invoice chosen on the apply page is applied for as one. */
    @Test
    public void applyForAVatInvoice() throws Exception {
        String cid = memberSession();
        receivedOrder(cid, 2002);
        // The qualification is created straight on the server, not through the form.
        ok("order.createAddedTaxQualification", "connect_id", cid, "company", "上海果品贸易有限公司",
                "identification_id", "91310101MA1FPX1234", "address", "上海市黄浦区南京东路100号", "phone_no", "02160001234",
                "deposit_bank", "招商银行上海分行", "bank_account", "6225880212345678");
        // The server's review takes time. Moving its clock 11 minutes approves the qualification,
        // as InvoiceMoreJobsTest also shows with 审核中 before and 开通成功 after.
        serverTimePasses(java.time.Duration.ofMinutes(11));

        MainActivity_ main = openInvoices();
        InvoiceOrderListFragment orders = canApply(main);
        clickView(shownRow(orders.listView.getRefreshableView(), "人民广场店"));
        clickView(orders.btnOk);
        InvoiceApplyFragment apply = shown(main, InvoiceApplyFragment.class);
        run();
        clickView(apply.rbVatPaper);
        clickView(apply.btnConfirm); // no postal address yet: the address book opens
        com.welrirex.teltavia.address.AddressListFragment book = shown(main, com.welrirex.teltavia.address.AddressListFragment.class);
        // A contact is picked from the address book, and confirming again sends the application.
        clickRow((android.widget.ListView) book.getView().findViewById(com.welrirex.teltavia.R.id.listView), "李四");
        clickView(apply.btnConfirm);
        run();
        // The server's VAT history must now hold exactly one invoice for the member.
        assertEquals(1, ok("order.vatInvoiceHistory", "connect_id", cid, "offset", "0", "limit", "10").getAsJsonArray("data").size());
        // the invoice's detail opens as a VAT invoice
        String shown = texts(shown(main, InvoiceDetailFragment.class).getView());
        assertTrue(shown, shown.contains("专用发票"));
    }

    /** An issued e-invoice, opened from the invoice records, is sent to an e-mail address with the dialog's send button. */
    @Test
    public void sendAnIssuedElectronicInvoiceToEmail() throws Exception {
        String cid = memberSession();
        // The order is placed with its invoice fields, an e-invoice for a person with an e-mail
        // address. The server clock and calls below then take it to received.
        String name = order(cid, true, new String[]{"fp", "个人", "invoice_type", "1", "einvoice_email", "li.si@example.com"}, 2001, 1);
        serverTimePasses(java.time.Duration.ofDays(4));
        ok("order.orderNewList", "connect_id", cid, "order_status", "0", "page", "1", "limit", "10");
        ok("order.confirmReceive", "connect_id", cid, "order_name", name);
        ok("order.orderInfo", "connect_id", cid, "order_name", name); // the received order's invoice is applied for
        serverTimePasses(java.time.Duration.ofHours(1));

        MainActivity_ main = openInvoices();
        clickText(shown(main, InvoiceTabFragment.class).getView(), "发票记录");
        frames(shown(main, InvoiceTabFragment.class).getView());
        InvoiceRecordListFragment records = null;
        // Same search as canApply, but for the records list under the 发票记录 tab.
        for (androidx.fragment.app.Fragment f : shown(main, InvoiceTabFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof InvoiceRecordListFragment) {
                records = (InvoiceRecordListFragment) f;
            }
        }
        assertNotNull(records);
        android.widget.ListView list = records.listView.getRefreshableView();
        assertNotNull(rows(list), shownRow(list, "个人"));
        clickRow(list, "个人");
        InvoiceDetailFragment detail = shown(main, InvoiceDetailFragment.class);
        layout(main);
        clickView(detail.getView().findViewById(com.welrirex.teltavia.R.id.tvSendInvoiceToEmail));
        android.app.Dialog email = latestDialog();
        // The send link must open the e-mail dialog, and it must be showing before its 发送 button
        // is tapped.
        assertTrue(email instanceof com.welrirex.teltavia.util.view.salvage.EmailDialog && email.isShowing());
        clickText(email.getWindow().getDecorView(), "发送");
        assertEquals("发送成功", lastToast());
    }

    /** With orders listed (the bar with the apply button shows only then) but none chosen, the centre asks for one. */
    @Test
    public void applyingWithoutAnOrderAsksForOne() throws Exception {
        // One received order makes the apply bar appear. No row is ticked, so tapping apply must
        // ask for an order.
        receivedOrder(memberSession(), 2002);
        MainActivity_ main = openInvoices();
        clickView(canApply(main).btnOk);
        assertEquals("请选择订单", lastToast());
    }
}
