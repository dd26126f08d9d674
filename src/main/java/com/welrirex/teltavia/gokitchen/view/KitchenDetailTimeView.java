/*
 * Shows a recipe's difficulty, hot degree, preparation time and cooking time as four value texts
 * in a ConstraintLayout, taking them from the cookbook info of the CookBookResp passed to bind.
 * The view fields are filled by KitchenDetailTimeView_ after it inflates kitchen_detail_time, so
 * bind must only be called on an instance built through that subclass, once inflation is done.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.gokitchen.model.CookBookResp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.kitchen_detail_time)
public class KitchenDetailTimeView extends ConstraintLayout implements ItemView<CookBookResp> {
	String TAG = KitchenDetailTimeView.class.getSimpleName();
	public KitchenDetailTimeView(Context context) {
		super(context);
	}

	public KitchenDetailTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KitchenDetailTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	/**
	 * Each field is set from the view with the same id in the inflated layout; the icon, tag and
	 * key views are never written in this class.
	 */
	@ViewById
	Guideline verticalGuideline;
	@ViewById
	ImageButton ibDifficulty;
	@ViewById
	TextView tvDifficultyTag;
	@ViewById
	TextView tvDifficultyKey;
	@ViewById
	TextView tvDifficultyValue;
	@ViewById
	ImageButton ibPungent;
	@ViewById
	TextView tvPungentTag;
	@ViewById
	TextView tvPungentKey;
	@ViewById
	TextView tvPungentValue;
	@ViewById
	ImageButton ibPreparation;
	@ViewById
	TextView tvPreparationTag;
	@ViewById
	TextView tvPreparationKey;
	@ViewById
	TextView tvPreparationValue;
	@ViewById
	ImageButton ibCooking;
	@ViewById
	TextView tvCookingTag;
	@ViewById
	TextView tvCookingKey;
	@ViewById
	TextView tvCookingValue;

	@AfterViews
	void init() {

	}

	@Override
	public void bind(CookBookResp data, int position) {
		// With no payload or no cookbook info, the four texts keep whatever they held before,
		// either layout defaults or a previous bind.
		if (data.getData() == null || data.getData().getCookbooksInfo() == null) {
			return;
		}
		tvDifficultyValue.setText(data.getData().getCookbooksInfo().getDifficulty_degree());
		tvPungentValue.setText(data.getData().getCookbooksInfo().getHot_degree());
		tvPreparationValue.setText(data.getData().getCookbooksInfo().getPrepare_duration());
		tvCookingValue.setText(data.getData().getCookbooksInfo().getCook_duration());
	}
}
