/*
 * Adds view and argument wiring to CartPmtFragment. onCreate registers this object with its own
 * OnViewChangedNotifier and copies the fragment arguments into fields. onCreateView keeps the root
 * view. onViewCreated then fires the notifier, so onViewChanged looks up every view field,
 * attaches the order and cart click handlers and finally calls init(). onDestroyView drops all
 * view references again. afterAddCart and updateCartNum are handed to the UI thread, and
 * FragmentBuilder_ writes the argument keys that injectFragmentArguments_ reads back.
 */
package com.welrirex.teltavia.cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.service.models.Product;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartPmtFragment_ extends CartPmtFragment
		implements HasViews, OnViewChangedListener {
	/**
	 * Root view from onCreateView; internalFindViewById depends on it, so lookups return null
	 * before the view exists and after onDestroyView.
	 */
	private View contentView_;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	/**
	 * These keys are shared by FragmentBuilder_ and injectFragmentArguments_; renaming a key on
	 * only one side means the value is silently not injected.
	 */
	public static final String STORE_ID_ARG = "storeId";
	public static final String ALERT_NAME_ARG = "alertName";
	public static final String OUTOFMONEY_ARG = "outofmoney";
	public static final String NORMAL_PRICE_ARG = "normalPrice";
	public static final String PMT_ID_ARG = "pmtId";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Makes this fragment's notifier current so the listener registration inside init_
		// attaches to it, then restores the previous one so other objects created later do not
		// register here.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		// Arguments are injected before super.onCreate, so the superclass already sees alertName,
		// pmtId and the other fields there.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return contentView_ == null ? null
				: (T) contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container,
				savedInstanceState);
		// When the superclass supplies no view, the cart_pmt_frag layout is inflated through
		// wrapNav instead.
		if (contentView_ == null) {
			contentView_ = wrapNav(inflater, R.layout.cart_pmt_frag,
					container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The fragment can outlive its view, so these references are cleared to stop stale views
		// being used or kept in memory.
		contentView_ = null;
		llLoading = null;
		llEmpty = null;
		llBottomBar = null;
		lvProducts = null;
		tvGiftTips = null;
		ptvSalesPrice = null;
		llWholeLayout = null;
		btnOrder = null;
		llCart = null;
		ivCart = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectFragmentArguments_();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This triggers onViewChanged below; until then every view field is still null.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// A missing id yields null, which is why the click handlers are attached only when their
		// button or image was found.
		llLoading = hasViews.internalFindViewById(R.id.llLoading);
		llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
		llBottomBar = hasViews.internalFindViewById(R.id.llBottomBar);
		lvProducts = (ListView) hasViews.internalFindViewById(R.id.lvProducts);
		tvGiftTips = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvGiftTips);
		ptvSalesPrice = (PriceTextView) hasViews.internalFindViewById(R.id.ptvSalesPrice);
		llWholeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout);
		btnOrder = (Button) hasViews.internalFindViewById(R.id.btnOrder);
		llCart = hasViews.internalFindViewById(R.id.llCart);
		ivCart = (ImageView) hasViews.internalFindViewById(R.id.ivCart);
		if (btnOrder != null) {
			btnOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CartPmtFragment_.this.addInCart();
				}
			});
		}
		if (ivCart != null) {
			ivCart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CartPmtFragment_.this.enterCart();
				}
			});
		}
		// init() runs last so it can rely on every view field already being assigned.
		init();
	}

	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		// Only keys that are present overwrite fields; with no arguments or an absent key, the
		// field keeps its default value.
		if (args_ != null) {
			if (args_.containsKey(ALERT_NAME_ARG)) {
				alertName = args_.getString(ALERT_NAME_ARG);
			}
			if (args_.containsKey(PMT_ID_ARG)) {
				pmtId = args_.getString(PMT_ID_ARG);
			}
			if (args_.containsKey(OUTOFMONEY_ARG)) {
				outofmoney = args_.getString(OUTOFMONEY_ARG);
			}
			if (args_.containsKey(NORMAL_PRICE_ARG)) {
				normalPrice = args_.getDouble(NORMAL_PRICE_ARG);
			}
			if (args_.containsKey(STORE_ID_ARG)) {
				storeId = args_.getString(STORE_ID_ARG);
			}
		}
	}

	@Override
	void afterAddCart(final Product product, final int num) {
		// Posts the superclass call to the UI thread with no delay, so callers on a background
		// thread can still update views.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CartPmtFragment_.super.afterAddCart(product, num);
			}
		}, 0L);
	}

	@Override
	void updateCartNum(final int num) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CartPmtFragment_.super.updateCartNum(num);
			}
		}, 0L);
	}

	/**
	 * build() always creates a CartPmtFragment_, not the plain base class, so the wiring above
	 * applies to the fragment that is returned.
	 */
	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, CartPmtFragment> {

		@Override
		public CartPmtFragment build() {
			CartPmtFragment_ fragment_ = new CartPmtFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
		/**
		 * Each setter stores one value under its key and returns the builder so calls can be
		 * chained before build().
		 */
		public FragmentBuilder_ alertName(String alertName) {
			args.putString(ALERT_NAME_ARG, alertName);
			return this;
		}

		public FragmentBuilder_ pmtId(String pmtId) {
			args.putString(PMT_ID_ARG, pmtId);
			return this;
		}

		public FragmentBuilder_ outofmoney(String outofmoney) {
			args.putString(OUTOFMONEY_ARG, outofmoney);
			return this;
		}

		public FragmentBuilder_ normalPrice(double normalPrice) {
			args.putDouble(NORMAL_PRICE_ARG, normalPrice);
			return this;
		}

		public FragmentBuilder_ storeId(String storeId) {
			args.putString(STORE_ID_ARG, storeId);
			return this;
		}

	}

}
