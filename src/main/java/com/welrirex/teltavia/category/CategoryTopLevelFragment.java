/*
 * Shows a category screen: a left tab strip of top-level categories beside a three-column list of
 * second-level sections, each holding third-level entries. init runs after view injection and
 * again on every storeIdChange event. It resets the selection state, wires the search hint, tab
 * listener and grid, then requests top-level data. The response is applied on the UI thread in a
 * fixed order. updateClassOneGroup builds the tab names once per init, then
 * respRecyclerAdapterData flattens the children into ViewItem rows. Tab clicks request another
 * class id, list scrolling moves the tab selection, and catTopBi reports the selected tab name for
 * analytics.
 */
package com.welrirex.teltavia.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.anim.DefaultCrossfadeAnimator;
import com.welrirex.teltavia.common.anim.FragmentAnimator;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.indicator.CategoryScrollTabPageIndicator;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.CategoryList;
import com.welrirex.teltavia.service.models.CategoryProductList;
import com.welrirex.teltavia.service.models.CategoryTopLevel;
import com.welrirex.teltavia.service.requests.ProductService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EFragment(R.layout.category_top_level)
public class CategoryTopLevelFragment extends FragmentBase {

	/**
	 * Screen width in pixels, set in init when the feature is supported and read later by
	 * onCreateViewHolder to size the banner.
	 */
	private static int SCREEN_WIDTH;

	private static int GRID_SPACE;

	@ViewById
	View llLoading;

	@ViewById
	View llEmpty;

	@ViewById
	RecyclerView recyclerView;

	@ViewById
	TextView tvSearchHint;

	@ViewById
	CategoryScrollTabPageIndicator svMenuLeft;

	@FragmentArg
    CategoryList.CategoryItem category;

	@FragmentArg
    CategoryList categoryList;

	/**
	 * Reset to "" in init and passed as the class id of the first request; nothing else in this
	 * class assigns it.
	 */
	String topclass_id;

	@Pref
	MyPref_ myPref;

	@Override
	protected boolean isShowActionBar() {
		return false;
	}
	
	@Override
	protected CharSequence getTitle() {
		return null;
	}

	@Override
	public View getLoadingView() {
		return llLoading;
	}

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered here and unregistered in onDestroyView, so storeIdChange events (which rerun
		// init on the views) reach this fragment only while its view is there.
		EventBus.getDefault().register(this);
	}

	@Override
	public FragmentAnimator getFragmentAnimator() {
		return new DefaultCrossfadeAnimator();
	}

	@Override
    public void onFragResume() {
	    // Re-reports the selected tab on resume, but only once tab names exist and mIndex is below
	    // their count.
	    super.onFragResume();
        if (tabNames != null && tabNames.size() > mIndex && tabNames.size() > 0){
            catTopBi();
        }
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
        // Nulling classOneGroup lets the next response rebuild the tab strip.
        classOneGroup = null;
	}

	@Click(R.id.tvSearchHint)
	void onSearchClick(){
        RouteTo.search(this);
    }
	
	@AfterViews
	void init() {
        // Resetting these three fields makes a rerun (from storeIdChange) start over at tab 0 and
        // accept the next response's tab list.
        mIndex = 0;
        topclass_id = "";
        classOneGroup = null;
		// With the support preference off, only the empty view is shown and no request is sent.
		if(myPref.isSupport().get()){
			llEmpty.setVisibility(View.GONE);
            SCREEN_WIDTH = HardWare.getScreenWidth(getContext());
            GRID_SPACE = Tool.dip2px(getContext(), 10);
			setHasOptionsMenu(true);
			initSearchView();
			initMenuLeft();
			initProductList();
			requestCategoryTopLevel(this.topclass_id, true);
		}else{
			llEmpty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The stored hint is applied only when Tool.isEffective accepts it; otherwise the layout's own
	 * text stays.
	 */
	private void initSearchView() {
		String hint = myPref.searchHint().get();
		if (Tool.isEffective(hint)) {
			tvSearchHint.setText(hint);
		}
	}

    /**
     * Names of the non-null classOneGroup entries in order, used to map a scrolled title back to a
     * tab index and for analytics.
     */
    private List<String> tabNames = new ArrayList<>();


	/**
	 * Index of the selected tab; -1 until init sets it to 0.
	 */
	private    int mIndex = -1;
	/**
	 * Null means the tabs have not been built since the last init or view teardown;
	 * updateClassOneGroup fills it from the first response after that.
	 */
	List<CategoryTopLevel.DataBean.ClassOneGroupBean> classOneGroup;
	private void initMenuLeft() {
		svMenuLeft.setOnTabClickListener(new CategoryScrollTabPageIndicator.OnTabClickListener() {
			@Override
			public void selected(int index) {
                // Tapping the already selected tab sends no request and reports nothing.
                if ( mIndex == index ){
                    return;
                }

				// mIndex changes only for an index inside the loaded groups, so a tap before the
				// tabs load is only logged.
				if (classOneGroup != null && index < classOneGroup.size()) {
                    mIndex = index;
					requestCategoryTopLevel(classOneGroup.get(index).getId(), true);
                    catTopBi();
				}
				LogUtil.logi(TAG, "selected :: index = " + index);
			}

			@Override
			public void unSelected(int index) {
				LogUtil.logi(TAG, "unSelected :: index = " + index);
			}
		});
	}
	
	private void initProductList() {

		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);

		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Only GRID_ITEM takes one of the three columns; everything else spans all three.
				// respRecyclerAdapterData adds no GRID_ITEM, so each row it builds, such as
				// banner, card top, title or a three-entry row, fills the full width.
				if (position < simpleRecyclerViewAdapter.getAll().size() && simpleRecyclerViewAdapter.getAll().get(position).viewType == ItemViewType.GRID_ITEM) {
					return 1;
				} else {
					return 3;
				}
			}
		});

		recyclerView.setLayoutManager(gridLayoutManager);
		simpleRecyclerViewAdapter = new SimpleRecyclerViewAdapter();
		recyclerView.setAdapter(simpleRecyclerViewAdapter);

		RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

			private String selectedTitle;
			private int     mScrollState;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				LogUtil.logi(TAG, "onScrollStateChanged  newState:" + newState);
				// Kept so onScrolled only moves the tab strip while the list is actually
				// scrolling.
				mScrollState = newState;
				// Glide image loads pause during any scroll or fling and resume once the list is
				// idle.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					Glide.with(getContext()).resumeRequests();
				} else {
					Glide.with(getContext()).pauseRequests();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				LogUtil.logi(TAG, "onScrolled  dy:" + dy);
				LogUtil.logi(TAG, "onScrolled  svMenuLeft:" + svMenuLeft);
                if (svMenuLeft != null)
				    LogUtil.logi(TAG, "onScrolled  svMenuLeft.getVisibility():" + svMenuLeft.getVisibility());
				// Tab syncing happens only while the tab strip is visible.
				if (svMenuLeft != null && svMenuLeft.getVisibility() == View.VISIBLE) {
					GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
					// Despite its name this is the adapter position of the first visible item, -1
					// for an empty list, in which case the get below throws and the catch handles
					// it.
					final int childCount = gridLayoutManager.findFirstVisibleItemPosition();
					try {
						ViewItem viewItem = simpleRecyclerViewAdapter.getAll().get(childCount);
						String title = "";
						if (svMenuLeft != null){
							LogUtil.logi(TAG, "onScrolled  viewItem.object:" + viewItem.object);
						}
						if (viewItem.viewType == ItemViewType.TITLE_ITEM) {
							title = (String) viewItem.object;
						} else if (viewItem.viewType == ItemViewType.GRID_ITEM) {
							title = ((CategoryProductList.ProductGroup.ProductsBean) simpleRecyclerViewAdapter.getAll().get(childCount).object).getTitle();
						}

                        LogUtil.logi(TAG, "onScrolled  title:" + title +", selectedTitle:" + selectedTitle);

						// Empty titles are skipped, so rows without a usable title leave the tab
						// selection alone.
						if (!TextUtils.isEmpty(title) && !TextUtils.equals(selectedTitle, title)) {
							final int index = getPositionBySecondClassName(title);
							LogUtil.logi( "@@@@@" + index + (mScrollState != RecyclerView.SCROLL_STATE_IDLE));
							// The tab moves only when a matching tab exists, differs from the
							// current one, the list is not idle and the list has been touched.
							// isTouchScroll stays false until the first touch, so earlier scrolls
							// never move the strip.
							if (index > -1 && index != svMenuLeft.getSelectedTabIndex()   && mScrollState != RecyclerView.SCROLL_STATE_IDLE  && isTouchScroll) {
								svMenuLeft.setCurrentItem2(index);
							}
						}
					} catch (Exception e) {
						LogUtil.loge(TAG, "onScrolled  Exception:" + e);
					}
				}
			}
		};
		// Clearing first keeps a rerun of init from stacking a second scroll listener.
		recyclerView.clearOnScrollListeners();
		recyclerView.addOnScrollListener(onScrollListener);

		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the RecyclerView still handle the touch itself.
				isTouchScroll = true;
				return false;
			}
		});

	}

    /**
     * Linear search returning the first tab whose name equals the title, or -1. TextUtils.equals
     * also accepts a null title.
     */
    private int getPositionBySecondClassName(String title) {
        for (int i = 0; i < tabNames.size(); i++) {
            if(TextUtils.equals(title,tabNames.get(i))){
                return i;
            }
        }
        return -1;
    }

    SimpleRecyclerViewAdapter simpleRecyclerViewAdapter;

	private void requestCategoryTopLevel(String classId, boolean isRefresh) {

		// The tag argument joins the stored store id with the class id, so each store and class
		// pair gets its own tag. The empty-string arguments are passed as they stand.
		postReq(new ProductService.CategoryTopLevelRequest(classId, "", ""),
				new BaseRequestListener<CategoryTopLevel>() {
					@Override
					public void onSuccess(CategoryTopLevel result) {
						updateCategoryTopLevel(result);
					}
				}, isRefresh, "requestCategoryTopLevel" + myPref.storeId().get() + classId);
	}
	
	/**
	 * Runs on the main thread. It returns without change when the main activity is gone or the
	 * response has no data.
	 */
	@UiThread
	void updateCategoryTopLevel(CategoryTopLevel result){

        if (getMainActivity() == null){
            return;
        }

        if (result == null || result.getData() == null){
			return;
		}
		CategoryTopLevel.DataBean data = result.getData();
        // Tabs are updated before the list so the tab names exist when scrolling starts mapping
        // titles to tabs.
        updateClassOneGroup(data);
        respRecyclerAdapterData(data);

    }

	/**
	 * Rebuilds the whole list from one response. Example: a banner plus one child with four
	 * third-level entries gains an "all" entry (five), giving banner, card top, title, row of
	 * three, row of two, card bottom: six items.
	 */
	private void respRecyclerAdapterData(CategoryTopLevel.DataBean data) {

		List<CategoryTopLevel.DataBean.ChildrenListBean> childrenList = data.getChildrenList();
		CategoryTopLevel.DataBean.CategoryBanner banner = data.getBanner();

        // Both lists are emptied before rebuilding; the adapter then receives the new items
        // through addAll.
        simpleRecyclerViewAdapter.getAll().clear();
        viewItems.clear();
		// A banner is shown only when it has a non-empty photo.
		if (banner != null && !TextUtils.isEmpty(banner.getPhoto())) {
			viewItems.add(new ViewItem(banner, ItemViewType.BANNER_ITEM));
		}

		if (childrenList != null) {
			final int N = childrenList.size();
			for (int i = 0; i < N; i++) {
				viewItems.add(new ViewItem(null, ItemViewType.CARD_TOP));
				CategoryTopLevel.DataBean.ChildrenListBean childrenBean = childrenList.get(i);

				viewItems.add(new ViewItem(childrenBean.getClass2Name(), ItemViewType.TITLE_ITEM));
				List<CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean> class3Group = childrenBean.getClass3Group();
				if (class3Group != null) {
					// Groups with several entries get an extra "all" entry at the end
					if (class3Group.size()>1){
						// The added entry uses id "0" and the response's class id, which the click
						// handlers pass to RouteTo.categoryTab. A group with a single entry gets
						// no such entry.
						CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean class3GroupBean = new CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean();
						class3GroupBean.setName("全部");
						class3GroupBean.setClass2Name(childrenBean.getClass2Name());
						class3GroupBean.setId("0");
						class3GroupBean.setClass_id(data.getClassId());
                        String url = "https://cdn.example/app/default_package.jpg";
                        class3GroupBean.setPhoto(url);
                        class3GroupBean.setClass_photo(url);
                        class3GroupBean.setDefault_sort(childrenBean.getClass2Name().getDefault_sort());
						class3Group.add(class3GroupBean);
					}

					final int L = class3Group.size();
					// Each step takes up to three entries, and the j+1 and j+2 bounds checks make
					// the last row shorter when the count is not a multiple of three.
					for (int j = 0; j < L; j += 3) {
						CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean class3GroupBean = class3Group.get(j);
						ArrayList<CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean> arrayList = new ArrayList<>();
						if (class3GroupBean != null) {
                            // Each entry gets its parent's Class2Name so the click handlers can
                            // read its id.
                            class3GroupBean.setClass2Name(childrenBean.getClass2Name());
                            arrayList.add(class3GroupBean);
                        }
						class3GroupBean = ((j + 1 < L) ? class3Group.get(j + 1) : null);
						if (class3GroupBean != null) {
                            class3GroupBean.setClass2Name(childrenBean.getClass2Name());
                            arrayList.add(class3GroupBean);
                        }
						class3GroupBean = ((j + 2 < L) ? class3Group.get(j + 2) : null);
						if (class3GroupBean != null) {
                            class3GroupBean.setClass2Name(childrenBean.getClass2Name());
                            arrayList.add(class3GroupBean);
                        }
						viewItems.add(new ViewItem(arrayList, ItemViewType.THREE_ONE_ROW_ITEM));
					}
				}
				viewItems.add(new ViewItem(null, ItemViewType.CARD_BOTTOM));
			}
		}

        simpleRecyclerViewAdapter.addAll(viewItems);
        // The whole list is redrawn, since every position may have changed.
        simpleRecyclerViewAdapter.notifyDataSetChanged();
    }

	private ArrayList<ViewItem> viewItems = new ArrayList<>();
	private boolean isTouchScroll = false;

	/**
	 * Distinct tag values returned by getItemViewType and compared only for equality.
	 */
	interface ItemViewType {
		int TITLE_ITEM = 0;
		int THREE_ONE_ROW_ITEM = 2;
		int GRID_ITEM = 4;
		int BANNER_ITEM = 8;
		int CARD_TOP = 16;
		int CARD_BOTTOM = 32;
	}

	public class SimpleRecyclerViewAdapter extends RecyclerView.Adapter<SimpleRecyclerViewAdapter.SimpleViewHolder> {

		private final ArrayList<ViewItem> mItems = new ArrayList<>();

        public void addAll(ArrayList<ViewItem> viewItems){
            mItems.addAll(viewItems);
        }

        public ArrayList<ViewItem> getAll(){
            return mItems;
        }

		@Override
		public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view;
			if (viewType == ItemViewType.TITLE_ITEM) {
				view = CategoryTopLevelHeadItemView_.build(parent.getContext());
			} else if(viewType == ItemViewType.THREE_ONE_ROW_ITEM){
				view = CategoryThirdLevelRowView_.build(parent.getContext());
			} else if (viewType == ItemViewType.GRID_ITEM) {
				view = CategoryThirdLevelView_.build(parent.getContext());
			} else if (viewType == ItemViewType.BANNER_ITEM) {
				ImageView imageView = new ImageView(getContext());
				// Banner height is 7/17 of the screen width minus 110dp. Example: 1080px width at
				// density 3 gives (1080 - 330) * 7 / 17 = 308px with integer division.
				int height = (SCREEN_WIDTH - Tool.dip2px(getContext(), 110)) * 7/17;
				RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height);
				layoutParams.setMargins(Tool.dip2px(getContext(), 10), Tool.dip2px(getContext(), 10), Tool.dip2px(getContext(), 10), 0);
				imageView.setLayoutParams(layoutParams);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				view = imageView;
			} else if(viewType == ItemViewType.CARD_TOP){
				view = CategoryThirdLevelTopView_.build(parent.getContext());
			}else if(viewType == ItemViewType.CARD_BOTTOM){
				view = CategoryThirdLevelBottomView_.build(parent.getContext());
			} else {
				view = CategoryThirdLevelView_.build(parent.getContext());
			}
			return new SimpleViewHolder(view);
		}

		@Override
		public void onBindViewHolder(SimpleViewHolder holder, int position) {
			holder.bindItem(mItems.get(position));
		}

		@Override
		public int getItemViewType(int position) {
			return mItems.get(position).viewType;
		}

		@Override
		public int getItemCount() {
			return mItems.size();
		}

		class SimpleViewHolder extends RecyclerView.ViewHolder {

            private View view;

            SimpleViewHolder(View view) {
                super(view);
                this.view = view;
            }

            public void bindItem(ViewItem view) {
                LogUtil.logi( "bindItem"+view.viewType);
                // The branches cast the holder's view to the type built for the same viewType;
                // CARD_TOP and CARD_BOTTOM have nothing to bind.
                if (view.viewType == ItemViewType.TITLE_ITEM) {
                    ((CategoryTopLevelHeadItemView_) this.view).bind((CategoryTopLevel.DataBean.ChildrenListBean.Class2NameBean) view.object, -1);
				} else if (view.viewType == ItemViewType.BANNER_ITEM) {
                    ImageView imageView = (ImageView)this.view;
                    final CategoryTopLevel.DataBean.CategoryBanner banner = (CategoryTopLevel.DataBean.CategoryBanner)view.object;
                    ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView, DisplayImageOptionsConfig.colorBgHome);
                    // A banner tap records a collection point before routing to the banner's
                    // target.
                    imageView.setOnClickListener(v -> {
                        addCollectionPoint("categoryBanner",null);
                        RouteTo.bannerSwitcher(CategoryTopLevelFragment.this, banner,myPref);
                    });
				} else if (view.viewType == ItemViewType.THREE_ONE_ROW_ITEM) {

                    CategoryThirdLevelRowView rowView = (CategoryThirdLevelRowView) this.view;
                    ArrayList<CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean> thirdLevelBeenList = (ArrayList<CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean>) view.object;

                    // Each row is handed the tab strip view before binding its entries.
                    rowView.setLeftView(svMenuLeft);
                    rowView.bind(thirdLevelBeenList, -1);
                    // A tap routes with the entry's class id, parent Class2Name id, its own id
                    // (the "0" of the "all" entry) and default sort.
                    rowView.setOnItemClickListener(class3GroupBean -> {
                        RouteTo.categoryTab(CategoryTopLevelFragment.this, class3GroupBean.getClass_id(), class3GroupBean.getClass2Name().getId(), class3GroupBean.getId(), class3GroupBean.getDefault_sort());
                    });

                } else if (view.viewType != ItemViewType.CARD_TOP && view.viewType != ItemViewType.CARD_BOTTOM){

                    // The remaining types are treated as an ItemView carrying a single
                    // Class3GroupBean.
                    ItemView itemView = (ItemView)this.view;

                    final CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean class3GroupBean = (CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean)view.object;

                    LogUtil.logi("class3GroupBean " + class3GroupBean.getClass2Name().toString());
                    itemView.bind(view.object, -1);
                    this.view.setOnClickListener(v -> {
                        RouteTo.categoryTab(CategoryTopLevelFragment.this, class3GroupBean.getClass_id(), class3GroupBean.getClass2Name().getId(), class3GroupBean.getId(), class3GroupBean.getDefault_sort());
                    });
                }
            }
		}

	}

	/**
	 * Pairs a view type with its payload: the banner, the Class2Name object, a list of up to three
	 * entries, or null for card edges.
	 */
	class ViewItem {
        public int viewType;
        public Object object;
        public ViewItem(Object object, int viewType){
            this.viewType = viewType;
            this.object = object;
        }
    }

    private void updateClassOneGroup(CategoryTopLevel.DataBean data) {
        // Runs only once per init and not after the view is gone, so later tab-switch responses
        // keep the existing tabs.
        if (classOneGroup != null || svMenuLeft == null){
            return;
        }
        classOneGroup = data.getClassOneGroup();
        tabNames.clear();
        // A null or empty group list leaves the tab strip untouched and reports nothing.
        if (classOneGroup != null && classOneGroup.size() > 0){
            for (int i = 0; i < classOneGroup.size(); i++) {
                CategoryTopLevel.DataBean.ClassOneGroupBean classOneGroupBean = classOneGroup.get(i);
                if (classOneGroupBean != null){
                    tabNames.add(classOneGroupBean.getName());
                }
            }
			svMenuLeft.setTabNames(tabNames);
			// Passes mIndex, which is 0 right after init.
			svMenuLeft.notifyDataSetChanged2(mIndex);
			catTopBi();
        }
    }

    private void catTopBi(){
        // Reports the name of tab mIndex only when tabs are loaded and mIndex is below their
        // count.
        if (tabNames != null && tabNames.size() > mIndex && tabNames.size() > 0){
            Map<String, String> properties = new HashMap<>();
            properties.put("top_category", tabNames.get(mIndex));
            catchCollectionAction("topCategory", properties);
        }
    }

    @Subscriber(tag = "storeIdChange")
	public void getStoreIdList(String storeId) {
		init();
	}
}
