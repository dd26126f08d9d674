package com.welrirex.teltavia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.ShellTestBase;
import com.welrirex.teltavia.common.widget.TextDialog;
import com.welrirex.teltavia.my.view.MenuView;
import com.welrirex.teltavia.util.MyPref_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Developer options of the settings screen: channel, chat server, test location, server addresses. */
public class DeveloperJobsTest extends ShellTestBase {

    /** My tab, then its "设置" menu row. */
    private static SettingsFragment openSettings(MainActivity_ main) {
        Fragment my = tab(main, 4);
        for (MenuView v : all(my.getView(), MenuView.class)) {
            if (texts(v).contains("设置")) {
                clickView(v);
            }
        }
        SettingsFragment settings = top(main, SettingsFragment.class);
        assertNotNull("settings not opened", settings);
        return settings;
    }

    /** Picks the entry of the list dialog the row opened. */
    private static void pick(int index) {
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        list.getListView().performItemClick(null, index, index);
        run();
    }

    /** Types the test location into the row's dialog and confirms it. */
    private static void testLocation(SettingsFragment settings, String lonLat) {
        clickId(settings, R.id.llLonlat);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = find(dialog.getWindow().getDecorView(), EditText.class);
        field.setText(lonLat);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run();
    }

    /**
     * The channel and chat server chosen from their lists are stored and shown; a test location is
     * stored with the nearest place the map service finds there; clearing it ends the override.
     */
    @Test
    public void channelChatServerAndTestLocationAreStored() throws Exception {
        MainActivity_ main = start();
        MyPref_ pref = main.getMyPref();
        SettingsFragment settings = openSettings(main);

        clickId(settings, R.id.llChannel);
        pick(2);
        assertEquals("test", pref.channelSendID().get());
        assertEquals("test", text(settings, R.id.tvChannel));

        clickId(settings, R.id.llChat);
        pick(1);
        assertEquals("测试服务器", pref.chatUrl().get());
        assertEquals("测试服务器", text(settings, R.id.tvChat));

        testLocation(settings, "121.4737,31.2304");
        assertEquals("121.4737,31.2304", pref.testLonlat().get());
        assertEquals("121.4737,31.2304", text(settings, R.id.tvLonlat));
        waitFor("place near the test location", () -> pref.testGyLocation().get().contains("人民广场"));

        testLocation(settings, "");
        assertEquals("", pref.testLonlat().get());
        assertEquals("未修改", text(settings, R.id.tvLonlat));
    }

    /**
     * The custom channel entry opens its field on the channel sent now; confirmed unchanged, that
     * channel stays (the field held the server address, which became the channel).
     */
    @Test
    public void customChannelConfirmedUnchangedKeepsTheChannel() throws Exception {
        MainActivity_ main = start();
        MyPref_ pref = main.getMyPref();
        SettingsFragment settings = openSettings(main);
        String channel = pref.channelSendID().get();

        clickId(settings, R.id.llChannel);
        pick(3);
        TextDialog dialog = (TextDialog) ShadowDialog.getLatestDialog();
        assertEquals(channel, dialog.fetName.getText().toString());
        clickText(dialog.getWindow().getDecorView(), "确定");
        assertEquals(channel, pref.channelSendID().get());
        assertEquals(channel, text(settings, R.id.tvChannel));
    }

    /**
     * The server switch writes the staging addresses and logs the member out (the app forgets the login;
     * its signout goes to the newly chosen server, which the stand-in is not) and closes the settings.
     */
    @Test
    public void serverSwitchChangesAddressesAndLogsOut() throws Exception {
        MainActivity_ main = start();
        login(main);
        MyPref_ pref = main.getMyPref();
        SettingsFragment settings = openSettings(main);

        clickId(settings, R.id.switchTest);
        assertTrue(pref.requestPayAddress().get(), pref.requestPayAddress().get().contains("staging"));
        assertTrue(pref.requestAddress().get(), pref.requestAddress().get().contains("staging"));
        assertEquals("", pref.connectId().get());
        assertNull("settings not closed after the logout", top(main, SettingsFragment.class));
    }
}
