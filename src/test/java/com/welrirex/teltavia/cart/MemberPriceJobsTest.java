package com.welrirex.teltavia.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.welrirex.teltavia.CartPayTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;

/** The member price detail, from the cart's member banner. */
public class MemberPriceJobsTest extends CartPayTestBase {

    /** The cart's banner says what the member price would save (the server's sum); it opens the products at member prices. */
    @Test
    public void memberPriceDetailFromTheCartBanner() throws Exception {
        MainActivity_ main = start();
        Store.User user = smsLoginFromCart(main);
        inCart(user, 1001, 2); // 19.90, members 17.90
        inCart(user, 1004, 1); // 99.00, members 89.00
        // the eggs taken in exchange at 9.90 (the cart passes 99.00): that price has no member price
        Store.CartItem exchange = inCart(user, 2003, 1);
        exchange.type = "exchange";
        exchange.pmtId = "502";
        CartFragment cart = (CartFragment) cartTab(main);
        layout(main);
        View banner = cart.cartOpenVipPlusView;
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(texts(banner), texts(banner).contains("开通会员本单可省14.00元"));
        banner.performClick();
        run();
        OpenPlusListFragment detail = top(main, OpenPlusListFragment.class);
        assertNotNull("the member price detail opens", detail);
        layout(main);
        String shown = texts(detail.getView());
        assertTrue(shown, shown.contains("红富士苹果") && shown.contains("智利车厘子"));
        // each line: the member unit price and what it saves on the line (2 × 2.00, 1 × 10.00)
        assertTrue(shown, shown.contains("17.90") && shown.contains("89.00"));
        assertTrue(shown, shown.contains("4.00") && shown.contains("10.00"));
        assertTrue(shown, !shown.contains("土鸡蛋"));
    }
}
