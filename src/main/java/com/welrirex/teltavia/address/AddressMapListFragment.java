/*
 * Shows a map with a pin fixed at the view centre and, below it, a list of points of interest near
 * wherever the camera comes to rest, so the user can pick a location. At startup the camera goes
 * to the coordinates in the Address argument, or to its geocoded text, or to the cached device
 * location, in that order of preference. Location fixes arrive as messages from the HardWare
 * singleton through mHandler, which is registered under hashCode(); they move the own-position
 * marker and, only once per view, the camera. Every camera stop starts a POI search whose results,
 * headed by the current location, fill the list. Tapping a row or choosing a search result passes
 * that GyLocation to the AddressSelectedListener.
 */
package com.welrirex.teltavia.address;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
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
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LoadingUtil;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * AndroidAnnotations generates a subclass, AddressMapListFragment_, which inflates this layout and
 * injects the views, the argument and the preferences before init runs.
 */
@EFragment(R.layout.offline_map_address_list_frag)
public class AddressMapListFragment extends FragmentBase implements AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    @ViewById
    ImageView ivSearch;
    @ViewById
    TextView tvSearchHint;
    @ViewById
    LinearLayout llBack;
    @ViewById
    MapView mapView;
    @ViewById
    View llLoading;
    @ViewById
    ListView lvListNearby;
    @ViewById
    TextView tvAddAddress;

    /**
     * Optional argument; when it is null or has neither gps nor address text, init falls back to
     * the cached device location.
     */
    @FragmentArg
    Address address;

    @Pref
    MyPref_ myPref;

    /**
     * Obtained once in init and nulled in onDestroyView, so a re-created view gets the map of its
     * new MapView.
     */
    private AMap aMap;
    private LocationSource.OnLocationChangedListener myLocationListener;
    /**
     * Marker for the device position, created lazily in locate and moved on later fixes.
     */
    private Marker myMarker;
    /**
     * Pin kept at the pixel centre of mapView; it is created on the first camera stop.
     */
    private Marker centerMarker;
    /**
     * Last fix that was drawn; the handler compares against it to skip fixes with identical
     * coordinates.
     */
    private GyLocation lastLocation;
    /**
     * Filled from the address argument, from the geocode result or from the first location
     * message, whichever comes first.
     */
    private GyLocation centerMarkerLocation;
    private List<GyLocation> nearbyList;
    private GyLocation gyCurrentLocation;
    private Bundle savedInstanceState;
    private AddressSelectedListener addressSelectedListener;
    private GeocodeSearch geocodeSearch;

    private MyArrayAdapter<GyLocation, GyLocationItemView> mAdapterNearby;
    /**
     * Set once the centre marker exists and the camera moves; only onDestroyView clears it.
     */
    private boolean isMovingMarker = false;
    /**
     * Guards creation of centerMarker so that it happens on the first camera stop only.
     */
    private boolean isCameraInit = false;
    /**
     * Ensures the camera jumps to the device position at most once per view; the address paths set
     * it early so later fixes don't pull the camera away from the address.
     */
    private boolean movedToCenterPoint = false;
    private boolean isCenterLocateInit = false;
    /**
     * Prevents starting HardWare location twice; failure, deactivate and onDestroy clear it so a
     * later init can start it again.
     */
    private boolean isLocationStarted = false;
    /**
     * Marks that locationInit showed the loading view while waiting for a first fix; any incoming
     * message then hides it.
     */
    private boolean isLocatInitLoadingView = false;

    /**
     * The no-argument Handler binds to the looper of the creating thread, so these messages are
     * handled on the thread that built the fragment.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops messages that arrive after the fragment has lost its activity.
            if (!Tool.isEffective(getActivity())) return;
            if (isLocatInitLoadingView) {
                isLocatInitLoadingView = false;
                LoadingUtil.hideLoadingView(AddressMapListFragment.this);
            }
            try {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HardWare.UserMsg.LogIn: // user logged in
                        LogUtil.logd(TAG, "UserMsg.LogIn :: ");
                        break;
                    case HardWare.LocationMsg.LocationSuccessed: // location succeeded
                        LogUtil.logd(TAG, "LocationMsg.LocationSuccessed :: ");
                        gyCurrentLocation = (GyLocation) msg.obj;
                        if (centerMarkerLocation == null) {
                            centerMarkerLocation = (GyLocation) msg.obj;
                        }
                        // Exact double comparison: two fixes at 39.9, 116.4 leave the marker alone
                        // on the second one, and lastLocation is not rewritten.
                        if (lastLocation != null && lastLocation.getLatitude() == gyCurrentLocation.getLatitude() && lastLocation.getLongitude() == gyCurrentLocation.getLongitude()) {
                            LogUtil.logd(TAG, "LocationMsg.LocationSuccessed :: lastlocation is the same as current location ");
                            return;
                        }
                        locate();
                        // Only the first accepted fix moves the camera; later fixes move just the
                        // own marker.
                        if (!movedToCenterPoint) {
                            movedToCenterPoint = true;
                            goToMyPosition();
                        }
                        lastLocation = gyCurrentLocation;
                        break;
                    case HardWare.LocationMsg.LocationFailed: // location failed
                        LogUtil.loge(TAG, "HardWare.LocationMsg.LocationFailed ");
                        // Stops location and clears the flag so that the next init can restart it;
                        // msg.obj may be null here, hence the check below.
                        isLocationStarted = false;
                        HardWare.getInstance(getActivity().getApplicationContext()).stopLocation();
                        gyCurrentLocation = (GyLocation) msg.obj;
                        if (centerMarkerLocation == null) {
                            centerMarkerLocation = (GyLocation) msg.obj;
                        }
                        if (gyCurrentLocation != null && gyCurrentLocation.isNoNet()) {
                            showTips("请检查网络");
                        }
                        break;
                    case HardWare.LocationMsg.LastLocation: // last known location
                        LogUtil.logd(TAG, "LocationMsg.LastLocation :: ");
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept because mapView.onCreate needs it and can only be called in init, once the views
        // are injected.
        this.savedInstanceState = savedInstanceState;
    }


    @Override
    public void onDestroyView() {
        // Destroys the map view and resets the per-view flags so a new view repeats camera setup
        // and centre-marker creation.
        if (mapView != null) {
            mapView.onDestroy();
        }
        aMap = null;
        myMarker = null;
        centerMarker = null;
        isCameraInit = false;
        movedToCenterPoint = false;
        isMovingMarker = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Without an activity the stop and unregister steps are skipped.
        if (!Tool.isEffective(getActivity())) {
            super.onDestroy();
            return;
        }
        isLocationStarted = false;
        HardWare.getInstance(getActivity().getApplicationContext()).stopLocation();
        // Uses the same hashCode key that init passed to registerHandler.
        HardWare.getInstance(getActivity().getApplicationContext()).unRegisterHandler(hashCode());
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

    /**
     * Runs after view injection: it sets up the list and the map, picks the starting position,
     * then starts location and registers the handler.
     */
    @AfterViews
    void init() {
        if (!Tool.isEffective(getActivity())) return;
        LogUtil.loge(TAG, "init :: address:" + address);
        // The MapView lifecycle requires onCreate before getMap is called below.
        mapView.onCreate(this.savedInstanceState);
        tvAddAddress.setVisibility(View.GONE);
        setHasOptionsMenu(true);


        //list
        mAdapterNearby = new MyArrayAdapter<GyLocation, GyLocationItemView>(getActivity()) {
            @Override
            protected GyLocationItemView build(Context context) {
                GyLocationItemView itemView = GyLocationItemView_.build(context);
                itemView.setMapFragment(true);
                itemView.setOnItemClickListener(new GyLocationItemView.OnItemClickListener() {
                    @Override
                    public void onItemClick(GyLocationItemView view, GyLocation gyLocation) {
                        // Taps are ignored until a listener has been set.
                        if (addressSelectedListener != null) {
                            addressSelectedListener.onAddressSelected(AddressMapListFragment.this, gyLocation);
                        }
                    }
                });
                return itemView;
            }
        };
        lvListNearby.setAdapter(mAdapterNearby);

        //map:
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    UiSettings mUiSettings = aMap.getUiSettings();
                    mUiSettings.setCompassEnabled(true);
                    mUiSettings.setScaleControlsEnabled(true);
                    mUiSettings.setMyLocationButtonEnabled(false);
                    mUiSettings.setLogoPosition(2);// 设置 logo 位置

                    // These later calls override the ones above, so the compass, zoom and scale
                    // controls end up hidden.
                    mUiSettings.setCompassEnabled(false);
                    mUiSettings.setZoomControlsEnabled(false);
                    mUiSettings.setScaleControlsEnabled(false);
                }
            });
            // Zoom 18 matches the zoom used in goToPosition, so recentring keeps the same scale.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(18f));
            // MyLocationSource only stores the map's listener; fixes actually arrive through
            // mHandler and are drawn with myMarker.
            aMap.setLocationSource(new MyLocationSource());
            aMap.setOnCameraChangeListener(this);
            aMap.setMyLocationEnabled(true);
            final MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_own));
            myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
            myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
            aMap.setMyLocationStyle(myLocationStyle);
        }

        gyCurrentLocation = getGyLocation();
        LogUtil.logd(TAG, "init  gyLocation:" + gyCurrentLocation);
        // Stored gps coordinates win over the address text, which wins over the cached location.
        if (address != null && Tool.isEffective(address.getGps())) {
            movedToCenterPoint = true;
            centerMarkerLocation = new GyLocation(address);
            goToPositionByAddress(address);
        } else if (address != null && Tool.isEffective(address.getAddress())) {
            movedToCenterPoint = true;
            try {
                // If the constructor throws, geocodeSearch stays null, no geocode request is sent
                // and this branch does not move the camera.
                geocodeSearch = new GeocodeSearch(getActivity());
            } catch (AMapException e) {
                e.printStackTrace();
            }
            if (geocodeSearch != null) {
                geocodeSearch.setOnGeocodeSearchListener(this);
                getLatlon(address.getAddress(), address.getCityName());
            }
        } else if (gyCurrentLocation != null) {
            locationInit(gyCurrentLocation);
        }

        // Location is started only when the flag is clear; the handler is registered on every
        // init.
        if (!isLocationStarted) {
            isLocationStarted = true;
            HardWare.getInstance(getActivity().getApplicationContext()).startLocation(getActivity(), 5000L);
        }
        HardWare.getInstance(getActivity().getApplicationContext()).registerHandler(mHandler, hashCode());
    }

    /**
     * Shows the loading view, which onGeocodeSearched hides; geocodeSearch must already be created
     * and have its listener set.
     */
    public void getLatlon(String name, String cityName) {
        LogUtil.logd(TAG, "getLatlon  city::" + cityName + ", name:" + name);
        LoadingUtil.showLoadingView(this);
        GeocodeQuery query = new GeocodeQuery(name, cityName);
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    /**
     * With a location, it records the fix as the centre, draws the own marker, centres the camera
     * once and stores the fix as last. With null, it shows the loading view until the first
     * handler message.
     */
    private void locationInit(GyLocation gyLocation) {
        if (gyLocation != null) {
            LogUtil.logd(TAG, "locationInit  gyLocation:" + gyLocation);
            centerMarkerLocation = gyLocation;
            locate();
            if (!movedToCenterPoint) {
                movedToCenterPoint = true;
                goToMyPosition();
            }
            lastLocation = gyLocation;
        } else {
            isLocatInitLoadingView = true;
            LoadingUtil.showLoadingView(this);
        }
    }

    /**
     * 实现定位回调监听
     */
    public class MyLocationSource implements LocationSource {

        /**
         * The map calls this once my-location is enabled; the listener is only stored.
         */
        @Override
        public void activate(OnLocationChangedListener listener) {
            LogUtil.logi(TAG, "activate  ");
            myLocationListener = listener;
        }

        @Override
        public void deactivate() {
            // Stops HardWare location and clears the flag so a later init starts it again.
            if (!Tool.isEffective(getActivity())) return;
            isLocationStarted = false;
            HardWare.getInstance(getActivity()).stopLocation();
        }
    }

    /**
     * Does nothing without a fix. The marker is created once and then repositioned, with zIndex 1
     * so the centre pin (zIndex 3) draws above it; aMap must be non-null.
     */
    public void locate() {
        if (gyCurrentLocation != null) {
            LogUtil.logd(TAG, "locate()::");
            //在地图上添加marker
            if (myMarker == null) {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(new LatLng(gyCurrentLocation.getLatitude(), gyCurrentLocation.getLongitude()))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_own))
                        .zIndex(1);
                myMarker = aMap.addMarker(markerOptions);
            } else {
                myMarker.setPosition(new LatLng(gyCurrentLocation.getLatitude(), gyCurrentLocation.getLongitude()));
            }
        }
    }

    /**
     * The gps string is read as "longitude,latitude": "116.4,39.9" becomes LatLng(39.9, 116.4). A
     * missing comma or a non-number throws; the catch resets movedToCenterPoint and falls back to
     * the cached location.
     */
    void goToPositionByAddress(Address cl) {
        String gps = cl.getGps();
        if (Tool.isEffective(gps)) {
            String[] gpss = gps.split(",");
            try {
                Double longitude = Double.valueOf(gpss[0]);
                Double latitude = Double.valueOf(gpss[1]);
                goToPosition(new LatLng(latitude, longitude));
            } catch (Exception e) {
                movedToCenterPoint = false;
                locationInit(getGyLocation());
            }
        }
    }

    private void goToPosition(final LatLng latLng) {
        // Animates for 500 before settling at the target. If the animation is cancelled, onCancel
        // jumps straight to the same position so the target is still reached.
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18f, 0, 0)), 500, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18f, 0, 0)));
            }
        });
    }

    /**
     * Also bound to the ivLocation button; it has no effect before the first fix.
     */
    @Click(R.id.ivLocation)
    void goToMyPosition() {
        LogUtil.logd(TAG, "goToMyPosition");
        if (gyCurrentLocation != null) {
            goToPosition(new LatLng(gyCurrentLocation.getLatitude(), gyCurrentLocation.getLongitude()));
        }
    }


    @Override
    public void onResume() {
        // Forwards lifecycle events to the MapView, as the map SDK requires.
        super.onResume();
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

    @Override
    protected CharSequence getTitle() {
        return null;
    }

    @Override
    protected boolean isShowActionBar() {
        return false;
    }

    /**
     * Searches with an empty keyword and city inside a 1000-radius circle around the point. The
     * loading view shown here is hidden only in the search callback.
     */
    private void requestNearbyBuilding(double latitude, double logtitude) {
        LoadingUtil.showLoadingView(this);
        LogUtil.logi(TAG, "requestNearbyBuilding  latitude:" + latitude + ", logtitude:" + logtitude);
        PoiSearch.Query query = new PoiSearch.Query("", "");

        PoiSearch poiSearch = null;
        try {
            poiSearch = new PoiSearch(getContext(), query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        if (poiSearch != null) {
            LatLonPoint point = new LatLonPoint(latitude, logtitude);
            PoiSearch.SearchBound bound = new PoiSearch.SearchBound(point, 1000);
            poiSearch.setBound(bound);

            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int rCode) {
                    LoadingUtil.hideLoadingView(AddressMapListFragment.this);
                    LogUtil.logi(TAG, "onPoiSearched  rCode:" + rCode);
                    // Only code 1000, the service's success code, updates the list; other codes
                    // leave the previous rows in place.
                    if (rCode == 1000) {
                        if (result != null && result.getQuery() != null) {// 搜索poi的结果
                            List<PoiItem> poiItems = result.getPois();
                            LogUtil.logi(TAG, "onPoiSearched  poiItems:" + poiItems);
                            List<GyLocation> locations = new ArrayList<>();
                            LogUtil.logi(TAG, "onPoiSearched  poiItems.size:" + poiItems.size());
                            for (PoiItem poiItem : poiItems) {
                                locations.add(new GyLocation(poiItem));
                                LogUtil.logi(TAG, "onPoiSearched  getSnippet:" + poiItem.getSnippet());
                            }
                            loadDataNearby(locations);
                        }
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem item, int rCode) {
                    LogUtil.logi(TAG, "onPoiItemSearched  rCode:" + rCode);
                }
            });
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * Runs on the UI thread because the search callback may come from another thread. Rows are the
     * current fix, flagged as current, followed by the POIs: three POIs plus a fix give four rows,
     * with row 0 as the device location.
     */
    @UiThread
    void loadDataNearby(List<GyLocation> gyLocations) {
        if (getMainActivity() != null) {
            if (gyLocations == null) return;
            LogUtil.loge(TAG, "loadDataNearby");
            nearbyList = gyLocations;
            List<GyLocation> resultLocations = new ArrayList<>();
            if (gyCurrentLocation != null) {
                isCenterLocateInit = true;
                // Sets the flag on the shared gyCurrentLocation object itself, not on a copy.
                gyCurrentLocation.setCurrentPosition(true);
                resultLocations.add(gyCurrentLocation);
            }
            resultLocations.addAll(gyLocations);
            mAdapterNearby.updateList(resultLocations);
        }
    }

    @Click(R.id.llBack)
    void onClickBack() {
        back();
    }

    @Click(R.id.ivSearch)
    void onClickSearch() {
        // Opens the search screen; a selection closes it and is forwarded just like a tap on a
        // list row.
        RouteTo.addressSearch(this, new AddressSearchFragment.OnSelectedListener() {
            @Override
            public void onSelected(AddressSearchFragment fragment, GyLocation gyLocation) {
                if (fragment != null) fragment.back();
                if (addressSelectedListener != null) {
                    addressSelectedListener
                            .onAddressSelected(AddressMapListFragment.this, gyLocation);
                }
            }
        });

    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Fires repeatedly during a move; the flag only turns on once the centre marker exists.
        if (centerMarker != null && !isMovingMarker) {
            isMovingMarker = true;
        }
    }

    /**
     * Every camera stop, including the programmatic moves from goToPosition, starts a new POI
     * search at the camera target.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LogUtil.logi(TAG, "onCameraChangeFinish  cameraPosition:" + cameraPosition);
        double latitude = cameraPosition.target.latitude;
        double logtitude = cameraPosition.target.longitude;
        if (!isCameraInit) {
            isCameraInit = true;
            MarkerOptions markerOption = new MarkerOptions().position(new LatLng(latitude, logtitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_sel))
                    .zIndex(3);
            centerMarker = aMap.addMarker(markerOption);
            // Pins the marker to the view centre in pixels so it stays centred while the map pans;
            // a 1080×1500 view gives pixel 540, 750.
            centerMarker.setPositionByPixels(mapView.getWidth() / 2, mapView.getHeight() / 2);
            requestNearbyBuilding(latitude, logtitude);
        } else {
            requestNearbyBuilding(latitude, logtitude);
            if (centerMarker != null) {
                centerMarker.setPositionByPixels(mapView.getWidth() / 2, mapView.getHeight() / 2);
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        LogUtil.logd(TAG, "onRegeocodeSearched");
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        LoadingUtil.hideLoadingView(this);
        LogUtil.logd(TAG, "onGeocodeSearched");
        // The first geocode match becomes the centre and camera target; a failure or empty result
        // falls back to the device position, if a fix exists.
        if (rCode == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                Address address = new Address(geocodeAddress);
                centerMarkerLocation = new GyLocation(address);
                goToPosition(new LatLng(geocodeAddress.getLatLonPoint().getLatitude(), geocodeAddress.getLatLonPoint().getLongitude()));
            } else {
                goToMyPosition();
            }
        } else {
            goToMyPosition();
        }
    }

    /**
     * Must be set by the host before the user selects anything; otherwise selections are ignored.
     */
    public void setAddressSelectedListener(AddressSelectedListener addressSelectedListener) {
        this.addressSelectedListener = addressSelectedListener;
    }

    public interface OnSelectedListener {
        void onSelected(GyLocation gyLocation);
    }

    /**
     * Receives the fragment along with the choice so that the host can close or reuse it.
     */
    public interface AddressSelectedListener {
        void onAddressSelected(AddressMapListFragment addressMapListFragment, GyLocation gyLocation);
    }
}
