/*
 * Drives the checkout order screen through the invoice chooser under Robolectric against a stub
 * server, then reads the server's order state to confirm what was kept. Each test logs in by SMS
 * from the cart, puts item 1001 in the cart, opens the order edit screen and taps its invoice row.
 * run() follows state-changing clicks before the next check, and runUntil waits for the chooser to
 * leave the top of the stack. One test needs a tax number for a company e-invoice; the other keeps
 * a paper invoice's picked address.
 */
package com.welrirex.teltavia.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.welrirex.teltavia.CartPayTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;

import java.util.Map;

/** Choosing the invoice on the order screen, from the cart's checkout. */
public class CheckoutInvoiceJobsTest extends CartPayTestBase {

    /** A company's electronic invoice is chosen at checkout; the tax number is asked for; the server's checkout keeps the title. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void chooseACompanyInvoiceAtCheckout() throws Exception {
        MainActivity_ main = start();
        Store.User user = smsLoginFromCart(main);
        inCart(user, 1001, 1);
        OrderEditFragment edit = checkout(main, user);
        edit.getView().findViewById(R.id.llInvoice).performClick();
        run();
        InvoiceChooseFragment choose = top(main, InvoiceChooseFragment.class);
        assertNotNull("the invoice screen opens", choose);
        // The company option stays hidden until an invoice is asked for, so this checks the
        // screen's starting state.
        assertFalse("the form shows before an invoice is asked for", choose.rbCorp.isShown());
        // Clicks only when unchecked, since a click on an already checked switch would turn the
        // invoice off again.
        if (!choose.swhNeedReceipt.isChecked()) {
            choose.swhNeedReceipt.performClick();
        }
        run();
        assertTrue(choose.rbCorp.isShown());
        clickView(choose.rbCorp);
        clickView(choose.rbElec);
        run();
        assertFalse("an e-invoice offers no address", choose.rbOtherAddress.isShown());
        choose.etCorpName.setText("上海果品贸易有限公司");
        choose.etEmail.setTextString("li.si@example.com");
        choose.btnConfirm.performClick();
        run();
        // Confirming with a title and email but no tax number must stop on a dialog instead of
        // closing the screen.
        assertEquals("请输入纳税人识别号", dialogMessage());
        answerDialog(true);

        choose.etCorpNo.setText("91310101MA1FPX1234");
        choose.btnConfirm.performClick();
        // Closing is awaited instead of a single run(), so the confirm's work can finish first.
        runUntil(() -> top(main, InvoiceChooseFragment.class) == null);
        assertNull(top(main, InvoiceChooseFragment.class));
        assertTrue(texts(edit.getView()), texts(edit.getView()).contains("上海果品贸易有限公司"));
        // The connect id names this login's session on the stub server and scopes both calls
        // below.
        String cid = main.getMyPref().connectId().get();
        JsonObject page = server().call("order.orderInit", Map.of("connect_id", cid)).getAsJsonObject("data");
        // The order page's "fp" field must carry the company title typed in the form.
        assertEquals(page.toString(), "上海果品贸易有限公司", page.get("fp").getAsString());
        assertTrue(server().call("order.fpCommunalData", Map.of("connect_id", cid)).toString().contains("上海果品贸易有限公司"));
    }

    /** A paper invoice mailed to an address picked from the list keeps it when the e-invoice is looked at on the way. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void paperInvoiceKeepsItsPickedAddress() throws Exception {
        MainActivity_ main = start();
        Store.User user = smsLoginFromCart(main);
        inCart(user, 1001, 1);
        OrderEditFragment edit = checkout(main, user);
        edit.getView().findViewById(R.id.llInvoice).performClick();
        run();
        InvoiceChooseFragment choose = top(main, InvoiceChooseFragment.class);
        if (!choose.swhNeedReceipt.isChecked()) {
            choose.swhNeedReceipt.performClick();
        }
        run();
        clickView(choose.rbPaper);
        clickView(choose.rbOtherAddress);
        // The address row appears only after rbOtherAddress is chosen, and a layout pass runs
        // before it is clicked.
        layout(main);
        clickView(choose.addressItemView);
        run();
        pickFirstAddress(main);
        // Switching to e-invoice hides the address, and switching back must bring the same picked
        // address, not a cleared one.
        clickView(choose.rbElec);
        clickView(choose.rbPaper);
        choose.btnConfirm.performClick();
        runUntil(() -> top(main, InvoiceChooseFragment.class) == null);
        String cid = main.getMyPref().connectId().get();
        JsonObject invoice = server().call("order.orderInit", Map.of("connect_id", cid)).getAsJsonObject("data").getAsJsonObject("invoice_info");
        // The picked first address must reach the server's invoice_info.
        assertTrue(invoice.toString(), invoice.get("invoice_address").getAsString().contains("南京东路1号"));
    }
}
