/*
 * One row of a buy list for an OfflineProduct: name, price, a quantity stepper or a fixed gift
 * count, and a delete button revealed by swiping. bind picks the layout by product type ("gift",
 * "user_gift", "exch" or any other) and sends stepper changes and delete taps to the listeners set
 * on the view. The swipe's open state is recorded on the bound product through a single swipe
 * listener made in the constructor. bind resets each widget it touches and closes an open swipe,
 * so a reused row shows only the new item.
 */
package com.welrirex.teltavia.offline.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.EditNumber2;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MySwipeLayout;
import com.welrirex.teltavia.common.widget.PriceTextView;
import com.welrirex.teltavia.offline.Model.OfflineProduct;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.offline_buylist_item) public class OfflineBuyListItemView extends
    RelativeLayout
    implements ItemView<OfflineProduct> {

    public OfflineBuyListItemView(Context context) {
        super(context);
        init();
    }

    public OfflineBuyListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OfflineBuyListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * One listener object per view lets bind remove and re-add it on every call without stacking
     * copies.
     */
    private void init() {
        mSwipeListener = new SwipeLayout.SwipeListener() {
            @Override public void onStartOpen(SwipeLayout swipeLayout) {

            }

            @Override public void onOpen(SwipeLayout swipeLayout) {
                LogUtil.logi("OfflineBuyListItemView",
                    "onOpen :: swipeLayout = " + swipeLayout);
                // Writes to whichever product was bound last, so bind must run before any swipe
                // event, or mData is null.
                mData.setIsShowDelete(true);
            }

            @Override public void onStartClose(SwipeLayout swipeLayout) {

            }

            @Override public void onClose(SwipeLayout swipeLayout) {
                LogUtil.logi("OfflineBuyListItemView",
                    "onClose :: swipeLayout = " + swipeLayout);
                mData.setIsShowDelete(false);
            }

            @Override public void onUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset) {

            }

            @Override public void onHandRelease(SwipeLayout swipeLayout, float xvel, float yvel) {

            }
        };
    }

    @ViewById TextView tvName, tvGiftNum;
    @ViewById EditNumber2 editNumber;
    @ViewById ImageView imageView;
    @ViewById PriceTextView ptvSalesPrice;
    @ViewById TextView tvDelete;
    @ViewById MySwipeLayout coverSwipeLayout;

    private OfflineProduct mData;

    public void bind(OfflineProduct item) {
        bind(item, -1);
    }

    private SwipeLayout.SwipeListener mSwipeListener;

    @Override public void bind(final OfflineProduct item, int position) {
        mData = item;
        LogUtil.logd("OfflineBuyListItemView",
            "bind :: item.isShowDelete() = " + item.isShowDelete() + ", item.name = " + item.getProduct_name());
        LogUtil.logi("OfflineBuyListItemView", "bind :: this = " + this);
        // Only "gift" rows lose swiping and the delete bottom view; "user_gift" and all other
        // types can be swiped to delete.
        if ("gift".equals(item.getType())) {
            coverSwipeLayout.setSwipeEnabled(false);
            coverSwipeLayout.setBottomView(null);
        } else {
            coverSwipeLayout.setSwipeEnabled(true);
            coverSwipeLayout.setBottomView(tvDelete);
            // Removing before adding keeps exactly one copy of the listener across repeated binds
            // of the same row.
            coverSwipeLayout.removeSwipeListener(mSwipeListener);
            coverSwipeLayout.addSwipeListener(mSwipeListener);
        }

        tvName.setText(item.getProduct_name());
        // Both gift types show "× n" with a price of 0.0. The stepper is made INVISIBLE rather
        // than GONE so the row keeps its layout space.
        if ("gift".equals(item.getType()) || "user_gift".equals(item.getType())) {
            tvGiftNum.setVisibility(VISIBLE);
            tvGiftNum.setText("× " + item.getNum());
            editNumber.setVisibility(INVISIBLE);
            ptvSalesPrice.setText(0.0);
        } else {
            tvGiftNum.setVisibility(GONE);
            ptvSalesPrice.setText(item.getPrice());
            // Exchange items show the stepper in exchange mode, with the default limits and no
            // change listener, so a reused row keeps nothing of a plain product.
            if ("exch".equals(item.getType())) {
                editNumber.setIsEXCH(true);
                editNumber.clearLimit();
                editNumber.setOnNumberChangedListener(null);
                editNumber.setNumber(item.getNum());
                editNumber.setVisibility(VISIBLE);
            } else {
                editNumber.setIsEXCH(false);
                // The stepper appears when Tool.isEffective rejects item.stock or stock is above
                // zero. Its range runs from 0 to getBuyMaxNum; otherwise it is hidden but keeps
                // its space.
                if (!Tool.isEffective(item.stock) || item.getStock() > 0) {
                    editNumber.setVisibility(VISIBLE);
                    editNumber.setNoteNumMin("0");
                    editNumber.setNoteNumMax(item.getBuyMaxNum());
                    editNumber.setNumber(item.getNum());
                    // A fresh listener per bind forwards the new number and direction together
                    // with this item. getNumber reports the item's stored num, so the stepper
                    // reflects the product rather than its own count.
                    editNumber.setOnNumberChangedListener(
                        new EditNumber2.OnNumberChangedListener() {
                            @Override
                            public void onNumberChanged(int number, boolean isAdd) {
                                if (mOnCartListener != null) {
                                    mOnCartListener.onNumberChanged(item, number, isAdd);
                                }
                            }

                            @Override
                            public int getNumber() {
                                return item.getNum();
                            }
                        });
                } else {
                    editNumber.setVisibility(INVISIBLE);
                }
            }
        }

        // Closed without animation so a reused row does not keep the previous item's revealed
        // delete button.
        if (coverSwipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
            coverSwipeLayout.close(false);
        }

        // The delete listener is read at tap time, so one set after bind still receives the tap.
        tvDelete.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (mOnDeleteListener != null) mOnDeleteListener.onDelete(item);
            }
        });
    }

    /**
     * Set through setOnNumberChangedListener and called only from stepper changes on non-gift,
     * non-"exch" rows.
     */
    private OnNumberChangedListener mOnCartListener;
    private OnDeleteListener mOnDeleteListener;

    public interface OnNumberChangedListener {
        void onNumberChanged(OfflineProduct item, int number, boolean isAdd);
    }

    public interface OnDeleteListener {
        void onDelete(OfflineProduct item);
    }

    public void setOnNumberChangedListener(OnNumberChangedListener listener) {
        this.mOnCartListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.mOnDeleteListener = listener;
    }
}
