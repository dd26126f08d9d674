/*
 * Base activity that logs each lifecycle step, tracks whether it is resumed, and can wire a
 * message Handler into the HardWare singleton. onCreate derives an integer key from hashCode and,
 * if the subclass's registerHandler returns true, registers a Handler under that key whose
 * messages go to handleMyMessage; onDestroy unregisters by the same key. Clearing the fragment
 * back stack is deferred while not resumed: the request sets a flag that onResume consumes, so the
 * pop runs only between onResume and onPause.
 */
package com.welrirex.teltavia;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;

public class BaseActivity extends AppCompatActivity{
    protected String TAG = this.getClass().getSimpleName();
    /**
     * Key under which this activity's Handler is registered and unregistered in HardWare; it is
     * set from hashCode in onCreate, so it is 0 before then.
     */
    private int tag = 0;

    private Handler mHandler = null;

    protected Context context = this;

    private boolean isResumed = false;

    private boolean needClearFragmentManagerBackStack = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = this.hashCode();
        initHandler();
        LogUtil.loge("onCreate  "+TAG);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.loge("onStart  "+TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // A clear requested while paused is performed here once, and the flag is reset first so
        // the next resume doesn't repeat it.
        if(needClearFragmentManagerBackStack){
            needClearFragmentManagerBackStack = false;
            clearFragmentManagerBackStack();
        }
        LogUtil.loge("onResume  "+TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        LogUtil.loge("onPause  "+TAG);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.loge("onStop  "+TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        HardWare.getInstance(getApplicationContext()).unRegisterHandler(tag);
        LogUtil.loge("onDestroy  "+TAG);
    }

    void clearFragmentManagerBackStack(){
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry; when not resumed
        // the pop is postponed to onResume, because popping after state has been saved can fail.
        if(isResumed){
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else{
            needClearFragmentManagerBackStack = true;
        }
    }

    private void initHandler(){
        if(registerHandler()){
            mHandler = new Handler(){
                @Override
                public void handleMessage(Message msg){
                    super.handleMessage(msg);
                    try{
                        super.handleMessage(msg);
                        // Exceptions from a subclass's handleMyMessage are caught and printed so
                        // they do not escape the Handler.
                        BaseActivity.this.handleMyMessage(msg);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            };
            HardWare.getInstance(getApplicationContext()).registerHandler(mHandler, tag);
        }
    }

    /***子类重写，用于注册不同的服务*/
    protected Boolean registerHandler(){
        // The default opts out, so no Handler is created or registered unless a subclass returns
        // true.
        return false;
    }

    public boolean isActivityResumed() {
        return isResumed;
    }

    /**
     * Receives each message from the Handler; it is empty here and meant to be overridden by
     * subclasses that register a Handler.
     */
    protected void handleMyMessage(Message msg){
    }

}
