/*
 * Builds a screen where the user picks an address from three sources: their saved addresses, the
 * device's current location, and up to three points of interest near that location. When the enter
 * animation ends, the screen requires a selection listener and pops itself if none is set. It then
 * attaches a list header for saved addresses and a footer that opens search, loads saved addresses
 * if the user is logged in, and either reuses a known location or starts a new fix. Location
 * results arrive as handler messages and trigger a background POI search, whose filtered results
 * are pushed back to the list on the UI thread. Every way of choosing ends in a
 * handleOnSelectedAddress overload that forwards to the listener, and a back press reports a
 * cancel. A city picker child fragment can be toggled over the content, and the chosen city is
 * stored in preferences.
 */
package com.welrirex.teltavia.address;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.main.RegionSiteListFragment;
import com.welrirex.teltavia.main.RegionSiteListFragment_;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.AddressListResponse;
import com.welrirex.teltavia.service.requests.AddressService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.jetbrains.annotations.Nullable;

@EFragment(R.layout.address_select_frag)
public class AddressSelectFragment extends FragmentBase {
    /**
     * The same string is passed to popBackStack in onEnterAnimationEnd, so the back-stack entry
     * that opens this fragment must use this name for the self-removal to work.
     */
    public static final String fTag = "OfflineNearbyListFragment";
    @ViewById
    MyThickableTextView tvAddress;
    @ViewById
    ImageView ivRelocation;
    @ViewById
    ProgressBar pbRelocation;
    @ViewById
    ListView lvListNearby;
    @ViewById
    ImageView ivSearch;
    @ViewById
    ImageView ivSearchCityArrow;
    @ViewById
    MyThickableTextView tvSearchCity;
    @ViewById
    View llLoading;

    @ViewById
    RelativeLayout llWholeLayout;
    /**
     * The views from here through footerView belong to the list header and footer. They are
     * inflated by hand in onCreate rather than injected, because they live inside the ListView and
     * not in the fragment layout.
     */
    private ViewGroup llAddressHistory;
    private ViewGroup llAddressHistoryTopList;
    private ViewGroup llAddressHistoryBottomList;
    private View headerView;
    private View llAddressHistoryMore;
    private View tvTitleNearby;
    private View footerView;
    private MyArrayAdapter<GyLocation, GyLocationCardItemView> mAdapterNearby;

    /**
     * Radius of the POI search bound around the current fix.
     */
    private final int radius = 1000;
    /**
     * Page size requested from the POI search. At most three of these results are shown, so this
     * caps the candidates available after blacklist filtering.
     */
    private final int nearbySize = 20;

    private GyLocation mLocation;

    /**
     * Holds ERROR_NO_NET once a failed fix reports no network. Any other value makes showEmptyView
     * show the generic failure text.
     */
    private int mErrorType;

    /**
     * Refreshed by every requestHistoryLocations call. onFragResume reads it to retry loading
     * saved addresses after a screen where the user may have logged in.
     */
    private boolean isLogin = false;

    /**
     * Placeholder shown in tvAddress while a fix is pending. onAddressClick compares the label
     * text against it to ignore taps during locating.
     */
    private final String strLocating = "正在定位...";

    /**
     * Last address list returned by the server. addAddress uses whether it is null or empty to
     * tell the add screen this would be the first address.
     */
    List<Address> mAddressList;

    @Pref
    MyPref_ myPref;
    private View tvOpen;
    private View tvClose;
    /**
     * Tracks whether the city picker is visible. It drives both the hide/show toggle in
     * onClickCity and the arrow rotation in updateArrow.
     */
    private boolean isRegionSiteListShow = false;

    @Override
    protected CharSequence getTitle() {
        return "选择收货地址";
    }

    @Override
    protected boolean isShowActionBar() {
        return false;
    }

    @Override
    protected boolean registerHandler() {
        // Returning true opts this fragment into handleMyMessage, which is how location and login
        // results reach it.
        return true;
    }

    /**
     * Created on the first city tap and reused afterwards. It is reset to null only when its
     * activity is gone, so the next tap rebuilds it.
     */
    private RegionSiteListFragment mRegionSiteListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header and footer are built once per fragment instance here, before the injected
        // views exist. onEnterAnimationEnd attaches them to the list later.
        headerView = View.inflate(getActivity(), R.layout.offline_nearby_list_headview, null);
        llAddressHistory = (ViewGroup) headerView.findViewById(R.id.llAddressHistory);
        tvTitleNearby = headerView.findViewById(R.id.tvTitleNearby);
        tvOpen = headerView.findViewById(R.id.tvOpen);
        tvClose = headerView.findViewById(R.id.tvClose);
        llAddressHistoryMore = headerView.findViewById(R.id.llAddressHistoryMore);
        llAddressHistoryTopList = (ViewGroup) headerView.findViewById(R.id.llAddressHistoryTopList);
        llAddressHistoryBottomList = (ViewGroup) headerView.findViewById(R.id.llAddressHistoryBottomList);

        footerView = View.inflate(getActivity(), R.layout.offline_nearby_list_footview, null);
        // The footer opens address search, and stays hidden until loadDataNearby receives a
        // non-empty nearby list.
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSearch();
            }
        });
        // Toggles the overflow list of saved addresses (fourth entry onward) and swaps which of
        // the open/close labels is visible.
        llAddressHistoryMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llAddressHistoryBottomList.getVisibility() == View.GONE) {
                    llAddressHistoryBottomList.setVisibility(View.VISIBLE);
                    tvOpen.setVisibility(View.GONE);
                    tvClose.setVisibility(View.VISIBLE);
                } else {
                    llAddressHistoryBottomList.setVisibility(View.GONE);
                    tvOpen.setVisibility(View.VISIBLE);
                    tvClose.setVisibility(View.GONE);
                }
            }
        });

        // Runs on a background thread. Until it finishes, blackTypeList stays null and
        // isInBlackList lets every POI through.
        initBlackList();
    }

    @Background
    void initBlackList() {
        String string = myPref.poiBlackCodeType().get();
        if (Tool.isEffective(string)) {
            blackTypeList = new ArrayList<>();
            if (string.contains("|")) {
                String[] split = string.split("\\|");
                for (String type : split) {
                    blackTypeList.add(type);
                }
            } else {
                blackTypeList.add(string);
            }
        }
    }

    private List<String> blackTypeList;

    /**
     * A POI is excluded when its type code starts with any stored prefix. For example, prefix "05"
     * excludes a POI with code "050101". A POI whose type code is null is never excluded.
     */
    private boolean isInBlackList(PoiItem poiItem) {
        if (blackTypeList == null || blackTypeList.size() == 0) {
            return false;
        }
        for (String t : blackTypeList) {
            if (poiItem.getTypeCode() != null && poiItem.getTypeCode().startsWith(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Currently returns true, so every tap on a nearby item is forwarded to selection.
     */
    private boolean isClickAble() {
        return true;
    }

    @Override
    protected void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        switch (msg.what) {
            case HardWare.UserMsg.LogIn:
                LogUtil.logd(TAG, "UserMsg.LogIn :: ");
                requestHistoryLocations();
                break;
            case HardWare.LocationMsg.LocationSuccessed:
                LogUtil.logd(TAG, "LocationMsg.LocationSuccessed :: ");
                GyLocation gyLocation = (GyLocation) msg.obj;
                onReceiveLocation(gyLocation);
                break;
            case HardWare.LocationMsg.LocationFailed:
                LogUtil.logi(TAG, "HardWare.LocationMsg.LocationFailed ");
                GyLocation ggLocation = (GyLocation) msg.obj;
                handlerLocationError(ggLocation);
                ivRelocation.setVisibility(View.VISIBLE);
                pbRelocation.setVisibility(View.INVISIBLE);
                break;
            case HardWare.LocationMsg.LastLocation:
                LogUtil.logd(TAG, "LocationMsg.LastLocation :: ");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the city label in case the stored search city changed while the fragment was
        // paused.
        updateSearchCity();
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
        updateSearchCity();
        // If the user was not logged in last time, the login check is repeated, so coming back
        // from a login screen loads the saved addresses.
        if (!isLogin) {
            requestHistoryLocations();
        }
    }

    @Override
    public void onDestroy() {
        // Stops any fix started by relocation so location updates do not continue after this
        // screen is gone.
        HardWare.getInstance(getActivity().getApplicationContext()).stopLocation();
        super.onDestroy();
        LogUtil.loge(TAG, "onDestroy :: ");
    }

    @Override
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
        // The animation can end after the view was destroyed. Injected views are null then, so
        // setup is skipped.
        if (ivSearch == null) {
            // views are already gone
            return;
        }
        setHasOptionsMenu(true);
        ivSearch.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_text5));

        // Without a listener no selection could be delivered, so the fragment removes its own
        // back-stack entry, inclusive, and does no further setup.
        if (mOnSelectedListener == null) {
            getActivity()
                    .getSupportFragmentManager()
                    .popBackStack("OfflineNearbyListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return;
        }

        Drawable drawable = pbRelocation.getIndeterminateDrawable();
        LogUtil.loge(TAG, "init :: drawable:" + drawable);
        if (drawable != null) {
            ColorStateList valueOf = ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.main_orange3));
            DrawableCompat.setTintList(drawable, valueOf);
        }
        // Each nearby row hides its address line, and a tap passes the row's GyLocation on as the
        // selection.
        mAdapterNearby = new MyArrayAdapter<GyLocation, GyLocationCardItemView>(getActivity()) {
            @Override
            protected GyLocationCardItemView build(Context context) {
                GyLocationCardItemView itemView = GyLocationCardItemView_.build(context);
                itemView.hideAddress();
                itemView.setOnItemClickListener(new GyLocationItemView.OnItemClickListener() {
                    @Override
                    public void onItemClick(GyLocationItemView item, GyLocation location) {
                        if (!isClickAble()) {
                            return;
                        }
                        handleOnSelectedAddress(location);
                    }
                });
                return itemView;
            }
        };
        // The header and footer are added before setAdapter, which older ListView implementations
        // require.
        lvListNearby.addHeaderView(headerView);
        lvListNearby.addFooterView(footerView);
        lvListNearby.setAdapter(mAdapterNearby);

        requestHistoryLocations();

        // A known location is used right away. Otherwise a new fix is started, and its result
        // arrives later through handleMyMessage.
        GyLocation gyLocation = getGyLocation();
        LogUtil.loge(TAG, "init :: gyLocation:" + gyLocation);
        if (gyLocation != null) {
            onReceiveLocation(gyLocation);
        } else {
            relocation();
        }
    }

    /**
     * A stored search city takes priority. Without one, the city of the current location is shown
     * and also saved, so later calls read it from preferences. With neither, the label is left
     * unchanged.
     */
    private void updateSearchCity() {
        String searchCity = myPref.searchCity().get();
        if (Tool.isEffective(searchCity)) {
            tvSearchCity.setThickText(searchCity);
        } else {
            GyLocation gyLocation = getGyLocation();
            if (gyLocation != null) {
                tvSearchCity.setThickText(gyLocation.getCity());
                myPref.edit().searchCity().put(gyLocation.getCity()).apply();
            }
        }

    }

    /**
     * The relocate button is restored before the null check, so the spinner also stops when no
     * location came back.
     */
    private void onReceiveLocation(GyLocation gyLocation) {
        LogUtil.logi(TAG, "onReceiveLocation ");
        ivRelocation.setVisibility(View.VISIBLE);
        pbRelocation.setVisibility(View.INVISIBLE);
        if (gyLocation == null) {
            return;
        }

        mLocation = gyLocation;
        // A location without an address still triggers the nearby search below, and only the label
        // shows the failure text.
        if (gyLocation.getAddress() != null) {
            tvAddress.setThickText(gyLocation.getAddress());
        } else {
            tvAddress.setThickText("定位失败，请重试");
        }

        requestNearbyBuilding(gyLocation);
    }

    private void requestNearbyBuilding(GyLocation location) {
        // A latitude or longitude of exactly 0 is treated as no fix, and no nearby search is made.
        if (location == null || location.getLatitude() == 0 || location.getLongitude() == 0) {
            return;
        }

        requestNearbyByGeoCoder(location);
    }

    /**
     * Runs on a background thread and starts an asynchronous POI search with an empty keyword and
     * empty type, bounded to a circle around the fix. If PoiSearch construction throws
     * AMapException, no search is made and the nearby list keeps its previous content.
     */
    @Background
    void requestNearbyByGeoCoder(GyLocation location) {
        LogUtil.logi(TAG, "requestNearbyByGeoCoder  ");
        PoiSearch mPoiSearch;
        PoiSearch.Query mQuery;
        mQuery = new PoiSearch.Query("", "");
        mQuery.setPageSize(nearbySize);
        try {
            mPoiSearch = new PoiSearch(getContext(), mQuery);
        } catch (AMapException e) {
            e.printStackTrace();
            mPoiSearch = null;
        }
        if (mPoiSearch != null) {
            LatLonPoint centerPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
            mPoiSearch.setBound(new PoiSearch.SearchBound(centerPoint, radius));
            mPoiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    LogUtil.logi(TAG, "onPoiSearched  rCode:" + i);
                    // Only result code 1000 with a non-null result and query reaches the list. Any
                    // other code, or a missing query, leaves the nearby list unchanged.
                    if (i == 1000) {
                        if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                            List<PoiItem> poiItems = poiResult.getPois();
                            List<GyLocation> gyLocations = new ArrayList<>();

                            LogUtil.logi(TAG, "onPoiSearched  poiItems.size:" + poiItems.size());
                            // keep at most three nearby entries
                            for (PoiItem poiItem : poiItems) {
                                LogUtil.logi(TAG, "onPoiSearched  PoiItem:" + poiItem);

                                // The size check comes before the blacklist check, so blacklisted
                                // POIs do not count toward the three. For example, if the second
                                // of 20 POIs is blacklisted, the first, third and fourth are kept.
                                if (gyLocations.size() >= 3) {
                                    break;
                                }
                                if (isInBlackList(poiItem)) {
                                    continue;
                                }
                                gyLocations.add(new GyLocation(poiItem));
                            }

                            // The search callback may not run on the main thread, so results go
                            // through the @UiThread loadDataNearby.
                            loadDataNearby(gyLocations);

                        }
                    }
                }

                //poi返回的结果
                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {
                    LogUtil.logi(TAG, "onPoiItemSearched  rCode:" + i);
                }
            });
            //开始搜索
            mPoiSearch.searchPOIAsyn();
        }


    }

    /**
     * Records the current login state. If logged in, it asks the server for the saved address
     * list, whose success handler renders it. A failure is only logged and leaves the history
     * section as it was.
     */
    private void requestHistoryLocations() {
        LogUtil.loge(TAG, "requestHistoryLocations :: ");
        isLogin = checkLogin();
        if (!isLogin) {
            return;
        }

        postReq(new AddressService.GetAddrList(null), new BaseRequestListener<AddressListResponse>() {
            @Override
            public void onSuccess(AddressListResponse response) {
                mAddressList = response.getAddressList();
                LogUtil.loge(TAG, "requestHistoryLocations :: onSuccess addressList = " + mAddressList);
                loadHistoryLocations(mAddressList);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                LogUtil.loge(TAG, "requestHistoryLocations :: onFailed Exception = " + spiceException.toString());
            }
        }, true);
    }

    @UiThread
    void loadDataNearby(List<GyLocation> list) {
        // llWholeLayout being null means the views were destroyed before this deferred UI call
        // ran.
        if (llWholeLayout == null || getActivity() == null) {
            return;
        }
        // The nearby title, footer and cartTop view are shown or hidden together, depending on
        // whether at least one nearby place survived filtering. An empty or null list hides all
        // three.
        if (list != null && list.isEmpty() == false) {
            tvTitleNearby.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.cartTop).setVisibility(View.VISIBLE);
        } else {
            tvTitleNearby.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            headerView.findViewById(R.id.cartTop).setVisibility(View.GONE);
        }
        mAdapterNearby.updateList(list);
    }

    @UiThread
    void loadHistoryLocations(List<Address> list) {
        LogUtil.loge(TAG, "loadHistoryLocations list = " + list);
        if (llWholeLayout == null
                || getActivity() == null
                || list == null
                || list.isEmpty()
                || llAddressHistory == null) {
            return;
        }
        LogUtil.loge(TAG, "loadHistoryLocations list.size = " + list.size());
        for (final Address item : list) {
            final AddressItemView itemView = AddressItemView_.build(getActivity());
            itemView.setActionIcon(AddressItemView.ActionIcon.EDIT);
            itemView.setOnItemClickListener(new AddressItemView.OnItemClickListener() {
                @Override
                public void onItemClick(Address address) {
                    // An effective address is selected directly. Otherwise the edit screen opens.
                    // Using the address there closes the editor and notifies the listener with no
                    // address, and deleting it reloads the history.
                    if (address.isEffective()) {

                        handleOnSelectedAddress(address);
                    } else {
                        RouteTo.addressEdit(AddressSelectFragment.this, address, new AddressEditFragment.OnAddressUsedListener() {
                            @Override
                            public void onUsed(AddressEditFragment addressEditFragment, Address address, GyLocation addressPosition) {
                                addressEditFragment.back();
                                handleOnSelectedAddress();
                            }
                        }, new AddressEditFragment.OnAddressDeletedListener() {
                            @Override
                            public void onDeleted(AddressEditFragment f, Address address) {
                                if (f != null) {
                                    f.back();
                                }
                                refreshHistoryLocations();
                            }
                        }, null);
                    }
                }
            });
            // The edit action reopens the editor for this row. A successful edit rebinds the same
            // row view in place, and a delete clears and reloads the whole history.
            itemView.setTvEditClickedListener(new AddressItemView.TvEditClickedListener() {
                @Override
                public void onTvEditClicked(Address address) {
                    RouteTo.addressEdit(getRoutoFrom(), address, "", new AddressEditFragment.AddressEditSuccessListener() {
                        @Override
                        public void onAddressEditSuccess(AddressEditFragment addressEditFragment, Address item) {
                            LogUtil.logi(TAG, "onAddressEditSuccess  item:" + item);
                            itemView.bind(item);
                            if (addressEditFragment != null) {
                                addressEditFragment.back();
                            }
                        }
                    }, new AddressEditFragment.OnAddressDeletedListener() {
                        @Override
                        public void onDeleted(AddressEditFragment f, Address address) {
                            refreshHistoryLocations();
                            if (f != null) {
                                f.back();
                            }
                        }
                    }, new AddressListFragment.OnSelectedListener() {
                        @Override
                        public void onSelected(FragmentBase fragmentBase, Address address) {
                        }
                    }, "");
                }
            });
            itemView.bind(item);
            // The position decides the container. Indices 0 to 2 go to the always-visible top
            // list, and later ones go to the collapsible bottom list, which also reveals the
            // "more" toggle. For example, five addresses put three rows on top and two below.
            if (list.indexOf(item) > 2) {
                llAddressHistoryBottomList.addView(itemView);
                llAddressHistoryMore.setVisibility(View.VISIBLE);
            } else if (list.indexOf(item) >= 1) {
                llAddressHistoryTopList.addView(itemView);
            } else {
                llAddressHistoryTopList.addView(itemView);
            }
        }
        llAddressHistory.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the rendered rows and hides the history section before reloading, because
     * loadHistoryLocations only appends.
     */
    private void refreshHistoryLocations() {
        llAddressHistoryMore.setVisibility(View.GONE);
        llAddressHistory.setVisibility(View.GONE);
        llAddressHistoryTopList.removeAllViews();
        llAddressHistoryBottomList.removeAllViews();
        requestHistoryLocations();
    }

    @Click({R.id.tvAddress})
    void onAddressClick() {
        // While the locating placeholder is shown, taps are ignored. Otherwise the current
        // location is passed on, and it may be null if no fix is known.
        if (strLocating.equals(tvAddress.getText().toString())) {
            return;
        } else {
            handleOnSelectedAddress(getGyLocation());
        }
    }

    @Click({R.id.ivRelocation})
    void onIvRelocationClick() {
        LogUtil.logi(TAG, "relocation ");
        relocation();
    }

    @Click
    void relocation() {
        LogUtil.logi(TAG, "relocation ");
        HardWare.getInstance(getActivity().getApplicationContext()).startLocation(getActivity());
        pbRelocation.setVisibility(View.VISIBLE);
        ivRelocation.setVisibility(View.GONE);
        tvAddress.setThickText(strLocating);
    }

    @Click
    void onClickBack() {
        back();
    }

    @Click
    void onClickSearch() {
        // Opens address search. A chosen place closes the search screen and is forwarded as a
        // location selection.
        RouteTo.addressSearch(this, new AddressSearchFragment.OnSelectedListener() {
            @Override
            public void onSelected(AddressSearchFragment f, GyLocation gyLocation) {
                if (f != null) {
                    f.back();
                }
                handleOnSelectedAddress(gyLocation);
            }

        });
    }


    @Click
    void onClickCity() {
        if (mRegionSiteListFragment == null) {
            mRegionSiteListFragment = RegionSiteListFragment_.builder().build();
            mRegionSiteListFragment.setOnItemSelectedListener(new RegionSiteListFragment.OnItemSelectedListener() {
                @Override
                public void onItemSelected(FragmentBase fragment, String city, int fp) {
                    // Selection is ignored if this fragment's activity is no longer valid. If the
                    // picker's own activity is gone, the reference is dropped instead of hiding
                    // the picker.
                    if (Tool.isEffective(getActivity()) == false) {
                        return;
                    }
                    if (fragment != null) {
                        if (Tool.isEffective(fragment.getActivity())) {
                            getChildFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
                        } else {
                            mRegionSiteListFragment = null;
                        }
                    }
                    // An effective city is stored and shown. Otherwise the label falls back to the
                    // current location's city, which is also stored.
                    if (Tool.isEffective(city)) {
                        myPref.edit().searchCity().put(city).apply();
                        tvSearchCity.setThickText(city);
                    } else {
                        GyLocation location = getGyLocation();
                        if (location != null) {
                            tvSearchCity.setThickText(location.getCity());
                            myPref.edit().searchCity().put(location.getCity()).apply();
                        }
                    }
                    isRegionSiteListShow = false;
                    updateArrow();

                }
            });
            getChildFragmentManager().beginTransaction().replace(R.id.llBelowActionBar, mRegionSiteListFragment).commitAllowingStateLoss();
            isRegionSiteListShow = true;
        } else {
            LogUtil.logi(TAG, "onClickCity  mRegionSiteListFragment.isShowLoading():" + mRegionSiteListFragment.isShowLoading());
            if (isRegionSiteListShow) {
                getChildFragmentManager().beginTransaction().hide(mRegionSiteListFragment).commitAllowingStateLoss();
            } else {
                getChildFragmentManager().beginTransaction().show(mRegionSiteListFragment).commitAllowingStateLoss();
            }
            isRegionSiteListShow = !isRegionSiteListShow;
        }
        // Runs for both the create and toggle paths so the arrow matches the flag just set.
        updateArrow();
    }

    private void updateArrow() {
        if (isRegionSiteListShow) {
            // Rotated 180 while the picker is shown, and 0 while it is hidden.
            ivSearchCityArrow.setRotation(180);
        } else {
            ivSearchCityArrow.setRotation(0);
        }
    }

    @Click
    void onAddAddressClick() {
        // A user who is not logged in is sent to login first. On success the login screen closes
        // and the add flow continues.
        if (!checkLogin()) {
            RouteTo.login(getRoutoFrom(), new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment loginFragment) {
                    loginFragment.back();
                    addAddress();
                }
            });
        } else {
            addAddress();
        }
    }

    private void addAddress() {
        // After a new address is used, the editor closes and the listener is notified with no
        // address. The last argument is true when no saved address list is held, or when it is
        // empty.
        RouteTo.addAddress(getRoutoFrom(), new AddressEditFragment.OnAddressUsedListener() {
            @Override
            public void onUsed(AddressEditFragment f, Address address, GyLocation location) {
                f.back();
                handleOnSelectedAddress();
            }
        }, mAddressList == null || mAddressList.size() <= 0);
    }

    /**
     * Receives every selection and the cancel. It must be set before the enter animation ends, or
     * the fragment pops itself.
     */
    private IOnSelectedListener mOnSelectedListener;

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    private final int ERROR_NO_NET = 111;

    /**
     * Only a no-network failure changes the label here. Other failures reach this method but leave
     * the label as it is, and a null location is ignored.
     */
    private void handlerLocationError(GyLocation ggLocation) {
        if (ggLocation == null) {
            return;
        }
        if (ggLocation.isNoNet()) {
            mErrorType = ERROR_NO_NET;
            showEmptyView();
        }
    }

    private void showEmptyView() {
        if (mErrorType != ERROR_NO_NET) {
            tvAddress.setThickText("定位失败");
        } else {
            tvAddress.setThickText("网络不给力，请检查网络设置");
        }
    }

    public void setOnSelectedListener(IOnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    /**
     * The three overloads do nothing when no listener is set. This one reports a selection without
     * an address or location, and is used after an address is added or used in the editor.
     */
    private void handleOnSelectedAddress() {
        LogUtil.logi(TAG, "handleOnSelectedAddress ");
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(this);
        }
    }

    private void handleOnSelectedAddress(Address address) {
        LogUtil.logi(TAG, "handleOnSelectedAddress address:" + address);
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(this, address);
        }
    }

    private void handleOnSelectedAddress(GyLocation gyLocation) {
        LogUtil.logi(TAG, "handleOnSelectedAddress location:" + gyLocation);
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(this, gyLocation);
        }
    }

    @Override
    public boolean needOnBack() {
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onCanceled();
        }
        return super.needOnBack();
    }
}
