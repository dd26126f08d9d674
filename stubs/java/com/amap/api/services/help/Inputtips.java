/*
 * Stand-in for the map search SDK's com.amap.api.services.help.Inputtips: suggestions for the
 * text typed so far, answered by the app's stand-in backend (see core.StandInServer):
 *   GET <base>/amap/inputtips?keywords=&city=&citylimit=true|false
 *   reply {"status":"1","tips":[{"id","name","district","adcode","address","location":"lng,lat",
 *       "typecode"}, ...]}
 * The listener is called on the main thread with code 1000 and the tips, or with the error code
 * and an empty list.
 */
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Inputtips {
    private InputtipsQuery query;
    private InputtipsListener listener;

    /**
     * The context is ignored here, whereas the SDK's class keeps it for its requests.
     */
    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public final void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public final void requestInputtipsAsyn() {
        final InputtipsQuery tipsQuery = query;
        final InputtipsListener tipsListener = listener;
        StandInServer.runInBackground(new Runnable() {
            @Override
            public void run() {
                List<Tip> tips = new ArrayList<>();
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    tips = request(tipsQuery);
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                final List<Tip> answer = tips;
                final int answerCode = code;
                StandInServer.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (tipsListener != null) {
                            tipsListener.onGetInputtips(answer, answerCode);
                        }
                    }
                });
            }
        });
    }

    private static List<Tip> request(InputtipsQuery query) throws AMapException {
        if (query == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException",
                    AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER, "CLIENT_INVALID_PARAMETER");
        }
        Map<String, String> params = StandInServer.params();
        params.put("keywords", query.getKeyword());
        params.put("city", query.getCity());
        params.put("citylimit", String.valueOf(query.getCityLimit()));
        JSONObject reply = StandInServer.get("inputtips", params);
        List<Tip> tips = new ArrayList<>();
        JSONArray array = reply.optJSONArray("tips");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json == null) {
                    continue;
                }
                Tip tip = new Tip();
                tip.setID(StandInServer.text(json, "id"));
                tip.setName(StandInServer.text(json, "name"));
                tip.setDistrict(StandInServer.text(json, "district"));
                tip.setAdcode(StandInServer.text(json, "adcode"));
                tip.setAddress(StandInServer.text(json, "address"));
                tip.setPostion(StandInServer.parseLocation(StandInServer.text(json, "location")));
                tip.setTypeCode(StandInServer.text(json, "typecode"));
                tips.add(tip);
            }
        }
        return tips;
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
