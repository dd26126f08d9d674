/*
 * Shows one Banner's title as a hot-tag item and reports taps on it to an optional
 * OnItemClickLinstener; tvTitle is taken from the layout named in EViewGroup.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.util.LogUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.find_home_hot_tag_item_view)
public class FindHomeHotTagItemView extends LinearLayout implements
        ItemView<Banner> {
	private OnItemClickLinstener mOnItemClickLinstener;
	
	public void setOnItemClickLinstener(OnItemClickLinstener mOnItemClickLinstener) {
		this.mOnItemClickLinstener = mOnItemClickLinstener;
	}

	public FindHomeHotTagItemView(Context context) {
		super(context);
	}

	public FindHomeHotTagItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@ViewById
	TextView tvTitle;

	public void bind(Banner data) {
		// The two-argument bind ignores the position, so this passes -1.
		bind(data, -1);
	}

	@Override
	public void bind(final Banner banner, int pos) {
		LogUtil.logi("Robin", "bind  banner:"+banner);
		tvTitle.setText(banner.getTitle());
		// A new listener is installed on every bind, so a reused view reports the banner it was
		// last bound to. With no OnItemClickLinstener set, taps are dropped. tvTitle must already
		// be bound, or setText above fails on null.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mOnItemClickLinstener!=null){
					mOnItemClickLinstener.onItemClick(banner);
				}
			}
		});
	}
	
	public interface OnItemClickLinstener{
		void onItemClick(Banner banner);
	}

}
