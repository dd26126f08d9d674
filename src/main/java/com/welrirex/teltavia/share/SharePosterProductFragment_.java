/*
 * Binds the product-poster share screen to its views and arguments, and moves two superclass steps
 * onto other threads. onCreate reads the shareResource argument into the inherited field.
 * onCreateView inflates the layout. onViewCreated fires the per-instance notifier, which calls
 * onViewChanged to look up each view, attach the two share click handlers and run init().
 * makeQrcode runs the superclass work on a background executor, and showQrCode hands its bitmap
 * back to the UI thread. onDestroyView drops the view references, so lookups and those fields are
 * null between one view and the next.
 */
package com.welrirex.teltavia.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharePosterProductFragment_
  extends SharePosterProductFragment
  implements HasViews, OnViewChangedListener
{

	/**
	 * Bundle key shared by the builder, which writes the resource, and injectFragmentArguments_,
	 * which reads it back.
	 */
	public static final String SHARE_RESOURCE_ARG = "shareResource";
	private View contentView_;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swaps in this instance's notifier while init_ runs, so the listener registration lands
		// on it rather than on whatever notifier was current; the previous one is restored
		// afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Runs before super.onCreate, so shareResource is already set when the superclass creation
		// code runs.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null before onCreateView and after onDestroyView, so onViewChanged's lookups
		// give null instead of throwing.
		return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view supplied by the superclass wins; the share_poster_product_frag layout is inflated
		// through wrapNav only when the superclass returns null.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = wrapNav(inflater, R.layout.share_poster_product_frag, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the root and every bound view so none outlive the destroyed view; they are bound
		// again on the next onViewChanged.
		contentView_ = null;
		ivBackground = null;
		ivQrcode = null;
		llPoster = null;
		llQrcode = null;
		tvProductPrice = null;
		tvOldProductPrice = null;
		tvProductDesc = null;
		tvProductName = null;
		tvSpec = null;
		tvTags = null;
		ivUser = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectFragmentArguments_();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Triggers onViewChanged with this fragment as the view source, after the superclass has
		// handled the new view.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		ivBackground = ((ImageView) hasViews.internalFindViewById(R.id.ivBackground));
		ivQrcode = ((ImageView) hasViews.internalFindViewById(R.id.ivQrcode));
		llPoster = hasViews.internalFindViewById(R.id.llPoster);
		llQrcode = hasViews.internalFindViewById(R.id.llQrcode);
		tvProductPrice = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvProductPrice));
		tvOldProductPrice = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvOldProductPrice));
		tvProductDesc = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvProductDesc));
		tvProductName = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvProductName));
		tvSpec = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvSpec));
		tvTags = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTags));
		ivUser = ((ImageView) hasViews.internalFindViewById(R.id.ivUser));
			// The two share targets are looked up locally and get click listeners only when they
			// exist in the layout; a missing one is skipped without error.
			View view_llShareFriends = hasViews.internalFindViewById(R.id.llShareFriends);
			View view_llShareCircle = hasViews.internalFindViewById(R.id.llShareCircle);
		    if (view_llShareFriends!=null) {
		      view_llShareFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareFriends();
                }
            });
		    }

		    if (view_llShareCircle!=null) {
		      view_llShareCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareCircle();
                }
            });
		    }

        // Called last, so init() can rely on every bound field and click handler already being in
        // place.
        init();
	}

	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		// With no arguments, or no shareResource key, the field keeps whatever value it already
		// had.
		if (args_!= null) {
			if (args_.containsKey(SHARE_RESOURCE_ARG)) {
				shareResource = ((ShareResource) args_.getSerializable(SHARE_RESOURCE_ARG));
			}
		}
	}

	@Override
	void showQrCode(final Bitmap qrCodeBitmap) {
		// Zero delay, so the superclass display runs on the UI thread as soon as possible,
		// whichever thread called this, including the background task of makeQrcode.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SharePosterProductFragment_.super.showQrCode(qrCodeBitmap);
			}
		}, 0L);
	}

	@Override
	void makeQrcode() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				// Any throwable from the background work is passed to the default
				// uncaught-exception handler, so it surfaces as a crash rather than vanishing
				// inside the executor.
				try {
					SharePosterProductFragment_.super.makeQrcode();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, SharePosterProductFragment> {

		@Override
		public SharePosterProductFragment build() {
			// Creates this subclass so the view binding and thread hops above apply, while callers
			// see it as the base fragment type.
			SharePosterProductFragment_ fragment_ = new SharePosterProductFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

		public FragmentBuilder_ shareResource(ShareResource shareResource) {
			args.putSerializable(SHARE_RESOURCE_ARG, shareResource);
			return this;
		}
	}

}
