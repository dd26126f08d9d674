/*
 * Drives the message lists beyond the centre: promotions, replies to my comments, shop replies to
 * my reviews, and answers to my questions. Most tests first open the centre through
 * MessageJobsTest.openCentre, which logs a member in by SMS. They then make the messages appear by
 * calling the server's services directly with ok(), using the member's own session or one from
 * otherMember(). Rows are built with rowView and clicked, and each test asserts which screen comes
 * on top and with which arguments or texts. The server's store is shared state: tests read users,
 * asks and messages from it to find ids.
 */
package com.welrirex.teltavia.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welrirex.teltavia.AppTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.ask.AskAnswerFragment;
import com.welrirex.teltavia.chat.UserSteps;
import com.welrirex.teltavia.faxian.ArticleFragment;
import com.welrirex.teltavia.faxian.MyProfileFragment;
import com.welrirex.teltavia.messagecenter.model.MessageCommentAndSupportInfo;
import com.welrirex.teltavia.messagecenter.model.MessagePromotionInfo;
import com.welrirex.teltavia.more.ImageFragment;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/** Jobs of the message lists beside the centre. */
public class MessageMoreJobsTest extends AppTestBase {

    /** Calls the service on the server as another client would; it must succeed. */
    public static JsonObject ok(String service, String... kv) {
        Map<String, String> params = new LinkedHashMap<>();
        // Reads the varargs as key/value pairs, so ("a","1","b","2") becomes {a=1, b=2}; the
        // LinkedHashMap keeps them in the order given, and an odd count fails on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        JsonObject r = server.call(service, params);
        // The whole response goes into the failure message, so a refused call shows the server's
        // reason instead of only the code.
        assertEquals(service + ": " + r, 200, r.get("code").getAsInt());
        return r;
    }

    /** A session of the seed account 13800000001 on another device (password abc123). */
    static String otherMember() throws Exception {
        // The password is sent as the hex MD5 of its UTF-8 bytes; "%032x" pads to 32 digits,
        // because BigInteger drops leading zero nibbles (a digest starting 0x0a would otherwise
        // print as "a...").
        String md5 = String.format("%032x", new java.math.BigInteger(1,
                java.security.MessageDigest.getInstance("MD5").digest("abc123".getBytes("UTF-8"))));
        JsonObject data = ok("user.signin", "mobile", "13800000001", "password", md5).getAsJsonObject("data");
        return data.get("connect_id").getAsString();
    }

    /** The row view the list's adapter builds for the item, with the screen's listeners. */
    static View rowView(android.widget.ListAdapter adapter, int position, ListView list) {
        // A null convertView makes the adapter build a fresh row; the row is not attached to the
        // list, so a click on it reaches the row's own listeners directly.
        return adapter.getView(position, null, list);
    }

    /** The promotions list shows the server's promotions; an ended one opens nothing, a running one opens its page. */
    @Test
    public void promotionsOpenTheirPage() throws Exception {
        MainActivity_ main = startApp();
        // openCentre logs the member in, and the promotions route starts from the centre it
        // returns.
        RouteTo.messagePromotion(MessageJobsTest.openCentre(main, "13900001848"));
        pass();
        PromotionFragment promotions = top(main, PromotionFragment.class);
        ListView list = promotions.listView.getRefreshableView();
        // Two promotions are expected: index 0 is running, and index 1 is over, with is_over equal
        // to 1.
        assertEquals(2, promotions.messagePromtionadapter.getCount());
        MessagePromotionInfo running = promotions.messagePromtionadapter.getItem(0);
        assertEquals("春季水果节", running.getTitle());
        assertEquals(1, promotions.messagePromtionadapter.getItem(1).getIs_over());

        // Tapping the ended row first checks that it opens no page; only then does the running
        // row's tap prove a page opens.
        rowView(promotions.messagePromtionadapter, 1, list).findViewById(R.id.rlbig).performClick();
        pass();
        assertNull(top(main, ImageFragment.class));
        rowView(promotions.messagePromtionadapter, 0, list).findViewById(R.id.rlbig).performClick();
        pass();
        ImageFragment page = shown(main, ImageFragment.class);
        assertTrue(page.getArguments().getString("imageUrl"), page.getArguments().getString("imageUrl").endsWith("/h5/promotion"));
    }

    /** Another member answers my comment; "comments and likes" on my profile lists it and opens the article. */
    @Test
    public void commentsAndLikesListAReplyAndOpenTheArticle() throws Exception {
        MainActivity_ main = startApp();
        // While logged out, this tap leads to the SMS login; the same tap is repeated after login
        // to reach the profile.
        tab(main, 2).getView().findViewById(R.id.llMyCollection).performClick();
        pass();
        UserSteps.smsLogin(main, "13900001849");
        tab(main, 2).getView().findViewById(R.id.llMyCollection).performClick();
        pass();
        MyProfileFragment profile = shown(main, MyProfileFragment.class);
        String mine = main.getMyPref().connectId().get();
        // My comment's id comes from the publish response; passing it as comment_id on the other
        // member's publish makes that post a reply to it.
        String commentId = ok("article_comment.publish", "connect_id", mine, "article_id", "503", "content", "在哪里买的")
                .getAsJsonObject("data").get("id").getAsString();
        ok("article_comment.publish", "connect_id", otherMember(), "article_id", "503", "content", "商品链接在文末",
                "comment_id", commentId);

        // The profile's right-hand action opens the comments-and-likes list, where the reply is
        // expected as the first item.
        tap(profile, R.id.llRight);
        CommentAndSupportFragment messages = shown(main, CommentAndSupportFragment.class);
        MessageCommentAndSupportInfo reply = messages.messageCommentAndSupportInfoAdapter.getItem(0);
        assertEquals("果园老友回复了你的评论", reply.getTitle());
        assertEquals("商品链接在文末", reply.getContent());
        // with a message listed, the empty-list tip is not shown
        assertFalse(texts(messages.getView()), texts(messages.getView()).contains("暂时没有消息哦"));
        rowView(messages.messageCommentAndSupportInfoAdapter, 0, messages.listView.getRefreshableView())
                .findViewById(R.id.rl_big).performClick();
        pass();
        ArticleFragment article = shown(main, ArticleFragment.class);
    }

    /**
     * The shop's reply to my review comes as an account notice; opening it shows my review and
     * the reply the server keeps.
     */
    @Test
    public void replyToMyReviewFromAccountNotices() throws Exception {
        MainActivity_ main = startApp();
        MessageMainFragment centre = MessageJobsTest.openCentre(main, "13800000001");
        ListView types = centre.getView().findViewById(R.id.listView);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            // The row is matched by object identity with the item that row() returns for the
            // title, and then clicked at that position.
            if (types.getAdapter().getItem(i) == MessageJobsTest.row(centre, "账户通知")) {
                types.performItemClick(types.getChildAt(i), i, i);
            }
        }
        pass();
        CommonMsgListFragment account = top(main, CommonMsgListFragment.class);
        // found stays -1 when no notice has that title, which the assertion catches; with several
        // matches the last one is kept.
        int found = -1;
        for (int i = 0; i < account.messagePromtionadapter.getCount(); i++) {
            if ("评价回复".equals(account.messagePromtionadapter.getItem(i).getTitle())) {
                found = i;
            }
        }
        assertTrue(found >= 0);
        rowView(account.messagePromtionadapter, found, account.listView.getRefreshableView())
                .findViewById(R.id.rlbig).performClick();
        pass();
        CommentReplyFragment reply = shown(main, CommentReplyFragment.class);
        assertEquals("感谢您的支持，欢迎再次光临！", text(reply, R.id.tvContent));
        assertEquals("2024-05-04 09:30:00", text(reply, R.id.tvTime));
        screenshot(main, "comment-reply");

        // Someone else's review id is refused by the server, which the screen shows.
        RouteTo.commentReply(reply, "no-such-review");
        pass();
        android.app.Dialog refused = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertNotNull(textView(refused.getWindow().getDecorView(), "评价不存在"));
    }

    /** An answer to my question comes as a Q&A message; the row opens the question. */
    @Test
    public void qaMessagesOpenTheQuestion() throws Exception {
        MainActivity_ main = startApp();
        String mobile = "13900001851";
        MessageMainFragment centre = MessageJobsTest.openCentre(main, mobile);
        Store.User me = server.store().userByMobile(mobile);
        ok("ask.newAsk", "connect_id", main.getMyPref().connectId().get(), "product_id", "1001", "subject", "苹果甜吗？");
        // The newAsk response is not read; the ask's id is taken from the store by the member's
        // uid, and the loop keeps the last match.
        String askId = null;
        for (Store.Ask a : server.store().asks.values()) {
            if (a.uid.equals(me.id)) {
                askId = a.id;
            }
        }
        ok("ask.newAnswer", "connect_id", otherMember(), "ask_id", askId, "content", "很甜很脆");

        RouteTo.askAnswerMsgList(centre);
        pass();
        AskAnswerMsgListFragment messages = top(main, AskAnswerMsgListFragment.class);
        RecyclerView list = messages.recyclerView;
        // The RecyclerView has no child rows until it is measured and laid out; an exact 1080x1920
        // pass gives getChildAt(0) a row to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The list's adapter holds item adapters, so item 0 is cast to reach the message info it
        // wraps.
        AskAnswerMsgListFragment.ItemAdapter first = (AskAnswerMsgListFragment.ItemAdapter)
                ((com.welrirex.teltavia.common.MySimpleRecyclerAdapter<?>) list.getAdapter()).getItem(0);
        assertEquals("您的问题有了新回答", first.getInfo().getTitle());
        assertEquals(askId, first.getInfo().getAsk_id());
        list.getChildAt(0).performClick();
        pass();
        AskAnswerFragment question = shown(main, AskAnswerFragment.class);
        assertEquals(askId, question.getArguments().getString("askId"));
    }
}
