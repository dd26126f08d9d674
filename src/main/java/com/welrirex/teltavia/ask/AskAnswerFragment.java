/*
 * Shows one question with its answers in a paged list, and lets the user like an answer or post a
 * new one. init builds a recycler adapter for four kinds of row and then calls refresh. refresh
 * resets paging and calls requestAskDetail, whose success hands the response to loadAskList; that
 * method replaces the list on page 1 and appends on later pages. Scrolling to the bottom requests
 * the next page until isNoMore is set. A successful like or answer calls refresh, so the list
 * reloads from page 1. pageNum and isNoMore are shared by the scroll listener, the request
 * callbacks and loadAskList.
 */
package com.welrirex.teltavia.ask;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.ask.model.AnswerBean;
import com.welrirex.teltavia.ask.model.AskBean;
import com.welrirex.teltavia.ask.model.AskDetailResponse;
import com.welrirex.teltavia.ask.view.AnswerTitleView;
import com.welrirex.teltavia.ask.view.AnswerTitleView_;
import com.welrirex.teltavia.ask.view.AnswerUserItemView;
import com.welrirex.teltavia.ask.view.AnswerUserItemView_;
import com.welrirex.teltavia.ask.view.AskItemView;
import com.welrirex.teltavia.ask.view.AskItemView_;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.AskService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 回答
 */
@EFragment(R.layout.ask_answer_frag)
public class AskAnswerFragment extends FragmentBase {

    @ViewById
    MyBaseRecyclerView recyclerView;
    @ViewById
    View llEmpty, llLoading;
    @ViewById
    TextView tvEmptyTips;
    @ViewById
    ImageView ivProduct;
    @ViewById
    ImageView imgEmptyTips;
    @ViewById
    MyThickableTextView tvProductName;
    /**
     * loadAskList toggles these three views by invitation state. slBtnOk also serves the request
     * callbacks as a check that the view still exists, since it becomes null when the view is
     * destroyed.
     */
    @ViewById
    View slBtnOk, llBottom, tvTips;
    @ViewById
    MyThickableTextView btnOk;

    /**
     * productPhoto and productName fill the header before the first response arrives; loadAskList
     * may then overwrite them with the server's product info.
     */
    @FragmentArg
    String productPhoto;
    @FragmentArg
    String productName;
    @FragmentArg
    String productId;
    /**
     * Identifies the question in every detail request and every new answer.
     */
    @FragmentArg
    String askId;
    @Pref
    MyPref_ myPref;

    /**
     * The text-entry screen whose input passed the length check, kept so that requestNewAnswer's
     * success can dismiss it.
     */
    private EditTextFragment dialogFragment;

    /**
     * 分页页码
     */
    private int pageNum = 1;

    /**
     * 是否没有更多数据
     */
    private boolean isNoMore = false;

    @Override
    protected CharSequence getTitle() {
        return "问答";
    }

    /**
     * Runs once the views are bound. The adapter is created and attached before refresh is called,
     * because loadAskList writes into mAdapter.
     */
    @AfterViews
    void init() {
        setHasOptionsMenu(true);

        LogUtil.logi(TAG, "init  productId:" + productId + ", askId:" + askId);

        tvProductName.setThickText(productName);
        btnOk.setThickText("回答问题");
        ImageLoaderAdapter.displayImage(getContext(), productPhoto, ivProduct, DisplayImageOptionsConfig.none);

        // Each ItemAdapter picks its view by viewType: getItemViewType returns that type, and
        // getView builds the matching view for it.
        mAdapter = new MySimpleRecyclerAdapter<ItemAdapter>(getContext()) {

            @Override
            protected View getView(int viewType) {

                LogUtil.logi(TAG, "getView  viewType:" + viewType);

                View view = null;

                switch (viewType) {
                    case ViewType.Ask:
                        view = AskItemView_.build(AskAnswerFragment.this.getContext());
                        break;
                    case ViewType.AnswerTop:
                        view = AnswerTitleView_.build(AskAnswerFragment.this.getContext());
                        break;
                    // Answer rows get a like listener. A user who is not logged in goes to login;
                    // on success the login screen closes and the list reloads. A logged-in user
                    // sends the like directly.
                    case ViewType.AnswerItem:
                        view = AnswerUserItemView_.build(AskAnswerFragment.this.getContext());
                        ((AnswerUserItemView) view).setOnClickFavouriteListener(new AnswerUserItemView.OnClickFavouriteListener() {
                            @Override
                            public void onFavourite(View view, AnswerBean bean) {

                                if (!checkLogin()) {
                                    RouteTo.login(getRoutoFrom(), new LoginFragment.LoginCallback() {
                                        @Override
                                        public void onSuccess(LoginFragment loginFragment) {
                                            loginFragment.back();
                                            refresh();
                                        }
                                    });
                                    return;
                                }

                                requestDoLike(bean);
                            }
                        });
                        break;
                    // The empty placeholder is fully set up here, so bind has no Empty case.
                    case ViewType.Empty:
                        view = LayoutInflater.from(AskAnswerFragment.this.getContext()).inflate(R.layout.empty_home, null);
                        view.findViewById(R.id.llEmpty).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.llEmpty).setPadding(0, Tool.dip2px(AskAnswerFragment.this.getContext(), 50.0f), 0, 0);
                        ((ImageView) view.findViewById(R.id.imgEmptyTips)).setImageResource(R.drawable.empty_luxiaotian_airplane);
                        ((MyThickableTextView) view.findViewById(R.id.tvEmptyTips)).setThickText("买过该商品的小伙伴正在赶来回答");
                        break;
                }

                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving each row full width and the
                // height of its content.
                view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return view;
            }

            @Override
            protected void bind(ItemAdapter item, View view, int position) {
                // Empty rows fall through, because there is nothing to bind.
                switch (item.getViewType()) {
                    case ViewType.Ask:
                        ((AskItemView) view).bind(item.getAskBean());
                        break;
                    case ViewType.AnswerTop:
                        ((AnswerTitleView) view).bind(item.getAnswerCount());
                        break;
                    case ViewType.AnswerItem:
                        ((AnswerUserItemView) view).bind(item.getAnswerBean());
                        break;
                }
            }

            @Override
            public int getItemViewType(int position) {

                // Positions without an item fall back to the default type.
                ItemAdapter item = getItem(position);
                if (item != null) {
                    return item.getViewType();
                }

                return super.getItemViewType(position);
            }
        };

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A page is requested only when the scroll state changes at the bottom while no
                // loading view is shown. This keeps the same page from being requested twice.
                // isNoMore stops paging after the last page.
                if (((MyBaseRecyclerView) recyclerView).isBottom() && !isShowLoading()) {
                    if (isNoMore) {
                        return;
                    }
                    requestNextPage();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);


        refresh();
    }

    /**
     * Resets pageNum to 1 and clears isNoMore, so loadAskList replaces the list rather than
     * appending, and scroll paging is enabled again.
     */
    private void refresh() {
        LogUtil.logi(TAG, "refresh  ");
        pageNum = 1;
        isNoMore = false;
        requestAskDetail(askId);
    }

    /**
     * Sends a like for the answer's id. On success it shows the server message and reloads
     * everything from page 1.
     */
    private void requestDoLike(AnswerBean bean) {

        postReq(new AskService.askDoLike(bean.getId()), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse response) {
                
                LogUtil.logi(TAG, "requestDoLike  onSuccess  response:" + response);

                showTips(response.msg);
                if (slBtnOk == null) return;//到了刷新鼤的时候有可能frg已经被干掉了
                refresh();
            }
        }, true, "askDoLike" + bean.getId());
    }


    /**
     * Supplies llLoading to FragmentBase as this screen's loading view.
     */
    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * Advances the page before the request. For example, once page 1 is shown, a scroll sends
     * askMain(askId, 10, 2); if that fails, onFailed moves pageNum back to 1.
     */
    private void requestNextPage() {

        pageNum++;
        requestAskDetail(askId);
    }

    /**
     * Holds the last successful response of any page; doAnswer reads its input hint.
     */
    private AskDetailResponse mAskDetailResponse;
    private MySimpleRecyclerAdapter<ItemAdapter> mAdapter;

    /**
     * One row of the list. Only the field that matches viewType is set: askBean for Ask,
     * answerBean for AnswerItem, answerCount for AnswerTop, and none for Empty.
     */
    public static class ItemAdapter {

        int viewType;
        AskBean askBean;
        /**
         * 回答
         */
        AnswerBean answerBean;
        String answerCount;

        public ItemAdapter(int viewType) {
            this.viewType = viewType;
        }

        public ItemAdapter(AskBean bean) {
            this.askBean = bean;
            this.viewType = ViewType.Ask;
        }

        public ItemAdapter(AnswerBean bean) {
            this.answerBean = bean;
            this.viewType = ViewType.AnswerItem;
        }

        public ItemAdapter(int viewType, String answerCount) {
            this.answerCount = answerCount;
            this.viewType = viewType;
        }

        public int getViewType() {
            return viewType;
        }

        public AskBean getAskBean() {
            return askBean;
        }

        public AnswerBean getAnswerBean() {
            return answerBean;
        }

        public String getAnswerCount() {
            return answerCount;
        }
    }

    /**
     * The row kinds, used as adapter view types and switched on in getView and bind.
     */
    private interface ViewType {

        int Ask = 1;
        int AnswerTop = 2;
        int AnswerItem = 3;
        int Empty = 4;
    }

    /**
     * Requests 10 answers for the current pageNum. loadAskList uses the same 10 to decide that no
     * pages remain.
     */
    void requestAskDetail(String askId) {

        LogUtil.logi(TAG, "requestAskList  askId:" + askId);


        postReq(new AskService.askMain(askId, 10, pageNum), new BaseRequestListener<AskDetailResponse>() {
            @Override
            public void onSuccess(AskDetailResponse response) {

                LogUtil.logi(TAG, "requestAskList  onSuccess  response:" + response);

                mAskDetailResponse = response;

                loadAskList(mAskDetailResponse);
            }

            @Override
            public void onFailed(SpiceException e) {
                super.onFailed(e);

                // Step back so the same page is requested again on the next scroll.
                if (pageNum > 1) pageNum--;
            }
        }, true, "askMain" + pageNum);
    }

    @UiThread
    void loadAskList(AskDetailResponse response) {

        // The method runs later on the UI thread. A null tvProductName means the view was
        // destroyed in the meantime, so nothing is drawn.
        if (response == null) return;
        if (response.getData() == null || tvProductName == null) return;

        AskBean askBean = response.getData().getAsk_info();

        // If the question is missing or deleted, a dialog is shown whose confirm leaves the
        // screen, and no rows are loaded.
        if (askBean == null || askBean.isDeleted()) {
            showAlertDialog("该问题已经被删除了", new DialogL.ClickListener() {
                @Override
                public void onCancelClick() {
                }

                @Override
                public void onConfirmClick() {

                    back();
                }
            });
            return;
        }


        // Server product info overrides the arguments, including productId, which goProductDetail
        // later parses.
        AskDetailResponse.ProductInfo productInfo = response.getData().getProduct_info();
        if (productInfo != null) {

            tvProductName.setThickText(productInfo.getProduct_name());
            ImageLoaderAdapter.displayImage(getContext(), productInfo.getPhoto(), ivProduct, DisplayImageOptionsConfig.none);

            productId = productInfo.getId();
        }

        // An invited user sees the answer button, while llBottom is hidden but keeps its space.
        // Otherwise the button is removed and the bottom bar and tips are shown.
        if (askBean.isInvited()) {
            
            slBtnOk.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.INVISIBLE);
            tvTips.setVisibility(View.GONE);
        } else {

            slBtnOk.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.VISIBLE);
        }

        List<ItemAdapter> list = new ArrayList<>();
        AskDetailResponse.AnswerList answerList = response.getData().getAnswer_list();

        // Only page 1 adds header rows: the question, the answer-count header ("0" when there is
        // no list), and the empty row when the total parses to 0. A total of "0" therefore gives
        // three rows: Ask, AnswerTop, Empty.
        if (pageNum == 1) {

            list.add(new ItemAdapter(askBean));
            list.add(new ItemAdapter(ViewType.AnswerTop, answerList != null ? answerList.getTotal() : "0"));

            if (answerList == null || Tool.parseInt(answerList.getTotal()) == 0) {//empty
                list.add(new ItemAdapter(ViewType.Empty));
            }
        }


        // A page with 10 rows keeps paging open. A page with 7 rows, or no answer list at all,
        // sets isNoMore and ends scroll loading.
        if (answerList != null) {

            List<AnswerBean> answerBeanList = answerList.getRows();
            for (AnswerBean answerBean : answerBeanList) {
                list.add(new ItemAdapter(answerBean));
            }

            if (answerBeanList.size() < 10) {
                isNoMore = true;
            }
        } else {
            isNoMore = true;
        }

        // Page 1 replaces the adapter's contents; later pages append after the existing rows.
        if (pageNum == 1) {
            mAdapter.updateList(list);
        } else {
            mAdapter.addList(list);
        }

        LogUtil.logi(TAG, "loadAskList  list.size():" + list.size());
    }

    /**
     * Opens the text editor with the server's input hint. Spaces are removed first, and fewer than
     * 4 characters remain rejected with the editor left open. For example, "a b c" becomes "abc",
     * length 3, so it is refused.
     */
    @Click(R.id.btnOk)
    void doAnswer() {

        if (!checkLogin()) {
            RouteTo.login(getRoutoFrom());
            return;
        }

        String hint = mAskDetailResponse.getData().getInput_hint();

        RouteTo.editText(getRoutoFrom(), "回答小伙伴的问题", hint, "回答", new EditTextFragment.OnOkClickListener() {
            @Override
            public void onOkClick(EditTextFragment frg, String text) {
                //去空格
                String input = text.replace(" ", "");
                if (input.length() < 4) {

                    showTips(getString(R.string.ask_input_tip));
                    return;
                }

                dialogFragment = frg;

                requestNewAnswer(askId, input);
            }
        });
    }


    /**
     * Posts the answer. Success shows the message, closes the editor and reloads from page 1.
     * Failure only logs, so the editor stays open with its text.
     */
    void requestNewAnswer(String askId, String content) {
        LogUtil.logi(TAG, "requestNewAnswer  productId:" + productId);

        postReq(new AskService.newAnswer(askId, content), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse response) {

                LogUtil.logi(TAG, "requestNewAnswer  onSuccess  response:" + response);

                showTips(response.getMsg());

                if (dialogFragment != null) {
                    dialogFragment.dismiss();
                }
                if (slBtnOk == null) return;//到了刷新鼤的时候有可能frg已经被干掉了
                refresh();
            }

            @Override
            public void onFailed(SpiceException e) {
                super.onFailed(e);

                LogUtil.logi(TAG, "requestNewAnswer  onFailed :");
            }
        }, true, "requestNewAnswer" + productId);
    }

    /**
     * Opens the product screen by productId parsed as an int. Once a response has arrived,
     * productId comes from the server.
     */
    @Click(R.id.llTop)
    void goProductDetail() {
        RouteTo.product(getRoutoFrom(), Tool.parseInt(productId));
    }
}
