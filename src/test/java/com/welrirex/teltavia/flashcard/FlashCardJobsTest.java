package com.welrirex.teltavia.flashcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.welrirex.teltavia.CartPayTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.order.OrderEditFragment;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;


public class FlashCardJobsTest extends CartPayTestBase {

    private static FlashCardListFragment openCardList(MainActivity_ main, OrderEditFragment edit) {
        clickView(edit.getView().findViewById(R.id.llFlashCard));
        run();
        FlashCardListFragment list = top(main, FlashCardListFragment.class);
        assertNotNull("the flash card list opens", list);
        return list;
    }

    /** The picker's "绑定新卡" (the list's own add button is hidden in the picker) opens the bind form. */
    private static FlashCardAddFragment bindForm(MainActivity_ main, OrderEditFragment edit) {
        FlashCardListFragment list = openCardList(main, edit);
        clickText(list.getDialog().getWindow().getDecorView(), "绑定新卡");
        run();
        FlashCardAddFragment add = top(main, FlashCardAddFragment.class);
        assertNotNull("the bind form opens", add);
        return add;
    }

    private static void bind(FlashCardAddFragment add, String no, String password) {
        ((EditText) add.getView().findViewById(R.id.etEnterpriseCode)).setText(no);
        ((EditText) add.getView().findViewById(R.id.etName)).setText(password);
        clickView(add.getView().findViewById(R.id.btnRegister));
        run();
    }

    /** Bind a flash card with its number and password, then pick it at checkout; the order costs less. */
    @Test
    public void bindACardAndPayPartWithIt() throws Exception {
        MainActivity_ main = start();
        Store.User user = smsLoginFromCart(main);
        inCart(user, 1001, 3);
        OrderEditFragment edit = checkout(main, user);
        com.welrirex.teltavia.common.widget.MyThickableTextView total = edit.getView().findViewById(R.id.tvTotalPrice);
        double withoutCard = amount(total);

        FlashCardAddFragment add = bindForm(main, edit);
        bind(add, "FC10001", "246810");
        assertEquals("绑定成功", lastToast());
        // bound from the picker, the form closes itself and the order page shows again
        assertEquals(null, top(main, FlashCardAddFragment.class));

        FlashCardListFragment list = openCardList(main, edit);
        ListView cards = list.getDialog().findViewById(R.id.listView);
        assertEquals(1, cards.getAdapter().getCount());
        android.view.View decor = list.getDialog().getWindow().getDecorView();
        decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        android.view.View row = cards.getChildAt(0);
        assertTrue("the card's row is on screen", row != null && row.isShown());
        assertTrue(texts(row).contains("FC10001"));
        // with a card listed, the no-usable-card tip is not shown
        String dialog = texts(list.getDialog().getWindow().getDecorView());
        assertFalse(dialog, dialog.contains("没有可使用的闪鲜卡"));
        cards.performItemClick(row, 0, 0);
        run();
        // The card's 50.00 comes off the total the server computes.
        assertEquals(withoutCard - 50.0, amount(total), 0.001);

        clickView(edit.getView().findViewById(R.id.btnOrder));
        run();
        // Paying with a card asks for the SMS code the server sends to the member.
        com.welrirex.teltavia.order.FlashCardVersioncodeDialog verify =
                shownDialog(com.welrirex.teltavia.order.FlashCardVersioncodeDialog.class);
        assertNotNull("the SMS check opens", verify);
        ((EditText) verify.findViewById(R.id.etVerCode)).setText(server().lastSmsCode(user.mobile));
        clickView(verify.findViewById(R.id.btnPay));
        run();
        Store.Order order = newestOrder(user);
        assertEquals(amount(total), order.payMoney.doubleValue(), 0.001);
    }

    /** The form checks its fields; the server refuses a wrong password and an expired card. */
    @Test
    public void bindingRefusals() throws Exception {
        MainActivity_ main = start();
        Store.User user = smsLoginFromCart(main);
        inCart(user, 1002, 1);
        OrderEditFragment edit = checkout(main, user);
        FlashCardAddFragment add = bindForm(main, edit);

        bind(add, "", "");
        assertEquals("请输入联名卡号", lastToast());
        bind(add, "FC10001", "");
        assertEquals("请输入联名卡密码", lastToast());
        bind(add, "FC10001", "000000");
        assertEquals("卡号或密码错误", dialogMessage());
        answerDialog(true);
        bind(add, "FC10002", "135790");
        assertEquals("该卡已过期", dialogMessage());
    }
}
