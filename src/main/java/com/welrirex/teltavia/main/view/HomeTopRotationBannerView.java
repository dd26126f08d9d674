/*
 * Top banner carousel on the home list, built on TopRotationView. It takes the banners from a list
 * item's BannerSet, supplies each banner's image URL for display, and forwards banner taps to an
 * optional listener. Image height is fixed to a 160:375 ratio of the width.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;

/**
 * 首页上方轮播View
 */
@EViewGroup(R.layout.home_top_rotation_banner_view)
public class HomeTopRotationBannerView extends TopRotationView<HomeListCommonItemView.ItemDataAdapter, Banner> {

	public HomeTopRotationBannerView(Context context)
	{
		super(context);
		init();
	}

	private void init(){
		// Runs after super(...), so imgWidth already holds the width set by the superclass; e.g.
		// imgWidth 750 gives 750*160/375 = 320, and integer division truncates any remainder.
		imgHeight = imgWidth * 160 / 375;
		displayImageOptionsConfig = DisplayImageOptionsConfig.colorBgHome;
	}

	public HomeTopRotationBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private List<Banner> bannerList;
	private BannerSet mBannerSet;
	// 轮播view图片点击事件
	public interface OnBannerClickListener
	{
		void onClick(Banner banner);
	}
	private OnBannerClickListener mOnImageClickListener;

	@Override
	public void bind(HomeListCommonItemView.ItemDataAdapter viewHolder,int position) {
		// The position argument is ignored; binding depends only on the item adapter.
		super.bind(viewHolder);
	}

	@Override
	public String getPhoto(Banner banner) {
		return banner.getImage();
	}

	@Override
	public List<Banner> getList(HomeListCommonItemView.ItemDataAdapter viewHolder) {
		mBannerSet = viewHolder.getBannerSet();
		// When the adapter has no BannerSet, bannerList keeps whatever it held before (null on
		// first use) and that value is returned.
		if (mBannerSet != null)
			bannerList = mBannerSet.getContent();
		return bannerList;
	}

	@Override
	public void onItemClick(Banner banner) {
		// Taps are dropped when no listener has been set.
		if (mOnImageClickListener != null)
			mOnImageClickListener.onClick(banner);
	}
	public void setOnBannerClickListener(OnBannerClickListener onImageClickListener) {
		mOnImageClickListener = onImageClickListener;
	}
	
}
