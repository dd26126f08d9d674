/*
 * Application-styled update dialog that fills the UpdateBaseDialog hooks. initViews inflates the
 * layout and binds the views, findClickTypeById maps clicks to the base class's codes, and
 * hideSomeViews, resetView and setprogress switch between the prompt and the download-progress
 * states. The hook methods use views that initViews binds.
 */
package com.welrirex.teltavia.util.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltavia.apkupdatelibrary.apk.UpdateBaseDialog;
import com.teltavia.apkupdatelibrary.model.ApkUpdateInfo;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

/**
 * 自定义更新弹窗
 */

public class MyUpdateDialog extends UpdateBaseDialog {
    private TextView tv_content;
    private TextView tv_progress;
    private Button bt_upDate,bt_upDate_ignore;
    private String content;
    private ImageView iv_needHide,iv_close;
    private LinearLayout ll_progress;
    private ProgressBar myProgressbar;

    public MyUpdateDialog(Context context) {
        super(context);
    }

    @Override
    public int findClickTypeById(View v) {
        LogUtil.loge("qingsong","findClickTypeById");
        // The update button maps to 3 and every other registered view (close and ignore) maps to
        // 2. Their meaning is defined by UpdateBaseDialog.
        return v.getId()==R.id.bt_upDate?3:2;
    }

    @Override
    public void initViews(ApkUpdateInfo data) {
        // Window styling (transparent background, 15dp padding converted to pixels, enter/exit
        // animation) is applied before the null check, so it happens even when no data is given.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        setContentView(R.layout.my_update_dialog);
        int dialogpadding= Tool.dip2px(getContext(),15);
        getWindow().getDecorView().setPadding(dialogpadding,dialogpadding,dialogpadding,dialogpadding);
        getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;


        // Returning here leaves every view field null, so the other hooks and getContentTextView
        // must only be used after initViews ran with non-null data.
        if(getContext()==null||data==null){
            return;
        }
        content=data.getChange_log();
        bt_upDate= (Button) findViewById(R.id.bt_upDate);
        bt_upDate_ignore= (Button) findViewById(R.id.bt_upDate_ignore);
        tv_content= (TextView) findViewById(R.id.tv_content);
        iv_needHide= (ImageView) findViewById(R.id.iv_needHide);
        iv_close= (ImageView) findViewById(R.id.iv_close);
        tv_progress= (TextView) findViewById(R.id.tv_progress);
        ll_progress= (LinearLayout) findViewById(R.id.ll_progress);
        myProgressbar= (ProgressBar) findViewById(R.id.myProgressbar);

        tv_content.setText(content);
        // The dialog itself is the click listener, and its clicks are resolved through
        // findClickTypeById.
        iv_close.setOnClickListener(this);
        bt_upDate.setOnClickListener(this);
        bt_upDate_ignore.setOnClickListener(this);
    }

    @Override
    public void hideSomeViews() {
        LogUtil.loge("qingsong","hideSomeViews");
        // Download state: shows the progress area and ignore button. INVISIBLE keeps the update
        // button's space in the layout.
        ll_progress.setVisibility(View.VISIBLE);
        iv_needHide.setVisibility(View.VISIBLE);
        bt_upDate.setVisibility(View.INVISIBLE);
        bt_upDate_ignore.setVisibility(View.VISIBLE);

    }

    @Override
    public void resetView() {
        LogUtil.loge("qingsong","resetView");
        // Back to the prompt state: progress area hidden, progress text back to 0% and the update
        // button restored with its label.
        ll_progress.setVisibility(View.GONE);
        iv_needHide.setVisibility(View.GONE);
        tv_progress.setText("0%");
        bt_upDate.setText("我要更新");
        bt_upDate.setVisibility(View.VISIBLE);
        bt_upDate_ignore.setVisibility(View.GONE);
    }

    @Override
    public void setprogress(int currentprogress) {
        LogUtil.loge("qingsong","setprogress");
        myProgressbar.setProgress(currentprogress);
        // The same value drives the bar and the label, e.g. 42 shows as "42%".
        tv_progress.setText(currentprogress+"%");
    }

    @Override
    public TextView getContentTextView() {
        return tv_content;
    }
}
