package com.welrirex.teltavia.collection;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.gson.JsonObject;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.ShellTestBase;
import com.welrirex.teltavia.category.CategoryTabFragment;
import com.welrirex.teltavia.category.CategoryTopLevelFragment;
import com.welrirex.teltavia.product.ProductContentFragmentNew2;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CollectionJobsTest extends ShellTestBase {

    /** The first upload that adding to the cart sent (type 3), of those after the first from; null when none. */
    private static Store.StatReport cartUpload(int from) {
        Store store = server().store();
        synchronized (store) {
            for (Store.StatReport report : store.statReports.subList(from, store.statReports.size())) {
                if ("3".equals(report.fields.get("type"))) {
                    return report;
                }
            }
        }
        return null;
    }

    /** A product of the server whose name the screen shows; null when none. */
    private static JsonObject shownProduct(CategoryTabFragment screen) {
        String shown = texts(screen.getView());
        for (JsonObject p : server().store().products.values()) {
            if (shown.contains(p.get("name").getAsString() + "\n")) {
                return p;
            }
        }
        return null;
    }

    /** A class of the categories tab, a product of it, put into the cart from its page: the records go up to the statistics endpoint. */
    @Test
    public void browsingAndAddingToCartUploadTheRecords() throws Exception {
        int before = server().store().statReports.size();
        // the user lets the app locate the phone, which decides the stores whose products it lists
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity_ main = start();
        tab(main, 1);
        CategoryTopLevelFragment categories = shown(main, CategoryTopLevelFragment.class);
        waitFor("the categories", () -> texts(categories.getView()).contains("苹果"));
        clickText(categories.getView(), "苹果");
        CategoryTabFragment category = shown(main, CategoryTabFragment.class);
        waitFor("the class's products", () -> shownProduct(category) != null);
        JsonObject product = shownProduct(category);
        String name = product.get("name").getAsString();
        clickText(category.getView(), name);
        ProductContentFragmentNew2 detail = shown(main, ProductContentFragmentNew2.class);
        waitFor("the product shown", () -> detail.getView().isShown() && texts(detail.getView()).contains(name));
        shot(main, "product");
        clickView(detail.getView().findViewById(R.id.btnCart));
        waitFor("the upload of adding to the cart", () -> cartUpload(before) != null);

        String data = cartUpload(before).fields.get("data");
        assertTrue(data, data.contains("\"name\":\"detail\"") && data.contains("\"name\":\"addToCart\"")
                && data.contains("\"product_id\":\"" + product.get("id").getAsString() + "\""));
    }
}
