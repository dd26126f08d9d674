/*
 * Implements IPusher on top of the JPush SDK. init starts the SDK, sets a nightly quiet period and
 * stores the Activity it is given. That Activity later backs the lazily built
 * JPluginPlatformInterface used by the start, stop and result hooks. Delivery control, the
 * registration id and the pause/resume hooks go through the application context from
 * MyTinkerApplicationLike instead. Alias and tag calls share one counter, so each request carries
 * a new sequence number.
 */
package com.welrirex.teltavia.push.jiguang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPluginPlatformInterface;
import cn.jpush.android.api.JPushInterface;

import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.push.IPusher;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.Set;

public class JGPusherImp implements IPusher {

    /**
     * Set only by init; the plugin hooks pass it on, and the plugin getter takes its application
     * context from it.
     */
    private Activity activity;
    private JPluginPlatformInterface pHuaweiPushInterface;

    /**
     * Builds the plugin interface on first use and returns the same instance afterwards, so init
     * must have stored the activity first.
     */
    public JPluginPlatformInterface getpHuaweiPushInterface() {
        if(pHuaweiPushInterface == null){
            pHuaweiPushInterface = new JPluginPlatformInterface(activity.getApplicationContext()
            );
        }
        return pHuaweiPushInterface;
    }

    /**
     * The context must be an Activity because it is cast. The catch covers only native-library
     * load and static-initialiser failures, and in that case push is stopped.
     */
    @Override
    public  void  init(Context context){
        try {
            JPushInterface.setDebugMode(false);    // 关闭日志
            JPushInterface.init(context.getApplicationContext());     // 初始化 JPush
            // The four numbers are the quiet period's start hour, start minute, end hour and end
            // minute, so the silent window runs from 23:10 to 8:30.
            JPushInterface.setSilenceTime(context.getApplicationContext(), 23, 10, 8, 30  // 设置免打扰模式
            );
            activity = (Activity) context;
            pHuaweiPushInterface = getpHuaweiPushInterface();
        }catch (UnsatisfiedLinkError | ExceptionInInitializerError e) {
            e.printStackTrace();
            JPushInterface.stopPush(context.getApplicationContext());
        }
    }

    @Override
    public Context getAppContext() {
        return MyTinkerApplicationLike.getInstance().getApplication().getApplicationContext();
    }

    @Override
    public  void stop(){
        JPushInterface.stopPush(getAppContext());
    }

    @Override
    public void resume() {
        JPushInterface.resumePush(getAppContext());
    }

    @Override
    public boolean isTurnedOn() {
        return !JPushInterface.isPushStopped(getAppContext());
    }

    @Override
    public void onActivityPause(){
        JPushInterface.onPause(getAppContext());
    }

    @Override
    public void onActivityResume(){
        JPushInterface.onResume(getAppContext());
    }

    @Override
    public void  onActivityStart(){
        pHuaweiPushInterface = getpHuaweiPushInterface();
        if(pHuaweiPushInterface!=null) pHuaweiPushInterface.onStart(activity);
    }

    @Override
    public void onActivityStop(){
        pHuaweiPushInterface = getpHuaweiPushInterface();
        if(pHuaweiPushInterface!=null) pHuaweiPushInterface.onStop(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        pHuaweiPushInterface = getpHuaweiPushInterface();
        // Results with any request code other than 10001 are not passed to the plugin.
        if(pHuaweiPushInterface!=null && requestCode == 10001) {
            pHuaweiPushInterface.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Incremented before every alias request. For example, setAlias followed by setAliasAndTags
     * sends 1 and then 2, with 2 used for both the alias call and the tags call.
     */
    private int sequence = 0;

    @Override
    public void setAliasAndTags(String userId, Set<String> pushTagList){
        LogUtil.logi("JGPusherImp", "setAliasAndTags  userId:" + userId + ", pushTagList:" + pushTagList);
        try {
            sequence++;
            JPushInterface.setAlias(getAppContext()
                    , sequence//这是一条自增序列以区别多条消息。
                    , userId);
            JPushInterface.setTags(getAppContext(), sequence, pushTagList);
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }
    }

    @Override
    public void setAlias(String userId) {
        LogUtil.logi("JGPusherImp", "setAlias  userId:" + userId);
        try {
            sequence++;
            // When Tool.isEffective rejects the id, the alias is deleted instead, using a fixed
            // sequence of 1 rather than the counter.
            if(Tool.isEffective(userId)){
                JPushInterface.setAlias(getAppContext(), sequence, userId  //这是一条自增序列以区别多条消息。
                );
            }else{
                JPushInterface.deleteAlias(getAppContext(), 1);
            }
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }
    }

    @Override
    public void clearAlias() {
        // Delegates to setAlias with an empty id, so whether the alias is deleted depends on how
        // Tool.isEffective judges that id.
        setAlias("");
    }

    @Override
    public String getRegistrationID() {
        return JPushInterface.getRegistrationID(getAppContext());
    }


    @Override
    public String toString() {
        // Asks the SDK on each call, so logging this object shows the current stopped state.
        return super.toString() + ", isTurnedOn:" + this.isTurnedOn();
    }
}
