/*
 * Row view that fills one title, tag and arrow layout from either a cart product item or a product
 * promotion. bind(Object, int) picks the matching overload by runtime type and then installs a
 * click handler that passes the original object on to OnItemClickListener. The view fields are
 * filled in by CartProductAlertView_ when it inflates product_alert_view.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.ProductDetailResponse;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 购物车提示项，显示购物车商品或商品促销的提示
 */
@EViewGroup(R.layout.product_alert_view)
public class CartProductAlertView extends LinearLayout implements ItemView<Object> {

	/**
	 * Filled in only after the layout is inflated; before that every bind overload would
	 * dereference null.
	 */
	@ViewById
	MyThickableTextView tvTitle;

	@ViewById
	MyThickableTextView tvTag;

	@ViewById
	ImageView ivNext;

	@ViewById
	View root;

	private OnItemClickListener mOnItemClickListener;

	public CartProductAlertView(Context context) {
		super(context);
	}

	public void bind(final Object item) {
		// Position is not used by the binding, so -1 is passed.
		bind(item, -1);
	}

	@Override
	public void bind(final Object item, int position) {
		// Objects of any other type leave the views unchanged, but they still get the click
		// handler below.
		if(item instanceof CartProductItemView.ProductAdapter) {
			bind((CartProductItemView.ProductAdapter) item);
		}else if(item instanceof ProductDetailResponse.Promotion){
			bind((ProductDetailResponse.Promotion)item);
		}
		// The listener field is read when the click happens, so a listener set after bind still
		// receives the click.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mOnItemClickListener) {
					mOnItemClickListener.onItemClick(item);
				}
			}
		});
	}

	public void bind(CartProductItemView.ProductAdapter item) {
		if (item instanceof CartProductItemView.ProductAdapter) {
			CartProductItemView.ProductAdapter cartProductAdapter = item;
			// On the product path the tag is always made visible, even when alertTag is empty.
			tvTag.setThickText(cartProductAdapter.alertTag);
			tvTag.setVisibility(View.VISIBLE);
			tvTitle.setThickText(cartProductAdapter.alertMsg);
			if (cartProductAdapter.alertCanBeClick) {
				ivNext.setVisibility(View.VISIBLE);
			} else {
				ivNext.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void bind(ProductDetailResponse.Promotion item) {
		// Converts the padding from dp to pixels for this display; only promotions set root
		// padding, so the product path leaves whatever padding the view already has.
		int paddingVerticle = Tool.dip2px(getContext(), 14);
		int paddingHorizontal = Tool.dip2px(getContext(), 10);
		if(Tool.isEffective(item.getPmtType())) {
			tvTag.setThickText(item.getPmtType());
			tvTag.setVisibility(VISIBLE);
		}else{
			tvTag.setVisibility(GONE);
		}
		tvTitle.setThickText(item.getTitle());
		root.setPadding(paddingHorizontal, paddingVerticle, paddingHorizontal, paddingVerticle);
		if(item.isClickable()){
			ivNext.setVisibility(VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the arrow's space, so the title keeps the same
			// width whether or not the row is clickable.
			ivNext.setVisibility(INVISIBLE);
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(Object obj);
	}

}
