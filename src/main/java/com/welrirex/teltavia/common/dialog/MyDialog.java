/*
 * General confirm/cancel dialog with a title, a subtitle, an optional top image and two buttons.
 * The constructor inflates the layout and wires the buttons straight away, so the setters work
 * before show(); onCreate only attaches the view that was already built. Both buttons dismiss the
 * dialog first and then notify the single OnClickListener, if one has been set.
 */
package com.welrirex.teltavia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.util.Tool;

/**
 * dialog fragment 替代
 */

public class MyDialog extends Dialog {
    private TextView tvTitle,tvSubTitle,tvBtnConfirm,tvBtnCancel;
    private ImageView imageView;
    /**
     * Inflated in the constructor and attached as content in onCreate; holding it lets the setters
     * reach child views before the dialog is first shown.
     */
    private View view;
    private ShadowLayout slConfirm;

    // 按钮监听
    public interface OnClickListener {
        void onConfirmClick();
        void onCancelClick();
    }
    private OnClickListener mOnClickListener;

    public MyDialog(@NonNull Context context) {
        super(context,R.style.MyDialog);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_5_0,null);
        initViews(view);

        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        // 取消黑色条
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width window whose height
        // fits the content.
        dialogWindow.setLayout(-1,-2);
    }

    /**
     * 初始化View
     */
    private void initViews(View view) {
        tvTitle = view.findViewById(R.id.tvTitle);
        tvSubTitle = view.findViewById(R.id.tvSubTitle);
        tvBtnConfirm = view.findViewById(R.id.tvConfirm);
        tvBtnCancel = view.findViewById(R.id.tvCancel);
        imageView = view.findViewById(R.id.imageView);
        slConfirm = view.findViewById(R.id.slConfirm);
        tvBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the listener always runs after the dialog
                // has been dismissed, whatever the listener does.
                dismiss();
                if(mOnClickListener != null){
                    mOnClickListener.onConfirmClick();
                }
            }
        });
        tvBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as confirm: the dialog is dismissed even when no listener is set.
                dismiss();
                if(mOnClickListener != null){
                    mOnClickListener.onCancelClick();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
    }

    public void setMyConfirmEnabled(boolean enable){
        if(enable){
            // Enabled uses the orange gradient and an orange shadow; disabled uses the gray
            // background with a transparent shadow, and setEnabled(false) stops taps from reaching
            // the confirm handler.
            tvBtnConfirm.setBackgroundResource(R.drawable.bg_corner100_orange_gradient);
            slConfirm.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
        }else {
            tvBtnConfirm.setBackgroundResource(R.drawable.bg_corner100_gray);
            slConfirm.setShadowColor(ContextCompat.getColor(getContext(),R.color.transparent));
        }
        tvBtnConfirm.setEnabled(enable);

    }

    public void setOnClickListener(OnClickListener l){
        this.mOnClickListener = l;
    }

    public void setMyTitle(String title){
        tvTitle.setText(title);
    }

    public void setMySubTitle(String subTitle){
        tvSubTitle.setText(subTitle);
    }

    public void setMyConfirmText(String confirm){
        tvBtnConfirm.setText(confirm);
    }

    public void setMyCancelText(String cancel){
        tvBtnCancel.setText(cancel);
    }

    public TextView getTvSubTitle(){
        return tvSubTitle;
    }

    /** 不要的话 设置成0 */
    public void setMyTopImage(int res){
        imageView.setImageResource(res);
        // Top margins depend on the image: with res 0 the title gets 30dp and the subtitle 28dp,
        // and with an image the title gets 70dp and the subtitle 11dp, converted to pixels by
        // Tool.dip2px.
        if(res == 0){
            ((ViewGroup.MarginLayoutParams)tvSubTitle.getLayoutParams()).topMargin = Tool.dip2px(getContext(),28);
            ((ViewGroup.MarginLayoutParams)tvTitle.getLayoutParams()).topMargin = Tool.dip2px(getContext(),30);
        }else {
            ((ViewGroup.MarginLayoutParams)tvSubTitle.getLayoutParams()).topMargin = Tool.dip2px(getContext(),11);
            ((ViewGroup.MarginLayoutParams)tvTitle.getLayoutParams()).topMargin = Tool.dip2px(getContext(),70);
        }
    }

}
