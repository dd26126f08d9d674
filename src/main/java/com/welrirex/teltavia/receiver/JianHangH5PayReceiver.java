/*
 * Broadcast receiver that treats every broadcast it gets as a user cancelling the payment. It logs
 * the action and the "sdkremind" extra, then notifies the registered listener if one is set.
 */
package com.welrirex.teltavia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class JianHangH5PayReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Robin","JianHangH5PayReceiver  onReceive  getAction:" + intent.getAction());
        Log.i("Robin","JianHangH5PayReceiver  onReceive  sdkremind:" + intent.getStringExtra("sdkremind"));
        // 发送用户取消指令
        if (mJianHangH5PayReceiverLintener != null) {
            mJianHangH5PayReceiverLintener.onJHPayCancel();
        }
    }

    public interface JianHangH5PayReceiverLintener {
        void onJHPayCancel();
    }

    private JianHangH5PayReceiverLintener mJianHangH5PayReceiverLintener;

    /**
     * Holds a single listener; a later call replaces it, and passing null silences the callback.
     */
    public void setJianHangH5PayReceiverLintener(JianHangH5PayReceiverLintener pJianHangH5PayReceiverLintener) {
        mJianHangH5PayReceiverLintener = pJianHangH5PayReceiverLintener;
    }
}
