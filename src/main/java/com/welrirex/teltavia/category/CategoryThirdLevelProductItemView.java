/*
 * Renders one product row of a category list by binding a ProductGroupBean into a tag label, a
 * scrollable strip of cart tags, a rounded cover image, name, description, delivery-type tag, spec
 * view and stock-dependent cart or alert controls. Taps leave the view through two owner-set
 * listeners: item, cart and alert taps go to OnAdd2CartListener and minus taps to
 * OnMinus2CartListener. The bound position and setClassId value are matched against static fields
 * of CategoryTabFragment when the cover finishes loading, to post a "startTransition" event once,
 * and they also form the cover's transition name. afterViews runs after the annotated view fields
 * are filled, and bind resets each part it touches so the same view can be bound to a new item.
 */
package com.welrirex.teltavia.category;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.service.models.CategoryThirdLevel;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;

@EViewGroup(R.layout.category_product_item)
public class CategoryThirdLevelProductItemView extends RelativeLayout implements ItemView<CategoryThirdLevel.DataBean.ProductGroupBean>, ICategoryProduct {

    /**
     * Receives item, cart and alert taps; when null, those taps do nothing because each call site
     * checks for null first.
     */
    private OnAdd2CartListener onAdd2CartListener;

    @Override
    public void setOnAdd2CartListener(OnAdd2CartListener onAdd2CartListener) {

        this.onAdd2CartListener = onAdd2CartListener;
    }

    public void setOnMinus2CartListener(OnMinus2CartListener onMinus2CartListener) {
        this.onMinus2CartListener = onMinus2CartListener;
    }

    /**
     * Receives taps on the minus button; null makes them no-ops.
     */
    private OnMinus2CartListener onMinus2CartListener;

    @ViewById
    ImageView ivCover;
    @ViewById
    ImageView ivShadow;
    @ViewById
    TextView tvProductTag;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvProductDesc;
    @ViewById
    LinearLayout llTop;
    @ViewById
    ImageView ivCart;
    @ViewById
    ImageView ivNoProduct;
    @ViewById
    ImageView ivCartMinus;
    @ViewById
    CategoryProductSpecItemView categoryProductSpecItemView;
    @ViewById
    ShadowLayout llAlert;
    @ViewById
    MyThickableTextView tvAlert,tvQty;

    @Override
    public void setClassId(String classId) {
        this.mClassId = classId;
    }

    /**
     * Combined with the bound position both to match the pending transition held in
     * CategoryTabFragment and to build the cover's transition name; set it before bind, because
     * the image callbacks call equals on it.
     */
    private String mClassId;

    @ViewById
    TextView tvDeliveryType;

    @ViewById
    LinearLayout llDeliveryType;

    @ViewById
    LinearLayout ll_poLiner;

    @ViewById
    HorizontalScrollView horizontalScrollView;

    public CategoryThirdLevelProductItemView(Context context) {
        super(context);
        init(context);
    }

    public CategoryThirdLevelProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CategoryThirdLevelProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public CategoryThirdLevelProductItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Eight dp in pixels, used as the corner radius when the cover is loaded in bind; computed
        // once per construction.
        radius = Tool.dip2px(context, 8);
    }

    private int radius;
    public static int ITEM_HEIGHT=125;

    @AfterViews
    void afterViews() {
        // Taps on the tag strip are passed on as a click on the whole item.
        GestureDetector mDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {

                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Runs the OnClickListener installed by bind, so a tap on the tag strip reports
                // onItemClick just like a tap elsewhere on the item; before the first bind there
                // is no listener and the tap does nothing.
                CategoryThirdLevelProductItemView.this.callOnClick();
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        // Returning false leaves the event to HorizontalScrollView, so the strip still scrolls
        // while the detector only watches for single taps; a drag becomes a scroll rather than a
        // tap.
        horizontalScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    @Override
    public void bind(final CategoryThirdLevel.DataBean.ProductGroupBean item, final int position) {
        if (item == null) return;
        boolean secKill = item.isSecKill();
        // The tag is hidden when promotion_tag is null, or when it is blank and there is no
        // secKill sale tag to use instead. Example: promotion_tag "  ", secKill true and sale tag
        // "A" shows "A"; promotion_tag null hides the tag even if a sale tag exists.
        if (item.getPromotion_tag() == null || ((TextUtils.isEmpty(item.getPromotion_tag().trim())) && !(secKill && !TextUtils.isEmpty(item.getSale().getPromotionTag())))) {
            tvProductTag.setVisibility(GONE);
        } else {
            tvProductTag.setVisibility(VISIBLE);
            String promotionTag;
            // For secKill items a non-empty sale tag wins over promotion_tag; the chosen text also
            // picks the background color.
            if (secKill && !TextUtils.isEmpty(item.getSale().getPromotionTag())) {
                promotionTag = item.getSale().getPromotionTag();
            } else {
                promotionTag = item.getPromotion_tag();
            }
            tvProductTag.setText(promotionTag);
            tvProductTag.setBackgroundColor(AppConfig.getColorByProductTag(promotionTag));
        }

        // The strip is cleared before it is rebuilt so a view bound again keeps no tag views from
        // the previous item; the strip, its scroller and the shadow are shown only when the list
        // has at least one entry.
        ll_poLiner.setVisibility(GONE);
        horizontalScrollView.setVisibility(GONE);
        ivShadow.setVisibility(GONE);
        ll_poLiner.removeAllViews();
        if (item.getCart_tag_list() != null){
            int size = item.getCart_tag_list().size();
            if (size >0 ){
                for (int i = 0; i < size; i++) {
                    // Blank entries are skipped, so a list of three with one empty string adds two
                    // tag views.
                    if (!TextUtils.isEmpty(item.getCart_tag_list().get(i))) {
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.product_item_tag_view, null);
                        TextView textView = view.findViewById(R.id.tv_car_tag);
                        textView.setText(item.getCart_tag_list().get(i));
                        textView.setBackgroundResource(AppConfig.getBgResourceByProductTag(item.getCart_tag_list().get(i)));
                        ll_poLiner.addView(view);
                    }
                }
                ll_poLiner.setVisibility(VISIBLE);
                horizontalScrollView.setVisibility(VISIBLE);
                ivShadow.setVisibility(VISIBLE);


            }
        }else{
            ll_poLiner.setVisibility(GONE);
            horizontalScrollView.setVisibility(GONE);
            ivShadow.setVisibility(GONE);

        }

        // Both callbacks clear CategoryTabFragment.position and classId once the row whose
        // position and class match them finishes, and post the "startTransition" event, so a
        // waiting transition is released whether the cover loads or fails; on failure it is posted
        // without the SDK check. Returning false lets Glide handle the target as usual.
        ImageLoaderAdapter.displayRoundImage(getContext(), item.getPromotion_photo(), ivCover, DisplayImageOptionsConfig.homeListSingleProduct, MyRoundedCornersTransformation.CornerType.ALL, radius, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                if (position == CategoryTabFragment.position && mClassId.equals(CategoryTabFragment.classId)) {
                    CategoryTabFragment.position = -1;
                    CategoryTabFragment.classId = "";
                    EventBus.getDefault().post("", "startTransition");
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && position == CategoryTabFragment.position && mClassId.equals(CategoryTabFragment.classId)) {
                    CategoryTabFragment.position = -1;
                    CategoryTabFragment.classId = "";
                    EventBus.getDefault().post("", "startTransition");
                }
                return false;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The name joins what Tool.fetchImgUrlSignature returns for getPhoto with position and
            // mClassId; for example "s", position 3 and class "12" give "s312", so equal photos in
            // different rows or classes get different names.
            ivCover.setTransitionName(Tool.fetchImgUrlSignature(item.getPhoto()) + position  + mClassId);

        }
        // secKill items get the sale's title tail appended to the product name.
        tvName.setText(item.getProduct_name() + (secKill ? item.getSale().getTitleTail() : ""));
        tvProductDesc.setText(item.getProduct_desc());
        Tool.setHomeDeliverTypeTagStyle(getContext(), item.getDeliverTypeInt(), tvDeliveryType, llDeliveryType);
        categoryProductSpecItemView.bind4ThirdLevelProduct(secKill, item);
        categoryProductSpecItemView.setVisibility(View.VISIBLE);
        // Replaced on every bind so the tap reports the current item and position; also reached
        // through the tag-strip tap set up in afterViews.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAdd2CartListener != null) {
                    onAdd2CartListener.onItemClick(item, ivCover, position);
                }
            }
        });
        // With stock above zero the cart button is shown and the alert hidden; otherwise the cart
        // button is hidden with its listener removed and the alert button is shown, styled by
        // whether getSetAlert equals "1". Both branches keep the item enabled and ivNoProduct
        // hidden.
        if (item.getStockInt() > 0) {
            setEnabled(true);
            ivNoProduct.setVisibility(GONE);
            ivCart.setVisibility(VISIBLE);
            ivCart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAdd2CartListener != null) {
                        onAdd2CartListener.onAdd2Cart(ivCover, item);
                    }
                }
            });
            llAlert.setVisibility(GONE);
        } else {
            setEnabled(true);
            ivNoProduct.setVisibility(GONE);
            ivCart.setVisibility(GONE);
            ivCart.setOnClickListener(null);
            llAlert.setVisibility(VISIBLE);
            // TextUtils.equals accepts null, so a missing setAlert value takes the else styling.
            if (TextUtils.equals(item.getSetAlert(),"1")){
                llAlert.setShadowColor(ContextCompat.getColor(getContext(),R.color.transparent));
                tvAlert.setBackgroundResource(R.drawable.bg_gray_corner_58);
                tvAlert.setTextColor(ContextCompat.getColor(getContext(),R.color.gray_text5));

                tvAlert.setThickText("已设提醒");
                tvAlert.setEnabled(true);
                // Both styles report the same onAlertClick and keep the item as the view's tag;
                // only shadow, background, text color and label differ.
                tvAlert.setTag(item);
                tvAlert.setOnClickListener(v -> {
                    if (onAdd2CartListener!=null)
                        onAdd2CartListener.onAlertClick(item,ivCover);
                });
            }else {
                llAlert.setShadowColor(ContextCompat.getColor(getContext(),R.color.card_shadow_color_black_10p));
                tvAlert.setBackgroundResource(R.drawable.bg_white_corner_58);
                tvAlert.setTextColor(ContextCompat.getColor(getContext(),R.color.black13));
                tvAlert.setEnabled(true);
                tvAlert.setThickText("到货提醒");
                tvAlert.setTag(item);
                tvAlert.setOnClickListener(v -> {
                    if (onAdd2CartListener!=null)
                        onAdd2CartListener.onAlertClick(item,ivCover);
                });
            }

        }
        String qty = item.getQty();
        // The quantity text and minus button appear only when Tool.parseInt gives a positive
        // count, so "0" hides both.
        if (Tool.parseInt(qty) > 0) {
            tvQty.setText(qty);
            tvQty.setVisibility(VISIBLE);
            ivCartMinus.setVisibility(VISIBLE);
            ivCartMinus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMinus2CartListener != null) {
                        onMinus2CartListener.onMinus2Cart(item);
                    }
                }
            });
        } else {
            tvQty.setVisibility(GONE);
            ivCartMinus.setVisibility(GONE);
        }
    }

    /**
     * Implemented by the owner: onItemClick comes from a tap on the item or its tag strip,
     * onAdd2Cart from ivCart when in stock, and onAlertClick from tvAlert when out of stock.
     */
    public interface OnAdd2CartListener {
        void onAdd2Cart(View ivPic, CategoryThirdLevel.DataBean.ProductGroupBean item);

        void onItemClick(CategoryThirdLevel.DataBean.ProductGroupBean item, ImageView imageView, int position);

        void onAlertClick(CategoryThirdLevel.DataBean.ProductGroupBean item, ImageView ivCover);
    }

    /**
     * Called from the minus button, which bind shows only when the quantity is positive.
     */
    public interface OnMinus2CartListener {
        void onMinus2Cart(CategoryThirdLevel.DataBean.ProductGroupBean item);
    }
}
