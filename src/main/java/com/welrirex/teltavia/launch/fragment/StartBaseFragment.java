/*
 * Sets the contract each launch page follows: start and stop animations that take a direction, a
 * readable state, and a way to hide its views. It also holds an optional finish callback.
 * isShowAnim returns false here, so subclasses use it to gate their animations.
 */
package com.welrirex.teltavia.launch.fragment;

import com.welrirex.teltavia.common.FragmentBase;

public abstract class StartBaseFragment extends FragmentBase {
    protected FinishCallBack finishCallBack;

    public boolean isShowAnim() {
        return false;
    }

    abstract public void startAnimation(int delay,boolean isLeft);
    abstract public void startStopAnimation(boolean isLeft);

    abstract public int getState();

    abstract public void clear();

    public void setFinishCallBack(FinishCallBack callBack){
        this.finishCallBack = callBack;
    }

    public interface FinishCallBack{
        void onFinish();
    }
}
