/*
 * Builds a vertical, scrollable column of text tabs inside the inflated scroll view. setTabNames,
 * and optionally setTabPhotos, store the data. notifyDataSetChanged then clears the column, sizes
 * every tab to one shared width from trim2, adds each tab followed by a 1px divider, and ends with
 * a spacer. Tab i therefore sits at child index 2*i, which setCurrentItem, setCurrentItem2 and
 * clickTab all rely on. Selection swaps the text size and, with a gray background, the tab
 * background, while mSelectedTabIndex remembers the last chosen position; the listener hears of
 * changes only through setCurrentItem, which tab clicks reach.
 */
package com.welrirex.teltavia.common.widget.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Vertical list of tabs; each tab is followed by a divider line.
 */
public class CategoryScrollTabPageIndicator extends LinearLayout {

    private String TAG = "CategoryScrollTabPageIndicator";

	private ScrollBarView mScrollView;
	private LinearLayout mTabLayout;
    private View imgArrowLeft;
    private View imgArrowRight;
	private Runnable mTabSelector;

	private OnTabClickListener mTabClickListener;

	/**
	 * Shared width for every tab, in pixels once trim2 has measured; it starts as WRAP_CONTENT
	 * (-2).
	 */
	private int mTabMaxWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * -1 means nothing is selected; while it is negative, setCurrentItem skips the unSelected
     * callback and the unhighlight step.
     */
    private int mSelectedTabIndex = -1;
	
	public static enum Style{
		Category,Offline;
	}
	private Style mStyle = Style.Category;
	
	/**
	 * Held as Object lists but filled only from List<String> by the setters, so the String casts
	 * elsewhere hold.
	 */
	private List<Object> tabNames;
	private List<Object> tabPhotos;
	private final int tabLayoutResId = R.layout.vscroll_tabpage_indicator;
	private final int tabViewResId = R.layout.category_scroll_tabpage_item;
	private float textSizeSelect = 14;
	private float textSizeNormal = 14;
    private int tabColorResId = R.color.color_black2green ;//tab text color selector
	private boolean isGrayBg = false;

    public void setTabColorResId(int tabColorResId) {
        this.tabColorResId = tabColorResId;
    }

    public void setGrayBg(boolean isGrayBg) {
        this.isGrayBg = isGrayBg;
    }

    /**
     * The delegated constructor already inflates the layout and reads the attributes; the second
     * init call gets null attrs and changes nothing.
     */
    public CategoryScrollTabPageIndicator(Context context) {
		this(context, null);
		init(context, null);
	}

	public CategoryScrollTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With this as root the layout is attached to this view and inflate returns this, so the
		// lookups search the inflated children.
		View view = inflate(getContext(), tabLayoutResId, this);
		mScrollView = (ScrollBarView) view.findViewById(R.id.scrollview);
		mTabLayout = (LinearLayout) view.findViewById(R.id.tabLayout);
        imgArrowLeft = view.findViewById(R.id.img_arrow_left);
        imgArrowRight = view.findViewById(R.id.img_arrow_right);
        // mStyle still holds its default here, since setStyle can only run after construction.
        if(mStyle == Style.Offline){
        	mScrollView.setBackgroundResource(R.drawable.bg_offline_tab_item_nor2);
        }
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		if(attrs != null){
	        TypedArray ta = context.obtainStyledAttributes(attrs , R.styleable.CategoryScrollTabPageIndicator);
	        // index 1: selected text size, index 0: normal text size
	        textSizeSelect= ta.getFloat(1, 14);
	        textSizeNormal= ta.getFloat(0, 14);
            // recycle must come after both reads, because the array cannot be used after it.
            ta.recycle();
		}
	}
	
	public void notifyDataSetChanged(){
		this.notifyDataSetChanged(0);
	}
	
 	/**
 	 * Rebuilds all tab views from tabNames and selects selectIndex through setCurrentItem, so the
 	 * listener hears of it. With tabNames null the column stays empty and mSelectedTabIndex is
 	 * left untouched.
 	 */
 	public void notifyDataSetChanged(int selectIndex){
 		LogUtil.logi("****"+selectIndex);
 		
 		clearViews();
 		if(tabNames == null){
 			return ;
 		}
 		// trim2 must run before the loop because addTabView reads mTabMaxWidth as each tab's
 		// width.
 		trim2(tabNames);

 		final int count = tabNames.size();
 		for (int i = 0; i < count; i++) {
 			String tabName = (String) tabNames.get(i);
 			// A null name becomes an empty tab rather than being skipped, which keeps tab i at
 			// child 2*i.
 			if(tabName==null)
 				tabName = "";	
							
 			CharSequence title = tabName;
 			addTabView(i,title, i==count-1);
            //添加间隔线
            addDividerView();
 		}
 		// Trailing spacer, disabled and unclickable, 20dp wide and 70dp high, added after the last
 		// divider; for example 3 names give 3 tabs, 3 dividers and this spacer, 7 children in all.
 		TextView textView = new TextView(getContext());
 		textView.setEnabled(false);
 		textView.setClickable(false);
 		textView.setWidth(Tool.dip2px(getContext(), 20));
 		textView.setHeight(Tool.dip2px(getContext(), 70));
 		mTabLayout.addView(textView);

 		// mSelectedTabIndex still holds the previous value here, so unSelected fires for that
 		// index even though its view was just replaced.
 		setCurrentItem(selectIndex);
 		requestLayout();
 	}
	public void notifyDataSetChanged2(int selectIndex){
 		LogUtil.logi("****"+selectIndex);
 	
 		clearViews();
 		if(tabNames == null){
 			return ;
 		}
 		trim2(tabNames);

 		final int count = tabNames.size();
 		for (int i = 0; i < count; i++) {
 			String tabName = (String) tabNames.get(i);
 			if(tabName==null)
 				tabName = "";							
 			CharSequence title = tabName;
 			addTabView(i,title, i==count-1);
 			//添加间隔线
            addDividerView();
 		}
 		TextView textView = new TextView(getContext());
 		textView.setEnabled(false);
 		textView.setClickable(false);
 		textView.setWidth(Tool.dip2px(getContext(), 20));
 		textView.setHeight(Tool.dip2px(getContext(), 70));
 		mTabLayout.addView(textView);

 		// selects without notifying the tab click listener
 		setCurrentItem2(selectIndex);
 		requestLayout();
 	}
	/**
	 * Sets mTabMaxWidth by measuring inflated tab views that are never added to the layout. If
	 * Tool.isEffective rejects tabPhotos, it measures one view holding the longest name and
	 * replaces mTabMaxWidth outright. Otherwise it measures every name and keeps the largest
	 * width, starting from whatever mTabMaxWidth already holds, so in that branch the width never
	 * shrinks across rebuilds.
	 */
	private void trim2(List<Object> tabnames){
		//if no photos
		LogUtil.logi(TAG, "trim2  tabPhotos:" + tabPhotos);
		if (!Tool.isEffective(tabPhotos))
		{
			String maxGoodName = "";
			MyThickableTextView tab;
			for(Object o : tabnames)
			{
				// Nulls are skipped, and the strict < keeps the first of equal-length names; "ab",
				// "cd", "efg" picks "efg".
				if(o != null && maxGoodName.length()<((String)o).length() )//longer
				{
					maxGoodName = (String)o;
				}
			}
			LogUtil.logi(TAG, "trim2  name:" + maxGoodName + ", mTabMaxWidth:" + mTabMaxWidth);
			// A view inflated with a null parent has no layout params, so WRAP_CONTENT params are
			// set explicitly before measuring.
			View v = LayoutInflater.from(getContext()).inflate(tabViewResId, null);
			if(isGrayBg){
	        	v.setBackgroundResource(R.color.searchbar_bg_color);
	        }
	 	    ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);				
	 	    v.setLayoutParams(vlp);
	 
	 		tab = (MyThickableTextView) v.findViewById(R.id.tvTabName);
	 		tab.setThickText(maxGoodName);
	 	         			        	
	        //get max width
			mTabMaxWidth = ViewUtil.getViewWidth(v);
		}
		else
		{
			for(Object o : tabnames)
			{
		 		View v = LayoutInflater.from(getContext()).inflate(tabViewResId, null);
				if(isGrayBg){
		        	v.setBackgroundResource(R.color.searchbar_bg_color);
		        }
		 	    ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);				
		 	    v.setLayoutParams(vlp);
		 
		 		MyThickableTextView tab = (MyThickableTextView) v.findViewById(R.id.tvTabName);
		 		int size = 0;
				if(tabPhotos != null)
				{
					size = tabPhotos.size();
				}
				LogUtil.logi(TAG, "trim2 tabName" + o);
				tab.setThickText((String)o);
		        
				//get max width
				int width = ViewUtil.getViewWidth(v);
				LogUtil.logi(TAG, "trim2 width = " + width);
				
				// Example: widths 120, 90 and 150 after an earlier maximum of 130 leave 150, while
				// a single 100 would leave 130.
				if (mTabMaxWidth < width)
				{
					mTabMaxWidth = width;
					LogUtil.logi(TAG, "trim2 mTabMaxWidth:" + mTabMaxWidth);
				}
				
			}
		}

	}	
	/**
	 * The listener first learns that the old index lost selection and then that the new one gained
	 * it, before any view changes. Both calls happen even when position has no tab. The view steps
	 * use child index 2*position to skip dividers, so position 2 highlights child 4.
	 * mSelectedTabIndex is updated last so the unhighlight still finds the old tab.
	 */
	public void setCurrentItem(int position){
 		LogUtil.logi(TAG, "setCurrentItem :: index = " + position);
 		if(mTabClickListener != null && mSelectedTabIndex >=0){
 			mTabClickListener.unSelected(mSelectedTabIndex );
 		}
 		if(mTabClickListener != null){
 			mTabClickListener.selected(position);
 		}
 		int count = mTabLayout.getChildCount();
        // The count guard skips highlight changes for indexes beyond the built children, for
        // example after clearViews or before the first rebuild.
        if(mSelectedTabIndex >=0 && count > mSelectedTabIndex*2) {
            View unSelectChild = mTabLayout.getChildAt(mSelectedTabIndex*2);
            normalChild(unSelectChild);
        }
        if(position >=0 && count > position*2) {
			View selectChild = mTabLayout.getChildAt(position*2);
			selectChild(selectChild);
		}
		mSelectedTabIndex = position;
	}
	public void setCurrentItem2(int position){
 		LogUtil.logi(TAG, "setCurrentItem :: index = " + position);
 		int count = mTabLayout.getChildCount();
        if(mSelectedTabIndex >=0 && count > mSelectedTabIndex*2) {
            View unSelectChild = mTabLayout.getChildAt(mSelectedTabIndex*2);
            normalChild(unSelectChild);
        }
        if(position >=0 && count > position*2) {
			View selectChild = mTabLayout.getChildAt(position*2);
			selectChild(selectChild);
		}
		mSelectedTabIndex = position;
	}
	/**
	 * Restores the unselected look: normal text size, the gray background when isGrayBg is set,
	 * and a cleared selected state. After the size change the current text is passed back through
	 * setThickText. A view without tvTabName only gets the background and state changes.
	 */
	private void normalChild(View child){
    	LogUtil.logi(TAG, "normalChild  child:" + child);
    	MyThickableTextView tab = (MyThickableTextView) child.findViewById(R.id.tvTabName);
    	if(tab!=null) {
    		tab.setTextSize(textSizeNormal);
			tab.setThickText(tab.getText());
		}
		if(isGrayBg){
        	child.setBackgroundResource(R.color.searchbar_bg_color);
        }	
		child.setSelected(false);
	} 
	
    /**
     * In Offline style the text size stays as it is and only the background and selected state
     * change. With isGrayBg the selected tab turns white while the others stay gray.
     */
    private void selectChild(View child){
    	LogUtil.logi(TAG, "selectChild  child:" + child);
    	if(mStyle == Style.Category){
    		MyThickableTextView tab = (MyThickableTextView) child.findViewById(R.id.tvTabName);
    		if(tab != null) {
    			tab.setTextSize(textSizeSelect);
    			tab.setThickText(tab.getText());
    		}
		}
		if(isGrayBg){
        	child.setBackgroundResource(R.color.white);
        }	
		child.setSelected(true);
    }

    /**
     * Places a marker rect 2dp wide and 45dp high in the scroll view's content coordinates, level
     * with imgTarget. top is the scroll offset plus the on-screen distance between the target and
     * the scroll view: scrollY 100, target at screen y 500 and scroll view at 300 give top 300 and
     * bottom 300 + 45dp.
     */
    private void positionTargetRect(ImageView imgTarget){
    	int[] targetScreenlocations = new int[2];
    	imgTarget.getLocationOnScreen(targetScreenlocations);
    	LogUtil.logi("****imageView.getLocationOnScreen" + targetScreenlocations[0] + ", " + targetScreenlocations[1]);

    	int[] scrollScreenLocations = new int[2];
    	mScrollView.getLocationOnScreen(scrollScreenLocations);
    	LogUtil.logi("****getscrolly" + mScrollView.getScrollY() + ", " + CategoryScrollTabPageIndicator.this.getPivotY() + ", "+ CategoryScrollTabPageIndicator.this.getScrollY());
    	LogUtil.logi("****getLocationOnScreen" + scrollScreenLocations[0] + ", " + scrollScreenLocations[1]);
    	int top = 0;
    	// A target flush with the top of an unscrolled view is placed 1dp down instead of at 0.
    	if(targetScreenlocations[1] == scrollScreenLocations[1] && mScrollView.getScrollY() == 0)
    		top = Tool.dip2px(getContext(), 1);
    	else
    		top = mScrollView.getScrollY()  + (targetScreenlocations[1] - scrollScreenLocations[1]);
    	int bottom = top + Tool.dip2px(getContext(), 45);
    	// Converts 0dp, so the rect spans exactly from top to bottom.
    	int padding = Tool.dip2px(getContext(), 0);
    	Rect rect = new Rect(0, top - padding, Tool.dip2px(getContext(), 2), bottom + padding );
    	mScrollView.setTargetRect(rect );
    	mScrollView.update();
    }
    
	public int getSelectedTabIndex(){
		return mSelectedTabIndex;
	}

	/**
	 * position is used as a raw child index here, not doubled as in setCurrentItem. Any pending
	 * scroll is cancelled so only the newest request runs, and because the runnable is posted, the
	 * tab geometry is read when it runs rather than now.
	 */
	private void animateToTab(final int position) {
		LogUtil.logi(TAG, "animateToTab position = " + position);
		final View tabView = mTabLayout.getChildAt(position);
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
		mTabSelector = new Runnable() {
			public void run() {
				// scroll so that the tab is vertically centered
				final int scrollPos = tabView.getTop()-(CategoryScrollTabPageIndicator.this.getHeight()-tabView.getHeight())/2;
				mScrollView.smoothScrollTo(0, scrollPos);
				// Cleared after running so that onAttachedToWindow does not post it again.
				mTabSelector = null;
			}
		};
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
		// The runnable stays referenced after removal, which lets onAttachedToWindow post it again
		// on the next attach.
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
	}
	
	/**
	 * Each tab gets the shared mTabMaxWidth as its width, so trim2 must have run first. The click
	 * handler captures pos and goes through setCurrentItem, so a click notifies the listener.
	 */
	private void addTabView(final int pos, CharSequence text, boolean isLast) {
		LogUtil.logi(TAG, "addTabView text = " + text);
		View v = LayoutInflater.from(getContext()).inflate(tabViewResId, null);
        if(isGrayBg){
        	v.setBackgroundResource(R.color.searchbar_bg_color);
        }	
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentItem(pos);
			}
		});
		MyThickableTextView tab = (MyThickableTextView) v.findViewById(R.id.tvTabName);
		// Always starts at 14 whatever textSizeNormal is; only tabs later passed to selectChild or
		// normalChild get the configured sizes.
		tab.setTextSize(14);  //set normal
		// A color state list, so the text color can vary with the selected state that selectChild
		// and normalChild set on the tab view.
		tab.setTextColor(ContextCompat.getColorStateList(getContext(),tabColorResId));
		tab.setThickText(text);
		LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(mTabMaxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		mTabLayout.addView(v, vlp);
	}

    /**
     * White divider, 1px high and full width; these fill the odd child indexes, one after each
     * tab.
     */
    private void addDividerView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.common_divide_line_horizontal, null);
        v.setBackgroundColor(getResources().getColor(R.color.white));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        mTabLayout.addView(v, lp);
    }

	public void clearViews(){
		if(mTabLayout != null)
			mTabLayout.removeAllViews();
	}

    /**
     * Shows the left arrow once the scroll view is scrolled horizontally past the first child's
     * left padding. Shows the right arrow while the visible right edge falls short of the last
     * child's right edge minus its padding; scrollX 0, width 300 and last right 500 show only the
     * right arrow. With no children both arrows hide.
     */
    private void updateArrow() {
        int count = mTabLayout.getChildCount();
        if (count == 0) {
            imgArrowLeft.setVisibility(View.INVISIBLE);
            imgArrowRight.setVisibility(View.INVISIBLE);
            return;
        }
        View firstView = mTabLayout.getChildAt(0);
        if (mScrollView.getScrollX() > firstView.getPaddingLeft()) {
            imgArrowLeft.setVisibility(View.VISIBLE);
        } else
            imgArrowLeft.setVisibility(View.INVISIBLE);


        View lastView = mTabLayout.getChildAt(count - 1);
        if (mScrollView.getScrollX() + mScrollView.getWidth() < lastView.getRight() - lastView.getPaddingRight()) {
            imgArrowRight.setVisibility(View.VISIBLE);
        } else {
            imgArrowRight.setVisibility(View.INVISIBLE);
        }
    }
	
    /**
     * Counts every child, not only tabs: after a rebuild with n names this returns 2n+1.
     */
    public int getTabSize(){
    	if(mTabLayout != null)
    		return mTabLayout.getChildCount();
    	return 0;
    }
    /**
     * Ignores the position that is already selected. Otherwise performClick on tab child pos*2
     * runs its click listener, which is setCurrentItem(pos) with the listener callbacks. For an
     * index outside the children, getChildAt returns null and nothing happens.
     */
    public void clickTab(int pos){
    	if(mSelectedTabIndex==pos)
    		return;
    	if(mTabLayout != null) {
    		View child = mTabLayout.getChildAt(pos*2);
    		if(child != null)
    			child.performClick();
    	}
    }
    /**
     * A null list is ignored and the previous names stay. The names are copied through toArray, so
     * later changes to the caller's list do not show here; the views change only on the next
     * notifyDataSetChanged.
     */
    public void setTabNames(List<String> tabNames){
    	if(tabNames==null)
    		return;
    	if(this.tabNames == null)
    		this.tabNames = new ArrayList<Object>();
    	else
    		this.tabNames.clear();
    	
    	Object[] objects =  tabNames.toArray();
    	this.tabNames.addAll(Arrays.asList(objects));
    }
    /**
     * In this class the photos only decide, in trim2, between measuring the longest name and
     * measuring every name; no image is shown here.
     */
    public void setTabPhotos(List<String> tabPhotos){
    	if(tabPhotos==null)
    		return;
    	
    	if(this.tabPhotos == null)
    		this.tabPhotos = new ArrayList<Object>();
    	else
    		this.tabPhotos.clear();
    	
    	Object[] objects =  tabPhotos.toArray();
    	this.tabPhotos.addAll(Arrays.asList(objects));
    }
    
    public void setOnTabClickListener(OnTabClickListener onTabClickListener){
    	this.mTabClickListener = onTabClickListener;
    }
	
	/**
	 * Affects only later selectChild calls; the Style check in the constructor has already run
	 * with the default.
	 */
	public void setStyle(Style style){
		this.mStyle = style;
	}
	
	/**
	 * Notified when a tab becomes selected or loses its selection.
	 */
	public interface OnTabClickListener{
		
		public void selected(int id);
		
		public void unSelected(int id);
		
	}
	
}
