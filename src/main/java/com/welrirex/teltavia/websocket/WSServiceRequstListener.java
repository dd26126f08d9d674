/*
 * Routes the library's callbacks for service-side events to hooks that subclasses override. A 401
 * failure goes to needDoLogin, and any other failure goes to onServiceRequestFail. Successful
 * responses are sorted by chatType into unlink, stop, visitor update or generic success. Link
 * closes with codes 4601 to 4603 become onServiceRequestStop calls.
 */
package com.welrirex.teltavia.websocket;

import com.teltavia.wsnetlibrary.WSNetManager;
import com.teltavia.wsnetlibrary.exception.WSExcetption;
import com.teltavia.wsnetlibrary.request.listener.RequestListener;
import com.teltavia.wsnetlibrary.response.GeneralWSSResponse;
import com.teltavia.wsnetlibrary.util.WSLogUtil;

public abstract class WSServiceRequstListener<T extends GeneralWSSResponse> implements RequestListener<T> {

    private final String TAG = "WSS";

    private WSNetManager manager;


    @Override
    public void onRequestFailure(WSExcetption exc) {
        WSLogUtil.loge(TAG,"WSServiceRequstListener onRequestFailure");
        if(exc.getCode() == 401)
        {
            needDoLogin();
        }else{
            onServiceRequestFail(exc);
        }

    }

    @Override
    public void onRequestSuccess(T result) {

        // A null result is dropped without any callback.
        if(result!=null){
            WSLogUtil.loge(TAG,"WSServiceRequstListener result::"+result.getMsg());
            switch (result.getChatType()) {
                case ChatInstance.ServiceRequestType.ULN_SERVICE:
                    unLinkService(result);
                    break;
                case ChatInstance.ServiceRequestType.STOP_CHAT_SERVICE:
                    // The socket link is closed only once the library has supplied a manager, but
                    // the stop hook below runs in both cases, always with code 4604 and the
                    // server's message.
                    if(manager!=null){
                        WSNetManager.clsWSSLink();
                    }
                    onServiceRequestStop(ChatInstance.ServiceClsReason.SESSION_SERVICE_CLS, result.getMsg());
                    break;
                case ChatInstance.ServiceRequestType.STUB_SERVICE:
                    // Replaces the shared visitor in ChatInstance with the name and uid from the
                    // response; no subclass hook is called for this type.
                    ChatInstance.setVisitor(new Visitor(result.getVisitor()));
                    break;
                default:
                    onServiceRequestSuccess(result);
                    break;
            }
        }

    }



    @Override
    public void onLinkCls(int failCode, String msg) {
        WSLogUtil.logd(TAG,"onLinkCls");
        // Codes other than these three are ignored here, including 4604, which reaches
        // onServiceRequestStop only through a STOP_CHAT_SERVICE response.
        switch (failCode) {
            case ChatInstance.ServiceClsReason.ULN_ClS:
            case ChatInstance.ServiceClsReason.SESSION_TIME_OUT_ClS:
            case ChatInstance.ServiceClsReason.SESSION_REPLACED_ClS:
                onServiceRequestStop(failCode, msg);
                break;

        }
    }

    @Override
    public void onLinkOpenFail(WSExcetption exc) {
        WSLogUtil.logd(TAG,"onLinkOpenFail");


    }

    @Override
    public void onLinkOpenSuccess(int arg0) {
        WSLogUtil.logd(TAG,"onLinkOpenSuccss");

    }

    @Override
    public void setWSManager(WSNetManager manager) {
        this.manager = manager;
    }



    public abstract void onServiceRequestSuccess(T result);

    public void onServiceRequestStop(int code, String msg){};

    public abstract void onServiceRequestFail(WSExcetption exc);

    public void needDoLogin(){
        WSLogUtil.logi(TAG,"WSServiceRequstListener needDoLogin");

    };

    public  void unLinkService(GeneralWSSResponse result){
    }
}
