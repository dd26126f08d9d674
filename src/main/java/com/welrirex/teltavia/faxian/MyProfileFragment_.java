/*
 * Adds argument injection, content-view creation and view binding to MyProfileFragment. onCreate
 * creates myPref, registers the fragment on its own notifier and reads the "from" argument.
 * onCreateView keeps the parent's view, or builds one from my_profile through wrapNav when the
 * parent returns null. onViewCreated fires the notifier, so onViewChanged binds the child-view
 * fields and then calls init(). onDestroyView clears those fields, and the next view creation
 * binds them again. responseUserInfo is re-dispatched through the UI thread executor, and
 * builder() creates instances with an arguments bundle.
 */
package com.welrirex.teltavia.faxian;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.faxian.model.UserProfile;
import com.welrirex.teltavia.util.MyPref_;
import com.viewpagerindicator.NotificationTabIndicator;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyProfileFragment_ extends MyProfileFragment implements HasViews, OnViewChangedListener {

	public static final String FROM_ARG = "from";

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier swap wraps both init_ and super.onCreate, so registrations made during
		// creation go to this fragment's notifier. The previous notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressWarnings({
		"unchecked",
		"TypeParameterUnusedInFormals"
	})
	public <T extends View> T internalFindViewById(int id) {
		// Returns null when no view exists, either before onCreateView or after onDestroyView,
		// instead of throwing.
		return (T) (contentView_ == null ? null : contentView_.findViewById(id));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		// The fallback is used only when the parent's onCreateView returns null.
		if (contentView_ == null) {
			contentView_ = wrapNav(inflater, R.layout.my_profile, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping these references keeps the fields from holding the destroyed view hierarchy
		// while the fragment instance lives on.
		contentView_ = null;
		llLoading = null;
		actionBarView = null;
		userProfileTitleView = null;
		tabPageIndicator = null;
		viewPager = null;
		appBarLayout = null;
		btnPublish = null;
		llUserGrassTitle = null;
	}

	private void init_(Bundle savedInstanceState) {
		myPref = new MyPref_(getActivity());
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectFragmentArguments_();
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
		actionBarView = (ActionBarView) hasViews.internalFindViewById(R.id.actionBarView);
		userProfileTitleView = (UserProfileTitleView) hasViews.internalFindViewById(R.id.userProfileTitleView);
		tabPageIndicator = (NotificationTabIndicator) hasViews.internalFindViewById(R.id.tabPageIndicator);
		viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
		appBarLayout = (AppBarLayout) hasViews.internalFindViewById(R.id.appBarLayout);
		btnPublish = (ShadowLayout) hasViews.internalFindViewById(R.id.btnPublish);
		llUserGrassTitle = hasViews.internalFindViewById(R.id.llUserGrassTitle);
		init();
	}

	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		if (args_ != null) {
			// from is assigned only when the key is present; otherwise the field keeps its
			// existing value.
			if (args_.containsKey(FROM_ARG)) {
				from = args_.getString(FROM_ARG);
			}
		}
	}

	@Override
	void responseUserInfo(final UserProfile response) {
		// Hands the parent's handling to UiThreadExecutor with an empty id and zero delay, so the
		// response is processed on the main thread.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				MyProfileFragment_.super.responseUserInfo(response);
			}
		}, 0L);
	}

	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyProfileFragment> {
		public MyProfileFragment build() {
			MyProfileFragment_ fragment_ = new MyProfileFragment_();
			// The builder's bundle becomes the fragment's arguments, which
			// injectFragmentArguments_ reads during onCreate. For example,
			// builder().from("x").build() leaves from equal to "x" once onCreate has run.
			fragment_.setArguments(args);
			return fragment_;
		}		public FragmentBuilder_ from(String from) {
			// Uses the same key as FROM_ARG, which lets injectFragmentArguments_ find the value.
			args.putString("from", from);
			return this;
		}
	}

}
