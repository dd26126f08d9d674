/*
 * Dialog shaped as a toast: a title-less, transparent window with one text view that closes itself
 * two seconds after each show.
 */
package com.welrirex.teltavia.order;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import com.welrirex.teltavia.R;

public class SimpleToast extends Dialog {

    TextView tvToast;

    public SimpleToast(Context context) {
        super(context);

        // With a null context the window is not set up, so tvToast stays null.
        if (context == null) return;

        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        setContentView(R.layout.simple_toast);

        tvToast = (TextView) findViewById(R.id.tvToast);
    }

    public void show(String str, final ToastDismissListener listener) {
        tvToast.setText(str);
        super.show();

        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper so dismissal runs on the UI thread; the listener fires before
        // dismiss, and each show starts its own 2000 ms timer.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onToastDismiss();
                }
                dismiss();
            }
        }, 2000);

    }

    public interface ToastDismissListener {
        void onToastDismiss();
    }

}
