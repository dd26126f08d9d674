/*
 * Base class for the update dialogs. Subclasses build the views and map a clicked view to a
 * ClickType. onClick stores that type in Global.clickType and routes it to the UpdateListener that
 * ApkManager sets: IGNORE calls ignoreClick and closes, CANCEL closes, and OK calls okClick and
 * keeps the dialog open. dismiss then reports cancleClick whenever the stored type is NONE or
 * CANCEL, so closing without IGNORE or OK counts as a cancel.
 */
package com.teltavia.apkupdatelibrary.apk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teltavia.apkupdatelibrary.Global;
import com.teltavia.apkupdatelibrary.R;
import com.teltavia.apkupdatelibrary.model.ApkUpdateInfo;
import com.teltavia.apkupdatelibrary.tools.DownloadLogUtil;

public abstract class UpdateBaseDialog extends Dialog implements View.OnClickListener {

    /**
     * Values stored in Global.clickType; NONE also means no choice has been made yet.
     */
    public interface ClickType {
        public static final int NONE = 0;
        public static final int IGNORE = 1;
        public static final int CANCEL = 2;
        public static final int OK = 3;
    }

    protected Context context;
    private UpdateListener updateListener;

    public UpdateBaseDialog(Context context) {
        super(context, R.style.DeleteDialog);
        this.context = context;
    }


    public abstract void initViews(ApkUpdateInfo apkUpdateInfo);

    public void onBtnClick(View v) {
    }

    public abstract int findClickTypeById(View v);

    public abstract void resetView();

    public abstract void hideSomeViews();

    public abstract void setprogress(int progress);

    public abstract TextView getContentTextView();

    @Override
    public void onClick(View v) {
        // The hook runs before the new type is stored, so subclasses still see the previous
        // Global.clickType there.
        onBtnClick(v);
        Global.clickType = findClickTypeById(v);
        if (Global.clickType == ClickType.IGNORE) {
            if (updateListener != null)
                updateListener.ignoreClick();
            dismiss();
        } else if (Global.clickType == ClickType.CANCEL) {
            dismiss();
        } else if (Global.clickType == ClickType.OK) {
            if (updateListener != null)
                updateListener.okClick();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        DownloadLogUtil.logi("update dialog dismiss");
        // IGNORE and OK dismissals skip the cancel callback. setUpdateListener must have been
        // called before any dismiss with NONE or CANCEL.
        if (Global.clickType == ClickType.NONE || Global.clickType == ClickType.CANCEL) {
            updateListener.cancleClick();
        }
    }

    public void addUpdateContentText(TextView updateContent, String newText, boolean isShowing) {
        if (updateContent != null) {
            // Appends the new text on its own line after the existing content.
            updateContent.setText(updateContent.getText().toString() + "\n" + newText);
        }
    }

    public interface UpdateListener {
        void okClick();

        void cancleClick();

        void ignoreClick();
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

}
