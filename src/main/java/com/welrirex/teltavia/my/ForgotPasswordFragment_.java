/*
 * Generated subclass that wires `ForgotPasswordFragment` into the fragment lifecycle. In
 * `onCreate` it injects the pref, the `actionType` argument and the keyboard service.
 * `onCreateView` keeps the view, falling back to inflating `forgot_password_frag`. `onViewCreated`
 * triggers `onViewChanged`, which binds the view fields and then calls `init`. The two `@UiThread`
 * methods are re-posted to the main thread, and `builder` creates instances with the argument
 * bundle set.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgotPasswordFragment_ extends ForgotPasswordFragment implements HasViews,
		OnViewChangedListener {
	public static final String ACTION_TYPE_ARG = "actionType";
	private View contentView_;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Its own notifier is installed while `init_` registers this fragment as a listener, then
		// the previous notifier is restored so later registrations go to it.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null before `onCreateView` and after `onDestroyView`, when `contentView_` is
		// cleared.
		return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			// Used only when the superclass returns no view.
			contentView_ = wrapNav(inflater, R.layout.forgot_password_frag, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops references to the destroyed view hierarchy; `onViewChanged` binds them again when
		// a new view is created.
		contentView_ = null;
		llLoading = null;
		llWholeLayout = null;
		mActionBar = null;
		loginModelView = null;
		tvTitle = null;
	}

	private void init_(Bundle savedInstanceState) {
		myPref = new MyPref_(getActivity());
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Arguments are injected in `onCreate`, before any view exists, so `init` already sees the
		// requested mode.
		injectFragmentArguments_();
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding happens only after `super.onViewCreated` has finished.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		llLoading = hasViews.internalFindViewById(R.id.llLoading);
		llWholeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout);
		mActionBar = hasViews.internalFindViewById(R.id.mActionBar);
		loginModelView = (LoginModelView_) hasViews.internalFindViewById(R.id.loginModelView);
		tvTitle = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle);
		// `init` is called last, so every view field above is set when it runs.
		init();
	}

	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		if (args_ != null) {
			// If the bundle or the key is missing, the field keeps its declared default.
			if (args_.containsKey("actionType")) {
				actionType = ((ActionType) args_.getSerializable("actionType"));
			}
		}
	}

	@Override
	void afterSendValidatingCode() {
		// Posts the superclass call to the main thread with zero delay, whichever thread the
		// caller is on.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ForgotPasswordFragment_.super.afterSendValidatingCode();
			}
		}, 0L);
	}

	@Override
	void afterLogin(final String userMobileNo, final String newPassword) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ForgotPasswordFragment_.super.afterLogin(userMobileNo, newPassword);
			}
		}, 0L);
	}

	/**
	 * `actionType` stores the mode under the same key that `injectFragmentArguments_` reads.
	 * `build` creates the generated subclass so that injection actually happens.
	 */
	public static class FragmentBuilder_ extends
			FragmentBuilder<FragmentBuilder_, ForgotPasswordFragment> {
		@Override
		public ForgotPasswordFragment build() {
			ForgotPasswordFragment_ fragment_ = new ForgotPasswordFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

		public FragmentBuilder_ actionType(ActionType actionType) {
			args.putSerializable("actionType", actionType);
			return this;
		}

	}
}
