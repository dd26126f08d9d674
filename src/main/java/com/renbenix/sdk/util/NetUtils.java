/*
 * Network and package helpers for the SDK: query-string and flat JSON parsing, URL connections, a
 * connectivity check, an APK download through the system DownloadManager, version checks on one
 * installed package, and a cached HTTP proxy. isNetworkAvailable also records the allowed network
 * type in NetworkSettings, and downloadApk reads that value, so the check must run before the
 * request is built. The proxy is a lazily built static that refreshProxy and getProxy share under
 * the class lock.
 */
package com.renbenix.sdk.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.renbenix.sdk.R;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {
    private static final String TAG = "b";
    /**
     * Returns the value of the first pair whose name equals key and that splits into exactly two
     * parts; a null query, no match, or a pair like "a=b=c" gives "" and never null. Example:
     * query "a=1&b=2" with key "b" gives "2".
     */
    public static String getQueryParam(String query, String key) {
        if (query != null) {
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                String[] keyAndValue = pair.split("=");
                if (keyAndValue[0].equals(key) && keyAndValue.length == 2) {
                    return keyAndValue[1];
                }
            }
        }
        return "";
    }

    /**
     * Gives null instead of throwing when url is null; openConnection only creates the connection
     * and does not connect.
     */
    public static URLConnection openConnection(URL url) throws IOException {
        return url == null ? null : url.openConnection();
    }

    /**
     * Gives null if either argument is null.
     */
    public static URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        return (url == null || proxy == null) ? null : url.openConnection(proxy);
    }

    /**
     * Each top-level value is read with getString. Malformed JSON prints the stack trace and
     * returns an empty map, or the entries put before the failure, so an empty result can mean
     * either case.
     */
    public static Map<String, String> parseJsonToMap(String json) {
        Iterator<String> keys;
        HashMap hashMap = new HashMap();
        try {
            JSONObject jsonObject = new JSONObject(json);
            keys = jsonObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                hashMap.put(next, jsonObject.getString(next));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hashMap;
    }

    /**
     * 使用系统的downloadManager下载apk
     *
     * @param context
     * @param downloadUrl
     */
    public static void downloadApk(Context context, String downloadUrl) {
        // Besides the yes/no answer, this call sets the allowed network type that the request
        // reads below.
        if (!isNetworkAvailable()) {
            ToastHelper.show(context.getResources().getString(R.string.renbenix_no_internet));
            return;
        }


        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        //设置允许使用的网络类型
        request.setAllowedNetworkTypes(NetworkSettings.getInstance().getAllowedNetworkTypes());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle("下载中...");
        request.setVisibleInDownloadsUi(true);
        // Deleting any earlier file at this fixed path lets the new download land on the same
        // path.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "epa.apk");

        //如果文件已存在,删除
        if (file.exists()) {
            file.delete();
        }

        request.setDestinationUri(Uri.parse("file://" + file.getAbsolutePath()));
        //将下载请求放入队列
        long reqId = downloadManager.enqueue(request);
        // The queue id and local path are kept on SdkManager so later code can match the finished
        // download and find the file.
        com.renbenix.sdk.core.SdkManager.getInstance().setDownloadId(reqId);
        com.renbenix.sdk.core.SdkManager.getInstance().setDownloadPath(file.getPath());

    }

    public static boolean isNetworkAvailable() {
        try {
            // The context comes from SdkManager, not a parameter; if this lookup or any later call
            // throws, the result is false.
            Context context = com.renbenix.sdk.core.SdkManager.getInstance().context;
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    // Wi-Fi maps to NETWORK_WIFI and every other connected type to NETWORK_MOBILE,
                    // so a later download is limited to the kind of network in use now.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        NetworkSettings.getInstance().setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                    } else {
                        NetworkSettings.getInstance().setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE);
                    }
                    RenbenixLogger.debug(TAG,
                            "current  net---------- " + info.getTypeName());
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }




    /**
     * 判断已安装的应用版本是否不低于6.3.1
     */
    public static boolean isEpaVersionAtLeast631(Context context) {
        // The result is false when the package is not installed.
        PackageInfo packageInfo = getEpaPackageInfo(context);
        if (packageInfo == null) {
            return false;
        }

        if (isVersion631OrLater(packageInfo)) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isVersion631OrLater(PackageInfo packageInfo) {
        return compareVersion(packageInfo.versionName, "6.3.1") >= 0;


    }

    /**
     * Compare version
     *
     * @param version1 version1 版本1
     * @param version2 version2 版本2
     * @return 版本1大于版本2返回正数，等于返回0，小于返回负数
     */
    private static int compareVersion(String version1, String version2) {
        // Pads the shorter list with "0", so "6.3" compares as "6.3.0", then returns the
        // difference of the first unequal part: "6.5.10" against "6.5.5" gives 10 - 5 = 5. A
        // non-numeric part reached before any difference, as in "6.3.1-beta", makes the result -1,
        // so that version counts as lower.
        List<String> list1 = new ArrayList<>();
        List<String> list2 = new ArrayList<>();
        list1.addAll(Arrays.asList(version1.split("\\.")));
        list2.addAll(Arrays.asList(version2.split("\\.")));
        int length = Math.max(list1.size(), list2.size());
        while (list1.size() < length) {
            list1.add("0");
        }
        while (list2.size() < length) {
            list2.add("0");
        }
        try {
            for (int i = 0; i < length; i++) {
                if (Integer.parseInt(list1.get(i)) != Integer.parseInt(list2.get(i))) {
                    return Integer.parseInt(list1.get(i)) - Integer.parseInt(list2.get(i));
                }
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return 0;
    }


    /**
     * null means not built yet; refreshProxy replaces it on each call.
     */
    private static Proxy proxy;

    public synchronized static void refreshProxy() {
        proxy = null;
        String hostAndPort = ProxyConfig.getProxyHost(com.renbenix.sdk.core.SdkManager.getInstance().context);
        // A non-empty value becomes an HTTP proxy with that string as host on port 80; otherwise
        // NO_PROXY is cached, so getProxy does not rebuild it on every call.
        if (!TextUtils.isEmpty(hostAndPort)) {
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(hostAndPort, 80));
        } else {
            proxy = Proxy.NO_PROXY;
        }
    }

    public static boolean isEpaVersionAtLeast655(Context context) {
        PackageInfo packageInfo = getEpaPackageInfo(context);
        if (packageInfo == null) {
            return false;
        }
        if (isVersion655OrLater(packageInfo)) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isVersion655OrLater(PackageInfo packageInfo) {
        return compareVersion(packageInfo.versionName, "6.5.5") >= 0;
    }

    private static PackageInfo getEpaPackageInfo(Context context) {
        PackageInfo packageInfo;
        try {
            // A missing package is caught and turned into null, which both version checks treat as
            // false.
            packageInfo = context.getPackageManager().getPackageInfo("com.suning.mobile.epa", 128);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo;
    }
    public synchronized static Proxy getProxy() {
        // Builds the proxy on first use. Sharing the class lock with refreshProxy keeps readers
        // from seeing the null it sets while rebuilding.
        if (proxy == null) {
            refreshProxy();
        }
        return proxy;
    }
}
