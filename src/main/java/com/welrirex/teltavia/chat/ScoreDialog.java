/*
 * Builds the service rating dialog in code, with no layout file. buildContent creates a title, a
 * five-star RatingBar, a level label, an opinion box and two buttons. Every rating change goes
 * through updateLevel, which sets the label and enables Submit only from one star up. Submit joins
 * the score and trimmed opinion into one string for onCommnet and then dismisses. Cancel leaves
 * dismissal to the listener if there is one. chatId, voteId and versionName are only stored and
 * returned by getters.
 */
package com.welrirex.teltavia.chat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 客服服务评价弹窗：选择 1~5 星并可填写意见，提交后把评价内容交给 DialogListener.onCommnet 并关闭；
 * 取消时调用 onCancle，由调用方关闭。
 */
public class ScoreDialog extends Dialog {

    public interface DialogListener {
        /**
         * @param content 评价内容，如 "评分：5星，服务很好"
         */
        void onCommnet(String content);

        void onCancle();
    }

    /**
     * The index is the score minus one, so 1 star shows LEVELS[0] and 5 stars show LEVELS[4].
     */
    private static final String[] LEVELS = {"非常不满意", "不满意", "一般", "满意", "非常满意"};

    private final String chatId;
    private final String voteId;
    private final String versionName;
    private final int dialogHeight;
    private final int dialogWidth;
    /**
     * Optional: with no listener, Cancel dismisses directly and Submit just closes.
     */
    private DialogListener listener;

    private RatingBar ratingBar;
    private TextView tvLevel;
    private EditText etOpinion;
    private TextView tvSubmit;

    /**
     * @param chatId      会话 id
     * @param height      弹窗高度（px）
     * @param width       弹窗宽度（px）
     * @param voteId      评价 id
     * @param versionName 应用版本
     */
    public ScoreDialog(Context context, String chatId, int height, int width, String voteId, String versionName) {
        super(context);
        this.chatId = chatId;
        this.voteId = voteId;
        this.versionName = versionName;
        this.dialogHeight = height;
        this.dialogWidth = width;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public String getChatId() {
        return chatId;
    }

    public String getVoteId() {
        return voteId;
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(buildContent());
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the rounded white root show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Non-positive sizes fall back, so width 0 and height 600 gives MATCH_PARENT by 600px,
            // and height 0 gives WRAP_CONTENT.
            window.setLayout(dialogWidth > 0 ? dialogWidth : ViewGroup.LayoutParams.MATCH_PARENT,
                    dialogHeight > 0 ? dialogHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The cast truncates, so 20dp at density 2.625 is 52.5 and becomes 52px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    private View buildContent() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(dp(20), dp(20), dp(20), dp(16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        TextView tvTitle = new TextView(context);
        tvTitle.setText("请对本次服务进行评价");
        tvTitle.setTextColor(0xFF333333);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        // A step of 1 keeps ratings whole, so the int casts below lose nothing. A start of 0 means
        // no score is chosen yet.
        ratingBar.setStepSize(1f);
        ratingBar.setRating(0);
        LinearLayout.LayoutParams rbParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rbParams.topMargin = dp(16);
        root.addView(ratingBar, rbParams);

        tvLevel = new TextView(context);
        tvLevel.setTextColor(0xFF999999);
        tvLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvLevel.setGravity(Gravity.CENTER);
        root.addView(tvLevel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        etOpinion = new EditText(context);
        etOpinion.setHint("请输入您的意见或建议（选填）");
        etOpinion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        etOpinion.setGravity(Gravity.TOP | Gravity.START);
        etOpinion.setMinLines(3);
        GradientDrawable etBg = new GradientDrawable();
        etBg.setColor(0xFFF5F5F5);
        etBg.setCornerRadius(dp(4));
        etOpinion.setBackground(etBg);
        etOpinion.setPadding(dp(10), dp(8), dp(10), dp(8));
        // Zero height with weight 1 makes the opinion box take the height left over, which matters
        // when a fixed dialog height is given.
        LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        etParams.topMargin = dp(12);
        root.addView(etOpinion, etParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp(44));
        buttonsParams.topMargin = dp(16);
        root.addView(buttons, buttonsParams);

        TextView tvCancel = makeButton(context, "取消", 0xFF666666, 0xFFEEEEEE);
        // tvSubmit must exist before updateLevel(0) runs below, because updateLevel changes its
        // enabled state and alpha.
        tvSubmit = makeButton(context, "提交", Color.WHITE, 0xFFFF8A00);
        LinearLayout.LayoutParams left = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        left.rightMargin = dp(6);
        LinearLayout.LayoutParams right = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        right.leftMargin = dp(6);
        buttons.addView(tvCancel, left);
        buttons.addView(tvSubmit, right);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                updateLevel((int) rating);
            }
        });
        // setRating(0) ran before the change listener was attached, so the starting prompt and
        // disabled Submit are set here by hand.
        updateLevel(0);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, the dialog stays open until the caller dismisses it from
                // onCancle.
                if (listener != null) {
                    listener.onCancle();
                } else {
                    dismiss();
                }
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int score = (int) ratingBar.getRating();
                // Nothing is sent without at least one star, which matches the disabled state that
                // updateLevel sets at zero.
                if (score <= 0) {
                    return;
                }
                String opinion = etOpinion.getText().toString().trim();
                // For example, 4 stars and "很好" give "评分：4星，很好", and 3 stars with a blank opinion
                // give "评分：3星".
                String content = "评分：" + score + "星" + (TextUtils.isEmpty(opinion) ? "" : "，" + opinion);
                if (listener != null) {
                    listener.onCommnet(content);
                }
                // Unlike Cancel, Submit always closes the dialog itself, after the listener
                // returns.
                dismiss();
            }
        });
        return root;
    }

    private void updateLevel(int score) {
        // Any value outside 1 to 5, including the starting 0, shows the prompt and leaves Submit
        // disabled at half opacity.
        if (score >= 1 && score <= LEVELS.length) {
            tvLevel.setText(LEVELS[score - 1]);
        } else {
            tvLevel.setText("点击星星评分");
        }
        tvSubmit.setEnabled(score > 0);
        tvSubmit.setAlpha(score > 0 ? 1f : 0.5f);
    }

    private TextView makeButton(Context context, String text, int textColor, int bgColor) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        // 22dp is half the 44dp button row height, so both buttons get fully rounded ends.
        bg.setCornerRadius(dp(22));
        button.setBackground(bg);
        return button;
    }
}
