/*
 * Lets the user add a new address or edit, delete or upgrade an existing one, then reports the
 * outcome through listener callbacks. init runs once the views are bound. It fills the form from
 * the Address argument, or from a home location for a first address, and wires the text, focus and
 * click handlers. Each edit updates flags that checkButtonEnable combines to tint the save button.
 * Typing in the detail field runs a city-limited POI search whose results appear in a dropdown
 * popup, and picking one writes it back into the field. Saving copies the form into the address
 * and sends an update or add request, after which afterEditRequest or afterAddRequest syncs the
 * stored current address and calls whichever listeners were set.
 */
package com.welrirex.teltavia.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.address.model.AreaSelectedInfo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.SingleCheckBoxView;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.order.OrderEditFragment_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.AddressResponse;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.AddressService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.address_edit_frag)
public class AddressEditFragment extends FragmentBase {
    public static final String TAG = "AddressEditFragment";


    @ViewById
    SingleCheckBoxView addressTypeCheckBoxView;

    @ViewById
    RadioButton rbDefaultYes;

    @ViewById
    RadioButton rbDefaultNo;

    @ViewById
    EditText etUserName;

    @ViewById
    EditText etPhoneNo;

    @ViewById
    TextView tvLocation;

    @ViewById
    ImageView ivLocation;

    /**
     * A null argument means a new address is being created. init replaces null with a fresh
     * Address, so every method that runs after init treats this field as non-null.
     */
    @FragmentArg
    Address address;

    /**
     * Compared with the simple name of OrderEditFragment_ in needOnBack to tell whether the editor
     * was opened from the order editor.
     */
    @FragmentArg
    String from;


    /**
     * When it holds a usable value while an existing address is edited, init hides the delete
     * button.
     */
    @FragmentArg
    String city_name;

    @ViewById
    EditText etHouseNumber;

    @ViewById
    RelativeLayout llWholeLayout;

    @ViewById
    View llNotes;

    @ViewById
    View llDelete;

    @ViewById
    View llLoading;

    @ViewById
    AutoCompleteTextView etAddress;

    @ViewById
    TextView tvNotesOldAddress;

    @SystemService
    InputMethodManager inputMethodManager;

    /**
     * Holds the province, city and area chosen in the area dialog. It stays null for a new address
     * until an area is picked, and init seeds it from the address when editing. getSearchCity
     * reads the search city from it.
     */
    private AreaSelectedInfo mAreaSelectedInfo;

    @ViewById(R.id.llSave)
    ShadowLayout slSave;

    /**
     * Defaults to true when the caller passes nothing. For a new address it lets init prefill the
     * detail field with the home location.
     */
    @FragmentArg
    boolean isAddressListEmpty = true;

    @ViewById(R.id.llDelete)
    ShadowLayout slDelete;


    private AddressEditSuccessListener mAddressEditSuccessListener;
    private AddressAddSuccessListener mAddressAddSuccessListener;
    private OnAddressDeletedListener mOnAddressDeletedListener;
    private AddressListFragment.OnSelectedListener mOnSelectedListener;
    /**
     * Both popups are built lazily on first use and then reused. The phone popup shows the saved
     * mobile number, and the address popup lists search results.
     */
    private PopupWindow mPopupWindow;
    private PopupWindow mPopupWindowAddress;

    /**
     * Per-field validity flags set by the text watchers. checkButtonEnable ANDs them with a
     * non-empty area text to decide the save button's look.
     */
    private boolean userNameEnable;
    private boolean phoneEnable;
    private boolean addressEnable;
    private boolean btnOKEnable;

    /**
     * Created together with the address popup and refilled on every later search result.
     */
    MySimpleRecyclerAdapter<GyLocation> adapter;

    private MyThickableTextView btnSave;
    private MyThickableTextView btnDelete;

    @Pref
    MyPref_ myPref;

    public AddressEditFragment() {
    }

    /**
     * A physical back from the order-editor path first reports a null selection to
     * mOnSelectedListener. Otherwise an open phone popup is dismissed first. In both of these
     * cases the method returns false. Once a save or delete has completed, mPhysicalBack is false
     * and the order-editor branch is skipped.
     */
    @Override
    public boolean needOnBack() {
        if (OrderEditFragment_.class.getSimpleName().equals(from)) {
            if (mPhysicalBack) {
                mOnSelectedListener.onSelected(this, null);
                return false;
            }
        }

        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                return false;
            }
        }
        return true;
    }

    public void setAddressEditSuccessListener(AddressEditSuccessListener paramAddressEditSuccessListener) {
        this.mAddressEditSuccessListener = paramAddressEditSuccessListener;
    }

    /**
     * Starts true and is cleared after a save finishes or a delete request answers. needOnBack
     * then stops sending a null selection for the order-editor path.
     */
    private boolean mPhysicalBack = true;

    public void setmAddressAddSuccessListener(AddressAddSuccessListener listener) {
        this.mAddressAddSuccessListener = listener;
    }

    public void setOnAddressDeletedListener(OnAddressDeletedListener onAddressDeletedListener) {
        this.mOnAddressDeletedListener = onAddressDeletedListener;
    }

    public void setOnSelectedListener(AddressListFragment.OnSelectedListener onSelectedListener) {
        this.mOnSelectedListener = onSelectedListener;
    }

    /**
     * Set by init to true when no address argument was given. getTitle uses it to choose between
     * the add and edit titles.
     */
    private boolean isNew = false;
    private GyLocation mLocation;

    /**
     * Runs once after view injection. The order of steps matters: watchers are attached before any
     * setText so the validity flags track the prefilled values, and the default-address listener
     * is attached last.
     */
    @AfterViews
    void init() {
        hideLoadingView();
        LogUtil.logi(TAG, "init  city_name:" + this.city_name);
        LogUtil.logi(TAG, "init  isAddressListEmpty:" + isAddressListEmpty);
        LogUtil.logi(TAG, "init  address:" + this.address);
        LogUtil.logi(TAG, "init  mAddressAddSuccessListener:" + this.mAddressAddSuccessListener);
        // Both shadow layouts contain a child with id btnOk. Looking it up inside each layout
        // gives two distinct buttons.
        btnSave = slSave.findViewById(R.id.btnOk);
        btnDelete = slDelete.findViewById(R.id.btnOk);
        btnSave.setThickText("保存");
        btnDelete.setThickText("删除");
        setHasOptionsMenu(true);

        // The saved mobile number is read once here and captured by the phone field's click and
        // focus listeners below.
        final String mobile = this.myPref.mobile().get();

        // A click shows the popup even when the field already has focus, because the focus
        // listener below only fires when focus changes.
        if (Tool.isEffective(mobile)) {
            etPhoneNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.logi(TAG, "init  etPhoneNo onClick");
                    showMobilePopWindow(mobile);
                }
            });
        }

        etPhoneNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.logi(TAG, "etPhoneNo  onFocusChange  hasFocus:" + hasFocus);
                if (hasFocus) {
                    if (Tool.isEffective(mobile)) {
                        showMobilePopWindow(mobile);
                    }

                    // Posting defers the cursor move until the current event is handled, so the
                    // caret ends at the end of the text rather than where the touch put it.
                    if (etPhoneNo.length() > 0) {
                        etPhoneNo.post(new Runnable() {
                            @Override
                            public void run() {
                                etPhoneNo.setSelection(etPhoneNo.length());
                            }
                        });
                    }
                } else {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                }
            }
        });


        // Selecting "no" here, before the checked listener on rbDefaultYes exists, sets the
        // initial state without triggering addCollectionPoint.
        rbDefaultNo.performClick();
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a name of only spaces, such as "  ", leaves userNameEnable false.
                userNameEnable = s.toString().trim().length() > 0;
                checkButtonEnable();
            }
        });

        etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etUserName.post(new Runnable() {
                        @Override
                        public void run() {
                            etUserName.setSelection(etUserName.length());
                        }
                    });
                }

            }
        });

        etPhoneNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exact length counts: 10 digits keeps the flag false, 11 sets it true,
                // and 12 clears it again.
                phoneEnable = s.toString().length() == 11;
                checkButtonEnable();
            }
        });

        // Only logs the key code. Returning false leaves every key for the field to handle
        // normally.
        etPhoneNo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogUtil.logi(TAG, "init  etPhoneNo onKey keyCode:" + keyCode);
                return false;
            }
        });
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes line breaks as they arrive. Pressing Enter at position 5 of "Hello"
                // gives "Hello\n", which is reset to "Hello" with the caret at 5. The nested
                // watcher call sees no newline, so it stops there.
                String text = s.toString();
                String singleLine = s.toString().replaceAll("\n", "");
                if (!text.equals(singleLine)) {
                    etAddress.setText(singleLine);
                    etAddress.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.logi(TAG, "etAddress  afterTextChanged  s:" + s);
                addressEnable = s.toString().length() > 0;
                checkButtonEnable();
                // Every edit hides the old suggestions. A new search below reshows the popup with
                // fresh results.
                if (mPopupWindowAddress != null) {
                    mPopupWindowAddress.dismiss();
                }

                LogUtil.logi(TAG, "etAddress  afterTextChanged  etAddress.hasFocus():" + etAddress.hasFocus());
                // Searches run only while the field has focus, so text set programmatically in
                // init or by picking a suggestion, which clears focus first, does not start a new
                // query.
                if (etAddress.hasFocus()) {

                    String searchCity = getSearchCity();
                    LogUtil.logi(TAG, "etAddress  afterTextChanged  searchCity:" + searchCity);
                    // Without a city from getSearchCity no query is sent, because the search is
                    // limited to that city.
                    if (Tool.isEffective(searchCity)) {
                        getInputTips2(s.toString());
                    }
                }
            }
        });

        etAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.logi(TAG, "etAddress  onFocusChange  hasFocus:" + hasFocus);
                if (hasFocus) {
                    LogUtil.logi(TAG, "etAddress  onFocusChange  etAddress.getText().length():" + etAddress.getText().length());
                    etAddress.post(new Runnable() {
                        @Override
                        public void run() {
                            etAddress.setSelection(etAddress.length());
                        }
                    });

                } else {
                    if (mPopupWindowAddress != null) {
                        mPopupWindowAddress.dismiss();
                    }
                }
            }

        });

        etHouseNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same newline stripping as the detail-address field, so the house number stays on
                // one line.
                String text = s.toString();
                String singleLine = s.toString().replaceAll("\n", "");
                if (!text.equals(singleLine)) {
                    etHouseNumber.setText(singleLine);
                    etHouseNumber.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // New-address path: the delete button is hidden, and the form may be prefilled with the
        // home location.
        if (this.address == null) {

            address = new Address();
            LogUtil.logi(TAG, "init  new address:" + this.address);
            slDelete.setVisibility(View.GONE);

            // 如果列表为空，默认填写常驻地址
            if (isAddressListEmpty) {
                // The prefill happens only when both a home location exists and getAddress()
                // returns null.
                GyLocation myLocation = getHomeLocation();
                Address curAddress = getAddress();
                LogUtil.logi(TAG, "init  myLocation:" + myLocation);
                if (myLocation != null && curAddress == null) {
                    etAddress.setText(myLocation.getAddress());

                    this.address.setGyLocation(myLocation);
                }
            }

            // Delayed by 100 ms so focus and the soft keyboard are requested after the fragment
            // has laid out. It returns early if the view field has been cleared by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (etUserName == null) {
                        return;
                    }

                    boolean focused = etUserName.requestFocus();
                    LogUtil.logi(TAG, "init  requestFocus  r:" + focused);
                    Tool.showSoftInput(getActivity(), etUserName);
                }
            }, 100L);


            isNew = true;
        } else {
            isNew = false;
            LogUtil.logi(TAG, "init  address.getGps():" + address.getGps());
            // A usable city_name hides delete even for an existing address.
            if (Tool.isEffective(city_name)) {
                slDelete.setVisibility(View.GONE);
            }

            this.etUserName.setText(this.address.getName());
            // An address with GPS data shows its position name as the area. One without GPS takes
            // the else path, which shows the old address text and prompts the user to upgrade it.
            if (this.address.getGps() != null) {
                // 新地址
                LogUtil.logi(TAG, "init  address.getPositionName():" + address.getPositionName());
                this.tvLocation.setText(address.getPositionName());
                this.etAddress.setText(address.getAddress());

            } else {
                // 旧地址
                llNotes.setVisibility(View.VISIBLE);
                String addressStr = address.getAddress();

                if (Tool.isEffective(addressStr)) {
                    tvNotesOldAddress.setText("原地址：");

                    // Builds "原地址：" followed by province, city, area and detail, skipping null
                    // parts. For example, a null area gives province + city + detail.
                    if (address.getProvinceName() != null)
                        tvNotesOldAddress.append(address.getProvinceName());
                    if (address.getCityName() != null)
                        tvNotesOldAddress.append(address.getCityName());
                    if (address.getAreaName() != null)
                        tvNotesOldAddress.append(address.getAreaName());

                    tvNotesOldAddress.append(addressStr);
                    tvNotesOldAddress.setVisibility(View.VISIBLE);
                } else {
                    tvNotesOldAddress.setVisibility(View.GONE);
                }
                showTips("为了获得更好的服务，请升级您的收货地址");
            }

            this.etPhoneNo.setText(this.address.getMobile());

            // performClick goes through the radio group, so the other button is unchecked as well.
            // The yes-button listener is not attached yet, so nothing else fires.
            if (this.address.isDefault()) {
                rbDefaultYes.performClick();
            } else {
                rbDefaultNo.performClick();
            }

            // Seeds the area selection from the existing address so the area dialog and
            // getSearchCity start from it.
            this.mAreaSelectedInfo = new AreaSelectedInfo(this.address);
        }

        // Tints the location icon to match whether an area text is present.
        updateLocationIcon();
        addressTypeCheckBoxView.initSingleCheckBoxView(false, this.address.getFlag());

        LogUtil.logi(TAG, "init  mOnSelectedListener:" + this.mOnSelectedListener);
        // Checked only here, so setOnAddressUsedListener must be called before the views are bound
        // for the save button to read "保存并使用".
        if (mOnAddressUsedListener != null) {
            btnSave.setThickText("保存并使用");
        }

        // Recomputes the save button look after all prefills. For a new, empty form every flag is
        // false, so the button starts gray.
        checkButtonEnable();

        // Attached after the initial performClick calls, so only later user choices of "default"
        // reach addCollectionPoint.
        rbDefaultYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 添加 收藏点
                    addCollectionPoint("setDefaultAddress");
                }
            }
        });
    }

    /**
     * Shows the saved mobile number as a tappable dropdown under the phone field. It returns early
     * if the view is gone.
     */
    @UiThread
    void showMobilePopWindow(final String mobile) {
        if (etPhoneNo == null) {
            return;
        }

        if (mPopupWindow == null) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.address_edit_phone_popwindow, null);
            TextView textView = inflate.findViewById(R.id.tvPhone);
            textView.setText(mobile);
            // Tapping the number closes the popup, copies the number into the field and puts the
            // caret at its end. The phone watcher then recomputes phoneEnable.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                    etPhoneNo.setText(mobile);
                    etPhoneNo.setSelection(mobile.length());
                }
            });

            mPopupWindow = new PopupWindow(inflate,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // Constructed focusable, then switched to non-focusable so the phone field keeps focus
            // and keyboard input while the popup is open.
            mPopupWindow.setFocusable(false);
            mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_address_edit_phone_pop));

        }

        // Anchored under the phone field, shifted 5dp down.
        mPopupWindow.showAsDropDown(etPhoneNo, 0, Tool.dip2px(getContext(), 5f));
    }

    /**
     * Only changes the save button's background and shadow. saveClick still validates on its own
     * through checkIfCanSave. The area counts as valid when tvLocation has any text.
     */
    private void checkButtonEnable() {
        LogUtil.logi(TAG, "checkButtonEnable  ");
        String area = this.tvLocation.getText().toString();

        btnOKEnable = userNameEnable
                && phoneEnable
                && (area.length() > 0)
                && addressEnable;

        if (btnOKEnable) {
            btnSave.setBackgroundResource(R.drawable.bg_corner100_orange_gradient);
            slSave.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
        } else {
            btnSave.setBackgroundResource(R.drawable.bg_corner100_gray);
            slSave.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }
    }

    /**
     * Before init runs, address is still the raw argument, so a null argument already yields the
     * add title.
     */
    @Override
    protected CharSequence getTitle() {
        LogUtil.logi(TAG, "getTitle  address:" + address);
        if (this.address == null) {
            return "新增地址";
        }

        if (isNew) {
            return "新增地址";
        } else {
            return "编辑地址";
        }
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }


    /**
     * After the user confirms, sends a delete request for the address id.
     */
    @Click(R.id.llDelete)
    void delete() {
        hideSoftInput();

        showAlertDialog("确定删除地址", "确定", "取消", new DialogL.ClickListener() {
            @Override
            public void onConfirmClick() {
                // The id is a string and is converted with Tool.parseInt for the request.
                postReq(new AddressService.DeleteAddr(Tool.parseInt(address.getId())), new BaseRequestListener<GeneralResponse>() {
                    @Override
                    public void onSuccess(GeneralResponse result) {
                        mPhysicalBack = false;
                        Address curAddr = getAddress();
                        LogUtil.logi(TAG, "onSuccess  curAddr:" + curAddr);
                        LogUtil.logi(TAG, "onSuccess  address:" + address);

                        // If the stored current address is the one being deleted, it is cleared
                        // through setAddress(null) before the listener is told.
                        if (curAddr != null && curAddr.getId() != null && curAddr.getId().equals(address.getId())) {
                            setAddress(null);
                        }

                        LogUtil.logi(TAG, "DeleteAddr  onSuccess  mOnAddressDeletedListener:" + mOnAddressDeletedListener);
                        if (mOnAddressDeletedListener != null) {
                            mOnAddressDeletedListener.onDeleted(AddressEditFragment.this, address);
                        }
                    }


                    @Override
                    public void onFailed(SpiceException spiceException) {
                        // On failure the base handler runs first, then the same clean-up and
                        // listener call as on success.
                        super.onFailed(spiceException);
                        LogUtil.logi(TAG, "DeleteAddr  onFailed spiceException:" + spiceException);
                        LogUtil.logi(TAG, "DeleteAddr  onFailed code:" + fetchRSException(spiceException).getCode()
                                + ", msg:" + fetchRSException(spiceException).getMessage());
                        mPhysicalBack = false;
                        Address curAddr = getAddress();

                        if (curAddr != null && curAddr.getId() != null && curAddr.getId().equals(address.getId())) {
                            setAddress(null);
                        }

                        LogUtil.logi(TAG, "DeleteAddr  onSuccess  mOnAddressDeletedListener:" + mOnAddressDeletedListener);
                        if (mOnAddressDeletedListener != null) {
                            mOnAddressDeletedListener.onDeleted(AddressEditFragment.this, address);
                        }
                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * Closes the keyboard whenever the fragment pauses so it does not stay open over the next
     * screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
    }

    @Click(R.id.ivChooseAddressBook)
    void ivChooseAddressBook() {
        pickAddressBook();
    }

    public void pickAddressBook() {

    }


    /**
     * Only a RESULT_OK reply for request code 20 goes on to onAddressBookPickSuccess. Other
     * results stop after the base call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 20) {
            onAddressBookPickSuccess(data);
        }
    }

    private void onAddressBookPickSuccess(Intent data) {
        // Nothing is done when the fragment is no longer attached to an activity.
        if (getActivity() == null) {
            return;
        }

        LogUtil.logi(TAG, "onAddressBookPickSuccess  ");
    }


    /**
     * Closes the phone popup and keyboard, then opens the area selector.
     */
    @Click(R.id.tvLocation)
    void onLocationClick() {
        LogUtil.logi(TAG, "onLocationClick  ");
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        Tool.hideSoftInput(getActivity(), etUserName);
        // The dialog receives a copy of the current selection, so mAreaSelectedInfo changes only
        // when onAreaSelected delivers a result.
        RouteTo.areaSelect(this.getRoutoFrom(), mAreaSelectedInfo == null ? null
                        : mAreaSelectedInfo.copy(),
                new AreaSelectDialogFragment.OnTopicSelectedLintener() {
                    @Override
                    public void onAreaSelected(AreaSelectedInfo selectedInfo) {
                        // The new area replaces the old one, updates the label and icon tint, and
                        // recomputes the save button look.
                        mAreaSelectedInfo = selectedInfo;
                        tvLocation.setText(selectedInfo.getAreaText());
                        updateLocationIcon();
                        checkButtonEnable();
                    }
                });
    }

    /**
     * Copies the form into the address object and saves it.
     */
    @Click(R.id.llSave)
    void saveClick() {
        final String userName = this.etUserName.getText().toString();
        final String phone = this.etPhoneNo.getText().toString();
        final String userAddress = this.etAddress.getText().toString();
        final String houseNumber = this.etHouseNumber.getText().toString();
        final String addrType = this.addressTypeCheckBoxView.getResult();
        // Stops with a tip for the first empty field. Nothing in the address object has changed at
        // that point.
        if (!checkIfCanSave(true)) return;

        hideSoftInput();

        address.setName(userName);

        // A house number is appended after one space: "A Road 12" and "Room 3" are stored as "A
        // Road 12 Room 3". Without one, only the detail text is stored.
        if (Tool.isEffective(houseNumber)) {
            address.setAddress(userAddress + " " + houseNumber);
        } else {
            address.setAddress(userAddress);
        }

        address.setMobile(phone);
        address.setFlag(addrType);

        // The default flag is sent as the string "1" or "0".
        if (rbDefaultYes.isChecked()) {
            address.setIsDefault("1");
        } else {
            address.setIsDefault("0");
        }

        // Attaches the chosen area. This is null for a new address whose area was never picked.
        address.setAreaSelectedInfo(mAreaSelectedInfo);/*城市*/
        LogUtil.logi(TAG, "saveClick  mAreaSelectedInfo:" + mAreaSelectedInfo);

        saveAddress(address);
    }

    /**
     * Checks in a fixed order — name, phone, area label, detail address — and returns false at the
     * first empty one, showing its tip only when showTip is true. Emptiness is the only test: a
     * short phone number passes here even though checkButtonEnable treats it as invalid.
     */
    private boolean checkIfCanSave(boolean showTip) {
        if (TextUtils.isEmpty(etUserName.getText().toString())) {
            if (showTip) {
                showInputError("请输入收货人姓名");
            }
            return false;
        }
        if (TextUtils.isEmpty(etPhoneNo.getText().toString())) {
            if (showTip) {
                showInputError("请输入收货手机号码");
            }
            return false;
        }
        if (TextUtils.isEmpty(tvLocation.getText().toString())) {
            if (showTip) {
                showInputError("请选择收货地址");
            }
            return false;
        }
        if (TextUtils.isEmpty(etAddress.getText().toString())) {
            if (showTip) {
                showInputError("请输入详细地址");
            }
            return false;
        }
        return true;
    }

    /**
     * Applies the same tinting as checkButtonEnable, but based on checkIfCanSave's emptiness
     * checks, with no tips shown.
     */
    private void refreshSaveBtnStatus() {
        if (checkIfCanSave(false)) {
            btnSave.setBackgroundResource(R.drawable.bg_corner100_orange_gradient);
            slSave.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
        } else {
            btnSave.setBackgroundResource(R.drawable.bg_corner100_gray);
            slSave.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }
    }

    /**
     * A positive numeric id means the address already exists and is updated. A missing, zero or
     * non-numeric id sends an add request. On failure only the base handler runs, and the form
     * stays open.
     */
    private void saveAddress(final Address address) {
        LogUtil.logi(TAG, "saveAddress  address:" + address);
        if (Tool.parseInt(address.getId()) > 0) {
            this.postReq(new AddressService.UpdateAddr(address), new BaseRequestListener<AddressResponse>() {
                @Override
                public void onSuccess(AddressResponse result) {
                    LogUtil.logi(TAG, "UpdateAddr  onSuccess");
                    afterEditRequest();
                }


                @Override
                public void onFailed(SpiceException spiceException) {
                    super.onFailed(spiceException);
                    LogUtil.logi(TAG, "UpdateAddr  onFailed");
                }
            });
        } else {
            this.postReq(new AddressService.AddAddr(address), new BaseRequestListener<AddressResponse>() {
                @Override
                public void onSuccess(AddressResponse result) {
                    LogUtil.logi(TAG, "AddAddr  onSuccess");
                    // Copies the server's returned data into the address, so afterAddRequest and
                    // the listeners see the saved record.
                    address.set(result.getData());
                    afterAddRequest();
                }


                @Override
                public void onFailed(SpiceException spiceException) {
                    super.onFailed(spiceException);
                    LogUtil.logi(TAG, "AddAddr  onFailed");
                }
            });
        }
    }

    /**
     * Runs on the UI thread after a successful update. It marks the back state, syncs the stored
     * current address, then notifies the edit, selection and used listeners that are set, in that
     * order.
     */
    @UiThread
    void afterEditRequest() {
        mPhysicalBack = false;

        Address curAddress = getAddress();
        LogUtil.logi(TAG, "afterEditRequest  curAddr:" + curAddress);
        // When another address is stored as current and this one was saved as default, the stored
        // one loses its default flag, so only one default remains on the client side.
        if (curAddress != null && !TextUtils.equals(curAddress.getId(), address.getId())) {
            if (address.isDefault()) {
                curAddress.setIsDefault(false);
            }
        }

        if (mAddressEditSuccessListener != null) {
            // If the edited address is the stored current one, it is stored again first. The edit
            // listener is called only if that succeeds, and a failure shows a retry tip.
            if (curAddress != null && TextUtils.equals(curAddress.getId(), address.getId())) {
                setAddress(address, new OnStoreIdGetListener() {
                    @Override
                    public void onSuccess() {
                        mAddressEditSuccessListener.onAddressEditSuccess(AddressEditFragment.this, address);
                    }

                    @Override
                    public void onFailed() {
                        showTips("保存失败，请重试");
                    }
                });
            } else {
                mAddressEditSuccessListener.onAddressEditSuccess(this, address);
            }
        }

        // The selection listener is always told about the saved address, whichever branch ran
        // above.
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(this, address);
        }

        // The used listener is called only after the address is stored as current. If storing
        // fails, a retry tip is shown instead.
        if (mOnAddressUsedListener != null) {
            setAddress(address, new OnStoreIdGetListener() {
                @Override
                public void onSuccess() {
                    mOnAddressUsedListener.onUsed(AddressEditFragment.this, address, mLocation);
                }

                @Override
                public void onFailed() {
                    showTips("保存失败，请重试");
                }
            });
        }
    }


    /**
     * Same flow as afterEditRequest for a newly added address, except the add listener is called
     * directly without storing the address first.
     */
    @UiThread
    void afterAddRequest() {
        mPhysicalBack = false;

        Address curAddress = getAddress();
        if (curAddress != null && !TextUtils.equals(curAddress.getId(), address.getId())) {
            if (address.isDefault()) {
                curAddress.setIsDefault(false);
            }
        }

        if (mAddressAddSuccessListener != null) {
            mAddressAddSuccessListener.onAddressAddSuccess(this, address);
        }

        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(this, address);
        }

        if (mOnAddressUsedListener != null) {
            LogUtil.logi(TAG, "afterAddRequest  address:" + address);
            setAddress(address, new OnStoreIdGetListener() {
                @Override
                public void onSuccess() {
                    mOnAddressUsedListener.onUsed(AddressEditFragment.this, address, mLocation);
                }

                @Override
                public void onFailed() {
                    showTips("保存失败，请重试");
                }
            });
        }
    }


    /**
     * Greys the location icon while no area is shown and darkens it once an area text exists. It
     * does nothing when detached or when the view is gone.
     */
    @UiThread
    void updateLocationIcon() {
        Context context = getContext();
        if (context != null) {
            if (ivLocation == null) {
                return;
            }
            Drawable drawable = ivLocation.getDrawable();
            LogUtil.loge(TAG, "updateLocationIcon :: drawable:" + drawable);
            if (drawable != null) {
                if (tvLocation.getText().length() == 0) {
                    DrawableCompat.setTintList(drawable, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.gray_text4)));
                } else {
                    DrawableCompat.setTintList(drawable, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.black13)));
                }
            }
        }
    }


    private void hideSoftInput() {
        // Any view's window token identifies the window, so the keyboard is hidden even when
        // another field has focus.
        inputMethodManager.hideSoftInputFromWindow(etUserName.getWindowToken(), 0);
    }

    private void showInputError(CharSequence text) {
        showTips(text);
    }

    /**
     * Callback for a successful update, with the saved address.
     */
    public interface AddressEditSuccessListener {

        void onAddressEditSuccess(AddressEditFragment editFragment, Address address);
    }


    /**
     * Callback for a successful add. The address passed already carries the server's returned
     * data.
     */
    public interface AddressAddSuccessListener {

        void onAddressAddSuccess(AddressEditFragment editFragment, Address address);
    }

    /**
     * Callback after a delete request answers, whether it succeeded or failed.
     */
    public interface OnAddressDeletedListener {

        void onDeleted(AddressEditFragment addressEditFragment, Address address);
    }


    /**
     * 输入提示查询
     */
    private void getInputTips(String text) {
        // Needs at least two characters. Tips are restricted to the city stored in preferences,
        // and the callback only logs each tip and collects the names.
        if (text.length() < 2) {
            return;
        }
        InputtipsQuery inputquery = new InputtipsQuery(text, myPref.searchCity().get());
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(getContext(), inputquery);
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {

            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {
                LogUtil.loge(TAG, "onGetInputtips  rCode:" + rCode);
                if (rCode == 1000) {// 正确返回
                    if (tipList != null) {
                        List<String> listString = new ArrayList<>();
                        for (Tip tip : tipList) {
                            LogUtil.logi(TAG, "onGetInputtips  tip:" + tip);
                            listString.add(tip.getName());
                        }
                    }
                }
            }
        });
        inputTips.requestInputtipsAsyn();
    }

    /**
     * Searches POIs for the detail-address text and feeds the results to the dropdown. Empty text
     * only closes the popup.
     */
    private void getInputTips2(String text) {
        if (text.length() < 1) {
            if (mPopupWindowAddress != null) {
                mPopupWindowAddress.dismiss();
            }
            return;
        }

        String type = myPref.poiQueryType().get();
        LogUtil.logi(TAG, "getInputTips2  type:" + type);
        // The query type comes from preferences and the city from getSearchCity. With the city
        // limit set, results outside that city are excluded.
        PoiSearch.Query query = new PoiSearch.Query(text, type, getSearchCity());
        LogUtil.logi(TAG, "getInputTips2  getSearchCity:" + getSearchCity());
        query.setPageSize(6);// 设置每页最多返回多少条poi item
        query.setCityLimit(true);
        PoiSearch poiSearch = null;
        // If the constructor throws, the error is printed and no search is sent.
        try {
            poiSearch = new PoiSearch(getContext(), query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        if (poiSearch != null) {
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

                @Override
                public void onPoiSearched(PoiResult result, int rCode) {
                    // Results are used only when rCode is 1000 and at least one POI came back. Any
                    // other outcome leaves the current popup unchanged.
                    if (rCode == 1000) {
                        if (result != null && result.getPois() != null) {
                            if (result.getPois().size() > 0) {
                                List<GyLocation> list = new ArrayList<GyLocation>();
                                for (PoiItem item : result.getPois()) {
                                    LogUtil.logi(TAG, "onPoiSearched  item:" + item);
                                    LogUtil.logi(TAG, "onPoiSearched  item.getTypeDes:"
                                            + item.getTypeDes() + ", getTypeCode:" + item.getTypeCode());
                                    // Each POI is wrapped in a GyLocation, keeping the result
                                    // order, before the list is shown.
                                    GyLocation location = new GyLocation(item);
                                    LogUtil.logi(TAG, "onPoiSearched  getSimpleAddrStr:"
                                            + location.getSimpleAddrStr() + ", getAddress:" + location.getAddress());
                                    list.add(location);
                                }
                                showAddressPopWindow(list);
                            }
                        }
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * Prefers the city in the chosen area. Without a selection it falls back to the address's city
     * name. It returns "" when a selection has no city, or in the rare case address is null.
     */
    private String getSearchCity() {
        LogUtil.logi(TAG, "getSearchCity  mAreaSelectedInfo:" + mAreaSelectedInfo);
        if (mAreaSelectedInfo == null) {
            if (address != null) {
                return address.getCityName();
            }
            return "";
        } else {
            if (mAreaSelectedInfo.getCity() == null) {
                return "";
            }
            return mAreaSelectedInfo.getCity().getName();
        }
    }

    /**
     * Runs on the UI thread because it is called from the search callback. The popup and adapter
     * are built on the first call, and later calls only replace the list.
     */
    @UiThread
    void showAddressPopWindow(List<GyLocation> list) {
        LogUtil.logi(TAG, "showAddressPopWindow  list:" + list);
        if (etAddress == null) {
            return;
        }

        if (mPopupWindowAddress == null) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.address_edit_address_popwindow, null);

            MyBaseRecyclerView rv = inflate.findViewById(R.id.recyclerView);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setLayoutManager(manager);

            adapter = new MySimpleRecyclerAdapter<GyLocation>(getContext()) {
                @Override
                protected View getView(int viewType) {
                    final GyLocationItemView v = GyLocationItemView_.build(getActivity());
                    v.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    return v;
                }

                @Override
                protected void bind(final GyLocation location, View view, int position) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing focus first means the setText below does not start another
                            // search in afterTextChanged, and the focus listener closes the popup.
                            etAddress.clearFocus();
                            if (v instanceof GyLocationItemView) {
                                GyLocationItemView gyLocationItemView = (GyLocationItemView) v;
                                String address1 = gyLocationItemView.getAddress();
                                String name = gyLocationItemView.getName();
                                // For an address-type result only the name is used. Otherwise the
                                // address text is prefixed, so "North Street" + "Library" becomes
                                // "North StreetLibrary".
                                String addr = location.isTypeCodeAddress() ? name : address1 + name;
                                etAddress.setText(addr);
                            }

                            mPopupWindowAddress.dismiss();
                            // Focus comes back after the text is set, and the focus listener then
                            // moves the caret to the end.
                            etAddress.requestFocus();
                        }
                    });


                    // Matches of the current search text are highlighted in each row. With an
                    // empty field, no highlighting is applied.
                    String searchKey = etAddress.getText().toString();
                    if (searchKey.length() > 0) {
                        if (view instanceof GyLocationItemView) {
                            GyLocationItemView gyLocationItemView = (GyLocationItemView) view;
                            gyLocationItemView.bindBySearchHighlight(location, searchKey);
                        }
                    }

                }
            };
            rv.setAdapter(adapter);
            adapter.updateList(list);

            // Fixed at 173dp high and full width. Like the phone popup, it is made non-focusable
            // so typing continues in the address field, while outside touches can close it.
            mPopupWindowAddress = new PopupWindow(inflate,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Tool.dip2px(getContext(), 173f), true);
            mPopupWindowAddress.setFocusable(false);
            mPopupWindowAddress.setTouchable(true);
            mPopupWindowAddress.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_address_edit_phone_pop));
            mPopupWindowAddress.setOutsideTouchable(true);
        } else {
            adapter.updateList(list);
        }


        // The field may have been emptied while the search ran. In that case the popup is not
        // shown.
        if (etAddress.length() > 0) {
            mPopupWindowAddress.showAsDropDown(etAddress, 0, Tool.dip2px(getContext(), 0f));
        }
    }

    /**
     * When set before init, it changes the save label. After a save, it receives the address once
     * that address is stored as current.
     */
    private OnAddressUsedListener mOnAddressUsedListener;

    public void setOnAddressUsedListener(OnAddressUsedListener listener) {
        this.mOnAddressUsedListener = listener;
    }

    public interface OnAddressUsedListener {
        public void onUsed(AddressEditFragment fragment, Address address, GyLocation gyLocation);
    }

    private void selectContact() {
    }
}
