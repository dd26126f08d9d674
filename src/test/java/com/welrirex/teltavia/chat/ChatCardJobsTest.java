package com.welrirex.teltavia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.welrirex.teltavia.AppTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.OrdersTestBase;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.order.MyOrderListFragment;
import com.welrirex.teltavia.service.models.NewOrder;
import com.welrirex.teltavia.stubserver.ChatSocketServer;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Before;
import org.junit.Test;

/** Order and product cards sent to customer service, against the chat socket stand-in. */
public class ChatCardJobsTest extends AppTestBase {

    @Before
    public void freshChatProcess() throws Exception {
        new ChatJobsTest().freshChatProcess();
    }

    /**
     * "My orders" in the chat lists the user's orders; sending one puts its card in the chat,
     * the server gets the order number and the agent answers with that order's state. A product
     * page's customer-service button opens the chat with the product's card, which the agent
     * answers with the product's price and stock.
     */
    @Test
    public void sendOrderAndProductCards() throws Exception {
        MainActivity_ main = startApp();
        String mobile = "13900001853";
        ChatFragment chat = ChatJobsTest.openChat(main, mobile);
        Store.User user = server.store().userByMobile(mobile);
        String orderName = OrdersTestBase.order(main.getMyPref().connectId().get(), false, 1001, 1);
        pass();

        tap(chat, R.id.chatFriend_sendmessage_btn); // "+" opens the panel with the order button
        tap(chat, R.id.my_order);
        MyOrderListFragment orders = shown(main, MyOrderListFragment.class);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) orders.getView()
                .findViewById(R.id.listView)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof NewOrder.OrderItemList && orderName.equals(((NewOrder.OrderItemList) item).getOrder_name())) {
                adapter.getView(i, null, list).findViewById(R.id.sendOrderNo).performClick();
            }
        }
        pass();

        assertEquals(chat, top(main, ChatFragment.class));
        ChatSocketServer.Chat record = ChatSocketServer.shared().chat(user.id);
        ChatSocketServer.Line sent = record.lines.get(record.lines.size() - 2);
        assertEquals("order", sent.msgType);
        assertEquals("订单编号:" + orderName, sent.msg);
        boolean card = false;
        for (ChatMsgAdapter row : ChatJobsTest.rows(chat)) {
            card |= row.getViewType() == 23 && row.getMsg().contains(orderName);
        }
        assertTrue(card);
        assertTrue(ChatJobsTest.shownTexts(chat).toString(),
                ChatJobsTest.anyContains(ChatJobsTest.shownTexts(chat), "您的订单" + orderName + "当前状态"));

        RouteTo.product(chat, 1004);
        pass();
        pass();
        com.welrirex.teltavia.product.ProductContentFragmentNew2 detail =
                top(main, com.welrirex.teltavia.product.ProductContentFragmentNew2.class);
        tap(detail, R.id.llCustomService);
        ChatFragment productChat = top(main, ChatFragment.class);
        assertTrue(productChat != chat);
        pass();
        ChatSocketServer.Line product = record.lines.get(record.lines.size() - 2);
        assertEquals("product", product.msgType);
        assertTrue(ChatJobsTest.shownTexts(productChat).toString(),
                ChatJobsTest.anyContains(ChatJobsTest.shownTexts(productChat), "您咨询的商品：智利车厘子"));
        screenshot(main, "product-card");
    }
}
