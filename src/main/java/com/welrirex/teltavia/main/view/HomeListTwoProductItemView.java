/*
 * Draws one product card for a two-column grid from a Banner: image, title, subtitle, tags, price,
 * delivery tag and an optional add-to-cart button. Every bind path ends in the three-argument
 * bind, which picks one of three layouts: a "more" card, a full product card, or a blank card for
 * a null banner. Taps on the card go to the banner listener, and taps on the add button go to the
 * add listener; both listeners are read at tap time. When setIs_from_cart(true) was called first,
 * a touch listener also turns short horizontal taps into clicks.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.MyViewTool;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 两列的商品信息
 */
@EViewGroup(R.layout.home_list_two_product_item_view)
public class HomeListTwoProductItemView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {

    @ViewById
    ImageView       imageView;
    @ViewById
    MyThickableTextView tvTitle;
    @ViewById
    TextView        tvSubTitle;
    @ViewById
    ViewGroup       llTags;

    @ViewById
            ViewGroup llDeliveryType;
    @ViewById
    TextView        tvDeliveryType;
    @ViewById
    MyThickableTextView tvPrice;
    @ViewById
    MyThickableTextView tvSpec;
    @ViewById
    ImageView       ivAdd;
    @ViewById
    View            llMore;

    @ViewById
    TextView tvPlusTag;

    /**
     * Passed to MyViewTool.setProductPlusPrice together with plusFlag; it stays false unless
     * setPlus is called.
     */
    private boolean isPlus=false;

    private OnBannerClickListener mOnImageClickListener;

    public HomeListTwoProductItemView(Context context) {
        super(context);
    }

    public void setPlus(boolean plus) {
        isPlus = plus;
    }

    public HomeListTwoProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeListTwoProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The last tag list drawn into llTags, kept so tags are rebuilt only when the list changes. It
     * is set to null whenever the tags are hidden, so the next product compares against nothing.
     */
    private List<String> tagList;

    @AfterViews
    void init() {
        // Turns off the click sound for the card and the add button.
        setSoundEffectsEnabled(false);
        ivAdd.setSoundEffectsEnabled(false);
    }

    public void bind(HomeListCommonItemView.ItemDataAdapter itemDataAdapter) {
        bind( itemDataAdapter, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter itemDataAdapter, int position) {
        final Banner banner = itemDataAdapter.getBanner();
        boolean showCart = itemDataAdapter.isShowCart();
        // Item-data binding always passes plusFlag as true.
        bind( banner, showCart,true);
    }

    public void bind( final Banner banner, boolean showCart) {
        bind( banner, showCart,true);
    }
    /**
     * Only read by fixCartClickOnXiaomi, so it must be set before bind to take effect.
     */
    private boolean is_from_cart = false;

    public void bind( final Banner banner, boolean showCart,boolean plusFlag) {
        if (banner != null) {
            if (banner.isMore()) {
                // A "more" banner shows only a fixed label in tvTitle; the image, add button and
                // delivery tag are GONE, and the rest are INVISIBLE.
                llMore.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText("\u67e5\u770b\u66f4\u591a");
                tvSubTitle.setVisibility(View.INVISIBLE);
                llTags.setVisibility(View.INVISIBLE);
                this.tagList = null;
                tvPrice.setVisibility(View.INVISIBLE);
                tvSpec.setVisibility(View.INVISIBLE);

                imageView.setVisibility(View.GONE);
                ivAdd.setVisibility(View.GONE);
                llDeliveryType.setVisibility(View.GONE);
            } else {
                llMore.setVisibility(View.GONE);
                // The banner's subtitle goes into tvTitle and its title into tvSubTitle.
                tvTitle.setThickText(banner.getSubtitle());
                tvSubTitle.setText(banner.getTitle());
                List<String> cat_tag_list = banner.getCat_tag_list(2);
                // Rebuilding is skipped when the new list equals the cached one, so a reused card
                // showing the same tags does not redraw them.
                boolean tagListEquals = Tool.isTagListEquals(this.tagList, cat_tag_list);
                if (!tagListEquals) {
                    ViewUtil.showProductItemTagList(llTags, cat_tag_list, 12f);
                    this.tagList = cat_tag_list;
                }

                MyViewTool.setProductPlusPrice(getContext(), banner, tvPrice,tvSpec,tvPlusTag,isPlus,plusFlag);
                tvTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setVisibility(View.VISIBLE);
                tvPrice.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);

                ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView,
                        DisplayImageOptionsConfig.colorBgHome);

                if (showCart) {
                    // A fresh handler is set on each bind, so the tap sends this bind's banner
                    // along with the product image view.
                    ivAdd.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnAddClickListener != null) {
                                mOnAddClickListener.onAddClick(banner, imageView);
                            }
                        }
                    });
                    ivAdd.setVisibility(View.VISIBLE);
                } else {
                    ivAdd.setVisibility(View.GONE);
                }
                Tool.setHomeDeliverTypeTagStyle(getContext(), banner.getDeliverType(), tvDeliveryType, llDeliveryType);
            }
        } else {
            // A null banner blanks the card with INVISIBLE so a grid cell keeps its size.
            llMore.setVisibility(View.GONE);
            imageView.setVisibility(View.INVISIBLE);
            tvTitle.setVisibility(View.INVISIBLE);
            tvSubTitle.setVisibility(View.INVISIBLE);
            llTags.setVisibility(View.INVISIBLE);
            this.tagList = null;
            tvPrice.setVisibility(View.INVISIBLE);
            tvSpec.setVisibility(View.INVISIBLE);
            ivAdd.setVisibility(View.GONE);
            llDeliveryType.setVisibility(View.INVISIBLE);
            tvPlusTag.setVisibility(View.GONE);
        }
        // Set on every path, so the banner listener can receive a "more" banner or null.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onClick(banner);
                }
            }
        });
        // Runs last, so its touch listener is installed after this bind's click handlers.
        fixCartClickOnXiaomi(banner, showCart);
    }

    public void bind( final Product product) {
        Banner banner = Banner.makeBanner(product);
        // A product card always shows the add button, with plusFlag true.
        bind(banner, true);
    }

    private void fixCartClickOnXiaomi(final Banner banner, final boolean showCart) {
        // Does nothing unless is_from_cart is set. When it is, one shared listener goes on the
        // card and, when showCart is true, on the add button too.
        if (is_from_cart) {
            OnTouchListener listener = new OnTouchListener() {
                // X of the last DOWN; one listener serves both views, so this value is shared
                // between them.
                float e_d_x = 0f;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean isClick = false;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            e_d_x = event.getX();
                            break;
                        case MotionEvent.ACTION_UP:
                            float e_u_x = event.getX();
                            // Only horizontal movement is checked. DOWN at x=100 and UP at x=130
                            // moves 30px and counts as a click, while UP at x=150 moves 50px and
                            // does not.
                            if (Math.abs(e_d_x - e_u_x) <= 40F) {
                                isClick = true;
                            }
                            if (isClick) {
                                // performClick runs the click handler set in bind; the card is a
                                // RelativeLayout, so only the add button gets the new image.
                                v.performClick();
                                if (v instanceof ImageView) {
                                    ((ImageView) v).setImageResource(R.drawable.btn_add_gradient_shadow);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning true only for an accepted UP keeps the view's own touch handling
                    // from seeing that UP, so the click fires once; DOWN and other events pass
                    // through.
                    return isClick;
                }
            };
            this.setOnTouchListener(listener);
            if (showCart) {
                ivAdd.setOnTouchListener(listener);
            }
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.mOnImageClickListener = onBannerClickListener;
    }

    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }

    public interface OnAddClickListener {
        void onAddClick(Banner banner,View view);
    }

    private OnAddClickListener mOnAddClickListener;

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.mOnAddClickListener = onAddClickListener;
    }

    public void setIs_from_cart(boolean is_from_cart) {
        this.is_from_cart = is_from_cart;
    }
}
