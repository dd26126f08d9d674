/*
 * List cell for one after-sales product line. bind fills the image, price, name, spec, apply time
 * and status text from an IssueReportItem. The item's orderStatus decides whether the action
 * button area or the status row is shown. Two settings must be made before bind to have any
 * effect: setCompleted chooses the price color, and setmOnClickReportListener attaches the button
 * listener with the item as its tag. The @ViewById fields are filled by the IssueReportItemView_
 * subclass.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.IssueReportItem;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 退换货列表项
 */
@EViewGroup(R.layout.issue_report_item)
public class IssueReportItemView extends LinearLayout implements ItemView<IssueReportItem> {
    @ViewById
    ImageView ivCover;

    @ViewById
    TextView tvOrderTitle;
    @ViewById
    TextView tvItemSpec;
    @ViewById
    TextView tvitemNum;
    @ViewById
    TextView tvApplyDate;
    @ViewById
    TextView tvApplyState;
    @ViewById
    TextView tvBtnCommentService;
    @ViewById
    TextView btnOk;

    @ViewById
    MyThickableTextView ptvPrice;

    @ViewById
    View vBottomLine;

    @ViewById
    RelativeLayout rlState;

    @ViewById
    View slBtnOk;

    /**
     * Only chooses the price color: black13 when true, main_orange3 when false. It stays false
     * unless setCompleted is called.
     */
    private boolean isCompleted=false;

    private View.OnClickListener mOnClickReportListener;

    public IssueReportItemView(Context context) {
        super(context);
    }

    public IssueReportItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IssueReportItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public void bind(IssueReportItem orderItem) {
        bind(orderItem, -1);
    }

    @Override
    public void bind(IssueReportItem orderItem, int position) {

        btnOk.setText("申请售后");

        ImageLoaderAdapter.displayImage(getContext(), orderItem.thum_photo, ivCover, DisplayImageOptionsConfig.product_list_item);

        // A null or empty price shows a blank label and is never passed to Tool.parseDouble.
        if (TextUtils.isEmpty(orderItem.price)){
            ptvPrice.setText("");
        }else {
            ptvPrice.setText(Tool.parseDouble(orderItem.price));
        }

        if (isCompleted) {
            ptvPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));
        } else {
            ptvPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
        }
        // A null time is replaced by "" in the model itself, so the label shows the prefix alone
        // instead of the prefix followed by "null". This changes the shared item object.
        orderItem.time = TextUtils.isEmpty(orderItem.time) ? "" : orderItem.time;
        tvApplyDate.setText("申请时间：" + orderItem.time);
        tvOrderTitle.setText(TextUtils.isEmpty(orderItem.product_name) ? "" : orderItem.product_name);
        tvItemSpec.setText(TextUtils.isEmpty(orderItem.gg_name) ? "" : orderItem.gg_name);
        // statusDes is normalized in the model in the same way. For an empty string the span below
        // covers 0..0.
        orderItem.statusDes = !TextUtils.isEmpty(orderItem.statusDes) ? orderItem.statusDes : "";
        tvApplyState.setVisibility(VISIBLE);
        tvBtnCommentService.setVisibility(GONE);

        SpannableString spannableString = new SpannableString(orderItem.statusDes);
        spannableString.setSpan(new ForegroundColorSpan(MyTinkerApplicationLike.getInstance().getApplication().getResources().getColor(R.color.main_orange3)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvApplyState.setText(spannableString);


        // The tag lets the shared listener recover the clicked item through getTag. The
        // button-area visibility set here is overridden by the orderStatus branch below in either
        // case.
        if (null != mOnClickReportListener) {
            slBtnOk.setVisibility(VISIBLE);
            btnOk.setTag(orderItem);
            btnOk.setOnClickListener(mOnClickReportListener);
        }

        // Status 3 shows the button area and hides the state row. Any other status hides the
        // button and writes orderItem.status in main_orange into tvApplyState, replacing the
        // statusDes text set above.
        if (orderItem.orderStatus == 3) {
            slBtnOk.setVisibility(VISIBLE);
            rlState.setVisibility(GONE);
        } else {
            slBtnOk.setVisibility(GONE);
            rlState.setVisibility(VISIBLE);
            SpannableString span=new SpannableString(TextUtils.isEmpty(orderItem.status) ? "" : orderItem.status);
            span.setSpan(new ForegroundColorSpan(MyTinkerApplicationLike.getInstance().getApplication().getResources().getColor(R.color.main_orange)), 0,span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvApplyState.setText(span);
        }

    }

    @AfterViews
    void init() {
    }

    /**
     * The subclass routes btnOk clicks here when it binds the views. A listener set in bind later
     * replaces that route, because setOnClickListener keeps only one listener.
     */
    @Click(R.id.btnOk)
    void btnOk() {
    }


    public View.OnClickListener getmOnClickReportListener() {
        return mOnClickReportListener;
    }

    public void setmOnClickReportListener(View.OnClickListener mOnClickReportListener) {
        this.mOnClickReportListener = mOnClickReportListener;
    }
}
