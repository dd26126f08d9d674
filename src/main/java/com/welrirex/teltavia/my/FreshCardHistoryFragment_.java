/*
 * Generated subclass that wires `FreshCardHistoryFragment` into the fragment lifecycle. It
 * registers for view binding in `onCreate` and inflates `charge_history_list` if the parent
 * supplies no view. After the view is created it binds the list, empty-state, header and app-bar
 * fields declared in the parent, then calls `init`. It also moves `responseChargeHistoryList` onto
 * the main thread.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.ChargeHistoryList;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FreshCardHistoryFragment_ extends FreshCardHistoryFragment implements HasViews,
		OnViewChangedListener {
	private View contentView_;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped only around `init_`, so the registration there attaches this
		// fragment to its own notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null whenever no content view is held.
		return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			// Fallback inflation of the list layout when the parent returns null.
			contentView_ = wrapNav(inflater, R.layout.charge_history_list, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears every bound view reference; they are looked up again on the next `onViewChanged`.
		contentView_ = null;
		llLoading = null;
		listView = null;
		llEmpty = null;
		llTops = null;
		tvEmptyTips = null;
		llWholeLayout = null;
		tvScoreCountLeft = null;
		tvScoreCount = null;
		appBarLayout = null;
	}

	private void init_(Bundle savedInstanceState) {
		// No prefs, arguments or system services are injected here; the only setup is registering
		// for view binding.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		llLoading = hasViews.internalFindViewById(R.id.llLoading);
		listView = (MyBaseRecyclerView) hasViews.internalFindViewById(R.id.listView);
		llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
		llTops = hasViews.internalFindViewById(R.id.llTops);
		tvEmptyTips = (TextView) hasViews.internalFindViewById(R.id.tvEmptyTips);
		llWholeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout);
		tvScoreCountLeft = (MyThickableTextView) hasViews
				.internalFindViewById(R.id.tvScoreCountLeft);
		tvScoreCount = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvScoreCount);
		appBarLayout = (AppBarLayout) hasViews.internalFindViewById(R.id.appBarLayout);
		// Runs after every view field is bound, so `init` can use all of them.
		init();
	}

	@Override
	void responseChargeHistoryList(final ChargeHistoryList chargeHistoryList) {
		// Network results may arrive off the main thread; the parent's handler always runs on it,
		// posted with zero delay.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				FreshCardHistoryFragment_.super.responseChargeHistoryList(chargeHistoryList);
			}
		}, 0L);
	}

	public static class FragmentBuilder_ extends
			FragmentBuilder<FragmentBuilder_, FreshCardHistoryFragment> {
		@Override
		public FreshCardHistoryFragment build() {
			// Builds the generated subclass so view binding and UI-thread dispatch take effect.
			FreshCardHistoryFragment_ fragment_ = new FreshCardHistoryFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

	}
}
