package com.welrirex.teltavia.gokitchen;

import static com.welrirex.teltavia.find.CommunityMoreJobsTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welrirex.teltavia.AppTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.gokitchen.view.GoKitchenHomeChefItemView;
import com.welrirex.teltavia.gokitchen.view.HomeCookbookItemView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs of the recipe pages: the recipe home, a chef's recipes, a recipe collection. */
public class RecipeJobsTest extends AppTestBase {

    /** The titles of the recipes a service answers, found under the key. */
    static List<String> recipeTitles(JsonElement data) {
        List<String> titles = new ArrayList<>();
        if (data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) {
                titles.addAll(recipeTitles(e));
            }
        } else if (data.isJsonObject()) {
            JsonObject o = data.getAsJsonObject();
            if (o.has("product_group") && o.has("title")) {
                titles.add(o.get("title").getAsString());
            }
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                titles.addAll(recipeTitles(e.getValue()));
            }
        }
        return titles;
    }

    /**
     * The recipe home, opened by the home feed's "菜谱" icon (a banner of type 15), each scrolled to as a finger
     * does: the feed to the icon, the recipe home to its category tabs, below the chefs.
     */
    static GoKitchenHomeFragment kitchenHome(MainActivity_ main) {
        View feed = main.getTabHostCurTagFragment().getView();
        runUntil(() -> {
            layout(main);
            RecyclerView list = feed.findViewById(R.id.myRecyclerView);
            return list != null && list.getChildCount() > 0;
        });
        RecyclerView list = feed.findViewById(R.id.myRecyclerView);
        scrollToSeen(list, () -> textView(list, "菜谱"));
        clickText(list, "菜谱");
        pass();
        GoKitchenHomeFragment home = shown(main, GoKitchenHomeFragment.class);
        runUntil(() -> {
            layout(main);
            return home.getRecyclerView().getChildCount() > 0;
        });
        scrollToSeen(home.getRecyclerView(), () -> home.getView().findViewById(R.id.tabPageIndicator));
        pass();
        layout(main);
        return home;
    }

    /** The recipe row of the title on the recipe home, scrolled onto the screen. */
    static HomeCookbookItemView recipeRow(GoKitchenHomeFragment home, String title) {
        HomeCookbookItemView found = scrollToSeen(home.getRecyclerView(), () -> {
            for (HomeCookbookItemView row : views(home.getView(), HomeCookbookItemView.class)) {
                if (title.equals(text(row, R.id.tvName))) {
                    return row;
                }
            }
            return null;
        });
        if (found == null) {
            throw new AssertionError("no recipe " + title + " in " + texts(home.getView()));
        }
        return found;
    }

    /** Taps the first recipe's "一键购买N件," line as a finger does; returns the toast that follows. */
    static String buyAllOfFirstRecipe(android.view.View root) {
        for (String line : texts(root).split("\n")) {
            if (line.startsWith("一键购买")) {
                clickText(root, line);
                return toast();
            }
        }
        throw new AssertionError("no 一键购买 in " + texts(root));
    }

    /** A finger pulls the page down from its top and lets go, as for a refresh. */
    static void pullDown(View page) {
        long t = SystemClock.uptimeMillis();
        int x = page.getWidth() / 2;
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 1500}, {MotionEvent.ACTION_UP, 1500}}) {
            t += 100;
            page.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], x, step[1], 0));
        }
        pass();
    }

    static void networkOff(MainActivity_ main) {
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static int rowsTitled(GoKitchenHomeFragment home, String title) {
        int n = 0;
        for (HomeCookbookItemView row : views(home.getView(), HomeCookbookItemView.class)) {
            n += title.equals(text(row, R.id.tvName)) ? 1 : 0;
        }
        return n;
    }

    /**
     * The recipe home shows the server's chef and today's recipes, and a category's recipes
     * when its tab is chosen; "buy all" of a recipe puts its ingredients into the cart on the
     * server; a recipe with none sold here is refused.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void recipeHomeAndBuyAll() throws Exception {
        MainActivity_ main = startApp();
        GoKitchenHomeFragment home = kitchenHome(main);
        String shown = texts(home.getView());
        assertTrue(shown, shown.contains(server.store().snsUsers.get("9002").get("username").getAsString()));
        JsonObject index = server.call("chef_home.index", new HashMap<>()).getAsJsonObject("data");
        for (String title : recipeTitles(index.get("cookbooksList"))) {
            assertTrue(shown, shown.contains(title));
        }
        int before = KitchenJobsTest.inCarts(3001) + KitchenJobsTest.inCarts(2001);

        // the spinach of 蒜蓉菠菜 is not sold by the store the app is served from
        clickText(recipeRow(home, "蒜蓉菠菜"), "一键加入购物车");
        assertEquals("请选择商品", dialogMessage());
        answerDialog(true);
        layout(main);
        assertEquals(before, KitchenJobsTest.inCarts(3001) + KitchenJobsTest.inCarts(2001));
        clickText(recipeRow(home, "番茄牛腩"), "一键加入购物车");
        assertEquals("加入购物车成功", dialogMessage());
        assertEquals(before + 1, KitchenJobsTest.inCarts(3001));
        answerDialog(false);
        layout(main);

        // the second tab's recipes are asked for when it is chosen
        assertEquals(1, rowsTitled(home, "蒜蓉菠菜"));
        clickText(home.getView(), "快手菜");
        layout(main);
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", "kc2");
        assertEquals(java.util.Collections.singletonList("蒜蓉菠菜"), recipeTitles(server.call("chef_home.getCookbooksByCategory", params)));
        assertEquals(2, rowsTitled(home, "蒜蓉菠菜"));
    }

    /** A chef on the recipe home opens the chef's page with the recipes the server keeps for the chef. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void aChefsRecipes() throws Exception {
        MainActivity_ main = startApp();
        GoKitchenHomeFragment home = kitchenHome(main);
        clickView(views(home.getView(), GoKitchenHomeChefItemView.class).get(0));
        GoKitchenCookFragmnet chef = shown(main, GoKitchenCookFragmnet.class);
        layout(main);
        // with the chef's header on screen only the header bar's white back shows, not the plain bar's
        assertTrue(chef.getView().findViewById(R.id.tv_back_white).isShown());
        assertFalse(chef.getView().findViewById(R.id.tv_back).isShown());
        Map<String, String> params = new HashMap<>();
        params.put("id", chef.chefId);
        List<String> titles = recipeTitles(server.call("chef.index", params));
        assertFalse(titles.isEmpty());
        String shown = texts(chef.getView());
        for (String title : titles) {
            assertTrue(shown, shown.contains(title));
        }
        assertEquals("已加入购物车", buyAllOfFirstRecipe(chef.getView()));
        // the cart button over the recipes shows (its row takes the icon's height) and opens the cart
        assertTrue("the cart button is cut off", chef.ivCart.getGlobalVisibleRect(new android.graphics.Rect()));
        clickView(chef.ivCart);
        shown(main, com.welrirex.teltavia.cart.CartFragment.class);
    }

    /** A chef's page pulled down without a network stops refreshing and says it could not load. */
    @Test
    public void chefPageRefreshWithoutANetworkEnds() throws Exception {
        MainActivity_ main = startApp();
        RouteTo.goKitchenCook((FragmentBase) main.getTabHostCurTagFragment(), "9002");
        pass();
        GoKitchenCookFragmnet chef = shown(main, GoKitchenCookFragmnet.class);
        runUntil(() -> texts(chef.getView()).contains("番茄牛腩"));
        layout(main);
        networkOff(main);
        pullDown(chef.refreshLayout);
        assertEquals("加载失败，请稍后重试", toast());
        assertFalse(chef.refreshLayout.isRefreshing());
    }

    /** A recipe collection pulled down without a network stops refreshing and says it could not load. */
    @Test
    public void recipeCollectionRefreshWithoutANetworkEnds() throws Exception {
        MainActivity_ main = startApp();
        RouteTo.goKitchenSubject((FragmentBase) main.getTabHostCurTagFragment(), "ks1");
        pass();
        GokitchenSubjectFragment subject = shown(main, GokitchenSubjectFragment.class);
        runUntil(() -> texts(subject.getView()).contains("番茄牛腩"));
        layout(main);
        networkOff(main);
        pullDown(subject.refreshLayout);
        assertEquals("加载失败，请稍后重试", toast());
        assertFalse(subject.refreshLayout.isRefreshing());
    }

    /** A recipe collection (a "CookbookList" link) shows the server's collection and its recipes. */
    @Test
    public void recipeCollection() throws Exception {
        MainActivity_ main = startApp();
        RouteTo.goKitchenSubject((FragmentBase) main.getTabHostCurTagFragment(), "ks1");
        pass();
        GokitchenSubjectFragment subject = shown(main, GokitchenSubjectFragment.class);
        layout(main);
        Map<String, String> params = new HashMap<>();
        params.put("id", "ks1");
        JsonObject data = server.call("chef_subject.index", params);
        List<String> titles = recipeTitles(data.get("data"));
        assertFalse(titles.isEmpty());
        assertEquals("一周家常菜", subject.tv_name.getText().toString());
        String shown = texts(subject.getView());
        for (String title : titles) {
            assertTrue(shown, shown.contains(title));
        }
        assertEquals("已加入购物车", buyAllOfFirstRecipe(subject.getView()));
        // a recipe's picture opens the recipe, whose bar shows its title
        clickView(views(subject.getView(), GokitchenCookListItemView.class).get(0).findViewById(R.id.iv_headView));
        KitchenDetailFragment recipe = shown(main, KitchenDetailFragment.class);
        layout(main);
        android.widget.TextView title = recipe.actionBarView.findViewById(R.id.tvTitle);
        assertTrue(title.getWidth() > 0);
        assertTrue(title.getText() + " / " + titles, titles.contains(title.getText().toString()));
    }

    /** A chef's page, a recipe collection and a recipe, each left with back, stop listening for the cart count. */
    @Test
    public void leftRecipePagesStopListening() throws Exception {
        MainActivity_ main = startApp();
        java.util.List<?> listeners = cartCountListeners();
        int before = listeners.size();
        FragmentBase home = (FragmentBase) main.getTabHostCurTagFragment();
        for (Runnable open : new Runnable[] {() -> RouteTo.goKitchenCook(home, "9002"),
                () -> RouteTo.goKitchenSubject(home, "ks1"), () -> RouteTo.kitchenDetail(home, "701")}) {
            open.run();
            pass();
            assertEquals(before + 1, listeners.size());
            main.onBackPressed();
            pass();
            assertEquals(before, listeners.size());
        }
    }
}
