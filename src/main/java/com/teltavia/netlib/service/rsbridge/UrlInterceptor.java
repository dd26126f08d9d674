/*
 * An OkHttp interceptor that reroutes a request to an absolute address carried in its own
 * parameters under "_baseUrl". For GET, it parses the query and rebuilds the URL from that address
 * plus the remaining raw query. For a form-encoded POST, it rebuilds the body without that field.
 * When an address is found, the request is rebuilt with the new URL and two fixed headers;
 * otherwise, including for other methods and body types, it passes through unchanged.
 */
package com.teltavia.netlib.service.rsbridge;

import android.util.Log;

import com.teltavia.netlib.util.Tool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UrlInterceptor implements Interceptor {

    /**
     * Returns null when there is no query, no non-empty "_baseUrl" value, or no raw "_baseUrl="
     * text to cut out.
     */
    public HttpUrl intGetQuery(URL url) throws UnsupportedEncodingException {
        HttpUrl newUrl = null;
        Map<String, String> queryParams = new LinkedHashMap<>();
        String queryStr = url.getQuery();
        if (queryStr == null) {
            return null;
        }
        String[] querys = queryStr.split("&");
        if (querys != null) {
            for (String param : querys) {
                int index = param.indexOf("=");
                if (index == -1) {
                    continue;
                }
                // Keys and values are decoded, parameters without '=' are skipped, and a repeated
                // key keeps its last value.
                queryParams.put(URLDecoder.decode(param.substring(0, index), "UTF-8"), URLDecoder.decode(param.substring(index + 1), "UTF-8"));
            }
            if (Tool.isEffective(queryParams.get("_baseUrl"))) {
                String urlComp = url.toString();
                String[] urlComps = urlComp.split("[?]");
                if (urlComps.length > 1) {
                    int baseUrlIndex = urlComps[1].indexOf("_baseUrl=");
                    if (baseUrlIndex != -1) {
                        StringBuilder sb = new StringBuilder();
                        // The decoded value becomes the new address, but the other parameters are
                        // copied as raw, still-encoded text from either side of the "_baseUrl"
                        // entry.
                        sb.append(queryParams.get("_baseUrl") + "?");
                        sb.append(urlComps[1].substring(0, baseUrlIndex));
                        int queryParamIdx = urlComps[1].indexOf("&", baseUrlIndex);
                        if (queryParamIdx != -1) {
                            sb.append(urlComps[1].substring(queryParamIdx));
                        } else {
                            // When "_baseUrl" is the last parameter, the trailing character is
                            // dropped. "a=1&_baseUrl=..." gives "<address>?a=1", and a lone
                            // "_baseUrl=..." gives "<address>" once the '?' is removed.
                            sb.delete(sb.toString().length() - 1, sb.toString().length());
                        }
                        Log.d("UrlInterceptor", "http get _baseUrl::" + sb.toString());
                        newUrl = HttpUrl.parse(sb.toString());
                    }
                }
            }
        }

        return newUrl;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();

        //遍历所有post的参数和url的参数，找出配置项，去修改base url
        HttpUrl newUrl = null;

        FormBody body = null;
        if (originalRequest.method().equals("GET")) {
            //如果是get，则直接获取
            URL url = originalRequest.url().url();
            newUrl = intGetQuery(url);
        } else if (originalRequest.method().equals("POST") && originalRequest.body() instanceof FormBody) {
            //如果是post，则需要把不是配置项的参数重新拼接成一个FormBody
            FormBody oldBody = (FormBody) originalRequest.body();
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            for (int i = 0; i < oldBody.size(); ++i) {
                if (oldBody.encodedName(i).equals("_baseUrl")) {
                    // value(i) is the decoded form. The other fields are copied in encoded form,
                    // so they are not encoded a second time.
                    newUrl = HttpUrl.parse(oldBody.value(i));
                } else {
                    formBodyBuilder.addEncoded(oldBody.encodedName(i), oldBody.encodedValue(i));
                }
            }
            body = formBodyBuilder.build();
        }

        // The "source" and "platform" headers are added only to rerouted requests.
        if (newUrl != null) {
            //如果找到配置项，则修改其base url，并在header中补充新的参数
            Request.Builder builder = originalRequest.newBuilder()
                    .addHeader("source", "app").addHeader("platform", "ANDROID")
                    .url(newUrl);

            //如果是post，同时修改其body
            if (body != null) {
                // The body is swapped only on the form POST path, which strips the routing field
                // from the body sent.
                builder.method(originalRequest.method(), body);
            }

            originalRequest = builder.build();
        }

        return chain.proceed(originalRequest);
    }
}
