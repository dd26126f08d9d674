/*
 * Adapts the TopRotationView banner carousel to a FindHomeInfo.ItemDataAdapter. It sets image
 * height, corner radius and side padding, takes the banners from the item's BannerSet and hands
 * each banner's photo to the carousel. Clicks are forwarded to an optional OnBannerClickListener.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.find.model.FindHomeInfo;
import com.welrirex.teltavia.main.view.TopRotationView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.home_top_rotation_banner_view)
public class FindHomeTopRotationView extends TopRotationView<FindHomeInfo.ItemDataAdapter, Banner>{
	
	private FindHomeInfo.ItemDataAdapter mItemDataAdapter;

	public FindHomeTopRotationView(Context context) {
		super(context);
		init();
	}
	
	public FindHomeTopRotationView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	private void init(){
		// Keeps a 375:160 ratio with integer division, e.g. an imgWidth of 750 gives 320. imgWidth
		// is read as the superclass constructor left it, since this runs right after super.
		imgHeight = imgWidth * 160 / 375;
		radius = Tool.dip2px(getContext(), 12);
		paddingLR = Tool.dip2px(getContext(), 7.5f);
	}

	@Override
	public void bind(FindHomeInfo.ItemDataAdapter data, int pos) {
		// The position is dropped and the one-argument bind of the superclass is used.
		super.bind(data);
	}

	@Override
	public String getPhoto(Banner data) {
		return data.getPhoto();
	}

	@Override
	public List<Banner> getList(FindHomeInfo.ItemDataAdapter data) {
		BannerSet bannerSet = data.getBannerSet();
		if(bannerSet!=null){
			return bannerSet.getContent();
		}
		// Returned when the item carries no BannerSet.
		return null;
	}

	@Override
	public void onItemClick(Banner data) {
		// Taps are ignored until a listener has been set.
		if(mOnImageClickListener!=null){
			mOnImageClickListener.onClick(data);
		}
	}
	
	private OnBannerClickListener mOnImageClickListener;
	
	public void setOnBannerClickListener(OnBannerClickListener mOnImageClickListener) {
		this.mOnImageClickListener = mOnImageClickListener;
	}
	
	public interface OnBannerClickListener {
		void onClick(Banner data);
	}
	
}
