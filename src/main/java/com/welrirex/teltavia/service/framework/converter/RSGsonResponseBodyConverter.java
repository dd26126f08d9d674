/*
 * Turns an HTTP response body into the target type with Gson, but first checks the server's status
 * code so that business failures surface as RSServiceException. convert reads the body once as
 * text. A quoted "0" or "200" code lets the text through unchecked. Otherwise, any text with a
 * code key goes to checkGeneralResponse, which tries the string-msg model, then the list-msg
 * model, before onReceiveGeneralResponse decides by the code.
 */
package com.welrirex.teltavia.service.framework.converter;

import android.text.TextUtils;

import com.teltavia.netlib.service.converter.gson.ConversionException;
import com.teltavia.netlib.service.converter.gson.GsonResponseBodyConverter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.welrirex.teltavia.service.framework.RSServiceException;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.SuperGeneralResponse;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Gson responsebody转换器扩展
 *
 * 1. 如果code == 0 或 code == 200, 表示处理成功，否则抛异常RSServiceException
 */
public class RSGsonResponseBodyConverter<T> extends GsonResponseBodyConverter<T> {
    public RSGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        super(gson, adapter);
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body can be read only once, so it is buffered as a string and the same text feeds
        // both the code check and the final parse.
        String responseString = value.string();
        try {
            // 为了支持code节点在其它地方，这里做了模糊判定
            if (responseString.contains("\"code\":\"200\"")
                // 支持code为0的特殊接口
                || responseString.contains("\"code\":\"0\"")) {
                return adapter.fromJson(responseString);
            }

            // Numeric codes such as "code":200 or "code":2 miss the quoted tests above and land
            // here: 200 passes the check and 2 throws. A space before the colon matches neither
            // test, so such bodies skip the check.
            if (responseString.contains("\"code\":")) {
                checkGeneralResponse(responseString);
            }

            return adapter.fromJson(responseString);
        } catch (JsonSyntaxException e) {
            throw new ConversionException(e);
        } catch (JsonParseException e) {
            throw new ConversionException(e);
        } catch (IOException e) {
            throw new ConversionException(e);
        } finally {
            // Runs on success and on every thrown path, so the body is always released.
            if (value != null) value.close();
        }
    }

    /**
     * GeneralResponse两个协议分不清算法, val样例:
     *
     {"code": 2, "data": null, "msg": "xxxx"}
     {"code": 2, "data": null, "msg": ["xxxx"]}
     */
    void checkGeneralResponse(String src) throws RSServiceException {
        GeneralResponse generalResponse = null;
        SuperGeneralResponse superGeneralResponse = null;

        try {
            generalResponse = gson.fromJson(src, GeneralResponse.class);
        } catch (JsonSyntaxException e) {
            // A msg sent as a JSON array makes the first parse fail, so the list-shaped model is
            // tried next.
            try {
                superGeneralResponse = gson.fromJson(src, SuperGeneralResponse.class);
            } catch (JsonSyntaxException ignored) {
            }

            if (superGeneralResponse != null) {
                onReceiveGeneralResponse(superGeneralResponse, src);
                return;
            }
        }

        // Also reached when both parses failed; then nothing is thrown and convert goes on to
        // parse the body.
        if (generalResponse != null) {
            onReceiveGeneralResponse(generalResponse, src);
        }
    }

    /**
     * code为0或200表示服务端返回成功，不然服务端有异常，抛出
     */
    void onReceiveGeneralResponse(GeneralResponse generalResponse, String src) throws RSServiceException {
        int code = generalResponse.code;

        if (code != 0 && code != 200) {
            throw new RSServiceException(code, generalResponse.msg, src);
        }
    }

    void onReceiveGeneralResponse(SuperGeneralResponse superGeneralResponse, String src) throws RSServiceException {
        int superCode = superGeneralResponse.code;

        if (superCode != 0 && superCode != 200) {
            // Joins the list entries with a pipe, so ["a","b"] becomes "a|b" in the exception
            // message.
            String msg = TextUtils.join("|", superGeneralResponse.msg);
            throw new RSServiceException(superCode, msg, src);
        }
    }
}
