package com.welrirex.teltavia.faxian;

import static com.welrirex.teltavia.chat.UserSteps.pass;
import static com.welrirex.teltavia.chat.UserSteps.tap;
import static com.welrirex.teltavia.chat.UserSteps.text;
import static com.welrirex.teltavia.chat.UserSteps.toast;
import static com.welrirex.teltavia.chat.UserSteps.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.welrirex.teltavia.AppTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.chat.UserSteps;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;

/** Jobs of an article. */
public class ArticleJobsTest extends AppTestBase {

    /** The first article of the seed that is still there. */
    static Store.Article anArticle() {
        for (Store.Article a : server.store().articles.values()) {
            if (!a.deleted) {
                return a;
            }
        }
        throw new AssertionError("no article");
    }

    /** Opens the article as a user does: a tap on its card in the community feed. */
    static ArticleFragment open(MainActivity_ main, Store.Article article) {
        FragmentBase find = (FragmentBase) UserSteps.tab(main, 2);
        layout(main);
        // A card shows an official article's title, another one's content; the list scrolls to it.
        String card = article.seed.get(article.seed.get("official").getAsBoolean() ? "title" : "content").getAsString();
        scrollToSeen(find.getView().findViewById(R.id.recyclerView), () -> textView(find.getView(), card));
        clickText(find.getView(), card);
        ArticleFragment page = shown(main, ArticleFragment.class);
        return page;
    }

    /**
     * Reading an article counts a view on the server and shows its counts and the products it
     * names, whose "+" puts one in the cart; like and favourite, after the login they ask
     * for, are kept by the server and counted on screen.
     */
    @Test
    public void readLikeAndFavourite() throws Exception {
        MainActivity_ main = startApp();
        // Names a product of the warehouse that serves everywhere (this device is not located).
        Store.Article article = server.store().articles.get("503");
        int views = article.views;
        ArticleFragment page = open(main, article);
        assertEquals(views + 1, article.views);
        // the article's title heads its page
        android.widget.TextView title = scrollToSeen((android.widget.TextView) page.articleUserItemView.findViewById(R.id.tvTitle));
        assertTrue(title.getWidth() > 0);
        assertEquals(article.seed.get("title").getAsString(), title.getText().toString());
        assertEquals(String.valueOf(article.views), text(page, R.id.tvSee));
        int likes = article.likes.size();

        tap(page, R.id.llFavourite);
        String mobile = "13900001805";
        UserSteps.smsLogin(main, mobile);
        Store.User user = server.store().userByMobile(mobile);
        assertTrue(article.likes.contains(user.id));
        assertEquals(String.valueOf(likes + 1), text(page, R.id.tvFavourite));

        tap(page, R.id.llCollect);
        assertTrue(article.favourites.contains(user.id));
        assertEquals(String.valueOf(article.favourites.size()), text(page, R.id.tvCollect));

        layout(main);
        String product = article.seed.getAsJsonArray("products").get(0).getAsString();
        String shown = texts(page.topicProductView);
        assertTrue(shown, shown.contains("它们可以在这里买到")
                && shown.contains(server.store().product(product).get("name").getAsString()));
        clickView(page.topicProductView.findViewById(R.id.ivAdd));
        assertEquals("成功加入购物车", toast());
        assertEquals(product, String.valueOf(server.store().cart("u:" + user.id).get(0).productId));
        screenshot(main, "article");
    }

    /** A comment is kept by the server and shows in the list; an empty one is refused. */
    @Test
    public void commentOnArticle() throws Exception {
        MainActivity_ main = startApp();
        Store.Article article = anArticle();
        ArticleFragment page = open(main, article);
        // the comment box shows only once the user asks to comment
        assertFalse(page.getView().findViewById(R.id.etComment).isShown());
        tap(page, R.id.llComment);
        UserSteps.smsLogin(main, "13900001806");
        int comments = article.comments.size();

        page.getView().<EditText>findViewById(R.id.etComment).setText("   ");
        tap(page, R.id.tvCommit);
        assertEquals("请输入评论", toast());
        assertEquals(comments, article.comments.size());

        page.getView().<EditText>findViewById(R.id.etComment).setText("看起来很好吃");
        tap(page, R.id.tvCommit);
        assertEquals(comments + 1, article.comments.size());
        assertEquals("看起来很好吃", article.comments.get(article.comments.size() - 1).content);
        assertEquals(String.valueOf(article.comments.size()), text(page, R.id.tvComment));
    }

    /** A visitor's comment button asks for a login, which reloads the page: its header, footer and comments show once. */
    @Test
    public void loginFromTheCommentButtonReloadsThePageOnce() throws Exception {
        MainActivity_ main = startApp();
        Store.Article article = anArticle();
        ArticleFragment page = open(main, article);
        pass();
        tap(page, R.id.tvCommit2);
        UserSteps.smsLogin(main, "13900001817");
        pass();
        android.widget.ListView list = page.pullToRefreshListView.getRefreshableView();
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(1, list.getFooterViewsCount());
        assertEquals(article.comments.size(), list.getAdapter().getCount() - 2);
    }

    /** The server's share count of the article (what article.getDetail answers). */
    static int sharesOf(Store.Article article) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("id", article.id);
        com.google.gson.JsonObject detail = server.call("article.getDetail", params).getAsJsonObject("data");
        return detail.get("shareNum").getAsInt();
    }

    /**
     * Sharing an article hands its link to Android's share sheet (the share stand-in); once
     * handed over by a logged-in user, the server counts the share and the page shows the new
     * count. A visitor's share is only thanked, not counted.
     */
    @Test
    public void shareArticle() throws Exception {
        MainActivity_ main = startApp();
        Store.Article article = anArticle();
        ArticleFragment page = open(main, article);
        int shares = sharesOf(article);
        com.umeng.socialize.ShareAction.answer(com.umeng.socialize.ShareAction.Answer.RESULT);
        tap(page, R.id.llRight);
        assertEquals("分享成功", toast());
        assertEquals(shares, sharesOf(article));
        org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();

        tap(page, R.id.llComment);
        UserSteps.smsLogin(main, "13900001807");
        tap(page, R.id.llRight);
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull(chooser);
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(android.content.Intent.EXTRA_TEXT),
                send.getStringExtra(android.content.Intent.EXTRA_TEXT).contains(article.seed.get("title").getAsString()));
        assertEquals(shares + 1, sharesOf(article));
        assertEquals(String.valueOf(shares + 1), text(page, R.id.tvShare));
    }

    /** The subscriber count of a subject, as subject.getDetail answers it. */
    static int subscribersOf(String subjectId) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("id", subjectId);
        return server.call("subject.getDetail", params).getAsJsonObject("data").get("subscribeCount").getAsInt();
    }

    /**
     * Following a subject from its page asks a visitor to log in (the server refuses); after
     * the login the follow is kept by the server and the page shows it followed.
     */
    @Test
    public void followASubject() throws Exception {
        MainActivity_ main = startApp();
        FragmentBase find = (FragmentBase) UserSteps.tab(main, 2);
        RouteTo.subjectDetail(find, 601);
        pass();
        SubjectDetailFragment subject = shown(main, SubjectDetailFragment.class);
        int followers = subscribersOf("601");
        // The follow label lies on the follow button, so a tap on the label follows.
        layout(main);
        View button = subject.subjectItemView.getRlOnFoucs();
        View label = subject.subjectItemView.findViewById(R.id.tvOnFocus);
        int[] at = new int[2];
        int[] labelAt = new int[2];
        button.getLocationInWindow(at);
        label.getLocationInWindow(labelAt);
        assertTrue(labelAt[1] >= at[1] && labelAt[1] + label.getHeight() <= at[1] + button.getHeight());
        // the subject's name stands beside its picture
        android.widget.TextView name = subject.subjectItemView.findViewById(R.id.tvName);
        assertTrue(name.getWidth() > 0);
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("id", "601");
        assertEquals(server.call("subject.getDetail", params).getAsJsonObject("data").get("title").getAsString(), name.getText().toString());

        clickView(subject.subjectItemView.getRlOnFoucs());
        pass();
        assertEquals(followers, subscribersOf("601"));
        UserSteps.smsLogin(main, "13900001816");
        clickView(subject.subjectItemView.getRlOnFoucs());
        pass();
        assertEquals(followers + 1, subscribersOf("601"));
        assertEquals(android.view.View.VISIBLE, subject.subjectItemView.findViewById(R.id.tvHasfocus).getVisibility());
    }

    /**
     * Another user's profile shows the number of articles the server keeps for them;
     * following them asks a visitor to log in, then the follow is kept by the server.
     */
    @Test
    public void anotherUsersProfileAndFollow() throws Exception {
        MainActivity_ main = startApp();
        String author = anArticle().uid;
        int articles = 0;
        for (Store.Article a : server.store().articles.values()) {
            if (!a.deleted && a.uid.equals(author)) {
                articles++;
            }
        }
        FragmentBase find = (FragmentBase) UserSteps.tab(main, 2);
        RouteTo.userProfile(find, Integer.parseInt(author));
        pass();
        UserProfileFragment2 profile = shown(main, UserProfileFragment2.class);
        assertTrue(text(profile, R.id.tvUserGrassTitle), text(profile, R.id.tvUserGrassTitle).endsWith(articles + "篇"));

        // The follow button reads what it does; a tap on it follows.
        View follow = profile.userProfileTitleView.getRlOnFoucs();
        layout(main);
        assertEquals("关注\n", texts(follow));
        clickView(follow);
        pass();
        String mobile = "13900001809";
        UserSteps.smsLogin(main, mobile);
        layout(main);
        clickView(follow);
        pass();
        Store.User user = server.store().userByMobile(mobile);
        assertTrue(server.store().follows.get(user.id).contains(author));
        layout(main);
        assertEquals("已关注\n", texts(follow));
        // the author's articles lie under the header: a finger pushes it away and sees a whole card
        com.welrirex.teltavia.find.FindArticleListFragment list = shown(main, com.welrirex.teltavia.find.FindArticleListFragment.class);
        android.view.ViewGroup cards = list.getView().findViewById(R.id.recyclerView);
        pushUp(cards);
        assertTrue("the article card is cut off", wholly(scrollToSeen(cards, () -> cards.getChildAt(0))));
    }

    /**
     * A topic page shows the server's topic; "join" asks a visitor to log in and then opens
     * the post editor with that topic chosen.
     */
    @Test
    public void topicPageAndJoinAfterLogin() throws Exception {
        MainActivity_ main = startApp();
        FragmentBase find = (FragmentBase) UserSteps.tab(main, 2);
        RouteTo.topicDetail(find, 801);
        pass();
        TopicDetailFragment topic = shown(main, TopicDetailFragment.class);
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("id", "801");
        String title = server.call("topic.getDetail", params).getAsJsonObject("data").get("title").getAsString();
        assertEquals(title, ((android.widget.TextView) topic.actionBarView.findViewById(R.id.tvTitle)).getText().toString());
        // the bar's title and the header's name have room
        layout(main);
        assertTrue(topic.actionBarView.findViewById(R.id.tvTitle).getWidth() > 0);
        assertTrue(topic.topicItemView.findViewById(R.id.tvTag).getWidth() > 0);

        tap(topic, R.id.btnOk);
        UserSteps.smsLogin(main, "13900001813");
        com.welrirex.teltavia.find.FindCommentFragment editor = shown(main, com.welrirex.teltavia.find.FindCommentFragment.class);
        assertEquals(title, text(editor, R.id.tvTopic));
    }
}
