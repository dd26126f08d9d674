/*
 * Shows the user's saved delivery addresses, either as a full management screen or, when opened
 * from an order, cart or invoice screen named by the from argument, as a chooser with its own
 * title bar and close icon. At setup it either renders a list handed in through setAddressList or
 * fetches one with GetAddrList. loadData then fills the adapter and ticks the row whose id equals
 * addressId. Taps, long presses and the add button open the add or edit screens through RouteTo,
 * passing the listener fields declared here, so an add, edit or delete there triggers a fresh list
 * request. Callers learn the outcome through the select, use, delete and cancel listeners.
 */
package com.welrirex.teltavia.address;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.cart.CartFragment_;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.invoice.InvoiceApplyFragment_;
import com.welrirex.teltavia.my.MyOrchardFragment_;
import com.welrirex.teltavia.my.MyOrchardInfoFragment_;
import com.welrirex.teltavia.order.InvoiceChooseFragment_;
import com.welrirex.teltavia.order.OrderEditFragment_;
import com.welrirex.teltavia.order.OrderRecycleFragment_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.AddressListResponse;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.AddressService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.address_list_frag)
public class AddressListFragment extends FragmentBase {
    @ViewById
    ListView listView;
    @ViewById
    View llLoading;
    @ViewById
    LinearLayout llEmpty;
    @ViewById
    ImageView imgEmptyTips;
    @ViewById
    TextView tvEmptyTips;
    @ViewById
    TextView tvEmptySubTips;

    @ViewById
    View llButtons;
    @ViewById
    TextView tvButton;

    @ViewById
    RelativeLayout llTop;

    @Pref
    MyPref_ myPref;

    /**
     * Created in init(); every later loadData, getCount and clear call depends on it existing.
     */
    private MyArrayAdapter<Address, AddressItemView> arrayAdapter;

    /**
     * Simple class name of the opening screen, compared against the generated fragment class names
     * to pick the dialog style, row edit visibility, routing and the order-type request parameter.
     */
    @FragmentArg
    String from;
    //订单页选择地址添加的不能编辑
    @FragmentArg
    boolean prohibitAddAddress;

    //上一个页面选择的地址
    @FragmentArg
    int addressId;
    /**
     * Defaults to true, so the button bar shows unless the caller passes false; with false it
     * becomes INVISIBLE and still keeps its space in the layout.
     */
    @FragmentArg
    boolean hasAddButton = true;
    @FragmentArg
    String cityName;
    @FragmentArg
    boolean hasTab;

    @FragmentArg
    String isOrderAddr;

    private OnSelectedListener mOnSelectedListener;
    private OnDeletedListener mOnDeletedListener;
    private OnUseListener mOnUseListener;
    /**
     * When non-null at init(), it is shown directly and no server request is made.
     */
    private List<Address> mAddressList;
    private OnCancelListener mOnCancelListener;

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    public void setOnDeletedListener(OnDeletedListener onDeletedListener) {
        mOnDeletedListener = onDeletedListener;
    }

    public void setOnUseListener(OnUseListener onUseListener) {
        mOnUseListener = onUseListener;
    }

    /**
     * Has an effect only if called before init() runs, since that is the only place mAddressList
     * is read.
     */
    public void setAddressList(List<Address> addressList) {
        mAddressList = addressList;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only callers from the order edit, invoice choose and order recycle screens get the
        // untitled dialog style.
        if(OrderEditFragment_.class.getSimpleName().equals(from) ||
                InvoiceChooseFragment_.class.getSimpleName().equals(from) ||
                OrderRecycleFragment_.class.getSimpleName().equals(from)) {
            setStyle(STYLE_NO_TITLE, 0);
        }
    }

    @AfterViews
    void init() {
        setHasOptionsMenu(true);
        imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_map);
        tvEmptyTips.setText("抱歉，果园君还不知道该送货到哪里");
        tvEmptySubTips.setText("赶紧添加个地址吧");
        tvEmptySubTips.setVisibility(View.VISIBLE);

        tvButton.setText("新建地址");

        if(hasAddButton) {
            llButtons.setVisibility(View.VISIBLE);
        } else {
            llButtons.setVisibility(View.INVISIBLE);
        }

        // Each row starts with the EDIT action icon and is switched to CHECK when a selection
        // listener is set, so rows read as pickers. mOnSelectedListener is read when a row is
        // built, so it should be set before the list is shown.
        arrayAdapter = new MyArrayAdapter<Address, AddressItemView>(getActivity()) {
            @Override
            protected AddressItemView build(final Context context) {
                final AddressItemView addressItemView = AddressItemView_.build(context);
                addressItemView.setActionIcon(AddressItemView.ActionIcon.EDIT);
                LogUtil.loge(TAG, "build  isAddressManagement():" + isAddressManagement());
                addressItemView.setShowCity(isAddressManagement());
                // Rows opened from the orchard screens always hide the edit link. Otherwise the
                // link is hidden when prohibitAddAddress is set or when it was already visible,
                // and shown only when it started out not visible.
                if(TextUtils.equals(MyOrchardInfoFragment_.class.getSimpleName(), from) ||
                        TextUtils.equals(MyOrchardFragment_.class.getSimpleName(), from)) {
                    addressItemView.getTvEdit().setVisibility(View.GONE);
                } else if (prohibitAddAddress || addressItemView.getTvEdit() == null || addressItemView.getTvEdit().getVisibility() == View.VISIBLE) {
                    addressItemView.getTvEdit().setVisibility(View.GONE);
                } else {
                    addressItemView.getTvEdit().setVisibility(View.VISIBLE);
                }
                addressItemView.setTvEditClickedListener(new AddressItemView.TvEditClickedListener() {
                    @Override
                    public void onTvEditClicked(Address address) {
                        // The chooser dialog is closed first so it does not stay on top of the
                        // edit screen that opens next.
                        if (getDialog() != null) getDialog().dismiss();
                        click4AddressAction(address, 0);

                    }
                });
                if(mOnSelectedListener != null) {
                    addressItemView.setActionIcon(AddressItemView.ActionIcon.CHECK);
                }
                return addressItemView;
            }
        };

        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Address address = (Address) parent.getItemAtPosition(position);
                // Rows flagged grey with "1" ignore taps completely, and the dialog stays open.
                if(address.getIsGrey().equals("1")){
                    return;
                }
                if(getDialog() != null) {
                    getDialog().dismiss();
                }
                // With a selection listener the tap picks the address. An address that is not
                // effective is sent to the edit screen first, and is reported only once the user
                // confirms it there, after that screen is closed. Without a listener the tap opens
                // the edit screen on new Address(address) rather than on the row's own object.
                if (mOnSelectedListener != null) {
                    if(address.isEffective()) {
                        mOnSelectedListener.onSelected(AddressListFragment.this, address);
                    }else{
                        RouteTo.addressEdit(AddressListFragment.this, address,new AddressEditFragment.OnAddressUsedListener() {
                            @Override
                            public void onUsed(AddressEditFragment addressEditFragment, Address address, GyLocation location) {
                                addressEditFragment.back();
                                if (mOnSelectedListener != null) {
                                    mOnSelectedListener.onSelected(AddressListFragment.this, address);
                                }
                            }
                        });
                    }
                } else {
                    Address addr = new Address(address);
                    RouteTo.addressEdit(AddressListFragment.this, addr, from, mAddressEditSuccessListener, mAddressDeletedListener, null, cityName != null ? cityName : "");
                }

            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed when editing is prohibited.
                if(prohibitAddAddress) {
                    return false;
                }
                Address address = (Address) parent.getItemAtPosition(position);
                if(getDialog() != null) {
                    getDialog().dismiss();
                }
                click4AddressAction(address, 0);
                return true;
            }
        });
        // The management screen hides the chooser title bar. The chooser shows it and applies the
        // bottom pop-up style.
        if (isAddressManagement()) {
            llTop.setVisibility(View.GONE);
        } else {
            llTop.setVisibility(View.VISIBLE);
            initBottomPopStyle(0);
            ((MyThickableTextView) llTop.findViewById(R.id.tvTitle)).setThickText("收货地址");
        }

        if (mAddressList != null) {
            loadData(mAddressList);
            LogUtil.loge("devlog", "loadData");
        } else {
            LogUtil.loge("devlog", "requestAddressList");
            requestAddressList(true, null);
        }
    }

    /**
     * Type 0 opens the edit screen and type 1 deletes; every call in this class passes 0. From the
     * cart, the edit screen reports through OnAddressUsedListener, which closes it and forwards to
     * mOnUseListener. Other callers get the edit-success, delete and selection listeners. A null
     * cityName is sent as an empty string.
     */
    private void click4AddressAction(Address address, int type) {
        switch (type) {
            case 0:
                LogUtil.loge("ffffff",address.getCityName()+"    ass");
                if (CartFragment_.class.getSimpleName().equals(from)) {
                    AddressEditFragment.OnAddressUsedListener addressUsedListener = new AddressEditFragment.OnAddressUsedListener() {
                        @Override
                        public void onUsed(AddressEditFragment addressEditFragment, Address address, GyLocation location) {
                            if (addressEditFragment != null) addressEditFragment.back();
                            if(mOnUseListener != null) {
                                mOnUseListener.onUse(addressEditFragment, address);
                            }
                        }
                    };
                    RouteTo.addressEdit(AddressListFragment.this, address, addressUsedListener, mAddressDeletedListener, cityName != null ? cityName : "");

                } else {
                    RouteTo.addressEdit(AddressListFragment.this, address, from, mAddressEditSuccessListener, mAddressDeletedListener, mOnSelectedListener, cityName != null ? cityName : "");
                }
                break;
            case 1:
                deleteAddress(address);
                break;
        }
    }

    /**
     * After the server confirms the delete, the list is reloaded. If the deleted id equals
     * addressId, the currently chosen address, mOnDeletedListener is also told.
     */
    void deleteAddress(final Address address) {
        postReq(new AddressService.DeleteAddr(address.getIdInt()), new BaseRequestListener<GeneralResponse>() {
            @Override
            public final void onSuccess(GeneralResponse ret) {
                parse4DeleteAddress();
                if (address.getIdInt() == addressId && mOnDeletedListener != null) {
                    mOnDeletedListener.onDeleted(AddressListFragment.this, address);
                }
            }
        });
    }

    /**
     * Runs on the main thread and stops if the fragment is no longer attached, since reloading
     * needs the activity.
     */
    @UiThread
    void parse4DeleteAddress() {
        {
            if (getActivity() == null) {
                return;
            }
            requestAddressList(true, null);
        }
    }

    /**
     * The added address is passed on to requestAddressList so the new entry can be selected
     * automatically. back() is called only while the edit screen is still resumed.
     */
    AddressEditFragment.AddressAddSuccessListener mAddressAddSuccessListener = new AddressEditFragment.AddressAddSuccessListener() {
        @Override
        public void onAddressAddSuccess(AddressEditFragment addressEditFragment, Address address) {
            if (addressEditFragment != null && addressEditFragment.isResumed()) addressEditFragment.back();
            if (getDialog() != null) getDialog().dismiss();
            requestAddressList(true, address);
        }
    };

    /**
     * Reloads without an added address, so the refreshed list is simply shown again.
     */
    AddressEditFragment.AddressEditSuccessListener mAddressEditSuccessListener = new AddressEditFragment.AddressEditSuccessListener() {
        @Override
        public void onAddressEditSuccess(AddressEditFragment addressEditFragment, Address address) {
            LogUtil.logi(TAG, "onAddressEditSuccess  ");
            if (addressEditFragment != null && addressEditFragment.isResumed())
                addressEditFragment.back();
            if (getDialog() != null) getDialog().dismiss();
            requestAddressList(true, null);
        }
    };

    /**
     * Unlike the add and edit listeners, this calls back() without checking isResumed.
     */
    AddressEditFragment.OnAddressDeletedListener mAddressDeletedListener = new AddressEditFragment.OnAddressDeletedListener() {
        @Override
        public void onDeleted(AddressEditFragment addressEditFragment, Address address) {
            LogUtil.logi(TAG, "onDeleted  ");
            if (addressEditFragment != null) addressEditFragment.back();
            if (getDialog() != null) getDialog().dismiss();
            requestAddressList(true, null);
        }
    };

    public void requestAddressList(boolean isFirstLoad, final Address addressAdd) {
        // The server is asked for the "order" type only when opened from the order edit screen;
        // otherwise the parameter is empty.
        String orderType = "";
        if (OrderEditFragment_.class.getSimpleName().equals(from)) {
            orderType = "order";
        }

        postReq(new AddressService.GetAddrList(orderType), new BaseRequestListener<AddressListResponse>() {
            @Override
            public void onSuccess(AddressListResponse result) {
                List<Address> addressList = result.getAddressList();
                LogUtil.logd(TAG, "GetAddrList onSuccess :: addressList:" + addressList);
                // a just-added address comes back last; select it directly instead of showing the list
                if (addressAdd != null &&
                        addressList.size() > 0 &&
                        addressAdd.getAddress().equals(addressList.get(addressList.size() - 1).getAddress()) &&
                        addressAdd.getMobile().equals(addressList.get(addressList.size() - 1).getMobile()) &&
                        addressAdd.getName().equals(addressList.get(addressList.size() - 1).getName()) &&
                        mOnSelectedListener != null) {
                    // Example: the user adds name N, mobile M, address A, and the server returns
                    // [X, A]. The last entry matches on all three fields, so the server's copy,
                    // which carries its id, is selected and addressId becomes that id. The adapter
                    // is not refilled in that case. If any field differs, or no selection listener
                    // is set, the list is shown normally.
                    mOnSelectedListener.onSelected(AddressListFragment.this, addressList.get(addressList.size() - 1));
                    addressId = addressList.get(addressList.size() - 1).getIdInt();
                    LogUtil.logd(TAG,"GetAddrList onSuccess :: addressId = " + addressId);
                }else {
                    loadData(addressList);
                }

            }

            @Override
            public void onFailed(SpiceException spiceException) {
                // A failure is only logged after the base handling; the rows already shown are
                // left as they are.
                super.onFailed(spiceException);
                LogUtil.logd(TAG,"GetAddrList onFailed ::");
            }
        }, isFirstLoad);
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * Runs on the main thread and does nothing if the fragment is detached or the views are not
     * injected yet. A null list shows an alert whose confirm button leaves the screen.
     */
    @UiThread
    void loadData(List<Address> addressList) {
        if (getActivity() == null || listView == null) {
            return;
        }
        hideLoadingView();
        if (addressList == null) {
            showAlertDialog("服务器出错啦，请稍后再试", new DialogL.ClickListener() {
                @Override
                public void onConfirmClick() {
                    back();
                }

                @Override
                public void onCancelClick() {

                }
            });
            return;
        }
        // Clearing first keeps repeated reloads from stacking duplicate rows.
        arrayAdapter.clear();
        // An addressId of zero or less means nothing is preselected. Matching rows get isChecked
        // set, and no row is unchecked here.
        if (addressId > 0) {
            for (Address address : addressList) {
                if (address.getIdInt() == addressId) {
                    address.isChecked = true;
                }
            }
        }
        arrayAdapter.addAll(addressList);
        // With an empty list, the ListView shows llEmpty, which holds the tips set in init().
        listView.setEmptyView(llEmpty);
    }

    /**
     * Both the bar and its text label open the add screen, and the chooser dialog is dismissed
     * after routing.
     */
    @Click({R.id.llButtons, R.id.tvButton})
    void addAddress() {
        if (CartFragment_.class.getSimpleName().equals(from)) {
            AddressEditFragment.OnAddressUsedListener addressUsedListener = new AddressEditFragment.OnAddressUsedListener() {
                @Override
                public void onUsed(AddressEditFragment fragment, Address address, GyLocation location) {
                    if (fragment != null) {
                        fragment.back();
                    }
                    if(mOnUseListener != null) {
                        mOnUseListener.onUse(fragment, address);
                    }
                }
            };
            // The last argument is true only when the list is empty. For example, 0 rows gives
            // true and 3 rows gives false.
            RouteTo.addAddress(AddressListFragment.this, addressUsedListener, arrayAdapter.getCount() > 0 ? false : true);
        } else {
            LogUtil.logi(TAG, "addAddress  address list count:" + arrayAdapter.getCount());
            // This path hands over the add-success and selection listeners, so a new address comes
            // back through mAddressAddSuccessListener and the reload above.
            RouteTo.addAddress(AddressListFragment.this, mAddressAddSuccessListener, mOnSelectedListener, null, from, cityName != null ? cityName : "", arrayAdapter.getCount() > 0 ? false : true);
        }
        if (getDialog() != null) getDialog().dismiss();
    }

    /**
     * Overrides the argument value; it takes effect the next time loadData runs.
     */
    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    @Click(R.id.ivClose)
    void ivClose() {
        back();
    }

    public void setIsAddressDialog(boolean isAddressDialog) {
        this.isAddressDialog = isAddressDialog;
    }

    private boolean isAddressDialog = false;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    public interface OnSelectedListener {
        void onSelected(FragmentBase fragment, Address address);
    }

    public interface OnDeletedListener {
        void onDeleted(AddressListFragment addressListFragment, Address address);
    }

    public interface OnUseListener {
        void onUse(FragmentBase fragment, Address address);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtil.logi(TAG, "onDismiss  ");
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        LogUtil.logi(TAG, "onCancel  ");
        super.onCancel(dialog);
        if(mOnCancelListener != null) {
            mOnCancelListener.onCancel(this);
        }
    }

    public interface OnCancelListener {
        void onCancel(AddressListFragment fragment);
    }

    /**
     * True unless opened from one of the five order, cart or invoice screens. A null from also
     * counts as management.
     */
    private boolean isAddressManagement() {
        return !(OrderRecycleFragment_.class.getSimpleName().equals(from) ||
                OrderEditFragment_.class.getSimpleName().equals(from) ||
                CartFragment_.class.getSimpleName().equals(from) ||
                InvoiceChooseFragment_.class.getSimpleName().equals(from) ||
                InvoiceApplyFragment_.class.getSimpleName().equals(from));
    }

    @Override
    protected CharSequence getTitle() {
        return "地址管理";
    }
}
