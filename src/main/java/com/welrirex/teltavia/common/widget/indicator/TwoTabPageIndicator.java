/*
 * Two-tab header for a ViewPager: the left text view stands for page 0, the right for page 1, and
 * the one matching the pager's current item is marked selected. Tapping a tab moves the pager.
 * Page changes come back through the page-change callbacks, which refresh the selection and then
 * pass on to the listener from setOnPageChangeListener. notifyDataSetChanged copies the adapter's
 * first two page titles into the tabs.
 */
package com.welrirex.teltavia.common.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.LogUtil;
import com.viewpagerindicator.PageIndicator;

/**
 * 左右两个标签的分页指示器
 * 
 */
public class TwoTabPageIndicator extends LinearLayout implements PageIndicator {

	private String TAG = "TwoTabPageIndicator";

	private float mPageOffset;
	private int mCurrentPage = -1;
	private ViewPager mViewPager;
	private TextView tvLeft, tvRight;
	private ViewPager.OnPageChangeListener mListener;

	public TwoTabPageIndicator(Context context) {
		this(context, null);
	}

	public TwoTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 防止多次加载
	 */
	private boolean alreadyInflated = false;

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated) {
			alreadyInflated = true;
			// The guard keeps a repeated onFinishInflate from adding the layout twice. The text
			// views and their click handlers exist only after this runs.
			inflate(getContext(), R.layout.two_tab_page_indicator, this);
			tvLeft = (TextView) findViewById(R.id.tvLeft);
			tvRight = (TextView) findViewById(R.id.tvRight);

			tvLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Before a pager is bound, taps do nothing.
					if (mViewPager != null) {
						mViewPager.setCurrentItem(0);
					}
				}
			});
			tvRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mViewPager != null) {
						mViewPager.setCurrentItem(1);
					}
				}
			});
		}

		super.onFinishInflate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		LogUtil.loge(TAG, "notifyDataSetChanged :: ");
		// Needs a bound pager with an adapter, since both are used without a null check. Titles
		// past index 1 are read but not shown, and a null title becomes an empty string.
		PagerAdapter adapter = mViewPager.getAdapter();
		int tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence text = adapter.getPageTitle(i);
			if (text == null) {
				text = "";
			}

			if (i == 0) {
				setLeftText(text);
			} else if (1 == i) {
				setRightText(text);
			}
		}
		updateView();
	}

	@Override
	public void setViewPager(ViewPager view) {
		// A null or already-bound pager returns early. Here the old pager's listener is cleared
		// before the adapter check runs.
		if (mViewPager == view || view == null) {
			return;
		}
		if (mViewPager != null) {
			// 把原来的ListenerSet成null比较稳妥
			mViewPager.setOnPageChangeListener(null);
		}
		final PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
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
		// Only checks that a pager is bound, and throws IllegalStateException if not.
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 这里，只是接到第一页的时候更新一次VIEW，可以看作是一次INIT
		if (mCurrentPage == -1) {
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
		// Without a pager, the default of 1 selects the right tab. Positions other than 0 and 1
		// change nothing, so the earlier selection stays.
		int currentPagePos = 1; // 当前页
		if (mViewPager != null && mViewPager.getAdapter() != null) {
			adapterCount = mViewPager.getAdapter().getCount();
			currentPagePos = mViewPager.getCurrentItem();
		}
		mCurrentPage = currentPagePos;
		if (mCurrentPage == 0) {
			tvLeft.setSelected(true);
			tvRight.setSelected(false);
		} else if (mCurrentPage == 1) {
			tvLeft.setSelected(false);
			tvRight.setSelected(true);
		}

	}

	/**
	 * 更新标题
	 * 
	 * @param title
	 * @param index
	 */
	public void updateTitle(String title, int index) {
		// Index 0 sets the left title and 1 the right one. Other indexes, and text views not yet
		// inflated, are ignored.
		try {
			if (index == 0) {
				if (tvLeft != null) {
					tvLeft.setText(title);
				}
			} else if (index == 1) {
				if (tvRight != null) {
					tvRight.setText(title);
				}
			}
		} catch (ClassCastException e) {
			Log.e(TAG, "updateTitle e::" + e.getMessage());
		}

	}

	private void setLeftText(CharSequence text) {
		tvLeft.setText(text);
	}

	private void setRightText(CharSequence text) {
		tvRight.setText(text);
	}
}
