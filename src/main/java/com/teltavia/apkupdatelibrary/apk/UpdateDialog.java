/*
 * Default update dialog. initViews inflates the bundled layout, fills in the version and change
 * log, and applies the configured colour or a default blue. After that the dialog switches between
 * two states: resetView shows OK and, optionally, cancel with progress hidden at 0%, while
 * hideSomeViews shows the progress bar and text with only the optional ignore button. setprogress
 * updates both progress views during a download, and the three buttons report through the base
 * onClick via findClickTypeById.
 */
package com.teltavia.apkupdatelibrary.apk;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltavia.apkupdatelibrary.R;
import com.teltavia.apkupdatelibrary.model.ApkUpdateInfo;

public class UpdateDialog extends UpdateBaseDialog {


    private String content;
    private TextView update_content;
    private TextView tvTitle;
    private TextView tvProgress;
    private ProgressBar my_progressbar;
    private Button update_id_ignore;
    private Button update_id_cancel;
    private Button update_id_ok;
    private View divider;
    private String versionName;

    /**
     * Cancel button visibility in the idle state, from the builder.
     */
    private boolean showCancelButton = true;
    /**
     * Ignore button visibility in the progress state, from the builder's run-in-background option.
     */
    private boolean showRunBackgroundButton = true;
    /**
     * A resource id; 0 selects the default blue.
     */
    private int colorResource;

    public UpdateDialog(Activity activity,int colorResource,boolean showCancelButton,boolean showRunBackgroundButton) {
        super(activity);
        this.colorResource = colorResource;
        this.showCancelButton = showCancelButton;
        this.showRunBackgroundButton = showRunBackgroundButton;
    }


    @Override
    public TextView getContentTextView() {
        return update_content;
    }

    @Override
    public void initViews(ApkUpdateInfo apkUpdateInfo) {
        // Returns before inflating when context or info is null. resetView, hideSomeViews and
        // setprogress need the view fields that only a completed call here sets.
        if(context == null){
            return;
        }
        if(apkUpdateInfo == null)
            return;
        content = apkUpdateInfo.getChange_log();
        versionName = apkUpdateInfo.getVersion();
        setContentView(R.layout.teltavia_updatedialog);
        update_content = (TextView) findViewById(R.id.update_content);
        divider = findViewById(R.id.divider);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        my_progressbar = (ProgressBar) findViewById(R.id.my_progressbar);
        update_id_ignore = (Button) findViewById(R.id.update_id_ignore);
        update_id_cancel = (Button) findViewById(R.id.update_id_cancel);
        update_id_ok = (Button) findViewById(R.id.update_id_ok);

        update_content.setText(content);
        tvTitle.setText("发现新版本：" + versionName);
        update_id_ignore.setOnClickListener(this);
        update_id_cancel.setOnClickListener(this);
        update_id_ok.setOnClickListener(this);

        // The same id is used as a colour for the text and divider, and as a background resource
        // for the buttons. The default branch leaves tvProgress with the layout's colour.
        if(colorResource != 0){
            tvTitle.setTextColor(context.getResources().getColor(colorResource));
            tvProgress.setTextColor(context.getResources().getColor(colorResource));
            divider.setBackgroundColor(context.getResources().getColor(colorResource));
            update_id_ok.setBackgroundResource(colorResource);
            update_id_ignore.setBackgroundResource(colorResource);
        }else {
            tvTitle.setTextColor(context.getResources().getColor(R.color.main_blue));
            divider.setBackgroundColor(context.getResources().getColor(R.color.main_blue));
            update_id_ok.setBackgroundResource(R.color.main_blue);
            update_id_ignore.setBackgroundResource(R.color.main_blue);
        }
        if(showCancelButton){
            update_id_cancel.setVisibility(View.VISIBLE);
        }else {
            update_id_cancel.setVisibility(View.GONE);
        }
    }

    @Override
    public int findClickTypeById(View v) {
        // Any view other than the three buttons maps to NONE, which onClick does not act on.
        int clickType = ClickType.NONE;
        if (v.getId() == R.id.update_id_ignore) {
            clickType = ClickType.IGNORE;
        } else if (v.getId() == R.id.update_id_cancel) {
            clickType = ClickType.CANCEL;
        } else if (v.getId() == R.id.update_id_ok) {
            clickType = ClickType.OK;
        }
        return clickType;
    }


    @Override
    public void resetView() {
        // Idle state: the ignore button stays hidden even when showRunBackgroundButton is set,
        // because it only appears once a download starts.
        update_id_ignore.setVisibility(View.GONE);
        update_id_ok.setVisibility(View.VISIBLE);
        my_progressbar.setVisibility(View.GONE);
        tvProgress.setVisibility(View.GONE);

        // Clears the progress of an earlier attempt so a reused dialog starts again from zero.
        tvProgress.setText("已更新:0%");
        my_progressbar.setProgress(0);

        if(showCancelButton){
            update_id_cancel.setVisibility(View.VISIBLE);
        }else {
            update_id_cancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSomeViews() {
        if(showRunBackgroundButton){
            update_id_ignore.setVisibility(View.VISIBLE);
        }else {
            update_id_ignore.setVisibility(View.GONE);
        }
        // Only the optional ignore button remains, so the user can send the download to the
        // background but cannot start or cancel it again.
        update_id_cancel.setVisibility(View.GONE);
        update_id_ok.setVisibility(View.GONE);
        my_progressbar.setVisibility(View.VISIBLE);
        tvProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void setprogress(int progress) {
        // progress is shown as a percentage: 42 sets the bar to 42 and the text to the prefix
        // followed by 42%.
        my_progressbar.setProgress(progress);
        tvProgress.setText("已更新:" + progress + "%");
    }

}
