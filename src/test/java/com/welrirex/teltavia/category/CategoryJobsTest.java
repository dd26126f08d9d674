package com.welrirex.teltavia.category;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.ProductsTestBase;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;

public class CategoryJobsTest extends ProductsTestBase {
    /**
     * The categories tab shows the server's first levels as tabs and the classes under the first, also
     * when the user opens it before the home's first answer (which decides the store) has come.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void categoriesTabShowsTheTree() throws Exception {
        MainActivity_ main;
        Fragment tab;
        server().dispatcher().hold("banner.mobileHomepage", true); // a slow home answer
        try {
            main = start();
            tab = tab(main, 1);
            // no store yet: the empty view tells so
            CategoryTopLevelFragment waiting = top(main, CategoryTopLevelFragment.class);
            assertTrue(waiting.llEmpty.isShown());
            layout(main);
            android.widget.TextView tip = textView(waiting.llEmpty, "您所在的地区暂不在配送范围内");
            assertNotNull(texts(waiting.llEmpty), tip);
            assertTrue(tip.getWidth() > 0 && tip.getHeight() > 0);
        } finally {
            server().dispatcher().hold("banner.mobileHomepage", false);
        }
        run();
        CategoryTopLevelFragment top = top(main, CategoryTopLevelFragment.class);
        assertNotNull(String.valueOf(tab), top);
        shot(main, "categories");
        String shown = texts(top.getView());
        assertTrue(shown, shown.contains("新鲜水果"));
        assertTrue(shown, shown.contains("蔬菜蛋品"));
        assertTrue(shown, shown.contains("国产水果"));
        // The first levels are the left column and the classes of the one picked fill the list beside it.
        android.graphics.Rect menu = new android.graphics.Rect();
        android.graphics.Rect list = new android.graphics.Rect();
        assertTrue(top.svMenuLeft.getGlobalVisibleRect(menu));
        assertTrue(top.recyclerView.getGlobalVisibleRect(list));
        assertTrue(menu + " " + list, menu.right <= list.left && list.height() > menu.width());
        android.graphics.Rect first = new android.graphics.Rect();
        assertTrue(textView(top.svMenuLeft, "新鲜水果").getGlobalVisibleRect(first));
        assertTrue(menu + " " + first, first.top < menu.top + menu.height() / 10);
        assertClassShown(main, top, "苹果");
        clickText(top.svMenuLeft, "蔬菜蛋品");
        run();
        assertClassShown(main, top, "叶菜");
    }

    /** The class's name lies whole within the class list on screen. */
    private static void assertClassShown(MainActivity_ main, CategoryTopLevelFragment top, String name) {
        layout(main);
        android.widget.TextView label = textView(top.recyclerView, name);
        assertNotNull(texts(top.recyclerView), label);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(name, label.getGlobalVisibleRect(shown));
        assertTrue(name + " " + shown, shown.height() == label.getHeight() && shown.width() == label.getWidth());
    }

    /** A class opened as the category page opens it lists the server's products of that class. */
    @Test
    public void categoryTabListsProducts() throws Exception {
        MainActivity_ main = start();
        tab(main, 1);
        // The third class of the imported fruit's row (全部) shares the row with the other two.
        CategoryTopLevelFragment top = top(main, CategoryTopLevelFragment.class);
        clickView(seenRow(top.recyclerView, "车厘子").findViewById(R.id.itemView3));
        run();
        CategoryTabFragment page = shown(main, CategoryTabFragment.class);
        // the sort menu stays closed until its button is tapped
        assertFalse(page.llSortPop.isShown());
        shot(main, "category-tab");
        String shown = texts(page.getView());
        assertTrue(shown, shown.contains("智利车厘子"));
        // The page on show lists the class's products, a whole product card at a time.
        CategoryFragment products = shownPage(page);
        assertNotNull(textView(seenRow(products.recyclerView, "智利车厘子"), "¥ 89.00"));
        // The floating tab strip's pager stays hidden: the products show once, not in a second pager below.
        assertFalse(page.getView().findViewById(R.id.vpHidden).isShown());
        // A class with products shows no "nothing found" note above them.
        assertFalse(shown, shown.contains("抱歉，没有找到相关商品哦"));
    }

    /** The class page the category page shows. */
    private static CategoryFragment shownPage(CategoryTabFragment page) {
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment && ((CategoryFragment) f).getViewPagerPosition() == page.viewPager.getCurrentItem()) {
                return (CategoryFragment) f;
            }
        }
        return null;
    }

    /** Two pages on from the first class (whose list is then put away), switching list/card redraws the page on show. */
    @Test
    public void switchingTheDisplayTwoPagesOn() throws Exception {
        MainActivity_ main = start();
        tab(main, 1);
        CategoryTopLevelFragment top = top(main, CategoryTopLevelFragment.class);
        clickView(seenRow(top.recyclerView, "车厘子").findViewById(R.id.itemView3));
        run();
        CategoryTabFragment page = shown(main, CategoryTabFragment.class);
        assertTrue(page.viewPager.getAdapter().getCount() >= 3);
        CategoryFragment first = shownPage(page);
        int from = page.viewPager.getCurrentItem();
        page.viewPager.setCurrentItem(from >= 2 ? from - 2 : from + 2, false);
        layout(main);
        run();
        assertNull(first.getView());
        CategoryFragment products = shownPage(page);
        Class<?> before = products.recyclerView.getLayoutManager().getClass();

        clickView(page.getView().findViewById(R.id.llDisplayType));
        run();
        assertNotEquals(before, products.recyclerView.getLayoutManager().getClass());
    }

    /** The bought-before grid lists what the member's orders hold, newest order first. */
    @Test
    public void boughtBeforeGrid() throws Exception {
        MainActivity_ main = start();
        String mobile = login(main);
        Store store = server().store();
        // Two orders the member made before: the eggs, then (later) the cherries.
        synchronized (store) {
            String uid = store.userByMobile(mobile).id;
            order(store, uid, 2003, store.now() - 60_000);
            order(store, uid, 1004, store.now());
        }
        RouteTo.categoryBuyed(current(main));
        run();
        CategoryBuyedFragment grid = shown(main, CategoryBuyedFragment.class);
        shot(main, "bought");
        String shown = texts(grid.getView());
        assertTrue(shown, shown.contains("智利车厘子"));
        assertTrue(shown, shown.contains("土鸡蛋"));
        assertTrue(shown, shown.indexOf("智利车厘子") < shown.indexOf("土鸡蛋"));
        assertFalse(shown, shown.contains("砂糖橘"));
    }

    /** A done order of the member holding one of the product, made at the time given. */
    public static void order(Store store, String uid, int productId, long created) {
        Store.Order o = new Store.Order();
        o.id = store.nextId("T");
        o.uid = uid;
        o.status = "done";
        o.created = created;
        Store.OrderLine line = new Store.OrderLine();
        line.productId = productId;
        line.name = store.product(productId).get("name").getAsString();
        line.qty = 1;
        line.price = new java.math.BigDecimal(store.product(productId).get("price").getAsString());
        o.lines.add(line);
        store.orders.put(o.id, o);
    }
}
