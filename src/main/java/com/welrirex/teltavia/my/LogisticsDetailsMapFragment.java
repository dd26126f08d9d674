/*
 * Shows an order's delivery tracking screen. A delivery-details request chooses between two modes:
 * a map mode, with the courier and the delivery address drawn as AMap markers above a scrollable
 * sheet with a countdown, and a flat list mode with no map. Each successful load fills the courier
 * card, schedules another poll 20 seconds later unless the order reports finished, and then
 * requests the logistics trace, whose entries are added to llDetails with the newest first.
 * Courier animation frames and the user's face are fetched on background threads into mapPics and
 * bmUserFace, and the markers are then rebuilt on the UI thread, with picsLock guarding mapPics
 * where those threads meet. In map mode the sheet can slide away to show the map full screen and
 * slide back, and the camera is reframed around both points each time.
 */
package com.welrirex.teltavia.my;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.amap.MyInfoWindowAdapter;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.view.CircleProgressBar;
import com.welrirex.teltavia.common.widget.MyScrollView;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.main.Model.HomeBaseTimer;
import com.welrirex.teltavia.main.view.HomeTimerView3;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.OrderDeliveryDetailsResponse;
import com.welrirex.teltavia.service.models.OrderLogisticTrace;
import com.welrirex.teltavia.service.models.OrderLogisticTraceResponse;
import com.welrirex.teltavia.service.requests.OrderService;
import com.welrirex.teltavia.util.FileUtils;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.logistics_details_map_frag)
public class LogisticsDetailsMapFragment extends FragmentBase {

    /**
     * Ring showing how much of the delivery window has passed. updateProgress fills it from the
     * clock, and setEnd sets it to full with the out-of-time text.
     */
    @ViewById
    CircleProgressBar circleProgressBar;
    /**
     * Set to full in init. Clicking it slides the sheet back over the map.
     */
    @ViewById
    CircleProgressBar ivProgress;
    /**
     * Spacer at the top of the scroll content. Its visibility is the map-mode flag that isMapShow
     * reads, and its height, set by setMapPaddingHeight, decides how much of the map shows above
     * the sheet.
     */
    @ViewById
    View mapPadding;
    @ViewById
    MapView mapView;
    /**
     * Pull-to-refresh container that holds the sheet. While it is not VISIBLE, isFullScreen
     * reports true and camera framing uses the full-screen margins.
     */
    @ViewById
    MySuperSwipeRefreshLayout2 refreshLayout;
    @ViewById
    MyScrollView scrollView;
    @ViewById
    TextView tvOvertime;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tv_hideMap;
    @ViewById
    TextView tv_progressText;
    @ViewById
    HomeTimerView3 timerView;
    @ViewById
    CardView cvDeliverClerk;
    /**
     * Compact courier card shown over the full-screen map. It displays, in ivDeliverClerk, a
     * bitmap snapshot of cvDeliverClerk taken when the sheet slides out.
     */
    @ViewById
    CardView cvDeliverClerk2;
    @ViewById
    ImageView ivDeliverClerk;
    /**
     * ivDeliverClerkHead is the head image used in map mode and ivDeliverClerkHead2 the one used
     * in list mode. Both showDeliverClerk overloads show one and hide the other.
     */
    @ViewById
    ImageView ivDeliverClerkHead;
    @ViewById
    ImageView ivDeliverClerkHead2;
    @ViewById
    ImageView ivPhone;
    @ViewById
    ImageView ivMainPage;
    @ViewById
    ImageView ivBackMap;
    @ViewById
    View ivRefresh;
    @ViewById
    TextView tvDeliverClerkName;
    @ViewById
    TextView tvDeliverClerkType;
    @ViewById
    View llLoading;
    @ViewById
    View llBack;
    @ViewById
    View llScroll;
    /**
     * action_bar is the solid bar used in list mode. action_bar2 appears in map mode once the
     * sheet is scrolled past the map.
     */
    @ViewById
    View action_bar;
    @ViewById
    View action_bar2;
    /**
     * Holds one LogisticsDetailItemView per trace entry, with the newest at index 0.
     */
    @ViewById
    ViewGroup llDetails;
    @ViewById
    CardView cvDetails;
    @ViewById
    View llTimer;
    @ViewById
    View llContent;
    @ViewById
    ViewGroup llWholeLayout;
    /**
     * Courier row. startTimer raises its top padding while the timer strip is shown, and
     * cancelTimerAndHideMap and the no-timer branch reset it.
     */
    @ViewById
    View llDeliverClerk;

    /**
     * Set the first time the camera is moved to the user's position, so locationInit does this at
     * most once per fragment instance.
     */
    private boolean movedToCenterPoint = false;

    private GyLocation gyCurrentLocation;
    private int zoomLevelLower = 13;// 地图默认显示的比例尺
    private AMap aMap;// 地图控制器对象

    /**
     * Created once by startTimer, which leaves a running timer untouched. It is cancelled in
     * onDestroy and when the screen switches to list mode.
     */
    private HomeBaseTimer timer;

    /**
     * Read in loadDeliveryDetail. While it is false, every map-mode load reframes the camera.
     */
    private boolean isGoToFirstPosition = false;
    /**
     * Latest courier and address coordinates from a map-mode load. The slide handlers reuse it to
     * reframe, and refreshUserFaceImg uses it to redraw the address marker.
     */
    private OrderDeliveryDetailsResponse.GpsInfo gpsInfo;
    /**
     * Kept from onCreate because the map view only exists later, when init forwards this bundle to
     * mapView.onCreate.
     */
    private Bundle savedInstanceState;
    /**
     * Courier marker. It is destroyed and rebuilt on every redraw, and nulled in onDestroyView so
     * that late background loads stop at refreshDeliveryClerkImgs.
     */
    private Marker mMarkerClerk;
    private OrderDeliveryDetailsResponse mResponse;
    private View mViewClerk;
    /**
     * Address marker and the view inflated for its icon. The view's height feeds the camera
     * margins in goToFirstPosition and goToSecondPosition.
     */
    private Marker mMarkerAddr;
    private View mViewAddr;
    /**
     * User's face from getBitmapUserFace. Once it is set, the address marker uses it directly
     * instead of starting another download.
     */
    private Bitmap bmUserFace;

    @Pref
    MyPref_ myPref;


    /**
     * Order number sent with both requests and passed to the logistics home route.
     */
    @FragmentArg
    String orderNo;
    /**
     * Delivery window bounds in milliseconds, the same scale as System.currentTimeMillis in
     * updateProgress. startTimer runs the countdown only when both are non-zero.
     */
    @FragmentArg
    long startTime;
    @FragmentArg
    long endTime;
    /**
     * Number the phone icon dials. Both showDeliverClerk overloads write it, so the later call
     * wins; the trace overload writes it only when it has a driver phone.
     */
    private String phoneNum;
    /**
     * Courier animation frames keyed by their index in the picture list, so iterating the TreeMap
     * yields them in list order. It is created in onCreate, filled by getBitmaps, and recycled and
     * nulled in onDestroy.
     */
    private TreeMap<Integer, Bitmap> mapPics;
    /**
     * Lock shared by the UI thread (showDeliveryClerkOnMap, onDestroy) and the background
     * getBitmaps for reading and writing mapPics.
     */
    private final Object picsLock = new Object();
    /**
     * Gates the debug log calls; with false they are all skipped.
     */
    private boolean LOG_ENABLE = false;

    /**
     * Generation counter for delivery requests. It goes up by one per request and down by one on
     * failure, and updateMapDelay compares it with the value captured when the poll was scheduled,
     * so only the latest scheduled poll fires.
     */
    private int requestTime = 0;
    /**
     * Creates mapPics before any view or background load can reach it, and saves the bundle for
     * the later mapView.onCreate call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.savedInstanceState = savedInstanceState;

        mapPics = new TreeMap<>();
    }

    @Override
    protected boolean registerHandler() {
        return true;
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
     * Location messages are only logged here. Camera moves to the user's position come from
     * initMap through getGyLocation instead.
     */
    @Override
    protected void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);

        switch (msg.what) {

            case HardWare.LocationMsg.LocationSuccessed: {
                if (LOG_ENABLE) {
                    LogUtil.logd(TAG, "LocationMsg.LocationSuccessed :: ");
                }
                break;
            }
            case HardWare.LocationMsg.LocationFailed: {
                if (LOG_ENABLE) {
                    LogUtil.loge(TAG, "HardWare.LocationMsg.LocationFailed ");
                }
                break;
            }
            case HardWare.LocationMsg.LastLocation: {
                if (LOG_ENABLE) {
                    LogUtil.logd(TAG, "LocationMsg.LastLocation :: ");
                }
                break;
            }

            default: {

            }
        }
    }

    /**
     * Nulling the markers also makes refreshDeliveryClerkImgs and refreshUserFaceImg return early
     * when a background load finishes after the view is gone.
     */
    @Override
    public void onDestroyView() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        // The map controller and its markers belong to this view; a new view builds them again.
        aMap = null;
        mMarkerClerk = null;
        mMarkerAddr = null;
        super.onDestroyView();
    }
    /**
     * When Tool.isEffective rejects the activity, all cleanup is skipped. Otherwise location
     * updates stop, the countdown is cancelled and the stored frame copies are recycled.
     */
    @Override
    public void onDestroy() {
        if (!Tool.isEffective(getActivity())) {
            super.onDestroy();
            return;
        }

        HardWare.getInstance(getActivity().getApplicationContext()).stopLocation();
        if (timer != null) {
            timer.cancel();
        }
        // Recycling and nulling happen under picsLock, so getBitmaps cannot add a frame in
        // between. Afterwards it finds mapPics null and stops.
        synchronized (picsLock) {
            if (mapPics != null) {
                for (Map.Entry<Integer, Bitmap> entry : mapPics.entrySet()) {
                    Bitmap bitmap = entry.getValue();
                    bitmap.recycle();
                }
                mapPics.clear();
                mapPics = null;
            }
        }
        super.onDestroy();
        if (LOG_ENABLE) {
            LogUtil.loge(TAG, "onDestroy :: ");
        }
    }

    /**
     * Sets up the title, the map lifecycle and the scroll and refresh listeners, then fires the
     * first delivery request with the loading view shown.
     */
    @AfterViews
    void init() {
        if (!Tool.isEffective(getActivity())) {
            return;
        }
        if (LOG_ENABLE) {
            LogUtil.loge(TAG, "init :: startTime:" + startTime + ", endTime:" + endTime);
        }
        tvTitle.setText("物流信息");
        llBack.setVisibility(View.VISIBLE);

        // MapView needs its lifecycle forwarded: onCreate here, onDestroy in onDestroyView, with
        // onResume, onPause and onSaveInstanceState below.
        mapView.onCreate(this.savedInstanceState);

        ivProgress.setProgress(100);

        //判定是否到达顶部
        scrollView.setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScroll(int x, int y, int oldx, int oldy) {
                if (refreshLayout == null) {
                    return;
                }
                if (LOG_ENABLE) {
                    LogUtil.loge(TAG, "onScroll :: t:" + y + ",  touchAction:" + scrollView.getTouchAction());
                }

                // Pull-to-refresh is enabled only when the scroll sits exactly at the top (y == 0)
                // and checkLogin passes.
                refreshLayout.setEnabled(checkLogin() && y == 0);
                if (isMapShow()) {
                    // Example: with a 1000 px spacer and a 20-unit margin of 60 px, scrolling past
                    // 940 px hides the floating back button and shows action_bar2. Scrolling back
                    // below that point reverses the swap.
                    boolean mapScroll = y > mapPadding.getHeight() - Tool.dip2px(getContext(), 20);
                    if (mapScroll) {
                        action_bar2.setVisibility(View.VISIBLE);
                        ivBackMap.setVisibility(View.GONE);
                        if (LOG_ENABLE) {
                            LogUtil.loge(TAG, "onScroll :: 1");
                        }
                    } else {
                        action_bar2.setVisibility(View.GONE);
                        ivBackMap.setVisibility(View.VISIBLE);
                        if (LOG_ENABLE) {
                            LogUtil.loge(TAG, "onScroll :: 2");
                        }
                    }
                }
            }
        });

        refreshLayout.setOnPullRefreshListener(new MySuperSwipeRefreshLayout2.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull runs the same path as the ivRefresh button: a new delivery request with
                // the loading view.
                onRefreshClick();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });

        refreshLayout.setHeadViewBg(R.color.transparent);
        setHasOptionsMenu(true);

        // Only this first request and manual refreshes pass true. Scheduled polls from
        // updateMapDelay pass false and run silently.
        requestDeliveryDetail(true);
    }

    /**
     * initialize the locations
     * @param gpsInfo
     */
    private void locationInit(GyLocation gpsInfo) {

        // Runs the first time a non-null location arrives and moves the camera there. Later calls
        // do nothing because movedToCenterPoint stays true.
        if (gpsInfo != null) {
            //获取位置信息
            if (LOG_ENABLE) {
                LogUtil.logd(TAG, "locationInit" + "  gyLocation:" + gpsInfo);
            }
            if (!movedToCenterPoint) {
                movedToCenterPoint = true;
                goToMyPosition();
            }
        }
    }

    /**
     * Builds a camera position at zoomLevelLower with zero tilt and bearing, so every
     * point-centred move uses the same zoom of 13.
     */
    private void goToPosition(LatLng latLng) {
        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "goToPosition" + "  ");
        }
        CameraPosition position = new CameraPosition(latLng, zoomLevelLower, 0, 0);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(position);
        goToPosition(cameraUpdate);
    }

    /**
     * Animates over 500 ms. Returns silently while there is no map controller, which means before
     * initMap or after onDestroyView.
     */
    private void goToPosition(final CameraUpdate update) {
        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "goToPosition" + "  ");
        }
        if (aMap == null) {
            return;
        }
        aMap.animateCamera(update, 500, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {
                // 动画被取消时直接移动镜头
                aMap.moveCamera(update);
            }
        });

    }

    /**
     * Frames both points for the half-screen layout. It passes side margins of 30 units and a
     * margin chosen from the points' relative latitudes. The last margin is the whole layout's
     * height minus 190 units, which keeps the points within the strip above the sheet.
     */
    private void goToFirstPosition(OrderDeliveryDetailsResponse.GpsInfo gpsInfo) {
        if (gpsInfo == null) {
            return;
        }

        LatLngBounds firstLatLngBounds = getFirstLatLngBounds(gpsInfo);
        int padding = Tool.dip2px(getContext(), 30);
        int padding10 = Tool.dip2px(getContext(), 10);
        int padding_bottom;
        // The check is >= here but > in goToSecondPosition, so equal latitudes take the fixed
        // 110-unit margin only in this framing.
        if (gpsInfo.getEmpLatitude() >= gpsInfo.getOrderLatitude()) {
            padding_bottom = Tool.dip2px(getContext(), 80) + Tool.dip2px(getContext(), 30);
        } else if (mViewAddr != null) {
            padding_bottom = mViewAddr.getHeight();
        } else {
            padding_bottom = padding10;
        }
        // Example: if llWholeLayout is 2000 px high and each unit is 3 px, the last argument is
        // 2000 - 600 + 30 = 1430 px.
        CameraUpdate newCameraPosition = CameraUpdateFactory.newLatLngBoundsRect(firstLatLngBounds, padding, padding, padding_bottom, llWholeLayout.getHeight() - Tool.dip2px(getContext(), 200) + padding10);
        goToPosition(newCameraPosition);
    }

    /**
     * Frames both points for the full-screen map, with tight 10-unit margins on three sides and
     * the latitude-dependent margin on the remaining one.
     */
    private void goToSecondPosition(OrderDeliveryDetailsResponse.GpsInfo gpsInfo) {
        if (gpsInfo == null) {
            return;
        }

        LatLngBounds firstLatLngBounds = getFirstLatLngBounds(gpsInfo);
        int padding_10_20 = Tool.dip2px(getContext(), 10);
        int padding_bottom;
        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "goToSecondPosition" + "  gpsInfo.getEmpLatitude():" + gpsInfo.getEmpLatitude() + ", gpsInfo.getOrderLatitude():" + gpsInfo.getOrderLatitude());
        }
        // Example: courier at latitude 31.0 and address at 30.0 gives the fixed 80-unit margin.
        // The reverse order uses the address view's height.
        if (gpsInfo.getEmpLatitude() > gpsInfo.getOrderLatitude()) {
            padding_bottom = Tool.dip2px(getContext(), 80);
            if (LOG_ENABLE) {
                LogUtil.logi(TAG, "goToSecondPosition" + "  1 x:" + padding_bottom);
            }
        } else if (mViewAddr != null) {
            padding_bottom = mViewAddr.getHeight();
            if (LOG_ENABLE) {
                LogUtil.logi(TAG, "goToSecondPosition" + "  2 x:" + padding_bottom);
            }
        } else {
            padding_bottom = padding_10_20;
        }


        CameraUpdate newCameraPosition = CameraUpdateFactory.newLatLngBoundsRect(firstLatLngBounds, padding_10_20, padding_10_20, padding_bottom, padding_10_20);
        goToPosition(newCameraPosition);
    }

    /**
     * Builds a box around both points, padded by a quarter of their span on every side. The value
     * computed by getNorthEastLatLng is the smaller corner and is passed first.
     */
    private LatLngBounds getFirstLatLngBounds(OrderDeliveryDetailsResponse.GpsInfo gpsInfo) {
        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "getFirstLatLngBounds" + "  ");
        }
        LatLng center = getCenterLatLng(gpsInfo);
        LatLng southWest = getSouthWestLatLng(gpsInfo, center);
        LatLng northEast = getNorthEastLatLng(gpsInfo, center);
        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "getFirstLatLngBounds" + "  center:" + center);
        }
        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "getFirstLatLngBounds" + "  southWest:" + southWest);
        }
        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "getFirstLatLngBounds" + "  northEast:" + northEast);
        }
        return new LatLngBounds(northEast, southWest);
    }

    /**
     * Takes the midpoint by plain averaging of degrees. For example, courier (31.0, 121.0) and
     * address (30.0, 120.0) give (30.5, 120.5).
     */
    private LatLng getCenterLatLng(OrderDeliveryDetailsResponse.GpsInfo gpsInfo) {
        return new LatLng((gpsInfo.getEmpLatitude() + gpsInfo.getOrderLatitude()) / 2, (gpsInfo.getEmpLongitude() + gpsInfo.getOrderLongitude()) / 2);
    }

    /**
     * Adds three quarters of each absolute span to the centre, which gives the corner with the
     * larger latitude and longitude. In the example above that is (31.25, 121.25), a quarter span
     * beyond the farther point.
     */
    private LatLng getSouthWestLatLng(OrderDeliveryDetailsResponse.GpsInfo gpsInfo, LatLng center) {
        double southWestLatitude, southWestLongitude;

        southWestLatitude = center.latitude + (Math.abs(gpsInfo.getEmpLatitude() - gpsInfo.getOrderLatitude()) * 3 / 4.0);
        southWestLongitude = center.longitude + (Math.abs(gpsInfo.getEmpLongitude() - gpsInfo.getOrderLongitude()) * 3 / 4.0);

        return new LatLng(southWestLatitude, southWestLongitude);
    }

    /**
     * Subtracts the same amounts, which gives the smaller corner: (29.75, 119.75) in the example.
     * When both points coincide, the two corners collapse onto the centre.
     */
    private LatLng getNorthEastLatLng(OrderDeliveryDetailsResponse.GpsInfo gpsInfo, LatLng center) {
        double northEastLatitude, northEastLongitude;

        northEastLatitude = center.latitude - (Math.abs(gpsInfo.getEmpLatitude() - gpsInfo.getOrderLatitude()) * 3 / 4.0);
        northEastLongitude = center.longitude - (Math.abs(gpsInfo.getEmpLongitude() - gpsInfo.getOrderLongitude()) * 3 / 4.0);

        return new LatLng(northEastLatitude, northEastLongitude);
    }

    /**
     * 将当前位置显示到地图中心点
     */
    void goToMyPosition() {
        // Centres on gyCurrentLocation at the default zoom. Nothing happens while no location is
        // known.
        if (LOG_ENABLE) {
            LogUtil.logd(TAG, "goToMyPosition" + "  gyCurrentLocation:" + gyCurrentLocation);
        }
        if (gyCurrentLocation != null) {
            LatLng latLng = new LatLng(gyCurrentLocation.getLatitude(), gyCurrentLocation.getLongitude());
            goToPosition(latLng);
        }
    }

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
        //  在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * 网络请求使用
     */
    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * Slides the sheet away to show the map full screen. This happens only while the sheet is
     * visible and the last response was in delivery with GPS data; at the end of the slide the
     * compact courier card and the refresh button appear and the camera is reframed for full
     * screen.
     */
    @Click(R.id.mapPadding)
    void onMapPaddingClick() {
        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "onMapPaddingClick");
        }
        if (refreshLayout == null || refreshLayout.getVisibility() == View.GONE) {
            return;
        }
        // With no response yet, no mode has been decided, so the tap is ignored.
        if (mResponse == null) return;

        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "onMapPaddingClick" + "  isDeliverying:" + mResponse.isDeliverying() + ", getGpsInfo:" + mResponse.getGpsInfo());
        }

        if (mResponse.isDeliverying() && mResponse.getGpsInfo() != null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (cvDeliverClerk2 != null) {
                        cvDeliverClerk2.setVisibility(View.VISIBLE);
                        // The compact card shows a snapshot of the full card rather than binding
                        // its own views, so it matches the full card as it looks at this moment.
                        Bitmap bitmap = Tool.getBitmapFromView(cvDeliverClerk);
                        ivDeliverClerk.setImageBitmap(bitmap);
                    }
                    if (ivRefresh != null) {
                        ivRefresh.setVisibility(View.VISIBLE);
                    }


                    goToSecondPosition(gpsInfo);

                }
            });

            refreshLayout.startAnimation(animation);
            // The sheet is set GONE as soon as the animation starts. isFullScreen therefore
            // already reports true during the slide, and a delivery load arriving then uses the
            // full-screen framing.
            refreshLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Reverses onMapPaddingClick, and any tap on the map also triggers it. It hides the floating
     * controls at once, slides the sheet in, makes the sheet visible when the slide ends and
     * reframes for the half-screen layout.
     */
    @Click(R.id.ivProgress)
    void onIvProgressClick() {
        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "onIvProgressClick");
        }
        ivProgress.setVisibility(View.GONE);
        cvDeliverClerk2.setVisibility(View.GONE);
        ivRefresh.setVisibility(View.GONE);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (refreshLayout != null) {
                    refreshLayout.setVisibility(View.VISIBLE);
                }


                // If the last load was not in map mode, gpsInfo may be null, and goToFirstPosition
                // then returns without moving the camera.
                goToFirstPosition(gpsInfo);
            }
        });

        refreshLayout.startAnimation(animation);

    }

    /**
     * Opens the logistics home for this order and records a collection point named
     * iconLogisticsCourier.
     */
    @Click(R.id.ivMainPage)
    void onMainPage() {
        RouteTo.logisiticsHome(this, orderNo, null);
        addCollectionPoint("iconLogisticsCourier");
    }

    /**
     * Dials whichever number was stored last by a showDeliverClerk overload. The icon is shown
     * only when that number passed Tool.isEffective.
     */
    @Click(R.id.ivPhone)
    void onPhoneClick() {
        Tool.callPhone(getActivity(), phoneNum);
    }

    @Click(R.id.ivRefresh)
    void onRefreshClick() {
        requestDeliveryDetail(true);
    }

    /**
     * Opens the overtime compensation agreement page in the URL viewer, titled in Chinese.
     */
    @Click({R.id.tvOvertime})
    void onOverTimeClick() {
        RouteTo.image(this, MoreType.URL, "http://m.shop.example/home/overtime", "超时赔付服务协议");
    }

    @Click({R.id.llBack, R.id.ivBackMap})
    void onBackClick() {
        back();
    }

    /**
     * Increments requestTime before posting, which turns any poll already scheduled with the old
     * value into a no-op. Success stops the refresh spinner and hands the result to
     * loadDeliveryDetail. Failure stops the spinner, restores the counter and schedules a retry 20
     * seconds later.
     */
    private void requestDeliveryDetail(final boolean isShowLoading) {
        if (LOG_ENABLE) {
            LogUtil.loge(TAG, "requestDeliveryDetail :: requestTime:" + requestTime);
        }
        this.requestTime++;
        postReq(new OrderService.DeliveryDetail(orderNo, "3", null), new BaseRequestListener<OrderDeliveryDetailsResponse>() {
            @Override
            public void onSuccess(OrderDeliveryDetailsResponse result) {
                if (LOG_ENABLE) {
                    LogUtil.loge(TAG, "requestDeliveryDetail onSuccess :: OrderDeliveryDetailsResponse:" + result);
                }

                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);
                loadDeliveryDetail(result, isShowLoading);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                if (LOG_ENABLE) {
                    LogUtil.loge(TAG, "requestDeliveryDetail onFailed :: spiceException: " + spiceException.toString());
                }
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);
                // Example: the first request raises the counter from 0 to 1 and fails. The counter
                // drops back to 0, and updateMapDelay(0) fires after 20 s because nothing else
                // changed it.
                requestTime--;
                updateMapDelay(requestTime);
            }
        }, isShowLoading);
    }

    /**
     * Runs on the UI thread 20 seconds after the call. Example: a success at counter 1 schedules
     * updateMapDelay(1). If the user refreshes meanwhile, the counter becomes 2 and this call
     * returns without sending a request.
     */
    @UiThread(delay = 20 * 1000)
    void updateMapDelay(int requestTime) {
        if (getActivity() == null || this.requestTime != requestTime) {
            return;
        }

        requestDeliveryDetail(false);
    }

    /**
     * Fetches the logistics trace for the order. A failure is only logged, leaving the rows and
     * courier card as they were.
     */
    private void requestLogisticsDetails(final boolean isShowLoading) {
        if (LOG_ENABLE) {
            LogUtil.loge(TAG, "requestLogisticsDetails :: isShowLoading = " + isShowLoading);
        }
        OrderService.LogisticTrace request = new OrderService.LogisticTrace(orderNo);
        postReq(request, new BaseRequestListener<OrderLogisticTraceResponse>() {
            @Override
            public void onSuccess(OrderLogisticTraceResponse result) {
                if (LOG_ENABLE) {
                    LogUtil.loge(TAG, "requestLogisticsDetails onSuccess :: OrderLogisticTrace = " + result);
                }

                OrderLogisticTrace orderLogisticTrace = result.getData();
                loadLogisticsDetails(orderLogisticTrace);
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                if (LOG_ENABLE) {
                    LogUtil.loge(TAG, "requestLastAddress onFailed :: spiceException: " + spiceException.toString());
                }
            }
        }, isShowLoading);
    }

    /**
     * Adds trace rows, recomputes the map height and, if the delivery details did not show a
     * courier, fills the card from the trace. It returns early when the fragment is detached, the
     * trace is null or the list view is gone.
     */
    @UiThread
    void loadLogisticsDetails(final OrderLogisticTrace orderLogisticTrace) {
        if (getActivity() == null || orderLogisticTrace == null || llDetails == null) {
            return;
        }
        //物流详情
        List<OrderLogisticTrace.Trace> traces = orderLogisticTrace.getLogisticTraces();
        if (LOG_ENABLE) {
            LogUtil.loge(TAG, "loadLogisticsDetails" + "  traces:" + traces);
        }

        if (traces != null) {
            if (!traces.isEmpty()) {
                LogisticsDetailItemView.Type type;
                int oldSize = llDetails.getChildCount();
                int size = traces.size();
                if (LOG_ENABLE) {
                    LogUtil.loge(TAG, "loadLogisticsDetails" + "  size:" + size + ", oldSize:" + oldSize);
                }
                // Rows are only added, never rebuilt. A trace with no more entries than the
                // current row count changes nothing in the list.
                if (size > oldSize) {
                    //移除原来排在最前的节点，重新添加
                    if (oldSize > 0) {
                        // The previous newest row was typed END. It is removed and rebuilt from
                        // the new data so that only the current newest entry carries END.
                        llDetails.removeViewAt(0);
                    }
                    //最新状态排前面
                    int startIndex = llDetails.getChildCount();
                    int endIndex = size;
                    // Inserts traces 0 to size - startIndex - 1 at the top, assuming the server
                    // lists the newest first. Example: 3 rows exist and 5 traces arrive. One row
                    // is removed, leaving 2, and traces 0, 1 and 2 are inserted at positions 0 to
                    // 2, giving 5 rows.
                    for (int i = 0; i < endIndex - startIndex; i++) {
                        OrderLogisticTrace.Trace trace = traces.get(i);

                        // The order of the checks matters. With a single trace both i == 0 and i
                        // == size - 1 hold, and the row becomes END. START is reachable only when
                        // the loop runs to size - 1, that is, when the list started empty.
                        if (i == 0) {
                            type = LogisticsDetailItemView.Type.END;
                            if (LOG_ENABLE) {
                                LogUtil.loge(TAG, "loadLogisticsDetails" + "  END:");
                            }
                        } else if (i == size - 1) {
                            type = LogisticsDetailItemView.Type.START;
                            if (LOG_ENABLE) {
                                LogUtil.loge(TAG, "loadLogisticsDetails" + "  START:");
                            }
                        } else {
                            type = LogisticsDetailItemView.Type.MIDWAY;
                            if (LOG_ENABLE) {
                                LogUtil.loge(TAG, "loadLogisticsDetails" + "  MIDWAY:");
                            }
                        }
                        LogisticsDetailItemView.LogisticsItemInfo info = new LogisticsDetailItemView.LogisticsItemInfo(trace.getTraceDesc(), trace.getTraceTime(), type);
                        LogisticsDetailItemView logisticsDetailItemView = LogisticsDetailItemView_.build(getContext());
                        if (LOG_ENABLE) {
                            LogUtil.loge(TAG, "loadLogisticsDetails" + "  LogisticsDetailItemView:" + logisticsDetailItemView);
                        }
                        logisticsDetailItemView.bind(info);
                        llDetails.addView(logisticsDetailItemView, i);

                        // The details card stays hidden until at least one row has been added.
                        cvDetails.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The map height is recomputed after the rows change, because the sheet's content height
        // decides how much of the map stays visible.
        if (isMapShow()) {
            setMapPaddingHeightSuitable();
        }
        if (LOG_ENABLE) {
            LogUtil.loge(TAG, "loadLogisticsDetails" + "  requestTime:" + requestTime);
        }
        // The trace fills the courier card only when
        // showDeliverClerk(OrderDeliveryDetailsResponse) left it GONE, which happens when the
        // response named no valid courier.
        if (cvDeliverClerk.getVisibility() == View.GONE) {
            showDeliverClerk(orderLogisticTrace);
        }

    }

    /**
     * Stores the response, chooses the mode, fills the courier card, schedules the next poll and
     * requests the trace, in that order. The mode has to be chosen first because showDeliverClerk
     * reads isMapShow to format its text.
     */
    @UiThread
    void loadDeliveryDetail(OrderDeliveryDetailsResponse orderDeliveryDetails, boolean isShowLoading) {
        if (getActivity() == null || orderDeliveryDetails == null || mapView == null) {
            return;
        }
        mResponse = orderDeliveryDetails;
        // Map mode needs both the in-delivery state and GPS data. Anything else falls to list
        // mode.
        if (orderDeliveryDetails.isDeliverying() && orderDeliveryDetails.getGpsInfo() != null) {
            if (LOG_ENABLE) {
                LogUtil.logi(TAG, "loadDeliveryDetail" + "  is deliverying");
            }
            gpsInfo = orderDeliveryDetails.getGpsInfo();
            if (gpsInfo == null) {
                return;
            }
            // initMap makes the spacer visible, so isMapShow is true for the rest of this load.
            initMap();

            showDeliveryClerkOnMap(orderDeliveryDetails);
            showDeliveryAddrOnMap(gpsInfo.getOrderLatitude(), gpsInfo.getOrderLongitude());

            // The framing follows the sheet: the full-screen margins while the sheet is hidden,
            // and the half-screen margins otherwise.
            if (!isGoToFirstPosition) {
                if (isFullScreen()) {
                    goToSecondPosition(gpsInfo);
                } else {
                    goToFirstPosition(gpsInfo);
                }
            }
            timerView.setStyleInOrder();
            // startTimer returns at once after its first call, so repeated polls only restyle the
            // timer view.
            startTimer();
        } else {
            // List mode hides the map and the timer, flattens the cards onto the drawable
            // background and shows the solid action bar.
            cancelTimerAndHideMap();
            showLayoutClerkNewBg();
            showActionBarSolid();
        }

        showDeliverClerk(orderDeliveryDetails);

        // Polling continues until the server reports the order finished. Each failed request also
        // schedules its own retry.
        if (!orderDeliveryDetails.isFinish()) {
            updateMapDelay(requestTime);
        }
        // The trace is requested after every delivery load, so each poll refreshes both parts of
        // the screen.
        requestLogisticsDetails(isShowLoading);
    }


    /**
     * Switches the layout to list mode. It resets the courier and details card margins, hides the
     * map, spacer, timer, overtime text and floating controls, cancels the countdown and makes
     * sure the sheet is visible.
     */
    private void cancelTimerAndHideMap() {
        // The top padding is set to the current bottom padding, which undoes the 70-unit top
        // padding that startTimer adds while the timer is shown.
        llDeliverClerk.setPadding(llDeliverClerk.getPaddingLeft(), llDeliverClerk.getPaddingBottom(), llDeliverClerk.getPaddingRight(), llDeliverClerk.getPaddingBottom());
        ((RelativeLayout.LayoutParams) cvDeliverClerk.getLayoutParams()).setMargins(0, 0, 0, Tool.dip2px(getContext(), 6));
        cvDeliverClerk.requestLayout();

        ((LinearLayout.LayoutParams) cvDetails.getLayoutParams()).setMargins(0, 0, 0, Tool.dip2px(getContext(), 6));
        // Each changed margin needs requestLayout before the new LayoutParams take effect.
        cvDetails.requestLayout();

        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "cancelTimerAndHideMap ");
        }
        llDeliverClerk.requestLayout();
        if (mapView != null) {
            mapView.setVisibility(View.GONE);
        }
        if (mapPadding != null) {
            mapPadding.setVisibility(View.GONE);
        }
        if (llTimer != null) {
            llTimer.setVisibility(View.GONE);
            tvOvertime.setVisibility(View.GONE);
        }
        if (timer != null) {
            timer.cancel();
        }
        if (cvDeliverClerk2 != null) {
            cvDeliverClerk2.setVisibility(View.GONE);
        }
        if (ivRefresh != null) {
            ivRefresh.setVisibility(View.GONE);
        }
        if (ivBackMap != null) {
            ivBackMap.setVisibility(View.GONE);
        }
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * List-mode styling: white text and icons on the bg_layout_clerk background, cards with no
     * corner radius or shadow, and a 14 sp name.
     */
    private void showLayoutClerkNewBg() {
        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "showLayoutClerkNewBg ");
        }
        llDeliverClerk.setBackgroundResource(R.drawable.bg_layout_clerk);
        cvDeliverClerk.setRadius(0.0f);
        cvDeliverClerk.setCardElevation(0.0f);
        cvDetails.setRadius(0.0f);
        cvDetails.setCardElevation(0.0f);
        int colorRes = R.color.white;
        tvDeliverClerkName.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        tvDeliverClerkType.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        ivPhone.setImageResource(R.drawable.vector_ic_phone_white);
        ivMainPage.setImageResource(R.drawable.vector_ic_mainpage_white);
        tvDeliverClerkName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    /**
     * Map-mode styling: cards inset 10 units at the sides with the courier card 60 units from the
     * top, 12-unit corners and 3-unit elevation, dark text and icons on white, and a 16 sp name.
     */
    private void showLayoutClerkOnMap() {
        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "showLayoutClerkOnMap ");
        }
        ((RelativeLayout.LayoutParams) cvDeliverClerk.getLayoutParams()).setMargins(Tool.dip2px(getContext(), 10), Tool.dip2px(getContext(), 60), Tool.dip2px(getContext(), 10), Tool.dip2px(getContext(), 6));
        cvDeliverClerk.requestLayout();

        ((LinearLayout.LayoutParams) cvDetails.getLayoutParams()).setMargins(Tool.dip2px(getContext(), 10), 0, Tool.dip2px(getContext(), 10), Tool.dip2px(getContext(), 6));
        cvDetails.requestLayout();
        llDeliverClerk.setBackgroundResource(R.color.white);
        cvDeliverClerk.setRadius(Tool.dip2px(getContext(), 12));
        cvDeliverClerk.setCardElevation(Tool.dip2px(getContext(), 3));
        cvDetails.setRadius(Tool.dip2px(getContext(), 12));
        cvDetails.setCardElevation(Tool.dip2px(getContext(), 3));
        int colorRes = R.color.black13;
        tvDeliverClerkName.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        colorRes = R.color.gray_text5;
        tvDeliverClerkType.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        ivPhone.setImageResource(R.drawable.vector_ic_phone);
        ivMainPage.setImageResource(R.drawable.vector_ic_mainpage);
        tvDeliverClerkName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

    }

    private void showActionBarSolid() {
        action_bar.setVisibility(View.VISIBLE);
    }

    private void hideActionBarSolid() {
        action_bar.setVisibility(View.GONE);
    }

    /**
     * Fills the courier card from the delivery details and makes it visible. This happens only
     * when the response names a courier whose id passes isEmpIdEffective; otherwise the card is
     * left as it was.
     */
    @UiThread
    void showDeliverClerk(OrderDeliveryDetailsResponse orderDeliveryDetailsResponse) {
        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "showDeliverClerk" + "  response:" + orderDeliveryDetailsResponse);
        }
        // This runs posted to the UI thread, so a missing name view means the view hierarchy is
        // gone and nothing is touched.
        if(tvDeliverClerkName == null) return;

        OrderDeliveryDetailsResponse.BaseInfo baseInfo = orderDeliveryDetailsResponse.getBaseInfo();
        if (baseInfo != null && baseInfo.isEmpIdEffective()) {
            if (LOG_ENABLE) {
                LogUtil.logi(TAG, "showDeliverClerk" + "  2");
            }
            // Map mode shows the bare name and the type with a courier suffix. List mode prefixes
            // both fields with labels.
            if (isMapShow()) {
                tvDeliverClerkName.setText(baseInfo.getEmpName());
                tvDeliverClerkType.setText(baseInfo.getEmpType() + "配送小哥");
            } else {
                tvDeliverClerkName.setText("配送：" + baseInfo.getEmpName());
                tvDeliverClerkType.setText("物流：" + baseInfo.getEmpType());
            }
            if (baseInfo.isShowMainPage()) {
                ivMainPage.setVisibility(View.VISIBLE);
            } else {
                ivMainPage.setVisibility(View.GONE);
            }
            phoneNum = orderDeliveryDetailsResponse.getCellPhone();
            if (Tool.isEffective(phoneNum)) {
                ivPhone.setVisibility(View.VISIBLE);
            } else {
                ivPhone.setVisibility(View.GONE);
            }
            ImageView ivImg;
            // The head image is chosen by the same in-delivery-with-GPS rule that selects map
            // mode.
            if (orderDeliveryDetailsResponse.isDeliverying() && orderDeliveryDetailsResponse.getGpsInfo() != null) {
                ivImg = ivDeliverClerkHead;
                ivDeliverClerkHead2.setVisibility(View.GONE);
            } else {
                ivImg = ivDeliverClerkHead2;
                ivDeliverClerkHead.setVisibility(View.GONE);
            }
            ivImg.setVisibility(View.VISIBLE);
            String empPic = baseInfo.getEmpPic();
            // When the courier has no picture, the head picture from the extra info is used, if
            // that block exists. With neither, the view keeps whatever image it had.
            if (!Tool.isEffective(empPic) && orderDeliveryDetailsResponse.getExtInfo() != null) {
                empPic = orderDeliveryDetailsResponse.getExtInfo().getHeadPic();
            }
            if (Tool.isEffective(empPic)) {
                RequestOptions requestOptions = RequestOptions.centerCropTransform()
                        .placeholder(R.drawable.no_pic_2);

                Glide.with(getContext()).load(empPic)
                        .apply(requestOptions)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(ivImg);
            }

            cvDeliverClerk.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the courier card from the logistics trace. This happens only when the trace names a
     * logistics company; otherwise the method returns without touching the card.
     */
    @UiThread
    void showDeliverClerk(OrderLogisticTrace orderLogisticTrace) {
        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "showDeliverClerk" + "  orderLogisticTrace");
        }
        if (ivDeliverClerkHead == null || ivDeliverClerkHead2 == null) return;

        String logisticCompany = orderLogisticTrace.getLogisticCompany();
        if (!Tool.isEffective(logisticCompany)) {
            return;
        }
        String logisticLogo = orderLogisticTrace.getLogisticLogo();

        ImageView ivImg;
        // Unlike the other overload, the head image is chosen from the spacer's visibility rather
        // than from a response.
        if (isMapShow()) {
            ivImg = ivDeliverClerkHead;
            ivDeliverClerkHead2.setVisibility(View.GONE);
        } else {
            ivImg = ivDeliverClerkHead2;
            ivDeliverClerkHead.setVisibility(View.GONE);
        }
        ivImg.setVisibility(View.VISIBLE);
        if (Tool.isEffective(logisticLogo)) {
            RequestOptions requestOptions = RequestOptions.centerCropTransform()
                    .placeholder(R.drawable.no_pic_2);

            Glide.with(getContext()).load(logisticLogo)
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(ivImg);
        }
        // For self pickup only the company name is shown, and the name line is hidden.
        if (orderLogisticTrace.isSelfPick()) {

            tvDeliverClerkType.setText(logisticCompany);
            tvDeliverClerkName.setVisibility(View.GONE);
        } else {
            //如果是自家配送
            if (orderLogisticTrace.isMyCompany()) {
                // In-house delivery shows the driver's name, while third-party logistics shows the
                // waybill number. Either one falls back to a placeholder text when empty.
                String driverName = orderLogisticTrace.getDriverName();
                if (Tool.isEffective(driverName)) {
                    tvDeliverClerkName.setText("配送：" + driverName);
                } else {
                    tvDeliverClerkName.setText("配送：" + "暂无");
                }
            } else {
                String logisticOrder = orderLogisticTrace.getLogisticOrder();
                if (Tool.isEffective(logisticOrder)) {
                    tvDeliverClerkName.setText("单号：" + logisticOrder);
                } else {
                    tvDeliverClerkName.setText("单号：" + "暂无");
                }
            }
            tvDeliverClerkType.setText("物流：" + logisticCompany);
        }

        // The stored phone number is replaced only when the trace has a driver phone. Without one,
        // the icon is hidden but the earlier number stays.
        String driverPhone = orderLogisticTrace.getDriverPhone();
        if (Tool.isEffective(driverPhone)) {
            phoneNum = driverPhone;
            ivPhone.setVisibility(View.VISIBLE);
        } else {
            ivPhone.setVisibility(View.GONE);
        }

        cvDeliverClerk.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the countdown once and, when both window bounds are set, starts it, shows the timer
     * strip and the optional overtime text, and pads the courier row. Otherwise it hides the strip
     * and resets the padding.
     */
    @UiThread
    void startTimer() {
        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "startTimer");
        }
        if (timer != null) {
            return;
        }

        // The server's current time is taken as seconds and multiplied by 1000. For example, a
        // value of 90 is passed as 90000 ms. Without it, the timer is built from the window bounds
        // alone.
        if (mResponse != null && Tool.isEffective(mResponse.getCurrent())) {
            long timeLong = Tool.parseLong(mResponse.getCurrent());
            timer = new HomeBaseTimer(timeLong * 1000, startTime, endTime, 0);
        } else {
            timer = new HomeBaseTimer(startTime, endTime, 0);
        }

        // Both bounds must be non-zero. Otherwise the timer object still exists but is never
        // started, and no listener is attached.
        if (startTime != 0 && endTime != 0) {
            if (LOG_ENABLE) {
                LogUtil.logi(TAG, "startTimer isAlive");
            }
            timer.setListener(new HomeBaseTimer.TimeChangeListener() {

                @Override
                public void onWaitFirstEnd(Vector<Long> waitTimes) {

                }

                @Override
                public void onWaitSecondEnd(Vector<Long> waitTimes) {
                    if (timer != null) {
                        synchronized (timer) {
                            setBeforeEnd(waitTimes);
                        }
                    } else {
                        setBeforeEnd(waitTimes);
                    }
                }

                @Override
                public void onWaitThirdEnd(Vector<Long> waitTimes) {

                }

                @Override
                public void onCancel() {
                    if (LOG_ENABLE) {
                        LogUtil.logi(TAG, "startTimer onCancel");
                    }
                    // Cancelling the timer switches the display to the out-of-time state.
                    setEnd();
                }
            });
            timer.start();
            llTimer.setVisibility(View.VISIBLE);
            // The overtime text and whether it is shown both come from preferences.
            if (myPref.open_over_time().get()) {
                tvOvertime.setText(myPref.over_time_text().get());
                tvOvertime.setVisibility(View.VISIBLE);
            } else {
                tvOvertime.setVisibility(View.GONE);
            }
            // Leaves a 70-unit gap at the top of the courier row while the timer strip is shown.
            llDeliverClerk.setPadding(llDeliverClerk.getPaddingLeft(), Tool.dip2px(getContext(), 70), llDeliverClerk.getPaddingRight(), llDeliverClerk.getPaddingBottom());
            llDeliverClerk.requestLayout();

        } else {
            if (LOG_ENABLE) {
                LogUtil.logi(TAG, "startTimer no timer info");
            }
            llTimer.setVisibility(View.GONE);
            tvOvertime.setVisibility(View.GONE);
            llDeliverClerk.setPadding(llDeliverClerk.getPaddingLeft(), llDeliverClerk.getPaddingBottom(), llDeliverClerk.getPaddingRight(), llDeliverClerk.getPaddingBottom());
            llDeliverClerk.requestLayout();
        }
    }

    /**
     * 更新倒计时和进度
     *
     * @param waitTimes
     */
    @UiThread
    void setBeforeEnd(Vector<Long> waitTimes) {
        // Refreshes the progress ring from the clock, then passes the remaining-time values to the
        // timer view.
        if (timerView == null) return;
        updateProgress();
        timerView.bind(waitTimes);
    }

    @UiThread
    void setEnd() {
        // Fills the ring and shows the out-of-time text. The ring view serves as the check for
        // whether the view still exists.
        if (circleProgressBar == null) {
            return;
        }
        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "setEnd" + "  progress:0");
        }
        timerView.setEnd();
        circleProgressBar.setProgress(100);
        circleProgressBar.setVisibility(View.VISIBLE);
        tv_progressText.setText(R.string.delivery_out_of_time);

    }

    /**
     * Computes elapsed / window × 100 from the wall clock. Example: with startTime 1000, endTime
     * 2000 and now 1500, the progress is 50. The value is not clamped, so it is negative before
     * startTime and above 100 after endTime.
     */
    private void updateProgress() {
        if (circleProgressBar == null) {
            return;
        }

        long current = System.currentTimeMillis();
        int progress = (int) (((double) (current - startTime)) / (endTime - startTime) * 100);
        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "updateProgress" + "  progress:" + progress);
        }
        circleProgressBar.setProgress(progress);
        circleProgressBar.setVisibility(View.VISIBLE);

    }

    /**
     * Reads a bundled a.json through MyStringUtil.getJsonStr, parses it with Gson and feeds the
     * result to loadDeliveryDetail as if it came from the network, without the loading view.
     */
    @Background
    void getLocalJsonData() {
        if (getActivity() == null) {
            return;
        }
        String ts = MyStringUtil.getJsonStr(getContext(), "a.json");
        OrderDeliveryDetailsResponse baseResponseValue = new Gson().fromJson(ts, OrderDeliveryDetailsResponse.class);

        loadDeliveryDetail(baseResponseValue, false);
    }

    /**
     * Like getLocalJsonData, but for the trace. The file name includes requestTime, so each
     * counter value reads a different file.
     */
    @Background
    void getLocalJsonDataLogisticsDetails() {
        if (getActivity() == null) {
            return;
        }
        String ts = MyStringUtil.getJsonStr(getContext(), "order/logisticTrace/new_order" + requestTime + ".json");
        OrderLogisticTrace value = new Gson().fromJson(ts, OrderLogisticTrace.class);
        loadLogisticsDetails(value);
    }

    /**
     * Rebuilds the courier marker at the courier's position, with the distance as its title and
     * info window. It uses animated frames once they are all loaded, and otherwise starts loading
     * them. It reads getGpsInfo without a null check, so the response passed in must carry GPS
     * data.
     */
    private void showDeliveryClerkOnMap(OrderDeliveryDetailsResponse orderDeliveryDetailsResponse) {
        if (orderDeliveryDetailsResponse == null) {
            return;
        }
        OrderDeliveryDetailsResponse.BaseInfo baseInfo = orderDeliveryDetailsResponse.getBaseInfo();
        OrderDeliveryDetailsResponse.GpsInfo gpsInfo = orderDeliveryDetailsResponse.getGpsInfo();
        double empLatitude = gpsInfo.getEmpLatitude(),
                empLongitude = gpsInfo.getEmpLongitude();
        LatLng empLocation = new LatLng(empLatitude, empLongitude);
        // 如果已经添加过员工标记，则移除旧的点
        if (mMarkerClerk != null) {
            mMarkerClerk.destroy();
            mMarkerClerk = null;
        }
        // Always true after the block above, so a new marker and view are built on every call.
        if (mMarkerClerk == null) {
            mViewClerk = LayoutInflater.from(getContext()).inflate(R.layout.map_delivery_clerk, null);
            if (LOG_ENABLE) {
                LogUtil.logd(TAG, "showDeliveryClerkOnMap  gpsInfo.getDistance():" + gpsInfo.getDistance());
            }

            // zIndex 4 keeps the courier above the address marker, which uses 3.
            MarkerOptions markOptionCenter = new MarkerOptions()
                    .position(empLocation)
                    .title("距您" + gpsInfo.getDistanceStr())
                    .infoWindowEnable(true)
                    .zIndex(4);
            List<String> picList = orderDeliveryDetailsResponse.getBaseInfo().getPicList();
            if (LOG_ENABLE) {
                LogUtil.logi(TAG, "showDeliveryClerkOnMap picList:" + picList);
            }
            if (Tool.isEffective(picList)) {
                // Example with three pictures. On the first draw mapPics is empty, so the frames
                // start loading and the marker gets no icon. When getBitmaps has stored all three,
                // refreshDeliveryClerkImgs redraws, the sizes match at 3, and the marker cycles
                // through the frames.
                synchronized (picsLock) {
                    // 图片全部加载完成后使用动画图标，否则先加载图片
                    if (mapPics != null && mapPics.size() == picList.size()) {
                        ArrayList<BitmapDescriptor> bitmapDescriptors = getBitmapDescriptors(mapPics);

                        markOptionCenter.icons(bitmapDescriptors);
                        markOptionCenter.period(2);

                        if (LOG_ENABLE) {
                            LogUtil.logi(TAG, "showDeliveryClerkOnMap bitmapDescriptors:" + bitmapDescriptors);
                        }
                    } else {
                        // Runs while picsLock is held. loadClerkImgs only clears the map and hands
                        // the work to the background getBitmaps, which takes the lock on its own
                        // thread for each stored frame.
                        loadClerkImgs(baseInfo);
                    }
                }
            } else {
                // Without a picture list, the inflated courier view becomes a static icon.
                markOptionCenter.icon(BitmapDescriptorFactory.fromView(mViewClerk));
            }
            if (aMap != null) {
                mMarkerClerk = aMap.addMarker(markOptionCenter);
            } else {
                if (LOG_ENABLE) {
                    LogUtil.loge(TAG, "showDeliveryClerkOnMap aMap:" + aMap);
                }
            }

            if (mMarkerClerk != null) {
                // The distance text is stored as the marker's object and the info window is opened
                // at once, so the text shows without a tap.
                mMarkerClerk.setObject("距您" + gpsInfo.getDistanceStr());
                mMarkerClerk.showInfoWindow();
            } else {
                if (LOG_ENABLE) {
                    LogUtil.loge(TAG, "showDeliveryClerkOnMap mMarkerClerk:" + mMarkerClerk);
                }
            }
        }
    }

    /**
     * convert to bitmap descriptors
     *
     * @param mapPics
     * @return
     */
    private ArrayList<BitmapDescriptor> getBitmapDescriptors(TreeMap<Integer, Bitmap> mapPics) {
        // Makes one descriptor per stored frame, in key order.
        ArrayList<BitmapDescriptor> bitmapDescriptors = new ArrayList<>();
        for (Map.Entry<Integer, Bitmap> entry : mapPics.entrySet()) {
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(entry.getValue());
            bitmapDescriptors.add(descriptor);
        }
        return bitmapDescriptors;
    }

    /**
     * Clears old frames so that an earlier list's frames do not count toward completion, then
     * loads every picture at 48 by 80 units in the background.
     */
    private void loadClerkImgs(OrderDeliveryDetailsResponse.BaseInfo baseInfo) {
        List<String> picList = baseInfo.getPicList();
        if (picList != null && !picList.isEmpty()) {
            int dip2px = Tool.dip2px(getContext(), 48);
            int bottomDip2px = Tool.dip2px(getContext(), 80);
            mapPics.clear();
            getBitmaps(picList, dip2px, bottomDip2px);
        }
    }

    /**
     * Runs on the UI thread once getBitmaps finishes. It redraws from the stored response only
     * while a courier marker exists and the fragment is not destroyed.
     */
    @UiThread
    void refreshDeliveryClerkImgs() {
        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "refreshDeliveryClerkImgs" + "  mMarkerClerk:" + mMarkerClerk + ", mapPics:" + mapPics);
        }
        if (mMarkerClerk == null) {
            return;
        }
        if (mapPics == null) {
            return;
        }
        showDeliveryClerkOnMap(mResponse);
    }

    /**
     * Redraws the address marker once the face bitmap has arrived. It skips the redraw when the
     * marker is gone after onDestroyView.
     */
    @UiThread
    void refreshUserFaceImg() {
        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "refreshDeliveryClerkImgs" + "  mMarkerClerk:" + mMarkerClerk + ", mapPics:" + mapPics);
        }
        if (mMarkerAddr == null || bmUserFace == null) {
            return;
        }
        if (gpsInfo != null) {
            showDeliveryAddrOnMap(gpsInfo.getOrderLatitude(), gpsInfo.getOrderLongitude());
        }
    }

    /**
     * Downloads each picture with Glide, waiting on each one in turn, which is why it runs on a
     * background thread. Each result is copied as ARGB_8888 under picsLock, keyed by its list
     * index. If anything throws, loading stops and the frames stored so far stay in place; the
     * count then stays short and the next courier redraw starts loading again.
     */
    @Background
    void getBitmaps(List<String> mapPointStr, int width, int height) {
        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "getBitmaps" + "  width:" + width + ", height:" + height);
        }
        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .override(width, height);

            Bitmap src;
            int totalSize = mapPointStr.size();
            for (int i = 0; i < totalSize; i++) {

                src = Glide.with(getActivity())
                        .asBitmap()
                        .apply(options)
                        .load(mapPointStr.get(i))
                        .submit(width, height)
                        .get();

                if (LOG_ENABLE) {
                    LogUtil.logi(TAG, "getBitmaps" + "  getWidth:" + src.getWidth() + ", getHeight:" + src.getHeight());
                }
                synchronized (picsLock) {
                    if (mapPics == null) {
                        // onDestroy has already recycled and nulled the map, so the rest of the
                        // list is abandoned.
                        return;
                    }
                    mapPics.put(i, src.copy(Bitmap.Config.ARGB_8888, false));
                }

            }
            if (LOG_ENABLE) {
                LogUtil.logi(TAG, "getBitmaps" + "  mapPics.size:" + mapPics.size() + ", totalSize:" + totalSize);
            }
            // Redraws after the last frame. The stored count now matches the list size, so the
            // marker switches to the animated icon.
            refreshDeliveryClerkImgs();
        } catch (Exception e) {
            if (LOG_ENABLE) {
                LogUtil.loge(TAG, "getBitmaps 1 e:" + e);
            }
        }
    }

    /**
     * Rebuilds the address marker at the order's coordinates. It uses the user's face when one is
     * loaded; otherwise it starts downloading the face, and the marker is redrawn when the
     * download finishes.
     */
    private void showDeliveryAddrOnMap(double orderLatitude, double orderLongitude) {
        LatLng addrLocation = new LatLng(orderLatitude, orderLongitude);
        // 如果已经添加过地址标记，则移除旧的点
        if (mMarkerAddr != null) {
            mMarkerAddr.destroy();
            mMarkerAddr = null;
        }
        if (mMarkerAddr == null) {
            mViewAddr = LayoutInflater.from(getContext()).inflate(R.layout.map_delivery_addr, null);

            MarkerOptions markOptionCenter = new MarkerOptions()
                    .position(addrLocation)
                    .zIndex(3);

            ImageView ivUser = (ImageView) mViewAddr.findViewById(R.id.ivUser);
            if (LOG_ENABLE) {
                LogUtil.logi(TAG, "showDeliveryAddrOnMap" + "  ivUser:" + ivUser + ", bmUserFace:" + bmUserFace);
            }
            // Until the face bitmap exists, each redraw starts another background download of the
            // preference photo URL, 41 units square.
            if (bmUserFace != null) {
                ivUser.setImageBitmap(bmUserFace);
            } else {
                int dip2px = Tool.dip2px(getContext(), 41);
                String url = myPref.userPhotoUrl().get();
                getBitmapUserFace(url, dip2px, dip2px);
            }
            // fromView captures the view as it is at this moment, so the face has to be set on
            // ivUser before this line to appear.
            markOptionCenter.icon(BitmapDescriptorFactory.fromView(mViewAddr));


            if (aMap != null) {
                mMarkerAddr = aMap.addMarker(markOptionCenter);
            }
        }
    }

    /**
     * Loads the face bitmap on a background thread, waiting for Glide to finish, then asks the UI
     * thread to redraw the address marker. On any exception only a log is written and bmUserFace
     * stays as it was.
     */
    @Background
    void getBitmapUserFace(String url, int width, int height) {
        if (LOG_ENABLE) {
            LogUtil.logi(TAG, "getBitmapUserFace" + "  width:" + width + ", height:" + height);
        }
        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .override(width, height);

            bmUserFace = Glide.with(getActivity())
                    .asBitmap()
                    .apply(options)
                    .load(url)
                    .submit(width, height)
                    .get();

            if (LOG_ENABLE) {
                LogUtil.logi(TAG, "getBitmapUserFace" + "  getWidth:" + bmUserFace.getWidth() + ", getHeight:" + bmUserFace.getHeight());
            }
            refreshUserFaceImg();

        } catch (Exception e) {
            if (LOG_ENABLE) {
                LogUtil.loge(TAG, "getBitmapUserFace 1 e:" + e);
            }
        }
    }

    /**
     * Switches the layout to map mode and fetches the user's location. The map controller is
     * configured only the first time after each view is created, because onDestroyView nulls aMap.
     */
    private void initMap() {
        if (mapView == null) return;
        mapView.setVisibility(View.VISIBLE);
        mapPadding.setVisibility(View.VISIBLE);
        ivBackMap.setVisibility(View.VISIBLE);
        showLayoutClerkOnMap();
        hideActionBarSolid();
        if (aMap == null) {
            aMap = mapView.getMap();
            if (aMap != null) {
                FragmentActivity activity = getActivity();
                aMap.setTrafficEnabled(false);// 关闭实时路况图层
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);// 设置为普通模式

                aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        if (LOG_ENABLE) {
                            LogUtil.logi(TAG, "onMapClick" + "  latLng:" + latLng);
                        }
                        // Any tap on the map brings the sheet back and reframes for the
                        // half-screen layout.
                        onIvProgressClick();
                    }
                });
                aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                    @Override
                    public void onMapLoaded() {
                        if (LOG_ENABLE) {
                            LogUtil.logi(TAG, "onMapLoaded");
                        }
                        UiSettings uiSettings;
                        uiSettings = aMap.getUiSettings();
                        uiSettings.setScaleControlsEnabled(true);
                        uiSettings.setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
                        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_CENTER);
                        uiSettings.setCompassEnabled(false);
                        uiSettings.setZoomControlsEnabled(false);
                        uiSettings.setScaleControlsEnabled(false);
                    }
                });
                // The initial zoom comes before any framing, so the map does not open at the SDK's
                // default zoom.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevelLower));

                aMap.setMyLocationEnabled(false);   //当设置为 true 的时候，会默认展示定位位置，并进入随动状态。

                aMap.setMapCustomEnable(true);
                aMap.getUiSettings().setRotateGesturesEnabled(false);
                //设置为false，该地图控件将支持旋转、缩放手势操作，但不支持倾斜手势操作。
                aMap.getUiSettings().setTiltGesturesEnabled(false);

                // Without an activity, the custom style file and the info window adapter are
                // skipped, while the rest of the setup stays.
                if (activity == null) {
                    return;
                }
                aMap.setCustomMapStylePath(
                        FileUtils.getMapStylePath(activity) + "/" + FileUtils.getMapStyleFileName());
                aMap.setInfoWindowAdapter(new MyInfoWindowAdapter(activity));
            }
        }
        // Takes whatever location getGyLocation returns on each map-mode load. Only the first
        // non-null one moves the camera.
        gyCurrentLocation = getGyLocation();
        if (LOG_ENABLE) {
            LogUtil.logd(TAG, "initMap" + "  gyLocation:" + gyCurrentLocation);
        }
        if (gyCurrentLocation != null) {
            locationInit(gyCurrentLocation);
        }

    }

    /**
     * Map mode is defined by the spacer's visibility. A missing spacer counts as list mode.
     */
    private boolean isMapShow() {
        return mapPadding == null ? false : mapPadding.getVisibility() == View.VISIBLE ? true : false;
    }
    /**
     * Full screen means the sheet is hidden or gone, including when the sheet view no longer
     * exists.
     */
    private boolean isFullScreen() {
        return refreshLayout == null || refreshLayout.getVisibility() != View.VISIBLE;
    }

    /**
     * 根据内容高度调整地图区域的高度
     */
    @UiThread
    void setMapPaddingHeightSuitable() {
        // Sets the spacer height so that the content shows below it. Example: a 1800 px scroll
        // view with 700 px of content and a cap of 990 px gives 1100 px; with 1200 px of content
        // the cap applies and it gives 810 px.
        if (LOG_ENABLE) {
            LogUtil.loge(TAG, "setMapPaddingHeightSuitable  :");
        }
        if(scrollView == null) return;
        int max = Tool.dip2px(getContext(), 330);
        int height = scrollView.getHeight();
        int llContentHeight = llContent.getHeight();
        setMapPaddingHeight(height - Math.min(max, llContentHeight));
    }

    /**
     * 设置地图的高度，画面显示的高度
     *
     * @param height
     */
    private void setMapPaddingHeight(int height) {
        // Writes the height into the existing LayoutParams and requests a layout, so a negative
        // value from a short scroll view goes straight through.
        if (LOG_ENABLE) {
            LogUtil.loge(TAG, "setMapPaddingHeight  height:" + height);
        }

        if (mapPadding == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mapPadding.getLayoutParams();
        layoutParams.height = height;
        mapPadding.requestLayout();
    }
}
