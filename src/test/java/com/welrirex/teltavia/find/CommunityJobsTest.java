/*
 * Robolectric tests drive the community tab of the running app and compare what it shows with the
 * stub server's store or with answers from server.call. The tests cover the chosen articles in the
 * feed, the rotation banner and theme tiles, hot topics, the profile behind "my collection", and
 * paging of chosen articles. Helpers read the home fragment in two ways: chosenTitles and
 * rowsOfType read its adapter data, while row, tapRotationBanner and themeTile read its laid-out
 * child views. The paging tests first add chosen articles to the store with addChosen and mark
 * them deleted again in a finally block. Each test starts the app itself through startApp.
 */
package com.welrirex.teltavia.find;

import static com.welrirex.teltavia.chat.UserSteps.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welrirex.teltavia.AppTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.find.model.FindHomeInfo;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Jobs of the community tab. */
public class CommunityJobsTest extends AppTestBase {

    /** The titles of the chosen articles the feed shows, in order. */
    static List<String> chosenTitles(FindHomeFragment home) {
        // The adapter's element type is erased at run time, so this cast is unchecked. The loop
        // reads adapter data, not laid-out views. A row counts only when its view type is 9 and it
        // carries an article, and titles keep the adapter's order.
        @SuppressWarnings("unchecked")
        MySimpleRecyclerAdapter<FindHomeInfo.ItemDataAdapter> adapter =
                (MySimpleRecyclerAdapter<FindHomeInfo.ItemDataAdapter>) home.mRecyclerView.getAdapter();
        List<String> titles = new ArrayList<>();
        for (FindHomeInfo.ItemDataAdapter row : adapter.getAllList()) {
            if (row.getViewType() == 9 && row.getArticle() != null) {
                titles.add(row.getArticle().getTitle());
            }
        }
        return titles;
    }

    /** Tab 2 holds the community home (when the member page is not switched on). */
    static FindHomeFragment home(MainActivity_ main) {
        // The home is a child fragment of tab 2, so the tab's own child manager is searched. The
        // first FindHomeFragment found is returned; if there is none, the test stops with an
        // AssertionError instead of getting null.
        for (androidx.fragment.app.Fragment f : tab(main, 2).getChildFragmentManager().getFragments()) {
            if (f instanceof FindHomeFragment) {
                return (FindHomeFragment) f;
            }
        }
        throw new AssertionError("no community home");
    }

    /** The community tab shows the server's chosen articles, each one an article it keeps. */
    @Test
    public void communityHomeShowsServersArticles() throws Exception {
        MainActivity_ main = startApp();
        FindHomeFragment home = home(main);
        // At least one chosen article must show. Each shown title must be the title of some
        // non-deleted stored article. containsAll ignores order and repeats, so this checks
        // membership only, not that every chosen article is shown.
        List<String> shown = chosenTitles(home);
        assertFalse(shown.isEmpty());
        List<String> kept = new ArrayList<>();
        for (Store.Article a : server.store().articles.values()) {
            if (!a.deleted) {
                kept.add(a.seed.get("title").getAsString());
            }
        }
        assertTrue(kept + " / " + shown, kept.containsAll(shown));
        screenshot(main, "community");

        // the rotation's "发现好物" opens its web page
        tapRotationBanner(main, home, "发现好物");
        // The banner tap must leave an ImageFragment on top, and its WebView's last loaded URL
        // must begin with the store's absolute form of the discover path.
        com.welrirex.teltavia.more.ImageFragment page =
                com.welrirex.teltavia.chat.UserSteps.top(main, com.welrirex.teltavia.more.ImageFragment.class);
        org.junit.Assert.assertNotNull("the banner's page is not shown", page);
        String loaded = org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.getView()
                .findViewById(com.welrirex.teltavia.R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(server.store().abs("/h5/discover")));
        // Going back and letting queued work run returns the home to the top, so the theme row can
        // be found again.
        page.back();
        com.welrirex.teltavia.chat.UserSteps.pass();

        // the theme tile "水果百科" opens that subject
        themeTile(main, home, 0).performClick();
        com.welrirex.teltavia.chat.UserSteps.pass();
        com.welrirex.teltavia.faxian.SubjectDetailFragment subject =
                com.welrirex.teltavia.chat.UserSteps.top(main, com.welrirex.teltavia.faxian.SubjectDetailFragment.class);
        org.junit.Assert.assertNotNull("the theme's subject is not shown", subject);
        assertTrue(texts(subject.getView()), texts(subject.getView()).contains("水果百科"));
    }

    /** The first row of the type on the community home, laid out. */
    private static android.view.View row(MainActivity_ main, FindHomeFragment home, Class<?> type) {
        // The layout comes first so that the RecyclerView has attached children. Only rows laid
        // out now are searched, so a row scrolled off screen makes this fail. Among matches, the
        // first in child order wins.
        layout(main);
        for (int i = 0; i < home.mRecyclerView.getChildCount(); i++) {
            if (type.isInstance(home.mRecyclerView.getChildAt(i))) {
                return home.mRecyclerView.getChildAt(i);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the community home");
    }

    /** Swipes the top rotation to the banner with the title and taps the page on show. */
    private static void tapRotationBanner(MainActivity_ main, FindHomeFragment home, String title) {
        android.view.View rotation = row(main, home, com.welrirex.teltavia.find.view.FindHomeTopRotationView.class);
        // The index stays -1 unless a row of view type 1 holds a banner with exactly this title.
        // If the title repeats, the last match wins.
        int index = -1;
        for (FindHomeInfo.ItemDataAdapter r : ((MySimpleRecyclerAdapter<FindHomeInfo.ItemDataAdapter>) home.mRecyclerView.getAdapter()).getAllList()) {
            if (r.getViewType() == 1) {
                List<com.welrirex.teltavia.service.models.Banner> banners = r.getBannerSet().getContent();
                for (int i = 0; i < banners.size(); i++) {
                    if (title.equals(banners.get(i).getTitle())) {
                        index = i;
                    }
                }
            }
        }
        assertTrue("no banner " + title, index >= 0);
        androidx.viewpager.widget.ViewPager pager = rotation.findViewById(com.welrirex.teltavia.R.id.viewPager);
        // Passing false jumps without animation, so one layout settles the pager. The page on show
        // is the child whose left edge equals the pager's scroll offset, which holds whatever
        // order the pager keeps its children in. If no child matches, the method throws.
        pager.setCurrentItem(index, false);
        layout(main);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                com.welrirex.teltavia.chat.UserSteps.pass();
                return;
            }
        }
        throw new AssertionError("no page on show");
    }

    /** The tile at the index of the community home's theme row. */
    static android.view.View themeTile(MainActivity_ main, FindHomeFragment home, int index) {
        android.view.View themes = row(main, home, com.welrirex.teltavia.find.view.FindHome3ThemesView.class);
        // Index 0, 1 and 2 map to itemView1, itemView2 and itemView3. Any other index throws
        // ArrayIndexOutOfBoundsException.
        int[] tiles = {com.welrirex.teltavia.R.id.itemView1, com.welrirex.teltavia.R.id.itemView2, com.welrirex.teltavia.R.id.itemView3};
        return themes.findViewById(tiles[index]);
    }

    /** The hot topics screen lists the topics the server runs. */
    @Test
    public void hotTopicsListServersTopics() throws Exception {
        MainActivity_ main = startApp();
        // the community home's theme tile "热门话题"
        themeTile(main, home(main), 2).performClick();
        com.welrirex.teltavia.chat.UserSteps.pass();
        HotTopicFragment hot = com.welrirex.teltavia.chat.UserSteps.top(main, HotTopicFragment.class);
        List<String> shown = new ArrayList<>();
        for (HotTopicFragment.ItemAdapter row : hot.hotTopicArrayAdapter.getAllList()) {
            // Rows without a hotTopicInfo carry no topic and are left out of the comparison.
            if (row.hotTopicInfo != null) {
                shown.add(row.hotTopicInfo.title);
            }
        }
        java.util.Map<String, String> params = new java.util.HashMap<>();
        // topic.getList is called with no parameters, and only its "unexpired" array counts as
        // running. The screen may list more topics than that, since only containment is checked.
        com.google.gson.JsonObject data = server.call("topic.getList", params).getAsJsonObject("data");
        List<String> running = new ArrayList<>();
        for (com.google.gson.JsonElement t : data.getAsJsonArray("unexpired")) {
            running.add(t.getAsJsonObject().get("title").getAsString());
        }
        assertFalse(running.isEmpty());
        assertTrue(shown + " / " + running, shown.containsAll(running));
        // a topic opens its page, whose bar shows its title
        layout(main);
        // This takes the first HotTopicItemView in depth-first order. Its tv_title text is what
        // the opened topic page's bar must show.
        android.view.View row = CommunityMoreJobsTest.views(hot.getView(), com.welrirex.teltavia.find.view.HotTopicItemView.class).get(0);
        clickView(row.findViewById(com.welrirex.teltavia.R.id.llImage));
        com.welrirex.teltavia.faxian.TopicDetailFragment topic = shown(main, com.welrirex.teltavia.faxian.TopicDetailFragment.class);
        layout(main);
        android.widget.TextView title = topic.getView().findViewById(com.welrirex.teltavia.R.id.actionBarView).findViewById(com.welrirex.teltavia.R.id.tvTitle);
        assertTrue(title.getWidth() > 0);
        assertEquals(text(row, com.welrirex.teltavia.R.id.tv_title), title.getText().toString());
    }

    /** "My collection" on the community home asks for a login, then opens my profile with my name from the server. */
    @Test
    public void myProfileAfterLogin() throws Exception {
        MainActivity_ main = startApp();
        FindHomeFragment home = home(main);
        home.getView().findViewById(com.welrirex.teltavia.R.id.llMyCollection).performClick();
        com.welrirex.teltavia.chat.UserSteps.pass();
        String mobile = "13900001810";
        com.welrirex.teltavia.chat.UserSteps.smsLogin(main, mobile);
        com.welrirex.teltavia.faxian.MyProfileFragment profile =
                com.welrirex.teltavia.chat.UserSteps.top(main, com.welrirex.teltavia.faxian.MyProfileFragment.class);
        // If the login flow did not carry on to the profile, a second tap on the same entry opens
        // it now that the user is logged in.
        if (profile == null) {
            home.getView().findViewById(com.welrirex.teltavia.R.id.llMyCollection).performClick();
            com.welrirex.teltavia.chat.UserSteps.pass();
            profile = com.welrirex.teltavia.chat.UserSteps.top(main, com.welrirex.teltavia.faxian.MyProfileFragment.class);
        }
        org.junit.Assert.assertNotNull(profile);
        Store.User user = server.store().userByMobile(mobile);
        assertEquals(user.username, com.welrirex.teltavia.chat.UserSteps.text(profile, com.welrirex.teltavia.R.id.tvName));
        // the bar's title (my name) has room
        layout(main);
        android.widget.TextView title = profile.getView().findViewById(com.welrirex.teltavia.R.id.actionBarView).findViewById(com.welrirex.teltavia.R.id.tvTitle);
        assertTrue(title.getWidth() > 0);
        assertEquals(user.username, title.getText().toString());
    }

    /** Chosen articles page on at the bottom of the feed; a short last page ends paging, nothing shows twice. */
    @Test
    public void chosenArticlesPageOnOnce() throws Exception {
        // With 35 chosen articles, the first load shows 20. Scrolling to the bottom loads the
        // remaining 15. That page is short, so a second scroll to the bottom must leave the count
        // at 35 with nothing appended again.
        List<Store.Article> added = addChosen(35);
        try {
            MainActivity_ main = startApp();
            FindHomeFragment home = home(main);
            assertEquals(20, chosenTitles(home).size());
            CommunityMoreJobsTest.toBottom(main, home.mRecyclerView);
            assertEquals(35, chosenTitles(home).size());
            CommunityMoreJobsTest.toBottom(main, home.mRecyclerView);
            assertEquals(35, chosenTitles(home).size());
        } finally {
            // Marking the added articles deleted runs even when an assertion fails. chosenCount
            // and the other checks skip deleted articles, so later tests see the seeded chosen
            // set.
            for (Store.Article a : added) {
                a.deleted = true;
            }
        }
    }

    /** Adds chosen articles up to the count; the caller marks them deleted again. */
    static List<Store.Article> addChosen(int count) {
        List<Store.Article> added = new ArrayList<>();
        // The first stored article in iteration order is the template. Each new article takes its
        // uid and a deep copy of its seed, so edits to the copy leave the template's JSON
        // untouched.
        Store.Article first = server.store().articles.values().iterator().next();
        // This only tops up to the count. For example, with 3 chosen articles already stored, i
        // runs from 3 to 34 and adds 32 articles titled "chosen 3" to "chosen 34". If the store
        // already holds at least the count, nothing is added and the list is empty.
        for (int i = chosenCount(); i < count; i++) {
            Store.Article a = new Store.Article();
            a.id = server.store().nextId("");
            a.uid = first.uid;
            a.seed = first.seed.deepCopy();
            a.seed.addProperty("id", a.id);
            a.seed.addProperty("title", "chosen " + i);
            a.seed.addProperty("selection", true);
            server.store().articles.put(a.id, a);
            added.add(a);
        }
        return added;
    }

    /**
     * Counts non-deleted articles whose seed has selection set to true. A seed without the
     * property does not count.
     */
    static int chosenCount() {
        int chosen = 0;
        for (Store.Article a : server.store().articles.values()) {
            if (!a.deleted && a.seed.has("selection") && a.seed.get("selection").getAsBoolean()) {
                chosen++;
            }
        }
        return chosen;
    }

    /** A page of chosen articles keeps the hot topics section whole. */
    @Test
    public void hotTopicsStayWhenChosenPageLoads() throws Exception {
        // Builds a banner set of group type discoverTopics with three content items. It is stored
        // in bannerSets under its group id and appended to the find seed's main_banners, so the
        // home builds rows from it.
        com.google.gson.JsonObject topics = com.google.gson.JsonParser.parseString("{\"group_id\":\"find_topics\","
                + "\"group_type\":\"discoverTopics\",\"content\":[{\"title\":\"话题\"},{\"title\":\"t1\"},{\"title\":\"t2\"}]}").getAsJsonObject();
        com.google.gson.JsonArray sets = server.store().seed.getAsJsonObject("find").getAsJsonArray("main_banners");
        server.store().bannerSets.put("find_topics", topics);
        sets.add("find_topics");
        List<Store.Article> added = addChosen(35);
        try {
            MainActivity_ main = startApp();
            FindHomeFragment home = home(main);
            // Two rows of view type 3 must be present before paging and after it, so loading a
            // chosen page must neither drop nor duplicate them.
            assertEquals(2, rowsOfType(home, 3));
            CommunityMoreJobsTest.toBottom(main, home.mRecyclerView);
            assertEquals(35, chosenTitles(home).size());
            assertEquals(2, rowsOfType(home, 3));
        } finally {
            // Removing the last entry of main_banners undoes the append above, as long as nothing
            // else was appended in between.
            sets.remove(sets.size() - 1);
            server.store().bannerSets.remove("find_topics");
            for (Store.Article a : added) {
                a.deleted = true;
            }
        }
    }

    /**
     * Counts every adapter row of the given view type, whether or not it is laid out.
     */
    static int rowsOfType(FindHomeFragment home, int type) {
        int n = 0;
        for (FindHomeInfo.ItemDataAdapter row : ((MySimpleRecyclerAdapter<FindHomeInfo.ItemDataAdapter>) home.mRecyclerView.getAdapter()).getAllList()) {
            n += row.getViewType() == type ? 1 : 0;
        }
        return n;
    }

    /** After the chosen list ran out, a pull to refresh lets it page on again. */
    @Test
    public void chosenArticlesPageOnAfterRefresh() throws Exception {
        List<Store.Article> added = addChosen(35);
        try {
            MainActivity_ main = startApp();
            FindHomeFragment home = home(main);
            CommunityMoreJobsTest.toBottom(main, home.mRecyclerView);
            assertEquals(35, chosenTitles(home).size());
            // Ten upward scrolls of one list height each bring the list back toward its top, where
            // a pull-down starts.
            for (int i = 0; i < 10; i++) {
                layout(main);
                home.mRecyclerView.scrollBy(0, -home.mRecyclerView.getHeight());
                pass();
            }
            // a finger pulls the list down from mid-screen and lets go
            long t = android.os.SystemClock.uptimeMillis();
            // A synthetic gesture at x 100: press at y 700, a small move to 760, a long move to
            // 1500 and release at 1500. Each event is 100 ms after the last on the uptime clock,
            // which gives an 800-pixel pull in all.
            for (int[] step : new int[][] {{android.view.MotionEvent.ACTION_DOWN, 700}, {android.view.MotionEvent.ACTION_MOVE, 760},
                    {android.view.MotionEvent.ACTION_MOVE, 1500}, {android.view.MotionEvent.ACTION_UP, 1500}}) {
                t += 100;
                home.swipeRefreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
            }
            // The refresh must bring the list back to the first page of 20. Reaching 35 again by
            // scrolling shows that paging, which had ended, was switched back on.
            runUntil(() -> chosenTitles(home).size() == 20);
            assertEquals(20, chosenTitles(home).size());
            CommunityMoreJobsTest.toBottom(main, home.mRecyclerView);
            assertEquals(35, chosenTitles(home).size());
        } finally {
            for (Store.Article a : added) {
                a.deleted = true;
            }
        }
    }
}
