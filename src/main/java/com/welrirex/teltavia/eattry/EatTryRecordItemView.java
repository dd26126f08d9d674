/*
 * Fills one row of an eat-try application list from an EatTryRecord: the name, the formatted apply
 * date, a status label whose look and click behaviour depend on the application state, a
 * buy-directly button, the product cover, and a period badge. The list sets the two listeners
 * first and then calls bind for each record. The status label is reset on every branch, so a
 * recycled row does not carry the previous record's state. The underscore subclass inflates the
 * layout and assigns the view fields before bind is used.
 */
package com.welrirex.teltavia.eattry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.OnProductNamePreDrawListener;
import com.welrirex.teltavia.service.models.EatTryRecord;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.SuperscriptView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.eattry_record_item)
public class EatTryRecordItemView extends LinearLayout implements ItemView<EatTryRecord> {
	@ViewById
	ImageView ivCover;

	@ViewById
	TextView tvName, tvOrderDate, tvOrderStatus, tvSalesPrice;

	@ViewById
	SuperscriptView superscriptView;

	/**
	 * Shared across all rows; the clicked record travels in the view's tag rather than in the
	 * listener.
	 */
	private OnClickListener mOnConfirmReceiveListener, mOnBuyActionListener;

	public EatTryRecordItemView(Context context) {
		super(context);
	}

	public EatTryRecordItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public EatTryRecordItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@AfterViews
	void init() {
	}

	public void setOnConfirmReceiveListener(OnClickListener onConfirmReceiveListener) {
		mOnConfirmReceiveListener = onConfirmReceiveListener;
	}

	public void setOnBuyActionListener(OnClickListener onBuyActionListener) {
		mOnBuyActionListener = onBuyActionListener;
	}

	/**
	 * bind does not read position, so -1 only fills the parameter for callers that have no
	 * position.
	 */
	public void bind(EatTryRecord obj) {
		bind(obj, -1);
	}

	@Override
	public void bind(EatTryRecord obj, int position) {
		tvName.setText(obj.name);
		tvName.getViewTreeObserver().addOnPreDrawListener(new OnProductNamePreDrawListener(tvName));
		// The apply time, not a start time, is parsed and then formatted for display.
		tvOrderDate.setText(Tool.formatDate(Tool.parseTime(obj.apply_time)));

		// apply_status 0 shows plain orange "申请中..." text with no button background or padding,
		// and nothing happens on tap.
		if (obj.apply_status == 0) {
			tvOrderStatus.setText("申请中...");
			tvOrderStatus.setTextColor(getResources().getColor(R.color.main_orange));
			tvOrderStatus.setBackgroundColor(getResources().getColor(R.color.transparent));
			tvOrderStatus.setPadding(0, 0, 0, 0);
			// Tag and listener are both cleared so a recycled row cannot forward a tap for the
			// record it showed before.
			tvOrderStatus.setTag(null);
			tvOrderStatus.setOnClickListener(null);
		} else if (obj.apply_status == 1) {
			// Accepted with has_comment 0 means no report yet, so the label becomes an orange
			// button for submitting one, wired only when a listener was set before bind.
			if (obj.has_comment == 0) {
				tvOrderStatus.setText("提交试吃报告");
				tvOrderStatus.setBackgroundResource(R.drawable.selector_button_orange);
				tvOrderStatus.setTextColor(getResources().getColor(R.color.white));
				tvOrderStatus.setPadding(Tool.dip2px(getContext(), 10), Tool.dip2px(getContext(), 7),
						Tool.dip2px(getContext(), 10), Tool.dip2px(getContext(), 7));
				if (mOnConfirmReceiveListener != null) {
					tvOrderStatus.setTag(obj);
					tvOrderStatus.setOnClickListener(mOnConfirmReceiveListener);
				}
			} else {
				// Accepted with any has_comment other than 0 shows green text and no click action.
				tvOrderStatus.setText("申请通过");
				tvOrderStatus.setTextColor(getResources().getColor(R.color.main_green));
				tvOrderStatus.setBackgroundColor(getResources().getColor(R.color.transparent));
				tvOrderStatus.setPadding(0, 0, 0, 0);
				tvOrderStatus.setOnClickListener(null);
			}
		} else {
			// Any apply_status other than 0 or 1, for example 2 or -1, falls into this branch and
			// shows orange "申请不通过" text with no click action.
			tvOrderStatus.setText("申请不通过");
			tvOrderStatus.setTextColor(getResources().getColor(R.color.main_orange));
			tvOrderStatus.setBackgroundColor(getResources().getColor(R.color.transparent));
			tvOrderStatus.setPadding(0, 0, 0, 0);
			tvOrderStatus.setOnClickListener(null);
		}

		tvSalesPrice.setText("直接购买");
		// Tagged every time so the buy listener always sees the record this row currently shows.
		tvSalesPrice.setTag(obj);
		tvSalesPrice.setBackgroundResource(R.drawable.selector_button_orange);
		tvSalesPrice.setTextColor(getResources().getColor(R.color.white));
		tvSalesPrice.setPadding(Tool.dip2px(getContext(), 10), Tool.dip2px(getContext(), 7), Tool.dip2px(getContext(), 10), Tool.dip2px(getContext(), 7));
		if (mOnBuyActionListener != null) {
			tvSalesPrice.setOnClickListener(mOnBuyActionListener);
		}

		// Cover comes from the product's photo with the same display options as product list
		// items; the record's product is read without a null check here.
		ImageLoaderAdapter.displayImage(getContext(), obj.product.photo, ivCover,
				DisplayImageOptionsConfig.product_list_item);

		// For periods 12 the badge reads "第12期".
		superscriptView.setText( "第"+obj.periods+"期" );
		superscriptView.setVisibility(View.VISIBLE);
	}
}
