package com.welrirex.teltavia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.ShellTestBase;
import com.welrirex.teltavia.category.CategoryBuyedFragment;
import com.welrirex.teltavia.category.CategoryJobsTest;
import com.welrirex.teltavia.category.CategoryProductCardView;
import com.welrirex.teltavia.category.CategoryTabFragment;
import com.welrirex.teltavia.main.view.HomeListBuyedCardView;
import com.welrirex.teltavia.main.view.HomeListTabView;
import com.welrirex.teltavia.product.SearchFragment;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

/** Home tab jobs: the feed, adding to the cart from it, banner targets and the bought-before card. */
public class HomeJobsTest extends ShellTestBase {

    private static RecyclerView homeList(MainActivity_ main) {
        HomeNewTabFragment home = (HomeNewTabFragment) main.getTabHostCurTagFragment();
        waitFor("home feed", () -> home.getHomeResponse() != null
                && ((RecyclerView) home.getView().findViewById(R.id.myRecyclerView)).getChildCount() > 0);
        RecyclerView list = home.getView().findViewById(R.id.myRecyclerView);
        return list;
    }

    /**
     * Scrolls the feed as a finger does, letting the app load what the scroll asks for between strokes, until a
     * row of the class lies wholly on screen; returns it (or null).
     */
    private static <T extends View> T seen(RecyclerView list, Class<T> type) {
        return scrollToSeen(list, () -> {
            idle();
            return find(list, type);
        });
    }

    private static int cartCount(Store store) {
        int n = 0;
        for (List<Store.CartItem> items : store.carts.values()) {
            for (Store.CartItem i : items) {
                n += i.qty;
            }
        }
        return n;
    }

    /**
     * The home tab shows the server's banner sets: the icon row with its titles, the rotation, the tabs; it
     * sends the device's data once, with the phone's WebView user agent.
     */
    @Test
    public void homeFeedShowsTheServersBannersAndTabs() throws Exception {
        int from = logSize();
        // the big picture's set comes with a background colour, on which the picture stands
        server().store().bannerSets.get("big_image").addProperty("bg_color", "#FDE8D0");
        MainActivity_ main = start();
        RecyclerView list = homeList(main);
        assertTrue(called(from, "banner.mobileHomepage", "200"));
        waitFor("user.collectMobileData", () -> called(from, "user.collectMobileData", "200"));
        List<String> log = server().store().logLines();
        assertEquals(1, log.subList(from, log.size()).stream().filter(l -> l.contains(" user.collectMobileData -> ")).count());
        List<Map<String, String>> collected = server().store().collectedData;
        assertEquals(WebSettings.getDefaultUserAgent(main), URLDecoder.decode(collected.get(collected.size() - 1).get("ua"), "utf-8"));

        JsonObject icons = server().store().bannerSets.get("icons");
        View menuRow = seen(list, com.welrirex.teltavia.main.view.HomeListMenusView.class);
        String menus = texts(menuRow);
        View first = menuRow.findViewById(R.id.llMenu1);
        View last = menuRow.findViewById(R.id.llMenu5);
        assertTrue("the five menu cells don't share one row", last.getTop() == first.getTop() && last.getLeft() > first.getLeft());
        for (com.google.gson.JsonElement b : icons.getAsJsonArray("content")) {
            assertTrue(menus, menus.contains(b.getAsJsonObject().get("title").getAsString()));
        }
        String header = texts(main.getTabHostCurTagFragment().getView().findViewById(R.id.tabPageIndicator));
        assertTrue(header, header.contains("推荐") && header.contains("水果"));
        View big = seen(list, com.welrirex.teltavia.main.view.HomeListBigImageTopView.class);
        server().store().bannerSets.get("big_image").remove("bg_color");
        assertNotNull("no big picture in the feed", big);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(big.getWidth(), big.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        big.draw(new android.graphics.Canvas(drawn));
        int band = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                band += drawn.getPixel(x, y) == android.graphics.Color.parseColor("#FDE8D0") ? 1 : 0;
            }
        }
        assertTrue("the big picture's background colour does not show", band > 0);
        // the class segment below the banners lists products of category 11 from the server
        CategoryProductCardView card = seen(list, CategoryProductCardView.class);
        assertNotNull("no product cards in the feed", card);
        assertTrue(called(from, "product.recommend", "200"));
        String name = texts(card);
        boolean known = false;
        for (JsonObject p : server().store().products.values()) {
            known |= name.contains(p.get("name").getAsString());
        }
        assertTrue(name, known);
        // the list's tab row: its tabs share the row; a tap selects one
        HomeListTabView tabs = seen(list, HomeListTabView.class);
        clickText(tabs, "时令蔬菜");
        assertEquals(2, tabs.getSelectedIndex());
        shot(main, "home-feed");
    }

    /** Two quick taps on the list's tabs, the second before the first one's products came: the second one's show. */
    @Test
    public void quickTabSwitchShowsTheLastTabsProducts() throws Exception {
        JsonObject spinach = server().store().product(2001);
        synchronized (server().store()) {
            spinach.addProperty("store_id", "900"); // the store that serves everywhere sells it too
        }
        try {
            MainActivity_ main = start();
            RecyclerView list = homeList(main);
            HomeListTabView tabs = seen(list, HomeListTabView.class);
            assertEquals(0, tabs.getSelectedIndex());
            tabs.onTapClick(1); // 新鲜水果
            tabs.onTapClick(2); // 时令蔬菜
            assertNotNull("no product cards under the tab", seen(list, CategoryProductCardView.class));
            String cards = "";
            for (CategoryProductCardView c : all(list, CategoryProductCardView.class)) {
                cards += texts(c);
            }
            assertTrue(cards, cards.contains("有机菠菜") && !cards.contains("砂糖橘"));
        } finally {
            synchronized (server().store()) {
                spinach.addProperty("store_id", "101");
            }
        }
    }

    /** A home the server can't give shows a tip and a plain icon; a tap on it asks again and brings the feed. */
    @Test
    public void failedHomeSaysATapReloads() throws Exception {
        JsonObject home = server().store().seed.getAsJsonObject("home");
        String tab = home.get("current_tab").getAsString();
        MainActivity_ main;
        synchronized (server().store()) {
            home.addProperty("current_tab", "gone"); // the server fails the home page
        }
        try {
            main = start();
            if (alert() != null) {
                answerDialog(true);
            }
        } finally {
            synchronized (server().store()) {
                home.addProperty("current_tab", tab);
            }
        }
        HomeNewTabFragment fragment = (HomeNewTabFragment) main.getTabHostCurTagFragment();
        assertEquals(null, fragment.getHomeResponse());
        View empty = (View) fragment.getView().findViewById(R.id.llEmpty).getParent(); // the stub's view
        TextView tip = textView(empty, "页面加载失败，点击重新加载");
        assertNotNull(texts(empty), tip);
        assertTrue(tip.isShown() && tip.getWidth() > 0 && tip.getHeight() > 0);
        assertNotNull(((android.widget.ImageView) empty.findViewById(R.id.imgEmptyTips)).getDrawable());
        int from = logSize();
        clickText(empty, "页面加载失败，点击重新加载");
        waitFor("banner.mobileHomepage", () -> called(from, "banner.mobileHomepage", "200"));
        homeList(main);
        assertTrue(!empty.isShown());
    }

    /** "+" on a product card of the home feed puts it into the cart; the cart tab's badge counts it. */
    @Test
    public void addToCartFromHomeFeed() throws Exception {
        MainActivity_ main = start();
        RecyclerView list = homeList(main);
        CategoryProductCardView card = seen(list, CategoryProductCardView.class);
        assertNotNull(card);
        String name = texts(card);
        int before = cartCount(server().store());
        int from = logSize();

        clickView(card.findViewById(R.id.bgCart));
        waitFor("cart.add", () -> called(from, "cart.add", "200"));
        assertEquals(before + 1, cartCount(server().store()));
        boolean inCart = false;
        for (List<Store.CartItem> items : server().store().carts.values()) {
            for (Store.CartItem i : items) {
                JsonObject p = server().store().product(i.productId);
                inCart |= p != null && name.contains(p.get("name").getAsString());
            }
        }
        assertTrue(name, inCart);
        run();
        TextView badge = main.getCurTabHost().getTabWidget().getChildTabViewAt(3).findViewById(R.id.tvBadge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(badge.getText().toString(), Integer.parseInt(badge.getText().toString()) >= 1);
    }

    /** Error path: the product sold out meanwhile: the server refuses the add, the app shows why, the cart stays. */
    @Test
    public void addToCartOfSoldOutProductIsRefused() throws Exception {
        MainActivity_ main = start();
        RecyclerView list = homeList(main);
        CategoryProductCardView card = seen(list, CategoryProductCardView.class);
        assertNotNull(card);
        String shown = texts(card);
        JsonObject product = null;
        for (JsonObject p : server().store().products.values()) {
            if (shown.contains(p.get("name").getAsString())) {
                product = p;
            }
        }
        assertNotNull(shown, product);
        int id = product.get("id").getAsInt();
        Integer stock = server().store().stock.get(id);
        server().store().stock.put(id, 0);
        try {
            int before = cartCount(server().store());
            int from = logSize();
            clickView(card.findViewById(R.id.bgCart));
            waitFor("refused cart.add", () -> logSize() > from && !called(from, "cart.add", "200")
                    && server().store().logLines().subList(from, logSize()).stream().anyMatch(l -> l.contains(" cart.add -> ")));
            assertEquals(before, cartCount(server().store()));
            run();
            android.app.Dialog alert = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue("no alert", alert != null && alert.isShowing());
            String message = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
            assertTrue(message, message.contains("已售罄"));
        } finally {
            server().store().stock.put(id, stock);
        }
    }

    /** A member with paid orders finds the bought-before card among the home feed's recommendations; it opens the grid. */
    @Test
    public void boughtBeforeCardOpensTheGrid() throws Exception {
        String mobile = login(start());
        Store store = server().store();
        synchronized (store) {
            CategoryJobsTest.order(store, store.userByMobile(mobile).id, 1004, store.now());
        }
        // The member opens the app again.
        MainActivity_ main = start();
        RecyclerView list = homeList(main);
        HomeListBuyedCardView card = seen(list, HomeListBuyedCardView.class);
        assertNotNull("no bought-before card in the home feed", card);
        // tapped where the scroll left it (a screenshot first would lay the feed out anew and unbind it)
        clickView(card);
        CategoryBuyedFragment grid = top(main, CategoryBuyedFragment.class);
        assertNotNull("the bought-before grid is not opened", grid);
        runUntil(() -> texts(grid.getView()).contains("智利车厘子"));
        // The grid is pushed over the tabs, not into a view of the home feed.
        assertTrue("the bought-before grid is not on screen", grid.getView().isShown());
        assertTrue(texts(grid.getView()), texts(grid.getView()).contains("智利车厘子"));
        shot(main, "bought-grid");
    }

    /** Banner targets: a category icon opens that category's product tabs, the search icon its search. */
    @Test
    public void bannerTargetsOpenTheirScreens() throws Exception {
        MainActivity_ main = start();
        RecyclerView list = homeList(main);
        View menus = seen(list, com.welrirex.teltavia.main.view.HomeListMenusView.class);
        assertEquals("水果", ((TextView) menus.findViewById(R.id.tvMenu1)).getText().toString());
        clickText(menus, "水果");
        CategoryTabFragment category = top(main, CategoryTabFragment.class);
        assertNotNull("category page not opened", category);
        main.onBackPressed();
        run();

        clickText(list.findViewById(R.id.llMenu5), "搜索");
        SearchFragment search = top(main, SearchFragment.class);
        assertNotNull("search not opened", search);
        assertTrue(texts(search.getView()), texts(search.getView()).contains("苹果"));
    }

    /**
     * The home made anew after other tabs (我的 with a log-in, 分类) shows its tabs, whole menus and feed
     * rows again; a menu and a product row open their pages; the list's tab row pins its strip again.
     */
    @Test
    public void homeAfterOtherTabsOpensMenusAndProducts() throws Exception {
        MainActivity_ main = start();
        RecyclerView first = homeList(main);
        pinListTabs(main, first);
        first.scrollToPosition(0);
        idle();
        login(main); // 我的, a log-in there, back to 首页
        tab(main, 1);
        tab(main, 0);
        RecyclerView list = homeList(main);
        shot(main, "home-after-tabs");
        String header = texts(main.getTabHostCurTagFragment().getView().findViewById(R.id.tabPageIndicator));
        assertTrue(header, header.contains("推荐") && header.contains("水果"));
        View menus = seen(list, com.welrirex.teltavia.main.view.HomeListMenusView.class);
        assertNotNull("no menu row in the home", menus);
        for (int id : new int[]{R.id.llMenu1, R.id.llMenu2, R.id.llMenu3, R.id.llMenu4, R.id.llMenu5}) {
            View cell = menus.findViewById(id);
            assertTrue("a menu cell is not whole: " + cell.getWidth(), wholly(cell));
        }
        clickText(menus, "水果");
        assertNotNull("category page not opened", top(main, CategoryTabFragment.class));
        main.onBackPressed();
        run();
        CategoryProductCardView card = seen(list, CategoryProductCardView.class);
        assertNotNull("no product row in the home feed", card);
        clickView(card);
        assertNotNull("product page not opened", top(main, com.welrirex.teltavia.product.ProductContentFragmentNew2.class));
        main.onBackPressed();
        run();
        View strip = pinListTabs(main, list);
        assertTrue(texts(strip), strip.isShown() && texts(strip).contains("时令蔬菜"));
    }

    /** Scrolls the list's tab row to the top, which pins its strip above the feed; returns the strip. */
    private static View pinListTabs(MainActivity_ main, RecyclerView list) {
        list.scrollBy(0, seen(list, HomeListTabView.class).getTop());
        idle();
        return main.getTabHostCurTagFragment().getView().findViewById(R.id.tabPageRecommand);
    }

    /** Location, then the city button of the address search: the server's cities list; picking one sets it. */
    @Test
    public void chooseCity() throws Exception {
        MainActivity_ main = start();
        homeList(main);
        clickView(main.getTabHostCurTagFragment().getView().findViewById(R.id.llLocation));
        com.welrirex.teltavia.address.AddressSearchFragment search = top(main, com.welrirex.teltavia.address.AddressSearchFragment.class);
        assertNotNull("address search not opened", search);
        int from = logSize();
        clickView(search.getView().findViewById(R.id.llCity));
        RegionSiteListFragment cities = top(main, RegionSiteListFragment.class);
        assertNotNull("city list not opened", cities);
        waitFor("banner.regionSiteList", () -> called(from, "banner.regionSiteList", "200"));
        android.widget.ListView list = find(cities.getView(), android.widget.ListView.class);
        run();
        String city = null;
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount() && city == null; i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.welrirex.teltavia.service.models.RegionSite) {
                city = ((com.welrirex.teltavia.service.models.RegionSite) item).getRegion_name();
                position = i;
            }
        }
        assertNotNull("no city listed", city);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        run();
        TextView shown = search.getView().findViewById(R.id.tvSearchCity);
        assertEquals(city, shown.getText().toString());
        assertEquals(city, main.getMyPref().searchCity().get());

        // the current-location row stands on screen above the list; a tap locates again (not allowed here: it says so)
        clickView(search.getView().findViewById(R.id.llCity));
        View here = cities.getView().findViewById(R.id.rlLoacl);
        assertTrue("the current-location row is off screen", wholly(here));
        clickView(here);
        assertEquals("定位失败，点击重新定位", text(here, R.id.tvLocal));
    }
}
