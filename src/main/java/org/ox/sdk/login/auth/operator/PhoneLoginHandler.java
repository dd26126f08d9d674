package org.ox.sdk.login.auth.operator;

import org.ox.auth.AuthManager;

/**
 * Login confirmed on the SDK's own authorization page for an operator type "1" number: answers the
 * login in progress with the operator's token, as OneKeyLoginHandler.requestToken does.
 */
public class PhoneLoginHandler {

    public void login() {
        AuthManager manager = AuthManager.getInstance();
        manager.getOneKeyLoginHandler().requestToken(manager.getPendingRequestId(), "get_onekey_login_token");
    }
}
