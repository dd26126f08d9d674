/*
 * Static entry points that hand requests to NetManager and fill in defaults. isLoading defaults to
 * true for plain and cached requests, and the tag defaults to the request's class name, so all
 * requests of one class share a tag. The Context form binds that context into a
 * BaseRequestListener before sending. The FragmentBase form shows the loading view on the fragment
 * but leaves the listener's fragment as it was already set.
 */
package com.welrirex.teltavia.service.framework;

import android.content.Context;

import com.teltavia.netlib.service.NetManager;
import com.teltavia.netlib.service.rsbridge.RetrofitSpiceListener;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.util.LoadingUtil;

public class NetRequestIf {

    public static void postCacheReq(RSRequestBase request, RetrofitSpiceListener listener, Object tag) {
        // Cache-only requests are always posted with isLoading false, so no loading view is shown.
        NetManager.postCacheReq(request, listener, false, tag);
    }

    public static void postCacheReq(RSRequestBase request, RetrofitSpiceListener listener) {
        postCacheReq(request, listener, request.getClass().getName());
    }

    public static void postReqWithCache(RSRequestBase request, RetrofitSpiceListener listener, boolean isLoading, Object tag) {
        NetManager.postReqWithCache(request, listener, isLoading, tag);
    }

    public static void postReqWithCache(RSRequestBase request, RetrofitSpiceListener listener, Object tag) {
        postReqWithCache(request, listener, true, tag);
    }

    public static void postReqWithCache(RSRequestBase request, RetrofitSpiceListener listener) {
        postReqWithCache(request, listener, true, request.getClass().getName());
    }

    public static void postReqWithCache(RSRequestBase request, RetrofitSpiceListener listener, boolean isLoading) {
        postReqWithCache(request, listener, isLoading, request.getClass().getName());
    }

    public static void postReq(FragmentBase fragment, RSRequestBase request, RetrofitSpiceListener listener) {
        postReq(fragment, request, listener, true);
    }

    public static void postReq(FragmentBase fragment, RSRequestBase request, RetrofitSpiceListener listener, boolean isLoading) {
        postReq(fragment, request, listener, isLoading, request.getClass().getName());
    }

    public static void postReq(Context context, RSRequestBase request, RetrofitSpiceListener listener) {
        postReq(context, request, listener, true);
    }

    public static void postReq(Context context, RSRequestBase request, RetrofitSpiceListener listener, boolean isLoading) {
        postReq(context, request, listener, isLoading, request.getClass().getName());
    }

    /**
     * @param context   the request of context
     * @param request   the request
     * @param listener  the response
     * @param isLoading whether the loading layout show
     * @param tag       the flag tag of request
     */
    public static void postReq(Context context, RSRequestBase request, RetrofitSpiceListener listener, boolean isLoading, String tag) {
        // Only a BaseRequestListener takes the context, so that its dialogs and routing use the
        // caller's activity; other listeners are posted unchanged.
        if (listener instanceof BaseRequestListener) {
            //reference the context from outside
            ((BaseRequestListener) listener).setmContext(context);
        }
        if (isLoading) {
            // The loading view is shown before posting, and the same flag goes to NetManager.
            LoadingUtil.showLoadingView(context);
        }
        NetManager.postReq(request, listener, isLoading, tag);
    }

    /**
     * The last parameter is used as the request tag. The listener is not given the fragment here,
     * so a BaseRequestListener needs it from its constructor or from setmFragment to hide the
     * loading view later.
     */
    public static void postReq(FragmentBase fragment, RSRequestBase request, RetrofitSpiceListener listener, boolean isLoading, String requestlistenerHashCodeKey) {
        if (isLoading) {
            LoadingUtil.showLoadingView(fragment);
        }
        NetManager.postReq(request, listener, isLoading, requestlistenerHashCodeKey);
    }


}
