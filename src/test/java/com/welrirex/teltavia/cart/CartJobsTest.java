/*
 * Tests of the cart tab against the stub server's Store: each test logs in by SMS from the cart,
 * puts cart lines straight into the Store with inCart, opens the cart tab and then checks the
 * screen's totals and buttons against what the Store holds after each tap. The two helpers read
 * the two sides: row finds a product's row by scrolling the RecyclerView and matching its texts,
 * and line reads the user's cart line from the Store. Checkout tests give the user an address, tap
 * btnOrder once to open the address dialog and pick from it, then tap again. The sold-out test
 * changes shared stock and puts it back in finally.
 */
package com.welrirex.teltavia.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.CartPayTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.order.OrderEditFragment;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;

import java.util.List;

public class CartJobsTest extends CartPayTestBase {

    /** The cart row of a product, found by its name among the list's rows. */
    private static CartProductItemView row(Fragment cart, String name) {
        RecyclerView list = cart.getView().findViewById(R.id.rvProducts);
        // the rows below the member banner and the promotions are scrolled to, as a user does
        list.scrollToPosition(0);
        // Up to four steps of half the list's height: with a 1920-pixel list each scroll is 960
        // pixels, and Math.max keeps a step of 1 when the height is still 0; null is returned when
        // no row names the product, which the delete check uses.
        for (int screen = 0; screen < 4; screen++) {
            // Laid out at each step so the rows just scrolled to become children.
            layout(cart.getActivity());
            for (int i = 0; i < list.getChildCount(); i++) {
                View v = list.getChildAt(i);
                if (v instanceof CartProductItemView && texts(v).contains(name)) {
                    return (CartProductItemView) v;
                }
            }
            list.scrollBy(0, Math.max(1, list.getHeight() / 2));
        }
        return null;
    }

    private static Store.CartItem line(Store.User user, int productId) {
        // Reads the cart kept under "u:" plus the user id; returns null when the product has no
        // line.
        for (Store.CartItem i : store().cart("u:" + user.id)) {
            if (i.productId == productId) {
                return i;
            }
        }
        return null;
    }

    /** The member's cart shows with the server's totals; +, untick, and delete in edit mode change it. */
    @Test
    public void viewAndEditTheCart() throws Exception {
        MainActivity_ main = start();
        Store.User user = smsLoginFromCart(main);
        inCart(user, 1001, 2);
        inCart(user, 1002, 2);

        Fragment cart = cartTab(main);
        View root = cart.getView();
        assertNotNull(row(cart, "红富士苹果"));
        assertNotNull(row(cart, "青苹果"));
        // 2 x 19.90 + 2 x 15.80
        assertTrue(texts(root), texts(root).contains("71.40"));
        // The count is the sum of ticked quantities, 2 + 2.
        assertEquals("结算(4)", text(root, R.id.btnOrder));
        // The delete button stays hidden until edit mode.
        assertFalse(root.findViewById(R.id.btnDel).isShown());

        clickView(row(cart, "红富士苹果").findViewById(R.id.btnPlus));
        // The tap reaches the server: the Store's line now holds 3.
        assertEquals(3, line(user, 1001).qty);
        // 3 × 19.90 + 2 × 15.80 = 59.70 + 31.60 = 91.30.
        assertTrue(texts(root).contains("91.30"));
        // 3 apples plus 2 green apples.
        assertEquals("结算(5)", text(root, R.id.btnOrder));

        clickView(row(cart, "青苹果").findViewById(R.id.checkBox));
        // Unticking is stored on the server as selected false.
        assertFalse(line(user, 1002).selected);
        // Only the 3 ticked apples count now.
        assertEquals("结算(3)", text(root, R.id.btnOrder));
        screenshot(main, "cart-edited");

        // Edit mode: tick the apples and delete them.
        ((CartFragment) cart).refreshCartTitleView();
        row(cart, "红富士苹果").findViewById(R.id.checkBox).performClick();
        root.findViewById(R.id.btnDel).performClick();
        run();
        List<Store.CartItem> items = store().cart("u:" + user.id);
        // Only the green apples' line is left, since only the apples were ticked for deleting.
        assertEquals(1, items.size());
        assertEquals(1002, items.get(0).productId);
        // row finds no apples after the delete, searching all four screens.
        assertEquals(null, row(cart, "红富士苹果"));
    }

    /** The cart's exchange promotion opens its picker; adding a product there puts it in the cart at the exchange price. */
    @Test
    public void exchangeFromAPromotion() throws Exception {
        MainActivity_ main = start();
        Store.User user = smsLoginFromCart(main);
        inCart(user, 1001, 2);

        Fragment cart = cartTab(main);
        layout(main);
        RecyclerView list = cart.getView().findViewById(R.id.rvProducts);
        View alert = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // Picks the promotion alert row whose texts hold both phrases, the one for an exchange
            // whose threshold is reached.
            if (v instanceof CartProductAlertView && texts(v).contains("可换购商品") && texts(v).contains("已满")) {
                alert = v;
            }
        }
        assertNotNull("the cart shows the reached exchange promotion", alert);
        alert.performClick();
        run();
        CartPmtFragment picker = top(main, CartPmtFragment.class);
        assertNotNull("the exchange picker opens", picker);
        layout(main);
        android.widget.ListView products = picker.getView().findViewById(R.id.lvProducts);
        assertTrue(products.getAdapter().getCount() > 0);
        // The first product's row is built straight from the adapter, so its cart button can be
        // clicked without the list laying it out.
        View first = products.getAdapter().getView(0, null, products);
        String offered = texts(first);
        first.findViewById(R.id.ivCart).performClick();
        run();
        assertEquals("成功加入购物车", lastToast());
        Store.CartItem exchange = null;
        for (Store.CartItem i : store().cart("u:" + user.id)) {
            // The only line that is not the apples is the one just added.
            if (i.productId != 1001) {
                exchange = i;
            }
        }
        assertNotNull("the exchange product is in the cart", exchange);
        // The Store marks a line added from the picker with type exchange.
        assertEquals("exchange", exchange.type);
        // The picker's row must name the product the Store now holds.
        assertTrue(offered, offered.contains(store().product(exchange.productId).get("name").getAsString()));
    }

    /** Checkout asks for an address, checks the cart (cart.validate) and opens the order screen. */
    @Test
    public void checkOutTheCart() throws Exception {
        MainActivity_ main = start();
        Store.User user = smsLoginFromCart(main);
        inCart(user, 1001, 2);
        address(user);

        Fragment cart = cartTab(main);
        layout(main);
        // The first tap opens the address list dialog.
        cart.getView().findViewById(R.id.btnOrder).performClick();
        run();
        // the address list the cart opens shows its address row whole
        ListView book = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("addressListDialog")).getDialog().findViewById(R.id.listView);
        assertTrue("the address row shows whole", wholly(scrollToSeen(book, () -> book.getChildAt(0))));
        pickFirstAddress(main);
        // With an address picked, the second tap goes on to checkout.
        cart.getView().findViewById(R.id.btnOrder).performClick();
        run();

        OrderEditFragment edit = top(main, OrderEditFragment.class);
        assertNotNull("the order screen opens", edit);
        String shown = texts(edit.getView());
        assertTrue(shown, shown.contains("南京东路1号"));
        // Two of product 1001 were put in the cart.
        assertTrue(shown, shown.contains("2件商品"));
        screenshot(main, "cart-checkout");
    }

    /** Rules: checkout with nothing ticked is refused in the app; clearing the cart (edit mode) empties it on the server. */
    @Test
    public void nothingTickedAndClearingTheCart() throws Exception {
        MainActivity_ main = start();
        Store.User user = smsLoginFromCart(main);
        // The only line is left unticked, so nothing is to be bought.
        inCart(user, 1002, 1).selected = false;
        address(user);
        Fragment cart = cartTab(main);
        View root = cart.getView();
        layout(main);
        // Without ticked items the label carries no count, unlike 结算(4) above.
        assertEquals("结算", text(root, R.id.btnOrder));
        root.findViewById(R.id.btnOrder).performClick();
        run();
        pickFirstAddress(main);
        root.findViewById(R.id.btnOrder).performClick();
        run();
        assertEquals("请选择需要购买的商品", lastToast());
        // No order screen opens when the checkout is refused.
        assertEquals(null, top(main, OrderEditFragment.class));

        ((CartFragment) cart).refreshCartTitleView();
        root.findViewById(R.id.llClearAll).performClick();
        run();
        // Confirms the clear dialog.
        answerDialog(true);
        assertEquals("购物车已清空", lastToast());
        assertTrue(store().cart("u:" + user.id).isEmpty());
    }

    /** Rule: a product sold out after the cart loaded is caught by cart.validate (304); the rest can still be ordered. */
    @Test
    public void soldOutAtCheckoutLeavesTheRest() throws Exception {
        MainActivity_ main = start();
        Store.User user = smsLoginFromCart(main);
        inCart(user, 2001, 1);
        inCart(user, 2002, 1);
        address(user);
        Fragment cart = cartTab(main);
        layout(main);
        cart.getView().findViewById(R.id.btnOrder).performClick();
        run();
        pickFirstAddress(main);
        // Stock is shared by all tests, so its value is saved for the finally block.
        int stock = store().stockOf(2002);
        try {
            // Set to 0 after the cart has loaded, so only the checkout check can catch it.
            store().stock.put(2002, 0);
            cart.getView().findViewById(R.id.btnOrder).performClick();
            run();
            assertTrue(dialogMessage(), dialogMessage().contains("紫皮洋葱已售罄"));
            // Accepting the dialog goes on with the products that are left.
            answerDialog(true);
            OrderEditFragment edit = top(main, OrderEditFragment.class);
            assertNotNull("the rest goes to the order screen", edit);
            // Only product 2001 reaches the order screen.
            assertTrue(texts(edit.getView()).contains("1件商品"));
        } finally {
            // Put back even if an assertion fails, so later tests see the old stock.
            store().stock.put(2002, stock);
        }
    }

    /** The promotion's picker, left with back, stops listening for the cart count. */
    @Test
    public void leftPromotionPickerStopsListening() throws Exception {
        MainActivity_ main = start();
        java.util.List<?> listeners = cartCountListeners();
        // The count is taken before the picker opens and compared after back.
        int before = listeners.size();
        com.welrirex.teltavia.RouteTo.cartPmt((com.welrirex.teltavia.common.FragmentBase) main.getTabHostCurTagFragment(),
                CartProductItemView.ProductAdapter.AlertType.A_ADDMORE, "8001", "101", null, "水果满59减10", "10", 49, null);
        run();
        shown(main, CartPmtFragment.class);
        // Leaves the picker with back, the way the test's description names.
        main.onBackPressed();
        run();
        assertEquals(before, listeners.size());
    }
}
