package org.ox.auth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.ox.base.AuthConfig;
import org.ox.base.AuthListener;
import org.ox.sdk.OxSdk;
import org.ox.sdk.log.Logger2;
import org.ox.sdk.login.auth.operator.LoginFlagHolder;
import org.ox.sdk.login.auth.operator.OneKeyLoginHandler;
import org.ox.sdk.login.auth.operator.PhoneLoginHandler;
import org.ox.sdk.storage.Storage;

import java.lang.ref.WeakReference;

/**
 * Keeps the authorization page settings and the one-key login in progress. A login ends exactly
 * once: with the operator's token, when the page closes without one, when the user cancels, or
 * when no token comes within the request's timeout after the user confirmed. The answer goes to
 * the request through Storage and OxSdk.notifyResult.
 */
public class AuthManager {

    private static AuthManager instance;

    private final OneKeyLoginHandler oneKeyLoginHandler = new OneKeyLoginHandler();
    private final PhoneLoginHandler phoneLoginHandler = new PhoneLoginHandler();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AuthConfig authConfig;
    private boolean debug = false;
    private String securityPhone;
    private Application application;
    private Application.ActivityLifecycleCallbacks pageWatcher;

    private String pendingRequestId;
    private String pendingOperatorType;
    private String authPageClassName;
    private int tokenTimeoutMillis;
    private WeakReference<Activity> authPage;

    private AuthManager() {
    }

    public static synchronized AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Binds the page manager and starts watching for the operator's authorization page.
     */
    public void init(Context context) {
        AuthPageManager.getInstance().init(context);
        Application app = (Application) context.getApplicationContext();
        if (pageWatcher != null && application != null) {
            application.unregisterActivityLifecycleCallbacks(pageWatcher);
        }
        application = app;
        pageWatcher = new PageWatcher();
        application.registerActivityLifecycleCallbacks(pageWatcher);
    }

    /**
     * SDK init succeeded: no page is open yet and no number is known.
     */
    public void onInitialized() {
        LoginFlagHolder.loginFlag.set(false);
        securityPhone = null;
        Logger2.debug("AuthManager", "initialized");
    }

    public void setAuthConfig(AuthConfig config) {
        this.authConfig = config;
    }

    /**
     * The settings given last, or the defaults.
     */
    public AuthConfig getAuthConfig() {
        if (authConfig == null) {
            authConfig = new AuthConfig();
        }
        return authConfig;
    }

    public void setAuthListener(AuthListener listener) {
        AuthPageManager.getInstance().setListener(listener);
    }

    public void finishAuthActivity() {
        AuthPageManager.getInstance().finishAuthActivity();
    }

    /**
     * Sets the privacy check box of the authorization page, now and for pages built later.
     */
    public void setPreloadEnabled(boolean enabled) {
        getAuthConfig().setPrivacyState(enabled);
        AuthPageManager.getInstance().setPrivacyChecked(enabled);
    }

    /**
     * The page calls this with the masked number as the user confirms login, so the wait for the
     * token starts here.
     */
    public void setSecurityPhone(String securityPhone) {
        this.securityPhone = securityPhone;
        if (securityPhone != null) {
            Storage.getInstance().put("oxPhoneScript", securityPhone);
        }
        final String requestId;
        synchronized (this) {
            requestId = pendingRequestId;
        }
        if (requestId != null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (endLogin(requestId)) {
                        deliver(requestId, OneKeyLoginHandler.result(OneKeyLoginHandler.CODE_TIMEOUT, "token timeout"));
                        finishAuthActivity();
                    }
                }
            }, tokenTimeoutMillis);
        }
    }

    /**
     * The user closed the page: the login in progress answers 45009.
     */
    public void cancelLogin() {
        String requestId;
        synchronized (this) {
            requestId = pendingRequestId;
        }
        if (requestId != null && endLogin(requestId)) {
            deliver(requestId, OneKeyLoginHandler.result(OneKeyLoginHandler.CODE_CANCELLED, "login cancelled"));
        }
    }

    public PhoneLoginHandler getPhoneLoginHandler() {
        return phoneLoginHandler;
    }

    public OneKeyLoginHandler getOneKeyLoginHandler() {
        return oneKeyLoginHandler;
    }

    /**
     * Records the login of requestId before its page (an activity of class pageClassName) starts.
     */
    public synchronized void onAuthPageOpening(String requestId, String operatorType, String pageClassName, int timeoutMillis) {
        pendingRequestId = requestId;
        pendingOperatorType = operatorType;
        authPageClassName = pageClassName;
        tokenTimeoutMillis = timeoutMillis;
        authPage = null;
        securityPhone = null;
    }

    /**
     * The page of requestId could not start; the caller answers the request.
     */
    public void onAuthPageFailed(String requestId) {
        endLogin(requestId);
    }

    public synchronized String getPendingRequestId() {
        return pendingRequestId;
    }

    /**
     * The operator's authorization page while it exists, else null.
     */
    public synchronized Activity getAuthPage() {
        return authPage == null ? null : authPage.get();
    }

    /**
     * Answers the login of taskId with token, or with 45007 when token is empty, and closes the
     * page. Does nothing when taskId is not the login in progress.
     */
    public void finishLogin(String taskId, String token) {
        String operatorType;
        synchronized (this) {
            operatorType = pendingOperatorType;
        }
        if (taskId == null || !endLogin(taskId)) {
            return;
        }
        JSONObject result;
        if (token != null && token.length() > 0) {
            result = OneKeyLoginHandler.result(OneKeyLoginHandler.CODE_SUCCESS, "success");
            try {
                result.put("access_token", token);
                result.put("operator_type", operatorType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            result = OneKeyLoginHandler.result(OneKeyLoginHandler.CODE_NO_TOKEN, "operator gave no token");
        }
        deliver(taskId, result);
        finishAuthActivity();
    }

    /**
     * Ends the login of requestId if it is the one in progress; true only for the call that ended
     * it.
     */
    private synchronized boolean endLogin(String requestId) {
        if (requestId == null || !requestId.equals(pendingRequestId)) {
            return false;
        }
        pendingRequestId = null;
        pendingOperatorType = null;
        return true;
    }

    /**
     * Stores result for requestId and hands it to the SDK's result callback.
     */
    public void deliver(String requestId, JSONObject result) {
        Logger2.debug("AuthManager", "result of " + requestId + ": " + result);
        Storage.getInstance().putResult(requestId, result);
        OxSdk.getInstance().notifyResult(requestId);
    }

    /**
     * Follows the operator's authorization page: a page that goes away while its login is still
     * in progress answers it with the token it holds, or refuses.
     */
    private class PageWatcher implements Application.ActivityLifecycleCallbacks {

        private boolean isAuthPage(Activity activity) {
            synchronized (AuthManager.this) {
                return authPageClassName != null && activity.getClass().getName().equals(authPageClassName);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            if (isAuthPage(activity)) {
                synchronized (AuthManager.this) {
                    authPage = new WeakReference<>(activity);
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (!isAuthPage(activity)) {
                return;
            }
            String requestId;
            synchronized (AuthManager.this) {
                requestId = pendingRequestId;
                authPage = null;
            }
            LoginFlagHolder.loginFlag.set(false);
            if (requestId != null) {
                finishLogin(requestId, activity.getIntent().getStringExtra(OneKeyLoginHandler.EXTRA_ACCESS_TOKEN));
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }
    }
}
