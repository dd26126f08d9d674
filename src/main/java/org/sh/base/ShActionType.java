/*
 * String constants naming the actions a request can carry; each value is the lowercase snake_case
 * form of its constant's name.
 */
package org.sh.base;

/**
 * Action type.
 */

public final class ShActionType {

    public static final String INIT_SDK = "init_sdk";

    public static final String GET_ONEKEY_LOGIN_TOKEN = "get_onekey_login_token";

    public static final String PRE_LOGIN = "pre_login";

    public static final String GET_MOBILE_AUTH_TOKEN = "get_mobile_auth_token";

    public static final String VERIFY_BY_SMS_START = "verify_by_sms_start";

    public static final String VERIFY_BY_SMS_CHECK = "verify_by_sms_check";

}
