/*
 * Uploads one local file as a multipart/form-data POST and turns the server's reply into a file
 * path. upload checks the file, builds and sends the request body by hand, and reads the reply
 * through readAll. parsePath then pulls the path out of the reply, and contentType picks the
 * part's MIME type. Every failure except an IOException comes back as "", so callers test for an
 * empty string rather than null.
 */
package com.welrirex.teltavia.chat.chatview;

import android.text.TextUtils;

import com.welrirex.teltavia.util.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 聊天图片上传
 */
public class Utils {

    private static final String TAG = "ChatUtils";
    private static final int TIMEOUT_MS = 30000;
    private static final String LINE_END = "\r\n";

    /**
     * 以 multipart/form-data 上传文件（字段名 file），在当前线程执行，不要在主线程调用。
     *
     * @param uploadUrl 上传地址
     * @param filePath  本地文件
     * @return 服务器返回的文件路径；文件不存在或服务器未返回路径时为 ""
     * @throws IOException 网络错误
     */
    public static String upload(String uploadUrl, String filePath) throws IOException {
        // A missing or empty path, or one that is not a regular file, returns "" before any
        // connection is opened.
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return "";
        }
        // The boundary is "----" followed by a dash-free random UUID. It must match the one
        // written between the parts below and the one declared in the Content-Type header.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            // The body is written in multipart order: opening boundary, part headers, blank line,
            // raw file bytes, CRLF, then the closing boundary with a trailing "--". Changing this
            // order breaks how the server reads the form.
            out.writeBytes("--" + boundary + LINE_END);
            // The filename line is encoded as UTF-8 bytes, so non-ASCII names survive. writeBytes
            // would keep only the low byte of each char.
            out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END)
                    .getBytes("UTF-8"));
            out.writeBytes("Content-Type: " + contentType(file.getName()) + LINE_END);
            out.writeBytes(LINE_END);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            out.writeBytes(LINE_END);
            out.writeBytes("--" + boundary + "--" + LINE_END);
            out.flush();
            // The request body is finished and closed before getResponseCode, which is what sends
            // the request and waits for the reply.
            out.close();

            int code = connection.getResponseCode();
            // Any status other than 200 is logged and reported as "", the same value as a missing
            // path.
            if (code != HttpURLConnection.HTTP_OK) {
                LogUtil.loge(TAG, "upload :: http " + code);
                return "";
            }
            String body = readAll(connection.getInputStream()).trim();
            LogUtil.logi(TAG, "upload :: response " + body);
            return parsePath(body);
        } finally {
            // Disconnect runs on every exit from the try, including early returns and exceptions.
            connection.disconnect();
        }
    }

    /**
     * 服务器返回纯文本路径，或 JSON 中 url/path/file/data 字段的路径
     */
    private static String parsePath(String body) {
        // A reply that does not start with "{" is taken as the path itself. For example, a reply
        // of "img/a.png" returns "img/a.png".
        if (TextUtils.isEmpty(body)) {
            return "";
        }
        if (!body.startsWith("{")) {
            return body;
        }
        try {
            JSONObject json = new JSONObject(body);
            String[] keys = {"url", "path", "file", "data"};
            // Keys are tried in the order url, path, file, data, and the first non-empty value
            // that is not itself a JSON object wins. For example, {"data":{"x":1},"path":"p.png"}
            // returns "p.png".
            for (String key : keys) {
                String value = json.optString(key, "");
                if (!TextUtils.isEmpty(value) && !value.startsWith("{")) {
                    return value;
                }
            }
        } catch (Exception e) {
            // A reply that starts with "{" but does not parse is logged and falls through to "".
            LogUtil.loge(TAG, "upload :: bad response " + e);
        }
        return "";
    }

    /**
     * The check is a case-insensitive suffix match, so "Photo.JPG" gives image/jpeg. Any other
     * extension is sent as application/octet-stream.
     */
    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    /**
     * Reads the stream to its end, decodes the bytes as UTF-8, and closes the stream even when a
     * read fails.
     */
    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
