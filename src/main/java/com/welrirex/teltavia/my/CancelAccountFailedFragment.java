/*
 * Shows why an account cancellation was refused. The reasons from the server arrive as a fragment
 * argument and are listed as numbered paragraphs; the confirm button posts an event tagged
 * "setting_resume". isShowBack and needOnBack both return false.
 */
package com.welrirex.teltavia.my;

import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.LogUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;

@EFragment(R.layout.cancel_account_failed_frag)
public class CancelAccountFailedFragment extends FragmentBase {

    @ViewById View llLoading;

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @ViewById TextView tvReasons;
    @ViewById MyThickableTextView btnOk;
    /**
     * Filled from the "reasons" argument before the views are bound; it stays null if that
     * argument was not supplied.
     */
    @FragmentArg ArrayList<String> reasons;

    @AfterViews
    void init() {
        btnOk.setThickText("我知道了");

        // With a null list, tvReasons keeps its layout text. For ["a","b"] the appended text is
        // "1、a", then a blank line, then "2、b".
        if (reasons != null) {
            int i = 1;
            for (String reason : reasons) {
                LogUtil.logi(TAG, "init  reason:" + reason);
                if (i > 1) {
                    tvReasons.append("\n\n");
                }
                tvReasons.append(i + "、");
                tvReasons.append(reason);
                i++;
            }
        }
    }

    @Override
    protected boolean isShowBack() {
        return false;
    }

    @Click(R.id.btnOk)
    void onClickConfirm() {
        // Posts the string with the "setting_resume" tag on the default EventBus, for any
        // subscriber registered with that tag.
        EventBus.getDefault().post("Cancel Account Failed", "setting_resume");
    }

    @Override
    protected CharSequence getTitle() {
        return "注销失败";
    }

    @Override
    public boolean needOnBack() {
        return false;
    }

}
