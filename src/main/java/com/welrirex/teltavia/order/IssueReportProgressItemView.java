/*
 * Draws one row of the progress log: an entry's message, its time and the handling user. The row
 * styles itself as the current step or a past one, depending on the type code passed to bind. Only
 * the type Now gets dark title text, the current-step icon and no top connector.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.IssueReportProgressLog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.issue_report_progress_item)
public class IssueReportProgressItemView extends LinearLayout implements ItemView<IssueReportProgressLog>{

    @ViewById
    ImageView imgNow,imgLast;

    @ViewById
    View viewTop;

    @ViewById
    TextView tvOrderTitle,tvItemSpec,tvitemNum;

    public IssueReportProgressItemView(Context context) {
        super(context);
    }

    public IssueReportProgressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IssueReportProgressItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passes -1, which is not Now, so a row bound this way is drawn as a past step.
     */
    public void bind(IssueReportProgressLog data) {
        bind(data, -1);
    }

    @Override
    public void bind(IssueReportProgressLog data,int type) {
        tvOrderTitle.setText(data.log);
        tvItemSpec.setText(data.time);
        // act_user follows a handler label; by Java string concatenation, a null value would show
        // as the text "null".
        tvitemNum.setText("经办: " + data.act_user);

        // Any type other than Now takes the past styling: imgLast shown, imgNow removed and the
        // top connector visible.
        if(type == Type.Now){
            tvOrderTitle.setTextColor(getResources().getColor(R.color.black13));
            tvItemSpec.setTextColor(getResources().getColor(R.color.gray_text4));
            tvitemNum.setTextColor(getResources().getColor(R.color.gray_text4));
            imgNow.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps imgLast's space in the layout.
            imgLast.setVisibility(View.INVISIBLE);
            viewTop.setVisibility(View.GONE);
        }else {
            tvOrderTitle.setTextColor(getResources().getColor(R.color.gray_text4));
            tvItemSpec.setTextColor(getResources().getColor(R.color.gray_text4));
            tvitemNum.setTextColor(getResources().getColor(R.color.gray_text4));
            imgNow.setVisibility(View.GONE);
            imgLast.setVisibility(View.VISIBLE);
            viewTop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plain int codes compared in bind: 0 is Now and 1 is Past.
     */
    public interface Type {
        int Now = 0;
        int Past = 1;
    }

    @AfterViews
    void init() {

    }
}
