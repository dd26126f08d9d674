/*
 * Shows two switchable lists as one footer row of a parent list: a mixed feed of articles and
 * subjects, and a list of followed articles, each in its own child RecyclerView paged by a
 * ViewPager with a tab indicator. The bound FindHomeInfo.ItemDataAdapter holds the row's state:
 * both item lists, the selected tab and each list's saved scroll position. Scroll position is
 * written back when a list goes idle and restored on each bind, so a rebound row reopens where it
 * was. Reaching the bottom of either list is reported through a listener, and the add methods then
 * append further items to the data and the adapter together.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.MyRecyclerAdapter;
import com.welrirex.teltavia.common.decoration.RecycleViewDivider;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.fab.FloatingActionButton;
import com.welrirex.teltavia.common.widget.indicator.FindTabIndicator;
import com.welrirex.teltavia.find.model.Article;
import com.welrirex.teltavia.find.model.ArticleSelectionInfo;
import com.welrirex.teltavia.find.model.FindHomeInfo;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.viewpagerindicator.NotificationPageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.find_home_footer)
public class HomeFooterView extends LinearLayout implements ItemView<FindHomeInfo.ItemDataAdapter> {
    private final String TAG = "HomeFooterView";
    /**
     * Shared by every instance and set outside this class; when non-zero, init sizes the pager to
     * this value minus 64dp.
     */
    public static int height;
    @ViewById(R.id.tabPageIndicator)
    FindTabIndicator mTabPageIndicator;
    @ViewById(R.id.viewPager)
    ViewPager mHomeTabViewPager;
    /**
     * Pager pages in tab order: index 0 is the mixed list, index 1 is the followed list or the
     * layout that wraps it. mTitleContainer must keep the same order and size, because
     * getPageTitle indexes it by the same position.
     */
    private ArrayList<View> mViewContainter = new ArrayList<>();
    private ArrayList<String> mTitleContainer = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager1;
    private LinearLayoutManager mLinearLayoutManager2;
    private HomeChildRecyclerView mRecyclerView1;
    private HomeChildRecyclerView mRecyclerView2;
    private MyPagerAdapter mPagerAdapter;
    private ArticleItemView.OnItemClickListener mOnArticleClickListener;
    private ArticleItemView.OnUserInfoClickListener mOnUserInfoClickListener;
    private ArticleItemView.OnFavouriteClickListener onArticleFavouriteClickListener;
    private ArticleItemView.OnCommentClickListener onCommentClickListener;
    private SubjectHomeItemView.OnItemClickListener mThemeOnItemClickListener;
    private FloatingActionButton mFloatingActionButton;
    private FindHomeInfo.ItemDataAdapter mData;
    private MyRecyclerAdapter<ArticleSelectionInfo.MixArticle, ItemView> mAdapter1;
    private MyRecyclerAdapter<Article, ItemView> mAdapter2;
    private OnFocusClickListener mOnFocusClickListener;
    private OnFocusBottomListener mOnFocusBottomListener;
    private OnChosenBottomListener mOnChosenBottomListener;
    private View mEmptyView2;
    /**
     * Shared by both child lists, which it tells apart by identity, so each branch must compare
     * against the same instance that was registered.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView parentRecyclerView, int newState) {
            // The floating button is hidden while either list moves and shown again once it stops.
            if (HomeFooterView.this.mFloatingActionButton != null) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    HomeFooterView.this.mFloatingActionButton.show();
                } else {
                    HomeFooterView.this.mFloatingActionButton.hide();
                }
            }
            // Layout state is saved only when scrolling stops, which limits the saves to settled
            // positions. bind later passes this state to restoreOffset.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                {
                    if (mData != null) {
                        if (parentRecyclerView == mRecyclerView1) {
                            mData.setParcelableChosen(mLinearLayoutManager1.onSaveInstanceState());
                        } else if (parentRecyclerView == mRecyclerView2) {
                            mData.setParcelableFocused(mLinearLayoutManager2.onSaveInstanceState());
                        }

                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only MyBaseRecyclerView can report isBottom. The check runs on every scroll step, so
            // a listener can be called more than once while the list stays at its end.
            if (recyclerView instanceof MyBaseRecyclerView) {
                MyBaseRecyclerView childRV = (MyBaseRecyclerView) recyclerView;
                if (childRV.isBottom()) {
                    if (recyclerView == mRecyclerView1) {
                        if (mOnChosenBottomListener != null) {
                            mOnChosenBottomListener.onChosenBottom(childRV);
                        }
                    } else if (recyclerView == mRecyclerView2) {
                        if (mOnFocusBottomListener != null) {
                            mOnFocusBottomListener.onFocusBottom(childRV);
                        }
                    }
                }
            }
        }
    };

    public HomeFooterView(Context context, HomeParentRecyclerView parentListView) {
        super(context);
        LogUtil.logi(TAG, "HomeFooterView  ");
        mPagerAdapter = new MyPagerAdapter();
        mRecyclerView1 = new HomeChildRecyclerView(context);
        mViewContainter.add(mRecyclerView1);
        // On API 15 and below the followed list is a bare page with no empty view or follow
        // button. On newer versions the page is the inflated wrapper, and the RecyclerView inside
        // it is looked up for adapter and scroll wiring.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            mRecyclerView2 = new HomeChildRecyclerView(context);
            mViewContainter.add(mRecyclerView2);
        } else {
            View myFocusView = LayoutInflater.from(getContext()).inflate(R.layout.find_home_focus_list, null);
            mRecyclerView2 = (HomeChildRecyclerView) myFocusView.findViewById(R.id.homeChildRecyclerView);
            mEmptyView2 = myFocusView.findViewById(R.id.llEmpty);
            mEmptyView2.setBackgroundResource(R.color.background_white);
            mRecyclerView2.setEmptyView(mEmptyView2);

            ImageView imgEmptyTips = ((ImageView) myFocusView.findViewById(R.id.imgEmptyTips));
            if (imgEmptyTips != null) {
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_earth);
            }

            TextView tvEmptyTips = ((TextView) myFocusView.findViewById(R.id.tvEmptyTips));
            if (tvEmptyTips != null) {
                tvEmptyTips.setText("世界那么大，等着我们去发现");
            }
            // The button row is made visible here, and its click is forwarded to
            // mOnFocusClickListener. That listener is read at click time, so it can be set after
            // construction.
            myFocusView.findViewById(R.id.llButtons).setVisibility(View.VISIBLE);
            TextView tvButton = (TextView) myFocusView.findViewById(R.id.tvButton);
            tvButton.setText("立即去关注");
            tvButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnFocusClickListener != null) {
                        mOnFocusClickListener.onFocusClick();
                    }
                }
            });
            mViewContainter.add(myFocusView);
        }

        // Both lists are linked to the parent list and share one scroll listener, so the floating
        // button, save and bottom logic behave the same on either tab.
        mRecyclerView1.setParentListView(parentListView);
        mRecyclerView2.setParentListView(parentListView);
        mRecyclerView1.addOnScrollListener(onScrollListener);
        mRecyclerView2.addOnScrollListener(onScrollListener);

        mLinearLayoutManager1 = new LinearLayoutManager(getContext());
        mLinearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        // One divider, 0.5dp thick and built against the first layout manager, is added to both
        // lists.
        RecycleViewDivider divider = new RecycleViewDivider(getContext(), mLinearLayoutManager1, Tool.dip2px(getContext(), 0.5f), ContextCompat.getColor(getContext(), R.color.divider_eeeeee));
        mRecyclerView1.addItemDecoration(divider);
        mRecyclerView1.setLayoutManager(mLinearLayoutManager1);

        mRecyclerView2.addItemDecoration(divider);
        mLinearLayoutManager2 = new LinearLayoutManager(getContext());
        mLinearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView2.setLayoutManager(mLinearLayoutManager2);

        mAdapter1 = new MyAdapter(context);
        mAdapter2 = new MyAdapterFocus(context);
        mRecyclerView1.setAdapter(mAdapter1);
        mRecyclerView2.setAdapter(mAdapter2);

        // Titles follow the page order built above: index 0 for the mixed list, 1 for the followed
        // list.
        mTitleContainer.add("精选");
        mTitleContainer.add("关注");
    }

    /**
     * Called from the generated subclass once the layout is inflated and the indicator and pager
     * fields are filled. For example, if dip2px turns 64dp into 192 and height is 1920, the pager
     * gets 1728 pixels. With height 0 the pager keeps its layout size.
     */
    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init  height:" + height);
        if (height != 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height - Tool.dip2px(getContext(), 64f));
            mHomeTabViewPager.setLayoutParams(layoutParams);
        }
        setAdapter();
    }

    @UiThread
    void setAdapter() {
        LogUtil.logi(TAG, "setAdapter ");
        mHomeTabViewPager.setAdapter(mPagerAdapter);
        mTabPageIndicator.setViewPager(mHomeTabViewPager);
        mHomeTabViewPager.setCurrentItem(mData.getTabIndex());
        mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mData != null) {
                    mData.setTabIndex(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Replaces both adapters' contents with the data's lists and then restores offsets. Doing it
     * in this order means the restored positions, which LinearLayoutManager applies at its next
     * layout, act on the new items.
     */
    @Override
    public void bind(FindHomeInfo.ItemDataAdapter data, int position) {
        mData = data;
        List<ArticleSelectionInfo.MixArticle> chosenList = data.getChosenList();
        mAdapter1.updateList(chosenList);
        List<Article> myFocusedList = data.getMyFocusedList();
        LogUtil.logi(TAG, "bind  myFocusedList:" + myFocusedList);
        mAdapter2.updateList(myFocusedList);

        restoreOffset();
    }

    /**
     * Each saved state is applied only when present, so freshly bound data with nothing saved
     * keeps the lists at their current layout.
     */
    private void restoreOffset() {
        if (mData != null) {
            Parcelable parcelableChosen = mData.getParcelableChosen();
            if (parcelableChosen != null) {
                mLinearLayoutManager1.onRestoreInstanceState(parcelableChosen);
            }

            Parcelable parcelableFocused = mData.getParcelableFocused();
            if (parcelableFocused != null) {
                mLinearLayoutManager2.onRestoreInstanceState(parcelableFocused);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtil.logi(TAG, "onDetachedFromWindow  this:" + this);
        super.onDetachedFromWindow();
    }

    class MyAdapter extends MyRecyclerAdapter<ArticleSelectionInfo.MixArticle, ItemView> {

        public MyAdapter(Context context) {
            super(context);
        }

        /**
         * Returns true after binding a row itself: an article row gets the item's article and a
         * subject row gets its subject, both with position -1. Any other view falls back to the
         * base adapter.
         */
        @Override
        protected boolean bindMySelf(ArticleSelectionInfo.MixArticle model, ItemView view) {
            if (view instanceof ArticleItemView) {
                view.bind(model.getArticle(), -1);
                return true;
            } else if (view instanceof SubjectHomeItemView) {
                view.bind(model.getSubject(), -1);
                return true;
            }
            return super.bindMySelf(model, view);
        }

        /**
         * The item's own type decides which row getView builds. A null item falls back to the base
         * type.
         */
        @Override
        public int getItemViewType(int position) {
            ArticleSelectionInfo.MixArticle article = getItem(position);
            LogUtil.logi(TAG, "getItemViewType  article:" + article);
            if (article != null) {
                return article.getType();
            }
            return super.getItemViewType(position);
        }

        /**
         * Click listeners are copied into each row when it is created. Setters called after rows
         * exist do not reach those rows, so they should be set before the lists first lay out.
         */
        @Override
        protected ItemView getView(int viewType) {
            LogUtil.logi(TAG, "getView  viewType:" + viewType);
            ItemView view = null;
            // view type 1 is an article, 2 is a subject
            switch (viewType) {
                case 1:
                    view = ArticleItemView_.build(HomeFooterView.this.getContext());
                    ((ArticleItemView) view).setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT));
                    ((ArticleItemView) view).setOnItemClickListener(mOnArticleClickListener);
                    ((ArticleItemView) view).setOnUserInfoClickListener(mOnUserInfoClickListener);
                    ((ArticleItemView) view).setOnFavouriteClickListener(onArticleFavouriteClickListener);
                    ((ArticleItemView) view).setOnCommentClickListener(onCommentClickListener);

                    break;
                case 2:
                    view = SubjectHomeItemView_.build(HomeFooterView.this.getContext());
                    ((SubjectHomeItemView) view).setOnItemClickListener(mThemeOnItemClickListener);

                    break;
            }
            return view;
        }
    }

    /**
     * The followed list has a single row kind, so every view type gets an article row with the
     * same listeners as the mixed list.
     */
    class MyAdapterFocus extends MyRecyclerAdapter<Article, ItemView> {

        public MyAdapterFocus(Context context) {
            super(context);
        }

        @Override
        protected ItemView getView(int viewType) {
            LogUtil.logi(TAG, "getView  viewType:" + viewType);
            ItemView view = ArticleItemView_.build(HomeFooterView.this.getContext());
            ((ArticleItemView) view).setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            ((ArticleItemView) view).setOnItemClickListener(mOnArticleClickListener);
            ((ArticleItemView) view).setOnUserInfoClickListener(mOnUserInfoClickListener);
            ((ArticleItemView) view).setOnFavouriteClickListener(onArticleFavouriteClickListener);
            ((ArticleItemView) view).setOnCommentClickListener(onCommentClickListener);
            return view;
        }

    }

    /**
     * Pages are prebuilt views kept in mViewContainter for the pager's whole life. Removing a page
     * only detaches it, so its list, adapter and scroll state survive and the same object is
     * attached again later.
     */
    class MyPagerAdapter extends PagerAdapter implements NotificationPageAdapter {

        @Override
        public int getCount() {
            return mViewContainter.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleContainer.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewContainter.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the page view itself as the key, which is what lets isViewFromObject use a
            // plain identity check.
            container.addView(mViewContainter.get(position));
            return mViewContainter.get(position);
        }

        /**
         * The tab indicator gets no badges from this adapter: count 0, isAll false and no image
         * for every page.
         */
        @Override
        public int getNotificationCount(int position) {
            return 0;
        }

        @Override
        public boolean isAll(int position) {
            return false;
        }

        @Override
        public String getImage(int position) {
            return null;
        }


    }

    public FindHomeInfo.ItemDataAdapter getData() {
        return mData;
    }

    public void setOnUserInfoClickListener(ArticleItemView.OnUserInfoClickListener onUserInfoClickListener) {
        this.mOnUserInfoClickListener = onUserInfoClickListener;
    }

    public void setOnArticleClickListener(ArticleItemView.OnItemClickListener onArticleClickListener) {
        this.mOnArticleClickListener = onArticleClickListener;
    }

    public void setOnArticleFavouriteClickListener(ArticleItemView.OnFavouriteClickListener onArticleFavouriteClickGroup) {
        this.onArticleFavouriteClickListener = onArticleFavouriteClickGroup;
    }

    public void setOnCommentClickListener(ArticleItemView.OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    public void setThemeOnItemClickListener(SubjectHomeItemView.OnItemClickListener themeOnItemClickListener) {
        this.mThemeOnItemClickListener = themeOnItemClickListener;
    }

    public void setFloatingActionButton(FloatingActionButton fab) {
        this.mFloatingActionButton = fab;
    }

    /**
     * A null list is ignored. mData must already be bound. A batch shorter than 10 marks the end
     * of the mixed feed; for example, 7 items sets hasMoreChosen to false, while 10 items leaves
     * it unchanged. The items still go into both the data list and the adapter, which keeps the
     * two in step.
     */
    public void addChosenList(List<ArticleSelectionInfo.MixArticle> chosenList) {
        if (chosenList == null) {
            return;
        }
        LogUtil.logi(TAG, "addChosenList :: chosenList.size():" + chosenList.size());
        if (chosenList.size() < 10) {
            setHasNoMoreChosen();
        }
        mData.getChosenList().addAll(chosenList);
        mAdapter1.addList(chosenList);
    }

    /**
     * Follows the same rules as addChosenList, for the followed list: null is ignored, fewer than
     * 10 items means no more to load, and the items are appended to both the data and the adapter.
     */
    public void addMyFocusedList(List<Article> myFocusedList) {
        if (myFocusedList == null) {
            return;
        }
        if (myFocusedList.size() < 10) {
            setHasNoMoreFocused();
        }
        mData.getMyFocusedList().addAll(myFocusedList);
        mAdapter2.addList(myFocusedList);
    }

    /**
     * Empties the data list and the adapter together, so a later bind of the same data does not
     * bring the items back.
     */
    public void clearChosenList() {
        mData.getChosenList().clear();
        mAdapter1.clear();
    }

    public void clearMyFocusedList() {
        mData.getMyFocusedList().clear();
        mAdapter2.clear();
    }

    /**
     * Null-safe when nothing is bound yet, unlike the add and clear methods.
     */
    public void setHasNoMoreFocused() {
        if (mData != null) {
            mData.setHasMoreFocused(false);
        }
    }

    public void setHasNoMoreChosen() {
        if (mData != null) {
            mData.setHasMoreChosen(false);
        }
    }

    public void setOnFocusClickListener(OnFocusClickListener onFocusClickListener) {
        this.mOnFocusClickListener = onFocusClickListener;
    }

    public void setOnFocusBottomListener(OnFocusBottomListener onFocusBottomListener) {
        this.mOnFocusBottomListener = onFocusBottomListener;
    }

    public void setOnChosenBottomListener(OnChosenBottomListener onChosenBottomListener) {
        this.mOnChosenBottomListener = onChosenBottomListener;
    }

    /**
     * Fired by the follow button shown in the empty state of the followed list. That button exists
     * only above API 15.
     */
    public interface OnFocusClickListener {
        public void onFocusClick();
    }

    /**
     * Receives the followed list when a scroll step ends at its bottom.
     */
    public interface OnFocusBottomListener {
        public void onFocusBottom(MyBaseRecyclerView childRV);
    }

    public interface OnChosenBottomListener {
        public void onChosenBottom(MyBaseRecyclerView childRV);
    }
}
