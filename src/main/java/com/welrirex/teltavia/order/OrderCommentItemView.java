/*
 * Builds one page of the order review pager, which is either a product review card (taste and
 * looks stars, text, up to three photos, publish-to-find toggle, complaint banner) or a service
 * review card (overall, packaging and delivery stars with tags). The host must call setComment,
 * setProduct, setFatherFragment, setLogisticHint and the two tag-list setters before initView,
 * because initView reads all of them. initView picks the mode from the product, stores it in
 * isLogistic, and wires rating, photo and text listeners that all write into the shared
 * OrderProductComment. The confirm button hands that comment and the text box to
 * CommentClickListener, and the complaint banner routes to the report or progress pages through
 * the parent fragment.
 */
package com.welrirex.teltavia.order;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.view.DottedLine;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.main.view.MutiplePicUploadView;
import com.welrirex.teltavia.photo.MyPath;
import com.welrirex.teltavia.service.models.IssueAppeal;
import com.welrirex.teltavia.service.models.IssueReportItem;
import com.welrirex.teltavia.service.models.OrderCommentNewList;
import com.welrirex.teltavia.service.models.OrderProductComment;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.RatingItemView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 订单评论 ViewPager 的item
 */
@EViewGroup(R.layout.order_comment_viewpager_item)
public class OrderCommentItemView extends RelativeLayout{

    /**
     * Corner radius and elevation are set on this card only on API 21 and above.
     */
    @ViewById
    CardView cardView;
    @ViewById
    RatingItemView rbTaste;
    @ViewById
    RatingItemView rbLook;
    @ViewById
    RatingItemView rbEnsemble;
    @ViewById
    DottedLine dlComplaint;
    @ViewById
    EditText etText;
    @ViewById
    MutiplePicUploadView gvUpload;
    @ViewById
    ImageView ivComplaint;
    @ViewById
    TextView tvComplaint;
    @ViewById
    ShadowLayout slCheckBox;
    @ViewById
    CheckBox checkBox;
    @ViewById
    CircleImageView cv;
    @ViewById
    MyThickableTextView tvName;
    @ViewById
    View llPublishToFind;
    @ViewById
    MyThickableTextView tvPublishToFind;
    @ViewById
    MyThickableTextView tvHint;
    @ViewById
    ImageView ivImageBig;
    @ViewById
    ImageView ivMask;
    @ViewById
    ImageView ivLogistic;
    @ViewById
    RelativeLayout rlComplaint;
    @ViewById
    MyThickableTextView btnOk;
    /**
     * Photo limit passed to gvUpload and also shown in the "max photos" tip, so both stay in step.
     */
    private final int MAXPHOTO = 3;
    private final String TAG = "OrderCommentItemView";
    private String order_name;
    /**
     * Shared state for this card: every rating, photo and text listener writes into it, and
     * btnComment hands it to the listener; initView returns early while it is null.
     */
    private OrderProductComment comment;    //评论信息
    /**
     * Hints for the service card, chosen by checkLogisticEtHint; they stay null until
     * setLogisticHint is called.
     */
    private String eva_desc,evabad_desc;     //默认提示
    /**
     * Decides the card mode in initView: a product whose id and number both pass Tool.isEffective
     * gives a product card, anything else a service card.
     */
    private OrderCommentNewList.ProductsBean product;
    private int orderId;
    /**
     * Hosts the photo picker, tips, dialogs and page routes; initView returns early if it is null
     * or its activity fails Tool.isEffective.
     */
    private OrderCommentViewPagerFragment fatherFragment;
    /**
     * Set only by initView; btnComment uses it to choose which listener method to call, and
     * checkComplain uses it to decide whether to update the hint.
     */
    private boolean isLogistic = false;
    /**
     * Tag map handed to rbTaste, which acts as the packaging bar in service mode.
     */
    private Map<String,List<String>> packageTagList;        //包装服务标签
    private Map<String,List<String>> expressTagList;        //物流服务标签
    /**
     * Kept from the constructor; initView returns early if it is null.
     */
    private Context context;

    public OrderCommentItemView(Context context) {
        super(context);
        this.context = context;
    }

    public OrderCommentItemView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
    }


    /**
     * Receives the comment when the confirm button is clicked; while it is null the click does
     * nothing.
     */
    private CommentClickListener commentClickListener;

    /**
     * 滑动卡片的回调接口
     */
    public interface CommentClickListener {
        /**
         * Called in product mode, after the publish-to-find flag has been copied into the comment.
         */
        void requestProductComment(OrderProductComment comment, EditText etText);

        /**
         * Called in service mode, after the selected packaging and delivery tag keys have been
         * copied into the comment.
         */
        void requestLogisticsComment(OrderProductComment comment, EditText etText);
    }

    public void setCommentClickListener(CommentClickListener commentClickListener){
        this.commentClickListener = commentClickListener;
    }

    /**
     * Returns whatever setProduct stored, which may be null for a service card.
     */
    public OrderCommentNewList.ProductsBean getProduct(){
        return product;
    }

    /**
     * Fills the card from comment and product, so the setters must run first; it returns without
     * doing anything if context, comment or a usable parent fragment is missing.
     */
    public void initView(){
        if(context == null)
            return;
        if(comment == null)
            return;
        if(fatherFragment == null || !Tool.isEffective(fatherFragment.getActivity()))
            return;
        // Clears the comment's star word before the widgets are rebuilt.
        comment.setStarWord(null);
        if(Build.VERSION.SDK_INT>=21) {
            cardView.setRadius(Tool.dip2px(getContext(),8f));
        }
        dlComplaint.setColor(getResources().getColor(R.color.divider_eeeeee));
        etText.setText(comment.getComment());
        btnOk.setThickText("发表评价");
        // Mode choice. For example, a product whose id and number both pass Tool.isEffective takes
        // this branch; a null product falls to the service branch below.
        if(product != null && Tool.isEffective(product.getProduct_id()) && Tool.isEffective(product.getProduct_no())){
            isLogistic = false;
            ivMask.setVisibility(VISIBLE);
            cv.setVisibility(VISIBLE);
            ivLogistic.setVisibility(GONE);
            rbEnsemble.setVisibility(GONE);
            // In product mode rbTaste and rbLook rate taste and looks; each change writes the new
            // rating into the comment and then re-checks the hint and the complaint banner.
            rbTaste.init("口感",comment.getTasteStars(), new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    comment.setTasteStars(rbTaste.getRating());
                    checkComplain();
                }
            });
            rbLook.init("颜值",comment.getLookstars(), new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    comment.setLookstars(rbLook.getRating());
                    checkComplain();
                }
            });
            // Both ratings must be at least 3 to count as satisfied. For example, taste 4 and
            // looks 2 selects report_desc as the hint.
            if(comment.getTasteStars() >= 3 && comment.getLookstars() >= 3){      //满意
                etText.setHint(product.getScore_desc());
            }else{
                etText.setHint(product.getReport_desc());
            }
            // Banner rules. Satisfied stars, or a product that can no longer report issues, hide
            // the banner unless a complaint id exists, in which case it shows the progress text.
            // Low stars with reporting allowed show the feedback text. If reporting is not allowed
            // and there is no complaint id, the hint becomes score_desc even when the stars are
            // low. Here the visibility is set directly, without the animation used in
            // checkComplain.
            if((comment.getTasteStars() >= 3 && comment.getLookstars() >= 3) || !comment.getProduct().can_report_issue){
                if(!comment.getProduct().can_report_issue && Tool.isEffective(comment.getProduct().getQuality_complaints_id())){
                    rlComplaint.setVisibility(VISIBLE);
                    tvComplaint.setText("您的申诉已申请成功，查看售后进度。");
                }else{
                    rlComplaint.setVisibility(GONE);
                    etText.setHint(product.getScore_desc());
                }
            }else {
                etText.setHint(product.getReport_desc());
                rlComplaint.setVisibility(VISIBLE);
                tvComplaint.setText("此商品满意度较低，可向我们进行反馈处理。");
            }
            tvName.setThickText(product.getProduct_name());
            tvHint.setThickText(product.getPhoto_desc());
            llPublishToFind.setVisibility(VISIBLE);
            // Sets the photo hint and the publish checkbox from the photos the comment already
            // holds.
            refreshState();
            LogUtil.logi("Carl","[OrderCommentItemView]  initView  product.getPhoto_desc():"+product.getPhoto_desc());
            ImageLoaderAdapter.displayImage(getContext(),product.getPhoto(),cv, DisplayImageOptionsConfig.comment);
            ImageLoaderAdapter.displayImage(getContext(),product.getBig_photo(),ivImageBig,DisplayImageOptionsConfig.comment_bg);
            // The comment's photo list is cast to ArrayList, so getPhotoPaths must return an
            // ArrayList or null at this point.
            gvUpload.init(fatherFragment, fatherFragment.getActivity(), MAXPHOTO,
                    new MutiplePicUploadView.PicUploadCallbackListener() {
                        @Override
                        public void onPicUploadCallback(MutiplePicUploadView.CallbackType type, List<MyPath> paths, List<String> string) {

                            LogUtil.logi(TAG, "onPicUploadCallback  type:" + type);
                            // MAXPIC only shows a tip. CAMERASUCCESS appends the new paths.
                            // PHOTOSUCCESS replaces the whole list with the picker result. DELETE
                            // removes stored paths whose thumbnail matches the first entry in
                            // paths. Every case then ends in refreshState.
                            switch (type) {
                                case MAXPIC:
                                    fatherFragment.showTips("最多上传" + MAXPHOTO + "张图片");
                                    break;
                                case CAMERASUCCESS:
                                    for (int i = 0; i < paths.size(); i++) {
                                        comment.addPhotoPath(paths.get(i));
                                    }
                                    break;
                                case PHOTOSUCCESS:
                                    comment.removeAllPhotoPath();
                                    comment.setPhotoPaths(paths);
                                    break;
                                case DELETE:
                                    for (int i = 0; i < comment.getPhotoPaths().size(); i++) {
                                        if (Tool.stringEqual(comment.getPhotoPaths().get(i).getThumbnailPath(), paths.get(0).getThumbnailPath())) {
                                            comment.removePhotoPath(comment.getPhotoPaths().get(i));
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                            refreshState();
                        }
                    }, (ArrayList<MyPath>) comment.getPhotoPaths());
            // Re-adds photos already held by the comment to the grid, so a card that is rebuilt
            // keeps its earlier uploads.
            if (comment.getPhotoPaths() != null && comment.getPhotoPaths().size() > 0) {
                for (int i = 0; i < comment.getPhotoPaths().size(); i++) {
                    gvUpload.addPhoto(comment.getPhotoPaths().get(i).getThumbnailPath());
                }
                tvHint.setVisibility(GONE);
                gvUpload.refreshView();
            }else{
                tvHint.setVisibility(VISIBLE);
            }
        }else {
            // Service card: product-only widgets (product image, mask, photo grid, complaint
            // banner, publish-to-find row) are hidden, and the logistics icon and overall bar are
            // shown.
            isLogistic = true;
            tvName.setThickText("服务评价");
            rbEnsemble.setVisibility(VISIBLE);
            rlComplaint.setVisibility(GONE);
            cv.setVisibility(GONE);
            ivLogistic.setVisibility(VISIBLE);
            gvUpload.setVisibility(GONE);
            tvHint.setVisibility(GONE);
            llPublishToFind.setVisibility(GONE);
            ivMask.setVisibility(GONE);
            // Each of the three service bars writes its rating into its own logistic star field
            // and then re-picks the hint.
            rbEnsemble.init("整体服务",comment.getLogisticEnsembleStars(), new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    comment.setLogisticEnsembleStars(rbEnsemble.getRating());
                    checkLogisticEtHint();
                }
            });
            // Clicking a bar hides the tag panels of the other bars so that only one panel is
            // open: overall hides both, packaging hides delivery's, and delivery hides
            // packaging's.
            rbEnsemble.setRatingbarClickListener(new RatingItemView.RatingbarClickListener() {
                @Override
                public void onClick() {
                    rbTaste.setTagVisibility(GONE);
                    rbLook.setTagVisibility(GONE);
                }
            });
            rbTaste.init("包装服务",comment.getLogisticPackageStars(), new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    comment.setLogisticPackageStars(rbTaste.getRating());
                    checkLogisticEtHint();
                }
            });
            rbTaste.setRatingbarClickListener(new RatingItemView.RatingbarClickListener() {
                @Override
                public void onClick() {
                    rbLook.setTagVisibility(GONE);
                }
            });
            // Tag selection is turned on only in service mode; btnComment later reads the selected
            // keys from these two bars.
            rbTaste.setTagFuctionEnable(true);
            rbTaste.setTags(packageTagList);
            rbLook.init("物流服务",comment.getLogisticExpressStars(), new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    LogUtil.logi(TAG,"rbLook  onRatingChanged  ");
                    comment.setLogisticExpressStars(rbLook.getRating());
                    checkLogisticEtHint();
                }
            });
            rbLook.setRatingbarClickListener(new RatingItemView.RatingbarClickListener() {
                @Override
                public void onClick() {
                    LogUtil.logi(TAG,"rbLook  onClick  ");
                    rbTaste.setTagVisibility(GONE);
                }
            });
            rbLook.setTagFuctionEnable(true);
            rbLook.setTags(expressTagList);
            // Sets the starting hint from the stored stars, before any rating change.
            checkLogisticEtHint();
        }

        // Added in both modes. It copies the text into the comment after every edit and switches
        // to 14sp while the box is empty and to 16sp once it has text.
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                comment.setComment(s.toString());
                if (s.toString().length() == 0) {
                    etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                } else {
                    etText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                }
            }
        });
    }
    /**
     * 刷新状态(隐藏等)
     */
    private void refreshState() {
        // With at least one photo the publish checkbox is enabled and the shadow follows its
        // checked state. With none it is disabled and unchecked, so publish-to-find cannot stay on
        // without photos.
        if (comment.getPhotoPaths() != null && comment.getPhotoNum() > 0) {
            LogUtil.logi(TAG,"refreshState  1");
            tvHint.setVisibility(GONE);
            checkBox.setEnabled(true);
            if (checkBox.isChecked()) {
                slCheckBox.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
            } else {
                slCheckBox.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
            }
            tvPublishToFind.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));
        } else {
            LogUtil.logi(TAG,"refreshState  2");
            tvHint.setVisibility(VISIBLE);
            checkBox.setEnabled(false);
            checkBox.setChecked(false);
            slCheckBox.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
            tvPublishToFind.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
        }
    }

    /**
     * If any of the three service ratings is below 3, the bad-rating hint is used. For example,
     * overall 5, delivery 5 and packaging 2 gives evabad_desc.
     */
    private void checkLogisticEtHint(){
        if(comment.getLogisticEnsembleStars()<3 || comment.getLogisticExpressStars()<3 || comment.getLogisticPackageStars()<3){
            etText.setHint(evabad_desc);
        }else {
            etText.setHint(eva_desc);
        }
    }

    /**
     * 设置卡片的elevation高度
     */
    public void setCardViewElevation(float elevation){
        // Elevation is applied only on API 21 and above; on older versions the call does nothing.
        if(Build.VERSION.SDK_INT>=21) {
            cardView.setElevation(elevation);
        }
    }

    /**
     * 检查口味和颜值动态改变舆情反馈
     */
    private void checkComplain(){
        // Only the hint depends on the mode. The hint uses the bars' live ratings, while the
        // banner rule below uses the stars stored in the comment, which the rating listeners have
        // just updated.
        if(!isLogistic){
            if(rbLook.getRating() >=3 && rbTaste.getRating() >=3){      //满意
                etText.setHint(product.getScore_desc());
            }else{
                etText.setHint(product.getReport_desc());
            }
        }
        if((comment.getTasteStars() >= 3 && comment.getLookstars() >= 3) || !comment.getProduct().can_report_issue){
            if(!comment.getProduct().can_report_issue && Tool.isEffective(comment.getProduct().getQuality_complaints_id())){
                setComplaintVisibility(VISIBLE);
                tvComplaint.setText("您的申诉已申请成功，查看售后进度。");
            }else{
                setComplaintVisibility(GONE);
            }
        }else {
            setComplaintVisibility(VISIBLE);
            tvComplaint.setText("此商品满意度较低，可向我们进行反馈处理。");
        }
    }

    /**
     * Animates only a real change: GONE to VISIBLE grows the banner from its top edge over 300 ms,
     * and VISIBLE to GONE shrinks it. Any other pair, such as a request that matches the current
     * state, does nothing.
     */
    private void setComplaintVisibility(int visibility) {
        if(visibility==VISIBLE && rlComplaint.getVisibility() ==GONE ){
            ScaleAnimation s = new ScaleAnimation(1f,1f,0,1f,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            s.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The banner is made visible when the grow animation starts, so the growth can
                    // be seen.
                    rlComplaint.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            s.setDuration(300);
            rlComplaint.startAnimation(s);
        }else if(visibility == GONE && rlComplaint.getVisibility() == VISIBLE){
            ScaleAnimation s = new ScaleAnimation(1f,1f,1f,0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            s.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The banner is hidden only after the shrink animation ends; hiding it earlier
                    // would cut the shrink short.
                    rlComplaint.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            s.setDuration(300);
            rlComplaint.startAnimation(s);

        }
    }

    /**
     * 点击舆情反馈
     */
    @Click(R.id.rl_complaint)
    void rlComplaint(){

        //如果可以舆情反馈就进入舆情反馈页面
        if(comment.getProduct().can_report_issue){
            //采用路由方式。
            RouteTo.reportIssue(fatherFragment, comment, order_name, new ReportIssueFragment.FragmentCallback() {
                @Override
                public void onResultSuccess(FragmentBase fragment, IssueAppeal issueAppeal) {
                    // After a successful report, the parent saves its state and reloads the order
                    // products, then this view opens the progress page for the new appeal id.
                    fatherFragment.saveSharePreferanceData();
                    fatherFragment.getOrderProductsAsync();

                    IssueReportItem item = new IssueReportItem();
                    item.id = issueAppeal.getData().getId();
                    
                    RouteTo.issueReportProgress(fatherFragment, item, new IssueReportProgressFragment.OnIssueReportProgressFragmentBackListener() {
                        @Override
                        public void onIssueReportProgressFragmentBack() {
                            
                        }
                    });
                }
            });

        }else {//反之，如果之前已反馈过，就进入舆情反馈进度界面。
            // Earlier report branch: the progress page opens only when a complaint id passes
            // Tool.isEffective; otherwise the click does nothing.
            IssueReportItem item = new IssueReportItem();
            if (Tool.isEffective(comment.getProduct().getQuality_complaints_id())) {
                item.id = comment.getProduct().getQuality_complaints_id();


                RouteTo.issueReportProgress(fatherFragment, item, new IssueReportProgressFragment.OnIssueReportProgressFragmentBackListener() {
                    @Override
                    public void onIssueReportProgressFragmentBack() {

                    }
                });
            }
        }
    }

    /**
     * Only stores the values; a null product or one with an unusable id or number makes the next
     * initView build a service card.
     */
    public void setProduct(OrderCommentNewList.ProductsBean product,String order_name,int orderId){
        this.product = product;
        this.order_name = order_name;
        this.orderId = orderId;
    }

    /**
     * 点击评价按钮
     */
    @Click(R.id.btnOk)
    void btnComment(){
        // Does nothing until setCommentClickListener has supplied a listener.
        if(commentClickListener == null)
            return;
        if(!isLogistic) {
            // Copies the checkbox state into the comment just before sending, because only this
            // method and refreshState touch the checkbox.
            comment.setPublishFind(checkBox.isChecked());
            commentClickListener.requestProductComment(comment, etText);
        }else {
            // Sends only the keys of the selected tag maps; they are copied into new lists for the
            // comment.
            comment.setPackage_star_word(new ArrayList<>(rbTaste.getSelectedStarTag().keySet()));
            comment.setExpress_star_word(new ArrayList<>(rbLook.getSelectedStarTag().keySet()));
            commentClickListener.requestLogisticsComment(comment, etText);
        }
    }
    /**
     * 点击发现界面的checkbox
     */
    @Click(R.id.ll_publish_to_find)
    void onPublishToFind() {
        LogUtil.logi("OrderCommentItemView","onPublishToFind  ");
        // Toggling requires at least one photo; otherwise a dialog explains the rule and the
        // checkbox stays as it is.
        if (comment.getPhotoPaths() == null || comment.getPhotoNum() <= 0) {
            fatherFragment.showAlertDialog("填写文字评价和上传图片才可以发布到种草哦");
            return;
        }
        // Flips the checkbox by hand and keeps the orange shadow in step with its new state.
        checkBox.setChecked(!checkBox.isChecked());
        if (checkBox.isChecked()) {
            slCheckBox.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
        } else {
            slCheckBox.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }
    }

    /**
     * Must be called before initView; initView returns early while the comment is null.
     */
    public void setComment(OrderProductComment comment){
        this.comment  = comment;
    }
    /**
     * Hints used only by service cards, with eva_desc when all ratings are at least 3 and
     * evabad_desc otherwise.
     */
    public void setLogisticHint(String eva_desc,String evabad_desc){
        this.eva_desc = eva_desc;
        this.evabad_desc = evabad_desc;
    }

    /**
     * Read by initView only in service mode, so it must be set before that call.
     */
    public void setPackageTagList(Map<String, List<String>> packageTagList) {
        this.packageTagList = packageTagList;
    }

    public void setExpressTagList(Map<String, List<String>> expressTagList) {
        this.expressTagList = expressTagList;
    }

    /**
     * Must be set before initView; it supplies the activity check, photo picker, tips and page
     * routes.
     */
    public void setFatherFragment(OrderCommentViewPagerFragment fatherFragment) {
        this.fatherFragment = fatherFragment;
    }
}
