package com.welrirex.teltavia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.ShellTestBase;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.HtmlTextView;
import com.welrirex.teltavia.faxian.TopicDetailFragment;
import com.welrirex.teltavia.find.FindHomeFragment;
import com.welrirex.teltavia.find.view.ArticleItemView;
import com.welrirex.teltavia.more.VipPlusHomeFragment;

import org.junit.Test;

import java.util.List;

/** A topic's newest posts with likes and the find tab's host. */
public class TopicJobsTest extends ShellTestBase {

    /** A topic's "最新" list shows the server's posts of the topic; a member's like counts on the server's post. */
    @Test
    public void topicNewestPostsAndLike() throws Exception {
        MainActivity_ main = start();
        login(main);
        // a topic banner (type 4) opens the topic as RouteTo.bannerSwitcher does
        RouteTo.topicDetail((FragmentBase) main.getTabHostCurTagFragment(), 801);
        run();
        TopicDetailFragment topic = top(main, TopicDetailFragment.class);
        assertNotNull("topic not opened", topic);
        EatTryCommentListFragment2 newest = shown(main, EatTryCommentListFragment2.class);
        waitFor("posts", () -> !all(newest.getView(), ArticleItemView.class).isEmpty());
        assertTrue(called(0, "topic.getNewArticle", "200"));

        List<ArticleItemView> posts = all(newest.getView(), ArticleItemView.class);
        ArticleItemView post = posts.get(0);
        TextView likes = post.findViewById(R.id.tvFavourite);
        int before = Integer.parseInt(likes.getText().toString().trim());
        int from = logSize();
        // a finger pushes the list up: the topic's header folds away above it
        pushUp(newest.mRecyclerView);
        assertTrue("the post is cut off", wholly(scrollToSeen(newest.mRecyclerView, () -> post)));
        clickView(post.findViewById(R.id.llAction));
        waitFor("user.likeArticle", () -> called(from, "user.likeArticle", "200"));
        run();
        assertEquals(before + 1, Integer.parseInt(likes.getText().toString().trim()));
    }

    /** A post with a 2:3 portrait cover (1000x1500) shows it half again as tall as a square cover in the topic's newest list. */
    @Test
    public void topicPostCoverKeepsItsShape() throws Exception {
        com.google.gson.JsonObject cover = server().store().articles.get("503").seed;
        cover.addProperty("cover_photo_width", "1000");
        cover.addProperty("cover_photo_height", "1500");
        try {
            MainActivity_ main = start();
            RouteTo.topicDetail((FragmentBase) main.getTabHostCurTagFragment(), 801);
            run();
            EatTryCommentListFragment2 newest = shown(main, EatTryCommentListFragment2.class);
            waitFor("posts", () -> !all(newest.getView(), ArticleItemView.class).isEmpty());
            layout(main);
            // 501's 750x500 cover is shown square (the list's widest shape), 503's as 2:3
            java.util.Map<Integer, Integer> heights = new java.util.HashMap<>();
            for (ArticleItemView post : all(newest.getView(), ArticleItemView.class)) {
                heights.put(post.get().getId(), post.findViewById(R.id.ivOfficialImage).getHeight());
            }
            assertEquals(heights.get(501) * 1.5, heights.get(503), 1);
        } finally {
            cover.addProperty("cover_photo_width", "750");
            cover.addProperty("cover_photo_height", "1000");
        }
    }

    /** A topic's page shows the server's description of the topic. */
    @Test
    public void topicShowsItsDescription() throws Exception {
        MainActivity_ main = start();
        RouteTo.topicDetail((FragmentBase) main.getTabHostCurTagFragment(), 801);
        run();
        TopicDetailFragment topic = top(main, TopicDetailFragment.class);
        assertNotNull("topic not opened", topic);
        waitFor("topic.getDetail", () -> called(0, "topic.getDetail", "200"));
        run();
        String pages = "";
        for (HtmlTextView web : all(topic.getView(), HtmlTextView.class)) {
            String url = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
            java.io.File file = url != null && url.startsWith("file://") ? new java.io.File(url.substring("file://".length())) : null;
            pages += file != null && file.isFile() ? new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8") : url;
        }
        assertTrue(pages, pages.contains("拍下你最爱的水果，和大家分享它的味道。"));
    }

    /** The find tab hosts the find home (the server's config turns no member page on). */
    @Test
    public void findTabHostsFindHome() throws Exception {
        MainActivity_ main = start();
        int from = logSize();
        tab(main, 2);
        assertNotNull(top(main, VipPlusHomeFragment.class));
        assertFalse("1".equals(main.getMyPref().support_luxiaotian().get()));
        FindHomeFragment find = top(main, FindHomeFragment.class);
        assertNotNull("find home not shown", find);
        waitFor("find home data", () -> called(from, "home.index", "200"));
    }
}
