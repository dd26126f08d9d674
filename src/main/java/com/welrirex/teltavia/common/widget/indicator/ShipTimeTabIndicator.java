/*
 * Builds a scrollable list of equally wide tabs from a list of names and tracks which tab is
 * selected. The caller sets the names, and optionally photos, and then calls notifyDataSetChanged.
 * That method measures a shared width in trim2, adds one tab view and one divider per name plus a
 * trailing spacer, and selects a tab. Because of this layout, tab i sits at child index i*2 of
 * mTabLayout, and every selection method relies on that. setCurrentItem changes the selection and
 * also reports it to OnTabClickListener; setCurrentItem2 only restyles the views.
 */
package com.welrirex.teltavia.common.widget.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;
import com.welrirex.teltavia.util.view.ScrollBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 可滚动的标签指示器，各标签宽度统一为最宽的一项
 */
public class ShipTimeTabIndicator extends LinearLayout{

	private String TAG = "ShipTimeTabIndicator";
	private ScrollBarView mScrollView;
	private LinearLayout mTabLayout;
	private Runnable mTabSelector;
	// 最宽的tab项的长宽设置（用于TAB SIZE统一）
	private int mTabMaxWidth = LayoutParams.WRAP_CONTENT;

	/**
	 * -1 means no tab is selected. setCurrentItem and setCurrentItem2 store whatever index they
	 * receive, even one that has no tab.
	 */
	private int mSelectedTabIndex = -1;
	
	private float textSizeSelect = 14;
	private float textSizeNormal = 14;
	
	private int tabLayoutResId = R.layout.vscroll_tabpage_indicator;
	private int tabViewResId = R.layout.ship_time_tab_item;

	/**
	 * Both hold copies of the lists given to setTabNames and setTabPhotos. tabPhotos is read only
	 * by trim2, to pick how the width is measured.
	 */
	private List<Object> tabNames;
	private List<Object> tabPhotos;
	
	public enum Style {
		Category, Offline
	}

	/**
	 * 添加左右滚动箭头标记
	 */
	private View imgArrowLeft;
	private View imgArrowRight;
	private int tabColorResId = R.color.color_black2green;
	private boolean isGrayBg = false;

	public void setTabColorResId(int tabColorResId) {
		this.tabColorResId = tabColorResId;
	}

	public void setGrayBg(boolean isGrayBg) {
		this.isGrayBg = isGrayBg;
	}

	public ShipTimeTabIndicator(Context context) {
		this(context, null);
		init(context, null);
	}

	public ShipTimeTabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// 加载XML
		View view = inflate(getContext(), tabLayoutResId, this);
		// The scroll view and tab container must exist in the inflated layout, because
		// setCurrentItem and notifyDataSetChanged use mTabLayout without a null check.
		mScrollView = (ScrollBarView) view.findViewById(R.id.scrollview);
		mTabLayout = (LinearLayout) view.findViewById(R.id.tabLayout);

		imgArrowLeft = view.findViewById(R.id.img_arrow_left);
		imgArrowRight = view.findViewById(R.id.img_arrow_right);
		
		if (mStyle == Style.Offline) {
			mScrollView.setBackgroundResource(R.drawable.bg_offline_tab_item_nor2);
		}
		
        init(context, attrs);
    }

	private void init(Context context, AttributeSet attrs) {
		if(attrs!=null){
	        // The attributes at positions 1 and 0 of this styleable become the selected and normal
	        // text sizes, each falling back to 14 when absent. recycle hands the TypedArray back
	        // afterwards.
	        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CategoryScrollTabPageIndicator);
	        
		    textSizeSelect = a.getFloat(1, 14);
		    textSizeNormal = a.getFloat(0, 14);
	        a.recycle();
		}
	}
	
	/**
     * 全部刷新
     */
	public void notifyDataSetChanged(){
		// Rebuilds the tabs and selects the first one.
		notifyDataSetChanged(0);
	}
	
	/**
     * 全部刷新
     */
	public void notifyDataSetChanged(int selIndex){
		
		// Old views are removed before the null check, so a null name list leaves the indicator
		// empty.
		clearViews();
		
		if(tabNames == null){
			return;
		}
		
		// The width must be known before the loop, because addTabView reads mTabMaxWidth for every
		// tab.
		trim2(tabNames);
		
		int count = tabNames.size();
		for (int i = 0; i < count; i++) {
			String text = (String) tabNames.get(i);
			
			if(text == null){
				text = "";
			}
			// Each tab is followed by a divider, so tab i lands at child 2*i. With three names the
			// children are tab, divider, tab, divider, tab, divider, spacer.
			addTabView(i, text,(i == count-1));
			addDividerView();
		}
		
		// A disabled, non-clickable spacer of 20 by 70 dp closes the list after the last divider;
		// getTabSize counts it too.
		TextView tv = new TextView(getContext());
		tv.setEnabled(false);
		tv.setClickable(false);
		tv.setWidth(Tool.dip2px(getContext(), 20));
		tv.setHeight(Tool.dip2px(getContext(), 70));
		mTabLayout.addView(tv);
		
		// Selection runs after the views exist so selectChild can find the tab. It also fires the
		// OnTabClickListener callbacks.
		setCurrentItem(selIndex);
		
		requestLayout();
	}

	/**
	 * 计算统一的tab宽度
	 * @param tabNames
	 */
	private void trim2(List<Object> tabNames) {
		LogUtil.logi(TAG, "trim2  tabPhotos:" + tabPhotos);
		String longestName = "";
		// When Tool.isEffective does not accept tabPhotos, only the name with the most characters
		// is measured; of "AB", "ABCD" and "X" only "ABCD" is measured. Null names are skipped,
		// and this branch assigns the width outright, so it can also shrink it.
		if(!Tool.isEffective(tabPhotos)){
			for(Object tabName : tabNames){
				if(tabName != null && longestName.length() < ((String)tabName).length()){
					longestName = (String)tabName;
				}
			}
			LogUtil.logi(TAG, "trim2  name:" + longestName + ", mTabMaxWidth:" + mTabMaxWidth);
			// The throwaway view gets the same gray background and wrap-content params as a real
			// tab before ViewUtil.getViewWidth measures it.
			View view = LayoutInflater.from(getContext()).inflate(tabViewResId, null);
			if(isGrayBg){
				view.setBackgroundResource(R.color.searchbar_bg_color);
			}
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
			MyThickableTextView tvTabName = (MyThickableTextView) view.findViewById(R.id.tvTabName);
			tvTabName.setThickText(longestName);

			mTabMaxWidth = ViewUtil.getViewWidth(view);
			
		}else{
			// Otherwise every name is measured and mTabMaxWidth only grows. It is not reset first:
			// starting from WRAP_CONTENT (-2), widths 120 and 90 leave 120, and a later list of
			// narrower names keeps 120.
			for(Object tabName : tabNames){
				View view = LayoutInflater.from(getContext()).inflate(tabViewResId, null);
				if(isGrayBg){
					view.setBackgroundResource(R.color.searchbar_bg_color);
				}
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(params);
				MyThickableTextView tvTabName = (MyThickableTextView) view.findViewById(R.id.tvTabName);
				LogUtil.logi(TAG, "trim2 tabName" + tabName);
				tvTabName.setThickText((String)tabName);
				
				int width = ViewUtil.getViewWidth(view);
				
				LogUtil.logi(TAG, "trim2 width = " + width);
				if(mTabMaxWidth < width){
					mTabMaxWidth = width;
					LogUtil.logi(TAG, "trim2 mTabMaxWidth:" + mTabMaxWidth);
				}
			}
		}
	}
	
	/**
	 * 点击选中某个项的处理函数（供外部调用）
	 * 
	 * @param index
	 */
	public void setCurrentItem(int index) {
		LogUtil.logi(TAG, "setCurrentItem :: index = " + index);
		
		// The old tab is reported as unselected and the new one as selected even when they are the
		// same index. Both callbacks run before the views change, whether or not the index has a
		// tab.
		if(mTabClickListener!=null){
			if (mSelectedTabIndex >= 0) {
				mTabClickListener.unSelected(mSelectedTabIndex);
			}
		}
		
		
		if(mTabClickListener!=null){
			mTabClickListener.selected(index);
		}
		
		int count = mTabLayout.getChildCount();
		// Tabs sit at even child indexes, and the count check skips indexes with no tab; index 3
		// needs at least 7 children. An index of -1 only restores the old tab.
		if (mSelectedTabIndex >= 0 && count > mSelectedTabIndex*2) {
			normalChild(mTabLayout.getChildAt(mSelectedTabIndex*2));
		}
		if (index >= 0 && count > index*2) {
			selectChild(mTabLayout.getChildAt(index*2));
		}
		mSelectedTabIndex = index;
	}
	
	/**
     * 只切换选中状态，不回调点击监听
	 * @param index
     */
	public void setCurrentItem2(int index) {
		LogUtil.logi(TAG, "setCurrentItem :: index = " + index);
		int count = mTabLayout.getChildCount();
		if (mSelectedTabIndex >= 0 && count > mSelectedTabIndex*2) {
			normalChild(mTabLayout.getChildAt(mSelectedTabIndex*2));
		}
		if (index >= 0 && count > index*2) {
			selectChild(mTabLayout.getChildAt(index*2));
		}
		mSelectedTabIndex = index;
	}
	
	/**
	 * 恢复未选中时的状态
	 * 
	 * @param child
	 */
	private void normalChild(View child) {
		LogUtil.logi(TAG, "normalChild  child:" + child);
		MyThickableTextView tvTabName = (MyThickableTextView) child.findViewById(R.id.tvTabName);
		if (tvTabName != null) {
			tvTabName.setTextSize(textSizeNormal);
			tvTabName.setThickText(tvTabName.getText());
		}
		// In gray mode an unselected tab goes back to the bar background, while selectChild paints
		// the selected one white.
		if(isGrayBg){
			child.setBackgroundResource(R.color.searchbar_bg_color);
		}
		child.setSelected(false);
	}

	/**
	 * 选中一项时的操作函数
	 * 
	 * @param child
	 */
	private void selectChild(View child) {
		LogUtil.logi(TAG, "selectChild  child:" + child);
		// Only the Category style enlarges the selected text. Offline changes only the selected
		// state and, in gray mode, the background.
		if (mStyle == Style.Category) {
			MyThickableTextView tvTabName = (MyThickableTextView) child.findViewById(R.id.tvTabName);
			if (tvTabName != null) {
				tvTabName.setTextSize(textSizeSelect);
				tvTabName.setThickText(tvTabName.getText());
			}
		}
		if(isGrayBg){
			child.setBackgroundResource(R.color.white);
		}
		child.setSelected(true);
	}

	public int getSelectedTabIndex(){
		return mSelectedTabIndex;
	}
	
	private void animateToTab(final int position) {
		LogUtil.logi(TAG, "animateToTab position = " + position);
		final View tabView = mTabLayout.getChildAt(position);
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
		mTabSelector = new Runnable() {
			public void run() {
				final int scrollPixels = tabView.getTop() - (getHeight() - tabView.getHeight()) / 2;
				mScrollView.smoothScrollTo(0, scrollPixels);
				mTabSelector = null;
			}
		};
		post(mTabSelector);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching only removes mTabSelector from the queue and keeps the reference, and the
		// runnable clears the field after it runs. So a scroll still pending at detach runs again
		// once the view is re-attached.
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

	private void addTabView(final int pos, CharSequence text, boolean isLast) {
		LogUtil.logi(TAG, "addTabView text:" + text);
		View view = LayoutInflater.from(getContext()).inflate(tabViewResId, null);
		LogUtil.logi(TAG, "addTabView isGrayBg:" + isGrayBg);
		if(isGrayBg){
			view.setBackgroundResource(R.color.searchbar_bg_color);
		}
		// Tapping a tab goes through setCurrentItem, so clicks reach the OnTabClickListener.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentItem(pos);
			}
		});
		MyThickableTextView tvTabName = (MyThickableTextView) view.findViewById(R.id.tvTabName);
		// Every tab starts at size 14; the styleable sizes apply only once a tab is selected or
		// restored.
		tvTabName.setTextSize(14);
		tvTabName.setTextColor(ContextCompat.getColorStateList(getContext(), tabColorResId));
		if (text != null && text.toString().contains("&")) {
			// "&"后面为标签文字
			String[] txts = text.toString().split("&");
			text = txts[0];
			final String popStr = txts.length > 1 ? txts[1] : "";

			final TextView tvPopup = (TextView) view.findViewById(R.id.tvTag);
			if (Tool.isEffective(popStr)) {
				tvPopup.setText(popStr);
				tvPopup.setVisibility(View.VISIBLE);
			} else {
				tvPopup.setVisibility(View.GONE);
			}
		}
		tvTabName.setThickText(text);
		// All tabs take the single width computed by trim2.
		LayoutParams params = new LayoutParams(mTabMaxWidth, LayoutParams.WRAP_CONTENT);
		mTabLayout.addView(view, params);
	}

	private void addDividerView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.common_divide_line_horizontal, null);
		view.setBackgroundColor(getResources().getColor(R.color.white));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		mTabLayout.addView(view, params);
	}

	public void clearViews() {
		if (mTabLayout != null) {
			mTabLayout.removeAllViews();
		}
	}
	
	/**
	 * 更新左右箭头
	 */
	private void updateArrow(){
		int tabCnt = mTabLayout.getChildCount();
		if(tabCnt == 0){
			imgArrowLeft.setVisibility(View.INVISIBLE);
			imgArrowRight.setVisibility(View.INVISIBLE);
			return;
		}
		
		View firstTab = mTabLayout.getChildAt(0);
	    if(mScrollView.getScrollX() > firstTab.getPaddingLeft()){
			imgArrowLeft.setVisibility(View.VISIBLE);
		} else {
			imgArrowLeft.setVisibility(View.INVISIBLE);
		}
		
		View lastTab = mTabLayout.getChildAt(tabCnt -1);
		if(mScrollView.getScrollX() + mScrollView.getWidth() < lastTab.getRight() - lastTab.getPaddingRight()){
			imgArrowRight.setVisibility(View.VISIBLE);
		} else {
			imgArrowRight.setVisibility(View.INVISIBLE);
		}
		
	}
	
	public int getTabSize(){
		// Counts every child, dividers and spacer included, so three tabs give 7.
		if(mTabLayout!=null){
			return mTabLayout.getChildCount();
		}else{
			return 0;
		}
	}
	
	public void clickTab(int index){
		// Returns early when the tab is already selected; otherwise performClick runs the tab's
		// listener and so setCurrentItem. For an index with no child, getChildAt returns null and
		// nothing happens.
		if(mSelectedTabIndex == index){
			return;
		}
		
		if(mTabLayout!=null){
			View tabView = mTabLayout.getChildAt(index*2);
			if(tabView!=null){
				tabView.performClick();
			}
		}
	}
	
	public void setTabNames(List<String> tabNames){
		
		// A null list is ignored and keeps the previous names, while an empty list clears them.
		// Either way, changes appear only after notifyDataSetChanged.
		if(tabNames == null){
			return;
		}
		
		if(this.tabNames==null){
			this.tabNames = new ArrayList<Object>();
		}else{
			this.tabNames.clear();
		}
		Object[] objs = tabNames.toArray();
		this.tabNames.addAll(Arrays.asList(objs));
	}
	
	public void setTabPhotos(List<String> tabPhotos){
		
		if(tabPhotos == null){
			return;
		}
		
		if(this.tabPhotos==null){
			this.tabPhotos = new ArrayList<Object>();
		}else{
			this.tabPhotos.clear();
		}
		Object[] objs = tabPhotos.toArray();
		this.tabPhotos.addAll(Arrays.asList(objs));
	}
	/*----------------------------------------点击接口--------------------------------------*/

	private OnTabClickListener mTabClickListener;
	
	/**
	 * 设置标签的选中监听
	 * @param listener
	 */
	public void setOnTabClickListener(OnTabClickListener listener){
		this.mTabClickListener = listener;
	}
	
	/**
	 * 标签选中状态回调接口
	 *
	 */
	public interface OnTabClickListener{
		
		public void selected(int position);
		
		public void unSelected(int position);
	}

	private Style mStyle = Style.Category;
	
	public void setStyle(Style style) {
		this.mStyle = style;
	}
	
}
