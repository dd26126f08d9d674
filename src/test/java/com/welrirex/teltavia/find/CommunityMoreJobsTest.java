/*
 * Robolectric tests cover community features beyond the home feed: search, publishing a post with
 * a gallery photo, deleting one's own article, paging of my posts across a lost network, the
 * following and fans lists, subscribing to subjects and the reward rules page. Most tests log in
 * with login(main), seed the stub server's store directly, drive the views and then check the
 * store or answers from server.call. views walks a view tree depth first, and CommunityJobsTest
 * reuses it along with toBottom, which pages a RecyclerView toward its end. windows reaches every
 * window root through reflection, for popups that sit outside a fragment's views. called scans the
 * server's request log from a remembered line onward.
 */
package com.welrirex.teltavia.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welrirex.teltavia.AppTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.faxian.ArticleFragment;
import com.welrirex.teltavia.faxian.MyProfileFragment;
import com.welrirex.teltavia.faxian.RewardFragment;
import com.welrirex.teltavia.faxian.SubjectItemView;
import com.welrirex.teltavia.faxian.SubjectListFragment;
import com.welrirex.teltavia.find.view.TopicTagItemView;
import com.welrirex.teltavia.find.model.Article;
import com.welrirex.teltavia.find.model.FindHomeInfo;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** More jobs of the community: search, publish, delete, people lists, subjects, reward rules. */
public class CommunityMoreJobsTest extends AppTestBase {

    /** Every view of the class under the root. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        // The walk is depth first and pre-order, and the root itself is included. A match nested
        // inside another match is returned as well, and results follow tree order.
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(views(g.getChildAt(i), type));
            }
        }
        return out;
    }

    /** The server answered the service with 200 after the given log line. */
    static boolean called(int from, String service) {
        // from is the log size taken before the action, so only lines after it are searched. A
        // request counts only when it was answered with 200. A from larger than the log makes
        // subList throw.
        List<String> lines = server.store().logLines();
        return String.join("\n", lines.subList(from, lines.size())).contains(" " + service + " -> 200");
    }

    /** The logged-in member's community profile, opened from "my collection" on the community home. */
    static MyProfileFragment myProfile(MainActivity_ main) {
        // The callers first select tab 2 and log in; this helper only taps the home's collection
        // entry and waits for the profile.
        clickView(CommunityJobsTest.home(main).getView().findViewById(R.id.llMyCollection));
        MyProfileFragment profile = shown(main, MyProfileFragment.class);
        return profile;
    }

    /** A keyword finds the articles the server matches; an empty one only asks for a keyword. */
    @Test
    public void searchArticles() throws Exception {
        MainActivity_ main = startApp();
        FindHomeFragment home = CommunityJobsTest.home(main);
        // The keyword is the first two characters of the first chosen title, so that title needs
        // at least two characters.
        String keyword = CommunityJobsTest.chosenTitles(home).get(0).substring(0, 2);
        clickView(home.llSearch);
        FindSearchFragment search = shown(main, FindSearchFragment.class);
        // The log size is saved before the empty search, so called() sees only requests made after
        // it.
        int calls = server.store().logLines().size();
        tap(search, R.id.searchBtn);
        assertEquals("请输入关键字", toast());
        assertFalse(called(calls, "article.search"));

        search.searchView.setQuery(keyword, false);
        tap(search, R.id.searchBtn);
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        List<String> found = new ArrayList<>();
        // The server's own answer for the keyword is the expected list. assertEquals on the lists
        // also checks that the order matches.
        for (JsonElement a : server.call("article.search", params).getAsJsonArray("data")) {
            found.add(a.getAsJsonObject().get("title").getAsString());
        }
        @SuppressWarnings("unchecked")
        MySimpleRecyclerAdapter<Article> shown = (MySimpleRecyclerAdapter<Article>) search.refreshListView.getAdapter();
        List<String> titles = new ArrayList<>();
        for (Article a : shown.getAllList()) {
            titles.add(a.getTitle());
        }
        assertFalse(found.isEmpty());
        assertEquals(found, titles);
    }

    /**
     * A post takes a photo from the gallery, text and a topic; it is refused without text and
     * kept by the server once sent.
     */
    @Test
    public void publishAPost() throws Exception {
        MainActivity_ main = startApp();
        String mobile = login(main);
        tab(main, 2);
        // Grants storage read and write on the shadow application. It then writes an 80×60 red PNG
        // into the cache folder, whose path the fake gallery result returns below.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(main.getCacheDir(), "dish.png");
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 40));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the server lets a member post: the edit button shows
        View edit = CommunityJobsTest.home(main).mFabEdit;
        assertTrue(edit.isShown());
        clickView(edit);
        FindCommentFragment editor = shown(main, FindCommentFragment.class);
        // tvChoose in the latest dialog starts a picker for a result. The test takes that intent
        // and answers RESULT_OK with a "select_result" list holding only the photo's path.
        click(latestDialog(), R.id.tvChoose);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        picked.putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(photo.getPath())));
        shadowOf(main).receiveResult(picker, android.app.Activity.RESULT_OK, picked);
        // Waits until the editor's rlWhole becomes visible, which is when the picked photo has
        // been taken in.
        runUntil(() -> editor.rlWhole.getVisibility() == View.VISIBLE);
        // The article count is saved before sending, and the send refused for lack of text must
        // leave it unchanged.
        int articles = server.store().articles.size();

        clickView(editor.llRight);
        assertEquals("请编辑评论", toast());
        assertEquals(articles, server.store().articles.size());

        editor.getView().<EditText>findViewById(R.id.etDescrption).setText("今天的番茄炖得很软");
        tap(editor, R.id.llTopicTag);
        SelectTopicTagDialogFragment topics = shown(main, SelectTopicTagDialogFragment.class);
        layout(main);
        // Taps the first TopicTagItemView in the dialog. The editor's selectedTopicInfo then
        // supplies both the expected tvTopic text and the expected topic_id.
        TopicTagItemView first = views(topics.getView(), TopicTagItemView.class).get(0);
        clickView(first);
        String topicTitle = editor.selectedTopicInfo.getTitle();
        assertEquals(topicTitle, text(editor, R.id.tvTopic));
        clickView(editor.llRight);
        assertEquals("发布成功", toast());

        Store.User user = server.store().userByMobile(mobile);
        // Finds the user's article by uid. If the user has several, the last one in iteration
        // order is checked.
        Store.Article mine = null;
        for (Store.Article a : server.store().articles.values()) {
            if (a.uid.equals(user.id)) {
                mine = a;
            }
        }
        assertNotNull(mine);
        assertEquals("今天的番茄炖得很软", mine.seed.get("content").getAsString());
        assertEquals(String.valueOf(editor.selectedTopicInfo.getId()), mine.seed.get("topic_id").getAsString());
        assertEquals(1, mine.seed.getAsJsonArray("photos").size());
    }

    /** The root views of the windows on show (the activity's, dialogs', popups'). */
    @SuppressWarnings("unchecked")
    static List<View> windows() throws Exception {
        // Reads mViews from the platform's hidden WindowManagerGlobal instance through reflection.
        // A copy is returned, so windows that open or close later do not change the list a caller
        // walks.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(instance));
    }

    /** The author of an article deletes it from its "more" menu; the server drops it and the page closes. */
    @Test
    public void deleteMyArticle() throws Exception {
        MainActivity_ main = startApp();
        String mobile = login(main);
        Store.User user = server.store().userByMobile(mobile);
        // The article is built in the store by hand from a deep copy of the first stored seed,
        // with a new id and the user's id set both on the object and in the seed.
        Store.Article mine = new Store.Article();
        mine.id = server.store().nextId("");
        mine.uid = user.id;
        mine.seed = server.store().articles.values().iterator().next().seed.deepCopy();
        mine.seed.addProperty("id", mine.id);
        mine.seed.addProperty("uid", user.id);
        server.store().articles.put(mine.id, mine);

        RouteTo.article((com.welrirex.teltavia.common.FragmentBase) tab(main, 2), Integer.parseInt(mine.id));
        pass();
        ArticleFragment page = shown(main, ArticleFragment.class);
        tap(page, R.id.llRight);
        View delete = null;
        // The "more" menu is not inside the fragment's views, so every window root is searched.
        // Only a shown llDelete counts, and the last one found wins.
        for (View w : windows()) {
            if (w.findViewById(R.id.llDelete) != null && w.findViewById(R.id.llDelete).isShown()) {
                delete = w.findViewById(R.id.llDelete);
            }
        }
        assertNotNull(delete);
        clickView(delete);
        assertEquals("确定要删除这个动态吗？", dialogMessage());
        answerDialog(true);
        pass();
        assertTrue(mine.deleted);
        assertFalse(page.isAdded());
    }

    /** My posts page on as I scroll; a page that failed without a network is asked for again once it is back. */
    @Test
    public void myPostsPageOnAfterAFailedPage() throws Exception {
        MainActivity_ main = startApp();
        String mobile = login(main);
        Store.User user = server.store().userByMobile(mobile);
        JsonObject seed = server.store().articles.values().iterator().next().seed;
        // The user gets 12 articles. Waiting for at least 10 and then asserting exactly 10 shows
        // that the first page stops at ten.
        for (int i = 0; i < 12; i++) {
            Store.Article mine = new Store.Article();
            mine.id = server.store().nextId("");
            mine.uid = user.id;
            mine.seed = seed.deepCopy();
            mine.seed.addProperty("id", mine.id);
            mine.seed.addProperty("uid", user.id);
            server.store().articles.put(mine.id, mine);
        }
        tab(main, 2);
        MyProfileFragment profile = myProfile(main);
        FindArticleListFragment posts = null;
        for (androidx.fragment.app.Fragment f : profile.getChildFragmentManager().getFragments()) {
            if (f instanceof FindArticleListFragment && ((FindArticleListFragment) f).type == FindArticleListFragment.Type.MyArticle) {
                posts = (FindArticleListFragment) f;
            }
        }
        androidx.recyclerview.widget.RecyclerView list = posts.mRecyclerView;
        runUntil(() -> list.getAdapter().getItemCount() >= 10);
        assertEquals(10, list.getAdapter().getItemCount());

        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, scrolling to the bottom must not grow the list. The saved
        // network info is restored afterward.
        shadowOf(cm).setActiveNetworkInfo(null);
        toBottom(main, list);
        assertEquals(10, list.getAdapter().getItemCount());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The list is already at its end, so it first steps back a quarter of a screen, which lets
        // the next scroll reach the end again. The page that failed is then asked for again,
        // bringing the list to 12.
        list.scrollBy(0, -list.getHeight() / 4);
        toBottom(main, list);
        runUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** Scrolls the list to its end as a finger does, a screen at a time. */
    static void toBottom(MainActivity_ main, androidx.recyclerview.widget.RecyclerView list) {
        // Scrolls at most ten list heights. Each step lays out first so getHeight is current, and
        // then runs queued work so that page loads can happen. A list longer than ten screens is
        // not fully reached.
        for (int i = 0; i < 10; i++) {
            layout(main);
            list.scrollBy(0, list.getHeight());
            pass();
        }
    }

    /** My following and fans lists show the people the server keeps for me. */
    @Test
    public void followingAndFans() throws Exception {
        MainActivity_ main = startApp();
        String mobile = login(main);
        Store.User user = server.store().userByMobile(mobile);
        // The first two keys of snsUsers become the followed user and the fan, so at least two are
        // needed. follows maps a follower's id to the ids they follow, so these two lines make the
        // user follow one of them and be followed by the other.
        List<String> people = new ArrayList<>(server.store().snsUsers.keySet());
        String followed = people.get(0);
        String fan = people.get(1);
        server.store().follows.computeIfAbsent(user.id, k -> new java.util.LinkedHashSet<>()).add(followed);
        server.store().follows.computeIfAbsent(fan, k -> new java.util.LinkedHashSet<>()).add(user.id);
        tab(main, 2);
        MyProfileFragment profile = myProfile(main);
        // my profile counts the one I follow and the one following me
        View counts = profile.getView().findViewById(R.id.userProfileTitleView);
        // The counts arrive after the profile loads, so the test waits for the fans count before
        // reading both counts.
        runUntil(() -> "1".equals(text(counts, R.id.tvFunsNum)));
        assertEquals("1", text(counts, R.id.tvAttentNum));
        assertEquals("1", text(counts, R.id.tvFunsNum));

        // The tap goes to the parent of the count text, not the text itself.
        clickView((View) counts.findViewById(R.id.tvAttentNum).getParent());
        FocusFindFansFragment following = shown(main, FocusFindFansFragment.class);
        layout(main);
        String shown = texts(following.getView());
        assertTrue(shown, shown.contains(server.store().snsUsers.get(followed).get("username").getAsString()));
        assertFalse(shown, shown.contains(server.store().snsUsers.get(fan).get("username").getAsString()));
        // a list with someone in it shows no empty-list tips
        assertFalse(shown, shown.contains("人外有人，天外有天"));
        // the one I follow: the row's follow button says so
        assertNotNull(shown, textView(following.getView(), "已关注"));
        following.back();
        pass();

        clickView((View) counts.findViewById(R.id.tvFunsNum).getParent());
        FocusFindFansFragment fans = top(main, FocusFindFansFragment.class);
        // The fans list is the FocusFindFansFragment whose getMytype is 2.
        assertEquals(2, fans.getMytype());
        layout(main);
        shown = texts(fans.getView());
        assertTrue(shown, shown.contains(server.store().snsUsers.get(fan).get("username").getAsString()));
        // the fan, whom I don't follow: the row's follow button reads so, and a tap on it follows
        org.junit.Assert.assertNull(shown, textView(fans.getView(), "已关注"));
        clickText(fans.getView(), "关注");
        assertTrue(server.store().follows.get(user.id).contains(fan));
        layout(main);
        assertNotNull(texts(fans.getView()), textView(fans.getView(), "已关注"));
    }

    /**
     * The find tab's banner of the subject list (type 5) opens the chosen subjects, the server's;
     * subscribing asks a visitor to log in, then the server counts it and the row shows it.
     */
    @Test
    public void subjectsAndSubscribe() throws Exception {
        MainActivity_ main = startApp();
        FindHomeFragment home = CommunityJobsTest.home(main);
        layout(main);
        View rotation = views(home.mRecyclerView, com.welrirex.teltavia.find.view.FindHomeTopRotationView.class).get(0);
        int index = -1;
        for (FindHomeInfo.ItemDataAdapter r : ((MySimpleRecyclerAdapter<FindHomeInfo.ItemDataAdapter>) home.mRecyclerView.getAdapter()).getAllList()) {
            // The loop condition skips rows that are not of view type 1. If several banners have
            // type 5, the last one wins.
            for (int i = 0; r.getViewType() == 1 && i < r.getBannerSet().getContent().size(); i++) {
                if (r.getBannerSet().getContent().get(i).getType() == 5) {
                    index = i;
                }
            }
        }
        assertTrue("no find banner opens the subject list", index >= 0);
        // swipes the rotation to that banner and taps the page on show
        androidx.viewpager.widget.ViewPager pager = rotation.findViewById(R.id.viewPager);
        pager.setCurrentItem(index, false);
        layout(main);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on show is found as in CommunityJobsTest: it is the child whose left edge
            // equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        clickView(page);
        SubjectListFragment list = shown(main, SubjectListFragment.class);
        layout(main);
        // The first subject from subject.getList, called with no parameters, gives the title to
        // look for and the subscribe count before the change.
        JsonObject subject = server.call("subject.getList", new HashMap<>()).getAsJsonArray("data").get(0).getAsJsonObject();
        assertTrue(texts(list.getView()), texts(list.getView()).contains(subject.get("title").getAsString()));
        int before = subject.get("subscribeCount").getAsInt();
        // the row's name stands beside its picture
        View name = views(list.getView(), SubjectItemView.class).get(0).findViewById(R.id.tvName);
        assertTrue(name.getWidth() > 0);
        assertEquals(subject.get("title").getAsString(), ((android.widget.TextView) name).getText().toString());

        // The tap as a visitor leads to a login with a new mobile number. Two passes then let the
        // queued work after the login run.
        clickText(views(list.getView(), SubjectItemView.class).get(0), "关注");
        smsCodeLogin(main, newMobile());
        pass();
        pass();
        Map<String, String> params = new HashMap<>();
        params.put("id", subject.get("id").getAsString());
        // The server's count must rise by one, and the row must show the new count. For example, 7
        // before means the row contains "8 人关注".
        assertEquals(before + 1, server.call("subject.getDetail", params).getAsJsonObject("data").get("subscribeCount").getAsInt());
        layout(main);
        SubjectItemView row = views(list.getView(), SubjectItemView.class).get(0);
        assertNotNull(texts(row), textView(row, "已关注"));
        assertTrue(texts(row), texts(row).contains((before + 1) + " 人关注"));
    }

    /** The reward rules page shows the server's rule text to a member. */
    @Test
    public void rewardRules() throws Exception {
        MainActivity_ main = startApp();
        login(main);
        tab(main, 2);
        MyProfileFragment profile = myProfile(main);
        // The log size is taken before opening the page, so called() checks only the request made
        // for the rules.
        int from = server.store().logLines().size();
        // the profile header's reward listener opens it so
        RouteTo.findReward(profile);
        pass();
        RewardFragment rules = shown(main, RewardFragment.class);
        // the page writes the server's rule text into a page under the device's app folder and shows it
        android.webkit.WebView web = rules.getView().findViewById(R.id.htmlTextView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull(url);
        // The loaded URL must be a local file whose name ends in _tmp.html, not a server address.
        assertTrue(url, url.startsWith("file://") && url.endsWith("_tmp.html"));
        assertTrue(called(from, "rule.getRuleContent"));
    }
}
