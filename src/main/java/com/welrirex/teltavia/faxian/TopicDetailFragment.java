/*
 * Shows one topic. After the views are bound it sets up a custom action bar that follows the app
 * bar's scroll offset and a pager whose single tab lists comments for the topic, then requests the
 * topic detail by the id argument. When the detail arrives, responseTopicDetail fills the header,
 * the HTML description and a product strip, and shows the join button unless the topic has no data
 * or is expired. The join button passes the loaded topic's id and title to the comment route, and
 * the product add buttons post a cart request. The fragment also reports a view action for the
 * topic and supplies the topic id as collection data.
 */
package com.welrirex.teltavia.faxian;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.android.material.appbar.AppBarLayout;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FindPagerAdapter;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.HtmlTextView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.indicator.FindTabIndicator;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.faxian.model.TopicDetail;
import com.welrirex.teltavia.faxian.model.TopicList;
import com.welrirex.teltavia.find.model.HotTopicInfo;
import com.welrirex.teltavia.main.EatTryCommentListFragment2_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.service.requests.FindService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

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

@EFragment(R.layout.topic_detail)
public class TopicDetailFragment extends FragmentBase {

    @ViewById
    View llLoading;
    @ViewById
    TopicItemView_ topicItemView;
    @ViewById
    HtmlTextView htmlTextView;
    @ViewById
    TopicProductView_ topicProductView;
    @ViewById
    FindTabIndicator tabPageIndicator;
    @ViewById
    ViewPager viewPager;
    @ViewById
    ShadowLayout slBtnOk;
    @ViewById
    ActionBarView_ actionBarView;
    @ViewById
    AppBarLayout appBarLayout;
    @Pref
    MyPref_ mypref;

    /**
     * Topic id used for the detail request, the pager's comment list and the collection data; the
     * detail request uses this value even when item is given.
     */
    @FragmentArg
    int id;

    /**
     * Optional list entry; when present it supplies the initial title and the target id that init
     * reports through actionCount.
     */
    @FragmentArg
    TopicList.DataBean.TopicItemBean item;

    @FragmentArg
    String from;

    /**
     * Last loaded detail, null until a response arrives; tvOk and bind4TopicDetailProduct read it.
     */
    TopicDetail topicDetail;

    private FindPagerAdapter myFragmentStatePagerAdapter;
    private String title;

    /**
     * Falls back to "话题" while title is null or empty, for example before init runs or when no
     * item argument was passed.
     */
    @Override
    protected CharSequence getTitle() {
        return TextUtils.isEmpty(title) ? "话题" : title;
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    protected boolean isShowActionBar() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LogUtil.logi("Robin", "TopicDetailFragment :: onCreateOptionsMenu isRealVisible = " + isRealVisible());
        // Makes the action bar transparent each time the menu is created; nothing is inflated into
        // the menu.
        setActionBarBackgroundTransparent(true);
    }

    @AfterViews
    void init() {
        if (item != null) {
            title = item.getTitle();
        }

        // The join button sits inside slBtnOk; it gets its label and white text here, while its
        // visibility is decided later in responseTopicDetail.
        MyThickableTextView view = (MyThickableTextView) slBtnOk.findViewById(R.id.btnOk);
        view.setThickText("参加话题");
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        // actionBarView may be absent from the layout; the offset listener and the change height
        // are set only when it exists.
        if (actionBarView != null) {
            initActionBarCustomView(actionBarView);
            appBarLayout.addOnOffsetChangedListener(actionBarView);

            double width = HardWare.getScreenWidth(getContext());
            // Scroll distance over which the action bar changes, from a width-to-height ratio of
            // 1.63: a 1080 px wide screen gives 1080 / 1.63 ≈ 662.6, truncated to 662.
            int changeHeight = (int) (width / 1.63);

            actionBarView.setmChangeHeight(changeHeight);

        }

        // Pager with one tab, "最新"; the adapter creates its fragment on demand, showing comment
        // list type 4 for this topic with the id passed as a string, so id 12 becomes "12".
        myFragmentStatePagerAdapter = new FindPagerAdapter(getChildFragmentManager(), new ArrayList<FindPagerAdapter.Creator>() {
            {
                add(new FindPagerAdapter.Creator("最新") {
                    @Override
                    public Fragment create() {
                        return EatTryCommentListFragment2_
                                .builder()
                                .type(4)
                                .id(TopicDetailFragment.this.id + "")
                                .build();
                    }
                });
            }
        });
        viewPager.setAdapter(myFragmentStatePagerAdapter);
        tabPageIndicator.setViewPager(viewPager);

        // The request is issued before the header views are hidden, but the response is posted to
        // the main thread, so it cannot run until init has finished and then shows them again.
        requestTopicDetail(false);

        // Header and description stay hidden until a detail response arrives.
        topicItemView.setVisibility(View.GONE);
        htmlTextView.setVisibility(View.GONE);
        htmlTextView.setFragment(this, getChildFragmentManager());

        mypref.isBlackList().get().booleanValue();
        // Reports target type "4", using item's id when an item argument was passed and the id
        // argument otherwise.
        actionCount("4", item != null ? item.getId() + "" : id + "");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
    }

    @Override
    public void onFragStop() {
        super.onFragStop();
    }

    /**
     * Does nothing until a detail with data has loaded; then it passes that topic's id and title
     * in a HotTopicInfo to RouteTo.findCommentCheckLogin.
     */
    @Click(R.id.btnOk)
    void tvOk() {
        if (topicDetail != null && topicDetail.getData() != null) {
            final HotTopicInfo info = new HotTopicInfo();
            info.setId(topicDetail.getData().getId());
            info.setTitle(topicDetail.getData().getTitle());
            RouteTo.findCommentCheckLogin(this, info);
        }
    }

    /**
     * Loads the detail for the id argument and hands a success to responseTopicDetail; onFailed
     * does nothing, so after a failure the header stays hidden.
     */
    void requestTopicDetail(boolean isRefresh) {
        FindService.getTopicDetail request = new FindService.getTopicDetail(TopicDetailFragment.this.id);

        BaseRequestListener<TopicDetail> listener = new BaseRequestListener<TopicDetail>() {
            @Override
            public void onSuccess(TopicDetail response) {
                responseTopicDetail(response);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
            }
        };

        postReq(request, listener, isRefresh);
    }

    /**
     * Runs on the main thread.
     */
    @UiThread
    void responseTopicDetail(TopicDetail response) {
        // The loading view is hidden before the guard so it goes away even when the result is
        // dropped. The result is dropped when the activity is gone, the response is null, or the
        // views were destroyed, since topicItemView is cleared in onDestroyView.
        hideLoadingView();
        if (getMainActivity() == null || response == null || topicItemView == null) {
            return;
        }

        // Stored before binding because bind4TopicDetailProduct and tvOk read this field rather
        // than the parameter.
        topicDetail = response;

        topicItemView.setVisibility(View.VISIBLE);
        topicItemView.bind4TopicDetailTitle(response);
        if (response.getData() != null) {
            htmlTextView.setVisibility(View.VISIBLE);
            htmlTextView.loadContent(response.getData().getDesc());
            actionBarView.setTitle(response.getData().getTitle());
        }
        bind4TopicDetailProduct(response);

        // The join button is shown only for a topic that has data and is not expired.
        if (response.getData() == null || response.getData().isExpire()) {
            slBtnOk.setVisibility(View.GONE);
        } else {
            slBtnOk.setVisibility(View.VISIBLE);
        }
    }

    private void bind4TopicDetailProduct(TopicDetail response) {
        LogUtil.logi(TAG, "bind4TopicDetailProduct  response:" + response);
        // Skips binding when the product view is absent or the detail has no data; the product
        // strip then keeps the visibility it has in the layout.
        if (topicProductView == null || topicDetail.getData() == null) {
            return;
        }

        List<Product> productList = topicDetail.getData().getProductGroup();

        topicProductView.bindProducts(productList);

        // Each add click converts the banner to a Product and posts a cart request for it.
        topicProductView.setOnAddClickListener(new TopicProductView.OnAddClickListener() {
            @Override
            public void onAddClick(Banner banner, View view) {
                Product product = banner.toProduct();
                addProduct(product);
            }
        });
        topicProductView.setOnBannerClickListener(new TopicProductView.OnBannerClickListener() {
            @Override
            public void onClick(Banner banner) {
                // Banner clicks are routed with the origin returned by getRoutoFrom().
                RouteTo.bannerSwitcher(getRoutoFrom(), banner, myPref);
            }
        });

        String productGroupTitle = "它们可以在这里买到";
        topicProductView.bindTitle(productGroupTitle);
        topicProductView.setVisibility(View.VISIBLE);
    }

    /**
     * Posts an add-to-cart request: success shows a tip, failure goes to the base handler, and
     * sendEvent records an add_to_cart event carrying the product name.
     */
    private void addProduct(final Product product) {
        CartService.addV2 request = new CartService.addV2(product);
        BaseRequestListener<CartV2> listener = new BaseRequestListener<CartV2>() {
            @Override
            public void onSuccess(CartV2 response) {
                TopicDetailFragment.this.showTipsInBackground("成功加入购物车");
                if (Tool.isEffective(getActivity()) && topicProductView == null) {
                    return;
                }
            }


            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
            }

            @Override
            public void sendEvent() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("name", product.getProduct_name());
                super.sendEvent("add_to_cart", hashMap);
            }
        };

        postReq(request, listener, false);
    }

    /**
     * Reports one action on a target and only logs the outcome.
     */
    void actionCount(String type, String targetId) {
        LogUtil.loge(TAG, "actionCount :: target_type:" + type + ", target_id:" + targetId);
        FindService.actionCount request = new FindService.actionCount(type, targetId);
        BaseRequestListener<GeneralResponse> listener = new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse response) {
                LogUtil.loge(TopicDetailFragment.this.TAG, "actionCount onSuccess :: ");
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge(TopicDetailFragment.this.TAG, "actionCount onFailed :: spiceException: " + spiceException.toString());
            }
        };
        // The extra argument is built from the type and the target id, so type "4" with id "12"
        // gives "topic:412".
        postReq(request, listener, false, "topic:" + type + targetId);
    }

    /**
     * Reports the id argument under topic_id, not item's id.
     */
    @Override
    public HashMap<String, String> getCollectionData() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("topic_id", id + "");
        return hashMap;
    }
}
