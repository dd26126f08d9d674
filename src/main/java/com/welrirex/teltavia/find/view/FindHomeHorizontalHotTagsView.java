/*
 * Horizontal list of hot-tag banners: a RecyclerView whose items are FindHomeHotTagItemView tiles
 * built per position, fed from the BannerSet inside a FindHomeInfo.ItemDataAdapter. The
 * constructor creates the adapter, a horizontal LinearLayoutManager and a divider, and
 * initHomeRecyclerView attaches them once mRecyclerView has been assigned. bind swaps in the set's
 * banner list. A tile's click is forwarded to the OnBannerClickListener that is set at the time of
 * the click.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.MyRecyclerAdapter;
import com.welrirex.teltavia.common.decoration.RecycleViewDivider;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.find.model.FindHomeInfo;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 首页水平热门标签样式
 */
@EViewGroup(R.layout.find_home_horizontal_hot_tags_view)
public class FindHomeHorizontalHotTagsView extends LinearLayout implements
        ItemView<FindHomeInfo.ItemDataAdapter> {
    private final String TAG = "FindHomeHorizontalHotTagsView";
    private MyRecyclerAdapter<Banner, FindHomeHotTagItemView> mRecyclerAdapter;
    @ViewById(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView.ItemDecoration itemDecoration;

    private FindHomeInfo.ItemDataAdapter mItemDataAdapter;

    public FindHomeHorizontalHotTagsView(Context context) {
        super(context);
        init();
    }

    public FindHomeHorizontalHotTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Created in the constructor, before the layout is inflated, so it exists before
        // mRecyclerView does; each getView call builds a new tile and wires its click to
        // mOnBannerClickListener.
        mRecyclerAdapter = new MyRecyclerAdapter(getContext()) {
            @Override
            public ItemView getView(int position) {
                FindHomeHotTagItemView itemView = FindHomeHotTagItemView_.build(FindHomeHorizontalHotTagsView.this.getContext());
                itemView.setOnItemClickLinstener(new FindHomeHotTagItemView.OnItemClickLinstener() {
                    @Override
                    public void onItemClick(Banner banner) {
                        // The field is read when the tap happens, so a listener set after the
                        // tiles were created still receives clicks; with none set, taps are
                        // dropped.
                        if(mOnBannerClickListener != null) {
                            mOnBannerClickListener.onClick(banner);
                        }
                    }
                });
                return itemView;
            }
        };

        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        // Divider built from 10 dp and 1 dp values, converted to pixels by Tool.dip2px, the white
        // colour resource and the horizontal layout manager.
        itemDecoration = new RecycleViewDivider(getContext(), mLinearLayoutManager, Tool.dip2px(getContext(), 10),
                Tool.dip2px(getContext(), 1), ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * Runs after the views are bound, because mRecyclerView is still null when the constructor's
     * init runs; the list cannot show anything until this has run.
     */
    @AfterViews
    void initHomeRecyclerView() {
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    @Override
    public void bind(FindHomeInfo.ItemDataAdapter itemDataAdapter, int position) {
        mItemDataAdapter = itemDataAdapter;
        BannerSet bannerSet = mItemDataAdapter.getBannerSet();
        LogUtil.logi(TAG, "bind  bannerSet:" + bannerSet + ", position:" + position);
        // A null bannerSet leaves the adapter's current list in place, so a reused row keeps its
        // earlier tags; position is only logged.
        if (bannerSet != null) {
            LogUtil.logi(TAG, "bind  bannerSet.getContent():" + bannerSet.getContent());
            mRecyclerAdapter.updateList(bannerSet.getContent());
        }
    }

    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }

    private OnBannerClickListener mOnBannerClickListener;
    public void setOnBannerClickListener(OnBannerClickListener l) {
        this.mOnBannerClickListener = l;
    }
}
