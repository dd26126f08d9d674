/*
 * Lets the user pick a delivery location on a map, starting from a typed address name. init
 * geocodes addressName within the preferred search city. If no address comes back, it falls back
 * to the firstPoiItem argument, then to one POI search for the city name itself;
 * isParseLatlonFailed makes sure that city result only moves the map. Once a first position is
 * found, a delayed camera listener is attached. Each camera move bumps requestNearbyBuildingId and
 * shows a "moving" state, and each settled move runs a radius-bounded POI search whose result
 * becomes targetLocation unless a newer move has started since. The bottom button either goes back
 * or hands targetLocation to AddressSelectedListener, while location messages keep a separate
 * device-location marker current.
 */
package com.welrirex.teltavia.address;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.amap.AddressWindowAdapter;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.util.FileUtils;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LoadingUtil;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.address_map_frag)
public class AddressMapFragment extends FragmentBase {

    /**
     * Receives the chosen location when the bottom button is pressed and its label is not
     * TEXT_CHANGE_ADDRESS; while it is null such presses do nothing.
     */
    private AddressSelectedListener addressSelectedListener;

    /**
     * Used only when geocoding addressName returns no addresses, as the second step of the
     * fallback chain.
     */
    @FragmentArg
    PoiItem firstPoiItem;

    /**
     * Text geocoded on start; after a successful initial parse it also becomes targetLocation's
     * simple address string.
     */
    @FragmentArg
    String addressName;

    @ViewById
    MapView mapView;

    @ViewById
    TextView tvBtnBottom;

    @ViewById
    View llBottom;

    @ViewById
    CardView cvResult;

    @ViewById
    TextView tvResult;

    @ViewById
    TextView tvResultTips;

    @ViewById
    TextView tvSorry;

    @ViewById
    EditText etRadius;

    /**
     * Obtained once in initMap; goToPositionImmediately and updateCenterLocationOnMap call it
     * without a null check, so initMap must have run before them.
     */
    private AMap aMap;

    /**
     * Until this is true, onCameraChangeFinish only records the camera position and neither moves
     * the center marker nor searches nearby.
     */
    private boolean isFindedInitLatlon = false;

    /**
     * Last settled camera position; radius edits search around its target, and are only stored
     * while it is still null.
     */
    private CameraPosition mCameraPosition;

    /**
     * Seeded from getGyLocation in init and replaced by every LocationSuccessed message; drives
     * myMarker and the my-position button.
     */
    private GyLocation gyCurrentLocation;

    /**
     * Positioned by screen pixels rather than coordinates, so it stays over the map centre while
     * the map pans; its existence also gates the moving state in onCameraChange.
     */
    private Marker centerMarker;

    /**
     * onClickButtonBottom compares the button text with TEXT_CHANGE_ADDRESS to choose between
     * going back and confirming, so that label must differ from every other button label.
     */
    private final String TEXT_CONFIRM_ADDRESS = "确认就是这附近";
    private final String TEXT_CHANGE_ADDRESS = "换个地址试试";
    private final String TEXT_MOVING_ADDRESS = "正在获取位置...";
    private final String TEXT_MOVE_FAILED = "没有结果，请重试";
    private final String TEXT_MAP_HERE = "送到这附近";

    /**
     * Pixels reserved at the bottom of the map; used for the vertical centre of centerMarker and
     * as bottom padding in getCameraUpdate.
     */
    private int paddingBottom;

    /**
     * Made visible only by updateMyLocationOnMap, once a device location is known.
     */
    @ViewById
    View ivMyPosition;

    /**
     * Marks the device location; created on the first known location and only moved afterwards.
     */
    private Marker myMarker;

    /**
     * Generation counter for nearby searches: each camera change increments it and each search
     * captures it, so only a search started after the latest change applies its result. Example: a
     * search captures 4, the user drags twice (counter becomes 6), and when the result arrives 6
     * != 4 so it is dropped.
     */
    private int requestNearbyBuildingId;

    /**
     * Radius in metres of the nearby POI search; replaced by Tool.parseInt of the radius field's
     * text on every edit.
     */
    private int searchRadius = 1000;

    /**
     * Location handed to the listener; set by a successful initial parse and replaced by each
     * non-stale nearby search that returns a POI.
     */
    private GyLocation targetLocation;

    /**
     * Set once geocoding and firstPoiItem both failed; afterwards the city-wide POI result only
     * positions the map, the failure message stays, and the city fallback is never started a
     * second time.
     */
    private boolean isParseLatlonFailed = false;

    @Override
    protected void handleMyMessage(Message msg) {
        // Only LocationSuccessed changes state; its obj is cast to GyLocation, so any other
        // payload throws. The other listed messages only log, and unlisted ones are ignored.
        switch (msg.what) {
            case HardWare.UserMsg.LogIn:
                LogUtil.logd(TAG, "UserMsg.LogIn :: ");
                return;
            case HardWare.LocationMsg.LocationSuccessed:
                LogUtil.logd(TAG, "LocationMsg.LocationSuccessed :: ");
                gyCurrentLocation = (GyLocation) msg.obj;
                updateMyLocationOnMap();
                return;
            case HardWare.LocationMsg.LocationFailed:
                LogUtil.loge(TAG, "HardWare.LocationMsg.LocationFailed ");
                return;
            case HardWare.LocationMsg.LastLocation:
                LogUtil.logd(TAG, "LocationMsg.LastLocation :: ");
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With zero the center marker sits at half the full map height and bounds camera updates
        // get no bottom padding.
        paddingBottom = 0;
    }

    @Override
    public View getLoadingView() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Releases the map view's resources together with the view hierarchy; the null check
        // covers a view that was never bound.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops the periodic location updates started in init; both markers are then destroyed and
        // cleared so nothing refers to them after the fragment goes.
        HardWare.getInstance(getActivity().getApplicationContext()).stopLocation();
        if (myMarker != null) {
            myMarker.destroy();
            myMarker = null;
        }
        if (centerMarker != null) {
            centerMarker.destroy();
            centerMarker = null;
        }
        super.onDestroy();
        LogUtil.loge(TAG, "onDestroy :: ");
    }

    @Override
    protected boolean registerHandler() {
        return true;
    }

    @Override
    protected CharSequence getTitle() {
        return "收货地址";
    }

    @AfterViews
    void init() {
        LogUtil.loge(TAG, "init :: addressName:" + addressName);

        etRadius.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit stores the new radius; if the camera has settled at least once, the
                // nearby search is rerun at that target with the new radius.
                searchRadius = Tool.parseInt(s.toString());
                if (mCameraPosition != null) {
                    double latitude = mCameraPosition.target.latitude;
                    double longitude = mCameraPosition.target.longitude;
                    requestNearbyBuilding(latitude, longitude);
                }
            }
        });

        // Placeholder state before any search returns: the raw address name and the confirm label.
        showCurrentAddress(addressName);
        showBottomButtonTitle(TEXT_CONFIRM_ADDRESS);

        mapView.onCreate(mSavedInstanceState);
        setHasOptionsMenu(true);
        initMap();

        // Starts the asynchronous chain geocode, then firstPoiItem, then a city POI search;
        // results arrive in listener callbacks.
        parseAddressNameByGeocodeSearch(addressName);

        gyCurrentLocation = getGyLocation();
        LogUtil.logd(TAG, "init  gyLocation:" + gyCurrentLocation);
        updateMyLocationOnMap();
        // Requests location updates every 5000 ms; they are stopped in onDestroy and in
        // MyLocationSource.deactivate.
        HardWare.getInstance(getActivity().getApplicationContext()).startLocation(getActivity(), 5000);

    }


    /**
     * Searches the keyword as a POI limited to the preferred search city and fetches only the top
     * match. A hit is handled like a geocode hit; an empty result triggers the one-time retry with
     * the city name.
     */
    private void parseAddressNameByPoiSearch(String addressName) {
        LogUtil.logi(TAG, "parseAddressNameByPoiSearch  addressName:" + addressName);

        LogUtil.logi(TAG, "parseAddressNameByPoiSearch  myPref.searchCity().get():" + myPref.searchCity().get() + ", myPref.cityName().get():" + myPref.cityName().get());
        final String searchCity = myPref.searchCity().get();
        final PoiSearch.Query query = new PoiSearch.Query(addressName, "", searchCity);
        query.setCityLimit(true);
        // Page size 1 on page 1 means only the single best match is requested.
        query.setPageSize(1);
        query.setPageNum(1);

        PoiSearch poiSearch = null;
        // A construction failure is only printed; poiSearch stays null, no search runs and the
        // screen keeps its current state.
        try {
            poiSearch = new PoiSearch(getContext(), query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        if (poiSearch != null) {
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int errorCode) {
                    LogUtil.loge(TAG, "parseAddressNameByPoiSearch onPoiSearched  rCode:" + errorCode);
                    if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                        if (poiResult != null
                                && poiResult.getPois() != null
                                && poiResult.getPois().size() > 0) {
                            LogUtil.loge(TAG, "parseAddressNameByPoiSearch onPoiSearched  poiResult.getPois().size:" + poiResult.getPois().size());

                            PoiItem poiItem = poiResult.getPois().get(0);
                            LogUtil.logd(TAG, "onGeocodeSearched " + " poiItem:" + poiItem);

                            // Jumps the camera at zoom 18 first, then places the center marker;
                            // the first call to updateCenterLocationOnMap only creates the marker
                            // and does not search nearby.
                            goToPositionImmediately(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));

                            updateCenterLocationOnMap(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                            isFindedInitLatlon = true;

                            // During the city fallback the map moves to the city, but
                            // targetLocation is left as it was and the failure message stays
                            // visible.
                            if (!isParseLatlonFailed) {
                                targetLocation = new GyLocation(poiItem);
                                targetLocation.setSimpleAddrStr(addressName);
                                showParseSuccess(addressName);
                            }
                            // Attaches the camera listener through a 1000 ms delayed UI-thread
                            // call, after this camera jump has already been issued.
                            setMapMoveListener();
                        } else {
                            // Fall back to searching the city itself once
                            if (!isParseLatlonFailed) {
                                isParseLatlonFailed = true;
                                // Recursive call with the city name as keyword; the flag was set
                                // first, so an empty city result ends the chain instead of
                                // searching again. showParseFailed runs at once, before this
                                // asynchronous search answers.
                                parseAddressNameByPoiSearch(searchCity);
                                showParseFailed(addressName);
                            }
                        }
                    } else {
                        // On an error code the camera animates to the device location if one is
                        // known; the failure flag and texts are left unchanged.
                        goToMyPosition();
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int errorCode) {
                    LogUtil.logi(TAG, "onPoiItemSearched  rCode:" + errorCode);

                }
            });
            poiSearch.searchPOIAsyn();
        }

    }

    /**
     * Second step of the fallback chain: the caller-supplied firstPoiItem is used exactly like a
     * POI hit; if it is null, the flag is set and the city-wide POI search starts.
     */
    private void useFirstPoiItem(String addressName) {
        LogUtil.logi(TAG, "useFirstPoiItem " + " addressName:" + addressName);
        LogUtil.logi(TAG, "useFirstPoiItem " + " firstPoiItem:" + firstPoiItem);

        if (firstPoiItem != null) {

            goToPositionImmediately(new LatLng(firstPoiItem.getLatLonPoint().getLatitude(), firstPoiItem.getLatLonPoint().getLongitude()));

            updateCenterLocationOnMap(firstPoiItem.getLatLonPoint().getLatitude(), firstPoiItem.getLatLonPoint().getLongitude());
            isFindedInitLatlon = true;

            if (!isParseLatlonFailed) {
                targetLocation = new GyLocation(firstPoiItem);
                targetLocation.setSimpleAddrStr(addressName);
                showParseSuccess(addressName);
            }
            setMapMoveListener();
        } else {
            if (!isParseLatlonFailed) {
                isParseLatlonFailed = true;
                parseAddressNameByPoiSearch(myPref.searchCity().get());
                showParseFailed(addressName);
            }
        }
    }

    /**
     * Geocodes the address within the preferred search city and shows the loading view. Only the
     * address list is checked, not errorCode, so errors and empty answers both fall through to
     * useFirstPoiItem.
     */
    public void parseAddressNameByGeocodeSearch(String addressName) {
        String city = myPref.searchCity().get();
        LogUtil.logd(TAG, "parseAddressNameByGeocodeSearch " + " city::" + city + ", addressName:" + addressName);
        LoadingUtil.showLoadingView(this);
        GeocodeQuery query = new GeocodeQuery(addressName, city);
        GeocodeSearch geocoderSearch = null;
        try {
            geocoderSearch = new GeocodeSearch(getActivity());
        } catch (AMapException e) {
            e.printStackTrace();
        }
        if (geocoderSearch != null) {
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int errorCode) {
                    LogUtil.logd(TAG, "parseAddressNameByGeocodeSearch " + " onRegeocodeSearched regeocodeResult:" + regeocodeResult + ", code:" + errorCode);

                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int errorCode) {
                    LogUtil.logd(TAG, "parseAddressNameByGeocodeSearch " + " onGeocodeSearched geocodeResult:" + geocodeResult + ", code:" + errorCode);

                    // A null result and an empty list are treated the same way.
                    List<GeocodeAddress> geocodeAddresses = geocodeResult != null ? geocodeResult.getGeocodeAddressList() : null;
                    if (geocodeAddresses == null || geocodeAddresses.isEmpty()) {
                        useFirstPoiItem(addressName);
                    } else {
                        // Takes the first address; this path does not check isParseLatlonFailed,
                        // so a hit here always sets targetLocation and the success texts.
                        GeocodeAddress geocodeAddress = geocodeAddresses.get(0);

                        goToPositionImmediately(new LatLng(geocodeAddress.getLatLonPoint().getLatitude(), geocodeAddress.getLatLonPoint().getLongitude()));

                        updateCenterLocationOnMap(geocodeAddress.getLatLonPoint().getLatitude(), geocodeAddress.getLatLonPoint().getLongitude());
                        isFindedInitLatlon = true;

                        targetLocation = new GyLocation(geocodeAddress);
                        targetLocation.setSimpleAddrStr(addressName);
                        showParseSuccess(addressName);

                        setMapMoveListener();
                    }
                }
            });

            geocoderSearch.getFromLocationNameAsyn(query);
        }
    }

    @UiThread(delay = 1000)
    void setMapMoveListener() {
        // Does nothing before initMap has obtained the map. setOnCameraChangeListener replaces any
        // earlier listener, so repeated calls do not stack listeners.
        if (aMap == null) {
            return;
        }
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Incremented on every intermediate camera change, which makes any nearby search
                // already in flight stale.
                requestNearbyBuildingId++;
                // The moving state is shown only once the center marker exists, i.e. after an
                // initial position was found.
                if (isCameraChangeFinish()) {
                    showLocationMoving();
                    if (centerMarker != null) {
                        centerMarker.hideInfoWindow();
                    }
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LogUtil.logi(TAG, "onCameraChangeFinish  cameraPosition:" + cameraPosition);
                LogUtil.logi(TAG, "onCameraChangeFinish  isFindedInitLatlon:" + isFindedInitLatlon);
                // Stored even before the initial position is known, so radius edits can search
                // around it.
                mCameraPosition = cameraPosition;
                if (isFindedInitLatlon) {
                    // Because the marker already exists at this point, this re-centres it and
                    // starts a nearby search tagged with the current counter value.
                    updateCenterLocationOnMap(cameraPosition.target.latitude, cameraPosition.target.longitude);
                }
            }
        });
    }

    private void initMap() {
        // The null check makes repeated calls no-ops; everything below is configured exactly once.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);

            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    // Applied once the map has loaded; later calls override earlier ones, so
                    // compass and scale controls both end disabled.
                    UiSettings uiSettings = aMap.getUiSettings();
                    uiSettings.setCompassEnabled(true);
                    uiSettings.setScaleControlsEnabled(true);
                    uiSettings.setMyLocationButtonEnabled(false);
                    uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
                    uiSettings.setCompassEnabled(false);
                    uiSettings.setZoomControlsEnabled(false);
                    uiSettings.setScaleControlsEnabled(false);
                }
            });

            // A location source is installed, but the built-in my-location layer is disabled
            // below; the device position is drawn by myMarker instead.
            aMap.setLocationSource(new MyLocationSource());
            // Zoom 18 matches the level used by goToPositionImmediately.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(18));

            LogUtil.logi(TAG, "initMap  mapView.getWidth:" + mapView.getWidth() + ", mapView.getHeight():" + mapView.getHeight());

            aMap.setMyLocationEnabled(false);
            aMap.setMapCustomEnable(true);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            FragmentActivity activity = getActivity();
            // If the fragment is detached here, the custom style and info window adapter are
            // skipped, and because aMap is already set, initMap will not try them again.
            if (activity == null) {
                return;
            }
            String filePath = FileUtils.getMapStylePath(activity) + "/" + FileUtils.getMapStyleFileName();
            aMap.setCustomMapStylePath(filePath);

            // Renders the info windows of markers that allow them; centerMarker stores a String
            // for it to show.
            aMap.setInfoWindowAdapter(new AddressWindowAdapter(activity));
        }
    }

    /**
     * The coordinates feed only the nearby search; the marker itself is placed by pixels. The
     * first call creates the marker without searching, and each later call searches. Example: a
     * 1080x1600 px map, paddingBottom 0 and density 3 give addX 6, so the marker sits at (546,
     * 800).
     */
    private void updateCenterLocationOnMap(double latitude, double longitude) {
        if (centerMarker == null) {
            View markerView = LayoutInflater.from(getContext()).inflate(R.layout.map_target, null);

            MarkerOptions markerOption = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromView(markerView))
                    .zIndex(3);
            centerMarker = aMap.addMarker(markerOption);

        } else {
            requestNearbyBuilding(latitude, longitude);
        }

        if (centerMarker != null) {
            // Shifts the marker 2 dp to the right of the horizontal centre.
            int addX = Tool.dip2px(getContext(), 2);
            centerMarker.setPositionByPixels(mapView.getWidth() / 2 + addX,
                    (mapView.getHeight() - paddingBottom) / 2);
            centerMarker.setObject(TEXT_MAP_HERE);
            // The info window is shown again after each placement; onCameraChange hides it while
            // the map moves.
            centerMarker.showInfoWindow();
        }
    }

    /**
     * Returns whether the center marker exists; no camera state is read.
     */
    private boolean isCameraChangeFinish() {
        return centerMarker != null;
    }

    private void goToPosition(LatLng latLng) {
        LogUtil.loge(TAG, "goToPosition  latLng::" + latLng);
        // A bounds of zero area around the single point; getCameraUpdate applies paddingBottom to
        // it.
        CameraUpdate cameraUpdate = getCameraUpdate(new LatLngBounds(latLng, latLng));
        goToPosition(cameraUpdate);
    }

    private void goToPosition(final CameraUpdate cameraUpdate) {
        LogUtil.logi(TAG, "goToPosition  ");
        if (aMap == null) {
            return;
        }
        // Animates for 500 ms; if the animation is cancelled, the camera jumps straight to the
        // same update, so it still ends on the target.
        aMap.animateCamera(cameraUpdate, 500, new AMap.CancelableCallback() {
            @Override
            public void onCancel() {
                aMap.moveCamera(cameraUpdate);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void goToPositionImmediately(LatLng latLng) {
        // Zoom 18, tilt 0 and bearing 0, with no animation.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 0, 0)));
    }

    @Click(R.id.ivMyPosition)
    void onClickMyPosition() {
        LogUtil.logd(TAG, "goToMyPosition");
        goToMyPosition();
    }

    private void goToMyPosition() {
        // Does nothing until a device location is known.
        if (gyCurrentLocation != null) {
            goToPosition(new LatLng(gyCurrentLocation.getLatitude(), gyCurrentLocation.getLongitude()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the fragment's resume, pause and save-state events forwarded to it.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }

    }

    @Click(R.id.tvBtnBottom)
    void onClickButtonBottom() {
        LogUtil.logi(TAG, "onClickButtonBottom  tvBtnBottom:" + tvBtnBottom);
        // The change-address label, set only by showParseFailed, turns the button into a back
        // action; any other label confirms.
        if (tvBtnBottom != null && tvBtnBottom.getText().equals(TEXT_CHANGE_ADDRESS)) {
            back();
        } else if (addressSelectedListener != null) {
            LogUtil.logi(TAG, "onClickButtonBottom  targetLocation:" + targetLocation);
            if (targetLocation != null) {
                // The snippet is cleared on targetLocation itself before the handoff; if nothing
                // was resolved, null is passed to the listener as is.
                targetLocation.setSnippet(null);
            }
            addressSelectedListener.onAddressSelected(this, targetLocation);
        }
    }

    private void requestNearbyBuilding(double latitude, double longitude) {
        LogUtil.logi(TAG, "requestNearbyBuilding  latitude:" + latitude + ", logtitude:" + longitude);
        // The counter is captured at request time; any camera change before the answer makes this
        // result stale.
        final int requestId = requestNearbyBuildingId;

        // Empty keyword and category, so the search is driven only by the circular bound set
        // below, and only the first result is requested.
        final PoiSearch.Query query = new PoiSearch.Query("", "");
        query.setCityLimit(true);
        query.setPageSize(1);
        query.setPageNum(1);

        PoiSearch poiSearch = null;
        try {
            poiSearch = new PoiSearch(getContext(), query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        if (poiSearch != null) {
            LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);

            // A circle of searchRadius metres around the settled camera target.
            poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, searchRadius));
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int errorCode) {
                    LogUtil.logi(TAG, "requestNearbyBuilding onPoiSearched  requestNearbyBuildingId:" + requestNearbyBuildingId + ", requestId:" + requestId);
                    // The camera moved again since this request; ignore the stale result
                    if (requestNearbyBuildingId != requestId) {
                        return;
                    }

                    LogUtil.logi(TAG, "requestNearbyBuilding onPoiSearched  rCode:" + errorCode + ", poiResult.getQuery():" + (poiResult != null ? poiResult.getQuery() : null));
                    if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                        if (poiResult != null
                                && poiResult.getPois() != null
                                && poiResult.getPois().size() > 0) {
                            List<PoiItem> poiItems = poiResult.getPois();
                            LogUtil.logi(TAG, "onPoiSearched  poiItems:" + poiItems);
                            LogUtil.logi(TAG, "onPoiSearched  poiItems.size:" + poiItems.size());

                            // The first POI becomes the target and its simple address is shown; on
                            // either failure branch the previous targetLocation is kept, but the
                            // confirm button is disabled.
                            PoiItem poiItem = poiItems.get(0);
                            if (poiItem != null) {
                                targetLocation = new GyLocation(poiItem);
                                showLocationMovingFinished(targetLocation.getSimpleAddrStr());
                            }
                        } else {
                            showLocationMovingFailed(TEXT_MOVE_FAILED);
                        }
                    } else {
                        showLocationMovingFailed(TEXT_MOVE_FAILED);
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int errorCode) {
                    LogUtil.logi(TAG, "onPoiItemSearched  rCode:" + errorCode);
                }
            });
            poiSearch.searchPOIAsyn();
        }
    }

    @Background
    void findNearestAddressInBackground(LatLng targetLatLng, List<PoiItem> results) {
        LogUtil.loge(TAG, "findNearestAddressInBackground  targetLatLng:" + targetLatLng);
        if (results != null && !results.isEmpty()) {
            float targetDistance = 10000;
            PoiItem targetPoiItem = null;
            for (PoiItem item : results) {
                LatLng latLng = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                float distance = AMapUtils.calculateLineDistance(targetLatLng, latLng);
                LogUtil.loge(TAG, "findNearestAddressInBackground  item:" + item + ", latLng:" + latLng + ", distance:" + distance);
                if (distance < targetDistance) {
                    targetPoiItem = item;
                    targetDistance = distance;
                }
            }

            LogUtil.logi(TAG, "findNearestAddressInBackground  targetPoiItem:" + targetPoiItem);

            if (targetPoiItem != null) {
                targetLocation = new GyLocation(targetPoiItem);
                // targetLocation is written from the background thread; the text update is routed
                // through the @UiThread method.
                showLocationMovingFinished(targetLocation.getSimpleAddrStr());
            }
        }
    }

    /**
     * tvSorry being bound is taken to mean the other result views are bound too. The button label
     * changes to TEXT_CHANGE_ADDRESS so that a press goes back, and the button stays enabled.
     */
    private void showParseFailed(String addressName) {
        LogUtil.logi(TAG, "showParseFailed  addressName:" + addressName);
        if (tvSorry != null) {
            tvSorry.setText("很抱歉，仍然没有获取到\"" + addressName + "\"的位置");
            tvSorry.setVisibility(View.VISIBLE);

            tvResultTips.setVisibility(View.GONE);
            tvResult.setVisibility(View.GONE);
            showBottomButtonTitle(TEXT_CHANGE_ADDRESS);
            showBottomButtonEnable(true);
        }
    }

    /**
     * Keeps the current button label, enables it, and shows the parsed address name with a tip.
     */
    private void showParseSuccess(String addressName) {
        LogUtil.logi(TAG, "showParseSuccess  addressName:" + addressName);
        if (tvSorry != null) {
            tvResultTips.setText("已帮您定位到\"" + addressName + "\"附近的位置，稍后填写详细的地址，我们会精准送到哦");
            tvResultTips.setVisibility(View.VISIBLE);
            tvSorry.setVisibility(View.GONE);

            showCurrentAddress(addressName);
            showBottomButtonEnable(true);

        }
    }

    /**
     * Disables the button so that it cannot be pressed until a nearby search reports back.
     */
    private void showLocationMoving() {
        if (tvSorry == null) {
            return;
        }
        tvSorry.setVisibility(View.GONE);
        tvResultTips.setVisibility(View.GONE);
        showCurrentAddress(TEXT_MOVING_ADDRESS);

        showBottomButtonEnable(false);
    }

    /**
     * Restores the confirm label, which ends the change-address state after a drag, but leaves the
     * button disabled because no new target was found.
     */
    private void showLocationMovingFailed(String msg) {
        LogUtil.logi(TAG, "showLocationMovingFailed  msg:" + msg);
        if (tvSorry == null) {
            return;
        }
        tvSorry.setVisibility(View.GONE);
        tvResultTips.setVisibility(View.GONE);
        showCurrentAddress(msg);

        showBottomButtonTitle(TEXT_CONFIRM_ADDRESS);

        showBottomButtonEnable(false);
    }

    @UiThread
    void showLocationMovingFinished(String addressName) {
        if (tvSorry == null) {
            return;
        }
        tvSorry.setVisibility(View.GONE);
        tvResultTips.setVisibility(View.GONE);

        showCurrentAddress(addressName);

        showBottomButtonTitle(TEXT_CONFIRM_ADDRESS);

        showBottomButtonEnable(true);
    }

    private void showBottomButtonTitle(String text) {
        if (tvBtnBottom != null) {
            tvBtnBottom.setText(text);
            tvBtnBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enabling or disabling is the only gate on confirming; targetLocation itself is not checked
     * here.
     */
    private void showBottomButtonEnable(boolean required) {
        if (tvBtnBottom != null) {
            tvBtnBottom.setEnabled(required);
        }
    }

    private void showCurrentAddress(String addressName) {
        if (tvResult != null) {
            tvResult.setText(addressName);
            tvResult.setVisibility(View.VISIBLE);
        }
    }

    public void setAddressSelectedListener(AddressSelectedListener addressSelectedListener) {
        this.addressSelectedListener = addressSelectedListener;
    }

    private CameraUpdate getCameraUpdate(LatLngBounds latLngBounds) {
        // Only the bottom edge is padded, by paddingBottom pixels.
        return CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, 0, 0, 0, paddingBottom);
    }

    private void updateMyLocationOnMap() {
        // Does nothing until both a device location and the my-position view exist. If the map is
        // missing, no marker is created but the button is still shown, and creation is retried on
        // the next update.
        LogUtil.logd(TAG, "updateMyLocationOnMap  gyCurrentLocation:" + gyCurrentLocation );
        if (gyCurrentLocation != null && ivMyPosition != null) {
            LatLng latLng = new LatLng(gyCurrentLocation.getLatitude(), gyCurrentLocation.getLongitude());
            if (myMarker == null) {
                View markerView = LayoutInflater.from(getContext()).inflate(R.layout.map_delivery_addr, null);

                MarkerOptions markerOption = new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromView(markerView))
                        .infoWindowEnable(false)
                        .zIndex(3);
                if (aMap != null) {
                    myMarker = aMap.addMarker(markerOption);
                }

            } else {
                myMarker.setPosition(latLng);
            }
            ivMyPosition.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Installed on the map in initMap: activate only logs, while deactivate stops location updates
     * if Tool.isEffective accepts the current activity.
     */
    public class MyLocationSource implements LocationSource {

        /**
         * Activate the location source
         *
         * @param onLocationChangedListener Callbacks
         */
        @Override
        public void activate(OnLocationChangedListener onLocationChangedListener) {
            LogUtil.logi(TAG, "LocationSource activate  ");
        }

        /**
         * Deactivate the location source
         */
        @Override
        public void deactivate() {
            LogUtil.logi(TAG, "LocationSource deactivate  ");
            if (!Tool.isEffective(getActivity())) {
                return;
            }
            HardWare.getInstance(getActivity()).stopLocation();
        }
    }

    /**
     * Called from onClickButtonBottom with this fragment and targetLocation, which may be null.
     */
    public interface AddressSelectedListener {
        void onAddressSelected(AddressMapFragment mapFragment, GyLocation location);
    }

    public interface OnSelectedListener {
        void onSelected(GyLocation gyLocation);
    }
}
