package com.welrirex.teltavia.chat;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welrirex.teltavia.AppTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.my.LoginModelView;
import com.welrirex.teltavia.stubserver.StubServer;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Steps the chat and community jobs share: tabs, the login screen, the topmost screen, taps. */
public final class UserSteps extends AppTestBase {
    private UserSteps() {
    }

    public static StubServer server() {
        return server;
    }

    public static void pass() {
        idle();
    }

    /** The topmost added fragment of the type on the main screen, or null. */
    public static <T extends Fragment> T top(FragmentActivity activity, Class<T> type) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (type.isInstance(fragments.get(i)) && fragments.get(i).isAdded()) {
                return type.cast(fragments.get(i));
            }
        }
        return null;
    }

    public static Fragment tab(MainActivity_ main, int index) {
        main.getCurTabHost().getTabWidget().getChildTabViewAt(index).performClick();
        idle();
        return main.getTabHostCurTagFragment();
    }

    public static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    public static void tap(Fragment fragment, int id) {
        View view = fragment.getView().findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /** The message of the alert dialog on show, or null. */
    public static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Fills the login screen on show with the mobile and the SMS code the server sent, and logs in. */
    public static void smsLogin(MainActivity_ main, String mobile) {
        LoginFragment login = top(main, LoginFragment.class);
        assertNotNull(String.valueOf(main.getSupportFragmentManager().getFragments()), login);
        LoginModelView form = login.getLoginModelView();
        form.getEtMobileNo().setText(mobile);
        form.getBtnGetValidatingCode().performClick();
        idle();
        form.getEtValidatingCode().setText(server.lastSmsCode(mobile));
        ((CheckBox) login.getView().findViewById(R.id.checkBox)).setChecked(true);
        form.getBtnOK().performClick();
        idle();
        idle();
    }

    /** Opens the login screen from the My tab and logs the mobile in; back on the main screen. */
    public static void login(MainActivity_ main, String mobile) {
        Fragment my = tab(main, 4);
        tap(my, R.id.tvUserName);
        smsLogin(main, mobile);
    }
}
