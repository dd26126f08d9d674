package com.welrirex.teltavia.product;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.dialog.PromotionDialog;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.SpecFragLayout;
import com.welrirex.teltavia.main.view.HomeTimerView5;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.product.Models.ProductAct;
import com.welrirex.teltavia.service.models.ProductDetailResponse;
import com.welrirex.teltavia.service.models.SimpleProduct;
import com.welrirex.teltavia.service.models.Spec;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.StatisticsUtil;
import com.welrirex.teltavia.util.Tool;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * AndroidAnnotations generates a subclass that binds these fields, so they stay package-visible
 * and are null until the views are bound, hence the null guards below.
 */
@EFragment(R.layout.product_content_frag_new2)
public class ProductContentFragmentNew2 extends FragmentBase {
    @ViewById
    TextView tvEditorRecommendation;
    @ViewById
    MyThickableTextView ptvTopPrice;
    @ViewById
    MyThickableTextView ptvLeftPrice;
    @ViewById
    MyThickableTextView ptvRightPrice;

    @ViewById
    MyThickableTextView tvName;
    @ViewById
    TextView tvPlusTagTop;
    @ViewById
    TextView tvPlusTagBottom;
    @ViewById
    TextView tvPlusTagBottomSub;
    @ViewById
    MyThickableTextView tvTitle;
    @ViewById
    ViewGroup llTags;
    @ViewById
    TextView tvTimeArrival;
    @ViewById
    SpecFragLayout specFragLayout;
    @ViewById
    HomeTimerView5 timerSecKill;
    @ViewById
    ViewGroup llBottomPrice;
    @ViewById
    MyThickableTextView ptvBottomPrice;

    /**
     * Picks which spec starts checked and is passed to the comments route.
     */
    @FragmentArg
    int productId;
    @ViewById
    ImageView ivMore;


    @ViewById
    MyThickableTextView tv48hour;
    @ViewById
    ViewGroup llNotes;


    /**
     * A value of 2 skips the refund notes block.
     */
    @FragmentArg
    int type;

    @ViewById
    ViewGroup llPromotionContainer;
    @ViewById
    ViewGroup rlPromotion;
    @ViewById
    ViewGroup llShareCouponPromotion;
    @ViewById
    View  divider_above_promotion;
    private ProductDetailResponse mProductDetail;
    private double vipReduce;
    private Spec mSpecSelected;
    private View couponsView;
    private boolean needRefreshImageSpec = false;


    private void setBasicInfo(ProductDetailResponse response) {
        LogUtil.logi(TAG, "setBasicInfo  productDetail:" + response);
        tvName.setThickText(response.getProduct().product_name);
        if (Tool.isEffective(response.getProduct().product_desc)) {
            tvEditorRecommendation.setText(response.getProduct().product_desc);
            tvEditorRecommendation.setVisibility(View.VISIBLE);
        } else {
            tvEditorRecommendation.setText("");
            tvEditorRecommendation.setVisibility(View.GONE);
        }
        double vipPrice = response.getVipPrice();
        double marketPrice = Tool.parseDouble(response.getPrice());
        double oldPrice = Tool.parseDouble(response.getOldPrice());
        LogUtil.logi(TAG, "setBasicInfo  oldPrice:" + oldPrice);
        String rank = myPref.onlineRank().get();
        boolean isPlus = UserInfo.isPlus(Tool.parseInt(rank));
        LogUtil.logi(TAG, "setBasicInfo  rank:" + rank + ", isPlus:" + isPlus);
        ProductAct secKill = response.getSecKill();
        // Reset on every call so a value from an earlier render never survives into a branch that
        // doesn't set it.
        vipReduce = 0.0;
        // The seckill layout is used only when the act is effective and already started; otherwise
        // normal or member pricing is shown.
        if (secKill != null && secKill.isEffective() && secKill.isStart()) {
            double secKillPrice = Tool.parseDouble(secKill.getSecKillPrice());
            ptvRightPrice.setVisibility(View.VISIBLE);
            LogUtil.logi(TAG, "setBasicInfo  vipPrice:" + vipPrice);
            LogUtil.logi(TAG, "setBasicInfo  secKillPrice:" + secKillPrice + ", marketPrice:" + marketPrice);
            // In the seckill layout the right price is the old price, struck through.
            ptvRightPrice.setText(MyViewTool.getThickText(oldPrice));
            MyViewTool.setTextViewStrikethrough(ptvRightPrice);
            // Member price wins only when it is positive, no higher than the seckill price and
            // below the market price. With vip 8, seckill 10 and market 12, the top shows 8, the
            // left shows 10, and this stores 8 - 10 = -2.
            if (vipPrice > 0 && vipPrice <= secKillPrice && vipPrice < marketPrice && isPlus) {
                ptvLeftPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
                ptvRightPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
                if (isPlus) {
                    ptvTopPrice.setVisibility(View.VISIBLE);
                    ptvTopPrice.setThickText(vipPrice, 0.66F);
                    ptvLeftPrice.setThickText(secKillPrice);
                    ptvLeftPrice.setTextSize(12);
                    LogUtil.logi(TAG, "setBasicInfo  1 vipPrice:" + vipPrice);
                    llBottomPrice.setVisibility(View.GONE);
                    tvPlusTagTop.setVisibility(View.VISIBLE);
                    tvPlusTagBottom.setVisibility(View.GONE);
                    vipReduce = vipPrice - secKillPrice;
                } else {
                    ptvTopPrice.setVisibility(View.GONE);
                    ptvLeftPrice.setThickText(secKillPrice, 0.66F);
                    ptvLeftPrice.setTextSize(30);
                    LogUtil.logi(TAG, "setBasicInfo  2 secKillPrice:" + secKillPrice);
                    llBottomPrice.setVisibility(View.VISIBLE);
                    ptvBottomPrice.setThickText(vipPrice);
                    tvPlusTagTop.setVisibility(View.GONE);
                    tvPlusTagBottom.setVisibility(View.GONE);
                    vipReduce = secKillPrice - vipPrice;
                }
                tvPlusTagBottomSub.setVisibility(View.GONE);
            } else {
                ptvTopPrice.setVisibility(View.GONE);
                LogUtil.logi(TAG, "setBasicInfo  3 secKillPrice:" + secKillPrice);
                ptvLeftPrice.setThickText(secKillPrice, 0.66F);
                ptvLeftPrice.setTextSize(30);
                ptvLeftPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
                tvPlusTagTop.setVisibility(View.GONE);
                tvPlusTagBottom.setVisibility(View.GONE);
                tvPlusTagBottomSub.setVisibility(View.GONE);
                ptvRightPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
            }
        } else {
            ptvTopPrice.setVisibility(View.GONE);
            tvPlusTagTop.setVisibility(View.GONE);
            ptvLeftPrice.setTextSize(30);
            // The same view is reused across renders, so a strike left by an earlier seckill
            // render has to be removed here.
            MyViewTool.clearTextViewStrikethrough(ptvRightPrice);
            if (vipPrice > 0 && vipPrice < marketPrice && isPlus) {
                if (isPlus) {
                    LogUtil.logi(TAG, "setBasicInfo  41 vipPrice:" + vipPrice);
                    ptvLeftPrice.setThickText(vipPrice, 0.66F);
                    ptvLeftPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.gold_text));
                    ptvRightPrice.setThickText(marketPrice);
                    ptvRightPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
                    tvPlusTagBottom.setVisibility(View.VISIBLE);
                    tvPlusTagBottomSub.setVisibility(View.GONE);
                } else {
                    LogUtil.logi(TAG, "setBasicInfo  42 marketPrice:" + marketPrice);
                    ptvLeftPrice.setThickText(marketPrice, 0.66F);
                    ptvLeftPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
                    ptvRightPrice.setThickText(vipPrice);
                    ptvRightPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.gold_text));
                    tvPlusTagBottom.setVisibility(View.GONE);
                    tvPlusTagBottomSub.setVisibility(View.VISIBLE);
                }
                ptvRightPrice.setVisibility(View.VISIBLE);
                // With market 12 and vip 9 this stores 3.
                vipReduce = marketPrice - vipPrice;
            } else {
                LogUtil.logi(TAG, "setBasicInfo  5 marketPrice:" + marketPrice);
                ptvLeftPrice.setThickText(marketPrice, 0.66F);
                ptvLeftPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
                ptvRightPrice.setVisibility(View.GONE);
                tvPlusTagBottom.setVisibility(View.GONE);
                tvPlusTagBottomSub.setVisibility(View.GONE);
            }
        }
        setLeftTagList(response.getCartTagList());
        // The tail is appended whenever the seckill has started, without the isEffective check
        // used for pricing, and after the name is set at the top.
        if (response.getSecKill() != null && response.getSecKill().isStart()
                && Tool.isEffective(response.getSecKill().getTitleTail())) {
            tvName.appendThickText(response.getSecKill().getTitleTail());
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("name", response.getProduct().product_name);
        StatisticsUtil.onEvent(getActivity(), "product_detail", map);
        // Specs are rebuilt only when flagged or when none are loaded yet, so a refresh keeps the
        // spec the user already picked.
        if (needRefreshImageSpec || specFragLayout.getSpecs() == null || specFragLayout.getSpecs().isEmpty()) {
            List<Spec> productItems = response.getProductItems();
            // This loop only logs each spec's delivery type and changes nothing.
            for (Spec spec : productItems) {
                String deliverType = Tool.getDeliverType(getContext(), spec.getDeliverType());
                LogUtil.logi(TAG, "setBasicInfo :: deliverType:" + deliverType);
            }
            LogUtil.logi(TAG, "setBasicInfo :: productItems:" + productItems);
            if (Tool.isEffective(productItems)) {
                // pick the spec matching this product id as the checked one
                Spec firstSpec = null;
                // There is no break, so if several specs share productId the last one is checked;
                // if none match, the spec layout is left as it was.
                for (Spec spec : productItems) {
                    if (Tool.parseInt(spec.getId()) == productId) {
                        firstSpec = spec;
                    }
                }
                LogUtil.logi(TAG, "setBasicInfo :: firstSpec:" + firstSpec);
                if (firstSpec != null) {
                    LogUtil.logi(TAG, "setBasicInfo :: type:" + type);
                    firstSpec.isChecked = true;
                    specFragLayout.setSpecs(productItems);
                    specFragLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // When refundRule is empty, tv48hour keeps whatever text it had before.
        if (type != 2) {
            String refundRule = response.getData().getRefundRule();
            if (Tool.isEffective(refundRule)) {
                tv48hour.setThickText(refundRule);
                llNotes.setVisibility(View.VISIBLE);
            } else {
                llNotes.setVisibility(View.VISIBLE);
            }
        }
        String deliveryMsg = response.getDeliveryMsg();
        LogUtil.logi(TAG, "setBasicInfo  deliveryMsg:" + deliveryMsg);
        // The delivery text is set even when hidden, so the weight block below counts it when
        // deciding on the separator and can make it visible again.
        if (Tool.isEffective(deliveryMsg) && response.getStock() > 0) {
            tvTimeArrival.setText(deliveryMsg);
            tvTimeArrival.setVisibility(View.VISIBLE);
        } else {
            tvTimeArrival.setText(deliveryMsg);
            tvTimeArrival.setVisibility(View.GONE);
        }
        // Reads mProductDetail rather than the response argument, so mProductDetail must already
        // be non-null when this runs.
        SimpleProduct product = mProductDetail.getProduct();
        if (product != null) {
            LogUtil.logi(TAG, "setBasicInfo  product.getOpWeight():" + product.getOpWeight());
        }
        if (product != null && !TextUtils.isEmpty(product.getOpWeight())) {
            if (tvTimeArrival.getText().length() > 0) {
                tvTimeArrival.append("   ");
            }
            // Wraps the weight in full-width brackets coloured like the main price.
            CharSequence weightText = MyViewTool.getForegroundColorSpan("\u3010" + product.getOpWeight() + "\u3011",
                    getResources().getColor(R.color.main_orange3));
            tvTimeArrival.append(weightText);
            tvTimeArrival.setVisibility(View.VISIBLE);
        } else if (tvTimeArrival.getText().length() == 0) {
            tvTimeArrival.setVisibility(View.GONE);
        }
        // tvTitle copies tvName, including any seckill tail appended above, so this must stay
        // after the append.
        tvTitle.setThickText(tvName.getText());
    }


    private void setLeftTagList(List<String> cartTagList) {
        LogUtil.logi(TAG, "setLeftTagList  cartTagList:" + cartTagList);
        if(llTags ==null){
            return;
        }
        // On a null or empty list the old tag views are kept and only hidden.
        if (cartTagList != null && !cartTagList.isEmpty()) {
            llTags.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            for (String s : cartTagList) {
                // Blank tags are skipped, so a list of only blanks leaves the row visible but
                // empty.
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                llTags.addView(makeTagView(s), params);
            }
            llTags.setVisibility(View.VISIBLE);
        } else {
            llTags.setVisibility(View.GONE);
        }
    }


    private TextView makeTagView(String tag) {
        TextView tv = new TextView(getContext());
        tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tv.setText(tag);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        tv.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
        tv.setBackgroundResource(R.drawable.product_detail_tag_corner_top);
        // SRC_ATOP tints only the drawn part of the rounded background, with a colour chosen from
        // the tag text.
        tv.getBackground().setColorFilter(AppConfig.getColorByProductTag(tv.getText().toString()), PorterDuff.Mode.SRC_ATOP);
        return tv;
    }

    private PromotionDialog promotionDialog;

    /**
     * Runs on the main thread because it touches views. Items are added to llPromotionContainer
     * without clearing it first.
     */
    @UiThread
    void setPromotionInfo(final ProductDetailResponse productDetail) {
        if(rlPromotion==null){
            return ;
        }
        final List<ProductDetailResponse.Promotion> activeList = productDetail.getActiveList();
        LogUtil.logi(TAG, "setPromotionInfo  activeList:" + activeList);
        if (Tool.isEffective(activeList)) {
            // With more than three promotions, the first three rows have no arrow and no click of
            // their own, and the whole row opens the dialog with the full list.
            if(activeList.size()>3) {
                // only the first three are shown inline, the rest via the dialog
                ivMore.setVisibility(View.VISIBLE);
                rlPromotion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPromotionDialog(activeList);
                    }
                });
                int i =0;
                for (ProductDetailResponse.Promotion promotion : activeList) {
                    i++;
                    // The counter stops the loop after the third item.
                    if(i<=3) {
                        View itemView = makeKeyItemView(promotion, false);
                        llPromotionContainer.addView(itemView);
                    }else{
                        break;
                    }
                }
            }else{
                // With three or fewer, each row shows an arrow and handles its own click.
                ivMore.setVisibility(View.GONE);
                for (ProductDetailResponse.Promotion promotion : activeList) {
                    View itemView = makeKeyItemView(promotion, true);
                    llPromotionContainer.addView(itemView);
                }
            }

            rlPromotion.setVisibility(View.VISIBLE);
            llShareCouponPromotion.setVisibility(View.VISIBLE);
            this.divider_above_promotion.setVisibility(View.VISIBLE);
            LogUtil.logi(TAG, "setPromotionInfo  couponsView:" + couponsView);
        } else {
            rlPromotion.setVisibility(View.GONE);
        }

        refreshPromotionAlert();
        LogUtil.logi(TAG,"setPromotionInfo  end:");
    }




    private void showPromotionDialog(List<ProductDetailResponse.Promotion> activeList) {
        LogUtil.logi(TAG,"showPromotionDialog");
        // A new dialog is built on every tap; the field is cleared on cancel.
        promotionDialog = new PromotionDialog(getContext());
        promotionDialog.loadCoupons(activeList);
        promotionDialog.setScreenSize(HardWare.getScreenWidth(getMainActivity()), HardWare.getScreenHeight(getMainActivity()));
        promotionDialog.setOnItemClickListener(new PromotionDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AdapterView<?> parent) {
                // Dismissed before routing so the dialog does not stay over the next screen.
                promotionDialog.dismiss();
                ProductDetailResponse.Promotion pmt= (ProductDetailResponse.Promotion) parent.getItemAtPosition(position);
                onPromotionClick(pmt);
            }
        });
        promotionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LogUtil.logi(TAG,"showPromotionDialog onCancel");
                promotionDialog = null;
            }
        });

        promotionDialog.show();
    }


    /**
     * Only stores the selection; no view is updated here.
     */
    private void setSpec(Spec spec) {
        LogUtil.logi(TAG, "setSpec  spec:" + spec);
        mSpecSelected = spec;
    }

    private View makeKeyItemView(final ProductDetailResponse.Promotion promotion, boolean showDelIcon) {
        // Inflated without a parent, so the root's layout params from XML are dropped and
        // addView's defaults apply.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.promotion_item2, null);
        MyThickableTextView tvTitle = (MyThickableTextView) itemView.findViewById(R.id.tvTitle);
        MyThickableTextView tvTag = (MyThickableTextView) itemView.findViewById(R.id.tvTag);
        ImageView ivArrow = (ImageView) itemView.findViewById(R.id.ivArrow);
        if (ivArrow != null) {
            if(showDelIcon) {
                ivArrow.setVisibility(View.VISIBLE);
            }else{
                ivArrow.setVisibility(View.GONE);
            }
        }
        if (promotion != null) {
            tvTitle.setThickText(promotion.getTitle());
            if (Tool.isEffective(promotion.getPmtType())) {
                tvTag.setThickText(promotion.getPmtType());
                tvTag.setVisibility(View.VISIBLE);
            } else {
                tvTag.setVisibility(View.GONE);
            }
        } else {
            tvTitle.setVisibility(View.GONE);
            tvTag.setVisibility(View.GONE);
        }

        // Rows get a click handler only when the arrow is shown and the promotion reports itself
        // clickable.
        if (showDelIcon && promotion != null && promotion.isClickable()) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPromotionClick(promotion);
                }
            });
        }

        // The promotion is stored on the view so it can be read back from the row.
        itemView.setTag(promotion);
        return itemView;
    }

    private void onPromotionClick(ProductDetailResponse.Promotion promotion) {
        if (promotion != null) {
            FragmentBase from=getRoutoFrom();
            // Promotion types other than h5, detail and cart do nothing on click.
            if ("h5".equals(promotion.getType())) {
                RouteTo.image(from, MoreType.URL, promotion.getTargetUrl());
            } else if ("detail".equals(promotion.getType())) {
                RouteTo.product(from, Tool.parseInt(promotion.getTargetProductId()));
            } else if ("cart".equals(promotion.getType())) {
                RouteTo.productListPromotion(from, Tool.parseInt(promotion.getPmtId()));
            }
        }
    }

    @UiThread
    void setSecKillBeforeEnd(Vector<Long> leftTime) {
        if(timerSecKill ==null){
            return;
        }
        // Timer ticks are ignored while the fragment is not really visible.
        if(!isRealVisible()){
            return;
        }
        timerSecKill.bind("距结束还有", leftTime);
        if (mProductDetail != null && mProductDetail.getSecKill() != null) {
            ProductAct productAct = mProductDetail.getSecKill();
            LogUtil.logi(TAG, "setSecKillBeforeEnd  productAct:" + productAct);

            if(mProductDetail.isSecKill()) {
                updateSeckillStocks(mProductDetail.getRealStock());
            }
            String rank = myPref.onlineRank().get();
            boolean isPlus = UserInfo.isPlus(Tool.parseInt(rank));
            // This matches setBasicInfo: a Plus user with a positive vip price gets the seckill
            // price at full size, and everyone else gets it at the 0.66 scale.
            if(mProductDetail.getVipPrice() > 0 && isPlus){
                ptvLeftPrice.setThickText(Tool.parseDouble(productAct.getSecKillPrice()));
            }else{
                ptvLeftPrice.setThickText(Tool.parseDouble(productAct.getSecKillPrice()),0.66F);
            }
            ptvRightPrice.setThickText(Tool.parseDouble(mProductDetail.getOldPrice()));
            ptvRightPrice.setVisibility(View.VISIBLE);
        }
        updateSecKillState(2);
    }

    @UiThread
    void setSecKillBeforeStart(Vector<Long> leftTime) {
        LogUtil.loge(TAG, "setSecKillBeforeStart  leftTime:" + leftTime);
        if(timerSecKill ==null){
            return;
        }
        if(!isRealVisible()){
            return;
        }
        timerSecKill.bind("距开始还有", leftTime);
    }

    @UiThread
    void setSecKillEnd() {
        if(timerSecKill ==null){
            return;
        }
        timerSecKill.setEnd("距结束还有");
        updateSecKillState(3);
    }

    @Click({R.id.llRecomment,R.id.tvCount})
    void onClickCommentTop(){
        gotoComments();
    }

    @Click(R.id.tvMoreComment)
    void onClickComment(){
        gotoComments();
    }

    /**
     * Requires a selected spec, since getVolume is called on it directly.
     */
    private void gotoComments(){
        Spec spec = getSpecSelected();
        RouteTo.productComment(getRoutoFrom(),productId, spec.getVolume(), null);
    }

    public Spec getSpecSelected() {
        return mSpecSelected;
    }
}
