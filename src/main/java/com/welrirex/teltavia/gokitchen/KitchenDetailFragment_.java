package com.welrirex.teltavia.gokitchen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyRecyclerView;
import com.welrirex.teltavia.faxian.ActionBarView_;
import com.welrirex.teltavia.gokitchen.model.CookBookResp;
import com.welrirex.teltavia.gokitchen.view.KitchenDetailBottomView_;
import com.welrirex.teltavia.service.models.Product;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds to KitchenDetailFragment the view binding, argument injection, click handling and UI-thread
 * dispatch of the AndroidAnnotations runtime. In onCreate the fragment registers with its own
 * notifier and reads the "id" argument. The view comes from the base onCreateView or the kitchen
 * detail layout, and onViewCreated then fires onViewChanged, which binds the fields, wires the
 * cart icon and calls init(). Five base methods are overridden so their bodies always run on the
 * UI thread, one of them after a delay. FragmentBuilder_ creates configured instances.
 */
public final class KitchenDetailFragment_ extends KitchenDetailFragment
		implements HasViews, OnViewChangedListener {

	/**
	 * Key written by FragmentBuilder_.id and read by injectFragmentArguments_, so both depend on
	 * this string.
	 */
	public static final String ID_ARG = "id";

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swaps in this fragment's notifier so the registration in init_ targets it, then restores
		// the previous one. Injection happens before super.onCreate, so id is set by the time the
		// base runs.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Null when no view exists, for example before onCreateView or after onDestroyView.
		View view = contentView_;
		if (view == null) {
			return null;
		}
		return (T) view.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base view is used when it is non-null. Otherwise the kitchen detail layout is
		// inflated through wrapNav.
		contentView_ = super.onCreateView(inflater, container,
				savedInstanceState);
		if (contentView_ == null) {
			contentView_ = wrapNav(inflater, R.layout.kitchen_detail, container,
					false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// The base tear-down runs first, while the views are still reachable. Clearing the fields
		// after it keeps the destroyed hierarchy from being retained.
		super.onDestroyView();
		contentView_ = null;
		kitchenDetailBottomView = null;
		myRecyclerView = null;
		tvEmptyTips = null;
		llEmpty = null;
		llLoading = null;
		llWholeLayout = null;
		ivCartCor = null;
		cartRelativeLayout = null;
		actionBarView = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectFragmentArguments_();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Triggers onViewChanged with this fragment as the HasViews source, once contentView_ is
		// set.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Casts assume the layout's widgets match these types. A missing id leaves its field null.
		kitchenDetailBottomView = (KitchenDetailBottomView_) hasViews
				.internalFindViewById(R.id.kitchenDetailBottomView);
		myRecyclerView = (MyRecyclerView) hasViews
				.internalFindViewById(R.id.myRecyclerView);
		tvEmptyTips = (TextView) hasViews.internalFindViewById(R.id.tvEmptyTips);
		llEmpty = (LinearLayout) hasViews.internalFindViewById(R.id.llEmpty);
		llLoading = hasViews.internalFindViewById(R.id.llLoading);
		llWholeLayout = (RelativeLayout) hasViews
				.internalFindViewById(R.id.llWholeLayout);
		ivCartCor = (ImageView) hasViews.internalFindViewById(R.id.ivCartCor);
		cartRelativeLayout = (RelativeLayout) hasViews
				.internalFindViewById(R.id.cartRelativeLayout);
		actionBarView = (ActionBarView_) hasViews.internalFindViewById(R.id.actionBarView);
		{
			// Only the cart icon gets a click handler here, and only when it exists in the layout.
			View view = hasViews.internalFindViewById(R.id.ivCartCor);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						KitchenDetailFragment_.this.enterCart();
					}
				});
			}
		}
		// Runs after all bindings, so init() sees populated fields.
		init();
	}

	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		if (args_ != null) {
			// A missing Bundle or key leaves id unchanged.
			if (args_.containsKey(ID_ARG)) {
				id = args_.getString(ID_ARG);
			}
		}
	}

	@Override
	void onItemCheckedChange() {
		// Unlike the other dispatches, this one waits 200 ms before the base onItemCheckedChange
		// runs on the UI thread.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				KitchenDetailFragment_.super.onItemCheckedChange();
			}
		}, 200L);
	}

	@Override
	void updateView(final CookBookResp resp) {
		// Lets a background caller, for example one handling a CookBookResp, reach the base
		// updateView on the UI thread without delay.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				KitchenDetailFragment_.super.updateView(resp);
			}
		}, 0L);
	}

	@Override
	void afterAddCart(final Product product, final int num) {
		// Captures product and num in final parameters so the deferred base call gets the values
		// from the time of the call.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				KitchenDetailFragment_.super.afterAddCart(product, num);
			}
		}, 0L);
	}

	@Override
	void updateCartIconInside(final int num) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				KitchenDetailFragment_.super.updateCartIconInside(num);
			}
		}, 0L);
	}

	@Override
	void showCartNotification() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				KitchenDetailFragment_.super.showCartNotification();
			}
		}, 0L);
	}

	public static class FragmentBuilder_
			extends
			FragmentBuilder<FragmentBuilder_, KitchenDetailFragment> {

		@Override
		public KitchenDetailFragment build() {
			// Builds the subclass so the bindings and injection above run, and hands it the
			// builder's arguments.
			KitchenDetailFragment_ fragment_ = new KitchenDetailFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

		public FragmentBuilder_ id(String id) {
			args.putString(ID_ARG, id);
			return this;
		}
	}
}
