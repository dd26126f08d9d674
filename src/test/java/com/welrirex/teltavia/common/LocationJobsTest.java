package com.welrirex.teltavia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.OrdersTestBase;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.address.StoreListFragment;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.util.HardWare;

import org.junit.Test;

/** The device's location (the location stand-in's setting) and the store it gives, from the app's start. */
public class LocationJobsTest extends OrdersTestBase {

    /**
     * The app's location hub (HardWare) is a process-wide singleton holding the location client made with the first
     * test's application (its permissions and settings) and that test's screens; freed after each test, the next
     * test's app locates with its own.
     */
    @org.junit.After
    public void freeLocationHub() {
        HardWare.free();
    }

    /** The device stands where the location stand-in's setting says, with the location permission granted. */
    private static void deviceAt(String lonLat) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        app.getSharedPreferences("teltavia_stub", android.content.Context.MODE_PRIVATE).edit()
                .putString("location", lonLat).commit();
    }

    /**
     * The device's fix in Suzhou is named by the map service and gives the home the stores of that place,
     * also when it comes (slowly) after the home's first request.
     */
    @Test
    public void theDevicesLocationGivesTheStore() throws Exception {
        deviceAt("120.6300,31.3150"); // beside 观前街店 in Suzhou
        // A slow first fix (the location stand-in's setting): the home asks for its stores before it.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("teltavia_stub", android.content.Context.MODE_PRIVATE)
                .edit().putLong("first_fix_delay", 10000).commit();
        MainActivity_ main = start();
        assertEquals(null, HardWare.getInstance(main).getGyLocation());
        assertEquals("900", main.getMyPref().storeId().get()); // asked before the fix: the warehouse serving everywhere
        runUntil(() -> HardWare.getInstance(main).getGyLocation() != null);
        GyLocation fix = HardWare.getInstance(main).getGyLocation();
        assertEquals("苏州市", fix.getCity());
        runUntil(() -> "201,900".equals(main.getMyPref().storeId().get()));
        assertEquals("201,900", main.getMyPref().storeId().get()); // the shop and the warehouse serving everywhere
        shot(main, "home-located");
    }

    /** The store list is ordered by the distance from the device's location. */
    @Test
    public void storesAreOrderedByTheDevicesLocation() throws Exception {
        deviceAt("120.6300,31.3150");
        MainActivity_ main = start();
        clickText(tab(main, 4).getView(), "门店列表");
        androidx.recyclerview.widget.RecyclerView rv = shown(main, StoreListFragment.class).getView().findViewById(R.id.recyclerView);
        runUntil(() -> items(rv).contains("观前街店"));
        String list = items(rv);
        assertTrue(list, list.indexOf("观前街店") >= 0 && list.indexOf("观前街店") < list.indexOf("人民广场店"));
        View near = item(rv, "观前街店");
        assertTrue(texts(near), texts(near).matches("(?s).*\\d+(\\.\\d+)?k?m.*"));
    }
}
