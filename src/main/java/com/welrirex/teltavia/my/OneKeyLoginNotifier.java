/*
 * Starts the one-key login SDK and relays its results over EventBus. init packs the app id and
 * secret into a JSON string, wraps it in an INIT_SDK request and registers a new notifier with the
 * SDK. Later, onActionResult posts pre-login results under "preLoginSuccess" and token results
 * under "loginTokenSuccess", and drops results of any other action.
 */
package com.welrirex.teltavia.my;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.sh.base.ShActionType;
import org.sh.base.ShNotifier;
import org.sh.base.ShRequestParam;
import org.sh.base.ShRequestResult;
import org.sh.face.ShClientEntry;
import org.simple.eventbus.EventBus;

/**
 * 一键登录 SDK 的结果接收者: 预取号 (pre_login) 的结果以 EventBus 标签 "preLoginSuccess",
 * 取登录 token (get_onekey_login_token) 的结果以 "loginTokenSuccess" 交给 LoginFragment;
 * 初始化等其它动作的结果不转发
 */
public class OneKeyLoginNotifier implements ShNotifier {

    /**
     * 一键登录服务分配给本应用的 id 与密钥, 由发布配置填写
     */
    private static final String APP_ID = "ONEKEY_APP_ID_PLACEHOLDER";
    private static final String APP_SECRET = "ONEKEY_APP_SECRET_PLACEHOLDER";

    /**
     * 初始化 SDK 并登记本接收者; context 须为 Activity 或 Application
     */
    public static int init(Context context) {
        JSONObject keys = new JSONObject();
        try {
            keys.put("app_id", APP_ID);
            keys.put("app_secret", APP_SECRET);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShRequestParam param = new ShRequestParam();
        param.setActionType(ShActionType.INIT_SDK);
        param.setStrData(keys.toString());
        // The int result of ShClientEntry.init is returned to the caller unchanged.
        return ShClientEntry.init(context, param, new OneKeyLoginNotifier());
    }

    @Override
    public void onActionResult(ShRequestResult result) {
        if (ShActionType.PRE_LOGIN.equals(result.getActionType())) {
            // The whole result object is the event, and subscribers pick it by tag. The code posts
            // it without checking whether the action succeeded.
            EventBus.getDefault().post(result, "preLoginSuccess");
        } else if (ShActionType.GET_ONEKEY_LOGIN_TOKEN.equals(result.getActionType())) {
            EventBus.getDefault().post(result, "loginTokenSuccess");
        }
    }
}
