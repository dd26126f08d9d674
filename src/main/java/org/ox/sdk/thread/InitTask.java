package org.ox.sdk.thread;

import org.json.JSONObject;
import org.ox.base.OxRequest;
import org.ox.base.RequestResult;
import org.ox.base.ResultCallback;
import org.ox.sdk.OxSdk;
import org.ox.sdk.log.Logger2;
import org.ox.sdk.login.auth.operator.OneKeyLoginHandler;
import org.ox.sdk.storage.Storage;
import org.ox.sdk.util.JsonUtil;

/**
 * SDK initialisation, run on the task scheduler. The request's strData is a JSON object with
 * app_id and app_secret; both are kept in Storage with a zero time_diff, and the API map is
 * loaded. The callback gets code 00000, or 45040 when app_id or app_secret is missing.
 */
public class InitTask implements Runnable {

    private static final String CODE_BAD_PARAMS = "45040";

    private final OxRequest request;
    private final ResultCallback callback;

    public InitTask(OxRequest request, ResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        JSONObject params = JsonUtil.toJson((Object) request.getStrData());
        String appId = params.optString("app_id", "");
        String appSecret = params.optString("app_secret", "");
        JSONObject response;
        if (appId.length() == 0 || appSecret.length() == 0) {
            response = OneKeyLoginHandler.result(CODE_BAD_PARAMS, "app_id or app_secret missing");
        } else {
            Storage storage = Storage.getInstance();
            storage.put("app_id", appId);
            storage.put("app_secret", appSecret);
            storage.put("time_diff", 0L);
            OxSdk.getInstance().loadApiMap(null);
            response = OneKeyLoginHandler.result(OneKeyLoginHandler.CODE_SUCCESS, "init success");
        }
        Logger2.debug("InitTask", "init result:" + response);
        RequestResult result = new RequestResult();
        result.setActionType(request.getActionType());
        result.setResultData(response.toString());
        result.setRequest(request);
        callback.onResult(result);
    }
}
