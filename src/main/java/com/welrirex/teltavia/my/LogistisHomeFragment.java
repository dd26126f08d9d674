/*
 * Shows the delivery worker for one order. Once the views are bound, it requests the delivery
 * details and fills in the worker's name, type, number, site, star rating, three delivery counts,
 * photo and a grid of tag counts. Scrolling shows or hides a compact action bar by comparing the
 * info block's window position with the action bar line. Tapping the opinion label fetches the
 * comment list and opens a bottom dialog. After a successful submission it requests the details
 * again, so the page redraws through inintView. The phone icon dials the number stored by the
 * latest inintView.
 */
package com.welrirex.teltavia.my;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.OrderCommentNewListReponse;
import com.welrirex.teltavia.service.models.OrderDeliveryDetailsResponse;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.CircleImageView;
import com.welrirex.teltavia.util.view.CommentDialog;
import com.welrirex.teltavia.util.view.ObservableScrollView;
import com.welrirex.teltavia.util.view.PopupDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.logistis_home_frag)
public class LogistisHomeFragment extends FragmentBase {

    @ViewById
    TextView tv_my_opintion,tv_logisticsType,tv_logisticsName,tv_workNo,tv_places,tv_day,tv_num,tv_miles;
    @ViewById
    ImageView iv_phone;
    @ViewById
    LinearLayout llBack,ll_info,ll_opintions;
    @ViewById
    RelativeLayout rl_actionbarNew;
    @ViewById
    ObservableScrollView my_scroll;
    @ViewById
    View viewAcitonBarLine;
    @ViewById
    View llLoading;
    @ViewById
    RatingBar rb;
    @ViewById
    CircleImageView civUserface;
    /**
     * Order whose details and comment list are requested; it is copied from the fragment arguments
     * in onCreate, before any view exists.
     */
    @FragmentArg
    String orderNo;
    @FragmentArg
    String pemId;

    /**
     * Latest details shown; comment submission reads the employee name from it and is skipped
     * while it is null.
     */
    OrderDeliveryDetailsResponse myresponse;
    /**
     * Set from the base info in inintView and read by toCall.
     */
    private String phoneNumber;
    /**
     * Window position of the action bar line; a y of 0 means it has not been measured yet.
     */
    int location[] = new int[2];
    CommentDialog commentDialog;
    /**
     * Previous comment from the details; it is replaced only when a response carries one, so a
     * later response without it keeps the old value.
     */
    OrderDeliveryDetailsResponse.CommentInfo commentInfo;
    @Override
    protected boolean isShowActionBar() {
        // The page draws its own bar in rl_actionbarNew, which the scroll listener toggles.
        return false;
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    protected CharSequence getTitle() {
        return null;
    }

    @AfterViews
    void init(){
        // A failed request is only logged, so the page keeps its empty layout values.
        postReq(new OrderService.DeliveryDetail(orderNo, "3", ""), new BaseRequestListener<OrderDeliveryDetailsResponse>() {
            @Override
            public void onSuccess(OrderDeliveryDetailsResponse response) {
                LogUtil.loge(TAG, "requestDeliveryDetail onSuccess :: OrderDeliveryDetailsResponse:" + response);
                inintView(response);
            }

            @Override
            public void onFailed(SpiceException e) {
                LogUtil.loge(TAG, "requestDeliveryDetail onFailed :: spiceException: " + e.toString());
            }
        },true);
        // The action bar line's window position is read in the scroll callback once layout has
        // given it a position, and reused as the fixed reference in later callbacks.
        my_scroll.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                if(location[1]==0){
                    viewAcitonBarLine.getLocationInWindow(location);
                }
                // Show the compact action bar once the info block has scrolled above the action bar line
                int location1[] = new int[2];
                ll_info.getLocationInWindow(location1);
                LogUtil.loge("scrolltrace",location[1]+"  y1  "+location1[1] +" y2  ");
                // The 8 pixel margin delays the switch; for example, with the line at y=120, an
                // info top of 100 gives 108<120 and shows the bar, while 112 gives 120, not less,
                // and hides it.
                if((location1[1]+8)<location[1]){
                rl_actionbarNew.setVisibility(View.VISIBLE);
                }else {
                    rl_actionbarNew.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Runs on the main thread through the subclass override; it does nothing when ext info is
     * missing, the fragment is detached (no context), or the views were released by onDestroyView
     * (ll_opintions null).
     */
    @UiThread
    void inintView(OrderDeliveryDetailsResponse response){
        if(response.getExtInfo()!=null&&getContext()!=null){
            if(ll_opintions!=null){
                myresponse=response;
                // Clearing first keeps a refresh after commenting from appending a second set of
                // tag rows.
                ll_opintions.removeAllViews();
                OrderDeliveryDetailsResponse.ExtInfo extInfo=response.getExtInfo();
                phoneNumber=response.getBaseInfo().getCellPhone();
                // The star value must be an integer string; for example, "4" fills four stars,
                // while text that is not a number throws NumberFormatException here.
                rb.setRating(Integer.parseInt(extInfo.getStar()));
                tv_logisticsType.setText(response.getBaseInfo().getEmpType());
                tv_logisticsName.setText(response.getBaseInfo().getEmpName());
                tv_workNo.setText("工号："+response.getBaseInfo().getEmpNo());
                tv_places.setText("站点："+extInfo.getSiteName());
                tv_day.setText(extInfo.getDeliveryDayNum());
                tv_num.setText(extInfo.getDeliveryOrderNum());
                tv_miles.setText(extInfo.getDeliveryKmNum());
                LogUtil.logi(TAG, "inintView  response.getBaseInfo().getEmpPic():"+response.getBaseInfo().getEmpPic());
                String empPic=response.getBaseInfo().getEmpPic();
                // The photo is only requested when Tool.isEffective accepts the string; otherwise
                // the image view is left as it was.
                if(Tool.isEffective(empPic)){
                    RequestOptions options = RequestOptions.centerCropTransform()
                            .placeholder(R.drawable.no_pic_2);
                    // Both listener callbacks return false, so Glide itself puts the placeholder,
                    // the error or the loaded image into civUserface.
                    Glide.with(getContext()).load(empPic).apply(options).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(civUserface);


                }
                // Tags are laid out three per row
                if(extInfo.getTagList()!=null)
                for(int i=0;i<extInfo.getTagList().size();i=i+3){
                    View view= LayoutInflater.from(getContext()).inflate(R.layout.logitics_opintion_layout,null);
                    ViewGroup rl_two=(ViewGroup)view.findViewById(R.id.rl_two);
                    ViewGroup rl_three=(ViewGroup)view.findViewById(R.id.rl_three);
                    TextView tv_one=(TextView) view.findViewById(R.id.tv_one);
                    TextView tv_two=(TextView) view.findViewById(R.id.tv_two);
                    TextView tv_three=(TextView) view.findViewById(R.id.tv_three);
                    // Cell text is the tag name, a space and the count; setTextColor relies on
                    // that space to find the count.
                    tv_one.setText(extInfo.getTagList().get(i).getTagName()+" "+extInfo.getTagList().get(i).getTagNum());
                    setTextColor(tv_one);
                    if((i+1)<extInfo.getTagList().size()){
                        tv_two.setText(extInfo.getTagList().get(i+1).getTagName()+" "+extInfo.getTagList().get(i+1).getTagNum());
                        setTextColor(tv_two);
                    }else {
                        rl_two.setVisibility(View.GONE);
                    }
                    if((i+2)<extInfo.getTagList().size()){
                        tv_three.setText(extInfo.getTagList().get(i+2).getTagName()+" "+extInfo.getTagList().get(i+2).getTagNum());
                        setTextColor(tv_three);
                    }else {
                        rl_three.setVisibility(View.GONE);
                    }
                    ll_opintions.addView(view);
                }

                if(response.getCommentInfo()!=null){
                    commentInfo=response.getCommentInfo();
                }
            }
        }
    }
    /**
     * Colours everything after the first space with gray_text5; for example, "Fast 12" gives start
     * 5 and end 7, so only "12" changes colour. With no space, indexOf returns -1 and start
     * becomes 0, so the whole text is coloured. A tag name with its own space is coloured from
     * after its first space.
     */
    public void setTextColor(TextView textView){
        SpannableStringBuilder builder=new SpannableStringBuilder(textView.getText().toString());
        //ForegroundColorSpan 为前景色，BackgroundColorSpan 为背景色；
        ForegroundColorSpan blueSpan=new ForegroundColorSpan(getResources().getColor(R.color.gray_text5));
        String text=textView.getText().toString();
        int start=text.indexOf(" ")+1;
        LogUtil.loge("scrolltrace",textView.getText().toString()+"   "+start);
        int end=text.length();
        builder.setSpan(blueSpan, start, end,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds no menu items; it only asks the base class for a transparent action bar background.
        setActionBarBackgroundTransparent(true);
    }
    @Click(R.id.tv_my_opintion)
    void showDialog(){
        // The dialog opens only after the comment list arrives, and each tap builds a new dialog
        // that replaces the commentDialog field.
        postReq(new OrderService.CommentNewList(orderNo), new BaseRequestListener<OrderCommentNewListReponse>() {
            @Override
            public void onSuccess(OrderCommentNewListReponse response) {
                if(commentInfo!=null){
                    LogUtil.loge("commenttrace",commentInfo.getTagAppraisal()+"  "+commentInfo.getTextAppraisal());
                }
                // commentInfo may still be null here when the details carried no earlier comment.
                commentDialog = new CommentDialog(getActivity(), PopupDialog.AnimationType.FROMBOTTOM,commentInfo);
                commentDialog.setOrderCommentNewList(response.getData());
                commentDialog.setcommentInfo(commentInfo);
                commentDialog.setCommentDialogListener(new CommentDialog.CommentDialogListener() {
                    @Override
                    public void comment(String score, String tags, String content) {
                        // Submission is dropped when the fragment is detached or no details have
                        // loaded, because the employee name comes from myresponse.
                        if(getContext()!=null&&myresponse!=null&&myresponse.getBaseInfo()!=null){
                            String empName=myresponse.getBaseInfo().getEmpName();
                            // Score, tags and content come from the dialog, and the employee name
                            // and order number from this fragment.
                            postReq(new OrderService.DeliveryRaisalSave(empName, orderNo, score, "", "", tags, content), new BaseRequestListener<GeneralResponse>() {
                                @Override
                                public void onSuccess(GeneralResponse response) {

                                    LogUtil.loge(TAG, "requestDeliveryDetail onSuccess :: OrderDeliveryDetailsResponse:" + response);
                                    // Order on success: close the dialog, show the thank-you tip,
                                    // then reload the details so the rating and tags include the
                                    // new comment. On failure the dialog stays open and a retry
                                    // tip is shown.
                                    commentDialog.dismiss();
                                    showTips("感谢评价");
                                    postReq(new OrderService.DeliveryDetail(orderNo, "3", ""), new BaseRequestListener<OrderDeliveryDetailsResponse>() {
                                        @Override
                                        public void onSuccess(OrderDeliveryDetailsResponse response) {
                                            LogUtil.loge(TAG, "requestDeliveryDetail onSuccess :: OrderDeliveryDetailsResponse:" + response);
                                            inintView(response);
                                        }

                                        @Override
                                        public void onFailed(SpiceException e) {
                                            LogUtil.loge(TAG, "requestDeliveryDetail onFailed :: spiceException: " + e.toString());
                                        }
                                    },true);
                                }
                                @Override
                                public void onFailed(SpiceException e) {
                                    LogUtil.loge(TAG, "requestDeliveryDetail onFailed :: spiceException: " + e.toString());
                                    showTips("评价提交失败，请重试");
                                }
                            },true);

                        }

                    }
                });
                commentDialog.show();
            }
        },true);

    }
    @Click(R.id.llBack)
    void toBack(){
        back();
    }
    @Click(R.id.iv_phone)
    void toCall(){
        // ACTION_DIAL only opens the dialer with the number filled in; the user must still place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNumber));
        getActivity().startActivity(intent);
    }
}
