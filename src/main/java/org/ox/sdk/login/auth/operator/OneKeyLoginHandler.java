package org.ox.sdk.login.auth.operator;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.ox.auth.AuthManager;
import org.ox.sdk.log.Logger2;
import org.ox.sdk.util.NetworkUtils;

/**
 * One-key login through the phone operator of the SIM. The operator's own authorization page
 * shows the masked number; when the user confirms, the operator answers with a token. The page
 * hands it over as the String extra "access_token" of its intent; a page that closes without one
 * has refused.
 * <p>
 * Result codes: 00000 success, 45001 operator not supported or its SDK missing, 45002 no mobile
 * data, 45003 no network, 45004 no SIM, 45005 / 45006 permission ACCESS_NETWORK_STATE /
 * READ_PHONE_STATE missing, 45007 the operator gave no token, 45008 timeout, 45009 cancelled by
 * the user, 45010 an authorization page is already open.
 */
public class OneKeyLoginHandler {

    public static final String EXTRA_OPERATOR_TYPE = "operator_type";
    public static final String EXTRA_TASK_ID = "taskId";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    public static final String CODE_SUCCESS = "00000";
    public static final String CODE_OPERATOR_UNAVAILABLE = "45001";
    public static final String CODE_NO_MOBILE_DATA = "45002";
    public static final String CODE_NO_NETWORK = "45003";
    public static final String CODE_NO_SIM = "45004";
    public static final String CODE_NO_NETWORK_STATE_PERMISSION = "45005";
    public static final String CODE_NO_PHONE_STATE_PERMISSION = "45006";
    public static final String CODE_NO_TOKEN = "45007";
    public static final String CODE_TIMEOUT = "45008";
    public static final String CODE_CANCELLED = "45009";
    public static final String CODE_PAGE_OPEN = "45010";

    /**
     * The operators' authorization pages by operator type "1", "2" and "3" (the types
     * AuthPageManager shows slogans and clauses for).
     */
    static String authPageClassName(String operatorType) {
        if ("1".equals(operatorType)) {
            return "com.cmic.sso.sdk.activity.LoginAuthActivity";
        } else if ("2".equals(operatorType)) {
            return "cn.com.chinatelecom.account.sdk.ui.AuthActivity";
        } else if ("3".equals(operatorType)) {
            return "com.sdk.q.c.a.b.a";
        }
        return null;
    }

    public static JSONObject result(String code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Checks that one-key login can work on this device: permissions, network, mobile data, SIM,
     * and an operator whose SDK is in the app. Success carries the operator type.
     */
    public JSONObject preLogin(Context context) {
        JSONObject error = checkDevice(context);
        if (error != null) {
            return error;
        }
        String operatorType = operatorType(context);
        if (findAuthPage(operatorType) == null) {
            return result(CODE_OPERATOR_UNAVAILABLE, "operator not supported: " + operatorType);
        }
        JSONObject json = result(CODE_SUCCESS, "pre login success");
        try {
            json.put(EXTRA_OPERATOR_TYPE, operatorType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Opens the operator's authorization page for request requestId. Returns null when the page
     * was started (the result follows when the user acts on it), otherwise the error result.
     * timeoutMillis bounds the wait for the token once the user has confirmed.
     */
    public JSONObject openAuthPage(Context context, String requestId, int timeoutMillis) {
        JSONObject error = checkDevice(context);
        if (error != null) {
            return error;
        }
        String operatorType = operatorType(context);
        Class<?> page = findAuthPage(operatorType);
        if (page == null) {
            return result(CODE_OPERATOR_UNAVAILABLE, "operator not supported: " + operatorType);
        }
        if (!LoginFlagHolder.loginFlag.compareAndSet(false, true)) {
            return result(CODE_PAGE_OPEN, "an authorization page is already open");
        }
        AuthManager.getInstance().onAuthPageOpening(requestId, operatorType, page.getName(), timeoutMillis);
        try {
            Intent intent = new Intent(context, page);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_OPERATOR_TYPE, operatorType);
            intent.putExtra(EXTRA_TASK_ID, requestId);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Logger2.warnException("OneKeyLogin", "auth page can not start", e);
            LoginFlagHolder.loginFlag.set(false);
            AuthManager.getInstance().onAuthPageFailed(requestId);
            return result(CODE_OPERATOR_UNAVAILABLE, "auth page can not start: " + e.getMessage());
        }
        return null;
    }

    /**
     * The user confirmed on the authorization page: takes the operator's token from the page and
     * answers request taskId with it, or with 45007 when the page holds none.
     */
    public void requestToken(String taskId, String actionType) {
        Activity page = AuthManager.getInstance().getAuthPage();
        String token = page == null ? null : page.getIntent().getStringExtra(EXTRA_ACCESS_TOKEN);
        Logger2.debug("OneKeyLogin", "requestToken taskId:" + taskId + ", action:" + actionType
                + ", token present:" + (token != null));
        AuthManager.getInstance().finishLogin(taskId, token);
    }

    private JSONObject checkDevice(Context context) {
        if (!granted(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return result(CODE_NO_NETWORK_STATE_PERMISSION, "permission ACCESS_NETWORK_STATE missing");
        }
        if (!granted(context, Manifest.permission.READ_PHONE_STATE)) {
            return result(CODE_NO_PHONE_STATE_PERMISSION, "permission READ_PHONE_STATE missing");
        }
        String network = NetworkUtils.getInfo(context);
        if (NetworkUtils.NETWORK_NONE.equals(network)) {
            return result(CODE_NO_NETWORK, "no network");
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return result(CODE_NO_SIM, "no SIM card");
        }
        // The operator can only recognise the number over its own mobile data.
        if (!NetworkUtils.NETWORK_MOBILE.equals(network) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                if (!tm.isDataEnabled()) {
                    return result(CODE_NO_MOBILE_DATA, "mobile data is off");
                }
            } catch (SecurityException e) {
                Logger2.warnException("OneKeyLogin", "isDataEnabled", e);
            }
        }
        return null;
    }

    private boolean granted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Operator type from the SIM's MCC+MNC, or null for an operator the SDK does not serve.
     */
    private String operatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm == null ? null : tm.getSimOperator();
        if (simOperator == null || simOperator.length() < 5 || !simOperator.startsWith("460")) {
            return null;
        }
        String mnc = simOperator.substring(3);
        switch (mnc) {
            case "00":
            case "02":
            case "04":
            case "07":
            case "08":
            case "13":
                return "1";
            case "03":
            case "05":
            case "11":
                return "2";
            case "01":
            case "06":
            case "09":
            case "10":
                return "3";
            default:
                return null;
        }
    }

    private Class<?> findAuthPage(String operatorType) {
        String name = authPageClassName(operatorType);
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            Logger2.debug("class not found: " + e.getMessage());
            return null;
        }
    }
}
