/*
 * Static helpers for the request layer: Gson conversion to and from JSON, a lowercase hex MD5 of a
 * UTF-8 string, a seconds timestamp, a JSON array builder, and the process-wide MyPref_ that
 * requests read their parameters from. setMyPref must run before requests are filled, or they are
 * sent without the common parameters.
 */
package com.welrirex.teltavia.service.framework;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceUtils {
    public static <T> T toObject(String data, Class<T> clazz) {
        // Returns null for null or empty input without calling Gson.
        if (TextUtils.isEmpty(data))
            return null;
        Gson gson = new Gson();
        return gson.fromJson(data, clazz);
    }

    public static String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    public static String md5(final String thestring) {
        final byte[] bytes;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            bytes = md.digest(thestring.getBytes("utf-8"));
        } catch (final NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (final UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        final StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (final byte b : bytes) {
            // Masking makes each byte unsigned and the padding keeps two digits per byte, so 0x0A
            // becomes "0a" and a 16-byte digest always gives 32 characters.
            final int i = b & 0xFF;
            if (i < 0x10) hex.append("0");

            hex.append(Integer.toHexString(i));
        }

        return hex.toString();
    }

    public static String getTimestamp() {
        // Integer division drops the milliseconds, so 5999 ms gives "5".
        return "" + System.currentTimeMillis() / 1000;
    }

    /**
     * Subclasses implement putIntoAssembler and call put from it. obj is created fresh for each
     * element inside toString, so put works only during that callback.
     */
    public static abstract class JsonArrayAssembler<T> {
        private List<T> mList;
        private JSONObject obj;

        public JsonArrayAssembler(List<T> list) {
            this.mList = list;
        }

        @Override
        public String toString() {
            JSONArray array = new JSONArray();
            for (T t : mList) {
                obj = new JSONObject();
                putIntoAssembler(t);
                array.put(obj);
            }
            LogUtil.loge(array.toString());
            return array.toString();
        }

        public abstract void putIntoAssembler(T t);

        public void put(String key, String value) {
            try {
                obj.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void put(String key, int value) {
            try {
                obj.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isLogIn(){
        // True only when a MyPref_ is set and its connectId is not the empty string.
        if(myPref != null){
            return !"".equals(myPref.connectId().get());
        } else {
            return false;
        }
    }

    private static MyPref_ myPref;
    public static MyPref_ getMyPref() {
        return myPref;
    }

    public static void setMyPref(MyPref_ myPref) {
        ServiceUtils.myPref = myPref;
    }
}
