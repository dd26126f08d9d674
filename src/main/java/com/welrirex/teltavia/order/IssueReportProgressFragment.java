/*
 * Shows the progress of one return or exchange report and lets the user rate the service once it
 * has been handled. The report item passed as a fragment argument supplies the id for a detail
 * request. Its reply flows through loadData into the status, type, ratio, refund, photo grid and
 * log timeline, and is kept so the action bar can offer a refund query. The rating area appears
 * only when the item's service_status is "1"; stars picked on the bar are held in feedBackStars
 * and sent by clickComment. Photos go through ImageAdapter, whose list also feeds the full-screen
 * viewer when a thumbnail is tapped.
 */
package com.welrirex.teltavia.order;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.MyRatingBar;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.photo.PhotoTools;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.ComplaintsFeedBackReturn;
import com.welrirex.teltavia.service.models.IssueReportItem;
import com.welrirex.teltavia.service.models.IssueReportProgressDetail;
import com.welrirex.teltavia.service.models.IssueReportProgressDetailReturn;
import com.welrirex.teltavia.service.models.IssueReportProgressLog;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.issue_report_progress)
public class IssueReportProgressFragment extends FragmentBase {

    /**
     * Lets the host learn that feedback was submitted; it is called on a successful rating just
     * before the fragment closes itself.
     */
    public interface OnIssueReportProgressFragmentBackListener {
        public void onIssueReportProgressFragmentBack();
    }

    @ViewById
    View llLoading;
    @ViewById
    View btnSubmit;
    @ViewById
    View rlComment;
    @ViewById
    View shadow;//阴影
    @ViewById
    RelativeLayout llWholeLayout;
    @ViewById
    NoScrollGridView nsGvImage;
    @ViewById
    EditText etIssueDescrption;
    @ViewById
    MyRatingBar ratingBar;



    @ViewById
    LinearLayout llLog;
    @ViewById LinearLayout ll_money;
    @ViewById MyThickableTextView tv_money;
    @ViewById
    TextView tv_states;
    @ViewById TextView tv_descrption;
    @ViewById TextView tv_question;
    @ViewById TextView tv_type;
    @FragmentArg
    IssueReportItem issueReportItem;

    @FragmentArg
    String orderNo;

    /**
     * Last detail received from the server; null until loadData runs, and both action-bar methods
     * treat null as no refund query available.
     */
    IssueReportProgressDetail issueReportProgressDetail;

    @Pref
    MyPref_ myPref;

    ImageAdapter mAdapter;


    /**
     * Invoked by clickComment after a successful rating, so it has to be set through the setter
     * below before the user can submit.
     */
    OnIssueReportProgressFragmentBackListener onIssueReportProgressFragmentBackListener;

    public void setOnIssueReportProgressFragmentBackListener(OnIssueReportProgressFragmentBackListener onIssueReportProgressFragmentBackListener) {
        this.onIssueReportProgressFragmentBackListener = onIssueReportProgressFragmentBackListener;
    }

    /**
     * Runs once the views are bound: it relabels the shared submit button, attaches the photo grid
     * adapter, fires the detail request and decides whether the rating area appears.
     */
    @AfterViews
    void init() {
        hideLoadingView();

        // btnSubmit is a container; the label lives in its child btnOk, which is set here to the
        // rating prompt.
        TextView btnOk = (TextView)btnSubmit.findViewById(R.id.btnOk);
        btnOk.setText("我要评价");
        mAdapter = new ImageAdapter(getActivity());
        nsGvImage.setAdapter(mAdapter);
        nsGvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                // Each image URL is wrapped in its own map under "remote_url", so the viewer gets
                // the whole list and opens at the tapped index; with three photos and a tap on the
                // second, position is 1.
                ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

                for(String model : mAdapter.getAll()){
                    HashMap<String, String> dataMap = new HashMap<String, String>();
                    dataMap.put("remote_url", model);
                    list.add(dataMap);
                }

                RouteTo.multImageShow(IssueReportProgressFragment.this, list, position, true);
            }
        });

        // The request is sent before the rating area is configured; its reply arrives later
        // through loadData.
        requestIssueReportProgressDetail(issueReportItem.id);
        //service_status 为 "1" 时显示评价区域，否则隐藏
        if (issueReportItem.service_status != null && issueReportItem.service_status.equals("1")) {
            rlComment.setVisibility(View.VISIBLE);
            shadow.setVisibility(View.VISIBLE);
            // feedBackStars is 0 on a fresh fragment, so the bar starts empty; the listener then
            // keeps the field in step with later taps.
            ratingBar.setRating(feedBackStars);
            ratingBar.setOnRatingBarChangeListener(mOnRatingBarChangeListener);
        } else {
            rlComment.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);
        }
        LogUtil.loge("yy", "progressreport,id:" + issueReportItem.id + ",service_status:" + issueReportItem.service_status + ",service_statusDes:" + issueReportItem.service_statusDes + ",status:" + issueReportItem.status + ",statusDes:" + issueReportItem.statusDes);
    }

    @Click(R.id.btnSubmit)
    void clickComment() {
        // A rating of zero stars is refused with a tip, and no request is sent.
        if (feedBackStars > 0) {
            postReq(new OrderService.ComplaintsFeedBack(issueReportItem.id, feedBackStars), new BaseRequestListener<ComplaintsFeedBackReturn>() {
                                @Override
                                public void onSuccess(ComplaintsFeedBackReturn complaintsFeedBackReturn) {
                                    showTips("评价成功");
                                    // Fades the rating area from fully opaque to transparent over
                                    // 200 ms; only alpha changes, so the area keeps its space in
                                    // the layout.
                                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rlComment, "alpha", 1.0f, 0f);
                                    objectAnimator.setDuration(200);
                                    objectAnimator.start();

                                    // The host is told first, then the fragment closes itself one
                                    // second later, leaving time for the tip and the fade to show.
                                    onIssueReportProgressFragmentBackListener.onIssueReportProgressFragmentBack();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            back();
                                        }
                                    },1000);
                                }

                                @Override
                                public void onFailed(SpiceException spiceException) {
                                    super.onFailed(spiceException);
                                    showTips("评价失败，请重试");
                                }
                            }
                    , true);
        } else {
            showTips("请选择给客服评价的星星数");
        }
    }

    /**
     * Star count chosen on the rating bar; it stays 0 until the user taps, which clickComment uses
     * to block empty submissions.
     */
    private int feedBackStars = 0;

    private MyRatingBar.OnRatingBarChangeListener mOnRatingBarChangeListener = new MyRatingBar.OnRatingBarChangeListener() {
        @Override
        public void ratingBarChange(int RatingCount) {
            feedBackStars = RatingCount;
        }
    };


    /**
     * 请求退换货进度详情
     */
    public void requestIssueReportProgressDetail(String id) {
        // The reply's data object is handed to loadData; onFailed is not overridden here, so a
        // failure is left to BaseRequestListener.
        postReq(new OrderService.IssueReportProgressDetail(id), new BaseRequestListener<IssueReportProgressDetailReturn>() {

            @Override
            public void onSuccess(IssueReportProgressDetailReturn issueReportProgressDetailReturn) {
                loadData(issueReportProgressDetailReturn.data);
            }
        }, true);
    }

    /**
     * Fills every part of the screen from one detail object; the UI-thread annotation means the
     * subclass reposts this call to the main thread.
     */
    @UiThread
    void loadData(IssueReportProgressDetail ird) {
        // The reply can arrive after the view is torn down; tv_states is nulled then, so its
        // absence means there is nothing left to fill.
        if (getMainActivity() == null || tv_states == null)
            return;

        // Photos are appended to the adapter's list rather than replacing it; a null photo list
        // leaves the grid as it was.
        if(ird.photo != null){
            mAdapter.addAll(ird.photo);
        }

        tv_states.setText(ird.statusDes);
        etIssueDescrption.setText(ird.description);
        tv_descrption.setText(ird.description);

        // Any complaint_type other than "2", including null, gets the same label as "1"; only "2"
        // selects the exchange label.
        if("1".equals(ird.complaint_type)){
            tv_type.setText("退款");
        }else if("2".equals(ird.complaint_type)){
            tv_type.setText("换货");
        }else {
            tv_type.setText("退款");
        }

        // quest_ratio is matched as text; "30", "50" and "100" pick the small, half and full
        // labels, and any other value, null included, falls back to the full label.
        if("30".equals(ird.quest_ratio)){
            tv_question.setText("少量");
        }else if("50".equals(ird.quest_ratio)){
            tv_question.setText("一半");
        }else if("100".equals(ird.quest_ratio)){
            tv_question.setText("全部");
        }else {
            tv_question.setText("全部");
        }

        // The amount row appears only for a non-empty amount above zero; "0" or "0.00" parse to
        // 0.0 and hide it.
        if(!TextUtils.isEmpty(ird.refund_amount) && Double.parseDouble(ird.refund_amount) > 0){
            ll_money.setVisibility(View.VISIBLE);
            tv_money.setText(Double.parseDouble(ird.refund_amount));
        }else {
            ll_money.setVisibility(View.GONE);
        }


        // Entries are appended in the reply's order, and the container is not cleared first. The
        // first entry is drawn as the current step and the rest as past steps, so a three-entry
        // log gives one Now row and two Past rows.
        if (ird.log != null) {
            int count = 0;
            for(IssueReportProgressLog issueReportProgressLog:ird.log) {
                IssueReportProgressItemView issueReportProgressItemView = IssueReportProgressItemView_.build(getActivity());
                if(count == 0) {
                    issueReportProgressItemView.bind(issueReportProgressLog, IssueReportProgressItemView.Type.Now);
                }else{
                    issueReportProgressItemView.bind(issueReportProgressLog, IssueReportProgressItemView.Type.Past);
                }
                count++;
                llLog.addView(issueReportProgressItemView);
            }
        }


        // Stored before refreshActionBar so getActionBarRightTextView and the right-view listener
        // read the loaded detail rather than null.
        this.issueReportProgressDetail = ird;
        refreshActionBar();
    }

    @Override
    protected TextView getActionBarRightTextView() {
        // The refund-query text is offered only when can_has_refund is exactly "1"; returning null
        // leaves the right side of the bar empty.
        if(issueReportProgressDetail != null &&  TextUtils.equals("1", issueReportProgressDetail.can_has_refund)) {
            MyThickableTextView mtv = new MyThickableTextView(getContext());
            mtv.setThickText("查询退款");
            mtv.setTextSize(14);
            mtv.setTextColor(getResources().getColor(R.color.gray_text5));
            return mtv;
        } else {
            return null;
        }
    }

    @Override
    protected CharSequence getTitle() {
        return "退换货";
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same condition as the text view above, checked again at click time; the detail's
                // order_name is what the refund screen receives.
                if(issueReportProgressDetail != null &&  TextUtils.equals("1", issueReportProgressDetail.can_has_refund)) {
                    RouteTo.refundProgress(IssueReportProgressFragment.this, issueReportProgressDetail.order_name);
                }

            }
        };
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public ViewGroup getWholeLayout() {
        return llWholeLayout;
    }

    @Override
    public void onDestroy() {
        // Clears the photo tool's working directory before the base teardown runs.
        PhotoTools.clearDir();
        super.onDestroy();
    }



    /**
     * Grid adapter over image URL strings. The list stays null until the first add or addAll, and
     * the count is 0 until then.
     */
    public class ImageAdapter extends BaseAdapter {

        class ViewHolder {
            ImageView imageView;
        }

        public List<String> imageUriList;
        private Context mContext;

        public ImageAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return imageUriList == null ? 0 : imageUriList.size();
        }

        @Override
        public Object getItem(int i) {
            // With a null list every position gives null; otherwise the index has to be within the
            // list's size.
            return imageUriList == null ? null : imageUriList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inserts before the current last element rather than at the end. With [a, b, c] the index
         * is 2, giving [a, b, uri, c]; an empty list uses index 0.
         */
        public synchronized void add(String uri) {
            if (imageUriList == null) {
                imageUriList = new ArrayList<String>();
            }

            imageUriList.add(imageUriList.size() - 1 > -1 ? imageUriList.size() - 1 : 0, uri);
            this.notifyDataSetChanged();
        }

        /**
         * The first call adopts the caller's list object itself, so later adds change that same
         * list; after that, items are appended.
         */
        public synchronized void addAll(List<String>  uri) {
            if (imageUriList == null) {
                imageUriList = uri;
            }else{
                imageUriList.addAll(uri);
            }
            this.notifyDataSetChanged();
        }

        public List<String> getAll() {
            return imageUriList;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            if (view == null) {
                vh = new ViewHolder();
                // Rows are inflated once and recycled through a ViewHolder kept in the tag, so
                // findViewById runs only for new rows.
                view = LayoutInflater.from(mContext).inflate(R.layout.issue_report_imageitem, null);
                vh.imageView = (ImageView)view.findViewById(R.id.ivIssueReport);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            String uri = imageUriList.get(i);
            // An empty URL clears the image, so a recycled row does not keep the previous picture.
            if (!TextUtils.isEmpty(uri)) {
                displayImg(uri, vh.imageView, DisplayImageOptionsConfig.product_list_item);
            } else {
                vh.imageView.setImageBitmap(null);
            }
            return view;
        }
    }
}
