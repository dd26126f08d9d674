package com.welrirex.teltavia.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welrirex.teltavia.AppTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.main.IntroImageFragment;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs of the account area: login, the My tab, profile, passwords and phone numbers, deletion. */
public class AccountJobsTest extends AppTestBase {
    static final String SEED_MOBILE = "13800000001";
    static final String SEED_PASSWORD = "abc123";

    /** The main screen of the running test, closed after it. */
    static MainActivity_ running;

    /**
     * Closes the test's main screen as Android does when it goes (its fragments unregister from
     * the app-wide event bus), so later tests in this JVM get no events on its stale pages.
     */
    @org.junit.After
    public void closeApp() {
        close();
    }

    static void close() {
        if (running != null) {
            try {
                androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(running);
            } catch (RuntimeException ignored) {
                // A page that fails while closing does not concern the next test.
            }
            running = null;
        }
    }

    /** Starts the app and skips the first-run intro as a user does (its skip icon). */
    static MainActivity_ start() {
        MainActivity_ main = startApp();
        running = main;
        IntroImageFragment intro = top(main, IntroImageFragment.class);
        if (intro != null) {
            for (Fragment page : intro.getChildFragmentManager().getFragments()) {
                View skip = page.getView() == null ? null : page.getView().findViewById(com.welrirex.teltavia.R.id.ivSkip);
                if (skip != null) {
                    skip.performClick();
                    idle();
                    break;
                }
            }
        }
        return main;
    }

    static MyOrchardFragment myTab(MainActivity_ main) {
        main.getCurTabHost().getTabWidget().getChildTabViewAt(4).performClick();
        idle();
        return (MyOrchardFragment) main.getTabHostCurTagFragment();
    }

    /** Opens the login screen from the My tab; returns it. */
    static LoginFragment openLogin(MainActivity_ main) {
        MyOrchardFragment my = myTab(main);
        tap(my, com.welrirex.teltavia.R.id.llAvatarArea);
        LoginFragment login = shown(main, LoginFragment.class);
        loginMode(login, true);
        return login;
    }

    /**
     * Puts the login screen in the SMS-code mode (quick) or the password mode, as its title shows;
     * the screen remembers the last mode in a static field, so a screen may open in either.
     */
    static void loginMode(LoginFragment login, boolean quick) {
        String wanted = quick ? "手机号快捷登录/注册" : "账号密码登录";
        if (!wanted.equals(login.tvTitle.getText().toString())) {
            clickView(login.getLoginModelView().getTvMenu1());
        }
        assertEquals(wanted, login.tvTitle.getText().toString());
    }

    /** Lets a login finish: until the login screen is closed (or refused), at most about 10 s. */
    static void settle(MainActivity_ main) {
        idle();
        for (int i = 0; i < 4 && top(main, LoginFragment.class) != null && alert() == null; i++) {
            idle();
        }
        idle();
    }

    /** Password login through the login screen's account mode. */
    static MyOrchardFragment passwordLogin(MainActivity_ main, String account, String password) {
        LoginFragment login = openLogin(main);
        LoginModelView form = login.getLoginModelView();
        loginMode(login, false);
        form.getEtMobileNo().setText(account);
        form.getEtPassword().setText(password);
        login.checkBox.setChecked(true);
        form.getBtnOK().performClick();
        settle(main);
        return (MyOrchardFragment) main.getTabHostCurTagFragment();
    }

    /** Logs the mobile in by SMS code through the login screen the My tab opens; returns the My tab. */
    static MyOrchardFragment smsLogin(MainActivity_ main, String mobile) {
        LoginFragment login = openLogin(main);
        LoginModelView form = login.getLoginModelView();
        form.getEtMobileNo().setText(mobile);
        form.getBtnGetValidatingCode().performClick();
        idle();
        form.getEtValidatingCode().setText(server.lastSmsCode(mobile));
        login.checkBox.setChecked(true);
        form.getBtnOK().performClick();
        settle(main);
        return (MyOrchardFragment) main.getTabHostCurTagFragment();
    }

    /** SMS-code login from the My tab registers a new number; the tab shows the new user. */
    @Test
    public void smsLoginRegistersAndShowsUser() throws Exception {
        MainActivity_ main = start();
        String mobile = "13900000101";
        MyOrchardFragment my = smsLogin(main, mobile);

        Store.User user = server.store().userByMobile(mobile);
        assertNotNull(user);
        assertNull(top(main, LoginFragment.class));
        assertEquals(user.username, text(my, com.welrirex.teltavia.R.id.tvUserName2));
        assertTrue(my.checkLogin());
        screenshot(main, "sms-login");
    }

    /** Rule: a wrong code is refused by the server (602) and the login screen stays. */
    @Test
    public void smsLoginWithWrongCodeStaysOnLogin() {
        MainActivity_ main = start();
        String mobile = "13900000102";
        LoginFragment login = openLogin(main);
        LoginModelView form = login.getLoginModelView();
        assertFalse("the SMS-code screen shows a password field", form.getEtPassword().isShown());
        form.getEtMobileNo().setText(mobile);
        form.getBtnGetValidatingCode().performClick();
        idle();
        String code = server.lastSmsCode(mobile);
        form.getEtValidatingCode().setText(code.equals("000000") ? "111111" : "000000");
        login.checkBox.setChecked(true);
        form.getBtnOK().performClick();
        idle();
        assertEquals("验证码错误", toast());
        assertNotNull(top(main, LoginFragment.class));
        assertNull(server.store().userByMobile(mobile));
    }

    /** Rule: the code button counts down on while the login screen is closed; a minute later it asks again. */
    @Test
    public void codeCountDownRunsOnWhileLoginIsClosed() {
        MainActivity_ main = start();
        LoginFragment login = openLogin(main);
        LoginModelView form = login.getLoginModelView();
        form.getEtMobileNo().setText("13900000104");
        form.getBtnGetValidatingCode().performClick();
        idle();
        assertTrue(form.getBtnGetValidatingCode().getText().toString().endsWith("秒后重发"));
        main.onBackPressed();
        idle();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(70));
        String label = openLogin(main).getLoginModelView().getBtnGetValidatingCode().getText().toString();
        assertFalse(label, label.endsWith("秒后重发"));
    }

    /** Rule: without the agreement ticked nothing is sent. */
    @Test
    public void loginNeedsTheAgreement() {
        MainActivity_ main = start();
        LoginFragment login = openLogin(main);
        LoginModelView form = login.getLoginModelView();
        form.getEtMobileNo().setText("13900000103");
        form.getEtValidatingCode().setText("123456");
        login.checkBox.setChecked(false);
        form.getBtnOK().performClick();
        idle();
        assertEquals("您需要同意相关条款才能登陆", toast());
        assertNull(server.store().userByMobile("13900000103"));
    }

    /** Password login of the seeded account; the My tab shows its name. */
    @Test
    public void passwordLoginShowsAccount() throws Exception {
        MainActivity_ main = start();
        MyOrchardFragment my = passwordLogin(main, SEED_MOBILE, SEED_PASSWORD);
        Store.User user = server.store().userByMobile(SEED_MOBILE);
        assertNull(top(main, LoginFragment.class));
        assertEquals(user.username, text(my, com.welrirex.teltavia.R.id.tvUserName2));
        Store.Session session = server.store().sessions.get(main.getMyPref().connectId().get());
        assertEquals(user.id, session.uid);
    }

    /** Rule: a wrong password is refused with the server's message. */
    @Test
    public void passwordLoginWithWrongPasswordIsRefused() {
        MainActivity_ main = start();
        passwordLogin(main, SEED_MOBILE, "wrong-one");
        assertEquals("账号或密码错误", alert());
        assertNotNull(top(main, LoginFragment.class));
        assertTrue(main.getMyPref().connectId().get().isEmpty());
    }

    /** The My tab shows the server's points, coupons and total of the wallets. */
    @Test
    public void myTabShowsAccountSummary() throws Exception {
        MainActivity_ main = start();
        MyOrchardFragment my = passwordLogin(main, SEED_MOBILE, SEED_PASSWORD);
        Store.User user = server.store().userByMobile(SEED_MOBILE);
        assertEquals(String.valueOf(user.jf), text(my, com.welrirex.teltavia.R.id.tvCredit));
        assertEquals(String.valueOf(server.store().usableCoupons(user.id).size()), text(my, com.welrirex.teltavia.R.id.tvCoupon));
        java.math.BigDecimal total = user.money.add(user.freshMoney);
        for (java.math.BigDecimal v : server.store().categoryCards(user.id).values()) {
            total = total.add(v);
        }
        assertEquals(total.stripTrailingZeros().toPlainString(), text(my, com.welrirex.teltavia.R.id.tvBalance));
        screenshot(main, "my-tab");
    }

    /** Logged out, the tab shows dashes and a login prompt. */
    @Test
    public void myTabLoggedOutShowsPrompt() {
        MainActivity_ main = start();
        MyOrchardFragment my = myTab(main);
        assertEquals("-", text(my, com.welrirex.teltavia.R.id.tvBalance));
        assertEquals("未登录", text(my, com.welrirex.teltavia.R.id.tvUserName2));
    }

    /** Back on the My tab after another tab (its view made anew), the member's name and points show again. */
    @Test
    public void myTabShowsMemberAfterAnotherTab() {
        MainActivity_ main = start();
        String mobile = "13900000141";
        smsLogin(main, mobile);
        tab(main, 0);
        MyOrchardFragment my = myTab(main);
        Store.User user = server.store().userByMobile(mobile);
        assertEquals(user.username, text(my, com.welrirex.teltavia.R.id.tvUserName2));
        assertEquals(String.valueOf(user.jf), text(my, com.welrirex.teltavia.R.id.tvCredit));
        tap(my, com.welrirex.teltavia.R.id.rlCouPon);
        shown(main, CouponTabListFragment.class);
    }

    /** A member's picture shows round on the My tab: the corners outside its circle stay clear. */
    @Test
    public void myTabShowsTheAvatarRound() {
        MainActivity_ main = start();
        String mobile = "13900000151";
        server.store().createUser(mobile).userface = "/img/face-151.png";
        MyOrchardFragment my = smsLogin(main, mobile);
        layout(main);
        View face = my.civSmileface;
        assertTrue(face.isShown());
        Bitmap seen = Bitmap.createBitmap(face.getWidth(), face.getHeight(), Bitmap.Config.ARGB_8888);
        face.draw(new Canvas(seen));
        assertEquals(255, Color.alpha(seen.getPixel(face.getWidth() / 2, face.getHeight() / 2)));
        assertEquals(0, Color.alpha(seen.getPixel(1, 1)));
    }

    /** A new nickname typed on the profile screen is saved by the server and shown. */
    @Test
    public void profileNicknameIsSaved() {
        MainActivity_ main = start();
        String mobile = "13900000131";
        MyOrchardFragment my = smsLogin(main, mobile);
        tap(my, com.welrirex.teltavia.R.id.llAvatarArea);
        MyOrchardInfoFragment info = shown(main, MyOrchardInfoFragment.class);
        tap(info, com.welrirex.teltavia.R.id.llName);
        com.welrirex.teltavia.common.widget.TextDialog dialog = (com.welrirex.teltavia.common.widget.TextDialog) ShadowDialog.getLatestDialog();
        dialog.fetName.setText("小果农131");
        clickLabel(dialog.getWindow().getDecorView(), "确定");
        idle();
        assertEquals("小果农131", server.store().userByMobile(mobile).username);
        assertEquals("小果农131", text(info, com.welrirex.teltavia.R.id.tvName));
    }

    /** Rule: a nickname another user has is refused. */
    @Test
    public void profileNicknameTakenIsRefused() {
        MainActivity_ main = start();
        String mobile = "13900000132";
        MyOrchardFragment my = smsLogin(main, mobile);
        String before = server.store().userByMobile(mobile).username;
        tap(my, com.welrirex.teltavia.R.id.llAvatarArea);
        MyOrchardInfoFragment info = top(main, MyOrchardInfoFragment.class);
        tap(info, com.welrirex.teltavia.R.id.llName);
        com.welrirex.teltavia.common.widget.TextDialog dialog = (com.welrirex.teltavia.common.widget.TextDialog) ShadowDialog.getLatestDialog();
        dialog.fetName.setText(server.store().userByMobile(SEED_MOBILE).username);
        clickLabel(dialog.getWindow().getDecorView(), "确定");
        idle();
        assertEquals("该昵称已被使用", alert());
        assertEquals(before, server.store().userByMobile(mobile).username);
    }

    /** The first view under root that matches, or null. */
    static View find(View root, java.util.function.Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first text view under root with that text, or null. */
    static TextView findText(View root, String label) {
        return (TextView) find(root, v -> v instanceof TextView && label.contentEquals(((TextView) v).getText()));
    }

    /** Clicks the first view under root whose text is the given one. */
    static boolean clickLabel(View root, String label) {
        TextView view = findText(root, label);
        if (view != null) {
            view.performClick();
        }
        return view != null;
    }

    /** The points page shows the server's points, what expires, and the points history. */
    @Test
    public void pointsAndHistory() throws Exception {
        MainActivity_ main = start();
        MyOrchardFragment my = passwordLogin(main, SEED_MOBILE, SEED_PASSWORD);
        Store.User user = server.store().userByMobile(SEED_MOBILE);
        tap(my, com.welrirex.teltavia.R.id.rlUserScore);
        UserScoreFragment score = shown(main, UserScoreFragment.class);
        assertEquals(String.valueOf(user.jf), text(score, com.welrirex.teltavia.R.id.tv_myScore));
        tap(score, com.welrirex.teltavia.R.id.llScoreHeader);
        UserScordRecordFragment records = shown(main, UserScordRecordFragment.class);
        WalletJobsTest.layout(main.getWindow().getDecorView());
        UserScoreItemView row = null;
        for (int i = 0; i < records.listView.getChildCount(); i++) {
            if (records.listView.getChildAt(i) instanceof UserScoreItemView) {
                row = (UserScoreItemView) records.listView.getChildAt(i);
                break;
            }
        }
        assertNotNull(row);
        Store.PointRecord newest = null;
        for (Store.PointRecord r : server.store().points) {
            if (r.uid.equals(user.id) && (newest == null || r.time >= newest.time)) {
                newest = r;
            }
        }
        assertEquals(newest.reason, ((TextView) row.findViewById(com.welrirex.teltavia.R.id.tvScoreReason)).getText().toString());
    }

    /** A user without a password sets one with an SMS code from the profile; it then signs in. */
    @Test
    public void setPasswordWithCode() {
        MainActivity_ main = start();
        String mobile = "13900000061";
        MyOrchardFragment my = smsLogin(main, mobile);
        tap(my, com.welrirex.teltavia.R.id.llAvatarArea);
        MyOrchardInfoFragment info = top(main, MyOrchardInfoFragment.class);
        tap(info, com.welrirex.teltavia.R.id.llChangePassword);
        ForgotPasswordFragment form = top(main, ForgotPasswordFragment.class);
        // No password yet: the server lets it set one (can_set_password "1").
        assertEquals(ForgotPasswordFragment.ActionType.ACTION_TYPE_SETPASSWORD, form.actionType);
        LoginModelView fields = form.loginModelView;
        fields.getEtMobileNo().setText(mobile);
        fields.getBtnGetValidatingCode().performClick();
        idle();
        fields.getEtValidatingCode().setText(server.lastSmsCode(mobile));
        fields.getEtPassword().setText("newpass1");
        fields.getBtnOK().performClick();
        idle();
        assertNull(top(main, ForgotPasswordFragment.class));
        assertEquals(200, signin(mobile, "newpass1"));
        assertEquals(300, signin(mobile, "otherpass"));
    }

    /**
     * From the login screen, a logged-out user resets a forgotten password with a code sent to
     * the typed number (the form first checks a code was asked for); the app then signs in with it.
     */
    @Test
    public void forgotPasswordFromLogin() {
        MainActivity_ main = start();
        String mobile = "13900000062";
        givePassword(mobile, "first11");
        LoginFragment login = openLogin(main);
        loginMode(login, false);
        login.checkBox.setChecked(true);
        clickView(login.getLoginModelView().getTvMenu2());
        ForgotPasswordFragment form = shown(main, ForgotPasswordFragment.class);
        assertEquals(ForgotPasswordFragment.ActionType.ACTION_TYPE_FORGETPASSWORD, form.actionType);
        LoginModelView fields = form.loginModelView;
        fields.getEtMobileNo().setText(mobile);
        fields.getEtValidatingCode().setText("123456");
        fields.getEtPassword().setText("newpass1");
        fields.getBtnOK().performClick();
        idle();
        assertEquals("请先点击获取验证码以完成密码修改", alert());
        answerDialog(true);
        fields.getBtnGetValidatingCode().performClick();
        idle();
        fields.getEtValidatingCode().setText(server.lastSmsCode(mobile));
        fields.getBtnOK().performClick();
        settle(main);
        assertEquals(200, signin(mobile, "newpass1"));
        assertNull(top(main, ForgotPasswordFragment.class));
        assertNull(top(main, LoginFragment.class));
        assertEquals(server.store().userByMobile(mobile).username, text(myTab(main), com.welrirex.teltavia.R.id.tvUserName2));
    }

    /** The code of the server's answer to a password sign-in (the app sends the MD5). */
    static int signin(String mobile, String password) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("mobile", mobile);
        params.put("password", com.welrirex.teltavia.util.Tool.getMd5(password));
        return server.call("user.signin", params).get("code").getAsInt();
    }

    static ChangePhoneNumFragment openChangePhone(MainActivity_ main, MyOrchardFragment my) {
        tap(my, com.welrirex.teltavia.R.id.llAvatarArea);
        tap(top(main, MyOrchardInfoFragment.class), com.welrirex.teltavia.R.id.llBindMobile);
        ChangePhoneNumFragment change = shown(main, ChangePhoneNumFragment.class);
        return change;
    }

    /** The code sent to the bound number is checked; step 2 then opens. */
    static LoginModelView checkOldNumber(ChangePhoneNumFragment change, String oldMobile) {
        LoginModelView fields = change.loginModelView;
        fields.getBtnGetValidatingCode().performClick();
        idle();
        fields.getEtValidatingCode().setText(server.lastSmsCode(oldMobile));
        fields.getBtnOK().performClick();
        idle();
        return fields;
    }

    /** The bound number is changed in two steps (old number's code, then the new one's). */
    @Test
    public void changePhoneNumber() {
        MainActivity_ main = start();
        String oldMobile = "13900000091";
        String newMobile = "13900000092";
        MyOrchardFragment my = smsLogin(main, oldMobile);
        Store.User user = server.store().userByMobile(oldMobile);
        LoginModelView fields = checkOldNumber(openChangePhone(main, my), oldMobile);
        fields.getEtMobileNo().setText(newMobile);
        fields.getBtnGetValidatingCode().performClick();
        idle();
        fields.getEtValidatingCode().setText(server.lastSmsCode(newMobile));
        fields.getBtnOK().performClick();
        idle();
        assertEquals(newMobile, user.mobile);
        assertEquals(user, server.store().userByMobile(newMobile));
    }

    /** The user leaves the screen while the old number's code is checked; the late reply must not crash the app. */
    @Test
    public void leavingWhileTheOldNumberIsChecked() {
        MainActivity_ main = start();
        String oldMobile = "13900000095";
        ChangePhoneNumFragment change = openChangePhone(main, smsLogin(main, oldMobile));
        LoginModelView fields = change.loginModelView;
        fields.getBtnGetValidatingCode().performClick();
        idle();
        fields.getEtValidatingCode().setText(server.lastSmsCode(oldMobile));
        server.dispatcher().hold("user.checkChangeOldMobileCode", true); // a slow answer
        try {
            fields.getBtnOK().performClick();
            change.back();
            idle();
        } finally {
            server.dispatcher().hold("user.checkChangeOldMobileCode", false);
        }
        idle();
        assertNull(top(main, ChangePhoneNumFragment.class));
    }

    /** Rule: a new number another account has is refused (322) with the app's own dialog. */
    @Test
    public void changePhoneToTakenNumberIsRefused() {
        MainActivity_ main = start();
        String oldMobile = "13900000093";
        MyOrchardFragment my = smsLogin(main, oldMobile);
        LoginModelView fields = checkOldNumber(openChangePhone(main, my), oldMobile);
        fields.getEtMobileNo().setText(SEED_MOBILE);
        fields.getBtnGetValidatingCode().performClick();
        idle();
        assertTrue(alert(), alert().contains(SEED_MOBILE + "已注册"));
        assertEquals(oldMobile, server.store().userByMobile(oldMobile).mobile);
    }

    /** An account with nothing left is deleted after the code sent to its number. */
    @Test
    public void deleteAccount() {
        MainActivity_ main = start();
        String mobile = "13900000110";
        MyOrchardFragment my = smsLogin(main, mobile);
        my.goToSetting();
        idle();
        com.welrirex.teltavia.settings.SettingsFragment settings = top(main, com.welrirex.teltavia.settings.SettingsFragment.class);
        tap(settings, com.welrirex.teltavia.R.id.llCancelAccount);
        tap(top(main, CancelAccountFragment.class), com.welrirex.teltavia.R.id.btnOk);
        CancelAccountApplyFragment apply = shown(main, CancelAccountApplyFragment.class);
        LoginModelView fields = apply.loginModelView;
        fields.getBtnGetValidatingCode().performClick();
        idle();
        fields.getEtValidatingCode().setText(server.lastSmsCode(mobile));
        fields.getBtnOK().performClick();
        idle();
        assertNull(server.store().userByMobile(mobile));
        assertNotNull(top(main, CancelAccountSuccessFragment.class));
        assertTrue(main.getMyPref().connectId().get().isEmpty());
    }

    /** Rule: money left in the account stops the deletion; the server's reasons are listed. */
    @Test
    public void deleteAccountWithMoneyLeftIsRefused() {
        MainActivity_ main = start();
        String mobile = "13900000111";
        MyOrchardFragment my = smsLogin(main, mobile);
        server.store().userByMobile(mobile).money = new java.math.BigDecimal("12.50");
        my.goToSetting();
        idle();
        tap(top(main, com.welrirex.teltavia.settings.SettingsFragment.class), com.welrirex.teltavia.R.id.llCancelAccount);
        tap(top(main, CancelAccountFragment.class), com.welrirex.teltavia.R.id.btnOk);
        CancelAccountFailedFragment failed = shown(main, CancelAccountFailedFragment.class);
        assertTrue(text(failed, com.welrirex.teltavia.R.id.tvReasons).contains("账户余额尚有12.50元未使用"));
        assertNotNull(server.store().userByMobile(mobile));
    }

    /** One-tap login goes through the operator stand-in, which refuses: nobody is logged in. */
    @Test
    public void oneTapLoginIsRefused() {
        MainActivity_ main = start();
        main.getMyPref().edit().support_local_mobile().put(true).apply();
        LoginFragment login = openLogin(main);
        View oneTap = login.getLoginModelView().getSlOneKeyLogin();
        assertEquals(View.VISIBLE, oneTap.getVisibility());
        oneTap.performClick();
        idle();
        assertNotNull(top(main, LoginFragment.class));
        assertTrue(main.getMyPref().connectId().get().isEmpty());
        // The server, too, refuses a one-key token it cannot verify.
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("access_token", "token-from-operator");
        assertEquals(300, server.call("user.mobileLogin", params).get("code").getAsInt());
    }

    /** WeChat login goes through the sign-in stand-in, which refuses: the app says so. */
    @Test
    public void weChatLoginIsRefused() {
        MainActivity_ main = start();
        LoginFragment login = openLogin(main);
        assertFalse("third-party logins show before their row is opened", login.btnWeiXin.isShown());
        clickText(login.getView(), "Third login");
        clickText(login.getView(), "Wei xin");
        idle();
        assertEquals("认证失败", toast());
        assertNotNull(top(main, LoginFragment.class));
        assertTrue(main.getMyPref().connectId().get().isEmpty());
    }

    /** Taps the My tab menu entry of that name (the menu the server's userCenterConfig gives). */
    static void menu(MainActivity_ main, MyOrchardFragment my, String name) {
        WalletJobsTest.layout(main.getWindow().getDecorView());
        TextView label = findText(my.getView().findViewById(com.welrirex.teltavia.R.id.llMenus), name);
        assertNotNull(name, label);
        View entry = label;
        while (!(entry instanceof com.welrirex.teltavia.my.view.MenuView)) {
            entry = (View) entry.getParent();
        }
        clickView(scrollToSeen(entry));
    }

    /** The data of a service call the server answers for the app's current session. */
    static com.google.gson.JsonElement asApp(MainActivity_ main, String service) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("connect_id", main.getMyPref().connectId().get());
        return server.call(service, params).get("data");
    }

    /** Feedback typed on the feedback page, with the topic chip tapped, reaches the server. */
    @Test
    public void feedbackIsSent() throws Exception {
        MainActivity_ main = start();
        String mobile = "13900000401";
        MyOrchardFragment my = smsLogin(main, mobile);
        menu(main, my, "意见反馈");
        SpitslotFragment feedback = shown(main, SpitslotFragment.class);
        tap(feedback, com.welrirex.teltavia.R.id.btnReport);
        assertEquals("请输入问题描述", toast());
        clickText(feedback.getView(), "配送");
        feedback.etTitle.setText("时间");
        feedback.etIssueDescrption.setText("希望晚上也能配送");
        // A photo from the album: the photo button, the album choice, and the picker's result.
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(feedback, com.welrirex.teltavia.R.id.ivPhoto);
        clickView(ShadowDialog.getLatestDialog().findViewById(com.welrirex.teltavia.R.id.ivButtom2));
        java.io.File photo = new java.io.File(main.getCacheDir(), "feedback.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.content.Intent picker = org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        android.content.Intent picked = new android.content.Intent();
        picked.putStringArrayListExtra("select_result", new java.util.ArrayList<>(java.util.Collections.singletonList(photo.getPath())));
        org.robolectric.Shadows.shadowOf(main).receiveResult(picker, android.app.Activity.RESULT_OK, picked);
        runUntil(() -> feedback.gvUpload.getAdapter().getCount() == 1);
        layout(main);
        assertEquals(1, feedback.gvUpload.getChildCount());
        assertTrue(feedback.gvUpload.getChildAt(0).getHeight() > 0);
        tap(feedback, com.welrirex.teltavia.R.id.btnReport);
        assertEquals("感谢您的吐槽，我们会尽快处理", toast());
        String uid = server.store().userByMobile(mobile).id;
        boolean logged = false;
        for (String line : server.store().logLines()) {
            logged |= line.contains("feedback from user " + uid + ": [配送]时间 / 希望晚上也能配送 (1 photos)");
        }
        assertTrue(logged);
        assertNull(top(main, SpitslotFragment.class));
    }

    /** The privileges page lists what the server gives the user's rank. */
    @Test
    public void privilegesOfTheRank() {
        MainActivity_ main = start();
        MyOrchardFragment my = passwordLogin(main, SEED_MOBILE, SEED_PASSWORD);
        menu(main, my, "我的福利");
        PrivilegeListFragment privileges = shown(main, PrivilegeListFragment.class);
        int expected = asApp(main, "user.privilegeList").getAsJsonArray().size();
        assertTrue(expected > 0);
        assertEquals(expected, privileges.lvPrivilegeList.getAdapter().getCount()
                - privileges.lvPrivilegeList.getHeaderViewsCount() - privileges.lvPrivilegeList.getFooterViewsCount());
    }

    /** The member code page shows the code the server makes for the user (it changes each minute). */
    @Test
    public void memberCode() {
        MainActivity_ main = start();
        MyOrchardFragment my = passwordLogin(main, SEED_MOBILE, SEED_PASSWORD);
        clickView(scrollToSeen(my.getView().findViewById(com.welrirex.teltavia.R.id.ivBarCode)));
        MyMemberCodeFragment code = shown(main, MyMemberCodeFragment.class);
        // The code is drawn as a QR image from the server's qr_str.
        assertEquals(View.VISIBLE, code.tvQrcode.getVisibility());
        assertNotNull(code.tvQrcode.getDrawable());
        assertTrue(code.rlRefresh.getVisibility() != View.VISIBLE);
    }

    /** Registers the mobile and sets its password through the server (SMS codes, user.forgetPasswd). */
    static void givePassword(String mobile, String password) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("mobile", mobile);
        server.call("user.sendVerCode", params);
        params.put("register_verification_code", server.lastSmsCode(mobile));
        assertEquals(200, server.call("user.mobileLogin", params).get("code").getAsInt());
        params.remove("register_verification_code");
        server.call("user.sendVerCode", params);
        params.put("verification_code", server.lastSmsCode(mobile));
        params.put("password", com.welrirex.teltavia.util.Tool.getMd5(password));
        params.put("re_password", com.welrirex.teltavia.util.Tool.getMd5(password));
        assertEquals(200, server.call("user.forgetPasswd", params).get("code").getAsInt());
    }

    /**
     * Opens the change-password page the way the profile does for a user with a password: the
     * profile's password row opens the change-by-code page (can_set_password "0"), whose menu
     * opens the page that takes the old password.
     */
    static ChangePasswordFragment openChangePassword(MainActivity_ main, MyOrchardFragment my) {
        tap(my, com.welrirex.teltavia.R.id.llAvatarArea);
        tap(top(main, MyOrchardInfoFragment.class), com.welrirex.teltavia.R.id.llChangePassword);
        ForgotPasswordFragment byCode = top(main, ForgotPasswordFragment.class);
        assertEquals(ForgotPasswordFragment.ActionType.ACTION_TYPE_UPDATEPASSWORDBY_VAILDATECODE, byCode.actionType);
        clickView(byCode.loginModelView.getTvMenu1());
        ChangePasswordFragment change = shown(main, ChangePasswordFragment.class);
        return change;
    }

    /** The old password and a new one change it; the app signs in again with the new one. */
    @Test
    public void changePassword() {
        MainActivity_ main = start();
        String mobile = "13900000071";
        givePassword(mobile, "first11");
        MyOrchardFragment my = passwordLogin(main, mobile, "first11");
        ChangePasswordFragment change = openChangePassword(main, my);
        change.loginModelView.getEtPassword().setText("first11");
        change.loginModelView.getEtPasswordAgain().setText("second22");
        change.loginModelView.getBtnOK().performClick();
        idle();
        idle();
        assertEquals(200, signin(mobile, "second22"));
        assertEquals(300, signin(mobile, "first11"));
        assertNull(top(main, ChangePasswordFragment.class));
    }

    /** Rule: a wrong old password is refused by the server; the password stays. */
    @Test
    public void changePasswordWithWrongOldOne() {
        MainActivity_ main = start();
        String mobile = "13900000072";
        givePassword(mobile, "first11");
        ChangePasswordFragment change = openChangePassword(main, passwordLogin(main, mobile, "first11"));
        change.loginModelView.getEtPassword().setText("notmine1");
        change.loginModelView.getEtPasswordAgain().setText("second22");
        change.loginModelView.getBtnOK().performClick();
        idle();
        assertEquals("原密码错误", alert());
        assertEquals(200, signin(mobile, "first11"));
    }

    /** The QR card page shows the user's name from the server. */
    @Test
    public void qrCard() {
        MainActivity_ main = start();
        MyOrchardFragment my = passwordLogin(main, SEED_MOBILE, SEED_PASSWORD);
        tap(my, com.welrirex.teltavia.R.id.llAvatarArea);
        tap(top(main, MyOrchardInfoFragment.class), com.welrirex.teltavia.R.id.llqrCode);
        UserQRCodeFragment qr = shown(main, UserQRCodeFragment.class);
        assertEquals(server.store().userByMobile(SEED_MOBILE).username, text(qr, com.welrirex.teltavia.R.id.tvName));
    }

    /** The check-in opens the server's check-in page in the app's web view. */
    @Test
    public void dailyCheckInOpensServerPage() {
        MainActivity_ main = start();
        MyOrchardFragment my = passwordLogin(main, SEED_MOBILE, SEED_PASSWORD);
        clickView(scrollToSeen(my.getView().findViewById(com.welrirex.teltavia.R.id.slSign)));
        com.welrirex.teltavia.more.ImageFragment page = shown(main, com.welrirex.teltavia.more.ImageFragment.class);
        assertEquals(asApp(main, "user.userInfo").getAsJsonObject().get("sign_url").getAsString(),
                page.getArguments().getString(com.welrirex.teltavia.more.ImageFragment_.IMAGE_URL_ARG));
    }

    /** The customer-service menu opens the service centre. */
    @Test
    public void customerServiceCentre() {
        MainActivity_ main = start();
        MyOrchardFragment my = myTab(main);
        menu(main, my, "客服中心");
        assertNotNull(top(main, CommomQuestionFragment.class));
    }

    /** Opens the level page through the level entry of 我的福利. */
    private static MyOrchardLevelFragment levelPage(MainActivity_ main, MyOrchardFragment my) throws Exception {
        menu(main, my, "我的福利");
        PrivilegeListFragment privileges = top(main, PrivilegeListFragment.class);
        WalletJobsTest.layout(main.getWindow().getDecorView());
        com.google.gson.JsonArray items = asApp(main, "user.privilegeList").getAsJsonArray();
        int level = -1;
        for (int i = 0; i < items.size(); i++) {
            if ("level".equals(items.get(i).getAsJsonObject().get("privilege_type").getAsString())) {
                level = i;
            }
        }
        clickView(privileges.lvPrivilegeList.getChildAt(level + privileges.lvPrivilegeList.getHeaderViewsCount()));
        return shown(main, MyOrchardLevelFragment.class);
    }

    /**
     * The level privilege opens the level page, which shows what the member still has to spend
     * for the next rank, and the top-level text once the member reaches the server's highest rank;
     * its history lists the server's level log.
     */
    @Test
    public void levelAndHistory() throws Exception {
        MainActivity_ main = start();
        MyOrchardFragment my = passwordLogin(main, SEED_MOBILE, SEED_PASSWORD);
        MyOrchardLevelFragment page = levelPage(main, my);
        java.math.BigDecimal paid = server.store().userByMobile(SEED_MOBILE).paidTotal;
        java.math.BigDecimal next = null;
        com.google.gson.JsonArray ranks = server.store().seedArray("ranks");
        for (com.google.gson.JsonElement r : ranks) {
            java.math.BigDecimal min = r.getAsJsonObject().get("min_money").getAsBigDecimal();
            if (next == null && min.compareTo(paid) > 0) {
                next = min;
            }
        }
        assertEquals("升级还需" + next.subtract(paid).stripTrailingZeros().toPlainString() + "元",
                text(page, com.welrirex.teltavia.R.id.tvUpMoney));
        tap(page, com.welrirex.teltavia.R.id.llRight);
        MyLevelHistoryListFragment history = shown(main, MyLevelHistoryListFragment.class);
        android.widget.ListView list = history.listView.getRefreshableView();
        int expected = asApp(main, "user.levelLog").getAsJsonObject().getAsJsonArray("logs").size();
        assertEquals(expected, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // What the member has paid reaches the highest rank the server keeps.
        server.store().userByMobile(SEED_MOBILE).paidTotal =
                ranks.get(ranks.size() - 1).getAsJsonObject().get("min_money").getAsBigDecimal();
        main.onBackPressed();
        main.onBackPressed();
        main.onBackPressed();
        idle();
        page = levelPage(main, my);
        assertEquals("消费金额杠杠的", text(page, com.welrirex.teltavia.R.id.tvUpMoney));
        screenshot(main, "top-level");
    }

    /** Tapping the up-arrow image of the level page turns to the page below, which loads the level explanation. */
    @Test
    public void levelNoticeOpensExplanation() throws Exception {
        MainActivity_ main = start();
        MyOrchardFragment my = passwordLogin(main, SEED_MOBILE, SEED_PASSWORD);
        MyOrchardLevelFragment page = levelPage(main, my);
        tap(page, com.welrirex.teltavia.R.id.noticeup);
        org.robolectric.shadows.ShadowWebView.LoadData loaded =
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.sv_p2).getLastLoadData();
        assertNotNull(loaded);
        assertTrue(loaded.data, loaded.data.contains(page.imageWebUrl));
    }

    /** Rule: a session the server ended (400) clears the app's login; the next tap asks for a login. */
    @Test
    public void endedSessionAsksForLoginAgain() {
        MainActivity_ main = start();
        String mobile = "13900000104";
        MyOrchardFragment my = smsLogin(main, mobile);
        server.store().sessions.remove(main.getMyPref().connectId().get());
        tap(my, com.welrirex.teltavia.R.id.rlCouPon);
        idle();
        assertTrue(main.getMyPref().connectId().get().isEmpty());
        assertNotNull(top(main, LoginFragment.class));
    }

    /** A gold member's juice privilege opens the pickup QR the server made for the user. */
    @Test
    public void juicePickupCode() {
        MainActivity_ main = start();
        String mobile = "13900000181";
        MyOrchardFragment my = smsLogin(main, mobile);
        // A member who has spent enough for the third rank.
        server.store().userByMobile(mobile).paidTotal = new java.math.BigDecimal("2500");
        menu(main, my, "我的福利");
        PrivilegeListFragment privileges = top(main, PrivilegeListFragment.class);
        WalletJobsTest.layout(main.getWindow().getDecorView());
        com.google.gson.JsonArray items = asApp(main, "user.privilegeList").getAsJsonArray();
        String qr = null;
        int juice = -1;
        for (int i = 0; i < items.size(); i++) {
            if ("juice".equals(items.get(i).getAsJsonObject().get("privilege_type").getAsString())) {
                juice = i;
                qr = items.get(i).getAsJsonObject().get("qr_code").getAsString();
            }
        }
        assertTrue(juice >= 0);
        privileges.lvPrivilegeList.getChildAt(juice + privileges.lvPrivilegeList.getHeaderViewsCount()).performClick();
        idle();
        JuicePickFragment pick = shown(main, JuicePickFragment.class);
        assertEquals(qr, pick.mQrCode);
        assertNotNull(pick.ivQrcode.getDrawable());
    }

    /** Pushes a page with the app's own push (RouteTo.transToWithAnim), as its sibling pages are opened. */
    static void push(com.welrirex.teltavia.common.FragmentBase from, com.welrirex.teltavia.common.FragmentBase page) throws Exception {
        java.lang.reflect.Method m = com.welrirex.teltavia.RouteTo.class.getDeclaredMethod("transToWithAnim",
                com.welrirex.teltavia.common.FragmentBase.class, com.welrirex.teltavia.common.FragmentBase.class);
        m.setAccessible(true);
        m.invoke(null, from, page);
        idle();
    }

    /** Opens the register form (RouteTo.register), fills it (the mobile, its SMS code, the password twice) and sends it. */
    static RegisterFragment register(MainActivity_ main, RegisterFragment.RegisterCallback callback, String mobile,
            String password, String again) {
        com.welrirex.teltavia.RouteTo.register(myTab(main), callback);
        idle();
        RegisterFragment form = top(main, RegisterFragment.class);
        form.etMobileNo.setText(mobile);
        tap(form, com.welrirex.teltavia.R.id.btnGetValidatingCode);
        form.etValidatingCode.setText(server.lastSmsCode(mobile));
        form.etPassword.setText(password);
        form.etPasswordAgain.setText(again);
        tap(form, com.welrirex.teltavia.R.id.btnRegister);
        return form;
    }

    /** The register form makes an account with the password typed there (twice the same). */
    @Test
    public void registerWithForm() {
        MainActivity_ main = start();
        String mobile = "13900000051";
        final boolean[] registered = {false};
        RegisterFragment form = register(main, fragment -> registered[0] = true, mobile, "regpass1", "regpass2");
        assertEquals("两次输入的密码不一致，请重新输入", alert());
        form.etPasswordAgain.setText("regpass1");
        tap(form, com.welrirex.teltavia.R.id.btnRegister);
        assertTrue(registered[0]);
        assertNull(top(main, RegisterFragment.class));
        assertEquals(200, signin(mobile, "regpass1"));
    }

    /** Rule: a number that has an account is refused by the server. */
    @Test
    public void registerTakenNumberIsRefused() {
        MainActivity_ main = start();
        register(main, null, SEED_MOBILE, "regpass1", "regpass1");
        assertEquals("该手机号已注册，请直接登录", alert());
        assertEquals(200, signin(SEED_MOBILE, SEED_PASSWORD));
    }

    /** Types the mobile on the bind page, asks for its SMS code, types the code and binds. */
    static void bindNumber(BindMobileFragment bind, String mobile) {
        bind.etMobileNo.setText(mobile);
        bind.loginModelView.getBtnGetValidatingCode().performClick();
        idle();
        bind.etValidatingCode.setText(server.lastSmsCode(mobile));
        bind.loginModelView.getBtnOK().performClick();
        idle();
    }

    /**
     * An account signed in by its name has no mobile (mobile_status "0"): the login offers to
     * bind one; the number bound with its SMS code is the account's.
     */
    @Test
    public void bindMobileAfterLogin() {
        MainActivity_ main = start();
        String mobile = "13900000081";
        passwordLogin(main, "山里果农", SEED_PASSWORD);
        assertTrue(alert(), alert().contains("绑定"));
        assertTrue(clickLabel(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "绑定"));
        idle();
        BindMobileFragment bind = shown(main, BindMobileFragment.class);
        // A number another account has is refused by the server.
        bindNumber(bind, SEED_MOBILE);
        assertEquals("该手机号已被其他账号绑定", alert());
        assertEquals(SEED_MOBILE, server.store().userByMobile(SEED_MOBILE).mobile);
        answerDialog(true);
        bindNumber(bind, mobile);
        assertNull(top(main, BindMobileFragment.class));
        assertNull(top(main, LoginFragment.class));
        assertEquals("山里果农", server.store().userByMobile(mobile).username);
        assertEquals("1", asApp(main, "user.userInfo").getAsJsonObject().get("mobile_status").getAsString());
    }

    /** The postage privilege page's purchase records list the user's points records from the server. */
    @Test
    public void postagePrivilegeRecords() throws Exception {
        MainActivity_ main = start();
        MyOrchardFragment my = passwordLogin(main, SEED_MOBILE, SEED_PASSWORD);
        push(my, PostPrivilegeFragment_.builder().build());
        PostPrivilegeFragment page = shown(main, PostPrivilegeFragment.class);
        tap(page, com.welrirex.teltavia.R.id.llRight);
        PostPrivilegeHistoryFragment records = shown(main, PostPrivilegeHistoryFragment.class);
        android.widget.ListView list = records.listView.getRefreshableView();
        int expected = asApp(main, "user.userScore").getAsJsonArray().size();
        assertTrue(expected > 0);
        assertEquals(expected, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /**
     * A user who paid this month sees the rank the server computes on the My tab; its chart
     * page makes a poster, which is shared through the share stand-in (the system share sheet).
     */
    @Test
    public void rankingChartPoster() throws Exception {
        MainActivity_ main = start();
        String mobile = "13900000211";
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("mobile", mobile);
        server.call("user.sendVerCode", params);
        params.put("register_verification_code", server.lastSmsCode(mobile));
        assertEquals(200, server.call("user.mobileLogin", params).get("code").getAsInt());
        // What the rank rests on: a default address in a district and an order paid this month.
        Store.User user = server.store().userByMobile(mobile);
        Store.Address address = new Store.Address();
        address.id = "a-u21";
        address.uid = user.id;
        address.areaAdcode = "310101";
        address.isDefault = true;
        server.store().addresses.put(address.id, address);
        Store.Order order = new Store.Order();
        order.id = "o-u21";
        order.uid = user.id;
        order.status = "done";
        order.payMoney = new java.math.BigDecimal("88.00");
        order.created = server.store().now();
        server.store().orders.put(order.id, order);

        MyOrchardFragment my = smsLogin(main, mobile);
        String rank = asApp(main, "user.userChart").getAsJsonObject().getAsJsonObject("area").get("chart").getAsString();
        assertEquals("本月排名第" + rank + "名 >", text(my, com.welrirex.teltavia.R.id.tvChart));
        clickView(scrollToSeen(my.getView().findViewById(com.welrirex.teltavia.R.id.tvChart)));
        com.welrirex.teltavia.share.MyChartFragment chart = shown(main, com.welrirex.teltavia.share.MyChartFragment.class);
        WalletJobsTest.layout(main.getWindow().getDecorView());
        tap(chart, com.welrirex.teltavia.R.id.llRight);
        com.welrirex.teltavia.share.SharePosterChartFragment poster = shown(main, com.welrirex.teltavia.share.SharePosterChartFragment.class);
        WalletJobsTest.layout(main.getWindow().getDecorView());
        tap(poster, com.welrirex.teltavia.R.id.llShareFriends);
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND, send.getAction());
        screenshot(main, "chart-poster");
    }

    /**
     * A web page asks for a one-key login through the bridge registered on its web view; the
     * operator stand-in refuses, the page gets the refusal, and nobody is logged in.
     */
    @Test
    public void webViewOneKeyLoginIsRefused() throws Exception {
        MainActivity_ main = start();
        com.welrirex.teltavia.RouteTo.image(myTab(main), com.welrirex.teltavia.more.MoreType.URL, server.baseUrl() + "/h5/sign");
        idle();
        com.welrirex.teltavia.more.ImageFragment page = top(main, com.welrirex.teltavia.more.ImageFragment.class);
        android.webkit.WebView web = (android.webkit.WebView) find(page.getView(), v -> v instanceof android.webkit.WebView);
        final List<String> finished = new java.util.ArrayList<>();
        org.sh.face.ShWebViewAdapter adapter = org.sh.face.ShWebViewAdapter.getInstance();
        adapter.setAuthLoginActivityListener(new org.sh.face.ShWebViewAdapter.AbstractAuthLoginActivityListener() {
            @Override
            public void onRequestStart(String request) {
            }

            @Override
            public void onRequestFinish(String request, String result) {
                finished.add(result);
            }

            @Override
            public void onLayoutCompleted(android.app.Activity activity, View view) {
            }

            @Override
            public void onLayoutError(String msg, Exception e) {
            }
        });
        adapter.registerWebView(main, web, "app-web", "secret-web");
        idle();
        // What the page's script calls on the bridge (window.oxWeb).
        org.ox.web.JsBridge.getInstance().oxJsCallNative("get_onekey_login_token", "{\"request_id\":\"r10\"}");
        idle();
        assertEquals(1, finished.size());
        org.json.JSONObject answer = new org.json.JSONObject(finished.get(0));
        assertEquals("r10", answer.getString("request_id"));
        assertTrue(answer.toString(), !"00000".equals(answer.getJSONObject("result").getString("code")));
        assertTrue(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl().startsWith("javascript:ox_native_to_js("));
        assertTrue(main.getMyPref().connectId().get().isEmpty());
    }

    /** The level page draws its water ball. */
    @Test
    public void levelPageDrawsWaterBall() throws Exception {
        MainActivity_ main = start();
        MyOrchardLevelFragment page = levelPage(main, passwordLogin(main, SEED_MOBILE, SEED_PASSWORD));
        assertFalse(page.waveView.willNotDraw());
    }

    /** A name saved by a user whose stored birthday is not a date sends that birthday back, not the "未填写" shown. */
    @Test
    public void profileSaveKeepsAnUnshownBirthday() throws Exception {
        MainActivity_ main = start();
        String mobile = "13900000133";
        server.store().createUser(mobile).birthday = "1990/5/12";
        MyOrchardFragment my = smsLogin(main, mobile);
        java.lang.reflect.Field field = com.welrirex.teltavia.stubserver.Dispatcher.class.getDeclaredField("handlers");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        java.util.Map<String, com.welrirex.teltavia.stubserver.Dispatcher.Handler> handlers =
                (java.util.Map<String, com.welrirex.teltavia.stubserver.Dispatcher.Handler>) field.get(server.dispatcher());
        com.welrirex.teltavia.stubserver.Dispatcher.Handler save = handlers.get("user.upUserInfo");
        String[] sent = {null};
        handlers.put("user.upUserInfo", req -> {
            sent[0] = req.str("birthday");
            return save.handle(req);
        });
        try {
            tap(my, com.welrirex.teltavia.R.id.llAvatarArea);
            MyOrchardInfoFragment info = shown(main, MyOrchardInfoFragment.class);
            assertEquals("未填写", text(info, com.welrirex.teltavia.R.id.tvBirthday));
            tap(info, com.welrirex.teltavia.R.id.llName);
            com.welrirex.teltavia.common.widget.TextDialog dialog = (com.welrirex.teltavia.common.widget.TextDialog) ShadowDialog.getLatestDialog();
            dialog.fetName.setText("小果农133");
            clickLabel(dialog.getWindow().getDecorView(), "确定");
            idle();
        } finally {
            handlers.put("user.upUserInfo", save);
        }
        assertEquals("1990/5/12", sent[0]);
    }

    /** The level page's water ball stops its wave thread when its surface goes and starts it again when the surface comes back. */
    @Test
    public void levelPageWaveFollowsItsSurface() throws Exception {
        MainActivity_ main = start();
        com.welrirex.teltavia.common.widget.WaveView wave = levelPage(main, passwordLogin(main, SEED_MOBILE, SEED_PASSWORD)).waveView;
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = org.robolectric.Shadows.shadowOf(wave).getFakeSurfaceHolder();
        int running = waveThreads();
        for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        for (int i = 0; i < 100 && waveThreads() >= running; i++) {
            Thread.sleep(20);
        }
        assertEquals(running - 1, waveThreads());
        for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertEquals(running, waveThreads());
        for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
    }

    private static int waveThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && thread.getClass().getName().equals("com.welrirex.teltavia.common.widget.WaveView$MyThread")) {
                count++;
            }
        }
        return count;
    }
}
