/*
 * End-to-end tests of the product question-and-answer screens, run through the app against the
 * stub server's Store: each test starts the app, logs in a mobile number through the ask list,
 * acts on the screens and then checks both what they show and what the Store holds. The helpers
 * chain together: openAskList leaves a logged-in user on the ask list, write fills and sends the
 * EditTextFragment that a screen's btnOk opens, askOf reads the Store, and questions and
 * answersShown read the adapters. Other members' questions and answers are made through the API
 * with MessageMoreJobsTest.ok after a password sign-in. Each test uses a different mobile number,
 * so askOf finds that test's own user's question.
 */
package com.welrirex.teltavia.ask;

import static com.welrirex.teltavia.chat.UserSteps.pass;
import static com.welrirex.teltavia.chat.UserSteps.tap;
import static com.welrirex.teltavia.chat.UserSteps.toast;
import static com.welrirex.teltavia.chat.UserSteps.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.welrirex.teltavia.AppTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.chat.UserSteps;
import com.welrirex.teltavia.messagecenter.MessageMoreJobsTest;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Jobs of product Q&A. */
public class AskJobsTest extends AppTestBase {
    /**
     * Kept as a string for the routes and API parameters; tests parse it to compare with the
     * Store's numeric productId.
     */
    static final String PRODUCT = "1001";

    /** Product detail's "ask everyone" opens the list; asking needs a login first. */
    static AskEveryoneListFragment openAskList(MainActivity_ main, String mobile) {
        // The route starts from the current tab's fragment; the two empty strings are passed as
        // they stand.
        RouteTo.askEveryoneList((FragmentBase) main.getTabHostCurTagFragment(), "", "", PRODUCT);
        pass();
        AskEveryoneListFragment list = top(main, AskEveryoneListFragment.class);
        // btnOk is tapped while still logged out, so the SMS login follows it; the list fragment
        // found before the login is the one returned.
        tap(list, R.id.btnOk);
        UserSteps.smsLogin(main, mobile);
        return list;
    }

    /** Types the text into the editor the button opens and sends it. */
    static void write(MainActivity_ main, FragmentBase screen, String text) {
        tap(screen, R.id.btnOk);
        // The editor is looked up after the tap, so this works for any screen whose btnOk opens an
        // EditTextFragment, here both the ask list and the answer screen.
        EditTextFragment editor = shown(main, EditTextFragment.class);
        // The text is set on the EditText in one go rather than typed key by key.
        editor.getView().<EditText>findViewById(R.id.editText).setText(text);
        // The editor's own btnOk sends; whether the editor then closes is up to the app's checks,
        // as shortQuestionIsRefused shows.
        tap(editor, R.id.btnOk);
    }

    /**
     * Reads subjects from the adapter's whole list rather than the laid-out children, so rows off
     * screen count too; rows whose ask bean is null are skipped, and index 0 is the adapter's
     * first question.
     */
    static List<String> questions(AskEveryoneListFragment list) {
        androidx.recyclerview.widget.RecyclerView view = list.getView().findViewById(R.id.recyclerView);
        @SuppressWarnings("unchecked")
        MySimpleRecyclerAdapter<AskEveryoneListFragment.ItemAdapter> adapter =
                (MySimpleRecyclerAdapter<AskEveryoneListFragment.ItemAdapter>) view.getAdapter();
        List<String> out = new ArrayList<>();
        for (AskEveryoneListFragment.ItemAdapter row : adapter.getAllList()) {
            if (row.getAskBean() != null) {
                out.add(row.getAskBean().getSubject());
            }
        }
        return out;
    }

    /**
     * Scans every ask in the Store and returns the first whose uid matches, in the map's iteration
     * order; null means the user has no question there, which the refusal test relies on.
     */
    static Store.Ask askOf(String uid) {
        for (Store.Ask a : server.store().asks.values()) {
            if (a.uid.equals(uid)) {
                return a;
            }
        }
        return null;
    }

    /** After logging in, a question on the product is kept by the server and heads the list. */
    @Test
    public void askAQuestionOnAProduct() throws Exception {
        MainActivity_ main = startApp();
        String mobile = "13900001852";
        AskEveryoneListFragment list = openAskList(main, mobile);
        // Looked up after the login, which is what gives the mobile number a user in the Store.
        Store.User user = server.store().userByMobile(mobile);

        write(main, list, "这个橙子甜不甜？");
        Store.Ask ask = askOf(user.id);
        assertNotNull(ask);
        assertEquals("这个橙子甜不甜？", ask.content);
        // The Store keeps productId as an int, hence the parse of PRODUCT.
        assertEquals(Integer.parseInt(PRODUCT), ask.productId);
        assertTrue(toast().startsWith("提问成功"));
        // A null top EditTextFragment means the editor closed after a send the app accepted.
        assertNull(top(main, EditTextFragment.class));
        assertEquals("这个橙子甜不甜？", questions(list).get(0));
    }

    /** A question under four characters is refused on the phone: the editor stays, nothing is sent. */
    @Test
    public void shortQuestionIsRefused() throws Exception {
        MainActivity_ main = startApp();
        String mobile = "13900001853";
        AskEveryoneListFragment list = openAskList(main, mobile);

        // The text is three characters counting the space, one short of the four the test's
        // description names.
        write(main, list, "甜 吗");
        assertNull(askOf(server.store().userByMobile(mobile).id));
        assertEquals(main.getString(R.string.ask_input_tip), toast());
        // The editor still on show is the other half of the refusal, beside the empty Store and
        // the tip toast.
        assertNotNull(top(main, EditTextFragment.class));
    }

    /**
     * A buyer of the product is invited to another member's question; he opens it from "my Q&A"
     * (invited to me), answers it and likes the answer: the server keeps both.
     */
    @Test
    public void answerAndLike() throws Exception {
        MainActivity_ main = startApp();
        String mobile = "13900001854";
        openAskList(main, mobile);
        Store.User user = server.store().userByMobile(mobile);
        // Records a done order of PRODUCT for this user, so he is a buyer of it as the test's
        // description needs.
        com.welrirex.teltavia.category.CategoryJobsTest.order(server.store(), user.id, Integer.parseInt(PRODUCT),
                server.store().now());
        // The sign-in takes the password as an MD5 in hex; signum 1 keeps the BigInteger positive
        // and %032x pads back the leading zeros it drops, so the digest is always 32 digits.
        String md5 = String.format("%032x", new java.math.BigInteger(1,
                java.security.MessageDigest.getInstance("MD5").digest("abc123".getBytes("UTF-8"))));
        // The second member's connect_id comes from the sign-in answer's data object and is passed
        // to the next API call.
        String other = MessageMoreJobsTest.ok("user.signin", "mobile", "13800000001", "password", md5)
                .getAsJsonObject("data").get("connect_id").getAsString();
        MessageMoreJobsTest.ok("ask.newAsk", "connect_id", other, "product_id", PRODUCT, "subject", "冷藏能放几天？");
        // The question is found by the other member's user id, since he asked it.
        Store.Ask ask = askOf(server.store().userByMobile("13800000001").id);

        clickText(main.getWindow().getDecorView(), "我的问答");
        MyAskTabFragment tabs = shown(main, MyAskTabFragment.class);
        MyInvitedListFragment invited = shown(main, MyInvitedListFragment.class);
        // Laid out so the RecyclerView has child views to search.
        layout(main);
        androidx.recyclerview.widget.RecyclerView asked = invited.getView().findViewById(R.id.recyclerView);
        com.welrirex.teltavia.ask.view.AskInvitedItemView question = null;
        // The loop keeps the last AskInvitedItemView among the laid-out children; null means none
        // was on screen.
        for (int i = 0; i < asked.getChildCount(); i++) {
            if (asked.getChildAt(i) instanceof com.welrirex.teltavia.ask.view.AskInvitedItemView) {
                question = (com.welrirex.teltavia.ask.view.AskInvitedItemView) asked.getChildAt(i);
            }
        }
        // On failure the message lists every text on the tabs screen.
        assertNotNull(texts(tabs.getView()), question);
        clickView(question);
        AskAnswerFragment answers = shown(main, AskAnswerFragment.class);
        // The answer screen must be opened for this very question, checked through its askId
        // argument.
        assertEquals(ask.id, answers.getArguments().getString("askId"));
        write(main, answers, "放冰箱能放一周左右");
        // Exactly one answer is stored, so the send was not repeated.
        assertEquals(1, ask.answers.size());
        assertEquals("放冰箱能放一周左右", ask.answers.get(0).content);
        assertEquals(user.id, ask.answers.get(0).uid);

        androidx.recyclerview.widget.RecyclerView rows = answers.getView().findViewById(R.id.recyclerView);
        // The list is measured and laid out by hand at 1080 by 1920 so the new answer's row exists
        // as a child before it is searched for.
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        com.welrirex.teltavia.ask.view.AnswerUserItemView answerRow = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof com.welrirex.teltavia.ask.view.AnswerUserItemView) {
                answerRow = (com.welrirex.teltavia.ask.view.AnswerUserItemView) rows.getChildAt(i);
            }
        }
        assertNotNull(answerRow);
        // the user taps the answer's "有用" (its like count), which sits in the like button
        clickText(answerRow, "有用");
        pass();
        // Likes are kept as user ids on the answer, so the liker's id must be among them.
        assertTrue(ask.answers.get(0).likes.contains(user.id));
        screenshot(main, "answer");
    }

    /** A like after the second page of answers loads the answers again from the first page, each once. */
    @Test
    public void likeAfterTheSecondPageShowsEachAnswerOnce() throws Exception {
        MainActivity_ main = startApp();
        String mobile = "13900001856";
        // This user asks through the screens; the answers below come from another member.
        write(main, openAskList(main, mobile), "能放几天不坏？");
        Store.Ask ask = askOf(server.store().userByMobile(mobile).id);
        // Same MD5 of the password as in answerAndLike.
        String md5 = String.format("%032x", new java.math.BigInteger(1,
                java.security.MessageDigest.getInstance("MD5").digest("abc123".getBytes("UTF-8"))));
        String other = MessageMoreJobsTest.ok("user.signin", "mobile", "13800000001", "password", md5)
                .getAsJsonObject("data").get("connect_id").getAsString();
        // Twenty-five answers, numbered 1 to 25 in their content, so every answer's text differs
        // and a duplicate shows as the same string twice.
        for (int i = 1; i <= 25; i++) {
            MessageMoreJobsTest.ok("ask.newAnswer", "connect_id", other, "ask_id", ask.id, "content", "第" + i + "个回答");
        }
        // The answer screen is opened straight by the question's id, not from a list.
        RouteTo.askAnswer((FragmentBase) main.getTabHostCurTagFragment(), "", "", PRODUCT, ask.id);
        pass();
        AskAnswerFragment answers = shown(main, AskAnswerFragment.class);
        androidx.recyclerview.widget.RecyclerView rows = answers.getView().findViewById(R.id.recyclerView);
        layout(main);
        // Scrolls to the last row and pushes up as a user asking for more would; the check then
        // needs over 10 answers in the adapter.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        layout(main);
        pushUp(rows);
        assertTrue(answersShown(rows).toString(), answersShown(rows).size() > 10);

        layout(main);
        // The last laid-out answer row is the one liked.
        com.welrirex.teltavia.ask.view.AnswerUserItemView answerRow = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof com.welrirex.teltavia.ask.view.AnswerUserItemView) {
                answerRow = (com.welrirex.teltavia.ask.view.AnswerUserItemView) rows.getChildAt(i);
            }
        }
        clickText(answerRow, "有用");
        pass();
        List<String> shown = answersShown(rows);
        // A set as large as the list means no content appears twice; since all 25 contents differ,
        // a reload that left earlier pages in place would fail here.
        assertEquals(shown.toString(), new java.util.HashSet<>(shown).size(), shown.size());
    }

    /**
     * Like questions, reads the adapter's whole list, casts each row to the answer screen's item
     * type and skips rows with no answer bean.
     */
    static List<String> answersShown(androidx.recyclerview.widget.RecyclerView rows) {
        List<String> out = new ArrayList<>();
        for (Object row : ((MySimpleRecyclerAdapter<?>) rows.getAdapter()).getAllList()) {
            if (((AskAnswerFragment.ItemAdapter) row).getAnswerBean() != null) {
                out.add(((AskAnswerFragment.ItemAdapter) row).getAnswerBean().getContent());
            }
        }
        return out;
    }

    /** My asked questions list the one I asked; deleting it (after confirming) removes it on the server. */
    @Test
    public void myQuestionsListAndDelete() throws Exception {
        MainActivity_ main = startApp();
        String mobile = "13900001855";
        AskEveryoneListFragment list = openAskList(main, mobile);
        write(main, list, "能送到郊区吗？");
        Store.Ask ask = askOf(server.store().userByMobile(mobile).id);
        assertNotNull(ask);

        // Opens my Q&A tabs from the ask list the user is on.
        RouteTo.myAskTab(list);
        pass();
        MyAskTabFragment tabs = shown(main, MyAskTabFragment.class);
        // Switches to the second page before searching the child fragments for the asked list.
        tabs.getViewPager().setCurrentItem(1);
        pass();
        MyAskedListFragment asked = null;
        for (androidx.fragment.app.Fragment f : tabs.getChildFragmentManager().getFragments()) {
            // An instance of MyAnsweredListFragment is passed over even when it also passes the
            // first instanceof test.
            if (f instanceof MyAskedListFragment && !(f instanceof MyAnsweredListFragment)) {
                asked = (MyAskedListFragment) f;
            }
        }
        assertNotNull(asked);
        androidx.recyclerview.widget.RecyclerView rows = asked.getView().findViewById(R.id.recyclerView);
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        com.welrirex.teltavia.ask.view.MyAskedItemView row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof com.welrirex.teltavia.ask.view.MyAskedItemView) {
                row = (com.welrirex.teltavia.ask.view.MyAskedItemView) rows.getChildAt(i);
            }
        }
        // On failure the message gives the adapter's row count beside the laid-out child count.
        assertNotNull(rows.getAdapter().getItemCount() + " rows, " + rows.getChildCount() + " shown", row);
        clickView(row.findViewById(R.id.ivMore));
        // Robolectric's shadow of the application hands back the latest popup window, here the
        // more menu ivMore opened.
        android.widget.PopupWindow more = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        clickView(more.getContentView().findViewById(R.id.llDelete));
        pass();
        // Cast to the AppCompat dialog to reach its positive button; the message itself is read
        // through UserSteps.alert.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("确定要删除该提问吗？", UserSteps.alert());
        clickView(confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        pass();
        // The Store's asks map no longer holds the question's id once the delete is confirmed.
        assertNull(server.store().asks.get(ask.id));
    }
}
