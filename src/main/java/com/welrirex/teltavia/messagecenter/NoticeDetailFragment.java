/*
 * Shows the full text of one notice, passed in as the content argument; init() hides the loading
 * view and sets the text.
 */
package com.welrirex.teltavia.messagecenter;

import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 公告详情：显示一条公告的全文
 */
@EFragment(R.layout.notice_detail_frag)
public class NoticeDetailFragment extends FragmentBase {

    @ViewById
    View llLoading;

    @ViewById
    TextView tvContent;

    /**
     * 公告内容
     */
    @FragmentArg
    String content;

    @Override
    protected CharSequence getTitle() {
        return "公告详情";
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @AfterViews
    void init() {
        hideLoadingView();
        // A missing argument shows an empty view rather than the text "null".
        tvContent.setText(content == null ? "" : content);
    }
}
