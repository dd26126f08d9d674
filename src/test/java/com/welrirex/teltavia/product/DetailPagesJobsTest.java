package com.welrirex.teltavia.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.ShellTestBase;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.main.MultCommentImageFragment;
import com.welrirex.teltavia.service.models.Comment;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Product screens no button of the app opens (unreached): the comment image viewer (through its RouteTo
 * method) and the stand-alone description page (pushed the way the app pushes its product screens).
 */
public class DetailPagesJobsTest extends ShellTestBase {

    private static FragmentBase home(MainActivity_ main) {
        return (FragmentBase) main.getTabHostCurTagFragment();
    }

    /** Pushes the screen with RouteTo's own push (transToWithAnim), the way its product screens are opened. */
    private static void push(FragmentBase from, FragmentBase to) throws Exception {
        Method trans = RouteTo.class.getDeclaredMethod("transToWithAnim", FragmentBase.class, FragmentBase.class);
        trans.setAccessible(true);
        trans.invoke(null, from, to);
        run();
    }

    /** The product's comments with photos, as the server lists them (first page of the size). */
    private static ArrayList<Comment> photoComments(int productId, int pageSize) {
        Map<String, String> ask = new HashMap<>();
        ask.put("id", String.valueOf(productId));
        ask.put("tag_type", "image");
        ask.put("tag_id", "0");
        ask.put("page_size", String.valueOf(pageSize));
        ask.put("curr_page", "0");
        JsonObject reply = server().call("product.comments", ask);
        return new Gson().fromJson(reply.get("data"), new TypeToken<ArrayList<Comment>>() { }.getType());
    }

    private static int images(List<Comment> comments) {
        int n = 0;
        for (Comment c : comments) {
            n += c.getImages() == null ? 0 : c.getImages().size();
        }
        return n;
    }

    /**
     * The viewer shows every photo of the comments it is given; near the last photo it asks the server for
     * the comments after the last one, and once the server has none it asks no more.
     */
    @Test
    public void commentImagesAskForMoreNearTheEnd() throws Exception {
        MainActivity_ main = start();
        ArrayList<Comment> comments = photoComments(1001, 50);
        int shown = images(comments);
        assertTrue("the seed has photo comments", shown >= 3);

        RouteTo.multCommentImageShow(home(main), 1001, comments, 0, true, "image", "0");
        run();
        MultCommentImageFragment viewer = top(main, MultCommentImageFragment.class);
        assertNotNull("viewer not opened", viewer);
        TextView position = viewer.getView().findViewById(R.id.tv_pagePosition);
        assertEquals("1/" + shown, position.getText().toString());

        ViewPager pager = viewer.getView().findViewById(R.id.viewPager);
        int from = logSize();
        pager.setCurrentItem(shown - 2);
        waitFor("product.comments", () -> called(from, "product.comments", "200"));
        // The server has answered; the app takes the answer (no more comments) before the next page.
        run();
        assertEquals((shown - 1) + "/" + shown, position.getText().toString());

        int after = logSize();
        pager.setCurrentItem(shown - 1);
        run();
        assertEquals(shown + "/" + shown, position.getText().toString());
        assertTrue("asked again after the server had no more", !called(after, "product.comments", "200"));
    }

    /** The description page shows the product's description from the server under its name; none, a notice. */
    @Test
    public void descriptionPageShowsTheDescription() throws Exception {
        MainActivity_ main = start();
        Map<String, String> ask = new HashMap<>();
        ask.put("product_id", "1001");
        JsonObject data = server().call("product.getProductInfo", ask).getAsJsonObject("data");
        String name = data.getAsJsonObject("productInfo").get("product_name").getAsString();
        String desc = data.getAsJsonObject("templateInfo").get("desc_mobile").getAsString();
        assertTrue(!desc.isEmpty());

        push(home(main), ProductDetailsFragment_.builder().productName(name).productDiscription(desc).build());
        ProductDetailsFragment page = top(main, ProductDetailsFragment.class);
        assertNotNull("description page not opened", page);
        WebView web = page.getView().findViewById(R.id.webView);
        assertEquals(desc, shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(name, ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());

        push(page, ProductDetailsFragment_.builder().productName(name).productDiscription("").build());
        ProductDetailsFragment empty = top(main, ProductDetailsFragment.class);
        assertEquals(View.VISIBLE, empty.getView().findViewById(R.id.tvNoti).getVisibility());
        assertEquals(View.GONE, empty.getView().findViewById(R.id.webView).getVisibility());
    }
}
