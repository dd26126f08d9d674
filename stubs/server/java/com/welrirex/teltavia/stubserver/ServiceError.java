/*
 * Part of the stand-in for the app's backend (stubs/server): a refused call. It is answered as
 * {"code":<code>,"msg":"<msg>"}, which the app's converter turns into an RSServiceException that
 * BaseRequestListener handles by code: 300 alert, 301 alert and login, 400 login expired (the
 * stored login is cleared), 500 tip, 601 code expired, 602 code wrong.
 */
package com.welrirex.teltavia.stubserver;

public class ServiceError extends Exception {
    /** Generic refusal: shown as an alert. */
    public static final int FAILED = 300;
    /** Not logged in: alert and the login screen. */
    public static final int NEED_LOGIN = 301;
    /** The session the app holds is unknown or ended: the app clears its login. */
    public static final int LOGIN_EXPIRED = 400;
    /** A tip; also the answer to a service name the stand-in does not know. */
    public static final int TIP = 500;
    public static final int CODE_EXPIRED = 601;
    public static final int CODE_WRONG = 602;

    public final int code;

    public ServiceError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
