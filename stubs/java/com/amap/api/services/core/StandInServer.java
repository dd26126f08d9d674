/*
 * Part of the stand-in for the map search and location SDKs (not an SDK class): the client of
 * the app's stand-in backend, which answers the place, geocode and input-tip searches in place
 * of the map vendor's servers.
 *
 * Base URL: system property "teltavia.stub.server", default http://127.0.0.1:18080.
 * Each search is GET <base>/amap/<name>?<params> (UTF-8, URL-encoded) and the reply is a JSON
 * object with "status": "1" for success; "status": "0" comes with "info" (message) and
 * "infocode" (the error code handed to the listener). A failed connection gives 1806, a timeout
 * 1802, another I/O failure or HTTP status other than 200 gives 1902, an unreadable reply 1900.
 * Searches run on a background thread and their listeners are called on the main thread, as the
 * SDK does.
 */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class StandInServer {
    public static final String PROPERTY_BASE_URL = "teltavia.stub.server";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080";

    private static final int TIMEOUT_MS = 10000;

    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "amap-stand-in");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static volatile Handler mainHandler;

    private StandInServer() {
    }

    public static String baseUrl() {
        String base = System.getProperty(PROPERTY_BASE_URL, DEFAULT_BASE_URL);
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    /** A parameter map that keeps the order the parameters are put in. */
    public static Map<String, String> params() {
        return new LinkedHashMap<>();
    }

    /** GET <base>/amap/<name>; returns the reply when its status is "1". */
    public static JSONObject get(String name, Map<String, String> params) throws AMapException {
        StringBuilder url = new StringBuilder(baseUrl()).append("/amap/").append(name);
        char separator = '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            url.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        String body;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("GET");
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new AMapException("IO 操作异常 - HTTP " + status,
                        AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION, "CLIENT_IO_EXCEPTION");
            }
            body = read(connection.getInputStream());
        } catch (SocketTimeoutException e) {
            throw new AMapException("socket 连接超时 - SocketTimeoutException",
                    AMapException.CODE_AMAP_CLIENT_SOCKET_TIMEOUT_EXCEPTION, "CLIENT_SOCKET_TIMEOUT_EXCEPTION");
        } catch (ConnectException | UnknownHostException e) {
            throw new AMapException("http或socket连接失败 - ConnectionException",
                    AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION, "CLIENT_NETWORK_EXCEPTION");
        } catch (IOException e) {
            throw new AMapException("IO 操作异常 - IOException",
                    AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION, "CLIENT_IO_EXCEPTION");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        JSONObject reply;
        try {
            reply = new JSONObject(body);
        } catch (JSONException e) {
            throw new AMapException("未知错误", AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR, "CLIENT_UNKNOWN_ERROR");
        }
        if (!"1".equals(text(reply, "status"))) {
            int code;
            try {
                code = Integer.parseInt(text(reply, "infocode"));
            } catch (NumberFormatException e) {
                code = AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR;
            }
            String info = text(reply, "info");
            throw new AMapException(TextUtils.isEmpty(info) ? "未知错误" : info, code, "SERVER_ERROR");
        }
        return reply;
    }

    public static void runInBackground(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    /** "lng,lat" (the order the server writes) to a point; null when it is not such a pair. */
    public static LatLonPoint parseLocation(String location) {
        if (TextUtils.isEmpty(location)) {
            return null;
        }
        String[] parts = location.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new LatLonPoint(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A point as "lng,lat", the order the server reads. */
    public static String formatLocation(double latitude, double longitude) {
        return longitude + "," + latitude;
    }

    /** A PoiItem from one entry of a reply's "pois" array. */
    public static PoiItem parsePoi(JSONObject json) {
        PoiItem item = new PoiItem(text(json, "id"), parseLocation(text(json, "location")),
                text(json, "name"), text(json, "address"));
        item.setProvinceName(text(json, "pname"));
        item.setCityName(text(json, "cityname"));
        item.setAdName(text(json, "adname"));
        item.setCityCode(text(json, "citycode"));
        item.setAdCode(text(json, "adcode"));
        item.setTypeDes(text(json, "type"));
        item.setTypeCode(text(json, "typecode"));
        item.setBusinessArea(text(json, "business_area"));
        item.setTel(text(json, "tel"));
        String distance = text(json, "distance");
        if (!TextUtils.isEmpty(distance)) {
            try {
                item.setDistance((int) Math.round(Double.parseDouble(distance)));
            } catch (NumberFormatException e) {
                item.setDistance(-1);
            }
        }
        return item;
    }

    /**
     * A reply field as text: strings and numbers as they are, anything else (missing, null, an
     * empty array) as "".
     */
    public static String text(JSONObject json, String key) {
        Object value = json == null ? null : json.opt(key);
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return "";
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
