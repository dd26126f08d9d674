/*
 * Runs one delivery job through the app: an order is placed for a member session, the server clock
 * moves four days on, and the app is started and logged in from the tab's receive entry. The
 * order's logistics button then opens the delivery map. From the map, the courier's page is opened
 * and the courier rated. A second rating of the same order, sent straight to the server, must be
 * refused.
 */
package com.welrirex.teltavia.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.OrdersTestBase;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.order.OrderTabListFragment;

import org.junit.Test;

import java.time.Duration;

/** Jobs of the delivery screens, from the app's start and its login. */
public class LogisticsJobsTest extends OrdersTestBase {

    /** The delivery map of an order on its way, the courier's page and rating the courier. */
    @Test
    public void deliveryMapCourierPageAndRating() throws Exception {
        String cid = memberSession();
        String name = order(cid, true, 2002, 1);
        // The clock moves before the app starts, so every screen reads the order at that later
        // time.
        serverTimePasses(Duration.ofDays(4));

        MainActivity_ main = start();
        clickId(tab(main, 4), R.id.rlOrder4Receive);
        passwordLogin(main);
        shown(main, OrderTabListFragment.class);
        android.widget.AbsListView list = null;
        // Only visible pages that have a view are searched, and the last page whose list holds the
        // product's row wins.
        for (androidx.fragment.app.Fragment f : shown(main, OrderTabListFragment.class).getChildFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null) {
                com.handmark.pulltorefresh.library.PullToRefreshListView ptr = f.getView().findViewById(R.id.listView);
                if (ptr != null && row(ptr.getRefreshableView(), "紫皮洋葱") != null) {
                    list = ptr.getRefreshableView();
                }
            }
        }
        // Fails here if no visible page lists the order's product.
        assertNotNull(list);
        clickView(shownRow(list, "紫皮洋葱").findViewById(R.id.tvBtnLogistics));
        run();

        LogisticsDetailsMapFragment map = shown(main, LogisticsDetailsMapFragment.class);
        String shown = texts(map.getView());
        assertTrue(shown, shown.contains("王师傅"));
        // The map must carry at least one marker for the delivery.
        assertTrue(map.mapView.getMap().getMapScreenMarkers().size() > 0);
        shot(main, "delivery-map");

        clickView(map.ivMainPage);
        LogistisHomeFragment courier = shown(main, LogistisHomeFragment.class);
        assertEquals("王师傅", courier.tv_logisticsName.getText().toString());
        clickView(courier.tv_my_opintion);
        Dialog rate = latestDialog();
        assertTrue(rate.isShowing());
        ((RatingBar) rate.findViewById(R.id.rb)).setRating(5);
        ((TextView) rate.findViewById(R.id.etText)).setText("送得很快");
        tap(rate, R.id.btnComment);
        assertEquals("感谢评价", lastToast());

        // A four-star rating for the same order and session checks that the server keeps the first
        // rating and refuses this one.
        JsonObject again = call("delivery.raisalSave", "connect_id", cid, "orderNo", name, "starAppraisal", "4");
        assertEquals("您已评价过该配送员", again.get("msg").getAsString());
    }
}
