package com.welrirex.teltavia.chat;

import com.welrirex.teltavia.AppTestBase;
import com.welrirex.teltavia.MainActivity_;

/** Steps the chat and community jobs share (tabs, the topmost screen, taps and toasts are AppTestBase's). */
public final class UserSteps extends AppTestBase {
    private UserSteps() {
    }

    /** Fills the login screen on show with the mobile and the SMS code the server sent, and logs in. */
    public static void smsLogin(MainActivity_ main, String mobile) {
        smsCodeLogin(main, mobile);
        idle();
        idle();
    }
}
