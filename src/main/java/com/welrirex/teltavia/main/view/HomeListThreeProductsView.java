/*
 * Shows up to three product tiles in a row, filled from one BannerSet, with a background color
 * taken from that set. bind reads the set's color and its content list, binds the first three
 * banners to product1, product2 and product3 in order, and hides each tile that has no banner.
 * Each tile's banner tap and add tap are passed on to the listeners set on this view. Those
 * listeners are read when the tap happens, so they can be set before or after bind. The tile and
 * root fields are assigned only after the layout is inflated.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_list_three_products_view)
public class HomeListThreeProductsView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter>{
	/**
	 * These fields are null until inflation. setPlus checks them for null, but bind does not, so
	 * bind needs an inflated view.
	 */
	@ViewById
	HomeListThreeProductItemView product1, product2, product3;
	
	/**
	 * Holds the last value given to setPlus. Only tiles that exist when setPlus runs receive it.
	 */
	private boolean isPlus = false;
	
	public void setPlus(boolean isPlus){
		this.isPlus = isPlus;
		if(product1 != null)
			product1.setPlus(this.isPlus);
		if(product2 != null)
			product2.setPlus(this.isPlus);
		if(product3 != null)
			product3.setPlus(this.isPlus);
	}
	
	@ViewById
	ViewGroup item_root;
	
	public HomeListThreeProductsView(Context context) {
		super(context);
	}

	public HomeListThreeProductsView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public HomeListThreeProductsView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}
	
	/**
	 * Position -1 marks a call made without a list position. The two-argument bind never reads
	 * position.
	 */
	public void bind(HomeListCommonItemView.ItemDataAdapter data) {
       bind(data,-1);
	}
	@Override
	public void bind(HomeListCommonItemView.ItemDataAdapter data, int position) {
		// A null set leaves the whole view as it was, including the background and the tiles from
		// any earlier bind.
		BannerSet bannerSet = data.getBannerSet();
		if(bannerSet != null){
			String bgColorStr = bannerSet.getBgColor();
			// Color.parseColor rejects strings it cannot read by throwing, and the catch below
			// turns that into the white fallback so bind does not fail. A value that fails
			// Tool.isEffective takes the else branch to the same white.
			if( Tool.isEffective(bgColorStr)){
				try {
					int bgColor = Color.parseColor(bgColorStr);
					item_root.setBackgroundColor(bgColor);
				} catch (Exception e) {
					/**
					 * 颜色解析失败，使用默认背景色
					 */
					int bgColor = ContextCompat.getColor(getContext(), R.color.background_white);
					item_root.setBackgroundColor(bgColor);
				}
			}
			else{
				int bgColor = ContextCompat.getColor(getContext(), R.color.background_white);
				item_root.setBackgroundColor(bgColor);
			}
			
			List<Banner> bannerList = bannerSet.getContent();
			
			// A null list hides all three tiles. An empty list reaches the same result through the
			// three size checks below.
			if(bannerList != null) {
				
				int size = bannerList.size();
	
				// With two banners, size is 2: product1 gets index 0, product2 gets index 1, and
				// product3 is made INVISIBLE.
				if(size > 0){
					
					final Banner banner = bannerList.get(0);
					// The callback's own banner parameter shadows the local banner, so the banner
					// forwarded is the one the tile reports. A null outer listener turns the tap
					// into a no-op. Each bind replaces the listener set on the tile by the
					// previous bind.
					product1.setOnBannerClickListener(new HomeListThreeProductItemView.OnBannerClickListener() {
						
						@Override
						public void onClick(Banner banner) {
							if (mOnImageClickListener != null) {
								mOnImageClickListener.onClick(banner);
							}				
						}
					});
					product1.setOnAddClickListener(new HomeListThreeProductItemView.OnAddClickListener() {
						
						@Override
						public void onAddClick(Banner banner, View startView) {
							if (mOnAddClickListener != null) {
								mOnAddClickListener.onAddClick(banner, startView);
							}
							
						}
					});
					// The showCart and highlightVip flags come from the set, so all three tiles
					// share them.
					product1.bind(banner,bannerSet.isShowCart(),bannerSet.isHighlightVip());
					product1.setVisibility(View.VISIBLE);
				}
				else{
					// INVISIBLE keeps the empty tile's space, so the remaining tiles stay in their
					// slots.
					product1.setVisibility(View.INVISIBLE);
				}
				
				if(size > 1){
					
					final Banner banner = bannerList.get(1);
					product2.setOnBannerClickListener(new HomeListThreeProductItemView.OnBannerClickListener() {
						
						@Override
						public void onClick(Banner banner) {
							
							if (mOnImageClickListener != null) {
								mOnImageClickListener.onClick(banner);
							}
							
						}
					});
					
					product2.setOnAddClickListener(new HomeListThreeProductItemView.OnAddClickListener() {
						@Override
						public void onAddClick(Banner banner, View startView) {
							if (mOnAddClickListener != null) {
								mOnAddClickListener.onAddClick(banner, startView);
							}
							
						}
					});
					
					product2.bind(banner,bannerSet.isShowCart(),bannerSet.isHighlightVip());
					product2.setVisibility(View.VISIBLE);
				}
				else{
					product2.setVisibility(View.INVISIBLE);
				}
				
				if(size > 2){
					
					final Banner banner = bannerList.get(2);
					product3.setOnBannerClickListener(new HomeListThreeProductItemView.OnBannerClickListener() {
						
						@Override
						public void onClick(Banner banner) {
							
							if (mOnImageClickListener != null) {
								mOnImageClickListener.onClick(banner);
							}
							
						}
					});
					
					product3.setOnAddClickListener(new HomeListThreeProductItemView.OnAddClickListener() {
						@Override
						public void onAddClick(Banner banner, View startView) {
							if (mOnAddClickListener != null) {
								mOnAddClickListener.onAddClick(banner, startView);
							}
							
						}
					});
					
					product3.bind(banner,bannerSet.isShowCart(),bannerSet.isHighlightVip());
					product3.setVisibility(View.VISIBLE);
				}
				else{
					product3.setVisibility(View.INVISIBLE);
				}
				
			}
			
			else {
				
				product1.setVisibility(View.INVISIBLE);
				product2.setVisibility(View.INVISIBLE);
				product3.setVisibility(View.INVISIBLE);
				
			}
			
			
		}
		
	}
	
	/**
	 * Receives banner taps from any of the three tiles. Null means taps are ignored.
	 */
	private OnBannerClickListener mOnImageClickListener;
	
	public void setOnBannerClickListener(OnBannerClickListener onImageClickListener){
		
		mOnImageClickListener = onImageClickListener;
		
	}

	public interface OnBannerClickListener {
	  	 void onClick(Banner banner);
	}
	
	/**
	 * Receives add taps from any tile, together with the start view the tile supplies. Null means
	 * add taps are ignored.
	 */
	private OnAddClickListener mOnAddClickListener;
	
	public void setOnAddClickListener(OnAddClickListener onAddClickListener){
		
		mOnAddClickListener = onAddClickListener;
		
	}

	public interface OnAddClickListener {
		void onAddClick(Banner banner, View mStartView);
	}
	

}
