/*
 * Header for a recipe detail. bind writes the cookbook title and description, loads the main
 * picture into ivBg, and marks the title with an icon when the response carries a chef with an id.
 * The fields are filled by KitchenDetailTitleView_ after it inflates kitchen_detail_title.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.gokitchen.model.CookBookResp;
import com.welrirex.teltavia.gokitchen.model.Cookbook;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.kitchen_detail_title)
public class KitchenDetailTitleView extends ConstraintLayout implements ItemView<CookBookResp>  {
	String TAG = KitchenDetailTitleView.class.getSimpleName();
	public KitchenDetailTitleView(Context context) {
		super(context);
	}

	public KitchenDetailTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KitchenDetailTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@ViewById
	ImageView ivBg;
	@ViewById
	ImageView ivBg2;
	@ViewById
	TextView tvContent;
	@ViewById
	TextView tvTitle;

	@AfterViews
	void init() {

	}

	@Override
	public void bind(CookBookResp CookBookResp, int position) {
		// Skipped as a whole when the payload or the cookbook info is missing, so the texts and
		// image keep their earlier content.
		if (CookBookResp.getData() != null && CookBookResp.getData().getCookbooksInfo() != null) {
			Cookbook info = CookBookResp.getData().getCookbooksInfo();
			tvTitle.setText(info.getTitle());
			tvContent.setText(info.getDesc());
			ImageLoaderAdapter.displayImage(getContext(), info.getMain_pic(), ivBg,
					DisplayImageOptionsConfig.homeTopBanner);

		}
		if(CookBookResp.getData() != null && CookBookResp.getData().getChefInfo() != null && CookBookResp.getData().getChefInfo().getId() != null){
			// Puts kitchen_title_icon to the left of the title text. No path here removes it, so a
			// reused view keeps the icon after a bind without a chef.
			tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.kitchen_title_icon,0,0,0);
		}
	}

	/**
	 * Empty overloads: calling either one, with a user id or with a topic name, changes nothing.
	 */
	void bind(Double userId){

	}

	void bind(String topicName) {

	}
}
