/*
 * Base for the chat socket requests: each subclass sets requestType in its constructor, and
 * fillInParameter copies it into the parameter map under the key chatType. The nested
 * JsonArrayAssembler turns a list into a JSON array string, and the subclass maps each element to
 * fields through put.
 */
package com.welrirex.teltavia.websocket;

import com.teltavia.wsnetlibrary.request.GeneralWSSRequest;
import com.teltavia.wsnetlibrary.request.RequestMap;
import com.teltavia.wsnetlibrary.util.WSLogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WSRequestBase extends GeneralWSSRequest {
    String requestType;

    protected  void  fillInParameter(RequestMap result){
        result.put("chatType",requestType);
    }

    public static abstract class JsonArrayAssembler<T>
    {
        private JSONObject obj;
        private List<T> mList;

        public JsonArrayAssembler(List<T> results)
        {
            mList = results;
        }

        public abstract void putIntoAssembler(T results);

        public void put(String key, String value)
        {
            try
            {
                obj.put(key, value);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        public void put(String key, int value)
        {
            try
            {
                obj.put(key, value);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        public String toString()
        {
            JSONArray array = new JSONArray();
            for(T temp : mList)
            {
                // A fresh object is made for each element before putIntoAssembler runs, so put
                // works only inside that callback during toString, because obj is null before the
                // first toString; an empty list gives "[]".
                obj = new JSONObject();
                putIntoAssembler(temp);
                array.put(obj);
            }
            WSLogUtil.loge(array.toString());
            return array.toString();
        }

    }
}
