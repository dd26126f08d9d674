package com.welrirex.teltavia.messagecenter;

import static com.welrirex.teltavia.chat.UserSteps.pass;
import static com.welrirex.teltavia.chat.UserSteps.tab;
import static com.welrirex.teltavia.chat.UserSteps.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.OrdersTestBase;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.chat.UserSteps;
import com.welrirex.teltavia.messagecenter.model.MessageCenterInfo;
import com.welrirex.teltavia.my.LogisticsDetailsMapFragment;
import com.welrirex.teltavia.order.OrderRecycleFragment;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;

/** Jobs of the message centre; orders made through the server's own services. */
public class MessageJobsTest extends OrdersTestBase {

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

    /** Taps the centre's row of that title; returns the message list it opens. */
    static CommonMsgListFragment open(MainActivity_ main, MessageMainFragment centre, String title) {
        MessageCenterInfo info = row(centre, title);
        assertNotNull(title, info);
        ListView list = centre.getView().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == info) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        pass();
        return shown(main, CommonMsgListFragment.class);
    }

    /** Taps the message's row in the list. */
    static void tapMessage(CommonMsgListFragment messages, int position) {
        MessageMoreJobsTest.rowView(messages.messagePromtionadapter, position, messages.listView.getRefreshableView())
                .findViewById(R.id.rlbig).performClick();
        pass();
    }

    /**
     * A new user's message centre lists the server's message types, with the welcome notice
     * unread under 系统公告. Opening it lists the notice and marks it read on the server; back
     * in the centre the type is no longer unread. An order the member pays posts a trade message
     * that opens the order; once it goes out, a logistics message opens its delivery.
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
        screenshot(main, "notices");

        messages.back();
        pass();
        assertFalse(row(centre, "系统公告").hasMessage());

        // An order the member paid from the balance on another device; its first slot then starts.
        user.money = new java.math.BigDecimal("100.00");
        String orderName = order(main.getMyPref().connectId().get(), true, 1003, 1);
        serverTimePasses(java.time.Duration.ofDays(4));
        CommonMsgListFragment trade = open(main, centre, "交易物流");
        assertTrue("a trade message", trade.messagePromtionadapter.getCount() > 0);
        assertEquals("订单支付成功", trade.messagePromtionadapter.getItem(0).getTitle());
        tapMessage(trade, 0);
        OrderRecycleFragment detail = shown(main, OrderRecycleFragment.class);
        assertEquals(orderName, detail.getArguments().getString("orderNo"));
        detail.back();
        pass();
        trade.back();
        pass();
        CommonMsgListFragment logistics = open(main, centre, "物流助手");
        assertTrue("a logistics message", logistics.messagePromtionadapter.getCount() > 0);
        assertEquals("订单已发货", logistics.messagePromtionadapter.getItem(0).getTitle());
        screenshot(main, "logistics");
        tapMessage(logistics, 0);
        LogisticsDetailsMapFragment delivery = shown(main, LogisticsDetailsMapFragment.class);
        assertEquals(orderName, delivery.getArguments().getString("orderNo"));
    }
}
