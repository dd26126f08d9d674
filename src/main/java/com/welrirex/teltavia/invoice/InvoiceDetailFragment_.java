/*
 * Adds view binding, argument injection and main-thread dispatch to InvoiceDetailFragment by using
 * the AndroidAnnotations runtime API. In onCreate, the fragment installs its own notifier,
 * registers itself as a listener and copies the Bundle arguments into fields. It then restores the
 * previous notifier. onCreateView supplies the root view. onViewCreated fires the notifier, which
 * calls onViewChanged to look up views, attach click handlers and finally call init(). Five
 * callback methods re-post the superclass logic onto the UI thread, and FragmentBuilder_ writes
 * the Bundle keys that injectFragmentArguments_ later reads.
 */
package com.welrirex.teltavia.invoice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.invoice.bean.InvoiceDetail;
import com.welrirex.teltavia.service.models.ECinfo;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.OrderCreateResult;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvoiceDetailFragment_ extends InvoiceDetailFragment implements HasViews, OnViewChangedListener {

	/**
	 * Bundle keys shared by FragmentBuilder_ and injectFragmentArguments_, so a value stored by
	 * the builder is found again under the same key.
	 */
	public final static String FROM_ARG = "from";

	public final static String INVOICE_ID_ARG = "invoiceId";


	public final static String INVOICE_TYPE_ARG = "invoiceType";

	/**
	 * Root of the inflated layout. While it is null, before onCreateView or after onDestroyView,
	 * internalFindViewById returns null for every id.
	 */
	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in this fragment's notifier makes registerOnViewChangedListener inside init_
		// attach to onViewChangedNotifier_. The previous notifier is restored afterwards so later
		// registrations go elsewhere.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Runs before super.onCreate, so invoiceId, invoiceType and from already hold their
		// argument values when the superclass onCreate executes.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The superclass may build its own view. Only when it returns null is
		// R.layout.invoice_detail inflated through wrapNav, with attachToRoot false because the
		// framework adds the view to the container itself.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = wrapNav(inflater, R.layout.invoice_detail, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Clearing the root and every bound field after the view hierarchy is torn down keeps the
		// fragment from holding destroyed views. The next onCreateView and onViewCreated rebind
		// them.
		super.onDestroyView();
		contentView_ = null;
		tvNum = null;
		tvStatus = null;
		tvPostMoney = null;
		tvPrice = null;
		tvTitle = null;
		llTitle = null;
		llExpress = null;
		tvInvoiceContent = null;
		llAddress2 = null;
		tvAddress2 = null;
		tvTime = null;
		tvExpress = null;
		tvDoAlert = null;
		llInvoiceOrder = null;
		llContent = null;
		llNum = null;
		llPost = null;
		llBottom = null;
		btnConfirm = null;
		btnCancel = null;
		slConfirm = null;
		slCancel = null;
		llLoading = null;
		ivShadow = null;
		vatInvoiceView = null;
		rlEInvoiceAction = null;
		tvPostPrice = null;
		tvType = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectFragmentArguments_();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Called after super.onViewCreated, so contentView_ is already set and onViewChanged can
		// resolve every id against it.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each cast throws ClassCastException if the layout uses a different view class for that
		// id; a missing id simply yields null.
		tvNum = (com.welrirex.teltavia.common.widget.MyThickableTextView) hasViews.internalFindViewById(R.id.tvNum);
		tvStatus = (com.welrirex.teltavia.common.widget.MyThickableTextView) hasViews.internalFindViewById(R.id.tvStatus);
		tvPostMoney = (TextView) hasViews.internalFindViewById(R.id.tvPostMoney);
		tvPrice = (com.welrirex.teltavia.common.widget.MyThickableTextView) hasViews.internalFindViewById(R.id.tvPrice);
		tvTitle = (com.welrirex.teltavia.common.widget.MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle);
		llTitle = hasViews.internalFindViewById(R.id.llTitle);
		llExpress = hasViews.internalFindViewById(R.id.llExpress);
		tvInvoiceContent = (com.welrirex.teltavia.common.widget.MyThickableTextView) hasViews.internalFindViewById(R.id.tvInvoiceContent);
		llAddress2 = (LinearLayout) hasViews.internalFindViewById(R.id.llAddress2);
		tvAddress2 = (com.welrirex.teltavia.common.widget.MyThickableTextView) hasViews.internalFindViewById(R.id.tvAddress2);
		tvTime = (com.welrirex.teltavia.common.widget.MyThickableTextView) hasViews.internalFindViewById(R.id.tvTime);
		tvExpress = (com.welrirex.teltavia.common.widget.MyThickableTextView) hasViews.internalFindViewById(R.id.tvExpress);
		tvDoAlert = (TextView) hasViews.internalFindViewById(R.id.tvDoAlert);
		llInvoiceOrder = (LinearLayout) hasViews.internalFindViewById(R.id.llInvoiceOrder);
		llContent = (LinearLayout) hasViews.internalFindViewById(R.id.llContent);
		llNum = (LinearLayout) hasViews.internalFindViewById(R.id.llNum);
		llPost = (LinearLayout) hasViews.internalFindViewById(R.id.llPost);
		llBottom = (LinearLayout) hasViews.internalFindViewById(R.id.llBottom);
		btnConfirm = (com.welrirex.teltavia.common.widget.MyThickableTextView) hasViews.internalFindViewById(R.id.btnConfirm);
		btnCancel = (com.welrirex.teltavia.common.widget.MyThickableTextView) hasViews.internalFindViewById(R.id.btnCancel);
		slConfirm = hasViews.internalFindViewById(R.id.slConfirm);
		slCancel = hasViews.internalFindViewById(R.id.slCancel);
		llLoading = hasViews.internalFindViewById(R.id.llLoading);
		ivShadow = hasViews.internalFindViewById(R.id.ivShadow);
		vatInvoiceView = (VatInvoiceView_) hasViews.internalFindViewById(R.id.vatInvoiceView);
		rlEInvoiceAction = (RelativeLayout) hasViews.internalFindViewById(R.id.rlEInvoiceAction);
		tvPostPrice = (com.welrirex.teltavia.common.widget.MyThickableTextView) hasViews.internalFindViewById(R.id.tvPostPrice);
		tvType = (com.welrirex.teltavia.common.widget.MyThickableTextView) hasViews.internalFindViewById(R.id.tvType);
		// These two views get click handlers only, so they are kept in locals rather than fields.
		View view_tvSendInvoiceToEmail = hasViews.internalFindViewById(R.id.tvSendInvoiceToEmail);
		View view_tvWatchInvoice = hasViews.internalFindViewById(R.id.tvWatchInvoice);
		// The null checks mean a layout without one of these ids just gets no handler, instead of
		// failing with a NullPointerException.
		if (btnCancel != null) {
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					btnCancel();
				}
			});
		}
		if (view_tvSendInvoiceToEmail != null) {
			view_tvSendInvoiceToEmail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					tvSendInvoiceToEmail();
				}
			});
		}
		if (view_tvWatchInvoice != null) {
			view_tvWatchInvoice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					tvWatchInvoice();
				}
			});
		}
		if (btnConfirm != null) {
			btnConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					btnConfirm();
				}
			});
		}
		// init() runs last, after all fields are bound and all listeners are attached, so it can
		// use any of them.
		init();
	}

	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		if (args_ != null) {
			// containsKey guards leave a field at its existing value when its key was never set.
			// For example, building with only invoiceId("42") keeps invoiceType and from
			// unchanged.
			if (args_.containsKey(INVOICE_ID_ARG)) {
				invoiceId = args_.getString(INVOICE_ID_ARG);
			}
			if (args_.containsKey(INVOICE_TYPE_ARG)) {
				invoiceType = args_.getInt(INVOICE_TYPE_ARG);
			}
			if (args_.containsKey(FROM_ARG)) {
				from = args_.getString(FROM_ARG);
			}
		}
	}

	@Override
	void responseCreateInvoiceOrder(final OrderCreateResult response) {
		// Hands the superclass body to UiThreadExecutor with an empty id and zero delay, so
		// callers on background threads can invoke this method and the view work still happens on
		// the main thread.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				// Qualified super calls the parent implementation directly; a plain call would
				// re-enter this override and repost itself endlessly.
				InvoiceDetailFragment_.super.responseCreateInvoiceOrder(response);
			}
		}, 0L);
	}

	@Override
	void responseInvoiceHistoryList(final InvoiceDetail response) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				InvoiceDetailFragment_.super.responseInvoiceHistoryList(response);
			}
		}, 0L);
	}

	@Override
	void responseCancelBuKaiInvoice(final GeneralResponse response) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				InvoiceDetailFragment_.super.responseCancelBuKaiInvoice(response);
			}
		}, 0L);
	}

	@Override
	void downloadInvoice(final boolean isShowLoading) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				InvoiceDetailFragment_.super.downloadInvoice(isShowLoading);
			}
		}, 0L);
	}

	@Override
	void respDownloadService(final ECinfo eCinfo) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				InvoiceDetailFragment_.super.respDownloadService(eCinfo);
			}
		}, 0L);
	}

	/**
	 * Chained builder that fills the inherited args Bundle and produces the fragment.
	 */
	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, InvoiceDetailFragment> {

		@Override
		public InvoiceDetailFragment build() {
			// Always instantiates the subclass, so argument injection and view binding happen;
			// creating the plain superclass would skip both.
			InvoiceDetailFragment_ fragment_ = new InvoiceDetailFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

		public FragmentBuilder_ invoiceId(String invoiceId) {
			// Each setter returns this for chaining, e.g.
			// builder().invoiceId("42").invoiceType(1).from("list").build().
			args.putString(INVOICE_ID_ARG, invoiceId);
			return this;
		}

		public FragmentBuilder_ invoiceType(int invoiceType) {
			args.putInt(INVOICE_TYPE_ARG, invoiceType);
			return this;
		}

		public FragmentBuilder_ from(String from) {
			args.putString(FROM_ARG, from);
			return this;
		}
	}
}
