/*
 * Builds the whole alert in the constructor as a vertical view tree (title, message, divider,
 * button row), styled through the text() and dp() helpers. The confirm colour comes from the
 * static mainColor, so it must be set before a dialog is constructed. The click listener is read
 * only when a button is pressed, so setClickListener may come after construction but before
 * show().
 */
package com.teltavia.apkupdatelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The update library's alert: an optional title, a message and one or two buttons, built in code so
 * it needs no resources. Either button closes it and then tells the ClickListener, if one is set.
 */
public class DialogL extends Dialog {

    /**
     * Colour resource of the confirm button's text, set by UpdateBuilder.init(); 0 keeps the
     * default colour.
     */
    public static int mainColor;

    /**
     * ARGB colour values passed straight to setTextColor/setBackgroundColor, not resource ids;
     * DEFAULT_CONFIRM_COLOR applies only while mainColor is 0.
     */
    private static final int DEFAULT_CONFIRM_COLOR = 0xFF1E88E5;
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int CANCEL_COLOR = 0xFF999999;
    private static final int DIVIDER_COLOR = 0xFFE5E5E5;

    /**
     * Stays null until setClickListener; a press then only closes the dialog.
     */
    private ClickListener clickListener;

    public interface ClickListener {
        void onConfirmClick();

        void onCancelClick();
    }

    /**
     * One button, e.g. "知道了".
     */
    public DialogL(Context context, String title, String message, String confirmText) {
        // A null cancelText gives a row holding just the confirm button, at full width.
        this(context, title, message, confirmText, null);
    }

    /**
     * A null or empty cancelText leaves out the cancel button.
     */
    public DialogL(Context context, String title, String message, String confirmText, String cancelText) {
        super(context);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only outside touches are blocked; the back key can still cancel the dialog, and then
        // neither listener method runs.
        setCanceledOnTouchOutside(false);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // dp() reads getContext(), which is usable here because super(context) has already run.
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = text(context, title, 17, TEXT_COLOR);
            tvTitle.setPadding(dp(20), dp(20), dp(20), 0);
            root.addView(tvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // The message has no emptiness check, so its padded area is always laid out, even for null
        // or empty text.
        TextView tvMessage = text(context, message, 15, TEXT_COLOR);
        tvMessage.setPadding(dp(20), dp(20), dp(20), dp(20));
        root.addView(tvMessage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(DIVIDER_COLOR);
        // The divider is 1 pixel high, not 1 dp, so it stays hairline on every density.
        root.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (!TextUtils.isEmpty(cancelText)) {
            TextView btnCancel = text(context, cancelText, 16, CANCEL_COLOR);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so the callback sees it
                    // already closed and may open another dialog.
                    dismiss();
                    if (clickListener != null) {
                        clickListener.onCancelClick();
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly between the buttons; the 1-pixel
            // vertical divider takes its width first.
            buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, dp(48), 1));
            View buttonDivider = new View(context);
            buttonDivider.setBackgroundColor(DIVIDER_COLOR);
            buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // A nonzero mainColor must be a colour resource id, since it is resolved through
        // getResources().getColor().
        TextView btnConfirm = text(context, confirmText, 16, mainColor != 0 ? context.getResources().getColor(mainColor) : DEFAULT_CONFIRM_COLOR);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onConfirmClick();
                }
            }
        });
        buttons.addView(btnConfirm, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));

        // A transparent window background lets the rounded white background show its corners; at
        // density 2.0 the dialog is 560 px wide.
        setContentView(root, new LinearLayout.LayoutParams(dp(280), LinearLayout.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private static TextView text(Context context, String text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Converts dp to pixels for this screen and truncates the result; at density 3.0, dp(48) gives
     * 144 and dp(8) gives 24.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
