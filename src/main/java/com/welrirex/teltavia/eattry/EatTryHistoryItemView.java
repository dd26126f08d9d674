/*
 * Fills one row of an eat-try history list from an EatTryHistory record: a name with a small gray
 * quantity suffix, a formatted start date, two orange buttons (view trial report, buy directly),
 * the product's price and cover image, and a period badge. The hosting list first hands the view
 * its two click listeners through the setters, then calls bind for each record. bind reads those
 * listener fields when it runs, so a listener set afterwards only takes effect on the next bind.
 * The layout children are looked up and assigned by the underscore subclass before bind can run.
 */
package com.welrirex.teltavia.eattry;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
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
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.service.models.EatTryHistory;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.SuperscriptView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.eattry_history_item)
public class EatTryHistoryItemView extends LinearLayout implements ItemView<EatTryHistory> {
	@ViewById
	ImageView ivCover;

	@ViewById
	TextView tvName, tvOrderDate, tvOrderStatus, tvSalesPrice;
	
	@ViewById
	PriceTextView ptvSalesPrice;

	@ViewById
	SuperscriptView superscriptView;

	/**
	 * Click listeners supplied by the list; both are shared across rows, and each row tells them
	 * which record was clicked through the view's tag.
	 */
	private OnClickListener mOnConfirmReceiveListener, mOnBuyActionListener;

	public EatTryHistoryItemView(Context context) {
		super(context);
	}

	public EatTryHistoryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public EatTryHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Runs once after all view fields are assigned; nothing needs setting up beyond what bind does
	 * per record.
	 */
	@AfterViews
	void init() {
	}

	/**
	 * Must be called before bind, because bind only attaches this listener if it is non-null at
	 * that moment.
	 */
	public void setOnConfirmReceiveListener(OnClickListener onConfirmReceiveListener) {
		mOnConfirmReceiveListener = onConfirmReceiveListener;
	}

	public void setOnBuyActionListener(OnClickListener onBuyActionListener) {
		mOnBuyActionListener = onBuyActionListener;
	}

	@Override
	public void bind(EatTryHistory obj, int position) {
		// For name "Tea" and quantity 2 the text is "Tea 共2份"; both spans cover indexes 3 to 8, so
		// only " 共2份" is shrunk to 70% and turned gray while the name keeps full size and colour.
		SpannableString ss = new SpannableString(obj.name + " 共" + obj.quantity + "份");
		ss.setSpan(new RelativeSizeSpan(0.7f), obj.name.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), obj.name.length(), ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvName.setText(ss);
		
		tvName.getViewTreeObserver().addOnPreDrawListener(new OnProductNamePreDrawListener(tvName));

		// start_time is first parsed with Tool.parseTime and then turned into display text with
		// Tool.formatDate.
		tvOrderDate.setText(Tool.formatDate(Tool.parseTime(obj.start_time)));
		
		tvOrderStatus.setText("查看试吃报告");
		tvOrderStatus.setBackgroundResource(R.drawable.selector_button_orange);
		tvOrderStatus.setTextColor(getResources().getColor(R.color.white));
		// 10dp of horizontal and 7dp of vertical padding give the orange selector room around the
		// label; the same values are used for the buy button.
		tvOrderStatus.setPadding(Tool.dip2px(getContext(), 10), Tool.dip2px(getContext(), 7),
				Tool.dip2px(getContext(), 10), Tool.dip2px(getContext(), 7));
		if (mOnConfirmReceiveListener != null) {
			// The record goes into the tag so the shared listener can find out which row's record
			// was tapped.
			tvOrderStatus.setTag(obj);
			tvOrderStatus.setOnClickListener(mOnConfirmReceiveListener);
		}

		tvSalesPrice.setText("直接购买");
		// The tag is set even when no buy listener exists, so any later listener still finds the
		// current record.
		tvSalesPrice.setTag(obj);
		tvSalesPrice.setBackgroundResource(R.drawable.selector_button_orange);
		tvSalesPrice.setTextColor(getResources().getColor(R.color.white));
		tvSalesPrice.setPadding(Tool.dip2px(getContext(), 10), Tool.dip2px(getContext(), 7), Tool.dip2px(getContext(), 10), Tool.dip2px(getContext(), 7));
		if (mOnBuyActionListener != null) {
			tvSalesPrice.setOnClickListener(mOnBuyActionListener);
		}
		
		// When the record has no product, the price and cover are not touched and keep whatever
		// they showed before.
		if( obj.product != null ){
			ptvSalesPrice.setText(Tool.parseDouble(obj.product.price));
			ImageLoaderAdapter.displayImage(getContext(), obj.product.photo, ivCover, DisplayImageOptionsConfig.product_list_item);
		}
		
		
		// For periods 5 the badge reads "第5期"; it is made visible on every bind.
		superscriptView.setText("第"+obj.periods+"期");
		superscriptView.setVisibility(View.VISIBLE);
	}
}
