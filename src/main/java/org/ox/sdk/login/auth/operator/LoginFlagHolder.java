package org.ox.sdk.login.auth.operator;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether an authorization page the SDK opened is still showing; a second one is not opened
 * while it is.
 */
public class LoginFlagHolder {

    public static final AtomicBoolean loginFlag = new AtomicBoolean(false);
}
