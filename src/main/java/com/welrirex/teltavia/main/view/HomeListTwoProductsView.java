/*
 * Shows up to two product cards side by side for one home list entry, filling product1 and
 * product2 from the entry's banners. bind chooses the banner list, works out the VIP highlight
 * flag, binds or hides each card, and then passes the cart flag to both cards. Click and add
 * events from the cards are forwarded to the listeners set on this view. product1 and product2 are
 * assigned only by HomeListTwoProductsView_ once its layout is inflated, so bind needs the view to
 * come from that subclass.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_list_two_products_view)
public class HomeListTwoProductsView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {

    private boolean is_from_cart = false;
    private boolean isPlus = false;

    public HomeListTwoProductsView(Context context) {
        super(context);
    }

    public HomeListTwoProductsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeListTwoProductsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlus(boolean plus) {
        this.isPlus = plus;
        // The cards may not exist yet if this runs before inflation, hence the null checks.
        if (product1 != null)
            product1.setPlus(isPlus);
        if (product2 != null)
            product2.setPlus(isPlus);
    }

    public void bind(HomeListCommonItemView.ItemDataAdapter itemData) {
        // Binds with position -1; the two-argument bind never reads the position.
        bind(itemData, -1);
    }

    @Override
    public void bind(HomeListCommonItemView.ItemDataAdapter itemData, int position) {

        BannerSet bannerList = itemData.getBannerSet();
        // When a BannerSet is present its content is used and getBannerList() is ignored;
        // otherwise the plain list is used.
        List<Banner> banners = bannerList == null ? itemData.getBannerList() : bannerList.getContent();

        // This local, not the field set by setPlus, is what reaches the cards: true when there is
        // no BannerSet, otherwise the set's highlightVip value.
        boolean isPlus = bannerList == null ? true : bannerList.isHighlightVip();

        // INVISIBLE rather than GONE keeps both cards' space in the layout, so the row keeps its
        // size when there is nothing to show.
        if (banners == null) {
            product1.setVisibility(View.INVISIBLE);
            product2.setVisibility(View.INVISIBLE);
        } else {
            int bannersSize = banners.size();
            // An empty list falls into both else branches and hides both cards, and a list of one
            // shows product1 and hides product2; banners past the second are never shown.
            if (bannersSize > 0) {
                Banner banner = banners.get(0);

                // The lambdas read mOnImageClickListener and mOnAddClickListener at click time, so
                // listeners set on this view after bind still receive the events, and a null
                // listener drops them.
                product1.setOnBannerClickListener(b -> {
                    if (mOnImageClickListener != null) mOnImageClickListener.onClick(b);
                });
                product1.setOnAddClickListener((b, v) -> {
                    if (mOnAddClickListener != null) mOnAddClickListener.onAddClick(b, v);
                });

                product1.bind(banner, itemData.isShowCart(), isPlus);
                product1.setVisibility(View.VISIBLE);
            } else {
                product1.setVisibility(View.INVISIBLE);
            }

            if (bannersSize > 1) {

                Banner banner = banners.get(1);

                product2.setOnBannerClickListener(b -> {
                    if (mOnImageClickListener != null) mOnImageClickListener.onClick(b);
                });
                product2.setOnAddClickListener((b, v) -> {
                    if (mOnAddClickListener != null) mOnAddClickListener.onAddClick(b, v);
                });

                product2.bind(banner, itemData.isShowCart(), isPlus);
                product2.setVisibility(View.VISIBLE);
            } else {
                product2.setVisibility(View.INVISIBLE);
            }
        }
        // Runs on every bind, including when banners is null, so setIs_from_cart must be called
        // before bind for the cards to receive a new value.
        product1.setIs_from_cart(is_from_cart);
        product2.setIs_from_cart(is_from_cart);
    }

    @ViewById
    HomeListTwoProductItemView product1, product2;

    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }

    public interface OnAddClickListener {
        void onAddClick(Banner banner, View view);
    }

    private OnBannerClickListener mOnImageClickListener;

    public void setOnBannerClickListener(OnBannerClickListener onImageClickListener) {
        this.mOnImageClickListener = onImageClickListener;
    }

    private OnAddClickListener mOnAddClickListener;

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.mOnAddClickListener = onAddClickListener;
    }


    public void setIs_from_cart(boolean is_from_cart) {
        this.is_from_cart = is_from_cart;
    }
}
