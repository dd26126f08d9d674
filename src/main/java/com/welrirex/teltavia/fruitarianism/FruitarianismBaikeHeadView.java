/*
 * Fills a header view for either a FruitArianismBaikeItem or a FruitArianismItem. bind shows
 * tvTag1 for pinned items and tvTag2 for type "1", padding the title once per visible tag.
 * bindFruitarianismDetail instead shows a shortened title, the user name with an official badge,
 * and a relative time. The view fields are set only after inflation by
 * FruitarianismBaikeHeadView_.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.FruitArianismBaikeItem;
import com.welrirex.teltavia.service.models.FruitArianismItem;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.fruitarianism_baike_head)
public class FruitarianismBaikeHeadView extends RelativeLayout implements ItemView<FruitArianismBaikeItem>{

	public FruitarianismBaikeHeadView(Context context) {
		super(context);
	}
	public FruitarianismBaikeHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public FruitarianismBaikeHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	private final String TAG="FruitarianismBaikeHeadView";
	@ViewById TextView tvTitle;
	@ViewById TextView tvTime;
	@ViewById TextView tvFavourite;
	@ViewById TextView tvComment;
	@ViewById TextView tvName;
	@ViewById TextView tvTag1;
	@ViewById TextView tvTag2;
	
	public void bind(FruitArianismBaikeItem item) {
		// Passes -1 as the category id, which bind does not read.
		bind(item,-1);
	}
	
	@Override
	public void bind(FruitArianismBaikeItem item,int fruitCategoryId) {
		LogUtil.logi(TAG, "bind :: item = " + item);
		tvTime.setText(Tool.getTimeLast(item.getCtime(), item.getStime()));
		if (item.isTop()) {
			tvTag1.setVisibility(View.VISIBLE);
		}else {
			tvTag1.setVisibility(View.GONE);
		}
		
		if ("1".equals(item.getType())) {
			tvTag2.setVisibility(View.VISIBLE);
		}else {
			tvTag2.setVisibility(View.GONE);
		}
		String title=item.getTitle();
		if (!TextUtils.isEmpty(title)) {
			// Each visible tag adds seven leading spaces, so a pinned type-"1" title "Mango"
			// becomes 14 spaces plus "Mango". An empty title hides tvTitle, while the tags keep
			// the visibility set above.
			if (item.isTop()) {
				title="       "+title;
			}
			if ("1".equals(item.getType())) {
				title="       "+title;
			}
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
		}else {
			tvTitle.setVisibility(View.GONE);
		}
	}

	public void bindFruitarianismDetail(FruitArianismItem item) {
        String title = item.getTitle();
        // Falls back to the description when there is no title.
        if (TextUtils.isEmpty(title)) {
            title = item.getDescription();
        }
        if (!TextUtils.isEmpty(title)) {
            // Titles over 15 characters are cut to their first 15 plus "...", so a 20-character
            // title becomes 18 characters; a title of exactly 15 is kept whole.
            if (title.length() > 15) {
                title = title.substring(0, 15) + "...";
            }
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        tvName.setText(item.getUserName());
        tvName.setVisibility(View.VISIBLE);
        //官方标志
        Drawable drawable = getResources().getDrawable(R.drawable.lag_official);
        // 这一步必须要做,否则不会显示.  
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // setCompoundDrawables draws with the bounds set above rather than the drawable's
        // intrinsic size, placing the badge to the right of the name.
        tvName.setCompoundDrawables(null, null, drawable, null);
        // The 5 dp gap is converted to pixels for the current screen density.
        tvName.setCompoundDrawablePadding(Tool.dip2px(getContext(), 5.0F));
        tvTime.setText(Tool.getTimeLast(item.getCurtime(), item.getstime()));
    }
	
	public void hideTime(){
		// tvTime is null until inflation assigns it, so calling this early does nothing.
		if (tvTime!=null) {
			tvTime.setVisibility(View.INVISIBLE);
		}
	}

}
