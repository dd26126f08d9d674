/*
 * Shows the bound ViewPager's position as two numbers: the current page counted from 1, and the
 * page count. The numbers sit in text views inflated into this layout. setViewPager makes the
 * indicator the pager's page-change listener, and each callback is passed on to the listener from
 * setOnPageChangeListener after the indicator has updated itself. updateView re-reads both numbers
 * from the pager on every page selection, on notifyDataSetChanged, and once on the first scroll
 * callback.
 */
package com.welrirex.teltavia.common.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.LogUtil;
import com.viewpagerindicator.PageIndicator;

/**
 * 分页显示数字VIEW
 */
public class NumberPageIndicator extends LinearLayout implements PageIndicator {


	private String TAG = "NumberPageIndicator";
	
    private float mPageOffset;
    /**
     * -1 marks that the numbers have not been shown yet; the first onPageScrolled replaces it
     * through updateView.
     */
    private int mCurrentPage = -1;
    private ViewPager mViewPager;
    private TextView tvCurPage, tvTotalPage;
    private ViewPager.OnPageChangeListener mListener;

    public NumberPageIndicator(Context context) {
        this(context, null);
    }

    public NumberPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     *  防止多次加载
     */
    private boolean alreadyInflated = false;
    @Override
    public void onFinishInflate(){
    	// The guard keeps a second onFinishInflate from adding the layout again. The text views
    	// exist only after this runs, so updateView needs the view to have been inflated from XML
    	// first.
    	if(!alreadyInflated){
    		alreadyInflated = true;
    		inflate(getContext(), R.layout.number_page_indicator, this);
    		tvCurPage = (TextView) findViewById(R.id.tvCurPage);
    		tvTotalPage = (TextView) findViewById(R.id.tvTotalPage);
    	}
    	
    	super.onFinishInflate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }
    
    @Override
    public void notifyDataSetChanged() {
    	LogUtil.loge(TAG, "notifyDataSetChanged :: ");
        updateView();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing. A pager without an adapter is rejected before the
        // old pager's listener is cleared, so a failed call leaves the old binding in place.
        if (mViewPager == view) {
            return;
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (mViewPager != null) {
        	// 把原来的ListenerSet成null比较稳妥
            mViewPager.setOnPageChangeListener(null);
        }
        mViewPager = view;
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
    	LogUtil.loge(TAG, "setViewPager :: initialPosition = " + initialPosition);
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
    	LogUtil.loge(TAG, "setCurrentItem :: item = " + item);
        // Only checks that a pager is bound, and throws IllegalStateException when none is.
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    	// 这里，只是接到第一页的时候更新一次VIEW，可以看作是一次INIT
    	if(mCurrentPage == -1){
	        mCurrentPage = position;
	        updateView();
    	}
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    	LogUtil.loge(TAG, "onPageScrollStateChanged :: state = " + state);
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
    	LogUtil.loge(TAG, "onPageSelected :: position = " + position);
        updateView();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    private void updateView() {
    	LogUtil.loge(TAG, "updateView :: ");
        int adapterCount = 0;
        int currentPagePos = 0;	// 当前页
        // With no pager or no adapter both values stay 0, so the views show 1 and 0. On current
        // item 2 of a five-page adapter they show 3 and 5.
        if (mViewPager != null && mViewPager.getAdapter()!=null) {
            adapterCount = mViewPager.getAdapter().getCount();
            currentPagePos = mViewPager.getCurrentItem();
        }
        mCurrentPage = currentPagePos;
        tvCurPage.setText((currentPagePos + 1) +"");
        tvTotalPage.setText(adapterCount+"");
    }

}
