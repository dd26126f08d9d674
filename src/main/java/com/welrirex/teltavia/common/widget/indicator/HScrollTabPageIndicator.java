/*
 * Builds a horizontally scrolling row of tabs from a ViewPager adapter's page titles and keeps the
 * selected tab in step with the pager. setViewPager makes the indicator the pager's page listener,
 * and notifyDataSetChanged rebuilds every tab from the adapter. A tab click and a page change both
 * end in setCurrentItem, which marks the selected child and posts a scroll that centers it. Page
 * callbacks are passed on to an optional outside listener. Tab width, type and text styling are
 * read as each tab is inflated, so they must be set before the tabs are built.
 */
package com.welrirex.teltavia.common.widget.indicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.viewpagerindicator.PageIndicator;

import java.util.List;

public class HScrollTabPageIndicator extends LinearLayout implements
		PageIndicator {

	private String TAG = "HScrollTabBar";

	
	/**
	 * 横向滚动控件
	 */
	private HorizontalScrollView mHScrollView;
	
	/**
	 * Arrow views that hint at tabs scrolled out of sight on either side; only updateArrow changes
	 * their visibility.
	 */
	private View imgArrowLeft;
	private View imgArrowRight;
	/**
	 * 标签布局
	 */
	private LinearLayout mTabLayout;
	/**
	 * 当前选中标签
	 */
	private int mCurIndex = -1;
	/**
	 * 标签的宽度
	 */
	private int mTabWidth = LayoutParams.WRAP_CONTENT;
	/**
	 * 关键tab的个数
	 */
	private final int mCriticalTabNum = 4;
	/**
	 * 字体大小
	 */
	private int mTextSize = -1;
	
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * Last index given to setCurrentItem; notifyDataSetChanged clamps it to the new tab count
	 * before reapplying it.
	 */
	private int mSelectedTabIndex;
	/**
	 * Pending centering scroll, kept so a newer selection or detaching from the window can cancel
	 * it, and reattaching can post it again.
	 */
	private Runnable mTabSelector;

	public interface TabType {
		/**
		 * 等分宽度
		 */
		int EqualWidth = 2;
		/**
		 * 文字按自身宽度，等间距排列
		 */
		int EqualDistance = 1;
		
		//宽度全屏均分，可多行显示
		int EqualWidthFull = 3;
	}

	/**
	 * 标签类型
	 */
	private int mType = TabType.EqualWidth;
	
	public HScrollTabPageIndicator(Context context) {
		this(context, null);
	}

	
	private int mScreenWidth;
	public HScrollTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Read once here, this screen width is the base of every equal-width tab size computed in
		// notifyDataSetChanged.
		mScreenWidth = HardWare.getScreenWidth(context);
		
		View view = inflate(getContext(),
				R.layout.hscroll_tabpage_indicator, this);

		// 横向滚动条
		mHScrollView = (HorizontalScrollView) view.findViewById(R.id.hscrollview);
		// 标签界面
		mTabLayout = (LinearLayout) view.findViewById(R.id.tabLayout);
		
		imgArrowLeft = view.findViewById(R.id.img_arrow_left);
		imgArrowRight = view.findViewById(R.id.img_arrow_right);
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (mViewPager == view) {
			return;
		}
		// Clearing the old pager's listener stops it from driving this indicator after the switch.
		if (mViewPager != null) {
			mViewPager.setOnPageChangeListener(null);
		}
		final PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		}

		mViewPager = view;
		// No tabs are built here; notifyDataSetChanged must be called to create them from the
		// adapter.
		view.setOnPageChangeListener(this);
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		// If tabs do not exist yet, this moves only the pager, because there are no children to
		// mark as selected.
		setCurrentItem(initialPosition);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter.getCount();
		// With a 1080 px screen, 6 tabs (more than 4) get 1080 / 4.5 = 240 px each and scroll,
		// while 3 tabs get 360 px each. Math.max keeps an empty adapter from dividing by zero.
		// EqualDistance keeps whatever width was last set, which is WRAP_CONTENT at first.
		if(TabType.EqualWidth == mType){
			if (count > mCriticalTabNum) {
				mTabWidth = (int)(mScreenWidth / 4.5);
			} else {
				mTabWidth = mScreenWidth / Math.max(count, 1);
			}
		}else if(TabType.EqualWidthFull == mType){
			mTabWidth = mScreenWidth / Math.max(count, 1);
		}
		
		CharSequence title;
		for (int i = 0; i < count; i++) {
			title = adapter.getPageTitle(i);
			if (title == null) {
				title = "";
			}
			addTabView(i, title);
		}
		// If the old selection is past the new end, it moves to the last tab. For example, index 5
		// with 3 tabs becomes 2, and any index with 0 tabs becomes 0.
		if (mSelectedTabIndex >= count) {
			mSelectedTabIndex = Math.max(count - 1, 0);
		}
		setCurrentItem(mSelectedTabIndex);
		requestLayout();
	}

	@Override
	public void setCurrentItem(int item) {
		LogUtil.logi(TAG, "setCurrentItem :: item = " + item);
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		// Setting the pager can fire onPageSelected, which calls back into this method with the
		// same position.
		mSelectedTabIndex = item;
		mViewPager.setCurrentItem(item);

		final int tabCount = mTabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			final View child = mTabLayout.getChildAt(i);
			// An item outside the tab range marks no child and so starts no scroll.
			final boolean isSelected = (i == item);
			child.setSelected(isSelected);
			if (isSelected) {
				animateToTab(item);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	private void animateToTab(final int position) {
		LogUtil.logi(TAG, "animateToTab position = " + position);
		final View tabView = mTabLayout.getChildAt(position);
		// Only the newest selection's scroll survives; an older one still queued is dropped.
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
		mTabSelector = new Runnable() {
			public void run() {
				// The tab is centered in the indicator's width. For a tab at left 720 and 240 px
				// wide in a 1080 px indicator, the scroll target is 720 - (1080 - 240) / 2 = 300.
				final int scrollPos = tabView.getLeft()
						- (getWidth() - tabView.getWidth()) / 2;
				mHScrollView.smoothScrollTo(scrollPos, 0);
				mTabSelector = null;
			}
		};
		// The scroll is posted rather than run at once, so it reads the tab's position on a later
		// message-loop pass, after the layout that is already queued.
		post(mTabSelector);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mTabSelector != null) {
			// Re-post the selector we saved
			post(mTabSelector);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
	}

	public void setType(int type) {
		mType = type;
	}

	public void addTabViews(List<String> tabs) {
		LogUtil.logi(TAG, "addTabView :: mTextSize = " + mTextSize
				+ ", mTabWidth = " + mTabWidth);
		// Positions count from 0 within this list, so click positions match pager pages only when
		// the tab layout was empty beforehand, for example after clearViews.
		int i = 0;
		for (String tab : tabs) {
			addTabView(i, tab);
			i++;
		}
	}

	public void addTabView(final int pos, CharSequence text) {
		LogUtil.logi(TAG, "addTabView text = " + text);
		View tabView = LayoutInflater.from(getContext()).inflate(
				R.layout.hscroll_tabpage_item, null);
		// The click listener keeps this position, so selecting the tab always goes through
		// setCurrentItem with the index it was added with.
		tabView.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				setCurrentItem(pos);
			}
		});
		
		TextView tvTabName = (TextView) tabView.findViewById(R.id.tvTabName);
		tvTabName.setText(text);
		// Text size, color and height are applied only when set (non-zero or non-null); otherwise
		// the item layout's own values stay.
		if(tabTextSizeDp>0){
			tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabTextSizeDp);
		}
		
		if(tabTextColorRes!=null){
			tvTabName.setTextColor(tabTextColorRes);
		}
		
		if(tabTextHeight>0){
			tvTabName.getLayoutParams().height = tabTextHeight;
		}
		
		LinearLayout.LayoutParams lp = null;
		lp = new LinearLayout.LayoutParams(mTabWidth, LayoutParams.WRAP_CONTENT);

		// EqualDistance leaves the baseline as the item layout defines it. The two equal-width
		// types stretch it to the tab width, and EqualWidthFull also allows titles to wrap.
		if (TabType.EqualDistance == mType) {
		}else if (TabType.EqualWidth == mType) {
			View baseLine = tabView.findViewById(R.id.baseLine);
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)baseLine.getLayoutParams();
			p.width = mTabWidth;
			baseLine.setLayoutParams(p);
		}
		else if (TabType.EqualWidthFull == mType) {
			View baseLine = tabView.findViewById(R.id.baseLine);
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)baseLine.getLayoutParams();
			p.width = mTabWidth;
			baseLine.setLayoutParams(p);
			tvTabName.setSingleLine(false);
		}
		
		// A positive baseline height overrides the layout's height for every tab type.
		if(baseLineHight>0){
			View baseLine = tabView.findViewById(R.id.baseLine);
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)baseLine.getLayoutParams();
			p.height = baseLineHight;
			baseLine.setLayoutParams(p);
		}
		
		mTabLayout.addView(tabView, lp);
	}
	
	public void clearViews(){
		if(mTabLayout!=null){
			mTabLayout.removeAllViews();
		}
	}

	private void updateArrow(){
		int childCount = mTabLayout.getChildCount();
		if(childCount == 0){
			imgArrowLeft.setVisibility(View.INVISIBLE);
			imgArrowRight.setVisibility(View.INVISIBLE);
			return;
		}
		
		boolean isShow = false;
		View firstView = mTabLayout.getChildAt(0);
		// The left arrow shows once the row has scrolled past the first tab's left padding.
		if(mHScrollView.getScrollX() > firstView.getPaddingLeft()){
			isShow = true;
		}
		if(isShow){
			imgArrowLeft.setVisibility(View.VISIBLE);
		}else{
			imgArrowLeft.setVisibility(View.INVISIBLE);
		}
		
		View rightView = mTabLayout.getChildAt(childCount-1);
		isShow = false;
		// The right arrow shows while the visible right edge (scrollX plus view width) is short of
		// the last tab's content edge. For example, 0 + 1080 < 1440 - 0 shows it.
		if((mHScrollView.getScrollX()+mHScrollView.getWidth()) <  (rightView.getRight()-rightView.getPaddingRight())){
			isShow = true;
		}
		if(isShow){
			imgArrowRight.setVisibility(View.VISIBLE);
		}else{
			imgArrowRight.setVisibility(View.INVISIBLE);
		}
	}

	public int getTabSize(){
		if(mTabLayout!=null){
			return mTabLayout.getChildCount();
		}else {
			return 0;
		}
	}
	
	/**
	 * 点击指定位置的tab
	 */
	public void clickTab(int posTab){
		// Selection goes through performClick, so it follows the same path as a user tap. An index
		// with no child does nothing.
		if(mCurIndex == posTab) return;
		if(mTabLayout!=null){
			View v = mTabLayout.getChildAt(posTab);
			if(v!=null){
				v.performClick();
			}
		}
	}
	
	private int tabTextSizeDp;
	private ColorStateList tabTextColorRes;
	
	public void setTabTextSizeDp(int tabTextSizeDp){
		this.tabTextSizeDp = tabTextSizeDp;
	}
	
	public void setTabTextColorRes(ColorStateList tabTextColorRes){
		this.tabTextColorRes = tabTextColorRes;
	}
	
	private int baseLineHight;
	public void setBaseLineHight(int baseLineHight){
		this.baseLineHight = baseLineHight;
	}
	
	private int tabTextHeight;
	public void setTabTextHeight(int tabTextHeight){
		this.tabTextHeight = tabTextHeight;
	}
	
	//设置指定tab标签的标题
		public void updateTabTitle(String title,int postion){
			View tabView=mTabLayout.getChildAt(postion);
			// An index with no tab, or a tab without the title view, leaves everything unchanged.
			if(tabView!=null){
				TextView tvTabName = (TextView) tabView.findViewById(R.id.tvTabName);
				if(tvTabName!=null){
				tvTabName.setText(title);
				}
			}
		}
}
