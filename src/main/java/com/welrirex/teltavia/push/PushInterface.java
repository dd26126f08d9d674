/*
 * Keeps one process-wide holder that creates and configures the active IPusher. getPusher builds
 * it lazily through changePusher, which records the requested pusher name in MyPref_ and makes the
 * live instance a JGPusherImp. It then stops or resumes delivery according to the isOpenPush
 * preference.
 */
package com.welrirex.teltavia.push;

import android.content.Context;

import com.welrirex.teltavia.push.jiguang.JGPusherImp;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.MyPref_;

public class PushInterface {

    private IPusher pusher;
    private static volatile PushInterface instance;
    private Context context;

    private MyPref_ myPref;

    private PushInterface(Context context) {
        this.context = context;
        myPref = new MyPref_(context);
    }


    /**
     * Double-checked lazy creation; the context from the first call is kept, and contexts passed
     * on later calls are ignored.
     */
    public static PushInterface getInstance(Context context) {
        if (instance == null) {
            synchronized (HardWare.class) {
                if (instance == null) {
                    instance = new PushInterface(context);
                }
            }
        }
        return instance;
    }


    public IPusher getPusher() {
        if (pusher == null) {
            pusher = changePusher(myPref.pusher().get());
        }
        return pusher;
    }

    /**
     * Whatever name is passed, an existing JGPusherImp is reused; any other pusher is stopped and
     * replaced by a new, initialised one before the on/off preference is applied.
     */
    public IPusher changePusher(String pusher) {
        myPref.edit().pusher().put(pusher).apply();
        if ( !(this.pusher instanceof JGPusherImp)) {  //如果当前的推送SDK和指定的不同则关闭
            if(this.pusher != null){
                this.pusher.stop();
            }
            this.pusher = new JGPusherImp();
            this.pusher.init(context);
        }
        if (myPref.isOpenPush().get()) {
            this.pusher.resume();
        } else {
            this.pusher.stop();
        }
        return this.pusher;
    }

}
