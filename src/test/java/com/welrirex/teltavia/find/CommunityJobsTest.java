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

/** Jobs of the community tab (C1). */
public class CommunityJobsTest extends AppTestBase {

    /** The titles of the chosen articles the feed shows, in order. */
    static List<String> chosenTitles(FindHomeFragment home) {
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
        for (androidx.fragment.app.Fragment f : tab(main, 2).getChildFragmentManager().getFragments()) {
            if (f instanceof FindHomeFragment) {
                return (FindHomeFragment) f;
            }
        }
        throw new AssertionError("no community home");
    }

    /** C1: the community tab shows the server's chosen articles, each one an article it keeps. */
    @Test
    public void communityHomeShowsServersArticles() throws Exception {
        MainActivity_ main = startApp();
        FindHomeFragment home = home(main);
        List<String> shown = chosenTitles(home);
        assertFalse(shown.isEmpty());
        List<String> kept = new ArrayList<>();
        for (Store.Article a : server.store().articles.values()) {
            if (!a.deleted) {
                kept.add(a.seed.get("title").getAsString());
            }
        }
        assertTrue(kept + " / " + shown, kept.containsAll(shown));
        screenshot(main, "c1-community");
    }

    /** C14: the hot topics screen lists the topics the server runs. */
    @Test
    public void hotTopicsListServersTopics() throws Exception {
        MainActivity_ main = startApp();
        com.welrirex.teltavia.RouteTo.hotTopic(home(main));
        com.welrirex.teltavia.chat.UserSteps.pass();
        HotTopicFragment hot = com.welrirex.teltavia.chat.UserSteps.top(main, HotTopicFragment.class);
        List<String> shown = new ArrayList<>();
        for (HotTopicFragment.ItemAdapter row : hot.hotTopicArrayAdapter.getAllList()) {
            if (row.hotTopicInfo != null) {
                shown.add(row.hotTopicInfo.title);
            }
        }
        java.util.Map<String, String> params = new java.util.HashMap<>();
        com.google.gson.JsonObject data = server.call("topic.getList", params).getAsJsonObject("data");
        List<String> running = new ArrayList<>();
        for (com.google.gson.JsonElement t : data.getAsJsonArray("unexpired")) {
            running.add(t.getAsJsonObject().get("title").getAsString());
        }
        assertFalse(running.isEmpty());
        assertTrue(shown + " / " + running, shown.containsAll(running));
    }

    /** C10: "my collection" on the community home asks for a login, then opens my profile with my name from the server. */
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
        if (profile == null) {
            home.getView().findViewById(com.welrirex.teltavia.R.id.llMyCollection).performClick();
            com.welrirex.teltavia.chat.UserSteps.pass();
            profile = com.welrirex.teltavia.chat.UserSteps.top(main, com.welrirex.teltavia.faxian.MyProfileFragment.class);
        }
        org.junit.Assert.assertNotNull(profile);
        Store.User user = server.store().userByMobile(mobile);
        assertEquals(user.username, com.welrirex.teltavia.chat.UserSteps.text(profile, com.welrirex.teltavia.R.id.tvName));
    }
}
