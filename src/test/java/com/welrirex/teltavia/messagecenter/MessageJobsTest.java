package com.welrirex.teltavia.messagecenter;

import static com.welrirex.teltavia.chat.UserSteps.pass;
import static com.welrirex.teltavia.chat.UserSteps.tab;
import static com.welrirex.teltavia.chat.UserSteps.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.welrirex.teltavia.AppTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.chat.UserSteps;
import com.welrirex.teltavia.messagecenter.model.MessageCenterInfo;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;

/** Jobs of the message centre (U46, U47). */
public class MessageJobsTest extends AppTestBase {

    /** From the community tab's message icon: the login, then the message centre. */
    static MessageMainFragment openCentre(MainActivity_ main, String mobile) {
        androidx.fragment.app.Fragment find = tab(main, 2);
        find.getView().findViewById(R.id.rlMessage).performClick();
        pass();
        UserSteps.smsLogin(main, mobile);
        MessageMainFragment centre = shown(main, MessageMainFragment.class);
        return centre;
    }

    static MessageCenterInfo row(MessageMainFragment centre, String title) {
        ListView list = centre.getView().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MessageCenterInfo info = (MessageCenterInfo) list.getAdapter().getItem(i);
            if (title.equals(info.getTitle())) {
                return info;
            }
        }
        return null;
    }

    /**
     * U46: a new user's message centre lists the server's message types, with the welcome notice
     * unread under 系统公告. U47: opening it lists the notice and marks it read on the server; back
     * in the centre the type is no longer unread.
     */
    @Test
    public void centreListsTypesAndOpeningATypeReadsIt() throws Exception {
        MainActivity_ main = startApp();
        String mobile = "13900001846";
        MessageMainFragment centre = openCentre(main, mobile);
        Store.User user = server.store().userByMobile(mobile);

        MessageCenterInfo notices = row(centre, "系统公告");
        assertNotNull(notices);
        assertTrue(notices.getText().contains("欢迎加入"));
        assertTrue(notices.hasMessage());
        assertNotNull(row(centre, "交易物流"));

        ListView list = centre.getView().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == notices) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        pass();
        CommonMsgListFragment messages = shown(main, CommonMsgListFragment.class);
        ListView shown = ((com.handmark.pulltorefresh.library.PullToRefreshListView) messages.getView()
                .findViewById(R.id.listView)).getRefreshableView();
        assertTrue(shown.getAdapter().getCount() > 0);
        boolean unread = false;
        for (Store.Message m : server.store().messages.values()) {
            unread |= m.uid.equals(user.id) && "6".equals(m.type) && !m.read;
        }
        assertFalse(unread);
        screenshot(main, "u47-notices");

        messages.back();
        pass();
        assertFalse(row(centre, "系统公告").hasMessage());
    }
}
