/*
 * A row in the cart's recommendation list that shows up to two banner products side by side, using
 * two HomeListTwoProductItemView children inside a ShadowLayout. bind takes the adapter's banner
 * list, puts the first two entries into product1 and product2, and hides any slot that has no
 * data. Clicks on each child are passed on to listeners held by this row. Those listener fields
 * are read when a click happens, so they can be set before or after bind; isPlus is read only
 * during bind, so setPlus must come first to take effect.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.cart.CartProductItemView;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.main.view.HomeListTwoProductItemView;
import com.welrirex.teltavia.main.view.HomeListTwoProductsView;
import com.welrirex.teltavia.service.models.Banner;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.cart_recommend_two_products_view)
public class CartRecommendTwoProductsView extends FrameLayout implements ItemView<CartProductItemView.ProductAdapter> {
    @ViewById
    HomeListTwoProductItemView product1;
    @ViewById
    HomeListTwoProductItemView product2;
    @ViewById
    ShadowLayout root;
    /**
     * Read only inside bind and handed to each child through setPlus; a later change has no effect
     * until the next bind.
     */
    private boolean isPlus = false;
    private HomeListTwoProductsView.OnBannerClickListener mOnImageClickListener;
    private HomeListTwoProductsView.OnAddClickListener mOnAddClickListener;

    public CartRecommendTwoProductsView(Context context) {
        super(context);
        init(context);
    }

    public CartRecommendTwoProductsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartRecommendTwoProductsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Every constructor path sets a white background, whichever one the inflater or build
        // method uses.
        setBackgroundResource(R.color.white);
    }

    @Override
    public void bind(CartProductItemView.ProductAdapter productAdapter, int position) {
        // The banner list is bound first, then both children are marked as shown from the cart,
        // including a slot just hidden for lack of data; position is not used.
        bind(productAdapter.getBannerList());
        product1.setIs_from_cart(true);
        product2.setIs_from_cart(true);
    }

    public void bind(List<Banner> list) {
        if (list != null) {
            int size = list.size();
            // With size 0 both slots are hidden. With 1, product1 shows and product2 is INVISIBLE.
            // With 2 or more, the first two show and the rest are ignored. INVISIBLE keeps the
            // empty slot's space, so a lone product stays in the left half.
            if (size > 0) {
                final Banner banner = list.get(0);
                // The lambda reads mOnImageClickListener at click time, so a listener set after
                // bind still gets clicks, and a null listener turns the click into a no-op.
                product1.setOnBannerClickListener(item -> {
                    if (mOnImageClickListener != null)
                        mOnImageClickListener.onClick(item);
                });
                product1.setOnAddClickListener((item, view) -> {
                    if (mOnAddClickListener != null)
                        mOnAddClickListener.onAddClick(item, view);
                });
                // The current isPlus is passed to the child before the child's bind runs.
                product1.setPlus(isPlus);
                product1.bind(banner, true, false);
                product1.setVisibility(View.VISIBLE);
            } else {
                product1.setVisibility(View.INVISIBLE);
            }
            if (size > 1) {
                final Banner banner = list.get(1);
                product2.setOnBannerClickListener(item -> {
                    if (mOnImageClickListener != null)
                        mOnImageClickListener.onClick(item);
                });
                product2.setOnAddClickListener((item, view) -> {
                    if (mOnAddClickListener != null)
                        mOnAddClickListener.onAddClick(item, view);
                });
                product2.setPlus(isPlus);
                product2.bind(banner, true, false);
                product2.setVisibility(View.VISIBLE);
            } else {
                product2.setVisibility(View.INVISIBLE);
            }
        } else {
            // A null list is handled the same way as an empty one: both slots hidden.
            product1.setVisibility(View.INVISIBLE);
            product2.setVisibility(View.INVISIBLE);
        }
    }

    public void setNoShadow() {
        // root is null until the layout has been inflated and bound, so a call made earlier does
        // nothing.
        if (root == null) return;
        root.setShadowRadius(0);
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        // Margins can be zeroed only when the parent gave root margin-capable layout params;
        // otherwise only the shadow radius changes.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, 0, 0);
        }
    }

    public void setPlus(boolean plus) {
        isPlus = plus;
    }

    public void setOnBannerClickListener(HomeListTwoProductsView.OnBannerClickListener mOnImageClickListener) {
        this.mOnImageClickListener = mOnImageClickListener;
    }

    public void setOnAddClickListener(HomeListTwoProductsView.OnAddClickListener mOnAddClickListener) {
        this.mOnAddClickListener = mOnAddClickListener;
    }

    public interface OnAddClickListener {
        void onAddClick(Banner item, View animPoint);
    }
}
