/*
 * Shows one Banner's image and reports taps on it to an optional OnItemClickLinstener. imageView
 * is taken from the layout named in EViewGroup.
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
import com.welrirex.teltavia.util.LogUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.find_home_two_themes_item_view)
public class FindHomeTwoThemesItemView extends LinearLayout implements
		ItemView<Banner> {
	private OnItemClickLinstener mOnItemClickLinstener;

	public void setOnItemClickLinstener(
			OnItemClickLinstener mOnItemClickLinstener) {
		this.mOnItemClickLinstener = mOnItemClickLinstener;
	}

	public FindHomeTwoThemesItemView(Context context) {
		super(context);
	}

	public FindHomeTwoThemesItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@ViewById
	ImageView imageView;

	public void bind(Banner data) {
		// The two-argument bind ignores the position, so this passes -1.
		bind(data, -1);
	}

	@Override
	public void bind(final Banner banner, int pos) {
		// Reads getPhoto_new, not getPhoto, and loads it through ImageLoaderAdapter with
		// DisplayImageOptionsConfig.none.
		String photo_new = banner.getPhoto_new();
		LogUtil.logi("Robin", "[FindHomeTwoThemesItemView] bind  photo:"
				+ photo_new);
		ImageLoaderAdapter.displayImage(getContext(), photo_new, imageView,
				DisplayImageOptionsConfig.none);
		// A new listener is installed on every bind. Inside FindHomeTwoThemesView the parent sets
		// its own listener after calling bind, which replaces this one.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnItemClickLinstener != null) {
					mOnItemClickLinstener.onItemClick(banner);
				}
			}
		});
	}

	public interface OnItemClickLinstener {
		void onItemClick(Banner banner);
	}

}
