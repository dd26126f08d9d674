/*
 * Shows one store on an AMap map, with the user's own position, the distance between them, and for
 * the store-list entry point also the other stores and the shaded service area of the selected
 * store. onCreate prepares the marker and polygon caches and reads any cached store list. init,
 * which runs once the views exist, sets up the map, starts location and loads the store list from
 * that cache or the network. loadStoreListResponse picks the store whose id equals the storeId
 * argument and hands it to updateStore, which fills the card, moves the shared current-store
 * marker and pans the camera. Later, location messages arriving in handleMyMessage and taps on
 * other store markers refresh the same markers, distance text and area polygons, and onDestroy
 * removes them all.
 */
package com.welrirex.teltavia.address;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.address.model.Store;
import com.welrirex.teltavia.address.model.StoreAreaResponse;
import com.welrirex.teltavia.address.model.StoreListResponse;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.amap.MyInfoWindowAdapter;
import com.welrirex.teltavia.common.dialog.MapSelectDialog;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.requests.StoreService;
import com.welrirex.teltavia.util.FileUtils;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.store_location_map_frag)
public class StoreLocationMapFragment extends FragmentBase {

    @ViewById
    MapView mapView;

    @ViewById
    ImageView ivNavigation;

    @ViewById
    CardView cvStore;

    @ViewById
    TextView tvStoreName;

    @ViewById
    TextView tvStoreAddress;

    @ViewById
    TextView tvSelfPick;

    @ViewById
    TextView tvDistance;

    @ViewById
    View llLoading;

    @ViewById
    ViewGroup llWholeLayout;

    @ViewById
    View space;

    /**
     * Inflated only to render the user-location marker icon; it is created together with
     * mMarkerMyLoc.
     */
    private View mViewMyLoc;

    private View mViewStore;

    /**
     * Area polygons keyed by store id. A key that is present means the area was already fetched,
     * even if its list is empty, so showStoreArea requests the area only for missing keys.
     * onDestroy sets it to null, after which showStoreArea and hideStoreArea do nothing.
     */
    private HashMap<String, List<Polygon>> mAreaCacheMap;

    /**
     * Markers for stores that are not the current one, keyed by store id. Markers are never
     * removed while the fragment lives: when a store becomes current its entry is hidden, and it
     * is shown again when another store takes over.
     */
    private HashMap<String, Marker> mMarkerOtherStoresMap;

    private Marker mMarkerMyLoc;

    /**
     * Single marker shared by whichever store is current; switching stores moves it instead of
     * creating a new one.
     */
    private Marker mMarkerStore;

    /**
     * Store shown in the card and under mMarkerStore; the marker click handler compares it by
     * reference against the tapped marker's object.
     */
    private Store mCurStore;

    /**
     * Kept because the MapView is only injected after onCreate, so init passes this bundle to
     * mapView.onCreate.
     */
    private Bundle savedInstanceState;

    /**
     * Most recent location; null until a fix is known, and both distance display and
     * goToMyPosition depend on it.
     */
    private GyLocation gyMyLocation;

    private StoreListResponse mStoreListResponse;

    /**
     * Stays null if mapView is missing or getMap returns null, which is why marker-adding code
     * checks it first.
     */
    private AMap aMap;

    // 地图显示地图的最初缩放大小
    private int zoomLevelLower = 14;

    /**
     * Id of the store to focus on; loadStoreListResponse does nothing when Tool.isEffective
     * rejects it.
     */
    @FragmentArg
    String storeId;

    public final static int ORDER_DETAIL = 0;// 订单详情门店
    public final static int ORDER_EDIT = 1;// 编辑订单门店
    public final static int STORE_LIST = 2;// 门店列表

    /**
     * Source-retention annotation restricting values to the three constants above; it has no
     * effect at run time.
     */
    @IntDef({ORDER_DETAIL, ORDER_EDIT, STORE_LIST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FromType{

    }

    /**
     * STORE_LIST and ORDER_DETAIL show the navigation button while ORDER_EDIT shows a spacer
     * instead; only STORE_LIST draws other stores, the self-pick label and the area polygons.
     */
    @FragmentArg
    int fromType = ORDER_DETAIL;

    /**
     * Scales how far the camera bounds reach past the second point; with 1 that point lands
     * exactly on the edge of the box built in getStoreLatLngBounds.
     */
    private final double coefficient = 1;// 门店位置在地图上占边缘的系数

    /**
     * Android recreates fragments through this public no-argument constructor, so it must stay.
     */
    public StoreLocationMapFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        mAreaCacheMap = new HashMap<>();
        mMarkerOtherStoresMap = new HashMap<>();
        // Creating both maps here guarantees they exist before init and the map callbacks use
        // them.
        mStoreListResponse = getStoreListResponse();

        gyMyLocation = HardWare.getInstance(getActivity().getApplicationContext()).getGyLocation();
    }

    /**
     * msg.obj carries a GyLocation for the success and failure cases.
     */
    @Override
    protected void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        switch (msg.what){
            case HardWare.LocationMsg.LocationSuccessed:// 定位成功
                LogUtil.logd(TAG, "LocationMsg.LocationSuccessed"
                        + " :: "
                        + "gyMyLocation:" + gyMyLocation
                );
                GyLocation loc = (GyLocation) msg.obj;
                // An identical fix is ignored so the marker and distance are not redrawn for
                // nothing. A null loc takes the else branch: gyMyLocation becomes null and
                // updateMyLocationOnMap returns at once, so the marker stays at its last place.
                if(gyMyLocation != null && loc != null && gyMyLocation.equals(loc)){
                    LogUtil.logd(TAG, "LocationMsg.LocationSuccessed"
                            + " :: "
                            + "equals"
                    );
                } else {
                    gyMyLocation = loc;
                    LogUtil.logd(TAG, "LocationMsg.LocationSuccessed"
                            + " :: "
                            + "not equals"
                    );
                    updateMyLocationOnMap(gyMyLocation);
                }
                break;

            // The last known position is only logged, never drawn.
            case HardWare.LocationMsg.LastLocation:// 上一次定位位置
                LogUtil.logd(TAG, "LocationMsg.LastLocation"
                        + " :: "
                );
                break;

            case HardWare.LocationMsg.LocationFailed:// 定位失败
                LogUtil.loge(TAG, "HardWare.LocationMsg.LocationFailed ");

                // The tip is shown only while the fragment is really visible, and only for AMap
                // error code 12; every other failure is silent.
                if (isRealVisible()) {
                    GyLocation location = (GyLocation) msg.obj;
                    if (location != null) {
                        AMapLocation aMapLocation = location.getaMapLocation();
                        if (aMapLocation != null) {

                            if (aMapLocation.getErrorCode() == 12) {
                                showTips("定位失败，请开启定位权限");
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected CharSequence getTitle() {
        return "门店位置";
    }

    @Override
    protected boolean registerHandler() {
        return true;
    }

    /**
     * The MapView is destroyed before the base class releases the view; markers and polygons are
     * cleaned up later in onDestroy.
     */
    @Override
    public void onDestroyView() {
        if(mapView != null) {
            mapView.onDestroy();
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Without an effective activity there is no context for HardWare, so all map cleanup is
        // skipped.
        if(!Tool.isEffective(getActivity())){
            super.onDestroy();
            return;
        }
        // Stops the location updates started in init so no further location messages arrive for
        // this fragment.
        HardWare.getInstance(getActivity().getApplicationContext()).stopLocation();

        if(mMarkerOtherStoresMap != null){
            for (Map.Entry<String ,Marker> entry: mMarkerOtherStoresMap.entrySet()){
                entry.getValue().destroy();
            }

            // The maps are set to null after their markers and polygons are destroyed so that
            // later area callbacks find nothing to show or hide.
            mMarkerOtherStoresMap = null;
        }


        if(mAreaCacheMap != null){
            for (Map.Entry<String ,List<Polygon>> entry: mAreaCacheMap.entrySet()){

                List<Polygon> polygons = entry.getValue();

                if(polygons != null){
                    for (Polygon polygon : polygons){
                        polygon.remove();
                    }
                }
            }

            mAreaCacheMap = null;
        }

        if(mMarkerStore != null) {
            mMarkerStore.destroy();
            mMarkerStore = null;
        }

        if(mMarkerMyLoc != null){
            mMarkerMyLoc.destroy();
            mMarkerMyLoc = null;
        }

        super.onDestroy();


        LogUtil.loge(TAG, "onDestroy :: ");
    }


    @AfterViews
    void init() {
        if(!Tool.isEffective(getActivity())){
            return;
        }
        LogUtil.loge(TAG, "init :: "
                + "fromType:" + fromType
        );

        // Navigation is offered for the detail and store-list modes; the edit mode fills the same
        // slot with a spacer.
        if(fromType == STORE_LIST || fromType == ORDER_DETAIL){
            ivNavigation.setVisibility(View.VISIBLE);
        } else {
            space.setVisibility(View.VISIBLE);
        }

        // initMap runs before mapView.onCreate, and location starts before the store list loads,
        // so a fast fix can already set gyMyLocation before updateStore computes the distance.
        initMap();
        mapView.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        startLocation();

        mStoreListResponse = getStoreListResponse();

        LogUtil.loge(TAG, "init :: "
                + "mStoreListResponse:" + mStoreListResponse
        );

        // A cached list is used directly; otherwise the list is fetched with the loading view
        // shown.
        if(mStoreListResponse != null){
            loadStoreListResponse(mStoreListResponse);

        } else {
            requestStoreList(true);
        }
    }


    /**
     * The results arrive later as LocationMsg messages in handleMyMessage.
     */
    private void startLocation() {
        HardWare.getInstance(getActivity()).startLocation(getActivity()); //刷新定位
    }

    /**
     * Centres on the point at zoomLevelLower with no tilt and no bearing.
     */
    private void goToPosition(LatLng position){
        LogUtil.logi(TAG, "goToPosition" + " "
                + " " + "latLng:" + position
        );

        goToPosition(CameraUpdateFactory.newCameraPosition(new CameraPosition(position, zoomLevelLower, 0, 0)));
    }



    /**
     * Animates for 500 ms; if the animation is cancelled, onCancel jumps straight to the same
     * target so the camera still ends there.
     */
    private void goToPosition(final CameraUpdate update) {
        LogUtil.logi(TAG, "goToPosition" + " "
        + " " + "aMap:" + aMap
        );

        if(aMap == null) {
            return;
        }

        aMap.animateCamera(update, 500, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {
                aMap.moveCamera(update);
            }
        });
    }


    private void goToStorePosition(Store store){
        LogUtil.logi(TAG, "goToStorePosition"+ " " +
                "store:" + store
        );
        if(store == null) {
            return;
        }
        goToPosition(store.getLatLng());
    }

    @Click(R.id.iv_my_position)
    void onMyLocationClick() {
        goToMyPosition();
    }

    /**
     * With no fix yet the tap only restarts location and returns; the user has to tap again once a
     * fix has arrived.
     */
    private void goToMyPosition(){
        if(gyMyLocation == null){

            startLocation();

            return;
        }

        LatLng myPosition = new LatLng(gyMyLocation.getLatitude(), gyMyLocation.getLongitude());

        // With a current store the bounds frame both the user and the store; otherwise they
        // collapse to the user's point alone.
        LatLngBounds tmpLatLngBounds;
        if(mCurStore != null){
            tmpLatLngBounds = getStoreLatLngBounds(myPosition, mCurStore.getLatLng());
        } else {
            tmpLatLngBounds = getStoreLatLngBounds(myPosition, myPosition);
        }

        // 10 dp margin on every side, plus the store card's height at the bottom so the card does
        // not cover the framed points.
        int padding = Tool.dip2px(getContext(), 10);

        goToPosition(
                CameraUpdateFactory.newLatLngBoundsRect(tmpLatLngBounds,
                        padding,
                        padding,
                        padding,
                        padding + cvStore.getHeight()));
    }

    /**
     * Builds a box centred on first that reaches second. Example: first (30.00, 120.00) and second
     * (30.01, 120.02) give one corner (30.01, 120.02) and the opposite corner (29.99, 119.98), so
     * the user sits in the middle and the store sits on a corner.
     */
    private LatLngBounds getStoreLatLngBounds(LatLng first, LatLng second){
        LogUtil.logi(TAG, "getStoreLatLngBounds  "
        );
        LatLng southWest = getSouthWestLatLng(second, first);
        LatLng northEast = getNorthEastLatLng(second, first);
        LogUtil.logi(TAG, "getStoreLatLngBounds  "
                + "center:" + first
        );
        LogUtil.logi(TAG, "getStoreLatLngBounds  "
                + "southWest:" + southWest
        );
        LogUtil.logi(TAG, "getStoreLatLngBounds  "
                + "northEast:" + northEast
        );
        // getNorthEastLatLng holds the smaller coordinates and getSouthWestLatLng the larger, so
        // passing them in this order hands LatLngBounds its lower and upper corners.
        return new LatLngBounds(northEast, southWest);
    }

    /**
     * Mirrors position around centerPosition upward; if one argument is null it returns the other,
     * and it returns null when both are null.
     */
    private LatLng getSouthWestLatLng(LatLng position, LatLng centerPosition){
        if (position == null && centerPosition == null){
            return null;
        } else if (position == null){
            return centerPosition;
        }else if(centerPosition == null){
            return position;
        }



        return new LatLng(centerPosition.latitude + ((Math.abs(position.latitude - centerPosition.latitude))*coefficient)
                , centerPosition.longitude + ((Math.abs(position.longitude - centerPosition.longitude))*coefficient));
    }

    /**
     * Counterpart of getSouthWestLatLng that offsets downward by the same scaled distance.
     */
    private LatLng getNorthEastLatLng(LatLng position, LatLng centerPosition){
        if (position == null && centerPosition == null){
            return null;
        } else if (position == null){
            return centerPosition;
        }else if(centerPosition == null){
            return position;
        }

        return new LatLng(centerPosition.latitude - ((Math.abs(position.latitude - centerPosition.latitude) * coefficient))
                , centerPosition.longitude - (Math.abs(position.longitude - centerPosition.longitude)*coefficient));
    }



    /**
     * Creates the user marker on the first call and only moves it afterwards. If aMap is null the
     * marker stays null and the next call tries again. zIndex 3 puts it level with the current
     * store and above the other stores at 2.
     */
    private void updateMyLocationOnMap(GyLocation gyLocation) {
        if(gyLocation == null){
            return;
        }

        LatLng curPosition = new LatLng(gyLocation.getLatitude(), gyLocation.getLongitude());

        if(mMarkerMyLoc == null){
            mViewMyLoc = LayoutInflater.from(getContext()).inflate(R.layout.map_delivery_addr, null);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(curPosition);
            markerOptions.icon(BitmapDescriptorFactory.fromView(mViewMyLoc));
            markerOptions.infoWindowEnable(false);
            markerOptions.zIndex(3);

            if(aMap != null) {
                mMarkerMyLoc = aMap.addMarker(markerOptions);
            }
        } else {
            mMarkerMyLoc.setPosition(curPosition);
        }

        if(mCurStore != null) {
            // calculateLineDistance returns metres as a float; the cast truncates, so 1234.9 m
            // becomes 1234.
            int distance = (int) AMapUtils.calculateLineDistance(curPosition, mCurStore.getLatLng());

            LogUtil.logi(TAG, "updateMyLocationOnMap"+ " "+
                    "distance:" + distance
            );

            updateDistance(MyStringUtil.getDistanceStr(distance));
        }

    }

    /**
     * Callers pass a non-null store. The other-store marker for the same id is hidden so the store
     * is not drawn twice.
     */
    private void updateStoreLocationOnMap(Store store){
        if(mMarkerStore == null){
            mViewStore = LayoutInflater.from(getContext()).inflate(R.layout.map_cur_store, null);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(store.getLatLng());
            markerOptions.icon(BitmapDescriptorFactory.fromView(mViewStore));
            markerOptions.infoWindowEnable(false);
            markerOptions.zIndex(3);

            if(aMap != null) {
                mMarkerStore = aMap.addMarker(markerOptions);
            }
        } else {
            mMarkerStore.setPosition(store.getLatLng());
        }

        Marker marker = mMarkerOtherStoresMap.get(store.getId());
        if(marker != null) {
            marker.setVisible(false);
        }
    }

    /**
     * Used both when drawing the list and when a store stops being current: it shows or creates
     * that store's marker and hides its area.
     */
    private void updateOtherStoreOnMap(Store store){

        if(store == null){
            return;
        }

        if(mapView == null){
            return;
        }

        Marker marker = mMarkerOtherStoresMap.get(store.getId());
        if(marker == null){
            View mViewOther = LayoutInflater.from(getContext()).inflate(R.layout.map_other_store, null);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(store.getLatLng());
            markerOptions.icon(BitmapDescriptorFactory.fromView(mViewOther));
            markerOptions.infoWindowEnable(false);
            markerOptions.zIndex(2);

            if(aMap != null) {
                marker = aMap.addMarker(markerOptions);

                mMarkerOtherStoresMap.put(store.getId(), marker);
                // Attaching the Store lets the marker click handler know which store was tapped.
                marker.setObject(store);

            }
        } else {
            marker.setVisible(true);
            marker.setPosition(store.getLatLng());
        }

        hideStoreArea(store);
    }

    /**
     * The text is set only when it changes, so repeated location fixes with the same rounded
     * distance do not touch the view.
     */
    private void updateDistance(String distance){
        if(tvDistance == null || null == distance){
            return;
        }
        LogUtil.logi(TAG, "updateDistance"
                + " " + "tvDistance.getText().toString():" + tvDistance.getText().toString()
                + ", "
                + "distance:" + distance
        );

        if(!tvDistance.getText().toString().equals(distance)) {
            tvDistance.setText(distance);

            LogUtil.loge(TAG, "updateDistance" + " !!"
            );
        }
    }

    /**
     * MapView requires its host to forward these lifecycle calls.
     */
    @Override
    public void onResume() {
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
        if(mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * The listeners and settings are applied only on the first call, when aMap is still null; the
     * user's position is drawn on every call if it is known.
     */
    private void initMap() {
        if(mapView == null){
            return;
        }
        mapView.setVisibility(View.VISIBLE);
        if (aMap == null){
            aMap = mapView.getMap();



            if(aMap != null){
            aMap.setTrafficEnabled(false);

            aMap.setMapType(AMap.MAP_TYPE_NORMAL);// 矢量地图模式
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    LogUtil.logi(TAG, "onMapClick  "
                            + "latLng:" + latLng
                    );
                }
            });
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    LogUtil.logi(TAG, "onMapLoaded"
                    );

                    // setScaleControlsEnabled is called twice here; the later false call is the
                    // one that stands.
                    UiSettings uiSettings = aMap.getUiSettings();
                    uiSettings.setScaleControlsEnabled(true);
                    uiSettings.setMyLocationButtonEnabled(false);
                    uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_CENTER);
                    uiSettings.setCompassEnabled(false);
                    uiSettings.setZoomControlsEnabled(false);
                    uiSettings.setScaleControlsEnabled(false);
                }
            });

            // Tapping the current store, the user marker or any marker without a Store returns
            // false and leaves the default handling in place. Tapping store B while A is current
            // shows A's other-store marker and hides its area, hides B's other-store marker, moves
            // the shared marker to B, pans there and, in list mode, shows B's area; returning true
            // consumes the tap.
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    Object object = marker.getObject();
                    if(object instanceof Store){

                        if(object == mCurStore){
                            return false;
                        }

                        updateOtherStoreOnMap(mCurStore);

                        mCurStore = (Store)object;

                        updateStore(mCurStore);

                        return true;
                    }
                    return false;
                }
            });

            // Starts at zoomLevelLower before any store or location has been placed.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevelLower));
            aMap.setMyLocationEnabled(false);

            // 设置显示风格
            aMap.setCustomMapStylePath(FileUtils.getMapStylePath(getContext()) + "/" + FileUtils.getMapStyleFileName());// 设置自定义样式文件
            aMap.setMapCustomEnable(true);

            // 地图只允许有平移和缩放手势
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);

            aMap.setInfoWindowAdapter(new MyInfoWindowAdapter(getActivity()));
            }
        }


        LogUtil.logd(TAG, "initMap"
                + "  " + "gyMyLocation:" + gyMyLocation
        );

        // A fix already known from onCreate is drawn at once; mCurStore is normally still null
        // here, so no distance is computed yet.
        if(gyMyLocation != null) {
            updateMyLocationOnMap(gyMyLocation);

            LogUtil.logd(TAG, "initMap"
                    + "  " + "mCurStore:" + mCurStore
            );
        }
    }

    @Click(R.id.iv_navigation)
    void onNavigationClick(){
        // The tap is recorded even when there is no current store to navigate to.
        addCollectionPoint("clickNaviInMapPage");

        if(mCurStore == null){
            return;
        }
        // Coordinates are passed latitude first, then longitude.
        MapSelectDialog mMapSelectDialog = new MapSelectDialog(getContext(), new double[]{mCurStore.getLatitudeValue(), mCurStore.getLongitudeValue()});
        mMapSelectDialog.setTitleDestination(mCurStore.getAddress());
        mMapSelectDialog.show();


    }


    // 请求门店的地理位置信息
    private void requestStoreArea(boolean showLoading, final String storeId){
        LogUtil.logi(TAG, "requestStoreArea"
                + "  " + "showLoading:" + showLoading
        );
        

        // storeId is captured as final, so the polygons are cached under the store that was asked
        // for even if the user has switched stores before the reply arrives. A failure caches
        // nothing, so the next showStoreArea for that store asks again.
        BaseRequestListener<StoreAreaResponse> requestListener = new BaseRequestListener<StoreAreaResponse>() {

            @Override
            public void onSuccess(StoreAreaResponse result) {
                LogUtil.logi(TAG, "requestStoreArea onSuccess"
                        + "  " + "response:" + result
                );
                loadStoreAreaResponse(result, storeId);

            }

            @Override
            public void onFailed(SpiceException ex) {
                super.onFailed(ex);

            }
        };

        postReq(new StoreService.GetStoreArea(storeId), requestListener, showLoading);
    }

    // 请求门店的地理位置信息回调
    @UiThread
    void loadStoreAreaResponse(StoreAreaResponse response, String areaStoreId){
        // The reply can arrive after the fragment has left its activity or lost its map; in that
        // case nothing is drawn or cached.
        if(getActivity() == null){
            return;
        }

        if(mapView == null){
            return;
        }
        // Each entry of the response becomes one polygon in the same list.
        Iterator<Map.Entry<String, List<StoreAreaResponse.MyLatLng>>> iterator = response.getData().entrySet().iterator();
        List<Polygon> polygonList = new ArrayList<>();
        while (iterator.hasNext()){
            showAreaOnMap(polygonList, iterator.next().getValue());
        }

        // The list is cached even when it is empty, which stops further requests for this store.
        mAreaCacheMap.put(areaStoreId, polygonList);
        // If the user switched stores while the request was pending, the new polygons are added
        // hidden. For example, area A arriving after B was tapped stays invisible until A is
        // selected again.
        if (mCurStore == null || !areaStoreId.equals(mCurStore.getId())) {
            for (Polygon polygon : polygonList) {
                polygon.setVisible(false);
            }
        }

        LogUtil.logi(TAG, "loadStoreAreaResponse  end"
                + " " + "storeId:" + areaStoreId
                + ", "
                + "polygonList:" + polygonList.size()
        );
    }

    // 请求门店列表
    private void requestStoreList(boolean showLoading){
        LogUtil.logi(TAG, "requestStoreList"
                + "  " + "showLoading:" + showLoading
        );

        BaseRequestListener<StoreListResponse> requestListener = new BaseRequestListener<StoreListResponse>() {

            @Override
            public void onSuccess(StoreListResponse result) {
                LogUtil.logi(TAG, "requestStoreList onSuccess"
                        + "  " + "response:" + result
                );
                // The result is stored through the base class and in the field, then drawn.
                setStoreListResponse(result);
                mStoreListResponse = result;
                loadStoreListResponse(mStoreListResponse);
            }

            @Override
            public void onFailed(SpiceException ex) {
                super.onFailed(ex);
            }
        };

        postReq(new StoreService.GetStoreList(), requestListener, showLoading);
    }

    // 请求门店列表回调
    void loadStoreListResponse(StoreListResponse response){
        // Also reached from a network callback, so it stops when the fragment is no longer
        // attached.
        if(getActivity() == null){
            return;
        }

        // Without a store id no store is made current and no other stores are drawn.
        if(!Tool.isEffective(storeId)){
            return;
        }

        List<Store> storeList = response.getData();
        if(storeList != null){
            for (Store store : storeList){

                // The matching store becomes current through response.getStore; other stores are
                // drawn only in list mode.
                if(storeId.equals(store.getId())){
                    // 当前门店
                    mCurStore = response.getStore(storeId);
                    updateStore(mCurStore);

                    continue;
                }

                // 其他门店
                if(fromType == STORE_LIST) {
 
                    updateOtherStoreOnMap(store);

                }
            }
        }

        LogUtil.logi(TAG, "loadStoreListResponse"
                + " " + "end"
        );
    }

    /**
     * Returns early when tvStoreName is null, which happens if it runs before the views are
     * injected.
     */
    private void updateStore(Store store){
        if(store == null){
            return;
        }
        if(tvStoreName == null){
            return;
        }

        tvStoreName.setText(store.getName());
        tvStoreAddress.setText(store.getAddress());

        // The self-pick label appears only in list mode and only for stores where canSelfPick is
        // true.
        if (store.canSelfPick() && fromType == STORE_LIST) {
            tvSelfPick.setVisibility(View.VISIBLE);
        } else {
            tvSelfPick.setVisibility(View.GONE);
        }

        // 显示距离
        int distance;
        // A live fix gives a fresh distance; without one the distance text supplied by the store
        // itself is shown.
        if (gyMyLocation != null) {
            LatLng myLatLon = new LatLng(gyMyLocation.getLatitude(), gyMyLocation.getLongitude());


            distance = (int) AMapUtils.calculateLineDistance(store.getLatLng(), myLatLon);

            LogUtil.logi(TAG, "updateStore 1"
                    + " " + "distance:" + distance
            );


            updateDistance(MyStringUtil.getDistanceStr(distance));
        } else {
            LogUtil.logi(TAG, "updateStore 2"
                    + " " + "distance:" + store.getDistance()
            );

            updateDistance(store.getDistance());
        }

        // 显示门店
        updateStoreLocationOnMap(store);
        goToStorePosition(store);

        if(fromType == STORE_LIST) {
            showStoreArea(store);
        }
        // 显示门店信息
        cvStore.setVisibility(View.VISIBLE);
    }

    /**
     * Cached polygons are made visible; missing ones are fetched without the loading view, and
     * loadStoreAreaResponse then leaves them visible only if this store is still current.
     */
    private void showStoreArea(Store store){
        LogUtil.logi(TAG, "showStoreArea"
                + "  " + "storeId:" + store.getId()
        );
        
        if(mAreaCacheMap != null){
            List<Polygon> polygonList = mAreaCacheMap.get(store.getId());
            if(polygonList != null){
                
                LogUtil.logi(TAG, "showStoreArea"
                        + "  " + "polygonList.size():" + polygonList.size()
                );
                
                for (Polygon polygon : polygonList){
                    polygon.setVisible(true);
                }

            } else {

                requestStoreArea(false, store.getId());
            }
        }
    }

    /**
     * Only hides polygons that are already cached; an area still being fetched is hidden on
     * arrival by loadStoreAreaResponse when its store is no longer current.
     */
    @UiThread
    void hideStoreArea(Store store){
        if(mAreaCacheMap != null){
            List<Polygon> polygonList = mAreaCacheMap.get(store.getId());
            if(polygonList != null){

                LogUtil.logi(TAG, "hideStoreArea"
                        + "  " + "polygonList.size():" + polygonList.size()
                );

                for (Polygon polygon : polygonList){
                    polygon.setVisible(false);

                    LogUtil.logi(TAG, "hideStoreArea"
                            + "  " + "remove:" + polygon
                    );
                }
            }
        }
    }

    // 显示门店范围
    void showAreaOnMap(List<Polygon> polygonList, List<StoreAreaResponse.MyLatLng> points){
        // Adds one polygon built from points to the map and to polygonList, which the caller then
        // caches.
        if(getActivity() == null){
            return;
        }

        if(mapView == null){
            return;
        }

        List<LatLng> pos = new ArrayList<>();
        for (StoreAreaResponse.MyLatLng point : points){
            pos.add(point.getLatLng());
        }

        PolygonOptions polygonOptions = getPolygonOptions();

        polygonOptions.addAll(pos);

        Polygon polygon = aMap.addPolygon(polygonOptions);
        polygonList.add(polygon);
    }

    /**
     * No outline is drawn; only the fill colour from R.color.fill_area_on_map shades the area.
     */
    private PolygonOptions getPolygonOptions() {

        return new PolygonOptions().strokeWidth(0)
                .fillColor(ContextCompat.getColor(getContext(), R.color.fill_area_on_map));
    }

}
