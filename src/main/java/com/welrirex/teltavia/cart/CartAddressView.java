/*
 * Shows the cart's delivery address and connects it to the address-list dialog. The view shows
 * either the "no address" row (llAddressUnselected) or the chosen address (addressItemView), and
 * init or refreshAddress switches between the two. Tapping either row passes the current
 * orderAddress to the OnItemClickListener. showAddressDialog opens an AddressListFragment as a
 * dialog. The dialog's callbacks come back here: deleting the current address clears it, and
 * picking or using an address is reported through OnSelectedListener. Views must be bound before
 * init(FragmentBase, ...) runs, and from must be set through init or showAddressDialog before
 * clicks or dialogs do anything.
 */
package com.welrirex.teltavia.cart;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teltavia.netlib.service.NetManager;
import com.welrirex.teltavia.BaseActivity;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.address.AddressEditFragment;
import com.welrirex.teltavia.address.AddressEditFragment_;
import com.welrirex.teltavia.address.AddressItemView;
import com.welrirex.teltavia.address.AddressListFragment;
import com.welrirex.teltavia.address.AddressListFragment_;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.AddressListResponse;
import com.welrirex.teltavia.service.requests.AddressService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 购物车地址view的封装
 */
@EViewGroup(R.layout.cart_address_view)
public class CartAddressView extends LinearLayout {

    /**
     * Host fragment used for routing and dialogs; while it is null, both row clicks and
     * showAddressDialog return without doing anything.
     */
    private FragmentBase from;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Address address);

    }

    /**
     * Only one of llAddressUnselected and addressItemView is visible at a time, decided by whether
     * orderAddress is null.
     */
    @ViewById
    ShadowLayout llAddressUnselected;
    @ViewById
    AddressItemView addressItemView;
    @ViewById
    MyThickableTextView tvAddAddress;

    /**
     * 购物车页面的 已经选中的地址
     */
    private Address orderAddress;
    /**
     * List handed to the dialog as is; the one-argument showAddressDialog leaves it null.
     */
    private List<Address> mAddressList;
    /**
     * Set to true by every call to the five-argument showAddressDialog, even when that call
     * returns early; set back to false only on cancel or after an address is accepted in
     * onAddressSelected.
     */
    public boolean isShowAddressListDialog;

    private StoreIdChangeListener storeIdChangeListener;

    public interface StoreIdChangeListener {
        void onStoreIdChange(String storeId);
    }

    private MyPref_ myPref;

    public CartAddressView(Context context) {
        super(context);
    }

    public CartAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after the subclass has bound the views, so addressItemView is non-null here when the
     * layout contains it.
     */
    @AfterViews
    void init(){
        addressItemView.setNextIcon(R.drawable.vector_ic_arrow_right_cartoon);
    }

    /**
     * Needs the bound views, so it must be called after inflation; a null address shows the
     * placeholder row instead of calling refreshAddress.
     */
    public void init(FragmentBase from, Address address, StoreIdChangeListener storeIdChangeListener, MyPref_ myPref_) {
        this.from = from;
        myPref = myPref_;
        orderAddress = address;
        this.storeIdChangeListener = storeIdChangeListener;
        if (address != null) {
            refreshAddress(address);
        } else {
            llAddressUnselected.setVisibility(VISIBLE);
            addressItemView.setVisibility(GONE);
        }
        // The tag holds the Address object or null, and the "1".equals checks below compare
        // against it.
        addressItemView.setTag(address);
        tvAddAddress.setThickText("添加地址");
    }

    /**
     * Also used with null by onDeleted, which turns the view back into the placeholder row.
     */
    public void refreshAddress(Address address) {
        this.orderAddress = address;
        if (orderAddress != null) {
            llAddressUnselected.setVisibility(GONE);
            addressItemView.setVisibility(VISIBLE);
            addressItemView.bind4Cart(orderAddress);
        } else {
            llAddressUnselected.setVisibility(VISIBLE);
            addressItemView.setVisibility(GONE);
        }
    }

    @Click(R.id.llAddressUnselected)
    void selectAddress1() {
        // Clicks are ignored until a host fragment exists; the listener gets orderAddress, which
        // may be null in the placeholder state.
        if (from == null) {
            return;
        }

        if(mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(orderAddress);
    }


    @Click(R.id.addressItemView)
    void selectAddress2() {
        if (from == null) {
            return;
        }

        if(mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(orderAddress);
    }



    public void setOnItemClickListener(OnItemClickListener listener){

        mOnItemClickListener = listener;

    }




    /**
     * When the user is not logged in it shows a tip and opens login, and the login callback only
     * closes the login screen, so the address request is not retried.
     */
    private void checkLogin(final int addressId) {

        if (from.checkLogin()) {
            selectAddress(addressId);
        } else {
            from.showTips("请先登录");
            RouteTo.login(from, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    fragment.back();
                }
            });
        }

    }


    /**
     * 请求地址列表：没有地址时进入添加地址，否则弹出地址列表
     */
    private void selectAddress(final int addressId) {
        // Asks the server for the address list; an empty list leads to the add-address screen, and
        // any other list opens the selection dialog.
        final AddressService.GetAddrList getAddrList = new AddressService.GetAddrList("order");
        NetManager.postReq(getAddrList, new BaseRequestListener<AddressListResponse>() {
            @Override
            public void onSuccess(AddressListResponse addressListResponse) {
                if (addressListResponse.getAddressList().size() == 0) {
                    route2AddressEdit();
                } else {
                    route2AddressList(addressId);
                }
            }
        }, true);
    }



    private void route2AddressList(int addressId) {
        // True only when the tag is the String "1"; an Address or null tag from init gives false,
        // so adding addresses stays allowed.
        boolean addressTag = "1".equals(addressItemView.getTag());
        showAddressDialog(from, addressId, onSelectedListener, onDeletedListener, addressTag);
    }

    public void showAddressDialog(FragmentBase from) {
        // Passes a null list, so the dialog gets no preset addresses from this view.
        showAddressDialog(from, null);
    }

    public void showAddressDialog(FragmentBase from, List<Address> addressList) {
        this.from = from;
        this.mAddressList = addressList;
        boolean addressTag = "1".equals(addressItemView.getTag());
        // Uses id 0 when no order address is set; for example, an order address with id 12 passes
        // 12 to the dialog.
        showAddressDialog(this.from, orderAddress == null ? 0 : orderAddress.getIdInt(),
                onSelectedListener, onDeletedListener, addressTag);
    }

    /**
     * Opens the address list as a dialog tagged "addressListDialog", with no tab and no add
     * button, and labels it with the host's simple class name.
     */
    public void showAddressDialog(FragmentBase from, int addressId, AddressListFragment.OnSelectedListener onSelectedListener, AddressListFragment.OnDeletedListener onDeletedListener, boolean addressTag) {
        isShowAddressListDialog = true;

        if (from == null) {
            return;
        }
        BaseActivity baseActivity = from.getBaseActivity();
        // A paused activity cannot safely show a fragment dialog, so the call stops here.
        if(baseActivity == null || !baseActivity.isActivityResumed())
            return;

        FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removing an earlier dialog with the same tag in the same transaction keeps only one
        // address dialog on screen.
        Fragment previous = fragmentManager.findFragmentByTag("addressListDialog");
        if (previous != null) {
            transaction.remove(previous);
        }
        AddressListFragment addressList = AddressListFragment_.builder().addressId(addressId).hasTab(false).from(from.getClass().getSimpleName())
                .prohibitAddAddress(addressTag).hasAddButton(false).build();
        addressList.setOnSelectedListener(onSelectedListener);
        addressList.setOnDeletedListener(onDeletedListener);
        addressList.setOnUseListener(onUseListener);
        addressList.setIsAddressDialog(true);
        addressList.setAddressList(mAddressList);
        // Cancelling only resets the flag; orderAddress and the shown row stay as they were.
        addressList.setOnCancelListener(new AddressListFragment.OnCancelListener() {
            @Override
            public void onCancel(AddressListFragment address) {
                isShowAddressListDialog = false;
            }
        });
        // If this check fails, the transaction is never shown or committed and
        // isShowAddressListDialog stays true.
        if (Tool.isEffective(from.getActivity())) {
            addressList.show(transaction, "addressListDialog");
        }
    }

    private void route2AddressEdit() {
        // The add-success callback is empty and the selection callback only closes the fragment,
        // so this route never changes orderAddress.
        RouteTo.addAddress(from, new AddressEditFragment.AddressAddSuccessListener() {
            @Override
            public void onAddressAddSuccess(AddressEditFragment fragment, Address address) {

            }
        }, new AddressListFragment.OnSelectedListener() {
            @Override
            public void onSelected(FragmentBase fragment, Address address) {
                if (fragment != null) {
                    fragment.back();
                }
            }
        }, null, "");
    }

    AddressListFragment.OnDeletedListener onDeletedListener = new AddressListFragment.OnDeletedListener() {
        @Override
        public void onDeleted(AddressListFragment fragment, Address address) {
            LogUtil.logi("Robin", "onDeleted  address:" + address);
            // Clears the view only when the deleted id matches the current one: with current id
            // "12", deleting "12" shows the placeholder, and deleting "7" changes nothing.
            if (orderAddress != null && Tool.stringEqual(address.getId(), orderAddress.getId())) {
                orderAddress = null;
                refreshAddress(null);
            }
        }
    };

    AddressListFragment.OnSelectedListener onSelectedListener = new AddressListFragment.OnSelectedListener() {
        @Override
        public void onSelected(FragmentBase fragment, Address address) {
            // Ignores events that come from the address-edit screen, which onUseListener handles
            // instead, so each path reports an address once.
            if (fragment != null && !TextUtils.equals(AddressEditFragment_.class.getSimpleName(), fragment.getClass().getSimpleName())) {
                if (address != null) {
                    onAddressSelected(address);
                }
            }
        }
    };

    AddressListFragment.OnUseListener onUseListener = new AddressListFragment.OnUseListener() {
        @Override
        public void onUse(FragmentBase fragment, Address address) {
            LogUtil.logi("Robin", "[AddressView] onUse fragment:" + fragment + ", address:" + address);
            // Accepts only events from the address-edit screen, the reverse of the filter in
            // onSelectedListener.
            if (fragment != null &&
                    TextUtils.equals(AddressEditFragment_.class.getSimpleName(), fragment.getClass().getSimpleName())) {
                if (address != null) {
                    onAddressSelected(address);
                }
            }
        }
    };

    /**
     * Does not update orderAddress or the shown row; those change only when refreshAddress is
     * called.
     */
    private void onAddressSelected(Address address) {
        // Assumes from is set, which holds on every path that shows the dialog.
        if (!Tool.isEffective(from.getActivity())) {
            return;
        }
        isShowAddressListDialog = false;
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(address);
        }
    }


    /**
     * Receives addresses chosen in the dialog or on the edit screen.
     */
    public interface OnSelectedListener {
        void onSelected(Address address);
    }

    private OnSelectedListener mOnSelectedListener;

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }
}
