package com.welrirex.teltavia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.test.platform.app.InstrumentationRegistry;

import com.welrirex.teltavia.AppTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.chat.ChatFragment;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.product.ProductContentFragmentNew2;
import com.welrirex.teltavia.receiver.PushReceiver;
import com.welrirex.teltavia.settings.SettingsFragment;
import com.welrirex.teltavia.stubserver.ChatSocketServer;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

/** Push notifications, push on/off and provider, the new chat message banner. */
public class PushJobsTest extends AppTestBase {

    /** PushInterface is a process-wide singleton holding the first start's context: each test is a fresh process. */
    @org.junit.Before
    public void freshPushInterface() throws Exception {
        java.lang.reflect.Field instance = com.welrirex.teltavia.push.PushInterface.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The My tab's "设置" row, as a user opens settings. */
    private static SettingsFragment openSettings(MainActivity_ main) {
        clickText(tab(main, 4).getView(), "设置");
        SettingsFragment settings = top(main, SettingsFragment.class);
        assertNotNull("settings open", settings);
        return settings;
    }

    /** The push service delivers a tapped notification; the running main screen opens the page it names. */
    @Test
    public void openedNotificationOpensItsPage() throws Exception {
        MainActivity_ main = startApp();
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setClass(app, PushReceiver.class);
        opened.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新品到店");
        opened.putExtra(JPushInterface.EXTRA_ALERT, "今日新到的水果");
        opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"page\":\"teltavia://Product?productId=1003\"}");
        app.sendBroadcast(opened);
        idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the receiver starts the main screen", started);
        assertEquals(MainActivity_.class.getName(), started.getComponent().getClassName());
        // singleTask: Android hands the intent to the running main screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, started);
        String name = server.store().product(1003).get("name").getAsString();
        runUntil(() -> top(main, ProductContentFragmentNew2.class) != null
                && texts(top(main, ProductContentFragmentNew2.class).getView()).contains(name));
        assertTrue("the product page shows", texts(top(main, ProductContentFragmentNew2.class).getView()).contains(name));
    }

    /** Push off in settings stops the push service and stays off at the next start; the provider list picks the push service. */
    @Test
    public void turnPushOffAndPickTheProvider() throws Exception {
        MainActivity_ main = startApp();
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(JPushInterface.isPushStopped(app));
        SettingsFragment settings = openSettings(main);
        SwitchCompat push = settings.getView().findViewById(R.id.swhIsPushService);
        assertTrue(push.isChecked());
        push.performClick();
        idle();
        assertTrue(JPushInterface.isPushStopped(app));
        assertFalse(main.getMyPref().isOpenPush().get());

        settings.getView().findViewById(R.id.llPusher).performClick();
        idle();
        android.widget.ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String provider = app.getResources().getStringArray(R.array.pusher)[0];
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        assertEquals(provider, ((TextView) settings.getView().findViewById(R.id.tvPusher)).getText().toString());
        assertEquals("0", main.getMyPref().pusher().get());
        assertEquals("推送服务修改成功", toast());
        assertTrue("the chosen provider keeps push off", JPushInterface.isPushStopped(app));

        MainActivity_ again = startApp();
        assertFalse(openSettings(again).getView().<SwitchCompat>findViewById(R.id.swhIsPushService).isChecked());
    }

    /**
     * While the chat is open no banner shows; after leaving it, the agent's new message shows in
     * the banner on the main screen, and tapping the banner opens the chat again.
     */
    @Test
    public void chatMessageBannerOpensTheChat() throws Exception {
        // ChatTools keeps an earlier start's socket: the chat tests' fresh start.
        new com.welrirex.teltavia.chat.ChatJobsTest().freshChatProcess();
        MainActivity_ main = startApp();
        String mobile = newMobile();
        RouteTo.toChat((FragmentBase) main.getTabHostCurTagFragment());
        idle();
        smsCodeLogin(main, mobile);
        idle();
        ChatFragment chat = top(main, ChatFragment.class);
        assertNotNull("the chat opens", chat);
        Store.User user = server.store().userByMobile(mobile);
        View banner = main.findViewById(R.id.rl_chat_notification);
        ChatSocketServer.shared().agentSay(user.id, "请问还有其他问题吗");
        idle();
        assertEquals("no banner over the chat itself", View.GONE, banner.getVisibility());
        chat.back();
        idle();

        ChatSocketServer.shared().agentSay(user.id, "您的订单已发货");
        runUntil(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("您的订单已发货", ((TextView) main.findViewById(R.id.tv_chatMessage)).getText().toString());

        banner.performClick();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        ChatFragment again = top(main, ChatFragment.class);
        assertNotNull("the banner opens the chat", again);
    }
}
