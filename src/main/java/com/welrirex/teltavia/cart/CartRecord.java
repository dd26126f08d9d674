/*
 * Holds one shared record of the last successful location fix and when it arrived.
 * startBDLoacation stores the callback and the application context and registers mHandler with
 * HardWare. When a success message reaches the handler on the main thread, it stops location
 * updates, keeps the GyLocation, stamps lastTime and runs the callback once. Code reaches the
 * single instance through getInstance.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;

public class CartRecord {

    /**
     * Wall-clock milliseconds of the last success, set by the handler; 0 until the first fix
     * unless setLastTime is called.
     */
    private long lastTime;
    private GyLocation bdLocation;
    private BDLocationCallBackListener bdLocationCallBackListener;
    private Context context;

    public GyLocation getBdLocation() {
        return bdLocation;
    }

    public void setBdLocation(GyLocation bdLocation) {
        this.bdLocation = bdLocation;
    }

    public interface BDLocationCallBackListener{
        public void bdLocationCallBack();
    }

    private static volatile CartRecord instance = null;

    private CartRecord() {
    }

    public void startBDLoacation(Context c, BDLocationCallBackListener bl) {
        bdLocationCallBackListener = bl;
        // Keeping the application context rather than c avoids holding the caller for the life of
        // this single shared instance.
        context = c.getApplicationContext();
        HardWare.getInstance(c.getApplicationContext()).registerHandler(mHandler);
    }


    public static CartRecord getInstance() {
        if (instance == null) {
            // Double-checked creation: the volatile instance field lets the unlocked first check
            // see a fully built object, and the lock on ServiceNotification.class makes only one
            // thread construct it.
            synchronized (ServiceNotification.class) {
                if (instance == null) {
                    instance = new CartRecord();
                }
            }
        }
        return instance;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive before startBDLoacation has set a context are dropped.
            if (context == null)
                return;
            try {
                super.handleMessage(msg);

                // location succeeded
                if (msg.what == HardWare.LocationMsg.LocationSuccessed) {
                    HardWare.getInstance(context).stopLocation();
                    // msg.obj is expected to be a GyLocation; any other type throws
                    // ClassCastException, which the catch below prints and then swallows.
                    bdLocation = (GyLocation) msg.obj;

                    LogUtil.logd("CartFragment_YY",
                            "LocationMsg.LocationSuccessed :: Latitude::" + bdLocation.getLatitude()
                                    + ",Longitude::" + bdLocation.getLongitude());
                    lastTime = System.currentTimeMillis();
                    if (bdLocationCallBackListener != null) {
                        bdLocationCallBackListener.bdLocationCallBack();
                        // Cleared after one call, so later fixes update bdLocation and lastTime
                        // without firing the callback again; another startBDLoacation call is
                        // needed to get a new callback.
                        bdLocationCallBackListener = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
