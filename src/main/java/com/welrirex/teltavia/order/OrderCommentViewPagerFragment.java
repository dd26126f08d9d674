/*
 * Shows one swipeable comment card for the logistics rating, when getCanLogisticsEvaluate() is 0,
 * followed by one card for each product the server returns for the order. Each card then submits
 * its comment to the server. Unfinished drafts are saved as JSON in shared preferences, keyed
 * first by order number and then by a per-card key. init sets up the pager and calls
 * getOrderProductsAsync, which restores drafts and requests the list; initView then builds the
 * cards and binds them to draft objects. A successful submit goes through response4upload, which
 * saves and reloads so that answered products drop out. onDestroyView and needOnBack handle
 * leaving, including a one-time confirm dialog.
 */
package com.welrirex.teltavia.order;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.OrderCommentNewList;
import com.welrirex.teltavia.service.models.OrderCommentNewListReponse;
import com.welrirex.teltavia.service.models.OrderProductComment;
import com.welrirex.teltavia.service.requests.CommentService;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/*
 *  评论小票 viewpager 容器，打理评论的增删改查 以及 通信
 * */

@EFragment(R.layout.order_comment_viewpager_frag)
public class OrderCommentViewPagerFragment extends FragmentBase {


    @ViewById
    ViewPager commentViewpager;
    @Pref
    MyPref_ myPref;

    @FragmentArg
    String orderNo;

    @FragmentArg
    int orderId;

    @ViewById
    CirclePageIndicator circlePageIndicator;

    @ViewById
    View llLoading;

    /**
     * The latest server list; needOnBack reads it to choose which leave message to show.
     */
    private OrderCommentNewList orderCommentNewList;
    /**
     * Order number → (card key → draft); the whole map, for every order, is written to one
     * preference value.
     */
    Map<String, Map<String, OrderProductComment>> commentRecordMap;

    private OnOrderCommentFinishListener mOnOrderCommentFinishListener;

    /**
     * Once set true it is never reset, so later back presses pass straight through.
     */
    private boolean canBack = false;

    /**
     * The editor from the most recent submit click, used to refocus it and to hide the keyboard on
     * leaving.
     */
    private EditText etText;//弹出键盘

    /**
     * Called after each load with position -1 and the total card count.
     */
    public interface OnOrderCommentFinishListener {
        void onOrdCommentFinish(int position, int totalProduct);
    }

    public void setmOnOrderCommentFinishListener(OnOrderCommentFinishListener mOnOrderCommentFinishListener) {
        this.mOnOrderCommentFinishListener = mOnOrderCommentFinishListener;
    }

    /**
     * The empty-text prompt appears at most once: either dialog button, or a load with no cards,
     * turns it off.
     */
    private boolean isShowNoWordDialog=true;
    private boolean isShowNoWordLogisticDialog=true;
    /**
     * Kept across reloads so the pager returns to the same index after a submit.
     */
    private int currentPage = 0;

    @AfterViews
    void init() {
        // Returns before any view is touched when Tool.isEffective rejects the activity.
        if (Tool.isEffective(getActivity()) == false)
            return;

        LogUtil.logi(TAG, "init  commentViewpager:" + commentViewpager);
        // A negative margin of 60dp makes neighbouring cards overlap the current one, so their
        // edges show at the sides.
        commentViewpager.setPageMargin(Tool.dip2px(getContext(), 60) * -1);//设置page间间距，可传负值
        commentViewpager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages more than one width away are reset to full size and opacity, so a recycled
                // page never keeps a shrunken state.
                if (position < -1 || position > 1) {
                    page.setScaleX(1);
                    page.setScaleY(1);
                    page.setAlpha(1);
                } else {
                    // 1~0.85
                    float scaleFactor = Math.abs(position);
                    // Worked value: position 0.5 gives scale 1 - 0.15 × 0.5 = 0.925 and alpha 1 -
                    // 0.5 × 0.5 = 0.75; at ±1 these reach MIN_SCALE and MIN_ALPHA.
                    float scale = 1 - (1 - MIN_SCALE) * scaleFactor;
                    page.setScaleX(scale);
                    page.setScaleY(scale);

                    // 1~0.5
                    float alpha = 1 - (1 - MIN_ALPHA) * scaleFactor;
                    page.setAlpha(alpha);
                }
            }
        });
        commentViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        getOrderProductsAsync();
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    void getOrderProductsAsync() {
        // A null or empty order number becomes "", so the map key and the request always use the
        // same non-null value.
        if (orderNo == null || orderNo.isEmpty()) {
            orderNo = "";
        }

        // When the preference is non-empty, this replaces commentRecordMap completely with the
        // saved copy, so saved JSON wins over any in-memory state on each reload.
        getSharePreferanceData();

        // Three cases: no record at all gets a new map holding commentMap; a record missing this
        // order gets commentMap attached; otherwise the stored drafts are adopted. Either way
        // commentMap and the record's entry are the same object, so later puts into commentMap are
        // saved too.
        if (commentRecordMap == null) {
            commentRecordMap = new HashMap<String, Map<String, OrderProductComment>>();
            commentRecordMap.put(orderNo, commentMap);
        } else if (commentRecordMap.get(orderNo) == null) {
            commentRecordMap.put(orderNo, commentMap);
        } else {
            commentMap = commentRecordMap.get(orderNo);
        }

        // Only the success path is handled here; the response data goes straight to initView.
        postReq(new OrderService.CommentNewList(orderNo), new BaseRequestListener<OrderCommentNewListReponse>() {
            @Override
            public void onSuccess(OrderCommentNewListReponse result) {
                initView(result.getData());
            }
        });
    }

    private void initView(OrderCommentNewList orderNewComment) {//弹出评论页面
        if (getActivity() == null)
            return;

        if (commentViewpager == null)
            return;
        // Worked value: two products plus a pending logistics rating give 3 cards.
        int pageCount=0;
        if (orderNewComment.getProducts() != null) {
            pageCount=orderNewComment.getProducts().size();
        }
        if (orderNewComment.getCanLogisticsEvaluate() == 0) {
            pageCount+=1;
        }
        if(mOnOrderCommentFinishListener!=null){
            mOnOrderCommentFinishListener.onOrdCommentFinish(-1,pageCount);
        }

        orderCommentNewList = orderNewComment;

        // With no cards left, the prompt is switched off and back() is called, but the method
        // carries on and installs an empty adapter.
        if (pageCount == 0) {
            isShowNoWordDialog=false;
            back();
        }
        // Cleared so a reload after a submit does not add duplicate cards.
        viewPageItems.clear();

        // The logistics card is added first, so it is always page 0 when present.
        if (orderNewComment.getCanLogisticsEvaluate() == 0) {
            OrderCommentItemView noteView = OrderCommentItemView_.build(getContext());
            noteView.setFatherFragment(this);
            noteView.setLogisticHint(orderNewComment.getEva_desc(), orderNewComment.getEvabad_desc());
            noteView.setExpressTagList(orderNewComment.getExpress_star2word());
            noteView.setPackageTagList(orderNewComment.getPackage_star2word());
            noteView.setProduct(null, orderNo, orderId);
            OrderProductComment comment = null;
            // Reuses the saved "logistic" draft, or creates one and stores it so the next reload
            // finds it.
            if (commentMap.get("logistic") != null) {
                comment = commentMap.get("logistic");
            } else {
                comment = new OrderProductComment(orderNo);
                commentMap.put("logistic", comment);
            }
            noteView.setComment(comment);
            noteView.initView();
            LogUtil.logi(TAG, "initView  getCanLogisticsEvaluate() == 0  view:" + noteView);
            viewPageItems.add(noteView);
        }

        if (orderNewComment.getProducts() != null) {
            int productSize = orderNewComment.getProducts().size();
            for (int i = 0; i < productSize; i++) {
                OrderCommentItemView noteView = OrderCommentItemView_.build(getContext());
                noteView.setProduct(orderNewComment.getProducts().get(i), orderNo, orderId);
                noteView.setFatherFragment(this);
                OrderProductComment comment = null;
                // Joins the product id and product number as text, for example "12" and "A3" give
                // "12A3".
                String key = orderNewComment.getProducts().get(i).getProduct_id() + orderNewComment.getProducts().get(i).getProduct_no();
                if (commentMap.get(key) != null) {
                    // A saved draft is rebuilt together with the current product, so fresh server
                    // data is combined with the saved input.
                    comment = new OrderProductComment(commentMap.get(key), orderNewComment.getProducts().get(i));
                } else {
                    comment = new OrderProductComment(orderNo, orderId, orderNewComment.getProducts().get(i));
                }
                // Stored on every pass, so the map always holds the object the card is editing.
                commentMap.put(key, comment);
                noteView.setComment(comment);
                noteView.initView();

                LogUtil.logi(TAG, "initView  productSize:" + productSize + ", view:" + noteView);
                viewPageItems.add(noteView);
            }
        }


        for (final OrderCommentItemView items : viewPageItems) {
            items.setCommentClickListener(new OrderCommentItemView.CommentClickListener() {
                @Override
                public void requestProductComment(final OrderProductComment comment,EditText editText) {//调用网络申请send all
                    etText = editText;
                    if (TextUtils.isEmpty(comment.getComment())) {
                        comment.setComment("");
                        // Text is blank and the prompt is still enabled: ask once; "继续提交" submits
                        // anyway, "去写评论" goes back to the editor.
                        if(isShowNoWordDialog){
                            showAlertDialog("填写文字评论或晒图，可以赚积分哦，是否继续提交", "继续提交", "去写评论", new DialogL.ClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    requestComment(comment);
                                    isShowNoWordDialog=false;
                                }

                                @Override
                                public void onCancelClick() {
                                    isShowNoWordDialog=false;
                                    // 重新聚焦输入框并弹出键盘
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            if(etText==null){
                                                return;
                                            }
                                            etText.requestFocus();
                                            Tool.showSoftInput(getActivity(),etText);
                                        }
                                    }, 100);
                                }
                            });
                        }else{
                            requestComment(comment);
                        }
                    } else {
                        requestComment(comment);
                    }
                }

                private void requestComment(final OrderProductComment comment){
                    Map<String, String> objectMap = new HashMap<>();
                    // Records a statistics action with the product id before the request is sent.
                    objectMap.put("product_id", String.valueOf(comment.getProduct().getId()));
                    catchCollectionAction("doComment", objectMap);//统计发表评论。
                    LogUtil.logi(TAG, "requestComment  comment.getPublishFindString():" + comment.getPublishFindString());
                    // Only a response code of 200 leads to response4upload. A failure or any other
                    // code hides the loading view and shows a tip.
                    postReq(
                            new CommentService.DoComment(comment.getTasteStars(), comment.getLookstars(), comment.getOrder_id(),
                                    comment.getProductId(), comment.getComment(), comment.getPhotoPaths(), comment.getPublishFindString()),
                            new BaseRequestListener<GeneralResponse>() {
                                @Override
                                public void sendEvent() {
                                    HashMap<String, String> props = new HashMap<>();
                                    props.put("product", comment.getProduct().product_name);
                                    super.sendEvent("order_comment", props);
                                }

                                @Override
                                public void onFailed(SpiceException exc) {
                                    hideLoadingView();
                                    showTips("评论提交失败");
                                }

                                public void onSuccess(GeneralResponse result) {
                                    if (result.code == 200) {
                                        response4upload(comment);
                                    } else {
                                        hideLoadingView();
                                        showTips("评论提交失败");
                                    }
                                }
                            });
                }

                @Override
                public void requestLogisticsComment(final OrderProductComment comment,EditText editText) {//调用网络申请send
                    // The editor is ignored here, so logistics comments skip the empty-text
                    // prompt.
                    requestLogistic(comment);
                }
            });
        }

        if (commentViewpager == null)
            return;
        commentViewpager.setAdapter(new MyPagerAdapter());
        // A limit equal to the card count keeps every card attached, so text typed on a card
        // survives swiping away from it.
        commentViewpager.setOffscreenPageLimit(viewPageItems.size());//not destroy all
        circlePageIndicator.setViewPager(commentViewpager);
        // Compares attached child views, not the adapter count, with currentPage. For example,
        // currentPage 2 with two children jumps to index 1; with no children it selects 0.
        if (commentViewpager.getChildCount() > currentPage) {
            commentViewpager.setCurrentItem(currentPage);
        } else {
            if (commentViewpager.getChildCount() > 0) {
                commentViewpager.setCurrentItem(commentViewpager.getChildCount() - 1);
            } else {
                commentViewpager.setCurrentItem(0);
            }
        }
    }

    private void requestLogistic(final OrderProductComment comment){
        Map<String, String> objectMap = new HashMap<>();
        // The statistic stores the order name under the key "orderId".
        objectMap.put("orderId", String.valueOf(comment.getOrder_name()));
        catchCollectionAction("doComment", objectMap);//统计发表评论。
        postReq(
                new CommentService.DoLogisticsComment(comment.getLogisticEnsembleStars(), comment.getLogisticPackageStars(),
                        comment.getLogisticExpressStars(), comment.getOrder_name(), comment.getComment(),
                        comment.getPackage_star_word(), comment.getExpress_star_word()),
                new BaseRequestListener<GeneralResponse>() {
                    @Override
                    public void onFailed(SpiceException exc) {
                        hideLoadingView();
                        showTips("评论提交失败");
                    }

                    public void onSuccess(GeneralResponse result) {
                        if (result.code == 200) {
                            response4upload(comment);
                        } else {
                            hideLoadingView();
                            showTips("评论提交失败");
                        }
                    }
                });
    }



    /**
     * Drafts for the current order, keyed "logistic" or by the product key; after
     * getOrderProductsAsync it is shared with commentRecordMap.
     */
    Map<String, OrderProductComment> commentMap = new HashMap<>();
    /**
     * The only source of pages for MyPagerAdapter; rebuilt on every load.
     */
    private List<OrderCommentItemView> viewPageItems = new ArrayList<>();

    @UiThread
    void response4upload(OrderProductComment comment) {
        if (getMainActivity() == null)
            return;

        saveSharePreferanceData(commentRecordMap);
        hideLoadingView();
        showTips("评论提交成功");
        Tool.hideSoftInput(getActivity());
        getOrderProductsAsync();
    }

    @Override
    public void onDestroyView() {
        // The ADDPATH entry and the issue photo list are removed from each draft before saving, so
        // they are not written to preferences.
        Map<String, OrderProductComment> comments = commentRecordMap.get(orderNo);
        if (comments != null && comments.size() > 0) {
            for (Map.Entry<String, OrderProductComment> entry : comments.entrySet()) {
                entry.getValue().removePhotoPath(OrderProductComment.ADDPATH);
                entry.getValue().getIssuePhotoPaths().clear();
            }
        }
        saveSharePreferanceData(commentRecordMap);
        super.onDestroyView();
    }

    void saveSharePreferanceData(Map<String, Map<String, OrderProductComment>> map) {
        // A null map is skipped; otherwise the whole map overwrites the single commentRecord
        // value.
        if (map == null)
            return;
        Gson gson = new Gson();
        String json = gson.toJson(map);

        myPref.edit().commentRecord().put(json).apply();
    }

    void saveSharePreferanceData() {
        saveSharePreferanceData(commentRecordMap);
    }

    void getSharePreferanceData() {
        // An empty preference leaves commentRecordMap unchanged, possibly null for
        // getOrderProductsAsync to create.
        if (!myPref.commentRecord().get().isEmpty()) {
            String json = myPref.commentRecord().get();
            Type type = new TypeToken<Map<String, Map<String, OrderProductComment>>>() {
            }.getType();
            Gson gson = new GsonBuilder().create();
            commentRecordMap = gson.fromJson(json, type);
        }
    }

    @Override
    public boolean needOnBack() {
        if (myPref.shouldShowCommentBackIndicator().get()) {
            String msg;
            // Unanswered products take priority over a pending logistics rating; with neither,
            // leaving is allowed without a dialog.
            if (orderCommentNewList != null && orderCommentNewList.getProducts() != null && orderCommentNewList.getProducts().size() > 0) {//商品未评论完毕
                msg = "评价商品可以赚积分哦，确定现在不评了吗？";
            } else if (orderCommentNewList != null && orderCommentNewList.getCanLogisticsEvaluate() == 0) {//物流未评论
                msg = "评价物流能帮助配送员哥哥提升服务质量，确定还要离开吗？";
            } else {
                canBack = true;
                msg = "";
            }
            if (canBack == false) {
                // 拦截是否可以back
                if (Tool.isEffective(msg) == true) {
                    showAlertDialog(msg, "以后再评", "继续评价", new DialogL.ClickListener() {
                        @Override
                        public void onConfirmClick() {
                            canBack = true;
                            if (Tool.isEffective(getActivity()) == false)
                                return;
                            getMainActivity().onBackPressed();
                        }

                        @Override
                        public void onCancelClick() {
                            canBack = true;
                        }
                    });
                }
            }
            // Cleared whether or not a dialog was shown, so the prompt is not repeated.
            myPref.edit().shouldShowCommentBackIndicator().put(false).apply();
            if (canBack) {
                if(etText!=null){
                    Tool.hideSoftInput(getActivity(),etText);
                }
                return true;
            } else {
                return false;
            }
        } else {
            if(etText!=null){
                Tool.hideSoftInput(getActivity(),etText);
            }
            return true;
        }
    }

    @Override
    protected CharSequence getTitle() {
        return "评价赚积分";
    }

    /**
     * Serves the prebuilt cards in viewPageItems; it creates no views itself.
     */
    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewPageItems.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A position past the end gives null instead of throwing.
            if (position > viewPageItems.size() - 1) {
                return null;
            }
            container.addView(viewPageItems.get(position), position);
            return viewPageItems.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the card views themselves, so the key object and the view are compared by
            // identity.
            return view == object;
        }
    }


    /**
     * Smallest scale and opacity, applied to a card one full page away from the centre.
     */
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

}
