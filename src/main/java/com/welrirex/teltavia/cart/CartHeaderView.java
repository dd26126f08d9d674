/*
 * Header row of the cart list that shows an address through its CartAddressView and passes address
 * clicks and selections to listeners set by the owner. afterViews wires the address view once the
 * children exist, and bind refreshes it from each ProductAdapter's address.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.product.ProductGroupHeadView;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.cart_header_view)
public class CartHeaderView extends LinearLayout implements ItemView<CartProductItemView.ProductAdapter> {


    /**
     * Read at click time, so a listener set after afterViews still receives events; while it is
     * null, clicks are dropped.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnAddressSelectedListener mOnAddressSelectedListener;
    @Pref
    MyPref_ myPref;

    @ViewById
    CartAddressView addressView;
    @ViewById
    ProductGroupHeadView productGroupHeadView;

    private FragmentBase from;
    /**
     * from is kept because the child views do not exist yet; afterViews passes it to the address
     * view.
     */
    public CartHeaderView(Context context, FragmentBase from) {
        super(context);
        this.from = from;
    }

    @AfterViews
    void afterViews()
    {
        // Passes from, a null second argument, a store-id listener that ignores every change, and
        // myPref, which must already be set before the views are inflated.
        addressView.init(from,null, new CartAddressView.StoreIdChangeListener() {
            @Override
            public void onStoreIdChange(String v) {
            }
        },myPref);

        addressView.setOnItemClickListener(new CartAddressView.OnItemClickListener() {
            @Override
            public void onItemClick(Address address) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(address,addressView);
                }
            }
        });

        addressView.setOnSelectedListener(new CartAddressView.OnSelectedListener() {
            @Override
            public void onSelected(Address address) {
                if (mOnAddressSelectedListener != null) {
                    mOnAddressSelectedListener.onAddressSelected(address,addressView);
                }
            }
        });
    }

    @Override
    public void bind(CartProductItemView.ProductAdapter a, int position) {
        Address address = a.getAddress();

        // The address comes straight from the adapter item, with no null check here.
        addressView.refreshAddress(address);
    }

    public CartAddressView getAddressView(){
        return addressView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener onAddressSelectedListener) {
        mOnAddressSelectedListener = onAddressSelectedListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Address address, CartAddressView addressView);
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(Address address, CartAddressView addressView);
    }
}
