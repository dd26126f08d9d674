/*
 * Shows a horizontally scrolling row of theme banners inside a home list item. bind() takes the
 * BannerSet from the item data and pushes its content into a MyRecyclerAdapter whose item views
 * are ThemeGridItemView instances. Item clicks are forwarded to the host's OnBannerClickListener,
 * if one is set. The adapter is created in the constructors, before initHomeRecyclerView()
 * attaches it with a horizontal LinearLayoutManager. While the row is dragged, an optional
 * MySuperSwipeRefreshLayout2 given through setSwipeRefreshLayout() is disabled, so a horizontal
 * drag is not taken as a pull-to-refresh.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.MyRecyclerAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.find.model.FindHomeInfo;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.util.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 这是发现主页的  横向滚动的图片最新专题  view
 */
@EViewGroup(R.layout.home_horizontal_themes_view)
public class HomeHorizontalThemesView extends LinearLayout implements ItemView<FindHomeInfo.ItemDataAdapter> {

    /**
     * 横向专题列表的  recyclerView 适配器
     */
    private MyRecyclerAdapter<Banner, ThemeGridItemView> mRecyclerAdapter;


    @ViewById(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private final String TAG = "HomeHorizontalThemesView";
    private FindHomeInfo.ItemDataAdapter mItemDataAdapter;
    /**
     * Read at click time rather than captured by the item views, so a listener set after the items
     * exist still gets clicks; when null, clicks are dropped.
     */
    private OnBannerClickListener mOnBannerClickListener;
    /**
     * Optional; while null, the scroll listener added in bind() changes nothing.
     */
    private MySuperSwipeRefreshLayout2 swipeRefreshLayout;

    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }

    public HomeHorizontalThemesView(Context context) {
        super(context);

        init();
    }

    public HomeHorizontalThemesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * Runs from both constructors, so mRecyclerAdapter is non-null before initHomeRecyclerView()
     * hands it to the RecyclerView.
     */
    private void init() {

        mRecyclerAdapter = new MyRecyclerAdapter<Banner, ThemeGridItemView>(getContext()) {

            @Override
            public ThemeGridItemView getView(int position) {
                //这是构建 item 的布局
                ThemeGridItemView view = ThemeGridItemView_.build(HomeHorizontalThemesView.this.getContext());
                //设置每个子 view 的 点击事件
                view.setOnItemClickLinstener(new ThemeGridItemView.OnItemClickLinstener() {

                    @Override
                    public void onItemClick(Banner banner) {
                        if (mOnBannerClickListener != null) {
                            mOnBannerClickListener.onClick(banner);
                        }
                    }
                });
                return view;
            }
        };
    }

    @AfterViews
    void initHomeRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    @Override
    public void bind(FindHomeInfo.ItemDataAdapter itemData, int position) {

        mItemDataAdapter = itemData;

        BannerSet bannerSet = itemData.getBannerSet();
        LogUtil.logi(TAG, "bind  bannerSet:" + bannerSet+", position:"+position);
        // With a null BannerSet the adapter is not updated and keeps the list from the previous
        // bind.
        if (bannerSet != null) {
            LogUtil.logi(TAG, "bind  bannerSet.getContent():" + bannerSet.getContent());
            mRecyclerAdapter.updateList(bannerSet.getContent());
        }

        // bind() can run many times on the same view; clearing first keeps a single scroll
        // listener instead of adding one per bind.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (swipeRefreshLayout != null) {//禁止父布局的 下拉刷新
                    // Only DRAGGING and IDLE change the parent. During SCROLL_STATE_SETTLING,
                    // after a fling is released, refresh stays disabled until the row comes to
                    // rest.
                    if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                        swipeRefreshLayout.setEnabled(false);

                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        swipeRefreshLayout.setEnabled(true);
                    }
                }
            }
        });
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        mOnBannerClickListener = onBannerClickListener;
    }

    public void setSwipeRefreshLayout(MySuperSwipeRefreshLayout2 swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}
