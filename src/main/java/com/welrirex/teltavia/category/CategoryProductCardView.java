/*
 * Renders one product as a card in a category listing and forwards the user's taps to an
 * OnAdd2CartListener. bind fills in the tag chips, rounded cover image, name and description,
 * delivery tag, price and spec, then sets up the cart button according to stock. The cover image
 * load checks whether this card matches the position and class id stored in CategoryTabFragment's
 * static fields. If it does, it clears them and posts a "startTransition" event, pairing with the
 * transition name set on ivCover. setClassId and switchTitle are read during bind and must be
 * called before it, while the listener is read only when a click happens.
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
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.AppConfig;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;

@EViewGroup(R.layout.category_product_card)
public class CategoryProductCardView extends RelativeLayout implements ItemView<CategoryThirdLevel.DataBean.ProductGroupBean>, ICategoryProduct {
    @ViewById
    ImageView ivCover;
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
    TextView tvDeliveryType;
    @ViewById
    LinearLayout llDeliveryType;
    @ViewById
    LinearLayout ll_poLiner;

    @ViewById
    View rlTags;

    @ViewById
    MyThickableTextView tvAlert;
    @ViewById
    ShadowLayout llAlert;

    @ViewById
    MyThickableTextView ptvSalesPrice;

    @ViewById
    TextView tvSpec;
    /**
     * The class id feeds both the cover's transition name and the match against
     * CategoryTabFragment.classId, so it has to be set before bind.
     */
    @Override
    public void setClassId(String classId) {
        this.mClassId = classId;
    }

    @Override
    public void setOnAdd2CartListener(CategoryThirdLevelProductItemView.OnAdd2CartListener onAdd2CartListener) {
        this.onAdd2CartListener = onAdd2CartListener;
    }

    @ViewById
    TextView tvPlusTag;
    @ViewById
    View bgCart;


    /**
     * Corner radius in pixels for the cover image, converted from 8dp once at construction.
     */
    private int radius;

    /**
     * Receives item, add-to-cart and alert clicks; every call site null-checks it, so a card with
     * no listener ignores taps.
     */
    private CategoryThirdLevelProductItemView.OnAdd2CartListener onAdd2CartListener;

    public CategoryProductCardView(Context context) {
        super(context);
        init(context);
    }

    public CategoryProductCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CategoryProductCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CategoryProductCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        radius = Tool.dip2px(context, 8);
    }

    @AfterViews
    void afterViews() {
        new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                callOnClick();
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
    }

    /**
     * When true, bind swaps which text goes into tvName and tvProductDesc; it can be set but never
     * cleared.
     */
    private boolean switchTitle;
    //区别去购物车的class id
    private String mClassId;
    @Override
    public void bind(final CategoryThirdLevel.DataBean.ProductGroupBean product, final int position) {
        // A null product returns early and leaves the card showing whatever was bound before.
        if (product == null) return;
        boolean isSecKill = product.isSecKill();
        //渲染标签
        ll_poLiner.removeAllViews();
        if (product.getCart_tag_list() != null) {
            int sizeCount = product.getCart_tag_list().size();
            if (sizeCount > 0) {
                for (int i = 0; i < sizeCount; i++) {
                    // Blank entries are skipped, yet rlTags still becomes visible for any
                    // non-empty list, so ["", ""] shows an empty tag row.
                    if (!TextUtils.isEmpty(product.getCart_tag_list().get(i))) {
                        // Each tag gets its own freshly inflated chip, coloured from the tag text
                        // by AppConfig.
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.product_item_tag_view, null);
                        TextView tv_car_tag = (TextView) view.findViewById(R.id.tv_car_tag);
                        String tag = product.getCart_tag_list().get(i);
                        LogUtil.logi("Robin", "[CategoryProductCardView]  bind  tag:" + tag);
                        tv_car_tag.setText(tag);
                        tv_car_tag.setBackgroundResource(AppConfig.getBgResourceByProductTag(product.getCart_tag_list().get(i)));

                        ll_poLiner.addView(view);
                    }
                }
                rlTags.setVisibility(View.VISIBLE);
            } else {
                rlTags.setVisibility(View.GONE);
            }

        } else {
            rlTags.setVisibility(View.GONE);
        }

        ImageLoaderAdapter.displayRoundImage(getContext(), product.getPromotion_photo(), ivCover,
                DisplayImageOptionsConfig.homeListSingleProduct, MyRoundedCornersTransformation.CornerType.ALL, radius,

                new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        // Matches only the card at the stored position with the same class id.
                        // Position is then reset to -1, so a card bound at index 0 or above can no
                        // longer match and the event is posted once, e.g. stored (3, "A") fires
                        // for card 3 of class "A" and not again.
                        if (position == CategoryTabFragment.position && mClassId != null && mClassId.equals(CategoryTabFragment.classId)) {
                            CategoryTabFragment.position = -1;
                            CategoryTabFragment.classId = "";
                            EventBus.getDefault().post("", "startTransition");
                        }
                        // Returning false leaves Glide to apply its normal failure handling to the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        // On success the match is checked only on Lollipop and later, whereas a
                        // failed load posts the event on every version.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (position == CategoryTabFragment.position &&
                                    mClassId != null &&
                                    mClassId.equals(CategoryTabFragment.classId)) {
                                CategoryTabFragment.position = -1;
                                CategoryTabFragment.classId = "";
                                EventBus.getDefault().post("", "startTransition");
                            }
                        }
                        return false;
                    }
                });
        // Photo signature, position and class id are concatenated so the same product at another
        // position or in another class gets a different transition name; a null mClassId
        // contributes the text "null".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ivCover.setTransitionName(Tool.fetchImgUrlSignature(product.getPhoto()) + position + this.mClassId);

        // The seckill title tail from getSale() is appended to the product name, whichever view
        // the name ends up in.
        if (switchTitle) {
            tvName.setText(product.getProduct_desc());
            tvProductDesc.setText(product.getProduct_name() + (isSecKill ? product.getSale().getTitleTail() : ""));
        } else {
            tvName.setText(product.getProduct_name() + (isSecKill ? product.getSale().getTitleTail() : ""));
            tvProductDesc.setText(product.getProduct_desc());
        }
        Tool.setHomeDeliverTypeTagStyle(getContext(),product.getDeliverTypeInt(),tvDeliveryType,llDeliveryType);
        // The base price is the seckill price for seckill products and the regular price
        // otherwise.
        double sale = Tool.parseDouble(isSecKill ? product.getSale().getSecKillPrice() : product.getPrice());
        String vip_price = product.getVip_price();
        double vprice = Tool.parseDouble(vip_price);
        // The VIP price wins only when positive and not above the base price: base 12.5 with VIP
        // 10 shows 10 in gold with the plus tag, while VIP 15 or 0 shows 12.5 in orange and hides
        // the tag.
        if (vprice > 0 && vprice <= sale) {
            ptvSalesPrice.setText(Tool.parseDouble(vip_price));
            ptvSalesPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.gold_text));
            tvPlusTag.setVisibility(View.VISIBLE);
        } else {
            ptvSalesPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
            ptvSalesPrice.setText(sale);
            tvPlusTag.setVisibility(View.GONE);
        }
        //卡片切换规格
        tvSpec.setText(product.getVolume().replace("|", " "));

        // A tap on the card passes ivCover along with the product so the listener can use it as
        // the shared view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAdd2CartListener!=null){
                    onAdd2CartListener.onItemClick(product,ivCover,position);
                }
            }
        });
        // Both branches enable the card and hide ivNoProduct; stock decides only the cart icon,
        // whether the alert layout shows and which listener method bgCart calls.
        if (product.getStockInt() > 0) {
            setEnabled(true);
            ivNoProduct.setVisibility(View.GONE);
            ivCart.setVisibility(View.VISIBLE);
            bgCart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAdd2CartListener != null)
                        onAdd2CartListener.onAdd2Cart(ivCover, product);
                }
            });
            ivCart.setImageResource(R.drawable.vector_ic_plus);
            llAlert.setVisibility(View.GONE);
            bgCart.setBackgroundResource(R.drawable.bg_corner_tl_br_12_orange_gradient);

        } else {
            setEnabled(true);
            ivNoProduct.setVisibility(View.GONE);
            ivCart.setImageResource(R.drawable.vector_ic_bell);
            llAlert.setVisibility(View.VISIBLE);
            bgCart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAdd2CartListener != null)
                        onAdd2CartListener.onAlertClick(product, ivCover);
                }
            });
            // TextUtils.equals tolerates null, so a missing setAlert value falls into the green,
            // shadowed branch.
            if (TextUtils.equals(product.getSetAlert(), "1")){
                bgCart.setBackgroundResource(R.drawable.bg_corner_tl_br_12_gray);
                llAlert.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
            }else {
                bgCart.setBackgroundResource(R.drawable.bg_corner_tl_br_12_green);
                llAlert.setShadowColor(ContextCompat.getColor(getContext(),R.color.card_shadow_color_black_10p));
            }
        }
    }

    /**
     * Converts a plain Product with makeProduct and reuses the main bind, so both entry points
     * render identically.
     */
    public void bind(Product product, int position) {
        bind(CategoryThirdLevel.DataBean.ProductGroupBean.makeProduct(product), position);
    }

    /**
     * Takes effect only on binds made after this call.
     */
    public void switchTitle() {
        this.switchTitle = true;
    }
}
