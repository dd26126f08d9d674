/*
 * Queues analytics entries for page visits (routes) and events (points), stamps them with location
 * and store data from preferences, and uploads them in batches. Clients bind to the service and
 * call MyCollectionBinder, which builds entries, appends them to dataRouteList or dataPointList,
 * and links each route entry to the one before it through pre_name. Uploads start from a
 * fixed-rate timer, from events picked out by checkNeedSendTime, or at startup from JSON kept in
 * preferences. sendCollectionData copies the queues, filters repeated routes, posts a
 * CollectRequest and, on a 200 response, removes only what it sent. setMyPref must be called
 * before the binder is used, because most paths read the static myPref.
 */
package com.welrirex.teltavia.collection;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.teltavia.netlib.service.RequestMap;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welrirex.teltavia.MainActivity;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.cart.CartPmtFragment;
import com.welrirex.teltavia.cart.CartProductItemView;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.find.FocusFindFansFragment;
import com.welrirex.teltavia.product.ProductListFragment;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.NetRequestIf;
import com.welrirex.teltavia.service.framework.RSRequestBase;
import com.welrirex.teltavia.service.framework.ServiceUtils;
import com.welrirex.teltavia.service.framework.serviceinterface.RSCollectIF;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

/**
 * Foreground service whose fields hold the queues and flags shared by binder calls, the scheduler
 * thread and the network callbacks.
 */
public class CollectionService extends Service {

    private static final String TAG = "CollectionService";

    /**
     * Static so the static nested CollectRequest can read the user agent and client IP from it; it
     * must be set before any entry is stamped or any request is built.
     */
    private static MyPref_ myPref;

    /**
     * Replaced on each onBind; saveSendData goes through it, so it needs at least one bind to have
     * happened.
     */
    private MyCollectionBinder myCollectionBinder;

    public static void setMyPref(MyPref_ myPref) {
        CollectionService.myPref = myPref;
    }

    private static final boolean ENABLE_LOG = false;

    /**
     * Copy-on-write lists, so sendCollectionData can copy them on the scheduler thread while other
     * calls append to them or remove from them.
     */
    private CopyOnWriteArrayList<CollectionRouteData> dataRouteList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<CollectionPointData> dataPointList = new CopyOnWriteArrayList<>();


    /**
     * Last route entry of the previous cleared batch, or the "init" marker from routeInit; the
     * first entry of the next batch takes its pre_name from this, so the chain of previous pages
     * carries across uploads.
     */
    private CollectionRouteData routeLastDataListLastData;

    private static boolean isFirst = true;
    /**
     * Replaced each time sendDataAtRate runs and shut down in onUnbind.
     */
    private ScheduledExecutorService collectionSendByTimeService;
    /**
     * Read by dealRouteData before operateRouteParam increments it, so the first stored entry gets
     * dataNo 0, the next 1, and so on. Entries built while collection is stopped still advance it,
     * which leaves a gap in the numbers.
     */
    private int routeCollectionCount = 0;
    /**
     * Fragments whose page visits are dropped unless isOnterTypePage is set; only
     * ProductListFragment_ can set it, so every other name here is always dropped.
     */
    private String[] ignoreFragsName = {"MallHomeFragment_",
            "ProductListFragment_",
            "AddressListFragment_",
            "ShipTimeListFragment_",
            "CategoryHomeFragment_",
            "ProductContentTabFragment_",
            "ProductDetailsFragment_",
            "PicCommentFragment_",
            "PicCommentListFragment_",
            "",
            "OfflineTabHostFragment",
            "OfflineSelectProductsFragment_",
            "OrderCommentItemView_",
            "OrderListFragment_",
            "GiftListFragment_",
            "FindArticleListFragment_",
            "ImageFragment_",
            "OrderTabListFragment_",
            "HomeNewFragment_",
            "CategoryFragment_",
            "CategoryTopLevelFragment_",
            "CategoryTabFragment_",
            "HomeNewTabFragment_",
            "IssueReportOrderListFragment_",
            "CouponListFragment_"};

    /**
     * Fragments dropped whatever their flags; AddressListFragment_ also sits in the list above,
     * but this check drops it in any case.
     */
    private String[] ignoreSpecialFragsName = {"MultImageFragment_",//选择图像
            "AddressListFragment_",             //地址
            "AddressEditFragment_",             //地址
            "OfflineMapAddressListFragment_",   //地址
            "InvoiceChooseFragment_",
            "OrderAfterPayFragment_",
            "MyEmojiFragment_",
            "AddressSelectFragment_",           //地址
            "AddressSearchFragment_"                 //地址
    };
    /**
     * Fixed-size list views over the arrays, used only for membership checks.
     */
    private List<String> ignoreFragmentList = Arrays.asList(ignoreFragsName);
    private List<String> ignoreSpecialFragmentList = Arrays.asList(ignoreSpecialFragsName);

    /**
     * Once set, saveSendData writes nothing more for this service instance; nothing in this class
     * resets it.
     */
    private boolean isDestorySaved = false;
    /**
     * Allows only one upload at a time: cleared when a request starts, set again by each request
     * callback, by the early return when nothing is sent, and by the timer runnable when sending
     * throws.
     */
    private boolean isFinishSendData = true;


    /**
     * Loaded from preferences by sendDataAtStartup, put ahead of the next upload, and cleared by
     * cleanRouteSendData after a successful one.
     */
    private ArrayList<CollectionRouteData> routeSavedList = new ArrayList<>();
    /**
     * Holds point JSON read back as CollectionRouteData objects; it goes into the point payload
     * the same way the list above goes into the route payload.
     */
    private ArrayList<CollectionRouteData> pointSavedList = new ArrayList<>();

    /**
     * Set by routeInstall; the next upload that gets past the empty-data check puts an "install"
     * entry first and clears it.
     */
    private boolean isFirstInstall = false;
    /**
     * Gate checked by addRouteData and addPointData; entries built while it is false are returned
     * to the caller but never queued.
     */
    private boolean isCollectData = true;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logi(TAG, "onCreate  ");
    }

    /**
     * Moves the service to the foreground on every start and returns the superclass's default
     * restart mode.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logi(TAG, "onStartCommand  ");
        startForeground();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Only on API 26 and above, where a notification channel is required; on older versions the
     * service is not moved to the foreground here. Creating a channel whose id already exists
     * updates that channel, so doing this on each start adds no channels.
     */
    private void startForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogUtil.logi(TAG, "startForeground  ");
            String NOTIFICATION_CHANNEL_ID = "my_channel_01";
            String channelName = "Channel teltavia";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);

            Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle("")
                    .setContentText("")
                    .build();
            startForeground(1, notification);
        }
    }

    /**
     * Each bind creates a new binder, but all binders share the outer queues, so data queued
     * through an earlier binder is still sent.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        myCollectionBinder = new MyCollectionBinder();
        return myCollectionBinder;
    }

    /**
     * Persists unsent routes before the timer is stopped; shutdownNow also cancels any scheduled
     * timer runs still waiting.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        saveSendData();
        if (collectionSendByTimeService != null) {
            collectionSendByTimeService.shutdownNow();
        }
        return super.onUnbind(intent);
    }

    /**
     * Writes the filtered route queue as JSON under saveCollectionData for getRouteSavedSendData
     * to read on the next startup. Point entries are not written here, and nothing is written when
     * the filtered list is empty.
     */
    public void saveSendData() {
        if (!isDestorySaved) {
            isDestorySaved = true;
            if (dataRouteList != null && dataRouteList.size() > 0) {
                // Unlike sendCollectionData, this passes the live queue, so the install swap in
                // checkRouteNeedData reorders dataRouteList itself. The result also begins with
                // any routeSavedList entries still held from startup.
                LinkedList<CollectionRouteData> rawRouteList = myCollectionBinder.checkRouteNeedData(dataRouteList);
                if (rawRouteList != null && rawRouteList.size() > 0) {
                    Gson gson = new Gson();
                    String json = gson.toJson(rawRouteList);
                    myPref.edit().saveCollectionData().put(json).apply();
                }
            }
        }
    }


    /**
     * Codes sent as the request's "type" field: TIMER comes from the scheduled runnable, STARTUP
     * from sendDataAtStartup, and the event codes from checkNeedSendTime.
     */
    public interface CollectionType {
        int TIMER = 1;  //定时发送
        int STARTUP = 2; //启动之后发送数据
        int CART = 3;   //加入购物车之后发送数据
        int PAYED = 4; //已支付发送数据
        int LOGIN = 5; //登录成功发送数据
        int SUBMITORDER = 6; //提交订单发送数据
        int CLOSE = 7;  //关闭app
        int REORDERING = 8;//再次购买
        int CASHIER_OPENED = 9;//收银台
    }

    /**
     * Only the fragment-based operateRouteParam looks at this; it accepts PAGE alone, and the
     * other builders ignore the value.
     */
    public enum OpertationType {
        PAGE,
        ACTION,
        POINT,
    }

    /**
     * Every method here works on the outer service's fields, so the binder holds no state of its
     * own.
     */
    private class MyCollectionBinder extends Binder implements ICollectionService {

        /**
         * Builds a route entry whose name the caller gives; the fragment and type are not read.
         * Attributes are set only when map is non-null, and the entry is returned even when
         * collection is stopped and it was not queued.
         */
        @Override
        public <TFragment extends FragmentBase> CollectionRouteData operateRouteParam(TFragment fragment, OpertationType type, String title, Map<String, String> map) {
            CollectionRouteData data = new CollectionRouteData();
            data.setName(title);
            if (map != null) {
                data.setAttributes(map);
            }
            addRouteData(data);
            routeCollectionCount++;
            return data;
        }

        /**
         * Same as the named route builder but for events: no counter, no dataNo and no linking to
         * a previous entry, only the common fields.
         */
        @Override
        public CollectionPointData operatePointParam(OpertationType type, String title, Map<String, String> map) {
            CollectionPointData data = new CollectionPointData();
            data.setName(title);
            if (map != null) {
                data.setAttributes(map);
            }
            addPointData(data);
            return data;
        }


        /**
         * Maps the fragment's runtime simple class name to a route name. It returns null for a
         * null fragment, a type other than PAGE, ignored fragments and one detail-page case. A
         * fragment with no matching case still gets a queued entry with no name. That entry gives
         * the next entry an empty pre_name and is skipped when checkRouteNeedData filters the
         * queue.
         */
        @Override
        public <TFragment extends FragmentBase> CollectionRouteData operateRouteParam(TFragment fragment, OpertationType type, FragmentBase lastFrag) {
            if (fragment == null) {
                return null;
            } else {
                if (type != null) {
                    if (type == null || !type.equals(OpertationType.PAGE)) {
                        return null;
                    }
                } else {
                    return null;
                }
            }

            // These flags are read before the ignore checks, because whether ProductListFragment_
            // is ignored depends on isOnterTypePage.
            boolean isOnterTypePage = false;
            CartProductItemView.ProductAdapter.AlertType alertType = null;
            int mytype = 0;

            // The casts assume the runtime class named with a trailing underscore is a subclass of
            // the fragment it is cast to.
            if (fragment.getClass().getSimpleName().equals("ProductListFragment_")) {
                ProductListFragment temp = (ProductListFragment) fragment;
                isOnterTypePage = temp.isOnSell();
            } else if (fragment.getClass().getSimpleName().equals("CartPmtFragment_")) {
                CartPmtFragment temp = (CartPmtFragment) fragment;
                alertType = temp.getAlertType();
            } else if (fragment.getClass().getSimpleName().equals("FocusFindFansFragment_")) {
                FocusFindFansFragment temp = (FocusFindFansFragment) fragment;
                mytype = temp.getMytype();
            }
            // Example: a ProductListFragment_ with isOnSell() false returns null here; with true
            // it passes and later becomes "salesList".
            for (String fragName : ignoreFragmentList) {
                if (fragName.equals(fragment.getClass().getSimpleName())) {
                    if (!isOnterTypePage) {
                        return null;
                    }
                }
            }

            // A match here returns null even when isOnterTypePage is set.
            for (String fragName : ignoreSpecialFragmentList) {
                if (fragName.equals(fragment.getClass().getSimpleName())) {
                    return null;
                }
            }

            CollectionRouteData data = new CollectionRouteData();
            switch (fragment.getClass().getSimpleName()) {

                case "LoginFragment_":
                    data.setName("login");
                    break;

                case "MyOrchardFragment_":
                    data.setName("userHome");
                    break;

                case "RegisterFragment_":
                    data.setName("register");
                    break;

                case "CartFragment_":
                    data.setName("shoppingCart");
                    break;


                case "OrderFragment_":
                    data.setName("orderDetail");
                    break;

                case "ProductContentFragmentNew2_":
                    // A product page opened from the order-editing screen is not recorded; with no
                    // previous fragment, or any other one, it is named "detail".
                    if (lastFrag == null || !lastFrag.getClass().getSimpleName().equals("OrderEditFragment_")) {
                        data.setName("detail");
                    } else {
                        return null;
                    }
                    break;


                case "SearchFragment_":
                    data.setName("search");
                    break;

                case "ProductFocusedListFragment_":
                    data.setName("follow");
                    break;
                case "FlashProductMultipleFragment_":
                case "ShoppingRushProductFragment_":
                    data.setName("secKill");
                    break;



                // A false isOnterTypePage already returned null in the ignore loop, so this case
                // always sets the name.
                case "ProductListFragment_":
                    if (isOnterTypePage) {
                        data.setName("salesList");
                    }

                    break;
                case "EnterpriseProductListFragment_":
                    data.setName("company");
                    break;


                case "OrderEditFragment_":
                    data.setName("orderConfirming");
                    break;

                // A null alertType, or any alert type other than the two listed, leaves the entry
                // without a name.
                case "CartPmtFragment_":
                    if (alertType != null) {
                        switch (alertType) {
                            case A_EXCHANGE:
                                data.setName("redemption");
                                break;
                            case A_ADDMORE:
                                data.setName("makeUpOrder");
                                break;
                            default:
                                break;
                        }
                    }

                    break;

                case "GiftTabListFragment_":
                    data.setName("gift");
                    break;
                case "CouponTabListFragment_":
                    data.setName("coupon");
                    break;
                case "MarkListFragment_":
                    data.setName("myFavorite");
                    break;

                case "ShakeFragment_":
                case "ShakeHistoryFragment_":
                    data.setName("boonList");
                    break;


                case "OfflineHomeFragmentNew_":
                    data.setName("O2O");
                    break;

                case "PrivilegeListFragment_":
                    data.setName("myBoon");
                    break;



                case "OrderCommentViewPagerFragment_":
                    data.setName("commentPage");
                    break;
                case "SettingsFragment_":
                    data.setName("settingPage");
                    break;


                case "HotTopicFragment_":
                    data.setName("topicList");
                    break;


                case "FocusFindFansFragment_":
                    // A mytype other than the three listed leaves the entry without a name.
                    switch (mytype){
                        case FocusFindFansFragment.Type.Focus:
                            data.setName("userFollow");
                            break;
                        case FocusFindFansFragment.Type.Fans:
                            data.setName("userFans");
                            break;
                        case FocusFindFansFragment.Type.Find:
                            data.setName("discoverGeek");
                            break;
                    }
                    break;


                case "SubjectListFragment_":
                    data.setName("subjectList");
                    break;
                case "SubjectDetailFragment_":
                    data.setName("subjectDetail");
                    break;


                case "TopicDetailFragment_":
                    data.setName("topicDetail");
                    break;
                case "ArticleFragment_":
                    data.setName("articleDetail");
                    break;
                case "FindHomeFragment_":
                    data.setName("discoverIndex");
                    break;
                case "FindCommentFragment_":
                    data.setName("postArticle");
                    break;
                case "FindAddProductFragment_":
                    data.setName("addProductByPost");
                    break;
                case "FindAddTagFragment_":
                    data.setName("addTagByPost");
                    break;

                case "MyProfileFragment_":
                case "UserProfileFragment_":
                    data.setName("userArticle");
                    break;

                case "OfflineNearbyListFragment_":
                    data.setName("selectAddress");
                    break;

                case "ChatFragment_":
                    data.setName("customService");
                    break;

                case "MessageMainFragment_":
                    data.setName("messageCenter");
                    break;

                case "LogisticsDetailsMapFragment_":
                    data.setName("logisticsPage");
                    break;

                case "LogistisHomeFragment_":
                    data.setName("courierPage");
                    break;

                case "FindSearchFragment_":
                    data.setName("discoverSearch");
                    break;

                case "IssueReportCenterFragment_":
                    data.setName("customService");
                    break;

                default:
                    break;
            }
            // Entries without a name are queued too; the counter goes up only after addRouteData,
            // so this entry's dataNo is the count before this call.
            addRouteData(data);
            routeCollectionCount++;
            return data;
        }

        /**
         * dealRouteData must run after the append because it works on the tail of the queue, where
         * data now sits.
         */
        public void addRouteData(CollectionRouteData data) {
            if(!isCollectData){
                return;
            }
            dataRouteList.add(data);
            dealRouteData(data);
        }

        public void addPointData(CollectionPointData data) {
            if(!isCollectData){
                return;
            }
            dataPointList.add(data);
            dealPointData(data);
        }

        private void dealPointData(CollectionPointData data) {
            addCommonData(data);
        }

        /**
         * Stamps common fields and dataNo, then fills the new tail entry's pre_name and
         * pre_attributes. If the last two entries have consecutive numbers, it links the tail to
         * the entry before it. For some names it falls back to the entry two back, or to the
         * previous batch's last entry. A lone entry links to the previous batch's last entry. The
         * caller still gets data back when the cashier rule below removes it.
         */
        public void dealRouteData(CollectionRouteData data) {
            addCommonData(data);
            data.setDataNo(routeCollectionCount);
            // Linking needs at least two entries; a queue holding only this entry goes to the else
            // branch.
            if (dataRouteList != null && dataRouteList.size() > 1) {
                // Example: tail entries numbered 4 and 5 are linked here; 4 and 6 (an entry built
                // while collection was stopped in between) are not, and only the fallback below
                // can fill pre_name.
                if (dataRouteList.get(dataRouteList.size() - 2).getDataNo() == dataRouteList.get(dataRouteList.size() - 1).getDataNo() - 1) {
                    // An orderConfirming entry straight after cashier is taken back out of the
                    // queue, and the method returns before any linking.
                    if (Tool.isEffective(dataRouteList.get(dataRouteList.size() - 1).getName()) && dataRouteList.get(dataRouteList.size() - 1).getName().equals("orderConfirming")) {
                        if (Tool.isEffective(dataRouteList.get(dataRouteList.size() - 2).getName()) && dataRouteList.get(dataRouteList.size() - 2).getName().equals("cashier")) {
                            dataRouteList.remove(dataRouteList.size() - 1);
                            return;
                        }
                    }
                    // A nameless previous entry gives the tail an empty pre_name, which lets the
                    // fallback below run.
                    if (Tool.isEffective(dataRouteList.get(dataRouteList.size() - 2).getName())) {
                        dataRouteList.get(dataRouteList.size() - 1).setPre_name(dataRouteList.get(dataRouteList.size() - 2).getName());
                    } else {
                        dataRouteList.get(dataRouteList.size() - 1).setPre_name("");
                    }
                    dataRouteList.get(dataRouteList.size() - 1).setPre_attributes(dataRouteList.get(dataRouteList.size() - 2).getAttributes());
                }

                // Runs when pre_name is still empty, whether because the previous entry had no
                // name or because the numbers were not consecutive; only the four names below get
                // a fallback predecessor.
                if (data != null && !Tool.isEffective(data.getPre_name()) && data.getName() != null) {
                    boolean isGrade = false;
                    switch (data.getName()) {
                        case "addToCart":
                        case "home":
                        case "detail":
                        case "H5Page":
                            isGrade = true;
                            break;
                        default:
                            break;
                    }
                    if (isGrade) {
                        // With three or more entries, the entry two back is used without checking
                        // its dataNo. Example: detail after a nameless entry after home gets
                        // pre_name "home".
                        if (dataRouteList.size() > 2) {
                            if (Tool.isEffective(dataRouteList.get(dataRouteList.size() - 3).getName())) {
                                dataRouteList.get(dataRouteList.size() - 1).setPre_name(dataRouteList.get(dataRouteList.size() - 3).getName());
                            } else {
                                dataRouteList.get(dataRouteList.size() - 1).setPre_name("");
                            }
                            dataRouteList.get(dataRouteList.size() - 1).setPre_attributes(dataRouteList.get(dataRouteList.size() - 3).getAttributes());
                        } else {
                            // With exactly two entries, the fallback is the last entry of the
                            // previous batch or the init marker, and only when that has a name.
                            if (routeLastDataListLastData != null && Tool.isEffective(routeLastDataListLastData.getName())) {
                                dataRouteList.get(dataRouteList.size() - 1).setPre_name(routeLastDataListLastData.getName());
                                if (routeLastDataListLastData.getAttributes() != null ) {
                                    dataRouteList.get(dataRouteList.size() - 1).setPre_attributes(routeLastDataListLastData.getAttributes());
                                }
                            }
                        }
                    }
                }
            } else {
                // The first entry of a fresh queue is linked to the previous batch's last entry,
                // or to the init marker from routeInit.
                if (dataRouteList != null && dataRouteList.size() == 1 && routeLastDataListLastData != null && Tool.isEffective(routeLastDataListLastData.getName())) {
                    dataRouteList.get(0).setPre_name(routeLastDataListLastData.getName());
                    if (routeLastDataListLastData.getAttributes() != null ) {
                        dataRouteList.get(0).setPre_attributes(routeLastDataListLastData.getAttributes());
                    }
                }
            }
        }

        /**
         * Fills the fields shared by route and point entries. Lonlat is longitude then latitude
         * joined by a comma, e.g. 120.1 and 30.2 give "120.1,30.2". Without a home location the
         * region fields are blank, but the store ids are still taken from preferences. The time
         * comes from ServiceUtils.getTimestamp.
         */
        private void addCommonData(CollectionData data) {
            data.setConnect_id(myPref.connectId().get());
            GyLocation bdLocation = MyTinkerApplicationLike.getInstance().getHomeLocation();
            if (bdLocation != null) {
                data.setLonlat(bdLocation.getLongitude() + "," + bdLocation.getLatitude());
                data.setStore_ids(myPref.storeId().get());
                data.setProvince(myPref.provinceName().get());
                data.setCity(myPref.cityName().get());
                data.setDistrict(myPref.districtName().get());
            } else {
                data.setLonlat("");
                data.setStore_ids(myPref.storeId().get());
                data.setProvince("");
                data.setCity("");
                data.setDistrict("");
            }
            data.setTime(ServiceUtils.getTimestamp());
        }

        /**
         * Returns the live queue, not a copy, so changes the caller makes go straight into what
         * will be uploaded.
         */
        @Override
        public CopyOnWriteArrayList<CollectionRouteData> getRouteData() {
            return dataRouteList;
        }

        /**
         * Clears before adding, and saveData must not be null, because addAll on a null collection
         * throws a NullPointerException.
         */
        @Override
        public void setRouteData(ArrayList<CollectionRouteData> saveData) {
            dataRouteList.clear();
            dataRouteList.addAll(saveData);
        }


        /**
         * Decides whether a just-built entry should trigger an immediate upload; entries without a
         * name, and calls with no usable activity, are ignored.
         */
        @Override
        public void checkNeedSendTime(CollectionRouteData data, MainActivity mainActivity) {

            if (!Tool.isEffective(data.getName())) {
                return;
            }
            if (!Tool.isEffective(mainActivity)) {
                return;
            }

            int type = 0;
            switch (data.getName()) {
                // Suppressed only when the previous entry is also addToCart and the product ids
                // are equal or either is missing. Example: product 7 twice in a row sends nothing;
                // 7 then 8 sends. The product-id clause is reached only when pre_name equals the
                // name, and it needs non-null attributes and pre_attributes.
                case "addToCart":
                    if ((Tool.isEffective(data.getPre_name()) && !data.getPre_name().equals(data.getName()))
                            || (!Tool.isEffective(data.getPre_name()))
                            || (Tool.isEffective(data.getAttributes().get("product_id")) && Tool.isEffective(data.getPre_attributes().get("product_id")) && !data.getAttributes().get("product_id").equals(data.getPre_attributes().get("product_id")))) {
                        type = CollectionService.CollectionType.CART;
                    }
                    break;

                case "doLogin":
                    type = CollectionService.CollectionType.LOGIN;
                    break;

                case "submitOrder":
                    type = CollectionService.CollectionType.SUBMITORDER;
                    break;

                case "cashier":
                    type = CollectionService.CollectionType.CASHIER_OPENED;
                    break;

                case "paid":
                    // A paid entry triggers only when it carries an order_name attribute; the
                    // attributes map must not be null here.
                    if (Tool.isEffective(data.getAttributes().get("order_name"))) {
                        type = CollectionService.CollectionType.PAYED;
                    }
                    break;

                case "reOrdering":
                    // Same rule as addToCart, but it compares order_name instead of product_id.
                    if ((Tool.isEffective(data.getPre_name()) && !data.getPre_name().equals(data.getName()))
                            || (!Tool.isEffective(data.getPre_name()))
                            || (Tool.isEffective(data.getAttributes().get("order_name")) && Tool.isEffective(data.getPre_attributes().get("order_name")) && !data.getAttributes().get("order_name").equals(data.getPre_attributes().get("order_name")))) {
                        type = CollectionService.CollectionType.REORDERING;
                    }
                    break;
            }
            // Restarts the timer before sending so that the next timed upload comes a full period
            // after this one. It uses reported_interval in seconds, or 20 when that is unset or
            // not positive.
            if (type > 0) {
                if (!Tool.isEffective(mainActivity)) {
                    return;
                }
                if (myPref != null && myPref.reported_interval().get() > 0) {
                    mainActivity.getMyCollectionService().sendDataAtRate(myPref.reported_interval().get(), myPref.reported_interval().get());
                } else {
                    mainActivity.getMyCollectionService().sendDataAtRate(20, 20);
                }
                sendData(type);
            }
        }


        //rate执行频率，TimeUnit.SECONDS，  单位时间，秒
        Runnable sendCollectionDataRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    sendData(CollectionType.TIMER);
                } catch (Exception e) {
                    isFinishSendData = true;
                }
            }
        };

        /**
         * Example: sendDataAtRate(20, 20) uploads at 20 s, 40 s, 60 s and so on. shutdownNow on
         * the old scheduler cancels its waiting runs, so only one timer is left.
         */
        @Override
        public void sendDataAtRate(final int initialDelay, final int period) {
            if (collectionSendByTimeService != null) {
                collectionSendByTimeService.shutdownNow();
            }
            collectionSendByTimeService = Executors.newSingleThreadScheduledExecutor();
            collectionSendByTimeService.scheduleAtFixedRate(sendCollectionDataRunnable, initialDelay, period, TimeUnit.SECONDS);
        }

        /**
         * A time of zero or less leaves the current schedule as it is.
         */
        @Override
        public void changeSendCollectionDataTime(int time) {
            if (time > 0) {
                sendDataAtRate(time, time);
            }
        }

        /**
         * Loading clears both preference keys. The loaded lists then exist only in memory until a
         * successful upload clears them or saveSendData writes the route queue again.
         */
        @Override
        public void sendDataAtStartup() {
            routeSavedList = getRouteSavedSendData();
            pointSavedList = getPointSavedSendData();
            if (((routeSavedList != null) && (routeSavedList.size() > 0))
                    || ((pointSavedList != null) && (pointSavedList.size() > 0))) {
                sendCollectionData(CollectionType.STARTUP);
            }
        }

        /**
         * Reading clears the stored JSON straight away, so the same saved batch is returned only
         * once; it returns null when myPref is unset or nothing is stored.
         */
        public ArrayList<CollectionRouteData> getRouteSavedSendData() {
            if (myPref == null) {
                return null;
            }
            if (Tool.isEffective(myPref.saveCollectionData().get())) {
                String json = myPref.saveCollectionData().get();
                Type mySettype = new TypeToken<ArrayList<CollectionRouteData>>() {
                }.getType();
                Gson gson = new GsonBuilder().create();
                myPref.edit().saveCollectionData().put("").apply();
                return gson.fromJson(json, mySettype);
            } else {
                return null;
            }
        }

        /**
         * Reads the point key, but parses it into CollectionRouteData objects, as the route
         * version does; it also clears the key on read.
         */
        public ArrayList<CollectionRouteData> getPointSavedSendData() {
            if (myPref == null) {
                return null;
            }
            if (Tool.isEffective(myPref.savePointCollectionData().get())) {
                String json = myPref.savePointCollectionData().get();
                Type mySettype = new TypeToken<ArrayList<CollectionRouteData>>() {
                }.getType();
                Gson gson = new GsonBuilder().create();
                myPref.edit().savePointCollectionData().put("").apply();
                return gson.fromJson(json, mySettype);
            } else {
                return null;
            }
        }

        public void sendData(int type) {
            sendCollectionData(type);
        }

        /**
         * 检查route数据是否有效，筛选出有效数据
         */
        private synchronized LinkedList<CollectionRouteData> checkRouteNeedData(CopyOnWriteArrayList<CollectionRouteData> dataRouteList) {
            // Builds the route payload. It swaps an "install" entry in second place to the front,
            // then walks from newest to oldest. Nameless entries are skipped, and any empty
            // pre_name is filled from the entry just before. An entry that repeats that entry with
            // the same key attribute is dropped. The kept entries are reversed back to time order
            // and put after routeSavedList.
            LinkedList<CollectionRouteData> firstList = new LinkedList<>();
            if (dataRouteList == null) {
                return firstList;
            }
            if (dataRouteList.size() > 1) {
                // After the swap, install has pre_name "init" and the entry it displaced has
                // pre_name "install".
                if (Tool.isEffective(dataRouteList.get(1).getName()) && dataRouteList.get(1).getName().equals("install")) {
                    String preName = dataRouteList.get(1).getName();
                    CollectionRouteData temp = dataRouteList.get(0);
                    dataRouteList.set(0, dataRouteList.get(1));
                    dataRouteList.set(1, temp);
                    dataRouteList.get(0).setPre_name("init");
                    dataRouteList.get(1).setPre_name(preName);
                }
            }
            ArrayList<CollectionRouteData> tempList = new ArrayList<>();
            for (int i = dataRouteList.size() - 1; i >= 0; i--) {
                CollectionRouteData tempData = dataRouteList.get(i);
                if ((dataRouteList.size() == 0) || (!Tool.isEffective(tempData.getName()))) {//这里的"" 代表其前一个frag是default的运行情况
                    continue;
                }
                CollectionRouteData tempCurData = null;
                // The oldest entry is compared with the previous batch's last entry, so a repeat
                // across the batch boundary is dropped too.
                if (i >= 1) {
                    tempCurData = dataRouteList.get(i - 1);
                } else if (i == 0) {
                    tempCurData = routeLastDataListLastData;
                }
                if (tempCurData != null) {
                    if (Tool.isEffective(tempCurData.getName()) && !Tool.isEffective(tempData.getPre_name())) {
                        tempData.setPre_name(tempCurData.getName());
                        tempData.setPre_attributes(tempCurData.getAttributes());
                    }
                    // Repeats are checked only against the entry just before, counting nameless
                    // ones, so a nameless entry in between keeps both copies. Example:
                    // detail{product_id 5}, detail{product_id 5}, cart gives detail, cart.
                    if (Tool.isEffective(tempCurData.getName()) && tempData.getName().equals(tempCurData.getName())) {
                        switch (tempData.getName()) {
                            case "detail":
                            case "addToCart":
                                if (checkRouteDataRepeat(tempData, tempCurData, "product_id")) {
                                    continue;
                                }
                                break;
                            case "searchResult":
                                if (checkRouteDataRepeat(tempData, tempCurData, "keyword")) {
                                    continue;
                                }
                                break;
                            case "topCategory":
                                if (checkRouteDataRepeat(tempData, tempCurData, "top_category")) {
                                    continue;
                                }
                                break;
                            case "secCategory":
                                // Dropped only when both the tab and the sort values match; a new
                                // sort on the same tab is kept.
                                if (checkRouteDataRepeat(tempData, tempCurData, "secCategory_tab") && checkRouteDataRepeat(tempData, tempCurData, "secCategory_sort")) {
                                    continue;
                                }
                                break;
                            case "home":
                                if (checkRouteDataRepeat(tempData, tempCurData, "home_tab")) {
                                    continue;
                                }
                                break;

                            case "waitPay":
                            case "myOrders":
                            case "waitSend":
                            case "waitReceive":
                            case "waitComment":
                                // These names are compared by name alone through Tool.stringEqual,
                                // with no attribute check.
                                if (Tool.stringEqual(tempData.getName(), tempCurData.getName())) {
                                    continue;
                                }
                                break;
                            case "orderConfirming":
                                if (Tool.stringEqual(tempData.getName(), tempCurData.getName())) {
                                    continue;
                                }
                                break;
                        }
                    }
                }
                tempList.add(tempData);
            }
            // Saved routes from the last session go first and are not filtered or linked again.
            if (routeSavedList != null && routeSavedList.size() > 0) {
                firstList.addAll(routeSavedList);
            }
            Collections.reverse(tempList);
            firstList.addAll(tempList);
            return firstList;
        }

        /**
         * 同一frag的参数数据不冗余
         */
        private boolean checkRouteDataRepeat(CollectionRouteData firstData, CollectionRouteData secondData, String key) {
            // True only when both names are non-empty and equal and both entries hold the same
            // non-empty value for key. If either value is missing, the entry counts as new and is
            // kept. Both attribute maps must not be null.
            return (Tool.isEffective(firstData.getName()) && Tool.isEffective(secondData.getName())
                    && firstData.getName().equals(secondData.getName())
                    && Tool.isEffective(firstData.getAttributes().get(key)) && Tool.isEffective(secondData.getAttributes().get(key))
                    && (firstData.getAttributes().get(key).equals(secondData.getAttributes().get(key))));
        }

        /**
         * list 转 json 字符串
         */
        private String listToJson(List list) {
            Gson gson = new Gson();
            return gson.toJson(list);
        }

        /**
         * 发送成功后清除相关数据
         */
        public void cleanRouteSendData(int type, CopyOnWriteArrayList<CollectionRouteData> dealRawRouteList, CopyOnWriteArrayList<CollectionPointData> dealPointRouteList) {
            // Called after a 200 response with the copies that were sent. If new entries arrived
            // during the request, the live queue is longer, so only the sent entries are removed
            // (each by first equal match) and the newer ones stay. Example: 3 sent and 5 live
            // leaves 2. Otherwise the queue is cleared, and its last entry becomes the next
            // batch's predecessor, except after a STARTUP upload.
            if ((dealRawRouteList.size() >= 0) && (dealRawRouteList.size() < dataRouteList.size())) {
                for (int j = 0; j < dealRawRouteList.size(); j++) {
                    dataRouteList.remove(dealRawRouteList.get(j));
                }
            } else {
                if (type != CollectionType.STARTUP) {
                    if (dataRouteList.size() > 0) {
                        routeLastDataListLastData = dataRouteList.get(dataRouteList.size() - 1);
                    } else {
                        routeLastDataListLastData = null;
                    }
                }
                dataRouteList.clear();
            }
            // Points follow the same rule, but there is no predecessor to keep.
            if ((dealPointRouteList.size() >= 0) && (dealPointRouteList.size() < dataPointList.size())) {
                for (int j = 0; j < dealPointRouteList.size(); j++) {
                    dataPointList.remove(dealPointRouteList.get(j));
                }
            } else {
                dataPointList.clear();
            }
            // The saved lists went into this upload, so they are dropped whichever branch ran
            // above.
            if (routeSavedList != null) {
                routeSavedList.clear();
            }
            if (pointSavedList != null) {
                pointSavedList.clear();
            }
        }


        /**
         * 发送行为参数数据
         */
        public synchronized void sendCollectionData(int type) {
            // synchronized covers only the copying and the check; the flag keeps later calls out
            // until a network callback sets it again.
            if (!isFinishSendData) {
                return;
            }
            isFinishSendData = false;
            // Copies made so that entries added during the request are neither sent twice nor
            // removed by cleanRouteSendData. The entry objects are shared, so pre_name values
            // filled in later still change the queued entries.
            final CopyOnWriteArrayList<CollectionRouteData> dealRawRouteList = new CopyOnWriteArrayList<>();
            final CopyOnWriteArrayList<CollectionPointData> dealPointRouteList = new CopyOnWriteArrayList<>();

            if (dataRouteList != null) {
                dealRawRouteList.addAll(dataRouteList);
            }
            if (dataPointList != null) {
                dealPointRouteList.addAll(dataPointList);
            }
            // Point payload is the saved points from startup followed by the current ones.
            List<CollectionData> pointAllList = new ArrayList<>();
            if (pointSavedList != null) {
                pointAllList.addAll(pointSavedList);
            }
            pointAllList.addAll(dealPointRouteList);

            LinkedList<CollectionRouteData> firstList = checkRouteNeedData(dealRawRouteList);

            // Parsed as (no routes and no points) or no device id, so a missing device id stops
            // the upload even when data is waiting.
            if (((firstList == null) || (firstList.size() == 0)) && (pointAllList.size() == 0) || (!Tool.isEffective(myPref.deviceId().get()))) {
                isFinishSendData = true;
                return;
            }
            // The flag is cleared before the response arrives, so the install marker goes out only
            // with this attempt.
            if (isFirstInstall) {
                CollectionRouteData installData = new CollectionRouteData();
                installData.setName("install");
                firstList.addFirst(installData);
                isFirstInstall = false;
            }

            //支付来源处理，只有支付页面，且没有上一个页面时，上一个页面为payment
            for (CollectionRouteData collectionRouteData : firstList) {
                if (Tool.stringEqual(collectionRouteData.getName(), "paid") && (!Tool.isEffective(collectionRouteData.getPre_name()))) {
                    collectionRouteData.setPre_name("payment");
                }
            }

            // Both payloads are JSON arrays; an empty point list becomes "[]".
            String route = listToJson(firstList);
            String point = listToJson(pointAllList);
            // Each callback sets the flag again so later triggers can send; the data leaves the
            // queues only on a 200 code.
            NetRequestIf.postReq(CollectionService.this, new CollectRequest(type, route, point),
                    new BaseRequestListener<CollectionResponse>() {
                        @Override
                        public void onSuccess(CollectionResponse bean) {
                            // A response with any other code leaves the queues as they are, so the
                            // same entries go out again on the next trigger.
                            if (bean.getCode() == 200) {
                                cleanRouteSendData(type, dealRawRouteList, dealPointRouteList);
                            }
                            isFinishSendData = true;
                        }

                        @Override
                        public void onFailed(SpiceException e) {
                            isFinishSendData = true;
                        }

                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            super.onRequestFailure(spiceException);
                            isFinishSendData = true;
                        }
                    }, false);
        }


        @Override
        public void saveSendData() {
            CollectionService.this.saveSendData();
        }

        /**
         * Takes effect on the next upload that has data and a device id.
         */
        @Override
        public void routeInstall() {
            isFirstInstall = true;
        }

        /**
         * The marker gets common fields but is not queued; it only gives the first route entry
         * something to name as its predecessor.
         */
        @Override
        public void routeInit() {
            routeLastDataListLastData = new CollectionRouteData();
            routeLastDataListLastData.setName("init");
            addCommonData(routeLastDataListLastData);

        }

        /**
         * Sets the gate that addRouteData and addPointData check.
         */
        @Override
        public void startCollectionData(FragmentBase fragment) {
            isCollectData = true;
        }

        @Override
        public void stopCollectionData(FragmentBase fragment) {
            isCollectData = false;
        }
    }

    /**
     * Request posted by sendCollectionData; the constructor fills the request map, and fetchCall
     * passes that map to RSCollectIF.sendCollection. It reads the static myPref, so setMyPref must
     * have run.
     */
    public static class CollectRequest extends RSRequestBase<CollectionResponse, RSCollectIF> {

        public CollectRequest(int collection_type, String route_data, String point_data) {
            super(CollectionResponse.class, RSCollectIF.class);
            if (isFirst) {
                isFirst = false;
            }
            // The collection type goes as a decimal string; route and point data are the JSON
            // arrays from listToJson. The user agent and client IP come from preferences.
            request.put("type", String.valueOf(collection_type));
            request.put("data", route_data);
            request.put("point_data", point_data);
            request.put("user_agent", myPref.userAgent().get());
            request.put("client_ip",myPref.clientIp().get());

            int route_chunks = 0;
            int route_orig_length = route_data.length();
            while (route_chunks < Math.ceil(route_orig_length / 2048.0)) {
                route_chunks++;
                route_data.length();
            }

            int point_chunks = 0;
            int point_orig_length = point_data.length();
            while (point_chunks < Math.ceil(point_orig_length / 2048.0)) {
                point_chunks++;
                point_data.length();
            }

        }


        /**
         * Sends the whole map built in the constructor as one call.
         */
        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().sendCollection(request);
        }

        @Override
        public String fetchServiceName() {
            return null;
        }
    }
}
