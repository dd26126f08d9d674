/*
 * Receives JPush broadcasts and branches on the intent action. Every broadcast is logged with its
 * extras, while registration and custom messages are only logged. A received notification has its
 * title, alert and extra payload logged. An opened notification launches MainActivity_ carrying
 * the push extras.
 */
package com.welrirex.teltavia.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.util.LogUtil;

public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";

    /**
     * Looked up once per receiver instance, on its first broadcast.
     */
    private NotificationManager nm;

    @SuppressWarnings("unchecked")
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key != null && key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {

                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else if (key != null && key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {

                sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
            } else {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();
        LogUtil.logd(TAG, "onReceive - " + intent.getAction() + ", extras: ？" + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            LogUtil.logd(TAG, "JPush用户注册成功");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtil.logd(TAG, "接受到推送下来的自定义消息");
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtil.logd(TAG, "接受到推送下来的通知");

            receivingNotification(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtil.logd(TAG, "用户点击打开了通知");

            openNotification(context, bundle);
        } else {
            LogUtil.logd(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Only logs these three fields; nothing is posted or changed here.
     */
    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        LogUtil.logd(TAG, " title : " + title);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        LogUtil.logd(TAG, "message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        LogUtil.logd(TAG, "extras : " + extras);
    }

    /**
     * Copies every push extra into the launch intent and adds a fixed "type" value.
     * FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity.
     */
    private void openNotification(Context context, Bundle bundle) {
        Intent i = new Intent(context, MainActivity_.class);
        i.putExtras(bundle);
        i.putExtra("type", 696325);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }


}
