package com.welrirex.teltavia.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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

    /** The topmost added fragment of the type on the main screen, or null. */
    static <T extends Fragment> T top(FragmentActivity activity, Class<T> type) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (type.isInstance(fragments.get(i)) && fragments.get(i).isAdded()) {
                return type.cast(fragments.get(i));
            }
        }
        return null;
    }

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

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    static void tap(Fragment fragment, int id) {
        View view = fragment.getView().findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** The message of the alert dialog on show, or null. */
    static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /** Opens the login screen from the My tab; returns it. */
    static LoginFragment openLogin(MainActivity_ main) {
        MyOrchardFragment my = myTab(main);
        tap(my, com.welrirex.teltavia.R.id.llAvatarArea);
        LoginFragment login = top(main, LoginFragment.class);
        assertNotNull(login);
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
            login.getLoginModelView().getTvMenu1().performClick();
            idle();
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

    /** U1: SMS-code login from the My tab registers a new number; the tab shows the new user. */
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
        screenshot(main, "u1-sms-login");
    }

    /** U1 rule: a wrong code is refused by the server (602) and the login screen stays. */
    @Test
    public void smsLoginWithWrongCodeStaysOnLogin() {
        MainActivity_ main = start();
        String mobile = "13900000102";
        LoginFragment login = openLogin(main);
        LoginModelView form = login.getLoginModelView();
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

    /** U1 rule: without the agreement ticked nothing is sent. */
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

    /** U2: password login of the seeded account; the My tab shows its name. */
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

    /** U2 rule: a wrong password is refused with the server's message. */
    @Test
    public void passwordLoginWithWrongPasswordIsRefused() {
        MainActivity_ main = start();
        passwordLogin(main, SEED_MOBILE, "wrong-one");
        assertEquals("账号或密码错误", alert());
        assertNotNull(top(main, LoginFragment.class));
        assertTrue(main.getMyPref().connectId().get().isEmpty());
    }

    /** U11: the My tab shows the server's points, coupons and total of the wallets. */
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
        screenshot(main, "u11-my-tab");
    }

    /** U11: logged out, the tab shows dashes and a login prompt. */
    @Test
    public void myTabLoggedOutShowsPrompt() {
        MainActivity_ main = start();
        MyOrchardFragment my = myTab(main);
        assertEquals("-", text(my, com.welrirex.teltavia.R.id.tvBalance));
        assertEquals("未登录", text(my, com.welrirex.teltavia.R.id.tvUserName2));
    }

    /** U13: a new nickname typed on the profile screen is saved by the server and shown. */
    @Test
    public void profileNicknameIsSaved() {
        MainActivity_ main = start();
        String mobile = "13900000131";
        MyOrchardFragment my = smsLogin(main, mobile);
        tap(my, com.welrirex.teltavia.R.id.llAvatarArea);
        MyOrchardInfoFragment info = top(main, MyOrchardInfoFragment.class);
        assertNotNull(info);
        tap(info, com.welrirex.teltavia.R.id.llName);
        com.welrirex.teltavia.common.widget.TextDialog dialog = (com.welrirex.teltavia.common.widget.TextDialog) ShadowDialog.getLatestDialog();
        dialog.fetName.setText("小果农131");
        clickText(dialog.getWindow().getDecorView(), "确定");
        idle();
        assertEquals("小果农131", server.store().userByMobile(mobile).username);
        assertEquals("小果农131", text(info, com.welrirex.teltavia.R.id.tvName));
    }

    /** U13 rule: a nickname another user has is refused. */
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
        clickText(dialog.getWindow().getDecorView(), "确定");
        idle();
        assertEquals("该昵称已被使用", alert());
        assertEquals(before, server.store().userByMobile(mobile).username);
    }

    /** The first text view under root with that text, or null. */
    static TextView findText(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the first view under root whose text is the given one. */
    static boolean clickText(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            root.performClick();
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** U19: the points page shows the server's points, what expires, and the points history. */
    @Test
    public void pointsAndHistory() throws Exception {
        MainActivity_ main = start();
        MyOrchardFragment my = passwordLogin(main, SEED_MOBILE, SEED_PASSWORD);
        Store.User user = server.store().userByMobile(SEED_MOBILE);
        tap(my, com.welrirex.teltavia.R.id.rlUserScore);
        UserScoreFragment score = top(main, UserScoreFragment.class);
        assertNotNull(score);
        assertEquals(String.valueOf(user.jf), text(score, com.welrirex.teltavia.R.id.tv_myScore));
        tap(score, com.welrirex.teltavia.R.id.llScoreHeader);
        UserScordRecordFragment records = top(main, UserScordRecordFragment.class);
        assertNotNull(records);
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

    /** U6: a user without a password sets one with an SMS code from the profile; it then signs in. */
    @Test
    public void setPasswordWithCode() {
        MainActivity_ main = start();
        String mobile = "13900000061";
        MyOrchardFragment my = smsLogin(main, mobile);
        tap(my, com.welrirex.teltavia.R.id.llAvatarArea);
        MyOrchardInfoFragment info = top(main, MyOrchardInfoFragment.class);
        tap(info, com.welrirex.teltavia.R.id.llChangePassword);
        ForgotPasswordFragment form = top(main, ForgotPasswordFragment.class);
        assertNotNull(form);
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

    /** U6 rule: the form checks its fields before sending (a code must have been asked for). */
    @Test
    public void setPasswordNeedsCodeFirst() {
        MainActivity_ main = start();
        String mobile = "13900000062";
        MyOrchardFragment my = smsLogin(main, mobile);
        tap(my, com.welrirex.teltavia.R.id.llAvatarArea);
        tap(top(main, MyOrchardInfoFragment.class), com.welrirex.teltavia.R.id.llChangePassword);
        ForgotPasswordFragment form = top(main, ForgotPasswordFragment.class);
        LoginModelView fields = form.loginModelView;
        fields.getEtMobileNo().setText(mobile);
        fields.getEtValidatingCode().setText("123456");
        fields.getEtPassword().setText("newpass1");
        fields.getBtnOK().performClick();
        idle();
        assertEquals("请先点击获取验证码以完成密码修改", alert());
        assertEquals(300, signin(mobile, "newpass1"));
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
        ChangePhoneNumFragment change = top(main, ChangePhoneNumFragment.class);
        assertNotNull(change);
        return change;
    }

    /** U9 step 1: the code sent to the bound number is checked; step 2 then opens. */
    static LoginModelView checkOldNumber(ChangePhoneNumFragment change, String oldMobile) {
        LoginModelView fields = change.loginModelView;
        fields.getBtnGetValidatingCode().performClick();
        idle();
        fields.getEtValidatingCode().setText(server.lastSmsCode(oldMobile));
        fields.getBtnOK().performClick();
        idle();
        return fields;
    }

    /** U9: the bound number is changed in two steps (old number's code, then the new one's). */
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

    /** U9 rule: a new number another account has is refused (322) with the app's own dialog. */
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

    /** U10: an account with nothing left is deleted after the code sent to its number. */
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
        CancelAccountApplyFragment apply = top(main, CancelAccountApplyFragment.class);
        assertNotNull(apply);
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

    /** U10 rule: money left in the account stops the deletion; the server's reasons are listed. */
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
        CancelAccountFailedFragment failed = top(main, CancelAccountFailedFragment.class);
        assertNotNull(failed);
        assertTrue(text(failed, com.welrirex.teltavia.R.id.tvReasons).contains("账户余额尚有12.50元未使用"));
        assertNotNull(server.store().userByMobile(mobile));
    }

    /** U3: one-tap login goes through the operator stand-in, which refuses: nobody is logged in. */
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

    /** U4: WeChat login goes through the sign-in stand-in, which refuses: the app says so. */
    @Test
    public void weChatLoginIsRefused() {
        MainActivity_ main = start();
        LoginFragment login = openLogin(main);
        tap(login, com.welrirex.teltavia.R.id.btnWeiXin);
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
        entry.performClick();
        idle();
    }

    /** The data of a service call the server answers for the app's current session. */
    static com.google.gson.JsonElement asApp(MainActivity_ main, String service) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("connect_id", main.getMyPref().connectId().get());
        return server.call(service, params).get("data");
    }

    /** U40: feedback typed on the feedback page reaches the server. */
    @Test
    public void feedbackIsSent() {
        MainActivity_ main = start();
        String mobile = "13900000401";
        MyOrchardFragment my = smsLogin(main, mobile);
        menu(main, my, "意见反馈");
        SpitslotFragment feedback = top(main, SpitslotFragment.class);
        assertNotNull(feedback);
        tap(feedback, com.welrirex.teltavia.R.id.btnReport);
        assertEquals("请输入问题描述", toast());
        feedback.etTitle.setText("配送");
        feedback.etIssueDescrption.setText("希望晚上也能配送");
        tap(feedback, com.welrirex.teltavia.R.id.btnReport);
        assertEquals("感谢您的吐槽，我们会尽快处理", toast());
        String uid = server.store().userByMobile(mobile).id;
        boolean logged = false;
        for (String line : server.store().logLines()) {
            logged |= line.contains("feedback from user " + uid + ": 配送 / 希望晚上也能配送");
        }
        assertTrue(logged);
        assertNull(top(main, SpitslotFragment.class));
    }

    /** U17: the privileges page lists what the server gives the user's rank. */
    @Test
    public void privilegesOfTheRank() {
        MainActivity_ main = start();
        MyOrchardFragment my = passwordLogin(main, SEED_MOBILE, SEED_PASSWORD);
        menu(main, my, "我的福利");
        PrivilegeListFragment privileges = top(main, PrivilegeListFragment.class);
        assertNotNull(privileges);
        int expected = asApp(main, "user.privilegeList").getAsJsonArray().size();
        assertTrue(expected > 0);
        assertEquals(expected, privileges.lvPrivilegeList.getAdapter().getCount()
                - privileges.lvPrivilegeList.getHeaderViewsCount() - privileges.lvPrivilegeList.getFooterViewsCount());
    }

    /** U15: the member code page shows the code the server makes for the user (it changes each minute). */
    @Test
    public void memberCode() {
        MainActivity_ main = start();
        MyOrchardFragment my = passwordLogin(main, SEED_MOBILE, SEED_PASSWORD);
        tap(my, com.welrirex.teltavia.R.id.ivBarCode);
        MyMemberCodeFragment code = top(main, MyMemberCodeFragment.class);
        assertNotNull(code);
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
     * U7: the old password and a new one change it; the app signs in again with the new one.
     * (The change-password page opens from the code page's menu, RouteTo.changePassword.)
     */
    @Test
    public void changePassword() {
        MainActivity_ main = start();
        String mobile = "13900000071";
        givePassword(mobile, "first11");
        MyOrchardFragment my = passwordLogin(main, mobile, "first11");
        tap(my, com.welrirex.teltavia.R.id.llAvatarArea);
        com.welrirex.teltavia.RouteTo.changePassword(top(main, MyOrchardInfoFragment.class));
        idle();
        ChangePasswordFragment change = top(main, ChangePasswordFragment.class);
        assertNotNull(change);
        change.loginModelView.getEtPassword().setText("first11");
        change.loginModelView.getEtPasswordAgain().setText("second22");
        change.loginModelView.getBtnOK().performClick();
        idle();
        idle();
        assertEquals(200, signin(mobile, "second22"));
        assertEquals(300, signin(mobile, "first11"));
        assertNull(top(main, ChangePasswordFragment.class));
    }

    /** U7 rule: a wrong old password is refused by the server; the password stays. */
    @Test
    public void changePasswordWithWrongOldOne() {
        MainActivity_ main = start();
        String mobile = "13900000072";
        givePassword(mobile, "first11");
        MyOrchardFragment my = passwordLogin(main, mobile, "first11");
        tap(my, com.welrirex.teltavia.R.id.llAvatarArea);
        com.welrirex.teltavia.RouteTo.changePassword(top(main, MyOrchardInfoFragment.class));
        idle();
        ChangePasswordFragment change = top(main, ChangePasswordFragment.class);
        change.loginModelView.getEtPassword().setText("notmine1");
        change.loginModelView.getEtPasswordAgain().setText("second22");
        change.loginModelView.getBtnOK().performClick();
        idle();
        assertEquals("原密码错误", alert());
        assertEquals(200, signin(mobile, "first11"));
    }

    /** U14: the QR card page shows the user's name from the server. */
    @Test
    public void qrCard() {
        MainActivity_ main = start();
        MyOrchardFragment my = passwordLogin(main, SEED_MOBILE, SEED_PASSWORD);
        tap(my, com.welrirex.teltavia.R.id.llAvatarArea);
        tap(top(main, MyOrchardInfoFragment.class), com.welrirex.teltavia.R.id.llqrCode);
        UserQRCodeFragment qr = top(main, UserQRCodeFragment.class);
        assertNotNull(qr);
        assertEquals(server.store().userByMobile(SEED_MOBILE).username, text(qr, com.welrirex.teltavia.R.id.tvName));
    }

    /** U12: the check-in opens the server's check-in page in the app's web view. */
    @Test
    public void dailyCheckInOpensServerPage() {
        MainActivity_ main = start();
        MyOrchardFragment my = passwordLogin(main, SEED_MOBILE, SEED_PASSWORD);
        tap(my, com.welrirex.teltavia.R.id.slSign);
        com.welrirex.teltavia.more.ImageFragment page = top(main, com.welrirex.teltavia.more.ImageFragment.class);
        assertNotNull(page);
        assertEquals(asApp(main, "user.userInfo").getAsJsonObject().get("sign_url").getAsString(),
                page.getArguments().getString(com.welrirex.teltavia.more.ImageFragment_.IMAGE_URL_ARG));
    }

    /** U39: the customer-service menu opens the service centre. */
    @Test
    public void customerServiceCentre() {
        MainActivity_ main = start();
        MyOrchardFragment my = myTab(main);
        menu(main, my, "客服中心");
        assertNotNull(top(main, CommomQuestionFragment.class));
    }

    /** U16: the level privilege opens the level page; its history lists the server's level log. */
    @Test
    public void levelAndHistory() {
        MainActivity_ main = start();
        MyOrchardFragment my = passwordLogin(main, SEED_MOBILE, SEED_PASSWORD);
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
        privileges.lvPrivilegeList.getChildAt(level + privileges.lvPrivilegeList.getHeaderViewsCount()).performClick();
        idle();
        MyOrchardLevelFragment page = top(main, MyOrchardLevelFragment.class);
        assertNotNull(page);
        com.welrirex.teltavia.RouteTo.levelHistory(page);
        idle();
        MyLevelHistoryListFragment history = top(main, MyLevelHistoryListFragment.class);
        assertNotNull(history);
        android.widget.ListView list = history.listView.getRefreshableView();
        int expected = asApp(main, "user.levelLog").getAsJsonObject().getAsJsonArray("logs").size();
        assertEquals(expected, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** U1 rule: a session the server ended (400) clears the app's login; the next tap asks for a login. */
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

    /** U18: a gold member's juice privilege opens the pickup QR the server made for the user. */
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
        JuicePickFragment pick = top(main, JuicePickFragment.class);
        assertNotNull(pick);
        assertEquals(qr, pick.mQrCode);
        assertNotNull(pick.ivQrcode.getDrawable());
    }
}
