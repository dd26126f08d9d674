/*
 * Shows a horizontally swiping, auto-scrolling banner of images whose items come from subclass
 * hooks: getList extracts the items from a bound model, getPhoto gives each item's image address
 * and onItemClick handles taps. After the views are injected, afterViews sizes the pager and pads
 * the root. bind then fills the shared adapter, attaches it to the pager and dot indicator,
 * reselects the remembered page and starts auto scrolling. A refresh layout passed in through
 * setSwipeRefreshLayout is disabled while a page is dragged so the two gestures don't compete.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.view.LoopImageViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_top_rotation_banner_view)
public abstract class TopRotationView<M, I> extends RelativeLayout implements ItemView<M> {
	
	/**
	 * Image options used when each page's image loads; subclasses may swap them before pages are
	 * built.
	 */
	protected DisplayImageOptionsConfig displayImageOptionsConfig = DisplayImageOptionsConfig.homeTopBanner;
	/**
	 * Corner radius handed to the image loader; any value above zero selects rounded rendering,
	 * zero or less a plain image.
	 */
	protected int radius;
	/**
	 * imgWidth is set to the screen width in init; imgHeight stays zero unless a subclass sets it
	 * before afterViews applies both to the pager's layout params.
	 */
	protected int imgWidth, imgHeight;
	@ViewById protected LoopImageViewPager viewPager;
	@ViewById protected CirclePageIndicator circlePageIndicator;
	protected BannerPageAdapter bannerPageAdapter;
	protected MySuperSwipeRefreshLayout2 swipeRefreshLayout;
	/**
	 * Last selected page, written only by the indicator listener so that a later bind can reselect
	 * it.
	 */
	protected int pageIndex;
	@ViewById protected ViewGroup llRoot;
	/**
	 * Padding given to llRoot in afterViews, left/right and top/bottom respectively.
	 */
	protected int paddingLR, paddingTB;
	
	public TopRotationView(Context context) {
		super(context);
		init();
	}

	public TopRotationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void bind(M data) {
		// addAll clears earlier items first, so rebinding replaces rather than appends; a null
		// list leaves the banner empty.
		bannerPageAdapter.addAll(getList(data));

		viewPager.setAdapter(bannerPageAdapter);
		circlePageIndicator.setViewPager(viewPager);
		
		LogUtil.logd("HomeTopRotationBannerView", "bind :: pageIndex:" + pageIndex);
		
		// pageIndex survives rebinding, so after swiping to page 2 a rebind opens page 2 again.
		circlePageIndicator.setCurrentItem(pageIndex);
		
		// With zero or one item there is nothing to swipe to, so swiping is turned off and the
		// dots are hidden while still keeping their space (INVISIBLE, not GONE).
		if(bannerPageAdapter.getCount() <= 1){
			viewPager.setEnableSwipe(false);
			circlePageIndicator.setVisibility(View.INVISIBLE);
		}else{
			viewPager.setEnableSwipe(true);
			circlePageIndicator.setVisibility(View.VISIBLE);
		}
		
		circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pageIndex) {
				TopRotationView.this.pageIndex = pageIndex;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int i) {
				//解决ViewPager 与 SwipeRefreshLayout 滑动冲突
				if(swipeRefreshLayout != null){
					// Dragging disables the refresh parent and only IDLE re-enables it, so the
					// settling phase in between also keeps it off.
					if(ViewPager.SCROLL_STATE_DRAGGING == i){
						swipeRefreshLayout.setEnabled(false);
					}else if(i == ViewPager.SCROLL_STATE_IDLE){
						swipeRefreshLayout.setEnabled(true);
					}
				}
			}
		});
		
		
		viewPager.startAutoScroll();
	}

	/**
	 * Runs from both constructors, before view injection, so the adapter and imgWidth exist by the
	 * time afterViews and bind use them.
	 */
	private void init() {
		bannerPageAdapter = new BannerPageAdapter(getContext());
		imgWidth = HardWare.getScreenWidth(getContext());
	}
	
	@AfterViews
	protected void afterViews(){
		viewPager.getLayoutParams().width = imgWidth;
		viewPager.getLayoutParams().height = imgHeight;
		llRoot.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
	}

	/**
	 * Builds one page: a white-backed, center-cropped image whose click passes its item to
	 * onItemClick.
	 */
	protected View instantiateView(int position, final I banner) {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onItemClick(banner);
			}
		});

		//显示图片
		// 判断是否是圆角图片
		if (radius > 0)
			ImageLoaderAdapter.displayRoundImage(getContext(), getPhoto(banner), imageView, displayImageOptionsConfig, MyRoundedCornersTransformation.CornerType.ALL, radius);
		else
			ImageLoaderAdapter.displayImage(getContext(), getPhoto(banner), imageView, displayImageOptionsConfig);
		
		return imageView;
	}
	
	protected class BannerPageAdapter extends PagerAdapter {
		private List<I> bannerList = new ArrayList<I>();
		private Context mContext;

		public BannerPageAdapter(Context context) {
			mContext = context;
		}

		public void addAll(List<I> bList) {
			bannerList.clear();
			if (bList != null) {
				bannerList.addAll(bList);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return bannerList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			I banner = bannerList.get(position);
			View imageView = instantiateView(position, banner);

			((ViewPager) container).addView(imageView, 0);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	/**
	 * 给子类实现
	 * @param banner
	 */
	public abstract void onItemClick(I banner);
	
	public abstract List<I> getList(M data);
	public abstract String getPhoto(I item);

	public void setSwipeRefreshLayout(MySuperSwipeRefreshLayout2 swipeRefreshLayout) {
		this.swipeRefreshLayout = swipeRefreshLayout;
	}
}
