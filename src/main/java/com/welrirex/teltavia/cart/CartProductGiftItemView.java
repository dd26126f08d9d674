/*
 * Cart list row for a product or gift entry. bind shows the name, volume, cover image, delivery
 * tag, price, weight, quantity and a promotion label, and hides most of these when item.isValid is
 * false. The cover is requested again only when the photo URL differs from the last one requested.
 * The price is forced to 0 for USERGIFT entries. Clicks pass the bound ProductAdapter on to
 * OnItemClickListener.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 购物车列表项
 */

@EViewGroup(R.layout.cart_product_gift_item)
public class CartProductGiftItemView extends FrameLayout implements ItemView<CartProductItemView.ProductAdapter> {

	@ViewById
	ImageView ivCover;

	@ViewById
	MyThickableTextView tvName;

	@ViewById
	RelativeLayout llCover;

	@ViewById
	TextView tvSpec;

	@ViewById
	TextView tvWeight;

	@ViewById
	TextView tvTag;

	@ViewById
	TextView tvReminderTag;

	@ViewById
	MyThickableTextView tvOranglePromotion;

	@ViewById
	PriceTextView ptvSalesPrice;

	@ViewById
	TextView tvDeliveryType;

	@ViewById
	LinearLayout llDeliveryType;

	@ViewById
	MyThickableTextView tvProductCount;

	/**
	 * Kept for the image callback, corner rounding and tag styling; the callback checks it for
	 * null before use.
	 */
	private Context context;

	private CartProductItemView.ProductAdapter mProductAdapter;
	/**
	 * URL of the image last requested into ivCover, so a recycled row bound to the same product
	 * does not reload it; set to null on failure.
	 */
	private String lastPhotoUrl;

	private OnItemClickListener mOnItemClickListener;

	public CartProductGiftItemView(Context context) {
		super(context);
		this.context = context;
	}

	public CartProductGiftItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CartProductGiftItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void bind(CartProductItemView.ProductAdapter item) {
		bind(item, -1);
	}

	@Override
	public void bind(final CartProductItemView.ProductAdapter item, int position) {
		mProductAdapter = item;
		tvName.setThickText(item.getProduct_name());
		tvSpec.setText(item.getVolume());

		if (!item.isValid) {
			tvSpec.setVisibility(INVISIBLE);
		} else {
			tvSpec.setVisibility(VISIBLE);
		}
		// item.getPhoto() must not be null here, since equals is called on it.
		if (!item.getPhoto().equals(lastPhotoUrl)) {
			ImageLoaderAdapter.displayImage(getContext(), item.getPhoto(), ivCover, DisplayImageOptionsConfig.colorBgHome, new RequestListener<Drawable>() {
				@Override
				public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
					// Returning false lets the image loader handle the failure as usual.
					lastPhotoUrl = null;
					return false;
				}

				@Override
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					// Returning true tells the image loader this listener has set the image
					// itself; other drawable types return false and are shown unchanged.
					if(resource instanceof BitmapDrawable && context != null){
						BitmapDrawable bd = (BitmapDrawable) resource;
						// Rounds the bitmap corners with an 8dp radius converted to pixels.
						Bitmap bitmap = Tool.toRoundCorner(bd.getBitmap(), Tool.dip2px(context,8));
						ivCover.setImageBitmap(bitmap);
						// The fade-in animation plays only while CartFragment.isItemAnimated is
						// set.
						if(context != null && ivCover != null && CartFragment.isItemAnimated) {
							Animation imagein = AnimationUtils.loadAnimation(context, R.anim.image_in);
							ivCover.setAnimation(imagein);
							imagein.start();
						}
						return true;
					}
					return false;
				}
			});
			// Recorded when the request starts and cleared if it fails, so a later bind with the
			// same URL retries it.
			lastPhotoUrl = item.getPhoto();
		}
		// The delivery tag is shown only for a valid item whose tag passes Tool.isEffective; it is
		// styled by its text before the text is set.
		if(Tool.isEffective(item.getDeliveryTag()) && item.isValid){
			tvTag.setVisibility(VISIBLE);
			Tool.setTextViewTagStyle(context, item.getDeliveryTag(), tvTag);
			tvTag.setText(item.getDeliveryTag());
		}else{
			tvTag.setVisibility(GONE);
		}

		if(Tool.isEffective(item.getDelivery_type()) && item.isValid){
			llDeliveryType.setVisibility(GONE);
			Tool.setHomeDeliverTypeTagStyle(getContext(), item.getDeliverTypeInt(), tvDeliveryType, llDeliveryType);
		}else{
			llDeliveryType.setVisibility(GONE);
		}

		if(Tool.isEffective(item.getReminderTag()) && item.isValid){
			tvReminderTag.setText(item.getReminderTag());
			tvReminderTag.setVisibility(GONE);
		}else{
			tvReminderTag.setVisibility(GONE);
		}

		// The null check comes first because itemType may be unset; a USERGIFT entry shows 0.0
		// whatever getPrice returns.
		if(item.itemType != null && item.itemType.equals(CartProductItemView.ProductAdapter.ItemType.USERGIFT)){
			ptvSalesPrice.setText(0.0);
		}else{
			ptvSalesPrice.setText(item.getPrice());
		}

		if(item.isValid) {
			tvWeight.setVisibility(VISIBLE);
			ptvSalesPrice.setVisibility(VISIBLE);
			LogUtil.logi("Carl", "[CartProductGiftItemView]  bind item.weight:"+item.weight);
			// For example, a weight of "1.5" is shown as "1.5kg"; a weight that fails
			// Tool.isEffective clears the text.
			if(Tool.isEffective(item.weight))tvWeight.setText(item.weight+"kg");
			else tvWeight.setText("");
			// NORMAL entries hide the count; any other type shows "x" followed by the quantity, so
			// a quantity of 3 reads "x3".
			if(item.itemType != null && item.itemType.equals(CartProductItemView.ProductAdapter.ItemType.NORMAL)){
				tvProductCount.setVisibility(GONE);
			}else {
				tvProductCount.setVisibility(GONE);
				tvProductCount.setVisibility(VISIBLE);
				tvProductCount.setThickText("x"+item.getQty());
			}
		}else{
			// Invalid items hide the price and count, while the weight becomes INVISIBLE so its
			// space is kept.
			ptvSalesPrice.setVisibility(GONE);
			tvProductCount.setVisibility(GONE);
			tvWeight.setVisibility(INVISIBLE);
		}
		showPromotionTag(item);
		// A new listener is attached on each bind, so a click always reports the most recently
		// bound item.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(item);
				}
			}
		});
	}

	private void showPromotionTag(CartProductItemView.ProductAdapter item) {
		// GIFT and USERGIFT get "礼品", EXCH gets "换购", other types use getCart_tag(), and a null
		// itemType leaves pmt null so the label is hidden.
		String pmt = null;
		LogUtil.logi("Carl", "[CartProductGiftItemView]  showPromotionTag item.itemType:"+item.itemType);
		if(item.itemType != null) {
			switch (item.itemType) {
				case GIFT:
				case USERGIFT:
					pmt = "礼品";
					break;
				case EXCH:
					pmt = "换购";
					break;
				default:
					pmt = item.getCart_tag();
					break;
			}
		}
		if(Tool.isEffective(pmt)){
			tvOranglePromotion.setThickText(pmt);
			tvOranglePromotion.setVisibility(VISIBLE);
			// Tints the label background with the color AppConfig.getColorByProductTag returns for
			// the label text; SRC_ATOP keeps the background's own shape and transparency.
			tvOranglePromotion.getBackground().setColorFilter(AppConfig.getColorByProductTag(tvOranglePromotion.getText().toString()), PorterDuff.Mode.SRC_ATOP);
		}else{
			tvOranglePromotion.setVisibility(GONE);
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(CartProductItemView.ProductAdapter product);
	}

}
