package org.ox.sdk.thread;

import android.content.Context;

import org.json.JSONObject;
import org.ox.auth.AuthManager;
import org.ox.base.OxRequest;
import org.ox.sdk.OxSdk;
import org.ox.sdk.login.auth.operator.OneKeyLoginHandler;
import org.ox.sdk.storage.Storage;

/**
 * Runs the stored request requestId on the task scheduler. pre_login answers at once;
 * get_onekey_login_token opens the operator's authorization page and answers when the login
 * ends, waiting at most timeoutMillis for the token after the user confirmed. Other actions
 * answer 45040.
 */
public class TimeoutRequest implements Runnable {

    private static final String CODE_UNSUPPORTED = "45040";

    private final String requestId;
    private final int timeoutMillis;

    public TimeoutRequest(String requestId, int timeoutMillis) {
        this.requestId = requestId;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void run() {
        OxRequest request = Storage.getInstance().getRequest(requestId);
        if (request == null) {
            return;
        }
        Context context = Storage.getInstance().getContext();
        OneKeyLoginHandler handler = AuthManager.getInstance().getOneKeyLoginHandler();
        String action = request.getActionType();
        JSONObject result;
        if (context == null) {
            result = OneKeyLoginHandler.result(CODE_UNSUPPORTED, "sdk not initialized");
        } else if ("pre_login".equals(action)) {
            result = handler.preLogin(context);
        } else if ("get_onekey_login_token".equals(action)) {
            result = handler.openAuthPage(context, requestId, timeoutMillis);
        } else {
            result = OneKeyLoginHandler.result(CODE_UNSUPPORTED, "unsupported action: " + action);
        }
        if (result != null) {
            AuthManager.getInstance().deliver(requestId, result);
        }
    }
}
