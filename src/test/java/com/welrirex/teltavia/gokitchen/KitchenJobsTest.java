/*
 * Checks that a recipe's "buy all" button adds its ingredient to a cart on the stub server. The
 * test opens recipe 701 from the current tab and counts product 3001 across every cart with
 * inCarts. It then taps the button and expects that count to rise by one, along with a success
 * toast.
 */
package com.welrirex.teltavia.gokitchen;

import static com.welrirex.teltavia.chat.UserSteps.pass;
import static com.welrirex.teltavia.chat.UserSteps.toast;
import static com.welrirex.teltavia.chat.UserSteps.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welrirex.teltavia.AppTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;

import java.util.List;

/** Jobs of the recipes. */
public class KitchenJobsTest extends AppTestBase {

    /**
     * Sums the quantity of the product over every user's cart in the stub store, so the test need
     * not know which cart the app used; returns 0 when no cart holds it.
     */
    static int inCarts(int productId) {
        int n = 0;
        for (List<Store.CartItem> items : server.store().carts.values()) {
            for (Store.CartItem item : items) {
                if (item.productId == productId) {
                    n += item.qty;
                }
            }
        }
        return n;
    }

    /** A recipe's ingredients are chosen; "buy all" puts them into the cart on the server. */
    @Test
    public void recipeIngredientsGoIntoTheCart() throws Exception {
        MainActivity_ main = startApp();
        RouteTo.kitchenDetail((FragmentBase) main.getTabHostCurTagFragment(), "701");
        pass();
        KitchenDetailFragment recipe = shown(main, KitchenDetailFragment.class);
        // Counted before the tap so that items already in any cart do not affect the check.
        int before = inCarts(3001);
        assertEquals("一键购买1件", recipe.kitchenDetailBottomView.getBtnOrder().getText().toString());

        recipe.kitchenDetailBottomView.getBtnOrder().performClick();
        pass();
        // The label reads one item, so a count of 2 before the tap must become 3.
        assertEquals(before + 1, inCarts(3001));
        assertEquals("加入购物车成功", toast());
        screenshot(main, "recipe");
    }
}
