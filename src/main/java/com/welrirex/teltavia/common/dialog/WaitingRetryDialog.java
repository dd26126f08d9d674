/*
 * Wraps a MyDialog that cannot be cancelled in a confirm-button countdown. show() resets the
 * counter to the configured seconds, disables confirm and starts a Timer that fires once per
 * second. Each tick posts message 222 to a Handler, which lowers the counter and relabels the
 * button. At zero it re-enables the button and cancels the timer. A confirm click goes to the
 * OnOkClickListener if one is set; otherwise it dismisses the dialog.
 */
package com.welrirex.teltavia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.Tool;

import java.util.Timer;
import java.util.TimerTask;

public class WaitingRetryDialog {
    private MyDialog dialog;
    private TextView tvTitle, tvSubTitle, tvBtnCancel, tvBtnConfirm;
    private Timer timer;
    private Handler handler;
    /**
     * Countdown length used by each show(); the constructors replace zero or negative values with
     * 3.
     */
    private int seconds = 3;
    /**
     * Seconds remaining in the current countdown, changed only on the Handler's thread.
     */
    private int curSeconds;

    private String subTitle;

    public WaitingRetryDialog(@NonNull Context context) {
        init(context);
    }

    public WaitingRetryDialog(@NonNull Context context, int seconds, String subTitle) {
        this.seconds = seconds;
        if (this.seconds <= 0) {
            this.seconds = 3;
        }
        this.subTitle = subTitle;
        init(context);
    }

    private void init(Context context) {
        dialog = new MyDialog(context);
        // With cancelling turned off, back presses and outside touches do not close it, so the
        // confirm path or dismiss() must close it.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);// 内容间距

        // The no-argument Handler binds to the Looper of the thread that builds this object. The
        // Timer's thread posts here so that view changes happen on that thread.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // With seconds 3, show() labels the button (3s), and ticks at 1s and 2s relabel it
                // (2s) and (1s). At 3s the counter reaches 0, so the plain label returns, the
                // button is enabled and the timer stops.
                if (msg.what == 222) {
                    curSeconds--;
                    if (curSeconds <= 0) {
                        dialog.setMyConfirmText("我知道了");
                        dialog.setMyConfirmEnabled(true);
                        cancelTimer();
                    } else {
                        dialog.setMyConfirmText("我知道了(" + curSeconds + "s)");
                    }
                }
            }
        };
        initViews();
    }

    private void initViews() {
        dialog.setMyTitle("抱歉");

        // A caller subtitle is used only when it passes Tool.isEffective; otherwise the built-in
        // message is shown.
        if (Tool.isEffective(subTitle)) {
            dialog.setMySubTitle(subTitle);
        } else {
            dialog.setMySubTitle("当前抢购人数太多啦，\n系统正在奋力处理，请稍后重试~");
        }
        dialog.setMyConfirmText("我知道了");
        dialog.setMyTopImage(R.drawable.ic_in_dialog_waiting);

        dialog.setOnClickListener(new MyDialog.OnClickListener() {
            @Override
            public void onConfirmClick() {
                if (mOnOkClickListener != null) {
                    mOnOkClickListener.onOkClick(dialog);
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
        // The counter is reset on every show, even if a countdown is already running.
        curSeconds = seconds;
        startTimer();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // 开启定时
    private void startTimer() {
        dialog.setMyConfirmText("我知道了(" + curSeconds + "s)");
        dialog.setMyConfirmEnabled(false);

        // A running timer is kept, not duplicated, so a repeated show() only restarts the count.
        // Once a countdown finishes, timer is null and the next show() starts a new one.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    try {
                        // Any exception from posting is swallowed, so the timer thread keeps
                        // running.
                        if (handler != null) {
                            handler.sendEmptyMessage(222);
                        }
                    } catch (Exception e) {
                        //nothing
                    }
                }
            }, 1000, 1000);
        }
    }

    // 取消计时
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field lets startTimer create a new timer on the next show().
            timer = null;
        }
    }

    public interface OnOkClickListener {
        void onOkClick(Dialog dialog);
    }

    private OnOkClickListener mOnOkClickListener;

    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.mOnOkClickListener = onOkClickListener;
    }
}
