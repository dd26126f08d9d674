package com.welrirex.teltavia.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.OrdersTestBase;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.order.OrderMoreJobsTest;
import com.welrirex.teltavia.util.view.PhoneNumEditText;

import org.junit.Test;

import java.time.Duration;

/** The membership fee's invoice and the VAT invoice qualification, from the invoice centre's menu. */
public class InvoiceMoreJobsTest extends OrdersTestBase {

    /** An entry of the invoice centre's menu (the centre is on top); returns the screen it opens. */
    private static <T> T fromMenu(MainActivity_ main, int entry, Class<T> screen) {
        clickActionBarRight(main, shown(main, InvoiceTabFragment.class));
        PopupWindow menu = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        assertNotNull("the menu opens", menu);
        clickView(menu.getContentView().findViewById(entry));
        return shown(main, screen);
    }

    /** The member logs in from the My tab's 发票服务 entry; the invoice centre opens. */
    private static MainActivity_ openInvoiceCentre() {
        MainActivity_ main = start();
        clickText(tab(main, 4).getView(), "发票服务");
        passwordLogin(main);
        return main;
    }

    /** The membership fee is invoiced electronically from the centre's menu (user.useVipInvoice); the fee leaves the list. */
    @Test
    public void invoiceTheMembershipFee() throws Exception {
        MainActivity_ main = openInvoiceCentre();
        Fragment fees = fromMenu(main, R.id.llLuxiaotian, com.welrirex.teltavia.my.InvoiceListPlusFragment.class);
        run();
        String cid = connectId(main);
        assertEquals(1, ok("user.vipOrderInvoice", "connect_id", cid).getAsJsonArray("data").size());
        // the list comes with everything ticked
        assertTrue(((android.widget.CompoundButton) fees.getView().findViewById(R.id.cbAll)).isChecked());
        clickText(fees.getView(), "合并开票");
        Fragment choose = shown(main, com.welrirex.teltavia.order.InvoiceChooseFragment.class);
        assertFalse(choose.getView().findViewById(R.id.swhNeedReceipt).isShown());
        clickView(choose.getView().findViewById(R.id.btnConfirm));
        assertEquals("请填写接收电子发票的邮箱", dialogMessage());
        answerDialog(true);
        ((PhoneNumEditText) choose.getView().findViewById(R.id.etEmail)).setTextString("li.si@example.com");
        clickView(choose.getView().findViewById(R.id.btnConfirm));
        assertEquals("发票申请成功", dialogMessage());
        answerDialog(true);
        assertNull(top(main, com.welrirex.teltavia.order.InvoiceChooseFragment.class));
        assertEquals(0, ok("user.vipOrderInvoice", "connect_id", cid).getAsJsonArray("data").size());
    }

    /** A paid top-up is invoiced electronically from the centre's menu (order.useTradeInvoice); it leaves the list. */
    @Test
    public void invoiceATopUp() throws Exception {
        MainActivity_ main = openInvoiceCentre();
        String cid = connectId(main);
        // a top-up the member made earlier; only the test's own step pays it
        String tradeNo = ok("user.addTrade", "connect_id", cid, "money", "66").getAsJsonObject("data").get("trade_no").getAsString();
        for (com.welrirex.teltavia.stubserver.Store.Payment p : server().store().payments.values()) {
            if (p.orderId.equals(tradeNo)) {
                p.status = "paid";
            }
        }
        Fragment trades = fromMenu(main, R.id.llHome, com.welrirex.teltavia.my.InvoiceListFragment.class);
        run();
        assertTrue(((android.widget.CompoundButton) trades.getView().findViewById(R.id.cbAll)).isChecked());
        clickView(trades.getView().findViewById(R.id.btnOrder));
        Fragment choose = shown(main, com.welrirex.teltavia.order.InvoiceChooseFragment.class);
        clickView(choose.getView().findViewById(R.id.rbElec));
        ((PhoneNumEditText) choose.getView().findViewById(R.id.etEmail)).setTextString("li.si@example.com");
        clickView(choose.getView().findViewById(R.id.btnConfirm));
        assertEquals("发票申请成功", dialogMessage());
        answerDialog(true);
        assertNull(top(main, com.welrirex.teltavia.order.InvoiceChooseFragment.class));
        assertTrue(!ok("user.getInvoice", "connect_id", cid, "page", "1", "limit", "20").toString().contains(tradeNo));
    }

    /** The qualification is filled in (the phone checked), reviewed by the server, then changed with the certificate's photo. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void applyForAndChangeTheVatQualification() throws Exception {
        MainActivity_ main = openInvoiceCentre();
        VatInvoiceApplyFragment form = fromMenu(main, R.id.llSearch, VatInvoiceApplyFragment.class);
        VatInvoiceView fields = form.vatInvoiceView;
        fields.getEtName().setText("上海果品贸易有限公司");
        fields.getEtNo().setText("91310101MA1FPX1234");
        fields.getEtAddress().setText("上海市黄浦区南京东路100号");
        fields.getEtPhoneNo().setTextString("021123");
        fields.getEtBank().setText("招商银行上海分行");
        fields.getEtBankNo().setText("6225880212345678");
        clickView(form.tvDeclareTag);
        assertTrue(form.cbDeclare.isChecked());
        clickView(form.btnSave);
        assertEquals("请输入正确的注册电话", lastToast());
        fields.getEtPhoneNo().setTextString("02160001234");
        clickView(form.btnSave);
        String cid = connectId(main);
        JsonObject q = ok("order.getAddedTaxInvoiceQualification", "connect_id", cid).getAsJsonObject("data");
        assertEquals("上海果品贸易有限公司", q.get("company").getAsString());
        assertEquals("0", q.get("status").getAsString());
        assertTrue(texts(form.getView()).contains("审核中"));
        // Under review the declaration to tick is gone with its row.
        assertFalse(form.cbDeclare.isShown());
        form.back();
        run();

        serverTimePasses(Duration.ofMinutes(11));
        form = fromMenu(main, R.id.llSearch, VatInvoiceApplyFragment.class);
        assertTrue(texts(form.getView()), texts(form.getView()).contains("开通成功"));
        clickView(form.btnSave); // 修改
        form.vatInvoiceView.getEtBank().setText("招商银行徐汇支行");
        form.cbDeclare.setChecked(true);
        clickView(form.btnSave); // 下一步,上传税务登记证副本
        VatPhotoFragment photo = shown(main, VatPhotoFragment.class);
        OrderMoreJobsTest.pickFromGallery(main, photo.gvUpload, "certificate.png");
        clickView(photo.tvSubmit);
        q = ok("order.getAddedTaxInvoiceQualification", "connect_id", cid).getAsJsonObject("data");
        assertEquals("招商银行徐汇支行", q.get("deposit_bank").getAsString());
        assertTrue(q.toString(), !q.get("photocopy").getAsString().isEmpty());
        assertEquals("0", q.get("status").getAsString());
        // Once sent, the photo page keeps no upload grid or submit button.
        assertFalse(photo.tvSubmit.isShown());
        assertFalse(photo.gvUpload.isShown());
    }
}
