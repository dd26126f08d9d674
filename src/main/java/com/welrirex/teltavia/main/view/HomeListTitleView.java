/*
 * Shows a title row for one Banner: the title, the subtitle, and an arrow whose row forwards the
 * banner to a listener when tapped. The item-data bind passes data.getBanner() to bind(Banner).
 * bind(String) shows only a title, hides the arrow and makes the padding view visible. The bind
 * methods and setTvTitle do nothing while tvTitle is still null, which is the state before
 * inflation.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.Banner;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 首页列表标题View 显示标题
 */
@EViewGroup(R.layout.home_list_title_item_view)
public class HomeListTitleView extends RelativeLayout implements
		ItemView<HomeListCommonItemView.ItemDataAdapter> {

	@ViewById
	MyThickableTextView tvTitle,tvSubTitle;
	
	@ViewById
	ImageView ivArrow;

	@ViewById
	View rlTitle;
	
	@ViewById
	View padding;

	public HomeListTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeListTitleView(Context context) {
		super(context);
	}

	public void bind(HomeListCommonItemView.ItemDataAdapter data) {

		bind(data, -1);

	}

	@Override
	public void bind(HomeListCommonItemView.ItemDataAdapter data, int position) {

		bind(data.getBanner());

	}

	/**
	 * The banner must not be null, because getTitle is called on it directly.
	 */
	public void bind(final Banner banner) {
		if(tvTitle == null)
			return;
		tvTitle.setThickText(banner.getTitle());
		tvSubTitle.setThickText(banner.getSubtitle());

		// 类型999不可点击，隐藏箭头
		if (banner.getType() == 999) {
			ivArrow.setVisibility(View.GONE);
			// Clearing the click listener drops any handler left by an earlier bind of a clickable
			// banner, which matters when this view is recycled.
			rlTitle.setOnClickListener(null);
		}else{
			ivArrow.setVisibility(View.VISIBLE);
			// The outer listener is read at tap time, so a later setOnBannerClickListener still
			// applies. The banner forwarded is the one captured by this bind.
			rlTitle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnImageClickListener != null) {
						mOnImageClickListener.onClick(banner);
					}

				}
			});
		}
	}
	
	/**
	 * Leaves the subtitle and the row's click listener untouched, so values from an earlier
	 * bind(Banner) remain.
	 */
	public void bind( String title){
		if(tvTitle == null)
			return;
		tvTitle.setThickText(title);
		ivArrow.setVisibility(View.GONE);
		//给定界面需要一边距
		padding.setVisibility(View.VISIBLE);
	}

	private OnBannerClickListener mOnImageClickListener;

	public void setOnBannerClickListener(
			OnBannerClickListener onImageClickListener) {

		mOnImageClickListener = onImageClickListener;

	}

	public interface OnBannerClickListener {
		void onClick(Banner banner);
	}
	
	/**
	 * Uses plain setText, unlike the bind methods, which use setThickText.
	 */
	public void setTvTitle(String title) {
		if(tvTitle != null)
			tvTitle.setText(title);
	}

	public void hideArrow() {
		if(ivArrow != null)
			ivArrow.setVisibility(View.GONE);

	}

}
