/*
 * Shows a list of stores, sorted by straight-line distance from the device's latest location fix.
 * onCreate builds the row adapter and starts location through HardWare. init then either shows the
 * response from getCityShopStoreListResponse or requests one. Each new fix goes to
 * parseStoreDistance on a background thread, which sets every store's metres and distance text and
 * sorts the list, then hands it to loadData. loadData runs on the UI thread and rebuilds the rows
 * as header, stores and footer. Both methods lock the shared response object so that sorting and
 * reading the list never overlap.
 */
package com.welrirex.teltavia.address;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.address.model.CityShopStoreListResponse;
import com.welrirex.teltavia.address.model.Store;
import com.welrirex.teltavia.address.view.StoreSimpleItemView;
import com.welrirex.teltavia.address.view.StoreSimpleItemView_;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.view.CardBottomView15dp_;
import com.welrirex.teltavia.common.view.CardTopView15dp_;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.requests.StoreService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.city_shop_store_list_frag)
public class CityShopStoreListFragment extends FragmentBase {

    /**
     * The view fields are filled by the subclass's onViewChanged and set back to null in
     * onDestroyView, which is why loadData and onFailed check them for null.
     */
    @ViewById(R.id.recyclerView)
    MyBaseRecyclerView mRecyclerView;

    @ViewById
    View llLoading;
    @ViewById
    View llEmpty;
    @ViewById
    View llButtons;
    @ViewById
    TextView tvEmptyTips;
    @ViewById
    TextView tvButton;
    @ViewById
    ImageView imgEmptyTips;

    private LinearLayoutManager mLinearLayoutManager;
    private MySimpleRecyclerAdapter<ItemAdapter> mRecyclerAdapter;
    /**
     * Last response shown, kept so that later location fixes can re-sort it; it stays null until
     * init or a request supplies one.
     */
    private CityShopStoreListResponse mStoreListResponse;
    /**
     * Newest distinct location fix, null until the first LocationSuccessed message; every call to
     * parseStoreDistance passes it only when it is non-null.
     */
    private GyLocation gyMyLocation;
    /**
     * Set when a fix arrives while the fragment is not visible, so that onFragResume does the sort
     * instead.
     */
    private boolean isShouldRefresh = false;
    private View footerView;

    /**
     * Row kinds, returned by getItemViewType and switched on in getView to pick the row view.
     */
    public interface ViewType{
        int Item = 0;
        int Header = 1;
        int Footer = 2;
    }

    /**
     * One adapter row: for Item rows store holds the store, while Header and Footer rows leave
     * store null.
     */
    public static class ItemAdapter {
        int viewType;
        Store store;

        public ItemAdapter(int viewType) {
            this.viewType = viewType;
        }

        public ItemAdapter(Store store) {
            this.store = store;
            // 0 is ViewType.Item.
            this.viewType = 0;
        }

        public Store getStore() { return store; }

        public int getViewType() { return viewType; }
    }

    /**
     * Precondition: myLocation must be non-null, because it is dereferenced for every store that
     * has coordinates. The result is written into the Store objects themselves, so the sorted
     * order and distances persist in the response.
     */
    @Background
    void parseStoreDistance(CityShopStoreListResponse response, GyLocation myLocation) {
        LogUtil.logi(TAG, "parseStoreDistance response:" + response);
        if (response == null) {
            return;
        }
        // loadData locks on the same response, so it cannot copy the list halfway through a sort.
        synchronized (response) {
            List<Store> storelist = response.getData().getStorelist();
            for (Store item : storelist) {
                LatLng latLng = item.getLatLng();
                if (latLng != null) {
                    // The float distance is truncated toward zero, so a distance of 1234.7 m is
                    // stored as 1234.
                    int distanceM = (int) AMapUtils.calculateLineDistance(latLng, new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                    item.setMeter(distanceM);
                    item.setDistance(MyStringUtil.getDistanceStr(distanceM));
                } else {
                    // stores without coordinates sort to the end
                    item.setMeter(Integer.MAX_VALUE);
                }

            }
            // If the fragment has been detached meanwhile, the metres are still set, but sorting
            // and display are skipped.
            if (getActivity() == null) {
                return;
            }
            // Ascending metres, nearest first; Collections.sort is stable, so stores with equal
            // metres keep their previous relative order.
            Collections.sort(storelist, new StoreComparator());
            // This only queues the UI work; loadData takes the lock again once this block has
            // released it.
            loadData(response);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter exists before the views do; initRecyclerView attaches it once the views are
        // bound.
        mRecyclerAdapter = new MySimpleRecyclerAdapter<ItemAdapter>(getActivity()) {

            @Override
            protected View getView(int viewType) {
                LogUtil.logi(CityShopStoreListFragment.this.TAG, "getView  viewType:" + viewType);
                View v = null;
                switch (viewType) {
                    case ViewType.Item:
                        StoreSimpleItemView view = StoreSimpleItemView_.build(CityShopStoreListFragment.this.getContext());
                        view.setOnItemClickListener(new StoreSimpleItemView.OnItemClickListener() {
                            @Override
                            public void onItemClick(Store store) {

                            }
                        });
                        v = view;
                        break;
                    case ViewType.Header:
                        v =  CardTopView15dp_.build(CityShopStoreListFragment.this.getContext());
                        break;
                    case ViewType.Footer:
                        v =  CardBottomView15dp_.build(CityShopStoreListFragment.this.getContext());
                        break;
                }
                // Every row type gets full width and wraps its height.
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return v;
            }

            @Override
            public int getItemViewType(int position) {
                return getItem(position).getViewType();
            }

            @Override
            protected void bind(ItemAdapter item, View view, int position) {
                // Header and footer rows carry no store, so only item views are bound.
                if (view instanceof StoreSimpleItemView) {
                    ((StoreSimpleItemView) view).bind(item.getStore());
                }
            }
        };

        // Location results are handled in handleMyMessage as HardWare.LocationMsg codes.
        HardWare.getInstance(getActivity().getApplicationContext()).startLocation(getActivity());
    }

    @Override
    protected boolean registerHandler() {
        return true;
    }

    @Override
    protected void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);

        switch (msg.what) {
            case HardWare.LocationMsg.LocationSuccessed:
                LogUtil.logd(TAG, "LocationMsg.LocationSuccessed :: ");
                GyLocation gyNewLocation = (GyLocation) msg.obj;
                // A missing fix can't be sorted by, and an identical one would give the same
                // order, so the recompute is skipped.
                if (gyNewLocation == null || (this.gyMyLocation != null && this.gyMyLocation.equals(gyNewLocation))) {
                    LogUtil.logd(TAG, "LocationMsg.LocationSuccessed :: equals");
                    break;
                }
                // The fix is stored before the visibility check, so a deferred refresh in
                // onFragResume uses the newest one.
                this.gyMyLocation = (GyLocation) msg.obj;
                if (isRealVisible()) {
                    parseStoreDistance(mStoreListResponse, this.gyMyLocation);
                } else {
                    isShouldRefresh = true;
                }
                break;
            // Failure and last-location messages only log, so the list keeps its current order.
            case HardWare.LocationMsg.LocationFailed:
                LogUtil.loge(TAG, "HardWare.LocationMsg.LocationFailed ");
                break;
            case HardWare.LocationMsg.LastLocation:
                LogUtil.logd(TAG, "LocationMsg.LastLocation :: ");
                break;
        }
    }


    @Override
    protected CharSequence getTitle() {
        return "支持门店";
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
        LogUtil.logi(TAG, "onFragResume  ::");
        if (isShouldRefresh) {
            // parseStoreDistance needs a non-null location; without a fix there is nothing to sort
            // by.
            if (this.gyMyLocation != null) {
                parseStoreDistance(mStoreListResponse, gyMyLocation);
            }
        }
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * The subclass calls this from onViewChanged, so it runs again each time the fragment's view
     * is re-created.
     */
    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init ");
        if (!Tool.isEffective(getActivity())) {
            return;
        }
        initRecyclerView();

        initEmptyView();

        // An existing response is shown in its stored order; distances are applied only when a
        // location fix arrives.
        mStoreListResponse = getCityShopStoreListResponse();
        if (mStoreListResponse == null) {
            // true is passed to postReq as its iscache argument.
            requestStoreList(true);
        } else {
            loadData(mStoreListResponse);
        }
    }

    private void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    private void requestStoreList(boolean iscache) {
        LogUtil.logi(TAG, "requestStoreList  showLoading:" + iscache);
        postReq(new StoreService.GetCityShopStoreList(), new BaseRequestListener<CityShopStoreListResponse>() {
            @Override
            public void onSuccess(CityShopStoreListResponse result) {
                LogUtil.logi(CityShopStoreListFragment.this.TAG, "requestStoreList onSuccess  response:" + result);
                // The result is saved through the base setter so a later init can reuse it, and in
                // mStoreListResponse so later fixes can re-sort it.
                setCityShopStoreListResponse(result);
                mStoreListResponse = result;
                // With a known location the list is sorted before it is shown; otherwise it is
                // shown in the order received.
                if (gyMyLocation != null) {
                    parseStoreDistance(result, gyMyLocation);
                } else {
                    loadData(result);
                }
            }

            @Override
            public void onFailed(SpiceException e) {
                super.onFailed(e);
                if (mRecyclerView != null) {
                    // On failure the empty view replaces the list, provided the view still exists.
                    mRecyclerView.setEmptyView(llEmpty);
                }
            }
        }, iscache);
    }

    @UiThread
    void loadData(CityShopStoreListResponse result) {
        if (result == null || getActivity() == null) {
            return;
        }
        if (mRecyclerView == null) {
            return;
        }
        List<ItemAdapter> items = new ArrayList<>();
        synchronized (result) {
            List<Store> list = result.getData().getStorelist();
            LogUtil.logi(TAG, "loadData  list:" + list);

            // An empty store list produces no rows at all, not even header or footer; three stores
            // give five rows: header, three items, footer.
            if (!list.isEmpty()) {
                items.add(new ItemAdapter(ViewType.Header));
                for (Store c : list) {
                    items.add(new ItemAdapter(c));
                }
                items.add(new ItemAdapter(ViewType.Footer));
            }
        }
        // The whole row list is replaced on each call, so repeated loads do not pile up rows.
        mRecyclerAdapter.updateList(items);
    }

    /**
     * Orders stores by ascending metres, and returns 0 for equal metres.
     */
    private class StoreComparator implements Comparator<Store> {

        @Override
        public int compare(Store store1, Store store2) {
            if (store1.getMeter() > store2.getMeter()) {
                return 1;
            } else if (store1.getMeter() < store2.getMeter()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    private void initEmptyView() {
    }

}
