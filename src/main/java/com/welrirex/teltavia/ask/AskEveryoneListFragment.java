/*
 * Shows the questions asked about one product as a paged list, and lets a logged-in user post a
 * new question. init fills the product header and builds an adapter that turns ItemAdapter entries
 * into question rows, an end-of-list row or an empty-state row, then calls refresh to load page 1.
 * requestAskList asks the service for 10 rows of the page held in pageNum. loadAskList turns the
 * reply into entries, replacing the list on page 1 and appending on later pages. pageNum and
 * isNoMore are shared by the scroll listener, the request callbacks and refresh, which resets
 * both; a question posted through EditTextFragment triggers a refresh once the server accepts it.
 */
package com.welrirex.teltavia.ask;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.ask.model.AskBean;
import com.welrirex.teltavia.ask.model.AskProductResponse;
import com.welrirex.teltavia.ask.view.AskAnswerItemView;
import com.welrirex.teltavia.ask.view.AskAnswerItemView_;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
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

@EFragment(R.layout.ask_everyone_list_frag)
public class AskEveryoneListFragment extends FragmentBase {
    /**
     * Holds one ItemAdapter per row; it is created in init and replaced each time init runs.
     */
    private MySimpleRecyclerAdapter<ItemAdapter> mAdapter;
    /**
     * The input dialog of the last accepted question, kept so the success callback of
     * requestNewAsk can dismiss it.
     */
    private EditTextFragment dialogFragment;
    /**
     * Page being shown or requested, starting at 1. requestNextPage advances it, a failed later
     * page steps it back, and refresh resets it.
     */
    private int pageNum = 1;
    /**
     * Set once a page comes back with fewer than 10 rows, which stops the scroll listener from
     * asking for more until refresh clears it.
     */
    private boolean isNoMore = false;
    @ViewById
    MyBaseRecyclerView recyclerView;
    @ViewById
    View llEmpty;
    @ViewById
    View llLoading;
    @ViewById
    TextView tvEmptyTips;
    @ViewById
    ImageView ivProduct;
    @ViewById
    ImageView imgEmptyTips;
    @ViewById
    MyThickableTextView tvProductName;
    @ViewById
    MyThickableTextView btnOk;
    @FragmentArg
    String productPhoto;
    @FragmentArg
    String productName;
    /**
     * Sent as-is with both the list and new-question requests, and passed on when opening an
     * answer screen.
     */
    @FragmentArg
    String productId;

    @Pref
    MyPref_ myPref;

    @AfterViews
    void init() {
        setHasOptionsMenu(true);
        LogUtil.logi(TAG, "init  productPhoto:" + productPhoto);
        tvProductName.setThickText(productName);
        btnOk.setThickText("问问大家");
        // 30 dp converted to pixels and applied as left and right padding, keeping the button's
        // existing top and bottom padding.
        final int maginX = Tool.dip2px(getContext(), 30);
        btnOk.setPadding(maginX, btnOk.getPaddingTop(), maginX, btnOk.getPaddingBottom());
        ImageLoaderAdapter.displayImage(getContext(), productPhoto, ivProduct, DisplayImageOptionsConfig.none);

        // getView creates a row view for a view type and bind fills it; the type comes from
        // getItemViewType, so each ViewType constant needs a case in getView.
        mAdapter = new MySimpleRecyclerAdapter<ItemAdapter>(getContext()) {

            @Override
            protected View getView(int viewType) {
                LogUtil.logi(AskEveryoneListFragment.this.TAG, "getView  viewType:" + viewType);
                View view = null;
                switch (viewType) {
                    case ViewType.Ask: {
                        view = AskAnswerItemView_.build(AskEveryoneListFragment.this.getContext());
                        ((AskAnswerItemView) view).setOnItemClickListener(new AskAnswerItemView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AskBean askBean) {
                                // Opens the answer screen for the tapped question with the
                                // product's photo, name and id plus the question's id.
                                RouteTo.askAnswer(getRoutoFrom(), productPhoto, productName, productId, askBean.getId());
                            }
                        });
                        break;
                    }
                    // Static end-of-list row whose text is set here; bind leaves it untouched.
                    case ViewType.Bottom: {
                        view = new MyThickableTextView(AskEveryoneListFragment.this.getContext());
                        ((MyThickableTextView) view).setThickText("没有更多问答啦");
                        ((MyThickableTextView) view).setTextSize(11);
                        ((MyThickableTextView) view).setTextColor(ContextCompat.getColor(AskEveryoneListFragment.this.getContext(), R.color.gray_text5));
                        ((MyThickableTextView) view).setGravity(Gravity.CENTER);
                        final int pv = Tool.dip2px(AskEveryoneListFragment.this.getContext(), 10);
                        view.setPadding(0, pv, 0, pv);
                        break;
                    }
                    case ViewType.Empty: {

                        // Inflated without a parent, so the RecyclerView layout params set below
                        // are what size it.
                        view = LayoutInflater.from(AskEveryoneListFragment.this.getContext()).inflate(R.layout.empty_home, null);
                        view.findViewById(R.id.llEmpty).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.llEmpty).setPadding(0, Tool.dip2px(AskEveryoneListFragment.this.getContext(), 50), 0, 0);
                        ((ImageView) view.findViewById(R.id.imgEmptyTips)).setImageResource(R.drawable.empty_luxiaotian_superman);
                        ((MyThickableTextView) view.findViewById(R.id.tvEmptyTips)).setThickText("有问题就问问买过的人吧！\n我去帮你找人来回答！");

                        break;
                    }
                }
                // Every row spans the list's width and wraps its own height.
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return view;
            }

            @Override
            protected void bind(ItemAdapter data, View view, int position) {
                int viewType = data.getViewType();
                switch (viewType) {
                    // Only question rows carry data; Bottom and Empty rows keep what getView gave
                    // them.
                    case ViewType.Ask: {
                        ((AskAnswerItemView) view).bind(data.getAskBean());
                        break;
                    }
                }
            }

            @Override
            public int getItemViewType(int position) {
                ItemAdapter data = getItem(position);
                if (data != null) {
                    return data.getViewType();
                }
                // Falls back to the default type when no entry exists at the position.
                return super.getItemViewType(position);
            }
        };
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked on scroll-state changes, so a page is requested when scrolling starts or
                // stops at the bottom, but not while the base class reports loading or after the
                // last page.
                if (((MyBaseRecyclerView) recyclerView).isBottom()) {
                    if (!isShowLoading() && !isNoMore) {
                        requestNextPage();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
        // Loads page 1 now that the views and adapter are in place.
        refresh();
    }

    private void requestNextPage() {
        // The page is advanced before the request so requestAskList reads the new value; from page
        // 2, for example, it asks for page 3.
        final int page = pageNum + 1;
        pageNum = page;
        requestAskList(productId);
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteTo.myAskTab(getRoutoFrom());
            }
        };
    }

    @Override
    public View getLoadingView() {
        // Tells the base class which view is the loading indicator; loadAskList hides it through
        // hideLoadingView.
        return llLoading;
    }

    @Override
    public String getRightText() {
        return "我的问答";
    }


    @Override
    protected CharSequence getTitle() {
        return "问大家";
    }

    void requestAskList(final String productId) {
        LogUtil.logi(TAG, "requestAskList  productId:" + productId);
        // Captures the requested page so onFailed can tell whether pageNum has moved on since the
        // request started.
        final int page = pageNum;
        // The page size of 10 here must match the 10 that loadAskList uses to detect the last
        // page.
        postReq(new AskService.askList(productId, String.valueOf(10), String.valueOf(pageNum)), new BaseRequestListener<AskProductResponse>() {
            @Override
            public void onSuccess(AskProductResponse askProductResponse) {
                LogUtil.logi(TAG, "requestAskList  onSuccess  response:" + askProductResponse);
                // Results go through loadAskList, which the subclass runs on the UI thread.
                loadAskList(askProductResponse);
            }

            @Override
            public void onFailed(SpiceException e) {
                super.onFailed(e);
                // Step back so the next scroll asks for the same page again.
                if (page > 1 && pageNum == page) {
                    // Only a later page is stepped back, and only if no refresh or further page
                    // has changed pageNum meanwhile; a failed page 3 with pageNum still 3 sets it
                    // to 2, while a failed page 1 leaves it alone.
                    pageNum = page - 1;
                }
            }
        }, true, "requestAskList" + productId);
    }

    @UiThread
    void loadAskList(AskProductResponse askProductResponse) {
        // Stops when the reply or its data is missing, or when the view has been destroyed and
        // recyclerView cleared.
        if (askProductResponse == null || askProductResponse.getData() == null
                || recyclerView == null) {
            return;
        }
        List<AskBean> data = askProductResponse.getData().getRows();

        // The loading view is hidden only once a usable reply has arrived.
        hideLoadingView();

        List<ItemAdapter> list = new ArrayList<>();
        for (AskBean askBean : data) {
            list.add(new ItemAdapter(askBean));
        }

        // An Empty row appears only when the first page has no questions.
        if (pageNum == 1 && data.size() == 0) {
            list.add(new ItemAdapter(ViewType.Empty));
        }
        // a short page means this was the last one
        if (data.size() < 10) {
            // Example: a page of 7 rows sets isNoMore and appends a Bottom row after the 7
            // questions, while an empty page 1 on a list with no rows gets only the Empty row.
            isNoMore = true;
            // The end-of-list row is added only if this page or the rows already shown hold
            // something.
            if (data.size() > 0 || mAdapter.getItemCount() > 0) {
                list.add(new ItemAdapter(ViewType.Bottom));
            }
        }
        // Page 1 replaces everything, which is how refresh drops old rows; later pages are
        // appended.
        if (pageNum == 1) {
            mAdapter.updateList(list);
        } else {
            mAdapter.addList(list);
        }
        LogUtil.logi(TAG, "loadAskList  rows.size():" + data.size());
        LogUtil.logi(TAG, "loadAskList  list.size():" + list.size());
    }


    /**
     * One list entry: either a question, whose type is Ask, or a bare Bottom or Empty marker with
     * no question.
     */
    public static class ItemAdapter {

        AskBean askBean;
        int viewType;

        /**
         * Used for Bottom and Empty rows; askBean stays null.
         */
        public ItemAdapter(int viewType) {
            this.viewType = viewType;
        }

        public ItemAdapter(AskBean askBean) {
            this.askBean = askBean;
            this.viewType = ViewType.Ask;
        }

        public int getViewType() {
            return viewType;
        }

        public AskBean getAskBean() {
            return askBean;
        }
    }

    @Click(R.id.btnOk)
    void doAsk() {
        // When checkLogin fails, the user is sent to the login screen and no dialog opens.
        if (!checkLogin()) {
            RouteTo.login(getRoutoFrom());
            return;
        }
        // Opens the input dialog with a title, hint and button label; the listener below runs each
        // time its OK button is pressed.
        RouteTo.editText(getRoutoFrom()
                , "向已买过的小伙伴提问"//title
                , "向已买过的小伙伴提问。(>4字)"//hint
                , "提问"//btnText
                , new EditTextFragment.OnOkClickListener() {
                    @Override
                    public void onOkClick(EditTextFragment editTextFragment, String editText) {
                        // Spaces are removed before both the length check and sending, so "a b c"
                        // becomes "abc", three characters, and is rejected.
                        String text = editText.replace(" ", "");
                        // On a short question the dialog stays open so the user can edit it.
                        if (text.length() < 4) {
                            showTips(getString(R.string.ask_input_tip));
                        } else {
                            // Remembered so the success callback can close this dialog.
                            dialogFragment = editTextFragment;
                            requestNewAsk(productId, text);
                        }
                    }
                });
    }

    @UiThread(delay = 200)
    void hideSoftInput() {
        Tool.hideSoftInput(getActivity());
    }


    void requestNewAsk(final String productId, final String content) {
        LogUtil.logi(TAG, "requestNewAsk  productId:" + productId);
        postReq(new AskService.newAsk(productId, content), new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse askProductResponse) {
                LogUtil.logi(TAG, "requestNewAsk  onSuccess  response:" + askProductResponse);
                // Shows the server's message, closes the held dialog if any, and reloads from page
                // 1 unless the view is gone.
                showTips(askProductResponse.getMsg());
                if (dialogFragment != null) {
                    dialogFragment.dismiss();
                }
                // btnOk is cleared with the other views when the view is destroyed, so this skips
                // a refresh against a missing list.
                if (btnOk == null) {
                    return;
                }
                refresh();
            }

            @Override
            public void onFailed(SpiceException e) {
                super.onFailed(e);
                LogUtil.logi(TAG, "requestNewAsk  onFailed :");
            }
        }, true, "requestNewAsk" + productId);
    }

    void refresh() {
        // Resetting both fields lets the scroll listener page again and makes loadAskList replace
        // the list rather than append to it.
        pageNum = 1;
        isNoMore = false;
        requestAskList(this.productId);
    }

    @Click(R.id.llTop)
    void goProductDetail() {
        RouteTo.product(getRoutoFrom(), Tool.parseInt(productId));
    }


    /**
     * Values returned by getItemViewType and switched on in getView and bind.
     */
    private interface ViewType {
        int Ask = 1;
        int Bottom = 2;
        int Empty = 3;
    }
}
