/*
 * Shows the chef of a recipe. bind writes the chef's name and description and loads the chef
 * picture into a round image, or it hides the whole view when there is no chef with an id. The
 * view fields are assigned by KitchenDetailUserView_ once it has inflated kitchen_detail_user.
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
import com.welrirex.teltavia.gokitchen.model.Chef;
import com.welrirex.teltavia.gokitchen.model.CookBookResp;
import com.welrirex.teltavia.util.view.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.kitchen_detail_user)
public class KitchenDetailUserView extends ConstraintLayout implements ItemView<CookBookResp> {
	String TAG = KitchenDetailUserView.class.getSimpleName();
	public KitchenDetailUserView(Context context) {
		super(context);
	}

	public KitchenDetailUserView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KitchenDetailUserView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	@ViewById
	ImageView ivUserBg;
	@ViewById
	CircleImageView ivUser;
	@ViewById
	TextView tvUserTag;
	@ViewById
	TextView tvUserKey;
	@ViewById
	TextView tvUserValue;

	@AfterViews
	void init() {
	}

	@Override
	public void bind(CookBookResp data, int position) {
		// A missing payload, chef or chef id hides the whole view. A later bind with a chef sets it
		// back to VISIBLE.
		if(data.getData() == null || data.getData().getChefInfo() == null || data.getData().getChefInfo().getId() == null){
			setVisibility(GONE);
			return;
		}

		setVisibility(VISIBLE);
		Chef userInfo = data.getData().getChefInfo();
		// The name goes into tvUserTag and the description into tvUserKey; tvUserValue and
		// ivUserBg are not written here.
		tvUserTag.setText(userInfo.getName());
		tvUserKey.setText(userInfo.getDesc());
		// The image load uses the userface_noloading display options. The border width is set
		// again on each bind, after the load is requested.
		ImageLoaderAdapter.displayImage(getContext(), userInfo.getUser_pic(), ivUser,
				DisplayImageOptionsConfig.userface_noloading);
		ivUser.setBorderWidth(3);
	}
}
