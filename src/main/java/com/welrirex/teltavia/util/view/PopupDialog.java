/*
 * Base for dialogs built from one layout. It removes the title and window padding, makes the
 * background transparent, and allows cancelling by outside touch or back. For FROMBOTTOM it pins
 * the window to the bottom at full screen width. Height is decided once, in the constructor, by
 * measuring the root view named by llWholeDialogId against screenSize. The constructor ends by
 * calling the subclass's initView, so subclasses find their views there, before their own
 * constructor body runs.
 */
package com.welrirex.teltavia.util.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.HardWare;

public abstract class PopupDialog extends Dialog {

    /**
     * Fraction of screen height the window may take before it is capped. It is read only in the
     * constructor, so setScreenSize does not change a dialog that is already built.
     */
    private double screenSize = 0.6666666666666666;
    private Context context;
    private int screenWidth;
    private int screenHeight;
    private View mWholeDialog;

    public PopupDialog(Context context, AnimationType animation, int layoutId, int llWholeDialogId) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Colour 0 is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        screenHeight = HardWare.getScreenHeight(context);
        screenWidth = HardWare.getScreenWidth(context);

        mWholeDialog = findViewById(llWholeDialogId);
        if (animation != null) {
            switch (animation) {
                case FROMBOTTOM:
                    getWindow().getAttributes().windowAnimations = R.style.CouponDialogAnimation;
                    Window window = getWindow();
                    WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                    layoutParams.windowAnimations = R.style.CouponDialogAnimation;
                    if (mWholeDialog != null) {
                        // Width is fixed to the screen and height is left free, so
                        // getMeasuredHeight gives the content's natural height.
                        mWholeDialog.measure(
                                View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    }
                    // Example: on a 1920 px screen the cap is 1280. Content measuring 800 wraps,
                    // while content measuring 1500 gets a fixed 1280. A missing root view also
                    // gets the fixed 1280 height.
                    if (mWholeDialog != null && mWholeDialog.getMeasuredHeight() < screenHeight * screenSize) {
                        layoutParams.width = screenWidth;
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    } else {
                        layoutParams.width = screenWidth;// 宽高可设置具体大小
                        layoutParams.height = (int) (screenHeight * screenSize);
                    }
                    layoutParams.gravity = Gravity.BOTTOM;
                    window.setAttributes(layoutParams);
                    break;
                default:
                    break;
            }
        }
        // Must stay last, because subclasses look up views in the content set above.
        initView(context);
    }

    public View getmWholeDialog() {
        return mWholeDialog;
    }

    public double getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(double screenSize) {
        this.screenSize = screenSize;
    }

    public abstract void initView(Context context);

    public abstract void onItemClick(int type);

    public enum AnimationType {
        FROMBOTTOM
    }

}
