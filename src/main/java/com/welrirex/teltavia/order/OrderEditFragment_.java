/*
 * Wraps OrderEditFragment with its lifecycle wiring. During creation it loads four animations,
 * copies the "isPreSell", "product" and "provinceId" arguments into inherited fields and fetches
 * the input method manager. Once the view exists it binds the view fields by id, attaches click
 * handlers and then calls init(). onCreate temporarily installs this instance's notifier so the
 * registration made in init_ lands on it, and onViewCreated fires that notifier after the layout
 * is in place. The update methods rerun the inherited logic through UiThreadExecutor on the main
 * thread, and onDestroyView drops the view references.
 */
package com.welrirex.teltavia.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.address.AddressItemView;
import com.welrirex.teltavia.common.widget.HtmlTextView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.order.view.OrderEditMissProductChoiceView;
import com.welrirex.teltavia.service.models.Coupon;
import com.welrirex.teltavia.service.models.InitOrder;
import com.welrirex.teltavia.service.models.InitOrderResp;
import com.welrirex.teltavia.service.models.OrderCreateResponse;
import com.welrirex.teltavia.service.models.PostFreeResponse;
import com.welrirex.teltavia.service.models.Product;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements HasViews so the notifier can look views up through internalFindViewById, and
 * OnViewChangedListener so it receives the callback once the content view exists.
 */
public final class OrderEditFragment_ extends OrderEditFragment
	implements HasViews, OnViewChangedListener {

	/**
	 * The builder and injectFragmentArguments_ write and read literal strings with the same text
	 * as these constants rather than the constants themselves, so renaming a key means editing all
	 * three places.
	 */
	public final static String PRODUCT_ARG = "product";
	public final static String IS_PRE_SELL_ARG = "isPreSell";
	public final static String PROVINCE_ID_ARG = "provinceId";
	/**
	 * Root returned from onCreateView and searched by internalFindViewById; it is null before the
	 * view is created and again after onDestroyView.
	 */
	private View contentView_;
	/**
	 * Per-instance notifier that collects the listeners registered while init_ runs and later
	 * fires them from onViewCreated.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	/**
	 * A public no-argument constructor lets the Android framework re-instantiate the fragment
	 * reflectively, with its arguments restored from the saved Bundle.
	 */
	public OrderEditFragment_() {
	}

	/**
	 * Returns null whenever there is no content view, so each binding in onViewChanged may yield
	 * null. The unchecked cast means a view of the wrong type fails with ClassCastException at the
	 * caller's assignment, not here.
	 */
	public <T extends View> T internalFindViewById(int id) {
		return contentView_ != null?(T) contentView_.findViewById(id):null;
	}

	/**
	 * Preferred way to create the fragment, since it stores the arguments that
	 * injectFragmentArguments_ later reads back.
	 */
	public static OrderEditFragment_.FragmentBuilder_ builder() {
		return new OrderEditFragment_.FragmentBuilder_();
	}

	/**
	 * Runs from onCreate while this instance's notifier is the current one, so
	 * registerOnViewChangedListener attaches this fragment to its own notifier. getActivity() must
	 * be non-null here, which holds because the fragment is attached before onCreate.
	 */
	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		this.layout_anim_alpha = AnimationUtils.loadAnimation(this.getActivity(), R.anim.layout_anim_alpha);
		this.slide_in_bottom = AnimationUtils.loadAnimation(this.getActivity(), R.anim.slide_in_bottom);
		this.layout_anim_alpha_out = AnimationUtils.loadAnimation(this.getActivity(), R.anim.layout_anim_alpha_out);
		this.slide_out_bottom = AnimationUtils.loadAnimation(this.getActivity(), R.anim.slide_out_bottom);
		// Arguments are injected before super.onCreate runs, so the base class already sees
		// product, isPreSell and provinceId during its own creation.
		this.injectFragmentArguments_();
		// The cast assumes the service returned for this name is an InputMethodManager.
		this.inputMethodManager = (InputMethodManager)this.getActivity().getSystemService("input_method");
	}

	public void onCreate(Bundle savedInstanceState) {
		// replaceNotifier returns whatever notifier was current; it is restored after creation so
		// that registrations made by other components do not end up on this fragment's notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
		this.init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	/**
	 * Uses the base class's view if it supplies one; otherwise it inflates order_edit_frag through
	 * wrapNav with attachToRoot false, because the fragment manager adds the view to the container
	 * itself.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if(this.contentView_ == null) {
			this.contentView_ = this.wrapNav(inflater, R.layout.order_edit_frag, container, false);
		}

		return this.contentView_;
	}

	/**
	 * Clears the content root and the bound view fields after the base teardown so the detached
	 * hierarchy is not retained. onViewChanged rebinds them if the view is created again.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		this.contentView_ = null;
		this.llLoading = null;
		this.llWholeLayout = null;
		this.tvDoOrderAlert = null;
		this.llAddressUnselected = null;
		this.llPostPrivilege = null;
		this.addressItemView = null;
		this.tvShipTime = null;
		this.ivChooseShipTime = null;
		this.ivPostPrivilegeAlert = null;
		this.llPackageProduct = null;
		this.tvCouponNum = null;
		this.tvEnterpriseNotes = null;
		this.tvOpenPostPrivilege = null;
		this.tvCoupon = null;
		this.tvFlashCard = null;
		this.ivCouponNext = null;
		this.llCoupon = null;
		this.tvJdNum = null;
		this.ivJfAlert = null;
		this.ivShipPrice = null;
		this.ivJdAlert = null;
		this.swhIsUseCredit = null;
		this.swhIsUseJd = null;
		this.swhNeedReceipt = null;
		this.swhShowMoney = null;
		this.swhIsUseEnterprise = null;
		this.swhIsUseCategoryCard = null;
		this.llCredit1 = null;
		this.llJd = null;
		this.llFreshCard = null;
		this.llEnterprise = null;
		this.llBelowShipTime = null;
		this.ivInvoice = null;
		this.llInvoice = null;
		this.llShowMoney = null;
		this.llOthers = null;
		this.svOrderEdit = null;
		this.tvFlashCardNum = null;
		this.tvTotalText = null;
		this.ptvProductDiscountPrice = null;
		this.btnOrder = null;
		this.llDiscount = null;
		this.llFlashCard = null;
		this.llCategoryCard = null;
		this.llCategoryCardItems = null;
		this.llBottomBar = null;
		this.slOrderEditMissProductChoiceView = null;
		this.rlDarkLayer = null;
		this.orderEditMissProductChoiceView = null;
		this.rlTransparent4OrderMissProduct = null;
		this.tvShipPrice = null;
		this.tvPostPrivilege = null;
		this.tvPromotionDiscount = null;
		this.tvEnterprise = null;
		this.tvCouponName = null;
		this.tvFlashCardName = null;
		this.tvJdName = null;
		this.tvJfName = null;
		this.tvFreshCardLeft = null;
		this.tvInvoice = null;
		this.tvInvoiceTitle = null;
		this.tvSignShowMoney = null;
		this.tvJfNum = null;
		this.tvGoodsPrice = null;
		this.tvTotalPrice = null;
		this.tvShipPriceValue = null;
		this.tvPdTotal = null;
		this.ptvPostPrivilege = null;
		this.slCbOpenPlus = null;
		this.cbOpenPlus = null;
		this.llOpenPlus = null;
		this.flCbOpenPlus = null;
		this.llList = null;
		this.llVipPrice = null;
		this.tvOpenPlus1 = null;
		this.tvOpenPlus2 = null;
		this.tvVipPriceValue = null;
		this.htmlTextView = null;
	}

	/**
	 * The base runs first; then notifyViewChanged passes this fragment as the HasViews, so every
	 * lookup searches the newly created contentView_.
	 */
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.onViewChangedNotifier_.notifyViewChanged(this);
	}

	/**
	 * Accumulates arguments in the inherited args Bundle, and each setter returns the builder so
	 * calls can be chained.
	 */
	public static class FragmentBuilder_ extends FragmentBuilder<OrderEditFragment_.FragmentBuilder_, OrderEditFragment> {
		public FragmentBuilder_() {
		}

		/**
		 * Each call creates a new fragment and hands it the same args Bundle that the setters
		 * filled.
		 */
		public OrderEditFragment build() {
			OrderEditFragment_ fragment_ = new OrderEditFragment_();
			fragment_.setArguments(this.args);
			return fragment_;
		}

		public OrderEditFragment_.FragmentBuilder_ isPreSell(boolean isPreSell) {
			this.args.putBoolean("isPreSell", isPreSell);
			return this;
		}

		/**
		 * Stored as a Parcelable, so Product has to implement Parcelable to survive the fragment
		 * being recreated.
		 */
		public OrderEditFragment_.FragmentBuilder_ product(Product product) {
			this.args.putParcelable("product", product);
			return this;
		}

		public OrderEditFragment_.FragmentBuilder_ provinceId(String provinceId) {
			this.args.putString("provinceId", provinceId);
			return this;
		}
	}

	/**
	 * A missing Bundle or a missing key leaves the matching field at its current value. For
	 * example, builder().product(p).build() sets only product, so isPreSell stays at its default
	 * and provinceId is left untouched.
	 */
	private void injectFragmentArguments_() {
		Bundle args = this.getArguments();
		if(args != null) {
			if(args.containsKey("isPreSell")) {
				this.isPreSell = args.getBoolean("isPreSell");
			}

			if(args.containsKey("product")) {
				this.product = (Product)args.getParcelable("product");
			}

			if(args.containsKey("provinceId")) {
				this.provinceId = args.getString("provinceId");
			}

		}
	}

	/**
	 * Binds each view field by id, then attaches the click handlers and finally calls init(). A
	 * handler is only attached when its view was found, so a layout that lacks one of these ids
	 * simply goes without that handler.
	 */
	public void onViewChanged(HasViews hasViews) {
		this.llLoading = (View)hasViews.internalFindViewById(R.id.llLoading);
		this.llWholeLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.llWholeLayout);
		this.tvDoOrderAlert = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvDoOrderAlert);
		this.llAddressUnselected = (LinearLayout)hasViews.internalFindViewById(R.id.llAddressUnselected);
		this.llPostPrivilege = (LinearLayout)hasViews.internalFindViewById(R.id.llPostPrivilege);
		this.addressItemView = (AddressItemView)hasViews.internalFindViewById(R.id.addressItemView);
		this.tvShipTime = (TextView)hasViews.internalFindViewById(R.id.tvShipTime);
		this.ivChooseShipTime = (ImageView)hasViews.internalFindViewById(R.id.ivChooseShipTime);
		this.ivPostPrivilegeAlert = (ImageView)hasViews.internalFindViewById(R.id.ivPostPrivilegeAlert);
		this.llPackageProduct = (LinearLayout)hasViews.internalFindViewById(R.id.llPackageProduct);
		this.tvCouponNum = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvCouponNum);
		this.tvEnterpriseNotes = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvEnterpriseNotes);
		this.tvOpenPostPrivilege = (TextView)hasViews.internalFindViewById(R.id.tvOpenPostPrivilege);
		this.tvCoupon = (PriceTextView)hasViews.internalFindViewById(R.id.tvCoupon);
		this.tvFlashCard = (PriceTextView)hasViews.internalFindViewById(R.id.tvFlashCard);
		this.ivCouponNext = (ImageView)hasViews.internalFindViewById(R.id.ivCouponNext);
		this.llCoupon = (LinearLayout)hasViews.internalFindViewById(R.id.llCoupon);
		this.tvJdNum = (TextView)hasViews.internalFindViewById(R.id.tvJdNum);
		this.ivJfAlert = (ImageView)hasViews.internalFindViewById(R.id.ivJfAlert);
		this.ivShipPrice = (ImageView)hasViews.internalFindViewById(R.id.ivShipPrice);
		this.ivJdAlert = (ImageView)hasViews.internalFindViewById(R.id.ivJdAlert);
		this.swhIsUseCredit = (SwitchCompat)hasViews.internalFindViewById(R.id.swhIsUseCredit);
		this.swhIsUseJd = (SwitchCompat)hasViews.internalFindViewById(R.id.swhIsUseJd);
		this.swhNeedReceipt = (SwitchCompat)hasViews.internalFindViewById(R.id.swhNeedReceipt);
		this.swhShowMoney = (SwitchCompat)hasViews.internalFindViewById(R.id.swhShowMoney);
		this.swhIsUseEnterprise = (SwitchCompat)hasViews.internalFindViewById(R.id.swhIsUseEnterprise);
		this.swhIsUseCategoryCard = (SwitchCompat)hasViews.internalFindViewById(R.id.swhIsUseCategoryCard);
		this.llCredit1 = (LinearLayout)hasViews.internalFindViewById(R.id.llCredit1);
		this.llJd = (LinearLayout)hasViews.internalFindViewById(R.id.llJd);
		this.llFreshCard = (LinearLayout)hasViews.internalFindViewById(R.id.llFreshCard);
		this.llEnterprise = (LinearLayout)hasViews.internalFindViewById(R.id.llEnterprise);
		this.llBelowShipTime = (LinearLayout)hasViews.internalFindViewById(R.id.llBelowShipTime);
		this.ivInvoice = (ImageView)hasViews.internalFindViewById(R.id.ivInvoice);
		this.llInvoice = (LinearLayout)hasViews.internalFindViewById(R.id.llInvoice);
		this.llShowMoney = (LinearLayout)hasViews.internalFindViewById(R.id.llShowMoney);
		this.llOthers = (LinearLayout)hasViews.internalFindViewById(R.id.llOthers);
		this.svOrderEdit = (ScrollView)hasViews.internalFindViewById(R.id.svOrderEdit);
		this.tvFlashCardNum = (TextView)hasViews.internalFindViewById(R.id.tvFlashCardNum);
		this.tvTotalText = (TextView)hasViews.internalFindViewById(R.id.tvTotalText);
		this.ptvProductDiscountPrice = (MyThickableTextView)hasViews.internalFindViewById(R.id.ptvProductDiscountPrice);
		this.btnOrder = (MyThickableTextView)hasViews.internalFindViewById(R.id.btnOrder);
		this.llDiscount = (LinearLayout)hasViews.internalFindViewById(R.id.llDiscount);
		this.llFlashCard = (LinearLayout)hasViews.internalFindViewById(R.id.llFlashCard);
		this.llCategoryCard = (LinearLayout)hasViews.internalFindViewById(R.id.llCategoryCard);
		this.llCategoryCardItems = (LinearLayout)hasViews.internalFindViewById(R.id.llCategoryCardItems);
		this.llBottomBar = (ViewGroup)hasViews.internalFindViewById(R.id.llBottomBar);
		this.slOrderEditMissProductChoiceView = (ViewGroup)hasViews.internalFindViewById(R.id.slOrderEditMissProductChoiceView);
		this.rlDarkLayer = (RelativeLayout)hasViews.internalFindViewById(R.id.rlDarkLayer);
		this.orderEditMissProductChoiceView = (OrderEditMissProductChoiceView)hasViews.internalFindViewById(R.id.orderEditMissProductChoiceView);
		this.rlTransparent4OrderMissProduct = (RelativeLayout)hasViews.internalFindViewById(R.id.rlTransparent4OrderMissProduct);
		this.tvShipPrice = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvShipPrice);
		this.tvPostPrivilege = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvPostPrivilege);
		this.tvPromotionDiscount = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvPromotionDiscount);
		this.tvEnterprise = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvEnterprise);
		this.tvCouponName = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvCouponName);
		this.tvFlashCardName = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvFlashCardName);
		this.tvJdName = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvJdName);
		this.tvJfName = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvJfName);
		this.tvFreshCardLeft = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvFreshCardLeft);
		this.tvInvoice = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvInvoice);
		this.tvInvoiceTitle = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvInvoiceTitle);
		this.tvSignShowMoney = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvSignShowMoney);
		this.tvJfNum = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvJfNum);
		this.tvGoodsPrice = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvGoodsPrice);
		this.tvTotalPrice = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvTotalPrice);
		this.tvShipPriceValue = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvShipPriceValue);
		this.tvPdTotal = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvPdTotal);
		this.ptvPostPrivilege = (MyThickableTextView)hasViews.internalFindViewById(R.id.ptvPostPrivilege);
		this.slCbOpenPlus = (ShadowLayout)hasViews.internalFindViewById(R.id.slCbOpenPlus);
		this.cbOpenPlus = (ImageView)hasViews.internalFindViewById(R.id.cbOpenPlus);
		this.llOpenPlus = (View)hasViews.internalFindViewById(R.id.llOpenPlus);
		this.flCbOpenPlus = (View)hasViews.internalFindViewById(R.id.flCbOpenPlus);
		this.llList = (View)hasViews.internalFindViewById(R.id.llList);
		this.llVipPrice = (View)hasViews.internalFindViewById(R.id.llVipPrice);
		this.tvOpenPlus1 = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvOpenPlus1);
		this.tvOpenPlus2 = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvOpenPlus2);
		this.tvVipPriceValue = (MyThickableTextView)hasViews.internalFindViewById(R.id.tvVipPriceValue);
		this.htmlTextView = (HtmlTextView)hasViews.internalFindViewById(R.id.htmlTextView);
		// These two views are needed only to attach click handlers, so they are kept as locals
		// rather than fields and are not cleared in onDestroyView.
		View ivFreshClose = hasViews.internalFindViewById(R.id.ivFreshClose);
		View llOpenPlusTip = hasViews.internalFindViewById(R.id.llOpenPlusTip);
		// Clicking the coupon row delegates to the inherited selectCoupon().
		if(this.llCoupon != null) {
			this.llCoupon.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					OrderEditFragment_.this.selectCoupon();
				}
			});
		}

		if(this.llFlashCard != null) {
			this.llFlashCard.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					OrderEditFragment_.this.llFlashCard();
				}
			});
		}

		if(this.llInvoice != null) {
			this.llInvoice.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					OrderEditFragment_.this.selectInvoice();
				}
			});
		}

		// The order button forwards to submit(); the result later comes back through afterSubmit
		// on the main thread.
		if(this.btnOrder != null) {
			this.btnOrder.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					OrderEditFragment_.this.submit();
				}
			});
		}

		// Taps on the dark overlay go to onDarkLayerClick().
		if(this.rlDarkLayer != null) {
			this.rlDarkLayer.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					OrderEditFragment_.this.onDarkLayerClick();
				}
			});
		}

		if(ivFreshClose != null) {
			ivFreshClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					OrderEditFragment_.this.freshClose();
				}
			});
		}

		// Only the container flCbOpenPlus gets a listener; the cbOpenPlus image inside it does
		// not.
		if(this.flCbOpenPlus != null) {
			this.flCbOpenPlus.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					OrderEditFragment_.this.onOpenPlusClick();
				}
			});
		}

		if(llOpenPlusTip != null) {
			llOpenPlusTip.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					OrderEditFragment_.this.onOpenPlusTipClick();
				}
			});
		}

		// init() runs only after every field has been bound and every listener attached, so it can
		// rely on the bound views that were found.
		this.init();
	}

	/**
	 * Posts the inherited route2ScanFragment to the main thread after a delay of 300 milliseconds
	 * instead of running it right away.
	 */
	void route2ScanFragment() {
		UiThreadExecutor.runTask("", new Runnable() {
			public void run() {
				OrderEditFragment_.super.route2ScanFragment();
			}
		}, 300L);
	}

	/**
	 * Lets callers on any thread hand in an order result while the inherited loadOrder, which
	 * touches views, runs on the main thread. The parameter is final so the Runnable can capture
	 * it.
	 */
	void loadOrder(final InitOrderResp order) {
			UiThreadExecutor.runTask("", new Runnable() {
				public void run() {
					OrderEditFragment_.super.loadOrder(order);
				}
			}, 0L);
	}

	/**
	 * The coupon list reference is captured and passed on unchanged, so changes the caller makes
	 * to the list before the task runs are visible to the inherited method.
	 */
	void loadCoupons(final List<Coupon> coupons) {
			UiThreadExecutor.runTask("", new Runnable() {
				public void run() {
					OrderEditFragment_.super.loadCoupons(coupons);
				}
			}, 0L);
	}

	/**
	 * Passes the count through to the inherited method on the main thread with no delay.
	 */
	void responseFlashCardList(final int num) {
			UiThreadExecutor.runTask("", new Runnable() {
				public void run() {
					OrderEditFragment_.super.responseFlashCardList(num);
				}
			}, 0L);
	}

	/**
	 * Both values are captured and passed in the same order, limits first and money second.
	 */
	void dealWithJf(final double limits, final double money) {
			UiThreadExecutor.runTask("", new Runnable() {
				public void run() {
					OrderEditFragment_.super.dealWithJf(limits, money);
				}
			}, 0L);
	}

	/**
	 * Delivers the order creation response to the inherited afterSubmit on the main thread.
	 */
	void afterSubmit(final OrderCreateResponse orderCreateResponse) {
			UiThreadExecutor.runTask("", new Runnable() {
				public void run() {
					OrderEditFragment_.super.afterSubmit(orderCreateResponse);
				}
			}, 0L);
	}

	/**
	 * Hands the shipping price response to the inherited showShipPrice on the main thread.
	 */
	void showShipPrice(final PostFreeResponse shipPrice) {
			UiThreadExecutor.runTask("", new Runnable() {
				public void run() {
					OrderEditFragment_.super.showShipPrice(shipPrice);
				}
			}, 0L);
	}

	/**
	 * Forwards startTime and serialNo in that order to the inherited method on the main thread.
	 */
	void showShipTime(final String startTime, final String serialNo) {
			UiThreadExecutor.runTask("", new Runnable() {
				public void run() {
					OrderEditFragment_.super.showShipTime(startTime, serialNo);
				}
			}, 0L);
	}

	/**
	 * Takes no arguments and just moves the inherited enableInvoice onto the main thread.
	 */
	void enableInvoice() {
			UiThreadExecutor.runTask("", new Runnable() {
				public void run() {
					OrderEditFragment_.super.enableInvoice();
				}
			}, 0L);
	}

	/**
	 * The reason string is passed through unchanged to the inherited disableInvoice.
	 */
	void disableInvoice(final String why) {
			UiThreadExecutor.runTask("", new Runnable() {
				public void run() {
					OrderEditFragment_.super.disableInvoice(why);
				}
			}, 0L);
	}

	/**
	 * Price refreshes run on the main thread; calls made from one thread keep their order because
	 * each one is posted with zero delay.
	 */
	void refreshAllPrice(final InitOrder resp) {
			UiThreadExecutor.runTask("", new Runnable() {
				public void run() {
					OrderEditFragment_.super.refreshAllPrice(resp);
				}
			}, 0L);
	}

	/**
	 * Hands the InitOrder to the inherited refreshCouponReplacedValue on the main thread.
	 */
	void refreshCouponReplacedValue(final InitOrder initOrder) {
			UiThreadExecutor.runTask("", new Runnable() {
				public void run() {
					OrderEditFragment_.super.refreshCouponReplacedValue(initOrder);
				}
			}, 0L);
	}

	/**
	 * Posted with zero delay like the other updates, so an llColorSelectAnimIn followed by
	 * llColorSelectAnimOut from the same thread runs in that order.
	 */
	void llColorSelectAnimIn() {
			UiThreadExecutor.runTask("", new Runnable() {
				public void run() {
					OrderEditFragment_.super.llColorSelectAnimIn();
				}
			}, 0L);
	}

	/**
	 * Runs the inherited llColorSelectAnimOut on the main thread with no delay.
	 */
	void llColorSelectAnimOut() {
			UiThreadExecutor.runTask("", new Runnable() {
				public void run() {
					OrderEditFragment_.super.llColorSelectAnimOut();
				}
			}, 0L);
	}

	/**
	 * The isLoadOrder flag is captured and passed to the inherited refreshProducts on the main
	 * thread.
	 */
	void refreshProducts(final boolean isLoadOrder) {
			UiThreadExecutor.runTask("", new Runnable() {
				public void run() {
					OrderEditFragment_.super.refreshProducts(isLoadOrder);
				}
			}, 0L);
	}
}
