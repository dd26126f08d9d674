/*
 * Renders one cart product row and passes the user's actions on it to listeners, and defines
 * ProductAdapter, the row model the cart list hands to this view. A caller registers an
 * OnCartListener and an OnProductSelectedListener, then calls bind with a ProductAdapter. bind
 * stores the item in mProductAdapter and fills the name, spec, cover image, delivery tag, reminder
 * tag, prices, quantity control and product tags from it. Every listener callback reports
 * mProductAdapter, so events always refer to the item last bound. The checkbox reads the static
 * CartFragment.isEditMode flag to choose between the item's isSelect and isEditSelect flags.
 * ProductAdapter also models non-product rows such as alerts, recommendations, titles and banners
 * through adapterType, and supplies the identity and content checks used for list diffing.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.cart.bean.CartRecommendProductReturn;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.diffutil.MyDiffUtilCallBack;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.EditNumber4;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MySwipeLayout;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.CouponAlertResponse;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 正常商品item：与商品相关的属性(购物车内所有带checkbox的商品)
 */
@EViewGroup(R.layout.cart_product_item3)
public class CartProductItemView extends FrameLayout implements ItemView<CartProductItemView.ProductAdapter> {

    /**
     * Receives checkbox changes; when it is null, a change only restyles the checkbox shadow.
     */
    private OnProductSelectedListener onProductSelectedListener;

    /**
     * Set by showProductInfo from the item type and read later in bind to decide whether a long
     * press is handled. NORMAL, EXCH and USERGIFT rows set it true; GIFT rows and rows with a null
     * type set it false.
     */
    private boolean canBeDel = false;
    //商品配送方式
    private String deliveryTypeText;
    /**
     * Built once in init, and deliveryTypeText is copied from it there, so an existing view keeps
     * the delivery text it read at construction.
     */
    private MyPref_ myPref;

    @ViewById
    TextView tvSpec;
    @ViewById
    MyThickableTextView tvName;
    @ViewById
    View llReminderTag;
    @ViewById
    TextView tvReminderTag;
    @ViewById
    View ivReminder;
    @ViewById
    TextView tvProductCount;
    @ViewById
    TextView tvDeliveryType;
    @ViewById
    ViewGroup llDeliveryType;
    @ViewById
    ImageView ivArrowPrice;
    @ViewById
    View viewPriceArea;

    @ViewById
    MyThickableTextView tvTag1;
    @ViewById
    MyThickableTextView tvTag2;
    @ViewById
    MyThickableTextView tvTag3;
    @ViewById
    MyThickableTextView tvTag4;
    @ViewById
    HorizontalScrollView horizontalScrollView;

    /**
     * The quantity stepper, shown only for NORMAL rows. For every other type its listener is
     * detached, so a recycled view cannot report stepper changes for a gift or exchange row.
     */
    @ViewById
    EditNumber4 editNumber;

    @ViewById
    PriceTextView ptvSalesPrice;

    @ViewById
    TextView tvPlusTag;

    @ViewById
    PriceTextView ptvSubPrice;

    /**
     * Its change listener is removed while refreshCheckBox sets the state from code, so only
     * user-driven changes reach onProductSelectedListener.
     */
    @ViewById
    AppCompatCheckBox checkBox;

    @ViewById
    ImageView ivCover;
    @ViewById
    ImageView ivShadow;
    @ViewById
    ViewGroup llContent;

    TextView tvDelete;
    MySwipeLayout coverSwipeLayout;
    ViewGroup llCover;

    /**
     * Wraps the checkbox. Its shadow is orange when checked and transparent otherwise, both in
     * setCheckBox and in the change listener.
     */
    @ViewById
    ShadowLayout slCheckBox;

    /**
     * Corner radius for the cover image: 8dp converted to pixels once in init.
     */
    private int imgRadius;
    /**
     * URL of the cover last requested. bind skips a new load when the photo equals it, and a
     * failed load clears it so the next bind with that URL tries again.
     */
    private String lastPhotoUrl;
    /**
     * The item from the last bind. Every listener and getNumber read it, so bind must run before
     * any user event can fire.
     */
    private ProductAdapter mProductAdapter;
    /**
     * One instance is shared across binds and set on llContent in every bind. It forwards taps to
     * onItemClick only when a cart listener is registered.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if(mOnCartListener != null){
                mOnCartListener.onItemClick(mProductAdapter);
            }
        }
    };

    /**
     * Returns true only when a cart listener took the press. Returning false tells the platform
     * the long press was not handled.
     */
    private OnLongClickListener mOnLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if(mOnCartListener != null){
                mOnCartListener.onItemLongClick(mProductAdapter);
                return true;
            }
            return false;
        }
    };

    /**
     * A positive number is passed on as a quantity change. Zero or below is sent as onDelClick
     * instead, so stepping down to 0 asks for deletion rather than a quantity of 0.
     */
    private EditNumber4.OnNumberChangedListener mOnNumberChangedListener = new EditNumber4.OnNumberChangedListener() {
        @Override
        public void onNumberChanged(int number,boolean isAdd) {
            if(mOnCartListener != null){
                if(number>0){
                    mOnCartListener.onNumberChanged(mProductAdapter, number,isAdd);
                }else{
                    mOnCartListener.onDelClick(mProductAdapter);
                }
            }
        }

        @Override
        public int getNumber() {
            // Gives the stepper the bound Qty. It reads mProductAdapter directly, so a bind must
            // come first.
            return mProductAdapter.Qty;
        }
    };

    /**
     * Attached to llReminderTag only when the reminder array has more than one entry; otherwise
     * that view gets a null listener.
     */
    private OnClickListener mOnReminderTagClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if(mOnCartListener != null){
                mOnCartListener.onReminderTagClick(mProductAdapter);
            }
        }
    };

    /**
     * Set through setOnAddToCartListener. Every forwarding path checks it for null first, so a
     * view without one ignores taps, long presses, stepper changes and reminder clicks.
     */
    private OnCartListener mOnCartListener;

    /**
     * 多选框选择监听
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Applies the same shadow rule as setCheckBox, then reports the new state. It fires on
            // user taps and on the performClick from onCoverClick, but not during refreshCheckBox,
            // which detaches it.
            if(isChecked){
                slCheckBox.setShadowColor(ContextCompat.getColor(getContext(),R.color.card_shadow_color_orange));
            }else{
                slCheckBox.setShadowColor(ContextCompat.getColor(getContext(),R.color.transparent));
            }

            if (onProductSelectedListener != null) {
                onProductSelectedListener.onProductSelected(mProductAdapter, isChecked);
            }
        }
    };

    public CartProductItemView(Context context) {
        super(context);
        init(context);
    }

    public CartProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartProductItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        imgRadius = Tool.dip2px(getContext(),8);
        myPref = new MyPref_(context);
        deliveryTypeText = myPref.deliverTypeText3().get();
    }

    @AfterViews
    void AfterViews() {
    }

    /**
     * Binds with position -1. The two-argument bind never reads position, so the value has no
     * effect.
     */
    public void bind(ProductAdapter product) {
        bind(product, -1);
    }

    @Override
    public void bind(ProductAdapter product, int position) {
        // Start time for the bind-duration log at the end.
        long currentTimeMillis = System.currentTimeMillis();
        // Stored first so that refreshCheckBox (called from showProductInfo) and the listeners
        // attached below act on this item.
        mProductAdapter = product;
        tvName.setThickText(product.getProduct_name());
        tvSpec.setText(product.getVolume());
        // INVISIBLE rather than GONE keeps the spec line's space in the layout for invalid items.
        if(!product.isValid){
            tvSpec.setVisibility(View.INVISIBLE);
        }else{
            tvSpec.setVisibility(View.VISIBLE);
        }

        // Skips the load when the photo is null or is the same URL as last time, so rebinding an
        // unchanged item does not reload its cover.
        if (product.getPhoto() != null && !product.getPhoto().equals(lastPhotoUrl)) {
            DisplayImageOptionsConfig displayImageOptions = DisplayImageOptionsConfig.colorBgHomeNofade;
            ImageLoaderAdapter.displayRoundImage(getContext(), product.getPhoto(), ivCover, displayImageOptions, MyRoundedCornersTransformation.CornerType.ALL, imgRadius, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Clears the cached URL on failure so the next bind with the same URL retries
                    // the load.
                    lastPhotoUrl = null;
                    // Returning false lets Glide go on with its default failure handling for the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
            // Recorded right after the request starts, not on success, so a rebind with the same
            // URL during the load does not start a second request.
            lastPhotoUrl = product.getPhoto();
        }

        // 《首页-商品配送方式、到货方式提示》配送方式描述
        if (Tool.isEffective(product.getDelivery_type())) {
            // Tool.setHomeDeliverTypeTagStyle fills the delivery tag views from the numeric
            // delivery type and the cached preference text; otherwise the whole tag group is
            // hidden.
            Tool.setHomeDeliverTypeTagStyle(getContext(), product.getDeliverTypeInt(), deliveryTypeText, tvDeliveryType, llDeliveryType);
        } else {
            llDeliveryType.setVisibility(GONE);
        }

        showReminderTag(product);
        showProductInfo(product);
        showProductTags(product);
        llContent.setOnClickListener(mOnClickListener);
        // showProductInfo has already run above and set canBeDel for this item. Clearing the
        // long-click listener matters when a recycled view previously showed a deletable row.
        if(canBeDel) {
            llContent.setOnLongClickListener(mOnLongClickListener);
        }else{
            llContent.setOnLongClickListener(null);
        }

        LogUtil.logi("Carl","[CartProductItemView]  bind  startTime-endTime:"+(System.currentTimeMillis()-currentTimeMillis));
    }

    public ProductAdapter getProductAdapter() {
        return mProductAdapter;
    }

    /**
     * 重新刷新多选框
     */
    public void refreshCheckBox(){
        // There is nothing to refresh before the first bind.
        if(mProductAdapter == null){
            return;
        }
        // Detaching the listener before setChecked keeps a state change from code from being
        // reported as a user selection. The listener is reattached at the end.
        checkBox.setOnCheckedChangeListener(null);
        LogUtil.logi("Carl","[CartProductItemView]  refreshCheckBox mProductAdapter:"+mProductAdapter);
        // Normal mode shows the purchase selection (isSelect) and edit mode shows the edit
        // selection (isEditSelect). Flipping CartFragment.isEditMode and then refreshing changes
        // which flag the box shows.
        if (!CartFragment.isEditMode) {
            LogUtil.logi("Carl","[CartProductItemView]  refreshCheckBox mProductAdapter.isSelect:"+mProductAdapter.isSelect);
            setCheckBox(mProductAdapter.isSelect);
        } else {
            LogUtil.logi("Carl","[CartProductItemView]  refreshCheckBox mProductAdapter.isEditSelect:"+mProductAdapter.isEditSelect);
            setCheckBox(mProductAdapter.isEditSelect);
        }

        checkBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    /**
     * Sets the checked state and the matching shadow color. Callers detach the change listener
     * first, as refreshCheckBox does, or the change would be reported.
     */
    private void setCheckBox(boolean select){
        checkBox.setChecked(select);
        if(select){
            slCheckBox.setShadowColor(ContextCompat.getColor(getContext(),R.color.card_shadow_color_orange));
        }else{
            slCheckBox.setShadowColor(ContextCompat.getColor(getContext(),R.color.transparent));
        }
    }

    /**
     * 初始化显示预提醒标签
     *
     * @param product
     */
    private void showReminderTag(ProductAdapter product) {
        // The tag shows only for valid items whose reminderTag passes Tool.isEffective; invalid
        // items hide it even when a tag is present.
        if (Tool.isEffective(product.getReminderTag()) && product.isValid) {
            llReminderTag.setVisibility(VISIBLE);
            //当显示"返现X%等"的时候,增加箭头图标.
            if (product.getReminder_tag_array() != null && product.getReminder_tag_array().size() > 1) {
                tvReminderTag.setText(product.getReminderTag() + "等");
                ivReminder.setVisibility(VISIBLE);
                llReminderTag.setOnClickListener(mOnReminderTagClickListener);
            } else {
                tvReminderTag.setText(product.getReminderTag());
                ivReminder.setVisibility(GONE);
                // Clearing the listener matters on a recycled view that last showed a multi-entry
                // tag.
                llReminderTag.setOnClickListener(null);
            }

        } else {
            llReminderTag.setVisibility(GONE);
        }

    }


    /**
     * 根据会员状态显示相关价格信息(会员价格)
     *
     * @param product
     */
    private void showProductInfo(ProductAdapter product) {
        // && binds tighter than ||, so this reads as "type is null, or neither USERGIFT nor GIFT".
        // NORMAL, EXCH and null-type items take this priced branch; GIFT and USERGIFT go to the
        // else branch.
        if (product.itemType == null || !product.itemType.equals(ProductAdapter.ItemType.USERGIFT) && !product.itemType.equals(ProductAdapter.ItemType.GIFT)) {
            // The membership rank is read from preferences on each bind, so a rank change appears
            // on the next bind.
            String userPermission = new MyPref_(getContext()).onlineRank().get();
            // Priced rows always get a visible, refreshed checkbox. In the gift branch only
            // USERGIFT rows refresh it.
            refreshCheckBox();
            slCheckBox.setVisibility(VISIBLE);

            String vipPrice = product.getVip_price();
            // hasVipPrice is true only when vip_price parses to a value above zero; a vip_price
            // parsed as 0 counts as no member price.
            double vipDoublePrice = Tool.parseDouble(vipPrice);
            boolean hasVipPrice = vipDoublePrice > 0;
            String subPrice = product.getSub_price();
            double subDoubePrice = Tool.parseDouble(subPrice);
            LogUtil.loge("Carl","[CartProductItemView]  vip_price:"+vipPrice+", sub_price:"+subPrice);
            ptvSalesPrice.setThickText(product.getPrice());

            // The sub price text is set here, but every branch below sets ptvSubPrice to GONE.
            ptvSubPrice.setText(subPrice);

            if (Tool.isEffective(subPrice)) {
                // Plus status comes from UserInfo.isPlus, applied to the rank string parsed with
                // Tool.parseInt.
                boolean isPlusMemberShip = UserInfo.isPlus(Tool.parseInt(userPermission));

                LogUtil.logi("Carl","[CartProductItemView]  item.getPrice():"+product.getPrice()+", isPlus:"+isPlusMemberShip);
                //plus账号
                if (isPlusMemberShip) {
                    if (hasVipPrice) {
                        // Example for a Plus user with a vip price: price 10.0 and sub_price 12.0
                        // give price < sub, so the sales price turns gold and the plus tag shows.
                        // With price 12.0 and sub_price 10.0, the sales price is orange and the
                        // tag is hidden.
                        if (product.getPrice() < subDoubePrice) {
                            ptvSubPrice.setTextColor(ContextCompat.getColor(getContext(),R.color.main_orange3));
                            ptvSalesPrice.setTextColor(ContextCompat.getColor(getContext(),R.color.gold_text));
                            tvPlusTag.setVisibility(VISIBLE);
                        }else{
                            ptvSubPrice.setTextColor(ContextCompat.getColor(getContext(),R.color.gold_text));
                            ptvSalesPrice.setTextColor(ContextCompat.getColor(getContext(),R.color.main_orange3));
                            tvPlusTag.setVisibility(GONE);
                        }
                        ptvSubPrice.setVisibility(GONE);
                        // The switch-price arrow shows only when can_chose_vip_price is "1".
                        // onArrowPriceClick checks this visibility to choose between the
                        // price-switch and item-click callbacks.
                        if (product.isCanChoseVipPrice()) {
                            ivArrowPrice.setVisibility(VISIBLE);
                        } else {
                            ivArrowPrice.setVisibility(GONE);
                        }
                        // The price area shows for every Plus user whose item has a vip price,
                        // with or without the arrow.
                        viewPriceArea.setVisibility(VISIBLE);
                    } else {
                        ptvSalesPrice.setTextColor(ContextCompat.getColor(getContext(),R.color.main_orange3));
                        ptvSubPrice.setVisibility(GONE);
                        tvPlusTag.setVisibility(GONE);
                        ivArrowPrice.setVisibility(GONE);
                        viewPriceArea.setVisibility(GONE);
                    }

                } else {
                    //普通账号
                    ivArrowPrice.setVisibility(GONE);
                    viewPriceArea.setVisibility(GONE);
                    // For non-Plus users the sales price is set to orange only when price exceeds
                    // sub_price. In every sub-case the plus tag and the sub price are hidden.
                    if (product.getPrice() > subDoubePrice) {
                        ptvSalesPrice.setTextColor(ContextCompat.getColor(getContext(),R.color.main_orange3));

                        if (hasVipPrice) {
                            ptvSubPrice.setTextColor(ContextCompat.getColor(getContext(),R.color.gold_text));
                            ptvSubPrice.setVisibility(GONE);
                            tvPlusTag.setVisibility(GONE);
                        } else {
                            ptvSubPrice.setVisibility(GONE);
                            tvPlusTag.setVisibility(GONE);
                        }
                    } else {
                        ptvSubPrice.setVisibility(GONE);
                        tvPlusTag.setVisibility(GONE);
                    }
                }
            } else {
                // Without an effective sub_price, all Plus decorations are hidden and the sales
                // price is orange, whatever the membership.
                ptvSubPrice.setVisibility(GONE);
                tvPlusTag.setVisibility(GONE);
                ivArrowPrice.setVisibility(GONE);
                viewPriceArea.setVisibility(GONE);
                ptvSalesPrice.setTextColor(ContextCompat.getColor(getContext(),R.color.main_orange3));
            }
        } else {
            // Gift and user-gift rows show a price of 0 whatever product.getPrice() holds.
            ptvSalesPrice.setThickText(0d);
            ptvSubPrice.setVisibility(GONE);
            tvPlusTag.setVisibility(GONE);
            ptvSalesPrice.setTextColor(ContextCompat.getColor(getContext(),R.color.main_orange3));
            // showPlusPriceStyle only logs its flags; the styling is done directly in this branch.
            showPlusPriceStyle(false, false);
            // USERGIFT rows keep a selectable checkbox. GIFT rows make it INVISIBLE, which keeps
            // its space in the layout.
            if (product.itemType.equals(ProductAdapter.ItemType.USERGIFT)) {
                refreshCheckBox();
                slCheckBox.setVisibility(VISIBLE);
            } else {
                slCheckBox.setVisibility(INVISIBLE);
            }
            ivArrowPrice.setVisibility(GONE);
            viewPriceArea.setVisibility(GONE);
        }
        // The sales price is made visible after every branch above.
        ptvSalesPrice.setVisibility(VISIBLE);

        LogUtil.logi("Carl","[CartProductItemView]  item.weight:"+product.weight);
        //商品数量设置及事件实现(普通，赠品，换购)
        if (product.itemType == null || !product.itemType.equals(ProductAdapter.ItemType.NORMAL)) {
            tvProductCount.setVisibility(VISIBLE);
            tvProductCount.setText("x" + product.getQty());
            editNumber.setOnNumberChangedListener(null);
            editNumber.setVisibility(GONE);

            // The nesting ends as follows: EXCH and USERGIFT rows can be deleted; GIFT rows and
            // rows with a null type cannot.
            if (product.itemType == null || !product.itemType.equals(ProductAdapter.ItemType.GIFT)) {
                if (product.itemType == null || !product.itemType.equals(ProductAdapter.ItemType.EXCH)) {
                    if (product.itemType == null || !product.itemType.equals(ProductAdapter.ItemType.USERGIFT)) {
                        canBeDel = false;
                    } else {
                        canBeDel = true;
                    }
                } else {
                    canBeDel = true;
                }
            } else {
                canBeDel = false;
            }

        } else {
            tvProductCount.setVisibility(GONE);
            // NORMAL rows can always be deleted by long press.
            canBeDel = true;


            // A missing or "0" limit falls back to a default: max "999", step "1", min "0". For
            // example, cart_max_qty "0" gives a max of "999", and cart_add_qty "6" gives a step of
            // "6".
            if (Tool.isEffective(product.getCartMaxQty()) && !Tool.stringEqual(product.getCartMaxQty(), "0")) {
                LogUtil.logi("Carl","[CartProductItemView]  item.getCartMaxQty():"+product.getCartMaxQty());
                editNumber.setNoteNumMax(product.getCartMaxQty());
            }else{
                editNumber.setNoteNumMax("999");
            }
            if (Tool.isEffective(product.getCartAddQty())&& !Tool.stringEqual(product.getCartAddQty(), "0")) {
                LogUtil.logi("Carl","[CartProductItemView]  item.getCartAddQty():"+product.getCartAddQty());
                editNumber.setStepValue(product.getCartAddQty());
            }else{
                editNumber.setStepValue("1");
            }
            if (Tool.isEffective(product.getCartMinQty())&& !Tool.stringEqual(product.getCartMinQty(), "0")) {
                LogUtil.logi("Carl","[CartProductItemView]  item.getCartMinQty():"+product.getCartMinQty());
                editNumber.setNoteNumMin(product.getCartMinQty());
            }else{
                editNumber.setNoteNumMin("0");
            }
            editNumber.setOnNumberChangedListener(mOnNumberChangedListener);
            // Shows the bound quantity. The stepper's getNumber callback returns this same Qty.
            editNumber.setNumber(product.Qty);
            editNumber.setVisibility(VISIBLE);

        }
    }

    /**
     * Invalid rows hide the whole tag strip and its shadow. Valid rows show one fixed tag for
     * GIFT, USERGIFT and EXCH, or up to four cart tags for any other type.
     */
    private void showProductTags(ProductAdapter product) {
        // tags is read only in the default branch below, where it must be non-null.
        ArrayList<String> tags = product.getCart_tag_list();
        if (product.isValid) {
            // Switching on an enum needs a non-null itemType for valid rows.
            switch (product.itemType) {
                case GIFT:
                case USERGIFT:
                    tvTag1.setThickText("礼品");
                    tvTag1.setBackgroundResource(AppConfig.getBgResourceByProductTag("礼品"));
                    tvTag1.setVisibility(VISIBLE);
                    tvTag2.setVisibility(GONE);
                    tvTag3.setVisibility(GONE);
                    tvTag4.setVisibility(GONE);
                    break;
                case EXCH:
                    tvTag1.setThickText("换购");
                    tvTag1.setBackgroundResource(AppConfig.getBgResourceByProductTag("换购"));
                    tvTag1.setVisibility(VISIBLE);
                    tvTag2.setVisibility(GONE);
                    tvTag3.setVisibility(GONE);
                    tvTag4.setVisibility(GONE);
                    break;
                default:
                    //这是容器中包含的标签数量
                    int tagCount = tags.size();
                    // Tag i goes into slot i (tvTag1 to tvTag4). Indexes 4 and above have no view
                    // and are skipped, as are empty strings.
                    for (int i = 0; i < tagCount; i++) {
                        String tag = tags.get(i);
                        LogUtil.logi("Carl","[CartProductGiftItemView]  showProductTags tag:"+tag);
                        MyThickableTextView textView = getTvTag(i);
                        if (TextUtils.isEmpty(tag) || textView == null) {
                            continue;
                        }
                        textView.setThickText(tag);
                        textView.setBackgroundResource(AppConfig.getBgResourceByProductTag(tag));
                        textView.setVisibility(View.VISIBLE);
                    }
                    // Hides the slots past the tag count. With 2 tags, indexes 2 and 3 (tvTag3 and
                    // tvTag4) are hidden; with 4 or more tags this loop does not run.
                    for (int i = tagCount; i < 4; i++) {
                        TextView tagTView = getTvTag(i);
                        if (tagTView != null) {
                            tagTView.setVisibility(GONE);
                        }
                    }

                    break;
            }
            horizontalScrollView.setVisibility(VISIBLE);
            ivShadow.setVisibility(VISIBLE);
        } else {
            horizontalScrollView.setVisibility(GONE);
            ivShadow.setVisibility(GONE);
        }
    }

    /**
     * Maps indexes 0 to 3 onto tvTag1 to tvTag4. Any other index returns null, which both loops in
     * showProductTags check for.
     */
    private MyThickableTextView getTvTag(int index) {
        MyThickableTextView textView = null;
        switch (index) {
            case 0:
                textView = tvTag1;
                break;
            case 1:
                textView = tvTag2;
                break;
            case 2:
                textView = tvTag3;
                break;
            case 3:
                textView = tvTag4;
                break;
        }
        return textView;
    }

    /**
     * Only writes its two flags to the log; it changes no view.
     */
    private void showPlusPriceStyle(boolean showSalesPrice, boolean hasPlusPrice) {
        LogUtil.logi("Carl","showPlusPriceStyle  isPlus:"+showSalesPrice+", hasPlusPrice:"+hasPlusPrice);
    }

    /**
     * The arrow acts as a price switch only while it is visible; otherwise the tap goes to
     * onItemClick. Both paths need a registered cart listener.
     */
    @Click(R.id.ivArrowPrice)
    void onArrowPriceClick() {
        if (mOnCartListener != null && ivArrowPrice.getVisibility() == View.VISIBLE) {
            mOnCartListener.onSwitchPriceClick(mProductAdapter, ptvSalesPrice);
        } else if (mOnCartListener != null) {
            mOnCartListener.onItemClick(mProductAdapter);
        }
    }

    /**
     * Tapping the cover or the spec toggles the checkbox through performClick, which fires the
     * change listener just as a direct tap would.
     */
    @Click({R.id.iv_cover, R.id.tv_spec})
    void onCoverClick() {
        LogUtil.logi("Carl","[CartProductItemView]  onCoverClick");
        checkBox.performClick();
    }

    public void setOnProductSelectedListener(OnProductSelectedListener onProductSelectedListener) {
        this.onProductSelectedListener = onProductSelectedListener;
    }

    /**
     * Registers the receiver for every OnCartListener event, not only additions to the cart.
     */
    public void setOnAddToCartListener(OnCartListener onCartListener) {
        this.mOnCartListener = onCartListener;
    }

    /**
     * Each method receives the item last bound to the view. onSwitchPriceClick also receives the
     * sales price view.
     */
    public interface OnCartListener {
        void onDelClick(ProductAdapter mProductAdapter);
        void onItemClick(ProductAdapter mProductAdapter);
        void onSwitchPriceClick(ProductAdapter mProductAdapter, View ptvSalesPrice);
        void onItemLongClick(ProductAdapter mProductAdapter);
        void onNumberChanged(ProductAdapter mProductAdapter, int inputCount,boolean isAdd);
        void onReminderTagClick(ProductAdapter mProductAdapter);
    }

    /**
     * Called from the checkbox change listener, so only user-driven changes arrive here, never
     * those made by refreshCheckBox.
     */
    public interface OnProductSelectedListener {
        void onProductSelected(ProductAdapter productBean, boolean selected);
    }

    /**
     * cart    页面数据对象适配
     */
    public static class ProductAdapter extends Product implements MyDiffUtilCallBack.DiffAble {

        /**
         * cart界面recyclerview的item的类型
         */
        public interface AdapterType {
            /* 有效商品*/
            int PRODUCT_VALID = 1;
            /* 无效商品，包括套餐 */
            int PRODUCT_INVALID = 2;
            /* 使用优惠券提醒bar */
            int PRODUCT_ALERT = 3;
            /* 推荐商品 */
            int PRODUCT_RECOMMEND = 4;
            int PRODUCT_EMPTY = 5;
            int PRODUCTLIST_TITLE = 6;
            //是否显示下边框
            int PRODUCTLIST_TOP = 7;
            //是否显示上边框
            int PRODUCTLIST_BOTTOM = 8;
            //头部足迹浏览
            int HEADER_VIEW = 9;
            //无效商品头部
            int INVALID_TITLE = 11;
            //无效商品分割线
            int INVALID_BOTTOM = 12;
            int PRODUCT_GIFT = 13;

            int PRODUCT_RECOMMEND_TWO_IN_LINE = 14;
            int PRODUCT_RECOMMEND_TOP = 15;
            int PRODUCT_RECOMMEND_BOTTOM = 16;

            int PRODUCT_VALID_PLUS = 17;
            int OPEN_VIP_PLUS = 18;

            int COUPON_ALERT = 19;
            int PADDING = 20;
        }

        /**
         * Starts as an empty list. The product constructor replaces it with the source record's
         * list through setGiftProducts.
         */
        private ArrayList<CartV2.CartBean.ProductsBean> giftProducts = new ArrayList<>();
        /**
         * 购物车的item数据类型
         */
        public ItemType itemType;
        /**
         * 购物车中该item的唯一标识，用于添加换购中使用
         */
        public String itemId;
        /**
         * 优惠券弹框提示的内容
         */
        public String alertMsg;
        public String alertName;

        /**
         * Set only by the alert constructor, either directly or through setAlertTypeByString.
         */
        public AlertType alertType;
        /**
         * 优惠券提醒bar可点击
         */
        public boolean alertCanBeClick;
        public String alertTag;

        public String alertOutofmoney;
        /**
         * ProductAdapter在cart界面中的类型
         */
        private int adapterType;
        /* Product或者ProductAdapter类型的item */
        public boolean isProduct = true;
        /**
         * Included in equals and hashCode, so toggling it marks the row's content as changed.
         */
        public boolean isShowDelete = false;
        /* cartfragment界面item选择，iscount  */
        public boolean isSelect = false;
        /* cartfragment界面item选择，iscount  */
        public boolean isEditSelect = false;
        /**
         * Defaults to true and stays true when reading validity from the source record throws.
         */
        public boolean isValid = true;
        /* 购物车中商品数目(全局，所有item都能用到)  */
        public int Qty;
        public String unit;

        private boolean isInvalidViewOpen;
        private String invalidReason;

        public String class_id;
        private String cartMaxQty; //商品最大购买数量
        private String cartMinQty; //商品起购数量
        private String cartAddQty; //商品倍购数量
        private Address address;
        private String reliefAmount;
        private String sku_id;

        public String weight;
        /**
         * Set only by the constructor that takes a MyPref_; null in every other row.
         */
        private MyPref_ myPref;
        public java.util.List<CartRecommendProductReturn.ProductsBean> products;
        private ArrayList<Banner> bannerList;
        public String reminderTag;
        public ArrayList<String> reminder_tag_array;
        private String title;
        public int productId;
        private String subTitle;
        public String delivery_type;
        public String deliveryTag;
        /**
         * Only the exact string "1" means the VIP price is in use, as checked by isUseVipPrice.
         */
        private String use_vip_price;

        /**
         * Only the exact string "1" enables the price-switch arrow, as checked by
         * isCanChoseVipPrice.
         */
        private String can_chose_vip_price;
        /**
         * 优惠券弹框
         */
        private CouponAlertResponse couponAlert;


        /**
         * A non-product row with only an adapterType; isProduct is set to false.
         */
        public ProductAdapter(int type) {
            isProduct = false;
            this.adapterType = type;
        }

        /**
         * A non-product row that also carries the preference helper and a relief amount, returned
         * by getMyPref and getReliefAmount.
         */
        public ProductAdapter(int type, MyPref_ myPref, String reliefAmount) {
            this.myPref = myPref;
            this.reliefAmount = reliefAmount;
            isProduct = false;
            this.adapterType = type;
        }

        /**
         * A non-product row with a title and subtitle, returned by getTitle and getSubTitle.
         */
        public ProductAdapter(int type, String title, String subTitle) {
            isProduct = false;
            this.adapterType = type;
            this.title = title;
            this.subTitle = subTitle;

        }

        /**
         * A coupon-alert row; the response can be read back or replaced through getCouponAlert and
         * setCouponAlert.
         */
        public ProductAdapter(int type, CouponAlertResponse couponAlert) {
            this.adapterType = type;
            this.couponAlert = couponAlert;
        }

        /**
         * 优惠券提醒bar
         */
        public ProductAdapter(CartV2.CartBean.AlertsBean alert) {
            isProduct = false;
            adapterType = AdapterType.PRODUCT_ALERT;
            alertMsg = alert.getMsg();
            alertName = alert.getName();
            // An alert with range "all", condition "amount" and solution "exchange" becomes
            // A_EXCHANGE_ALL_AMOUNT whatever its type string. Any other alert maps its type
            // through setAlertTypeByString, where an empty type becomes A_USERGIFT.
            if (TextUtils.equals("all", alert.getRange_type()) && TextUtils.equals("amount", alert.getCondition_type())
                    && TextUtils.equals("exchange", alert.getSolution_type())) {
                alertType = AlertType.A_EXCHANGE_ALL_AMOUNT;
            } else {
                setAlertTypeByString(alert.getType());
            }
            // The alert bar is clickable when the source alert reports a URL.
            alertCanBeClick = alert.isUrl();
            alertTag = alert.getTag();
            setPmt_id(alert.getPmt_id());
            alertOutofmoney = alert.getOutofmoney();
            // store_id is a field inherited from Product and is assigned directly.
            store_id = alert.getStore_id();
        }

        public CouponAlertResponse getCouponAlert() {
            return couponAlert;
        }

        public void setCouponAlert(CouponAlertResponse couponAlert) {
            this.couponAlert = couponAlert;
        }

        /**
         * 推荐商品
         */
        public ProductAdapter(java.util.List<CartRecommendProductReturn.ProductsBean> productList) {
            isProduct = false;
            adapterType = AdapterType.PRODUCT_RECOMMEND;
            products = productList;
        }


        /**
         * 用作bottombar
         *
         * @param msg  展示内容
         * @param type ProductAdapter在cart界面中的类型
         */
        public ProductAdapter(String msg, int type) {
            // A bottom-bar row whose message is stored in alertMsg.
            isProduct = false;
            this.adapterType = type;
            alertMsg = msg;
        }


        /*****广告***/
        public ProductAdapter(ArrayList<Banner> bannerList, int adapterType) {
            // A banner row; the list is returned as given by getBannerList.
            this.bannerList = bannerList;
            this.adapterType = adapterType;
        }

        /**
         * Copies one cart record into this adapter. Numeric strings go through Tool.parseInt and
         * Tool.parseDouble. Quantity, validity and selection are each read in their own try block,
         * so one bad value leaves that field at its default (Qty 0, isValid true, isSelect false)
         * while the rest still load.
         */
        public ProductAdapter(CartV2.CartBean.ProductsBean product, int type) {
            this.adapterType = type;
            // Unknown type strings become NORMAL; see setProductTypeByString.
            setProductTypeByString(product.getType());
            setId(Tool.parseInt(product.getProduct_id()));
            setPrice(Tool.parseDouble(product.getPrice()));
            setProduct_name(product.getName());
            setItemId(product.getItem_id());
            setPhoto(product.getPhoto());
            setCart_tag(product.getCart_tag());
            setQty_limit(product.getQty_limit());
            setPrice_id(Tool.parseInt(product.getSku_id()));
            setVolume(product.getVolume());
            setProduct_no(product.getProduct_no());
            class_id = product.getClass_id();
            cartMinQty = product.getCart_min_qty();
            cartMaxQty = product.getCart_max_qty();
            cartAddQty = product.getCart_add_qty();
            // "3" gives 3. A null or non-numeric qty throws NumberFormatException, which is
            // logged, and Qty stays 0.
            try {
                Qty = Integer.parseInt(product.getQty());
            } catch (Exception e) {
                LogUtil.loge("int parse error");
            }
            try {
                isValid = product.isValid();
            } catch (Exception e) {
                LogUtil.loge("Boolean parse error");
            }
            // Runs after the parse so the inherited count matches Qty, including 0 when parsing
            // failed.
            setCount(Qty);
            setTypes(product.getType());
            weight = product.getWeight();
            setSku_id(product.getSku_id());
            try {
                isSelect = product.isSelected();
            } catch (Exception e) {
                LogUtil.loge("boolean parse error");
            }

            deliveryTag = product.getDelivery_tag();
            delivery_type = product.getDelivery_type();
            reminderTag = product.getReminder_tag();
            reminder_tag_array = product.getReminder_tag_array();
            setGiftProducts(product.getGiftProducts());
            setCart_tag_list(product.getCart_tag_list());
            setSub_price(product.getSub_price());
            setVip_price(product.getVip_price());
            setUse_vip_price(product.getUse_vip_price());
            setCan_chose_vip_price(product.getCan_chose_vip_price());
        }

        public AlertType getAlertType() {
            return alertType;
        }

        public int getAdapterType() {
            return adapterType;
        }

        public String getCartMinQty() {
            return cartMinQty;
        }

        public void setCartMinQty(String cartMinQty) {
            this.cartMinQty = cartMinQty;
        }

        public String getCartAddQty() {
            return cartAddQty;
        }

        public void setCartAddQty(String cartAddQty) {
            this.cartAddQty = cartAddQty;
        }

        public String getCartMaxQty() {
            return cartMaxQty;
        }

        public void setCartMaxQty(String cartMaxQty) {
            this.cartMaxQty = cartMaxQty;
        }

        /**
         * Uses PRODUCT_VALID as the default row type.
         */
        public ProductAdapter(CartV2.CartBean.ProductsBean product) {
            this(product, AdapterType.PRODUCT_VALID);
        }


        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }


        public void setInvalidReason(String invalidReason) {
            this.invalidReason = invalidReason;
        }

        public String getInvalidReason() {
            return this.invalidReason;
        }

        public String getReminderTag() {
            return reminderTag;
        }

        public void setReminderTag(String reminderTag) {
            this.reminderTag = reminderTag;
        }

        public ArrayList<String> getReminder_tag_array() {
            return reminder_tag_array;
        }

        public void setReminder_tag_array(ArrayList<String> reminder_tag_array) {
            this.reminder_tag_array = reminder_tag_array;
        }

        public String getDeliveryTag() {
            return deliveryTag;
        }

        public void setDeliveryTag(String deliveryTag) {
            this.deliveryTag = deliveryTag;
        }

        @Override
        public int getDeliverTypeInt() {
            // Parses the delivery_type string with Tool.parseInt for the delivery tag styling in
            // bind.
            return Tool.parseInt(delivery_type);
        }

        public String getDelivery_type() {
            return delivery_type;
        }

        public void setDelivery_type(String delivery_type) {
            this.delivery_type = delivery_type;
        }

        public ArrayList<CartV2.CartBean.ProductsBean> getGiftProducts() {
            return giftProducts;
        }

        public void setGiftProducts(ArrayList<CartV2.CartBean.ProductsBean> giftProducts) {
            this.giftProducts = giftProducts;
        }

        public MyPref_ getMyPref() {
            return myPref;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setUse_vip_price(String isUse) {
            this.use_vip_price = isUse;
        }

        public boolean isUseVipPrice() {
            // Calling equals on the constant "1" is safe when the field is null; only the exact
            // string "1" returns true.
            return "1".equals(use_vip_price);
        }

        /**
         * Maps the server's type strings onto ItemType; any unmatched string becomes NORMAL. A
         * switch on a null String throws NullPointerException.
         */
        public void setProductTypeByString(String type) {
            switch (type) {
                case "normal":
                    itemType = ItemType.NORMAL;
                    break;
                case "gift":
                    itemType = ItemType.GIFT;
                    break;
                case "user_gift":
                    itemType = ItemType.USERGIFT;
                    break;
                case "exchange":
                    itemType = ItemType.EXCH;
                    break;
                default:
                    itemType = ItemType.NORMAL;
                    break;
            }
        }

        /**
         * Returns null for an unmatched string and does not change the alertType field.
         */
        public AlertType getAlertTypeByString(String appendType) {
            AlertType type = null;
            switch (appendType) {
                case "exchange":
                    type = AlertType.A_EXCHANGE;
                    break;
                case "user_gift":
                    type = AlertType.A_USERGIFT;
                    break;
                case "exchange_all_amount":
                    type = AlertType.A_EXCHANGE_ALL_AMOUNT;
                    break;
                case "addmore":
                    type = AlertType.A_ADDMORE;
                    break;
            }
            return type;
        }

        /**
         * An empty type, as judged by Tool.isEffective, becomes A_USERGIFT. An unmatched non-empty
         * string leaves alertType as it was.
         */
        public void setAlertTypeByString(String appendType) {
            if (Tool.isEffective(appendType)) {
                switch (appendType) {
                    case "exchange":
                        alertType = AlertType.A_EXCHANGE;
                        break;
                    case "user_gift":
                        alertType = AlertType.A_USERGIFT;
                        break;
                    case "exchange_all_amount":
                        alertType = AlertType.A_EXCHANGE_ALL_AMOUNT;
                        break;
                    case "addmore":
                        alertType = AlertType.A_ADDMORE;
                        break;
                }
            } else {
                alertType = AlertType.A_USERGIFT;
            }
        }


        /**
         * Neither string parser produces A_UNKONW, and getAlertTypeString returns an empty string
         * for it.
         */
        public enum AlertType {
            A_EXCHANGE,
            A_USERGIFT,
            A_ADDMORE,
            A_EXCHANGE_ALL_AMOUNT,
            A_UNKONW;


            /**
             * Converts the argument, not the receiver. A_UNKONW keeps the initial empty string.
             */
            public String getAlertTypeString(AlertType type) {
                String appendType = "";
                switch (type) {
                    case A_EXCHANGE:
                        appendType = "exchange";
                        break;
                    case A_USERGIFT:
                        appendType = "user_gift";
                        break;
                    case A_EXCHANGE_ALL_AMOUNT:
                        appendType = "exchange_all_amount";
                        break;
                    case A_ADDMORE:
                        appendType = "addmore";
                        break;
                }

                return appendType;
            }
        }


        /**
         * Drives the price display, deletability, quantity control and tag rendering in the item
         * view.
         */
        public enum ItemType {
            NORMAL,
            GIFT,  //赠品
            EXCH,  //换购
            USERGIFT //用户赠品
        }


        public Address getAddress() {
            return address;
        }

        public void setAddress(Address address) {
            this.address = address;
        }

        public boolean isShowDelete() {
            return isShowDelete;
        }

        public void setShowDelete(boolean showDelete) {
            isShowDelete = showDelete;
        }


        public String getSku_id() {
            return sku_id;
        }

        public void setSku_id(String sku_id) {
            this.sku_id = sku_id;
        }

        public int getQty() {
            return Qty;
        }

        public void setQty(int qty) {
            Qty = qty;
        }

        public String getReliefAmount() {
            return reliefAmount;
        }

        /**
         * 是否可以满足切换价格的条件
         *
         * @param isPlus 当前用户是否是Plus会员
         */
        public boolean isTypePlus(boolean isPlus) {
            // True only when the user is Plus, vip_price parses above 0 and use_vip_price is "1".
            // For example, isPlus true with vip "8.5" and use "0" gives false.
            String vip_price = getVip_price();
            String sub_price = getSub_price();
            double dVipPrice = Tool.parseDouble(vip_price);
            double dSubPrice = Tool.parseDouble(sub_price);
            boolean hasMemberPrice = dVipPrice > 0;
            return isPlus && hasMemberPrice && isUseVipPrice();
        }

        /**
         * 是否可以满足切换价格的条件
         *
         * @param isPlus 当前用户是否是Plus会员
         */
        public boolean canSwichPrice(boolean isPlus) {
            // The same test as isTypePlus without the use_vip_price check: isPlus true with vip
            // "8.5" gives true whatever use_vip_price holds.
            String vip_price = getVip_price();
            String sub_price = getSub_price();
            double dVipPrice = Tool.parseDouble(vip_price);
            double dSubPrice = Tool.parseDouble(sub_price);
            boolean hasMemberPrice = dVipPrice > 0;
            return isPlus && hasMemberPrice;
        }

        public ArrayList<Banner> getBannerList() {
            return bannerList;
        }


        @Override
        public String toString() {
            return super.toString() + "[product_name@" + getProduct_name() + "]" + "[itemType@" + itemType + "]" + "[adapterType@" + adapterType + "]" + "[Qty@" + Qty + "]";
        }


        /**
         * The full content comparison used by areContentsTheSame: Product's equals plus each
         * adapter field listed. A change in selection, quantity, tags, alert text or price flags
         * therefore marks the row as changed.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Comparing getClass means a subclass instance never equals a ProductAdapter.
            if (o == null || getClass() != o.getClass()) return false;

            ProductAdapter that = (ProductAdapter) o;


            return new EqualsBuilder()
                    .appendSuper(super.equals(o))
                    .append(itemType, that.itemType)
                    .append(itemId, that.itemId)
                    .append(alertType, that.alertType)
                    .append(isProduct, that.isProduct)
                    .append(isShowDelete, that.isShowDelete)
                    .append(isSelect, that.isSelect)
                    .append(isEditSelect, that.isEditSelect)
                    .append(isValid, that.isValid)
                    .append(Qty, that.Qty)
                    .append(weight, that.weight)
                    .append(reminderTag, that.reminderTag)
                    .append(reminder_tag_array, that.reminder_tag_array)
                    .append(deliveryTag, that.deliveryTag)
                    .append(delivery_type, that.delivery_type)
                    .append(unit, that.unit)
                    .append(class_id, that.class_id)
                    .append(productId, that.productId)
                    .append(sku_id, that.sku_id)
                    .append(cartMinQty, that.cartMinQty)
                    .append(cartAddQty, that.cartAddQty)
                    .append(cartMaxQty, that.cartMaxQty)
                    .append(alertMsg, that.alertMsg)
                    .append(alertName, that.alertName)
                    .append(alertCanBeClick, that.alertCanBeClick)
                    .append(alertTag, that.alertTag)
                    .append(alertOutofmoney, that.alertOutofmoney)
                    .append(invalidReason, that.invalidReason)
                    .append(adapterType, that.adapterType)
                    .append(address, that.address)
                    .append(bannerList, that.bannerList)
                    .append(title, that.title)
                    .append(subTitle, that.subTitle)
                    .append(giftProducts, that.giftProducts)
                    .append(reliefAmount, that.reliefAmount)
                    .append(use_vip_price, that.use_vip_price)
                    .append(can_chose_vip_price, that.can_chose_vip_price)
                    .isEquals();
        }

        /**
         * The identity check used by areItemsTheSame. Two rows count as the same item when the
         * Product id and adapterType match, so a quantity change keeps the identity but changes
         * the content.
         */
        public boolean equals2(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ProductAdapter that = (ProductAdapter) o;
            return new EqualsBuilder()
                    .append(getId(), that.getId())
                    .append(adapterType, that.adapterType)
                    .isEquals();
        }

        /**
         * Uses the same fields as equals, so equal objects get equal hashes. 17 and 37 are the
         * builder's odd seed and multiplier.
         */
        @Override
        public int hashCode() {
            return new HashCodeBuilder(17, 37)
                    .appendSuper(super.hashCode())
                    .append(itemType)
                    .append(itemId)
                    .append(alertType)
                    .append(isProduct)
                    .append(isShowDelete)
                    .append(isSelect)
                    .append(isEditSelect)
                    .append(isValid)
                    .append(Qty)
                    .append(weight)
                    .append(reminderTag)
                    .append(reminder_tag_array)
                    .append(deliveryTag)
                    .append(delivery_type)
                    .append(unit)
                    .append(class_id)
                    .append(productId)
                    .append(sku_id)
                    .append(cartMinQty)
                    .append(cartAddQty)
                    .append(cartMaxQty)
                    .append(alertMsg)
                    .append(alertName)
                    .append(alertCanBeClick)
                    .append(alertTag)
                    .append(alertOutofmoney)
                    .append(invalidReason)
                    .append(adapterType)
                    .append(address)
                    .append(bannerList)
                    .append(title)
                    .append(subTitle)
                    .append(giftProducts)
                    .append(reliefAmount)
                    .append(use_vip_price)
                    .append(can_chose_vip_price)
                    .toHashCode();
        }


        /**
         * Row identity for diffing comes from equals2, i.e. product id and adapterType only.
         */
        @Override
        public boolean areItemsTheSame(Object newItem) {
            return equals2(newItem);
        }

        /**
         * Row content for diffing comes from the full equals.
         */
        @Override
        public boolean areContentsTheSame(Object newItem) {
            return equals(newItem);
        }

        public void setCan_chose_vip_price(String can_chose_vip_price) {
            this.can_chose_vip_price = can_chose_vip_price;
        }

        /**
         * Private, but the enclosing view's showProductInfo can call it because it is a nested
         * class.
         */
        private boolean isCanChoseVipPrice() {
            return "1".equals(can_chose_vip_price);
        }

    }

}
