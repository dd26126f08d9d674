/*
 * Extends GokitchenSubjectFragment with the wiring that the AndroidAnnotations runtime expects:
 * argument injection, view lookup, click listeners and UI-thread dispatch. In onCreate the
 * fragment registers itself with its own OnViewChangedNotifier and copies the subjectId argument
 * into the base field. The view comes from the base onCreateView or the subject layout. Once the
 * view exists, onViewCreated fires onViewChanged, which binds every view field, attaches the cart
 * and back handlers and then calls init(). onDestroyView clears those references again, and
 * FragmentBuilder_ creates instances with their argument Bundle.
 */
package com.welrirex.teltavia.gokitchen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GokitchenSubjectFragment_ extends GokitchenSubjectFragment
		implements HasViews, OnViewChangedListener {

	/**
	 * Key shared by FragmentBuilder_.subjectId and injectFragmentArguments_, so both sides must
	 * use this same string.
	 */
	public static final String SUBJECT_ID_ARG = "subjectId";

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Makes this fragment's notifier the current one while init_ runs, so the registration in
		// init_ attaches to it. The previous notifier is restored afterwards so other components
		// keep their own. init_ runs before super.onCreate, so subjectId is already set when the
		// base onCreate reads it.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null before onCreateView has run or after onDestroyView has cleared
		// contentView_, so callers get null rather than a stale view.
		View view = contentView_;
		if (view == null) {
			return null;
		}
		return (T) view.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A non-null view from the base class wins. Only when it returns null is the subject
		// layout inflated through wrapNav.
		contentView_ = super.onCreateView(inflater, container,
				savedInstanceState);
		if (contentView_ == null) {
			contentView_ = wrapNav(inflater,
					R.layout.go_kitchen_cook_subject_frag, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Fields are cleared after super.onDestroyView so the base can still use them there.
		// Afterwards the fragment no longer holds views from the destroyed hierarchy.
		super.onDestroyView();
		contentView_ = null;
		my_actionbar = null;
		ivCartrl = null;
		rl_actionbar = null;
		myRecyclerView = null;
		tv_name = null;
		tv_back = null;
		tv_back_white = null;
		ivCart = null;
		llLoading = null;
		refreshLayout = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectFragmentArguments_();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView has stored contentView_, so every lookup in onViewChanged
		// searches the new view.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each lookup casts to the field's type, so a layout id bound to a different widget class
		// fails here with ClassCastException. A missing id just leaves the field null.
		my_actionbar = (RelativeLayout) hasViews
				.internalFindViewById(R.id.my_actionbar);
		ivCartrl = (RelativeLayout) hasViews
				.internalFindViewById(R.id.ivCartrl);
		rl_actionbar = (RelativeLayout) hasViews
				.internalFindViewById(R.id.rl_actionbar);
		myRecyclerView = (RecyclerView) hasViews
				.internalFindViewById(R.id.myRecyclerView);
		tv_name = (TextView) hasViews.internalFindViewById(R.id.tv_name);
		tv_back = (ImageView) hasViews.internalFindViewById(R.id.tv_back);
		tv_back_white = (ImageView) hasViews
				.internalFindViewById(R.id.tv_back_white);
		ivCart = (ImageView) hasViews.internalFindViewById(R.id.ivCart);
		llLoading = hasViews.internalFindViewById(R.id.llLoading);
		refreshLayout = (MySuperSwipeRefreshLayout2) hasViews
				.internalFindViewById(R.id.refreshLayout);
		{
			// Listeners are attached only when the view exists, so a layout without a given id
			// skips that handler instead of throwing.
			View view = hasViews.internalFindViewById(R.id.ivCart);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						GokitchenSubjectFragment_.this.enterCart();
					}
				});
			}
		}
		{
			View view = hasViews.internalFindViewById(R.id.tv_back_white);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						GokitchenSubjectFragment_.this.neddBack();
					}
				});
			}
		}
		{
			View view = hasViews.internalFindViewById(R.id.tv_back);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						GokitchenSubjectFragment_.this.neddBack();
					}
				});
			}
		}
		// Called last, after every field is bound and every listener attached, so init() can rely
		// on them.
		init();
	}

	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		if (args_ != null) {
			// If there are no arguments or the key is absent, subjectId keeps whatever value it
			// already had.
			if (args_.containsKey(SUBJECT_ID_ARG)) {
				subjectId = args_.getString(SUBJECT_ID_ARG);
			}
		}
	}

	@Override
	void updateCartIconInside(final int num) {
		// Sends the base call to the UI thread with no delay, so a caller on any thread can update
		// the cart badge.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				GokitchenSubjectFragment_.super.updateCartIconInside(num);
			}
		}, 0L);
	}

	public static class FragmentBuilder_
			extends
			FragmentBuilder<FragmentBuilder_, GokitchenSubjectFragment> {

		@Override
		public GokitchenSubjectFragment build() {
			// Builds the subclass, not the base type, so view binding and argument injection take
			// place. It receives the arguments collected by the builder calls.
			GokitchenSubjectFragment_ fragment_ = new GokitchenSubjectFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

		public FragmentBuilder_ subjectId(String subjectId) {
			args.putString(SUBJECT_ID_ARG, subjectId);
			return this;
		}
	}
}
