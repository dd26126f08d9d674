/*
 * Makes the client's HTTP POST calls and builds the text that gets signed. Each doPost gets a
 * configured connection from open, writes its body and reads the answer, then disconnects in
 * finally. The form variants encode with buildQuery and the multipart variant writes parts.
 * readResponse turns any status of 400 or above into an IOException. A null charset falls back to
 * UTF-8. ignoreHostname is static state that every later open reads.
 */
package com.prirarix.api.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 网络工具: the POST calls of the client and the text that is signed.
 */
public class WebUtils {

    /**
     * Used whenever a caller passes a null charset.
     */
    private static final String DEFAULT_CHARSET = "UTF-8";
    /**
     * volatile so a call on one thread is seen by connections opened on others. The shown code
     * only ever sets it to true.
     */
    private static volatile boolean ignoreHostname = false;

    /**
     * After this call HTTPS connections made here accept any host name in the server certificate.
     */
    public static void ignoreSSLHostnameVerifier() {
        ignoreHostname = true;
    }

    /**
     * The text signed for a request: the API path, "?", then the parameters sorted by name as
     * name=value joined by "&", for example /api/pay?app_id=1&msg_id=2.
     */
    public static String buildOrderedSignStr(String path, Map<String, String> params) {
        // Names sort in natural String order by UTF-16 code unit, so "Z" comes before "a".
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        // A null path gives text that starts with "?".
        if (path != null) {
            sb.append(path);
        }
        sb.append("?");
        boolean first = true;
        for (String key : keys) {
            String value = params.get(key);
            // Empty entries are skipped, as PrirarixHashMap and buildQuery do, so the signed text
            // matches what is sent. Values are not URL-encoded here. Example: path "/p" with {b=2,
            // a=1, c=""} gives "/p?a=1&b=2"; an empty map gives "/p?".
            if (!StringUtils.areNotEmpty(key, value)) {
                continue;
            }
            if (!first) {
                sb.append("&");
            }
            sb.append(key).append("=").append(value);
            first = false;
        }
        return sb.toString();
    }

    /**
     * Form POST (application/x-www-form-urlencoded); returns the response body.
     */
    public static String doPost(String url, Map<String, String> params, String charset, int connectTimeout,
                                int readTimeout, String proxyHost, int proxyPort) throws IOException {
        String cs = charset == null ? DEFAULT_CHARSET : charset;
        HttpURLConnection conn = open(url, "application/x-www-form-urlencoded;charset=" + cs,
                connectTimeout, readTimeout, proxyHost, proxyPort);
        try {
            OutputStream out = conn.getOutputStream();
            // The whole body must be written and the stream closed before readResponse asks for
            // the status, which ends the request.
            out.write(buildQuery(params, cs).getBytes(cs));
            out.close();
            return readResponse(conn, cs);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Multipart POST: every parameter as a text part and every file as a file part named by its
     * map key. Returns the response body.
     */
    public static String doPost(String url, Map<String, String> params, Map<String, FileItem> fileParams,
                                String charset, int connectTimeout, int readTimeout, String proxyHost,
                                int proxyPort) throws IOException {
        String cs = charset == null ? DEFAULT_CHARSET : charset;
        // A random UUID with its dashes removed makes it unlikely that the boundary appears inside
        // a part.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = open(url, "multipart/form-data;charset=" + cs + ";boundary=" + boundary,
                connectTimeout, readTimeout, proxyHost, proxyPort);
        try {
            OutputStream out = conn.getOutputStream();
            byte[] lineEnd = "\r\n".getBytes(cs);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Only null values are skipped, so an empty string is sent as an empty part,
                // unlike buildQuery. params itself must not be null.
                if (entry.getValue() == null) {
                    continue;
                }
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\nContent-Type: text/plain;charset=" + cs + "\r\n\r\n").getBytes(cs));
                out.write(entry.getValue().getBytes(cs));
                out.write(lineEnd);
            }
            if (fileParams != null) {
                for (Map.Entry<String, FileItem> entry : fileParams.entrySet()) {
                    FileItem item = entry.getValue();
                    if (item == null) {
                        continue;
                    }
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + item.getFileName() + "\"\r\nContent-Type: "
                            + item.getMimeType() + "\r\n\r\n").getBytes(cs));
                    // Sends the bytes as they are now, that is, the cipher bytes if
                    // takeEncryptFile ran before. A file on disk is read on first use.
                    out.write(item.getContent());
                    out.write(lineEnd);
                }
            }
            // The closing boundary carries a trailing "--", which ends the multipart body.
            out.write(("--" + boundary + "--\r\n").getBytes(cs));
            out.close();
            return readResponse(conn, cs);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Form POST whose answer is a file. A JSON or text answer is returned as it is (the server
     * answered with a message instead of a file). Otherwise the body is written to downloadPath,
     * and the reply is rebuilt from the response headers: header fieldName holds the response
     * content and header "sign" its signature, giving {"fieldName":content,"sign":"signature"}.
     */
    public static String doPost(String url, Map<String, String> params, String downloadPath, String fieldName,
                                String charset, int connectTimeout, int readTimeout, String proxyHost,
                                int proxyPort) throws IOException {
        String cs = charset == null ? DEFAULT_CHARSET : charset;
        HttpURLConnection conn = open(url, "application/x-www-form-urlencoded;charset=" + cs,
                connectTimeout, readTimeout, proxyHost, proxyPort);
        try {
            OutputStream out = conn.getOutputStream();
            out.write(buildQuery(params, cs).getBytes(cs));
            out.close();

            String contentType = conn.getContentType();
            // Reading the content type makes the request and fetches the headers. An error status,
            // or a JSON or text type, goes to readResponse. That call throws for 400 or above and
            // otherwise returns the message, so no file is written.
            if (conn.getResponseCode() >= 400 || (contentType != null
                    && (contentType.startsWith("application/json") || contentType.startsWith("text/")))) {
                return readResponse(conn, cs);
            }
            InputStream in = conn.getInputStream();
            // Creates or overwrites downloadPath and copies the body in 8 KB chunks, so the
            // download is never held in memory.
            OutputStream fileOut = new FileOutputStream(new File(downloadPath));
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    fileOut.write(buf, 0, n);
                }
            } finally {
                fileOut.close();
                in.close();
            }
            // The headers are checked only after the file is written, so a missing header throws
            // but leaves the file in place.
            String content = conn.getHeaderField(fieldName);
            String sign = conn.getHeaderField("sign");
            if (content == null || sign == null) {
                throw new IOException("download response lacks header " + fieldName + " or sign");
            }
            // The content is inserted unquoted and must decode to a JSON value, while the sign is
            // quoted. URLDecoder also turns "+" into a space. Example: fieldName "resp", content
            // %7B%22a%22%3A1%7D and sign abc give {"resp":{"a":1},"sign":"abc"}.
            return "{\"" + fieldName + "\":" + URLDecoder.decode(content, cs) + ",\"sign\":\""
                    + URLDecoder.decode(sign, cs) + "\"}";
        } finally {
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String url, String contentType, int connectTimeout, int readTimeout,
                                          String proxyHost, int proxyPort) throws IOException {
        URL target = new URL(url);
        HttpURLConnection conn;
        // The HTTP proxy is used only with a non-empty host and a port above 0; otherwise the
        // connection opens the default way.
        if (proxyHost != null && proxyHost.length() > 0 && proxyPort > 0) {
            conn = (HttpURLConnection) target.openConnection(
                    new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
        } else {
            conn = (HttpURLConnection) target.openConnection();
        }
        if (ignoreHostname && conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        }
        conn.setRequestMethod("POST");
        // Needed so getOutputStream can write a request body.
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        // Both timeouts are in milliseconds, and 0 means wait without limit.
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setRequestProperty("Accept", "application/json,*/*");
        conn.setRequestProperty("Content-Type", contentType);
        return conn;
    }

    private static String buildQuery(Map<String, String> params, String charset) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!StringUtils.areNotEmpty(entry.getKey(), entry.getValue())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("&");
            }
            // Only values are URL-encoded; keys are sent as given.
            sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), charset));
        }
        return sb.toString();
    }

    /**
     * Reads the body; an HTTP error status becomes an IOException carrying the error body.
     */
    private static String readResponse(HttpURLConnection conn, String charset) throws IOException {
        int code = conn.getResponseCode();
        // getErrorStream may return null, which leaves the body empty.
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        String body = "";
        if (in != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                body = new String(out.toByteArray(), charset);
            } finally {
                in.close();
            }
        }
        // The exception is thrown only after the body is read, so it carries the server's error
        // text.
        if (code >= 400) {
            throw new IOException("HTTP " + code + ": " + body);
        }
        return body;
    }
}
