/*
 * Sends form-encoded POST requests to the update server on one background thread and turns each
 * reply into a callback. A request appends a relative path to the configured base spec and writes
 * the parameters as key=value pairs. It then reads the whole body and parses it twice with Gson:
 * once as a GeneralResponse envelope to read its code, and once more to pull the "data" object
 * into the caller's class. Envelope or HTTP code 200 leads to onSuccess, 501 to
 * onFailureCleanPatch, and other codes to onFailure. Subclasses fill parameters and call
 * assembleParam before request so the added device fields are covered by the signature.
 */
package com.teltavia.apkupdatelibrary;

import android.os.Build;

import com.teltavia.apkupdatelibrary.exception.ApkUpdateRequestException;
import com.teltavia.apkupdatelibrary.model.GeneralResponse;
import com.teltavia.apkupdatelibrary.patch.PatchManager;
import com.teltavia.apkupdatelibrary.patch.utils.SPUtils;
import com.teltavia.apkupdatelibrary.tools.ApkSignUtils;
import com.teltavia.apkupdatelibrary.tools.ByteString;
import com.teltavia.apkupdatelibrary.tools.DownloadLogUtil;
import com.teltavia.apkupdatelibrary.tools.Tool;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * description：服务请求基类，在单线程池中发送POST请求
 */
public class UpdateServerBase {
    protected static final String TAG = "AppUpdate";
    /**
     * One worker thread serves every request of this instance, so requests run one at a time in
     * submission order and a slow one delays the rest; all callbacks run on this worker, not on
     * the main thread.
     */
    private Executor threadPool = Executors.newSingleThreadExecutor();

    /**
     * Package-private, so only classes in this package can create or extend it.
     */
    UpdateServerBase() {
    }

    /**
     * The method returns at once; connecting, writing, reading, parsing and every callback happen
     * later on the worker thread, and at most one callback method is invoked per request.
     */
    @SuppressWarnings("unchecked")
    public <T> void request(final String urlRelative, final Class<T> clazz,
                            final Map<String, Object> paramMap,
                            final UpdateServerCallback<T> callback) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                OutputStream output = null;
                InputStream inputS = null;
                try {
                    DownloadLogUtil.logi(TAG, "request url::" + UpDateUtil.updateBuilder.getApkInfoSpec()
                            + urlRelative);
                    // The base spec and relative path are joined by plain concatenation, so a
                    // relative path such as "/patch" is appended as-is.
                    URL url = new URL(UpDateUtil.updateBuilder.getApkInfoSpec()
                            + urlRelative);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    // Each timeout is 30 seconds; a timeout surfaces as an IOException and ends in
                    // onFailure with "IOexcetpion".
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setDoInput(true);
                    // With a null or empty map, no body is written and the POST goes out without
                    // output.
                    if (paramMap != null && !paramMap.isEmpty()) {
                        conn.setDoOutput(true);
                        StringBuilder params = new StringBuilder();
                        // 表单参数与get形式一样
                        for (String key : paramMap.keySet()) {
                            // Every pair ends with '&', e.g. {a=1, b="x y"} gives "a=1&b=x+y&";
                            // the pair order follows the map's key iteration, and URLEncoder turns
                            // a space into '+'.
                            params.append(URLEncoder.encode(key, "UTF-8")).append("=")
                                    .append(URLEncoder.encode(String.valueOf(paramMap.get(key)), "UTF-8")).append("&");
                        }
                        DownloadLogUtil.logi(TAG, "request:params:: " + params);
                        output = conn.getOutputStream();
                        // The writer uses the platform charset, but the content is already
                        // URL-encoded ASCII, so the bytes do not depend on it.
                        BufferedWriter writer = new BufferedWriter(
                                new OutputStreamWriter(output));
                        writer.write(params.toString());
                        writer.flush();
                        writer.close();
                    }

                    // This call sends the request, and it runs even without a callback, so a
                    // fire-and-forget call still reaches the server.
                    int resultCode = conn.getResponseCode();
                    // With no callback, the body is never read and only the finally cleanup runs.
                    if (callback == null) {
                        return;
                    }
                    switch (resultCode) {
                        case 200: {
                            inputS = conn.getInputStream();
                            ByteArrayOutputStream bo = new ByteArrayOutputStream();
                            byte[] bt = new byte[1024];
                            int i = -1;
                            // Copies the body in 1 KB chunks until read returns -1 at end of
                            // stream.
                            while ((i = inputS.read(bt)) != -1) {
                                bo.write(bt, 0, i);
                            }
                            byte[] bytes = bo.toByteArray();
                            // An empty body with HTTP 200 is reported as a failure instead of
                            // being handed to Gson.
                            if(bytes == null || bytes.length == 0){
                                callback.onFailure(new ApkUpdateRequestException("code=200, bytes is empty"));
                                bo.close();
                                return;
                            }
                            if (bytes == null) {
                                if (UpDateUtil.updateListener != null) {
                                    UpDateUtil.updateListener.onUpdateReturned(2, null);
                                }
                                return;
                            }
                            // The body is first decoded with the platform default charset; if
                            // Tool.isEffective rejects that text, it is decoded again as UTF-8
                            // through ByteString.
                            String result = new String(bytes);
                            if (!Tool.isEffective(result)) {
                                DownloadLogUtil.loge(TAG, "result abnormal");
                                result = ByteString.of(bytes).utf8();
                            }
                            DownloadLogUtil.logi(TAG, "request result:" + result);
                            Type t = new TypeToken<GeneralResponse>() {}.getType();
                            Gson gson = new GsonBuilder().create();
                            // A malformed body throws JsonParseException here and ends in the
                            // catch below with "response parse error".
                            GeneralResponse response = gson.fromJson(result, t);
                            // This checks the code inside the JSON envelope, not the HTTP status,
                            // which is always 200 on this branch.
                            if (response != null && response.getCode() == 200) {
                                JsonParser parse = new JsonParser();
                                // The second parse reads the body as a tree to reach "data"; a
                                // missing, array or primitive "data" gives onSuccess with a null
                                // result, and the code passed is the HTTP status.
                                JsonObject obj = parse.parse(result).getAsJsonObject();
                                JsonElement data = obj.get("data");
                                if (data != null && data.isJsonObject()) {
                                    T info = gson.fromJson(data.getAsJsonObject(), clazz);
                                    callback.onSuccess(resultCode, info);
                                } else {
                                    callback.onSuccess(resultCode, null);
                                }
                            } else if (response != null && response.getCode() == 501) {
                                // The exception carries the envelope code 501, while its message
                                // shows the HTTP status, so it reads "request fail code::200".
                                callback.onFailureCleanPatch(new ApkUpdateRequestException(response.getCode(),
                                        "request fail code::" + resultCode));
                            } else if(response != null){
                                DownloadLogUtil.loge(TAG, "请求失败：" + response.getMsg());
                                callback.onFailure(new ApkUpdateRequestException(response.getCode(),
                                        response.getMsg(),response));
                            } else {
                                DownloadLogUtil.loge(TAG, "general response empty");
                                // 服务数据返回错，根据补丁阶段是否成功进行上报
                                if (Tool.isEffective(SPUtils.get("patch_patched_md5", ""))
                                        && !Tool.stringEqual(SPUtils.get("skip_patch_process", "0"), "1")) {
                                    // 已经打patch，上报补丁失败
                                    PatchManager.getInstance().report("patch_patched_md5", 5);
                                }

                                // The skip key and "1" are passed to patchProcessFailTurnApk, so
                                // later update checks take the APK route.
                                if (!Tool.stringEqual(SPUtils.get("skip_patch_process", "0"), "1")) {
                                    // 未跳过补丁流程时，转走apk流程
                                    PatchManager.getInstance().patchProcessFailTurnApk("skip_patch_process", "1");
                                }
                            }
                            bo.close();
                            break;
                        }
                        // An HTTP 501 skips body parsing and goes straight to onFailureCleanPatch
                        // with that status as the code.
                        case 501: {
                            // 接口失败处理
                            callback.onFailureCleanPatch(new ApkUpdateRequestException(resultCode,
                                    "request fail code::" + resultCode));
                            break;
                        }
                        default: {
                            DownloadLogUtil.loge(TAG, "请求失败：code::" + resultCode);
                            callback.onFailure(new ApkUpdateRequestException(resultCode,
                                    "request fail code::" + resultCode));
                            break;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(new ApkUpdateRequestException("IOexcetpion", e));
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(new ApkUpdateRequestException("response parse error"));
                    }
                } finally {
                    // Cleanup runs on every path, including the early returns for a missing
                    // callback or an empty body.
                    if (null != conn) {
                        conn.disconnect();
                    }
                    if (null != output) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (null != inputS) {
                        try {
                            inputS.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * The receiver of request outcomes; its methods are called on the request worker thread.
     */
    public interface UpdateServerCallback<T> {

        /**
         * Receives non-200/501 HTTP or envelope codes, I/O errors, parse errors and empty bodies.
         */
        void onFailure(ApkUpdateRequestException e);

        /**
         * The code is the HTTP status; the result is null when the envelope has no JSON object
         * under "data".
         */
        void onSuccess(int code, T info);

        //  需要清空patch
        void onFailureCleanPatch(ApkUpdateRequestException exception);

    }

    /**
     * Mutates the given map in place. The signature is computed last, over every entry already
     * present, so fields added after this call are not signed and callers must put their own
     * fields first.
     */
    protected void assembleParam(Map<String, Object> params) {
        params.put("platform", "Android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        params.put("sdkVersion", Build.VERSION.SDK);
        params.put("packageName", Global.packageName);
        params.put("exactVersionCode", Global.exactBaseVersioncode);
        params.put("baseVersionCode", Global.localBaseVersioncode);
        params.put("timestamp", ApkSignUtils.getTimestamp());
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("tag", Global.tag);

        params.put("sign", ApkSignUtils.SignMap(params));
    }

    /**
     * Splits both versions on '.' and compares segment by segment, first by length and then
     * character by character. Digit segments without leading zeros therefore compare numerically:
     * "1.10" vs "1.9" gives +1 from the lengths. When the shared prefix matches, the longer
     * version wins, so "1.2.1" vs "1.2" gives +1. Only the sign of the result matters, and a null
     * argument throws.
     */
    @SuppressWarnings("unused")
    private static int compareVersion(String version1, String version2)
            throws Exception {
        if (version1 == null || version2 == null) {
            throw new Exception("compareVersion error:illegal params.");
        }
        String[] versionArr1 = version1.split("\\.");//"."是特殊字符
        String[] versionArr2 = version2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArr1.length, versionArr2.length);//取最小长度值
        int diff = 0;
        // The assignments inside the condition leave diff holding the first non-zero difference
        // once the loop stops early.
        while (idx < minLength
                && (diff = versionArr1[idx].length()
                - versionArr2[idx].length()) == 0//先比较长度
                && (diff = versionArr1[idx].compareTo(versionArr2[idx])) == 0) {//再比较字符
            ++idx;
        }
        //如果已经分出大小，则直接返回，如果未分出大小，则再比较位数，有子版本的为大；
        diff = (diff != 0) ? diff : versionArr1.length - versionArr2.length;
        return diff;
    }
}
