/*
 * Shows up to two banners from a BannerSet in itemView1 and itemView2 and reports taps on them to
 * an optional OnBannerClickListener. Banners after the second are not shown. A slot with no banner
 * is made INVISIBLE, so it keeps its space in the layout.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.find_home_two_themes_view)
public class FindHomeTwoThemesView extends LinearLayout implements
		ItemView<BannerSet> {
	@ViewById
	FindHomeTwoThemesItemView itemView1;
	@ViewById
	FindHomeTwoThemesItemView itemView2;
	private OnBannerClickListener mOnBannerClickListener;

	public FindHomeTwoThemesView(Context context) {
		super(context);
	}

	public FindHomeTwoThemesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bind(BannerSet data) {
		bind(data, -1);
	}

	@Override
	public void bind(BannerSet bannerSet, int pos) {
		List<Banner> list = bannerSet.getContent();
		Banner banner1;
		int size =0;
		// size is assigned inside the test and reused for the second slot. For example, a list of
		// one banner fills itemView1 and hides itemView2, and an empty list hides both.
		if((size = list.size())>0){
			banner1 = list.get(0);
			itemView1.bind(banner1);
			itemView1.setVisibility(View.VISIBLE);
			final Banner finalBanner1 = banner1;
			// Set after itemView1.bind, so it replaces the listener that bind installed, and taps
			// go to mOnBannerClickListener rather than the item's own listener.
			itemView1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnBannerClickListener != null)
						mOnBannerClickListener.onBannerClick(finalBanner1);
				}
			});
		}else{
			// INVISIBLE rather than GONE, so the empty slot still takes up its space in the
			// layout.
			itemView1.setVisibility(View.INVISIBLE);
		}
		
		Banner banner2;
		// Uses the size saved above, so an empty list skips this slot without another size call.
		if(size>1){
			banner2 = list.get(1);
			itemView2.bind(banner2);
			itemView2.setVisibility(View.VISIBLE);
			final Banner finalBanner2 = banner2;
			// Replaces the listener set by itemView2.bind, in the same way as for the first slot.
			itemView2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnBannerClickListener != null)
						mOnBannerClickListener.onBannerClick(finalBanner2);
				}
			});
		}else{
			itemView2.setVisibility(View.INVISIBLE);
		}
	}

	private void bindItem(final Banner banner, String photo,
			final ImageView imageView) {
		ImageLoaderAdapter.displayRoundImage(getContext(), photo, imageView,
				DisplayImageOptionsConfig.product_list_source_item);
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnBannerClickListener != null)
					mOnBannerClickListener.onBannerClick(banner);
			}
		});
	}

	public void setOnBannerClickListener(
			OnBannerClickListener mOnBannerClickListener) {
		this.mOnBannerClickListener = mOnBannerClickListener;
	}

	public interface OnBannerClickListener {
		void onBannerClick(Banner data);
	}
}
