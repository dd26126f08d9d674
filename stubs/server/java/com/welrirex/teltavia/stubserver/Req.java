/*
 * Part of the stand-in for the app's backend (stubs/server): one request as the app sends it,
 * with the query, the url-encoded form and the multipart fields merged into one parameter map
 * (a form or multipart field wins over a query field of the same name), and the files of a
 * multipart upload kept apart.
 */
package com.welrirex.teltavia.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Req {
    /** One file part of a multipart upload. */
    public static final class Upload {
        public final String field;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Upload(String field, String fileName, String contentType, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    public final String method;
    /** The path without the query, e.g. "/cart". */
    public final String path;
    /** The first path segment ("cart" for "/cart/x"), "" for "/". */
    public final String area;
    public final Map<String, String> params;
    public final Map<String, Upload> files;
    public final Map<String, String> headers;

    Req(String method, String path, Map<String, String> params, Map<String, Upload> files,
        Map<String, String> headers) {
        this.method = method;
        this.path = path;
        String p = path.startsWith("/") ? path.substring(1) : path;
        int slash = p.indexOf('/');
        this.area = slash < 0 ? p : p.substring(0, slash);
        this.params = params;
        this.files = files;
        this.headers = headers;
    }

    /** A request built by hand (tests, or a handler calling another). */
    public static Req of(String service, Map<String, String> params) {
        Map<String, String> p = new LinkedHashMap<>(params);
        if (service != null) {
            p.put("service", service);
        }
        return new Req("POST", "/", p, Collections.<String, Upload>emptyMap(), Collections.<String, String>emptyMap());
    }

    static Req read(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Upload> files = new LinkedHashMap<>();
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
        }
        parseUrlEncoded(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = headers.getOrDefault("content-type", "");
        if (contentType.startsWith("multipart/")) {
            String boundary = boundary(contentType);
            if (boundary != null) {
                parseMultipart(body, boundary, params, files);
            }
        } else if (body.length > 0) {
            // Forms are url-encoded; the update client posts the same shape without a content type.
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
        }
        return new Req(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params, files, headers);
    }

    /** The service name the app put into the form ("" for the calls that carry none). */
    public String service() {
        return str("service");
    }

    public String str(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    public String str(String key, String def) {
        String v = params.get(key);
        return v == null || v.isEmpty() ? def : v;
    }

    public int integer(String key, int def) {
        String v = params.get(key);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean has(String key) {
        String v = params.get(key);
        return v != null && !v.isEmpty();
    }

    /** The common field connect_id: the session the app holds after a login ("" before). */
    public String connectId() {
        return str("connect_id");
    }

    /** The common field device_id. */
    public String deviceId() {
        return str("device_id");
    }

    @Override
    public String toString() {
        Map<String, String> shown = new LinkedHashMap<>(params);
        shown.remove("sign");
        return method + " " + path + " " + shown + (files.isEmpty() ? "" : " files=" + files.keySet());
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        return null;
    }

    static void parseUrlEncoded(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            // The update client writes values without encoding them; keep such text as it came.
            return s;
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, Upload> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLineBreak(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            readPart(body, start, end, params, files);
            pos = next;
        }
    }

    private static void readPart(byte[] body, int start, int end, Map<String, String> params,
                                 Map<String, Upload> files) {
        byte[] separator = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int headerEnd = indexOf(body, separator, start);
        int dataStart;
        if (headerEnd < 0 || headerEnd > end) {
            return;
        }
        dataStart = headerEnd + separator.length;
        String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
        String name = null;
        String fileName = null;
        String type = "";
        for (String line : head.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                Matcher m = NAME.matcher(line);
                if (m.find()) {
                    name = m.group(1);
                }
                Matcher f = FILE_NAME.matcher(line);
                if (f.find()) {
                    fileName = f.group(1);
                }
            } else if (lower.startsWith("content-type:")) {
                type = line.substring("content-type:".length()).trim();
            }
        }
        if (name == null) {
            return;
        }
        byte[] data = new byte[Math.max(0, end - dataStart)];
        System.arraycopy(body, dataStart, data, 0, data.length);
        if (fileName != null) {
            files.put(name, new Upload(name, fileName, type, data));
        } else {
            params.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static int skipLineBreak(byte[] body, int pos) {
        if (pos < body.length && body[pos] == '\r') {
            pos++;
        }
        if (pos < body.length && body[pos] == '\n') {
            pos++;
        }
        return pos;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
