package com.welrirex.teltavia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrirex.teltavia.stubserver.Store;

import org.robolectric.shadows.ShadowDialog;

/**
 * What the cart and payment job tests share: a new member for each test who logs in
 * through the app's SMS login from the cart, the products and address that member has on the stand-in
 * server, and the app's dialogs.
 */
public abstract class CartPayTestBase extends AppTestBase {
    /**
     * The app's message hub (HardWare) is a process-wide singleton that keeps the handlers of this test's
     * screens; freed after each test, a later test's messages don't reach screens of this one.
     */
    @org.junit.After
    public void freeMessageHub() {
        com.welrirex.teltavia.util.HardWare.free();
    }

    protected static Store store() {
        return server.store();
    }

    protected static MainActivity_ start() {
        return startApp();
    }

    /** The cart tab, loaded again (as when the user comes back to it). */
    protected static Fragment cartTab(MainActivity_ main) {
        tab(main, 0);
        return tab(main, 3);
    }

    /**
     * Taps checkout on the cart tab while logged out, which opens the login screen, and logs in there with
     * an SMS code sent by the server to a new mobile. Returns the server's user.
     */
    protected static Store.User smsLoginFromCart(MainActivity_ main) {
        Fragment cart = tab(main, 3);
        cart.getView().findViewById(R.id.btnOrder).performClick();
        idle();
        String mobile = newMobile();
        smsCodeLogin(main, mobile);
        runUntil(() -> top(main, com.welrirex.teltavia.my.LoginFragment.class) == null);
        Store.User user = store().userByMobile(mobile);
        assertNotNull("the server knows the member", user);
        return user;
    }

    /** Puts qty of a product in the member's cart on the server (as the member's other devices would). */
    protected static Store.CartItem inCart(Store.User user, int productId, int qty) {
        Store.CartItem item = new Store.CartItem();
        item.itemId = store().nextId("ci");
        item.productId = productId;
        item.storeId = "101";
        item.qty = qty;
        item.added = store().now();
        store().cart("u:" + user.id).add(item);
        return item;
    }

    /** A delivery address of the member in a district the shop 101 serves. */
    protected static Store.Address address(Store.User user) {
        Store.Address a = new Store.Address();
        a.id = store().nextId("a");
        a.uid = user.id;
        a.name = "张三";
        a.mobile = user.mobile;
        a.provinceAdcode = "310000";
        a.cityAdcode = "310100";
        a.areaAdcode = "310101";
        a.address = "南京东路1号";
        a.addressName = "人民广场";
        a.lonlat = "121.4737,31.2304";
        a.isDefault = true;
        store().addresses.put(a.id, a);
        return a;
    }

    /** Picks the first address of the address dialog the cart opens. */
    protected static void pickFirstAddress(MainActivity_ main) {
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("addressListDialog");
        assertNotNull("the address list opens", dialog);
        ListView list = ((androidx.fragment.app.DialogFragment) dialog).getDialog().findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
    }

    /**
     * A new member with products in the cart and an address checks out from the cart tab (picking the
     * address the cart asks for) and reaches the order screen, which is returned.
     */
    protected static com.welrirex.teltavia.order.OrderEditFragment checkout(MainActivity_ main, Store.User user) {
        address(user);
        Fragment cart = cartTab(main);
        layout(main);
        cart.getView().findViewById(R.id.btnOrder).performClick();
        idle();
        pickFirstAddress(main);
        cart.getView().findViewById(R.id.btnOrder).performClick();
        runUntil(() -> top(main, com.welrirex.teltavia.order.OrderEditFragment.class) != null);
        com.welrirex.teltavia.order.OrderEditFragment edit = top(main, com.welrirex.teltavia.order.OrderEditFragment.class);
        assertNotNull("the order screen opens", edit);
        layout(main);
        return edit;
    }

    /** The member's newest order on the server. */
    protected static Store.Order newestOrder(Store.User user) {
        Store.Order newest = null;
        for (Store.Order o : store().orders.values()) {
            if (user.id.equals(o.uid) && (newest == null || o.created >= newest.created)) {
                newest = o;
            }
        }
        return newest;
    }

    // ---- screens and texts ------------------------------------------------------------------

    /** The amount a price text shows (the first number in it), e.g. 19.70 for "¥19.70". */
    protected static double amount(TextView price) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("-?[0-9]+(\\.[0-9]+)?").matcher(price.getText());
        assertTrue("a price shows: " + price.getText(), m.find());
        return Double.parseDouble(m.group());
    }

    /** The shown dialog of that type, the newest first, or null. */
    protected static <T> T shownDialog(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found = type.cast(d);
            }
        }
        return found;
    }
}
