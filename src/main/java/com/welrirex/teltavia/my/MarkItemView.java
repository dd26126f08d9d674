/*
 * Renders one favourited product as a list row that can be swiped sideways inside a horizontal
 * scroll view to show an action area holding a delete button. bind fills the embedded product
 * view, switches the cart, price and notice views on whether the product is online, sets the
 * content width from setScreenWith, resets the scroll, and installs a touch handler that snaps the
 * row open or shut. Content and notice clicks, the delete button and the product view's
 * cart-location callback all go to an OnMarkListListener. That listener must be set before any
 * click arrives, because the click handlers call it without a null check. The view fields are
 * assigned by MarkItemView_.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.product.ProductItemView;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.AppConfig;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.mark_item)
public class MarkItemView extends LinearLayout implements ItemView<Product> {

    @ViewById
    HorizontalScrollView hsv;
    @ViewById
    ViewGroup ll_content;

    /**
     * Pixel width given to ll_content on each bind; it stays 0 until setScreenWith is called, so
     * it must be set before bind.
     */
    int myscreen;
    OnMarkListListener onMarkListListener;

    /**
     * Product from the latest bind, handed to the listener on clicks; a click before any bind
     * would pass null.
     */
    Product mProduct;
    @ViewById
    ProductItemView llHasStock;
    @ViewById
    PriceTextView ptvSalesPrice;
    @ViewById
    View ivCart;
    @ViewById
    View ll_arrive_notice;
    @ViewById
    LinearLayout ll_action;
    @ViewById
    TextView tv_arrive_notice;
    @ViewById
    TextView product_spec_new;

    @ViewById
    View ptvSubPrice, tvPlusTag;

    Context context;

    public MarkItemView(Context context) {
        super(context);
    }

    public MarkItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the width; it takes effect at the next bind, not on a row that is already bound.
     */
    public void setScreenWith(int myscreen) {
        this.myscreen = myscreen;
    }

    @Override
    public void bind(Product product, int position) {
        this.mProduct = product;
        ptvSalesPrice.setIsPrice(false);

        // The adapter wraps this product and is bound into llHasStock only after the cart listener
        // below is attached.
        ProductItemView.ProductAdapter adapter = new ProductItemView.ProductAdapter(product);
        // Of the four callbacks, only onAddToCartLocation is forwarded, together with the view it
        // supplies, so the host can start its animation from that view; the others do nothing.
        llHasStock.setOnAddToCartListener(new ProductItemView.OnCartListener() {
            @Override
            public void onAddToCart(Product product) {
                //do nothing
            }

            @Override
            public void onArriveNotice(Product product) {
                //do nothing
            }

            @Override
            public void onAddToCartLocation(View view, Product product) {
                if (onMarkListListener != null) {
                    onMarkListListener.addToCart(product, view);

                }
            }

            @Override
            public void onNumberChanged(Product product, int newNum) {

            }
        });
        llHasStock.bind(adapter);
        llHasStock.setVisibility(VISIBLE);

        // Pivot at the top-left corner, so the half scale in the offline branch shrinks the price
        // toward that corner instead of toward its centre.
        ptvSalesPrice.setPivotX(0);
        ptvSalesPrice.setPivotY(0);

        // The online branch sets scale back to 1 and the typeface back to bold, undoing what the
        // offline branch changes when the same view is bound again.
        if (product.isAppOnline()) {
            ivCart.setVisibility(View.VISIBLE);
            ll_arrive_notice.setVisibility(GONE);
            ptvSalesPrice.setScaleX(1f);
            ptvSalesPrice.setScaleY(1f);
            ptvSalesPrice.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        } else {
            ivCart.setVisibility(GONE);
            ptvSubPrice.setVisibility(GONE);
            tvPlusTag.setVisibility(GONE);
            product_spec_new.setVisibility(GONE);

            ll_arrive_notice.setVisibility(VISIBLE);
            tv_arrive_notice.setText("找相似");
            ptvSalesPrice.setTextColor(ContextCompat.getColor(this.getContext(), R.color.gray_text5));
            ptvSalesPrice.setIsPrice(false);
            ptvSalesPrice.setText("已下架");
            ptvSalesPrice.setScaleX(.5f);
            ptvSalesPrice.setScaleY(.5f);
            ptvSalesPrice.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
        // Assigns the width directly on the existing layout params of ll_content.
        ll_content.getLayoutParams().width = myscreen;
        // Scrolls back to the start, so a row bound again does not keep the open state from its
        // previous product.
        hsv.smoothScrollTo(0, 0);

        // A new touch listener replaces the old one on every bind; it reads the scroll offset and
        // action width at release time, not at bind time.
        hsv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Snap on release: open if scrolled at least half the width of ll_action, else
                // close. With w = 200, half = 100: scrollX 99 closes to 0, 100 opens to 200.
                // Returning true skips the scroll view's own ACTION_UP handling, so its fling
                // cannot override the snap.
                if (event.getAction() == MotionEvent.ACTION_UP) {// 手指松开
                    int x = hsv.getScrollX();// 获取水平滚动条滚动的距离，就是被隐藏的矩形的宽度
                    int w = ll_action.getWidth();// 获取该控件的宽
                    // Integer division rounds down: w = 201 gives half = 100.
                    int half = w / 2;
                    if (x < half) {
                        hsv.smoothScrollTo(0, 0);// 滚动是隐藏
                    } else {
                        hsv.smoothScrollTo(w, 0);// 滚动是显示
                    }
                    return true;// 注意这里一定要返回true
                }

                // Other touch actions return false, so the scroll view still tracks the drag
                // itself.
                return false;
            }
        });

    }

    /**
     * Tapping the content or the notice text both open the detail through the listener.
     */
    @Click({R.id.ll_content, R.id.tv_arrive_notice})
    void myClick() {
        onMarkListListener.todetail(mProduct);
    }

    @Click(R.id.btn_delete)
    void delete() {
        onMarkListListener.deleteClick(mProduct);
    }

    public void setMarkListListener(OnMarkListListener onMarkListListener) {
        this.onMarkListListener = onMarkListListener;
    }

    /**
     * Callbacks the host supplies; each receives the product bound to the row at the time of the
     * event.
     */
    public interface OnMarkListListener {

        void deleteClick(Product product);

        void todetail(Product product);

        void addToCart(Product product, View view);
    }

    /**
     * Sets the background drawable that AppConfig maps to the given tag string; bind does not call
     * it.
     */
    public void setColor(TextView textView, String tags) {

        textView.setBackgroundResource(AppConfig.getBgResourceByProductTag(tags));

    }


}
