/*
 * Base callback for network requests that turns the network layer's success, failure and
 * no-network events into UI feedback before it hands results to subclasses. A listener is bound to
 * a Context, a Fragment or both, through its constructors or setters, and every UI helper finds
 * its Activity through getActivity from those two references. On failure it hides the loading view
 * and unwraps server errors carried as an RSServiceException inside a ConversionException. It then
 * lets parseError claim the error, or else reacts to the error code with tips, dialogs, routing or
 * clearing the login, and finally calls onFailed. Results for a detached fragment that isn't a tab
 * fragment are dropped.
 */
package com.welrirex.teltavia.service.framework;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.teltavia.apkupdatelibrary.UpDateUtil;
import com.teltavia.apkupdatelibrary.model.ApkUpdateInfo;
import com.teltavia.netlib.service.converter.gson.ConversionException;
import com.teltavia.netlib.service.rsbridge.RetrofitSpiceListener;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.teltavia.netlib.spice.core.exception.NetworkException;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrirex.teltavia.MainActivity;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.RouteToHomeTab;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.ITabFragment;
import com.welrirex.teltavia.common.dialog.WaitingRetryDialog;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.my.BindMobileFragment;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.push.PushInterface;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LoadingUtil;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.StatisticsUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;

import java.util.HashMap;

import retrofit2.Response;

/**
 * T is the response type that onSuccess receives.
 */
public abstract class BaseRequestListener<T> extends RetrofitSpiceListener<T> {
    /**
     * May be null. getActivity tries this first and falls back to the fragment's activity. The
     * Context overload of NetRequestIf.postReq overwrites it.
     */
    private Context mContext;
    /**
     * When this is a FragmentBase, the loading view is shown or hidden on it and dialog buttons
     * route from it. Otherwise routing falls back to mContext when that is a FragmentActivity.
     */
    private Fragment mFragment;
    /**
     * Static, so it is shared by all listeners: a new no-network snackbar dismisses whichever one
     * is still up, which keeps at most one on screen.
     */
    private static Snackbar mSnackBar;

    /**
     * Leaves both references null, so getActivity returns null until a setter binds a context or
     * fragment.
     */
    public BaseRequestListener() {
    }

    public BaseRequestListener(Context context) {
        mContext = context;
    }

    public BaseRequestListener(Fragment fragment) {
        mFragment = fragment;
    }

    public void setmContext(Context context) {
        this.mContext = context;
    }

    public void setmFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    /**
     * Called only from onBaseSuccess, and not when the bound fragment is detached and isn't a tab
     * fragment.
     */
    public abstract void onSuccess(T t);

    @Override
    public void onNoNetwork() {
        hideLoadingViewInBackgroundBR();
        onFailed(new SpiceException(AppConfig.NET_INVALID));
        Activity activity = getActivity();
        LogUtil.loge("no network");
        if (activity != null) {
            showSnackbar();
        }
    }

    @Override
    public void onBaseSuccess(T t, Response response) {
        // Only a loading, non-cache request hides the loading view here; a cache result leaves it
        // as it is.
        if (isLoading && !isCacheRequest) {
            hideLoadingViewInBackgroundBR();
        }
        // Tab fragments still get results while detached. Any other detached fragment drops the
        // result, and onSuccess is not called.
        if (mFragment != null && !(mFragment instanceof ITabFragment) && mFragment.isDetached()) {
            return;
        }
        onSuccess(t);
    }

    @Override
    public void onBaseFailed(SpiceException spiceException) {
        super.onBaseFailed(spiceException);
        LogUtil.logi("Carl", "BaseRequestListener onBaseFailed   getRequest():" + getRequest());
        LogUtil.logi("Carl", "BaseRequestListener onBaseFailed  spiceException:" + spiceException + ", mFragment:" + mFragment);
        // A cache miss during a loading request is not treated as a failure: the loading view is
        // shown and the method returns without calling onFailed.
        if ("CACHE_INVALID".equals(spiceException.getMessage()) && isLoading) {
            LogUtil.loge("on Cache miss");
            showLoadingViewInBackgroundBR();
            return;
        }
        if (isLoading) {
            hideLoadingViewInBackgroundBR();
        }
        // Only a server error wrapped as NetworkException, then ConversionException, then
        // RSServiceException gets the per-code handling below. Any other exception goes straight
        // to the detach check and onFailed.
        if (spiceException instanceof NetworkException) {
            Throwable cause = spiceException.getCause();
            if (cause instanceof ConversionException && cause.getCause() instanceof RSServiceException) {
                RSServiceException serviceException = (RSServiceException) cause.getCause();
                LogUtil.loge("FragmentBase", "请求异常, code: " + serviceException.getCode() + ", message: " + serviceException.getMessage());

                // A subclass that returns true here takes over completely: neither the per-code
                // handling nor onFailed runs.
                if (this.parseError(serviceException)) {
                    return;
                }

                // Codes that are not listed show nothing here but still reach onFailed after the
                // switch.
                switch (serviceException.getCode()) {
                    case -100:
                    case 800:
                        showAlertDialogInBackgroundBR(serviceException.getMessage());
                        break;
                    case 500:
                        showTipsInBackgroundBR(serviceException.getMessage());
                        break;
                    case 600:

                        // Confirm opens the charge tab from the fragment when it is a
                        // FragmentBase, else from mContext when it is a FragmentActivity, and does
                        // nothing otherwise; cancel only closes.
                        showAlertDialogInBackgroundBR(
                                serviceException.getMessage(),
                                "去充值",
                                "知道了",
                                new DialogL.ClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        if (mFragment instanceof FragmentBase) {
                                            RouteTo.chargeTab((FragmentBase) mFragment);
                                        } else if (mContext instanceof FragmentActivity) {
                                            RouteTo.chargeTab((FragmentActivity) mContext);
                                        }
                                    }

                                    @Override
                                    public void onCancelClick() {
                                    }
                                }
                        );
                        break;
                    case 601:
                        showTipsInBackgroundBR("验证码过期");
                        break;
                    case 602:
                        showTipsInBackgroundBR("验证码错误");

                        break;
                    case 900://app版本过低,请更新 升级
                        // An empty or missing server message is replaced by a fixed prompt before
                        // it is shown.
                        String message = serviceException.getMessage();
                        if (!Tool.isEffective(message)) {
                            message = "请更新到新版本才能正常使用";
                        }
                        showTipsInBackgroundBR(message);
                        // The listener is registered before the check starts so that the check's
                        // result reaches it. Status 0 and status 1 each show a tip, and any other
                        // status is ignored.
                        UpDateUtil.setUpdateListener(new UpDateUtil.UpdateListener() {
                            @Override
                            public void onUpdateReturned(int updateStatus, ApkUpdateInfo apkUpdateInfo) {
                                switch (updateStatus) {
                                    case 0:
                                        //此版本需要更新
                                        showTipsInBackgroundBR("此版本需要更新");
                                        break;
                                    case 1:
                                        showTipsInBackgroundBR("当前已是最新版本");
                                        //已是最新版本
                                        break;
                                }
                            }
                        });
                        UpDateUtil.checkUpdateInfomation(getActivity());

                        break;
                    case 400:
                        showAlertDialogInBackgroundBR("登录过期，请进入我的果园重新登录");
                        // connectId is read before the preferences are cleared, so the logout
                        // message below goes out only when a user was connected.
                        String connectId = null;
                        if (Tool.isEffective(getMainActivity()) && getMainActivity().getMyPref() != null) {
                            connectId = getMainActivity().getMyPref().connectId().get();
                            // Clears the stored login, cart and profile values in one editor and
                            // applies them together. This happens only when the resolved activity
                            // is a MainActivity with preferences.
                            getMainActivity().getMyPref().edit().connectId().remove().password().remove().credit().remove()
                                    .cartJSON().remove().is_enterprise().put("0").userId().remove().openUserId().remove()
                                    .userPhotoUrl().put("").aliasDay().remove().apply();
                        }
                        // The push alias is reset even when no MainActivity was found. The stored
                        // address is cleared whenever an activity with an application resolves.
                        PushInterface.getInstance(getActivity()).getPusher().setAlias("");
                        Activity activity = getActivity();
                        if (activity != null && activity.getApplication() != null) {
                            MyTinkerApplicationLike.getInstance().setAddress(null);
                        }

                        if (Tool.isEffective(connectId))
                            HardWare.getInstance(getActivity()).sendMessage(HardWare.UserMsg.LogOut);
                        break;
                    case 401:
                        // Confirm acts only when the bound fragment is the login fragment, and
                        // then it clicks that fragment's first menu entry; anywhere else the
                        // dialog just closes.
                        showAlertDialogInBackgroundBR(serviceException.getMessage(), new DialogL.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                if (mFragment instanceof LoginFragment) {
                                    LoginFragment fragment = (LoginFragment) mFragment;
                                    if (fragment.getLoginModelView() != null) {
                                        fragment.getLoginModelView().getTvMenu1().performClick();
                                    }
                                }
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                        break;
                    case 700:
                        showAlertDialogInBackgroundBR(serviceException.getMessage(), "去绑定", "知道了", new DialogL.ClickListener() {
                            @Override
                            public void onConfirmClick() {
                                if (mFragment instanceof FragmentBase) {
                                    // The bind callback leaves its result unused, so nothing
                                    // follows a successful bind here.
                                    RouteTo.bindMobile((FragmentBase) mFragment, new BindMobileFragment.BindMobileCallback() {
                                        @Override
                                        public void onSuccess(BindMobileFragment fragment) {

                                        }
                                    });
                                } else if (mContext instanceof FragmentActivity) {
                                    RouteTo.bindMobile((FragmentActivity) mContext, new BindMobileFragment.BindMobileCallback() {
                                        @Override
                                        public void onSuccess(BindMobileFragment fragment) {

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                        break;
                    case 300:
                        // The alert is skipped for an empty message and for one fixed message
                        // text; either way the error still reaches onFailed.
                        if (Tool.isEffective(serviceException.getMessage()) && !("获取失败".equals(serviceException.getMessage()))) {
                            showAlertDialogInBackgroundBR(serviceException.getMessage());
                        }
                        break;
                    case 301:
                        showAlertDialogInBackgroundBR(serviceException.getMessage());
                        // The alert and the login screen open together, and after a successful
                        // login the callback backs out of the login fragment.
                        if (mFragment instanceof FragmentBase) {
                            RouteTo.login((FragmentBase) mFragment, new LoginFragment.LoginCallback() {
                                @Override
                                public void onSuccess(LoginFragment fragment) {
                                    if (fragment != null) {
                                        fragment.back();
                                    }
                                }
                            });
                        } else if (mContext instanceof FragmentActivity) {
                            RouteTo.login((FragmentActivity) mContext, new LoginFragment.LoginCallback() {
                                @Override
                                public void onSuccess(LoginFragment fragment) {
                                    if (fragment != null) {
                                        fragment.back();
                                    }
                                }
                            });
                        }
                        break;
                    case 302:
                        // The dialog is shown only when some activity can take the back press.
                        // Confirm presses back on the fragment's activity first, and otherwise on
                        // the MainActivity.
                        if ((mFragment != null && mFragment.getActivity() != null) || (getMainActivity() != null)) {
                            showAlertDialogInBackgroundBR(serviceException.getMessage(), new DialogL.ClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    if (mFragment != null && mFragment.getActivity() != null) {
                                        mFragment.getActivity().onBackPressed();
                                    } else if (getMainActivity() != null) {
                                        getMainActivity().onBackPressed();
                                    }
                                }

                                @Override
                                public void onCancelClick() {
                                }
                            });
                        }
                        break;
                    case 321:
                        if ((mFragment != null && mFragment.getActivity() != null) || (getActivity() != null)) {
                            // Prefers the listener's own resolved activity and falls back to the
                            // fragment's; when neither exists, nothing is shown.
                            Activity activityRef = getActivity();
                            if (activityRef == null) {
                                activityRef = mFragment.getActivity();
                            }
                            if (activityRef == null) {
                                break;
                            }
                            // The raw error JSON picks the dialog's wait value. With a data object
                            // it comes from the top-level time field, or 3 when there is no time
                            // field, so time "10" gives Tool.parseInt("10"). With no data it is 3.
                            // When data is present but not an object, no dialog is shown.
                            String errormsg = serviceException.getJson();
                            if (errormsg != null) {
                                JsonParser jparse = new JsonParser();
                                JsonObject root = jparse.parse(errormsg).getAsJsonObject();
                                if (root != null) {
                                    JsonElement data = root.get("data");
                                    if (data != null) {
                                        if (data.isJsonObject()) {

                                            JsonElement time = root.get("time");
                                            if (time != null) {
                                                String timeStr = time.getAsString();
                                                WaitingRetryDialog dialog = new WaitingRetryDialog(activityRef, Tool.parseInt(timeStr), serviceException.getMessage());
                                                dialog.show();
                                            } else {
                                                WaitingRetryDialog dialog = new WaitingRetryDialog(activityRef, 3, serviceException.getMessage());
                                                dialog.show();
                                            }
                                        }

                                    } else {
                                        WaitingRetryDialog dialog = new WaitingRetryDialog(activityRef, 3, serviceException.getMessage());
                                        dialog.show();
                                    }
                                }
                            }
                        }
                        break;

                    case 313:
                        // Confirm returns to the home tab only when the fragment's activity is a
                        // MainActivity, or through getMainActivity when there is no fragment
                        // activity.
                        if ((mFragment != null && mFragment.getActivity() != null) || (getMainActivity() != null)) {
                            showAlertDialogInBackgroundBR(serviceException.getMessage(), new DialogL.ClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    if (mFragment != null && mFragment.getActivity() != null) {
                                        if (mFragment.getActivity() instanceof MainActivity) {
                                            RouteToHomeTab.home((MainActivity) mFragment.getActivity());
                                        }
                                    } else if (getMainActivity() != null) {
                                        RouteToHomeTab.home(getMainActivity());
                                    }
                                }

                                @Override
                                public void onCancelClick() {
                                }
                            });
                        }
                        break;
                }
            }
        }

        // The same detach rule as onBaseSuccess applies: a detached fragment that isn't a tab
        // fragment gets no onFailed call.
        if (mFragment != null && !(mFragment instanceof ITabFragment) && mFragment.isDetached()) {
            return;
        }
        onFailed(spiceException);
    }

    /**
     * Override to react to failures. onNoNetwork calls it too. The default does nothing.
     */
    public void onFailed(SpiceException spiceException) {
    }

    /**
     * parse error message to process the defined some case
     *
     * @param serviceException the service error
     * @return true if the error has been handled
     */
    public boolean parseError(RSServiceException serviceException) {
        return false;
    }

    public void sendEvent() {

    }

    /**
     * Needs an activity that resolves, because it posts to that activity's UI thread. The snackbar
     * is attached under the MainActivity toolbar, so it is skipped when there is no running
     * MainActivity with that view. Its retry action reposts the stored request with this same
     * listener, through the fragment when it is a FragmentBase and otherwise through mContext.
     */
    void showSnackbar() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissing before the MainActivity check removes an older snackbar even when no
                // new one can be shown.
                if (mSnackBar != null) {
                    mSnackBar.dismiss();
                    mSnackBar = null;
                }
                if (getMainActivity() == null || getMainActivity().isFinishing() || getMainActivity().getBelowToolbar() == null) {
                    return;
                }
                mSnackBar = Snackbar.make(getMainActivity().getBelowToolbar(), "网络暂时不可用", Snackbar.LENGTH_LONG);
                mSnackBar.setAction("重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // By the time the user taps retry, the activity may be gone or mRequest
                        // may be unset.
                        if (getActivity() == null || mRequest == null) {
                            return;
                        }

                        if (mFragment instanceof FragmentBase) {
                            NetRequestIf.postReq((FragmentBase) mFragment, (RSRequestBase) mRequest, BaseRequestListener.this);
                        } else {
                            NetRequestIf.postReq(mContext, (RSRequestBase) mRequest, BaseRequestListener.this);
                        }
                    }
                });
                mSnackBar.setActionTextColor(Color.YELLOW);
                mSnackBar.show();
            }
        });
    }

    protected void sendEvent(String id) {
        // Only the empty id is skipped; a null id is still passed on to StatisticsUtil.
        if (("").equals(id)) {
            return;
        }
        StatisticsUtil.onEvent(getActivity(), id);
    }

    protected void sendEvent(String id, HashMap<String, String> labels) {
        if (("").equals(id)) {
            return;
        }
        StatisticsUtil.onEvent(getActivity(), id, labels);
    }

    protected void sendEvent(String id, HashMap<String, String> label, long span) {
        if (("").equals(id)) {
            return;
        }
        //time hashmap labels
        label.put("__ct__", String.valueOf(span));
        StatisticsUtil.onEvent(getActivity(), id, label);
    }

    /**
     * get activity attached
     *
     * @return the activity, or null
     */
    protected Activity getActivity() {
        // Order: mContext itself when it is an Activity, then the base of a ContextWrapper when
        // that base is an Activity (one level only), then the fragment's current activity, else
        // null.
        if (mContext instanceof Activity) {
            return (Activity) mContext;
        }
        if (mContext instanceof ContextWrapper && ((ContextWrapper) mContext).getBaseContext() instanceof Activity) {
            return ((Activity) ((ContextWrapper) mContext).getBaseContext());
        }
        return mFragment != null ? mFragment.getActivity() : null;
    }


    protected MainActivity getMainActivity() {
        if(getActivity() instanceof MainActivity){
            return (MainActivity)getActivity();
        }
        return null;
    }


    /**
     * 后台方法，作用到UI(loading)
     */
    protected void showLoadingViewInBackgroundBR() {
        // Does nothing unless the bound fragment is a FragmentBase; the same holds for hiding.
        if (mFragment instanceof FragmentBase) {
            LoadingUtil.showLoadingView((FragmentBase) mFragment);
        }
    }

    /**
     * 后台方法，作用到UI(loading)
     */
    protected void hideLoadingViewInBackgroundBR() {
        if (mFragment instanceof FragmentBase) {
            LoadingUtil.hideLoadingView((FragmentBase) mFragment);
        }
    }

    /**
     * 后台方法，作用到UI
     *
     * @param message to show
     */
    protected void showTipsInBackgroundBR(final String message) {
        // These helpers all pass getActivity(), which is null when neither reference resolves to
        // an activity.
        ViewUtil.showTipsInBackground(getActivity(), message);
    }

    /**
     * 后台方法，作用到UI
     *
     * @param message to show
     */
    protected void showAlertDialogInBackgroundBR(String message) {
        ViewUtil.showAlertDialogInBackground(getActivity(), message);
    }

    /**
     * 后台方法，作用到UI
     *
     * @param message     to show
     * @param clickListen to click
     */
    protected void showAlertDialogInBackgroundBRPay(String message, DialogL.ClickListener clickListen) {
        ViewUtil.showAlertDialogInBackgroundPay(getActivity(), message, clickListen);
    }

    /**
     * 后台方法，作用到UI
     *
     * @param message     to show
     * @param clickListen to click
     */
    protected void showAlertDialogInBackgroundBR(String message, DialogL.ClickListener clickListen) {
        ViewUtil.showAlertDialogInBackground(getActivity(), message, clickListen);
    }

    /**
     * 后台方法，作用到UI
     *
     * @param message     to show
     * @param text1       text1
     * @param text2       text2
     * @param clickListen to click
     */
    protected void showAlertDialogInBackgroundBR(String message, String text1, String text2, DialogL.ClickListener clickListen) {
        ViewUtil.showAlertDialogInBackground(getActivity(), message, text1, text2, clickListen);
    }

}
