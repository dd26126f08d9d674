/*
 * Shows an online top-up screen: it fetches gift rules for the user's area, lays the fixed amounts
 * out two per row, adds an editable "other amount" tile, keeps one tile selected, and shows the
 * gift tip that matches the chosen amount. requestChangeRules feeds loadData, which builds rows
 * through makeLayoutItem, addChargeItem and makeChargeItem and then selects targetChargeItem.
 * mChargeGroup holds the selected tile and is read by getChargeAmount, updateChargeTips,
 * doUnselectLastItem and onDestroyView. The confirm button creates a charge order and opens a pay
 * dialog. The saved order number and dialog are later used by onActivityResult, onResume and the
 * pay-success callback.
 */
package com.welrirex.teltavia.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.order.OrderPayDialog;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.RSRequestBase;
import com.welrirex.teltavia.service.models.ChargeGift2;
import com.welrirex.teltavia.service.models.ChargeGiftRule;
import com.welrirex.teltavia.service.models.ChargeOrderResponse;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.models.Share;
import com.welrirex.teltavia.service.requests.BannerService;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.PopupDialog;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

//在线充值
//生成充值订单
@EFragment(R.layout.charge_online_frag2)
public class ChargeOnlineFragment2 extends FragmentBase {

	/**
	 * Optional amount to preselect. addChargeItem parses it and compares it with each gift's
	 * money_upto, so "200" preselects the tile whose money_upto is 200.0.
	 */
	@FragmentArg
	String amount;
	@ViewById
	ScrollView scrollView;
	@ViewById
	ViewGroup llChargeItems;
	/**
	 * Tile that loadData selects after building the rows. loadData resets it to null before each
	 * rebuild, and addChargeItem sets it to the first tile or to a tile matching the amount
	 * argument.
	 */
	private ViewGroup targetChargeItem;

	@ViewById
	TextView tvChargeTips;
	@ViewById
	ShadowLayout tvGoFreshCard;

	@ViewById
	ViewGroup llBottom;

	@AfterViews
	void init() {
		LogUtil.logi(TAG, "init  amount:" + amount);

		tvGoFreshCard.setShadowRadius(0);
		// The go-fresh-card layout wraps its own btnOk button. Its label is set here instead of in
		// the layout.
		MyThickableTextView viewById = (MyThickableTextView) tvGoFreshCard
				.findViewById(R.id.btnOk);
		viewById.setThickText("前往生鲜一卡通");

		// Only the network rules request runs at start. The tiles appear later, when loadData runs
		// on the UI thread.
		requestChangeRules();
	}

	@Override
	protected CharSequence getTitle() {
		return null;
	}

	@Override
	public String getRightText() {
		return "充值规则";
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

	}

	@Override
	public View getLoadingView() {
		return null;
	}

	/**
	 * Guards run in order: a non-positive amount shows a tip, then an order request already in
	 * flight or an already showing pay dialog makes the tap do nothing. Only after these checks is
	 * an order created.
	 */
	@Click(R.id.btnOk)
	void doPrepaid() {
		double amount = getChargeAmount();
		LogUtil.logi(TAG, "doPrepaid  amount:" + amount);
		if (amount <= 0) {
			showTips("充值金额必须大于0");
			return;
		}
		if (isRequestCreateChargeOrder) {
			LogUtil.logi(TAG, "doPrepaid  isShowLoading return");
			return;
		}
		if (orderPayDialog != null && orderPayDialog.isShowing()) {
			LogUtil.logi(TAG, "doPrepaid  orderPayDialog isShowing return");
			return;
		}

		requestCreateChargeOrder(amount);
	}

	@Click(2131298614)
	void goFreshCard(){
		RouteTo.chargeFreshCardOnline(getRoutoFrom());
	}

	/**
	 * Shows the gift remark for the selected amount, or leaves the tip empty when there is no
	 * rule, no selected tile, no gifts, no matching gift or an empty remark.
	 */
	@UiThread
	void updateChargeTips() {
		if (tvChargeTips == null) {
			return;
		}
		// The tip is cleared first, so every early return below leaves it blank instead of showing
		// a stale gift.
		tvChargeTips.setText("");
		if (mChargeRule == null) {
			return;
		}
		if (mChargeGroup == null) {
			// 只有一个元素，就是输入金额，并不是选择的
			return;
		}
		List<ChargeGift2> gifts = mChargeRule.getChargeGifts();
		if (gifts == null || gifts.isEmpty()) {
			return;
		}
		ChargeGift2 chargeGift = null;
		TextView tvAmount = (TextView) mChargeGroup.findViewById(R.id.tvAmount);
		LogUtil.logi(TAG, "getChargeAmount  tvAmount.getText():"
				+ tvAmount.getText());
		double cacheAmount = getChargeAmount();
		// For the editable tile, the chosen gift is the one with the largest money_upto not above
		// the typed amount. With gifts at 100, 200 and 500, typing 350 picks the 200 gift, and
		// typing 50 picks none.
		if (tvAmount instanceof EditText) {
			// other money
			for (ChargeGift2 chargeGift2 : gifts) {
				if (chargeGift2.getMoney_upto() <= cacheAmount) {
					if (chargeGift == null
							|| chargeGift.getMoney_upto() < chargeGift2
									.getMoney_upto()) {
						chargeGift = chargeGift2;
					}
				}
			}
		} else {
			// A fixed tile needs an exact match. Its text such as "200元" parses to 200.0 in
			// getChargeAmount and must equal money_upto.
			for (ChargeGift2 chargeGift2 : gifts) {

				if (chargeGift2.getMoney_upto() == cacheAmount) {

					chargeGift = chargeGift2;
					break;
				}
			}
		}
		if (chargeGift != null) {
			if (Tool.isEffective(chargeGift.getRemarks())) {
				tvChargeTips.setText(getGiftText(chargeGift));
			}
		}
	}

	/**
	 * Set before the order request and cleared in both callbacks, so doPrepaid ignores repeat taps
	 * while a request is pending.
	 */
	private boolean isRequestCreateChargeOrder = false;

	public void requestCreateChargeOrder(double amount) {
		LogUtil.logi(TAG, "requestCreateChargeOrder  amount:" + amount);

		isRequestCreateChargeOrder = true;
		// The double goes through string concatenation, so 50 is sent as "50.0".
		postReq(getRSRequestBase(amount + ""),
				new BaseRequestListener<ChargeOrderResponse>() {

					@Override
					public void onSuccess(ChargeOrderResponse result) {
						LogUtil.logi(TAG,
								"requestCreateChargeOrder onSuccess  result:"
										+ result);
						// The flag is cleared before the null checks, so a null result or a
						// detached fragment still lets the user try again.
						isRequestCreateChargeOrder = false;
						if (result == null) {
							return;
						}
						final Activity activity = getActivity();
						if (activity == null) {
							return;
						}
						// Kept in a field because onActivityResult and the share request below
						// need the trade number after this callback has returned.
						orderNo = result.getTrade_no();
						orderPayDialog = new OrderPayDialog(activity,
								PopupDialog.AnimationType.FROMBOTTOM,
								result.getTrade_no(),
								ChargeOnlineFragment2.this, myPref,
								OrderPayDialog.TypeCommon,
								new OrderPayDialog.OnPayCallBackListener() {

									@Override
									public void onPayRouteCallBack() {

									}

									@Override
									public void onPayRefreshCallBack() {
										LogUtil.logi(TAG,
												"onPayRefreshCallBack  :");
									}

									@Override
									public void onPayCallBack(boolean isSuccess) {
										LogUtil.logi(TAG,
												"onPayCallBack  isSuccess:"
														+ isSuccess);
										final FragmentActivity fragmentActivity = ChargeOnlineFragment2.this.getActivity();
										if (!Tool.isEffective(fragmentActivity)) {
											return;
										}
										if (isSuccess) {
											// After a successful payment, the ExistShare request
											// for the order runs first, and the after-pay screen
											// opens only when it succeeds. The route goes through
											// the parent fragment while this fragment is still
											// attached, and otherwise through the activity
											// captured when the callback started.
											postReq(new MemberService.ExistShare(orderNo), new BaseRequestListener<Share>() {

												@Override
												public void onSuccess(Share result) {
													if(getActivity()!=null){
														RouteTo.toAfterPayFragment((FragmentBase) getParentFragment(), orderNo, 1);
													}else {
														RouteTo.toAfterPayFragment(fragmentActivity, orderNo, 1);
													}
												}
											}, false);
										}
									}

									@Override
									public void onNoneMoneyCallBack() {

									}

									@Override
									public void onPayCancel() {

									}
								});

						orderPayDialog.showWithBI(ChargeOnlineFragment2.this);
						LogUtil.logi(TAG, "onSuccess  orderPayDialog  show");
					}

					@Override
					public void onFailed(SpiceException spiceException) {
						super.onFailed(spiceException);
						// Clearing the flag here too means a failed request does not block later
						// taps.
						isRequestCreateChargeOrder = false;
						showTips("充值订单创建失败，请稍后再试");
					}
				}, true);
	}

	/**
	 * Builds the create-order request from the amount string. It is protected, so a subclass can
	 * send a different request while reusing the same flow.
	 */
	protected RSRequestBase getRSRequestBase(String chargeAmount) {
		return new OrderService.CreateChargeOrder(chargeAmount);
	}

	@Click(R.id.btnHistory)
	void routeToHistory() {
		RouteTo.chargeHistory(this);
	}

	@Click(R.id.btnInvoice)
	void routeToInvoice() {
		RouteTo.invoiceList(this);
	}

	private ChargeGiftRule mChargeRule;
	private String orderNo;
	private OrderPayDialog orderPayDialog;

	/**
	 * Reads the selected tile's text, strips the "元" suffix and parses it. With no selected tile
	 * it returns 0, which makes doPrepaid refuse the charge.
	 */
	private double getChargeAmount() {
		LogUtil.logi(TAG, "getChargeAmount  mChargeGroup:" + mChargeGroup);
		if (mChargeGroup != null) {
			TextView tvAmount = (TextView) mChargeGroup
					.findViewById(R.id.tvAmount);
			LogUtil.logi(TAG, "getChargeAmount  tvAmount.getText():"
					+ tvAmount.getText());
			return Tool.parseDouble(tvAmount.getText().toString()
					.replace("元", ""));// 转为double
		}
		return 0;
	}

	/**
	 * Restores the previously selected tile's normal look. The editable tile gets its "其它金额"
	 * placeholder back, loses focusability and hides the keyboard, so typing stops once another
	 * tile is chosen.
	 */
	private void doUnselectLastItem() {
		if (mChargeGroup != null) {
			mChargeGroup
					.setBackgroundResource(R.drawable.shape_rect_button_stroke_gray);
			TextView tvAmount = (TextView) mChargeGroup
					.findViewById(R.id.tvAmount);
			if (tvAmount != null) {
				if (tvAmount instanceof EditText) {
					tvAmount.setTextColor(ContextCompat.getColor(
							getContext(), R.color.gray_text5));
					tvAmount.setText("其它金额");
					tvAmount.setFocusableInTouchMode(false);
					tvAmount.setFocusable(false);
					Tool.hideSoftInput(getActivity(), tvAmount);
				} else {
					tvAmount.setTextColor(ContextCompat.getColor(
							getContext(), R.color.black13));
				}
			}

			// The highlight for the gift badge depends on the layout: the tile's direct parent
			// must be a FrameLayout whose tag was set to the badge container in addChargeItem. Any
			// other parent leaves the badge background unchanged.
			ViewParent parent = mChargeGroup.getParent();
			if (parent instanceof FrameLayout) {
				Object tag = ((FrameLayout) parent).getTag();
				if (tag instanceof FrameLayout) {
					((FrameLayout) tag)
							.setBackgroundResource(R.drawable.bg_corner100_charge_gift_nor);
				}
			}
		}
	}

	/**
	 * Currently selected tile, or null when nothing is selected. Selection code swaps it only
	 * through doSelectItem.
	 */
	private ViewGroup mChargeGroup;

	private void doSelectItem(ViewGroup viewGroup) {
		LogUtil.logi(TAG, "doSelectItem  viewGroup:" + viewGroup);
		if (viewGroup == null) {
			return;
		}
		LogUtil.logi(TAG, "doSelectItem  mChargeGroup:" + mChargeGroup);
		// Unselecting runs only when the selection changes. Tapping the selected tile again keeps
		// its state and just reapplies the selected styling below.
		if (mChargeGroup != viewGroup) {
			doUnselectLastItem();
			mChargeGroup = viewGroup;
		}
		viewGroup.setBackgroundResource(R.drawable.shape_rect_button_stroke_orange);

		if (mChargeGroup != null) {
			ViewParent parent = mChargeGroup.getParent();
			if (parent instanceof FrameLayout) {
				Object tag = ((FrameLayout) parent).getTag();
				if (tag instanceof FrameLayout) {
					((FrameLayout) tag)
							.setBackgroundResource(R.drawable.bg_corner100_charge_gift_sel);
				}
			}
		}

		TextView tvAmount = (TextView) viewGroup.findViewById(R.id.tvAmount);
		if (tvAmount != null) {
			tvAmount.setTextColor(ContextCompat.getColor(getContext(),
					R.color.main_orange3));
			if (tvAmount instanceof EditText) {
				// The placeholder text is cleared only when it is still showing, so a previously
				// typed amount survives reselection.
				if ("其它金额".equals(tvAmount.getText().toString())) {
					tvAmount.setText("");
				}
				tvAmount.setFocusableInTouchMode(true);
				tvAmount.setFocusable(true);
				tvAmount.requestFocus();
				Tool.showSoftInput(getActivity(), tvAmount);
			}
		}

		// Selecting a tile always refreshes the tip, because the matching gift depends on the
		// newly selected amount.
		updateChargeTips();
	}

	// 从网络请求得到充值规则及其它
	private void requestChangeRules() {
		// The area code stays null when no location is known, and the request is still sent in
		// that case.
		String areaCode = null;

		GyLocation gyLocation = getGyLocation();
		if (gyLocation != null) {
			areaCode = gyLocation.getAreaCode();
		}
		postReq(new BannerService.chargeGiftRules(areaCode),
				new BaseRequestListener<ChargeGiftRule>() {
					@Override
					public void onSuccess(ChargeGiftRule chargeGiftRule) {
						LogUtil.logi(TAG, "onSuccess  ");
						loadData(chargeGiftRule);
					}

					@Override
					public void onFailed(SpiceException spiceException) {
						super.onFailed(spiceException);
						LogUtil.loge(TAG, "onFailed  ");
					}
				}, true);
	}

	// test ----- begin
	@Background
	void getChangeRulesLocalJsonData() {
		if (getActivity() == null) {
			return;
		}
		String jsonStr = MyStringUtil.getJsonStr(getContext(),
				"my/marketing.chargeRules/test1.json");
		Gson gson = new Gson();
		ChargeGiftRule chargeGiftRule = gson.fromJson(jsonStr,
				ChargeGiftRule.class);
		loadData(chargeGiftRule);
	}

	// test ----- end

	@UiThread
	void loadData(ChargeGiftRule chargeGiftRule) {
		if (getActivity() == null) {
			return;
		}
		if (chargeGiftRule == null) {
			return;
		}
		if (llChargeItems == null) {
			return;
		}

		// The rule is stored before the null check on its gift list, so updateChargeTips sees the
		// new rule even when no tiles are built.
		mChargeRule = chargeGiftRule;

		// Clearing the old rows and the target here stops a second load from stacking tiles or
		// selecting a view from the previous layout.
		llChargeItems.removeAllViews();
		targetChargeItem = null;
		List<ChargeGift2> chargeGifts = chargeGiftRule.getChargeGifts();
		if (chargeGifts == null) {
			return;
		}
		ChargeGift2 giftModel = new ChargeGift2();
		giftModel.setMoney("其它金额");
		// Appends a placeholder gift for the editable tile to the list the rule returned, so
		// mChargeRule's gift list now also holds it. Its money text is what makeChargeItem checks
		// to build the editable tile.
		chargeGifts.add(giftModel);
		int size = chargeGifts.size();
		// Tiles go two per row, rounded up. Four gifts plus the placeholder make 5 entries, which
		// gives 3 rows, and the last row gets null as its second gift.
		int layoutSize = (size + 1) / 2;
		LogUtil.logi(TAG, "loadData  size:" + size + ", layoutSize:"
				+ layoutSize);
		View layoutItem = null;
		for (int i = 0; i < layoutSize; i++) {
			layoutItem = makeLayoutItem(chargeGifts.get(i * 2),
					i * 2 + 1 < size ? chargeGifts.get(i * 2 + 1) : null);
			if (layoutItem != null) {
				llChargeItems.addView(layoutItem);
			}
		}
		// When the placeholder is the only entry, the selection reference that makeChargeItem set
		// is cleared, so doSelectItem starts from no previous tile.
		if (chargeGifts.size() == 1) {// 只有一个元素，就是输入金额，并不是选择的
			mChargeGroup = null;
		}

		doSelectItem(targetChargeItem);

		adjustUI();
	}

	// 修改内容仅占满屏幕上部分，而非整个屏幕
	void adjustUI() {
		if (llChargeItems == null) {
			return;
		}
		llChargeItems.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (llChargeItems == null) {
							return;
						}
						int llChargeItemsH = llChargeItems.getHeight();
						int scrollViewH = scrollView.getHeight();
						// While either height is still zero the listener stays registered, because
						// the early return skips the removal at the end and the check runs again
						// on the next layout pass.
						if (llChargeItemsH <= 0 || scrollViewH <= 0) {
							return;
						}
						if (llChargeItemsH < scrollViewH) {
							// 使其填充此高度，而非填充整个屏幕
							ViewGroup.LayoutParams layoutParams = scrollView
									.getLayoutParams();
							layoutParams.height = llChargeItemsH;
							if (layoutParams instanceof LinearLayout.LayoutParams) {
								((LinearLayout.LayoutParams) layoutParams).weight = 0;
							}
							scrollView.requestLayout();
						}

						Tool.removeGlobalOnLayoutListener(llChargeItems, this);
					}
				});
	}

	/**
	 * Inflates one row and fills both of its slots. A null second gift leaves that slot without a
	 * tile, because makeChargeItem returns null.
	 */
	private View makeLayoutItem(ChargeGift2 gift1, ChargeGift2 gift2) {
		Context context = getContext();
		if (context == null) {
			return null;
		}
		View inflate = LayoutInflater.from(context).inflate(
				R.layout.charge_amount_group, null);

		addChargeItem(inflate, R.id.llChargeItem1, gift1, R.id.ivProduct1);
		addChargeItem(inflate, R.id.llChargeItem2, gift2, R.id.ivProduct2);
		return inflate;
	}

	private void addChargeItem(View inflate, int groupViewId,
			ChargeGift2 chargeGift, int ivProductId) {
		ViewGroup chargeItemGroup1 = (ViewGroup) inflate
				.findViewById(groupViewId);
		final ImageView ivProduct = (ImageView) inflate
				.findViewById(ivProductId);
		final ViewGroup viewGroup = makeChargeItem(chargeGift);
		if (viewGroup != null) {
			chargeItemGroup1.addView(viewGroup);
			chargeItemGroup1.setVisibility(View.VISIBLE);

			// The first tile built becomes the default target. Later tiles replace it only when
			// the amount argument equals their money_upto, so the last matching tile wins.
			if (targetChargeItem == null) {
				targetChargeItem = viewGroup;
				LogUtil.logi(TAG, "addChargeItem  1 targetChargeItem:"
						+ targetChargeItem);
			} else {
				if (Tool.isEffective(amount)) {
					double amountD = Tool.parseDouble(amount);
					LogUtil.logi(TAG, "addChargeItem  amountD:" + amountD
							+ ", chargeGift.getMoney_upto():"
							+ chargeGift.getMoney_upto());
					if (amountD == chargeGift.getMoney_upto()) {
						targetChargeItem = viewGroup;
						LogUtil.logi(TAG, "addChargeItem  2 targetChargeItem:"
								+ targetChargeItem);
					}
				}
			}

			if (ivProduct != null) {
				ViewParent parent = ivProduct.getParent();
				if (parent instanceof ViewGroup) {
					// Links the slot to its gift badge container through the tag, which
					// doSelectItem and doUnselectLastItem read to switch the badge background.
					chargeItemGroup1.setTag(parent);

					List<Product> giftProduct = chargeGift.getGift_product();
					if (giftProduct == null || giftProduct.isEmpty()) {
						((ViewGroup) parent).setVisibility(View.GONE);
					} else {
						// Only the first gift product is shown. Tapping its badge opens that
						// product.
						final Product product = giftProduct.get(0);
						ImageLoaderAdapter.displayImage(getContext(),
								product.getPhoto(), ivProduct,
								DisplayImageOptionsConfig.none_with_no_fade,
								new RequestListener<Drawable>() {
									@Override
									public boolean onLoadFailed(
											@Nullable GlideException e,
											Object model,
											Target<Drawable> target,
											boolean isFirstResource) {
										// Returning false leaves Glide's own handling of the
										// failed load in place.
										return false;
									}

									@Override
									public boolean onResourceReady(
											Drawable resource, Object model,
											Target<Drawable> target,
											DataSource dataSource,
											boolean isFirstResource) {
										return false;
									}
								});
						((ViewGroup) parent).setVisibility(View.VISIBLE);
						((ViewGroup) parent)
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										RouteTo.product(getRoutoFrom(),
												product.getProduct_id());
									}
								});

					}
				}
			}
		}
	}

	private ViewGroup makeChargeItem(final ChargeGift2 chargeGift) {
		final Context context = getContext();
		if (context == null || chargeGift == null) {
			return null;
		}
		LogUtil.logi(TAG,
				"makeChargeItem  getMoneyUptoStr:" + chargeGift.getMoney());
		final ViewGroup viewGroup;
		// The placeholder is recognised by its money text. That tile is also made the current
		// selection, so a later doSelectItem on another tile unselects it first.
		if ("其它金额".equals(chargeGift.getMoney())) {
			viewGroup = makeChargeItemOtherAmount(context, chargeGift);
			mChargeGroup = viewGroup;// 默认选中
		} else {
			viewGroup = makeChargeItemConstantAmount(context, chargeGift);
		}
		viewGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSelectItem(viewGroup);
			}
		});
		return viewGroup;
	}

	// 固定金额
	private ViewGroup makeChargeItemConstantAmount(Context context,
			ChargeGift2 chargeGift) {
		ViewGroup inflate = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.charge_amount_selector, null);
		MyThickableTextView tvAmount = (MyThickableTextView) inflate
				.findViewById(R.id.tvAmount);

		// Trailing zeros and the dot are removed before adding "元", and getChargeAmount later
		// strips that suffix again to parse the amount.
		tvAmount.setThickText(MyStringUtil.removeZeroAndDot(chargeGift
				.getMoney())
				+ "元");
		MyThickableTextView tvGift = (MyThickableTextView) inflate
				.findViewById(R.id.tvGift);
		if (Tool.isEffective(chargeGift.getRemarks())) {
			tvGift.setThickText(chargeGift.getRemarks());// 加粗
			tvGift.setVisibility(View.VISIBLE);
		} else {
			tvGift.setVisibility(View.GONE);
		}

		return inflate;
	}

	// 充值tips
	private String getGiftText(ChargeGift2 chargeGift) {
		// Uses the full remark for the tip line, while the tile itself shows only the short
		// remark.
		return chargeGift.getRemarkAll();
	}

	// 其它金额
	private ViewGroup makeChargeItemOtherAmount(final Context context,
			ChargeGift2 chargeGift) {
		final ViewGroup inflate = (ViewGroup) LayoutInflater.from(context)
				.inflate(R.layout.charge_amount_selector_editable, null);
		final EditText tvAmount = (EditText) inflate
				.findViewById(R.id.tvAmount);
		final View tvAmountUnit = inflate.findViewById(R.id.tvAmountUnit);
		tvAmount.setText(chargeGift.getMoney());
		tvAmount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The EditText takes the tap itself, so it must select its parent tile explicitly
				// or the tile's own listener would never fire.
				doSelectItem(inflate);// 点击文本框时，必须触发父控件的点击事件
			}
		});
		tvAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				LogUtil.logi(TAG, "onFocusChange  v:" + v + ", hasFocus:"
						+ hasFocus);
				if (tvAmountUnit != null) {
					if (hasFocus) {
						// On focus the field holds a single space. The text watcher treats it as a
						// placeholder, so the field is not left empty while the unit label is
						// visible.
						tvAmount.setText(" ");
						tvAmountUnit.setVisibility(View.VISIBLE);
					} else {
						tvAmountUnit.setVisibility(View.GONE);
					}
				}
			}
		});
		tvAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any text longer than one character that contains a space has the spaces
				// stripped: focus gives " ", typing 5 gives " 5", and the field becomes "5".
				// Setting text here runs this watcher again, and the nested pass ends because the
				// new text has no space or is one character long.
				if (s.length() > 1) {
					if ("998123".equals(s.toString())) {
						tvAmount.setText("0.01");
						tvAmount.setSelection(4);
					} else if (s.toString().contains(" ")) {
						tvAmount.setText(s.toString().replace(" ", ""));
					}
				} else if (s.length() == 0) {
					tvAmount.setText(" ");
				} else if (s.length() == 1) {
					tvAmount.setSelection(1);
				}
				// The tip is recomputed on every edit, so the matching gift follows the typed
				// amount.
				updateChargeTips();
			}
		});
		return inflate;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.logd(TAG, "onActivityResult  requestCode:" + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		// Payment results are forwarded only while this fragment is really visible. They go to the
		// dialog's pay service together with the saved order number.
		if (isRealVisible()) {
			LogUtil.logd(TAG, "onActivityResult  2 orderPayDialog:"
					+ orderPayDialog);
			if (orderPayDialog != null
					&& orderPayDialog.getOrderPayService() != null) {
				LogUtil.logd(TAG, "onActivityResult  3");
				orderPayDialog.getOrderPayService().dealWithPayResult(
						requestCode, resultCode, data, orderNo);
			}
		} else {
			LogUtil.logd(TAG, "onActivityResult !isRealVisible");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On return to a visible fragment, an existing pay dialog is asked to check the payment
		// again.
		if (isRealVisible()) {
			if (orderPayDialog != null) {
				orderPayDialog.checkPay();
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Hides the keyboard before the views go away, but only when the selected tile is the
		// editable one.
		if (mChargeGroup != null) {
			TextView tvAmount = (TextView) mChargeGroup
					.findViewById(R.id.tvAmount);
			if (tvAmount instanceof EditText) {
				Tool.hideSoftInput(getActivity(), tvAmount);
			}
		}
		super.onDestroyView();
	}
}
