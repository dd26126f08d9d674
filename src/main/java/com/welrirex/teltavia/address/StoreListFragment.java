/*
 * Shows stores sorted by straight-line distance from the device, with a fixed tips row at the top
 * and a footer row at the bottom. On view setup, init renders a cached store list or requests a
 * new one. When both a list and a location exist, parseStoreDistance computes each store's meters
 * off the UI thread, sorts the list ascending and passes it to loadData on the UI thread. A new
 * location recomputes the order at once when the fragment is visible, or is deferred to
 * onFragResume otherwise. mStoreListResponse is shared by the request callback, location handling
 * and resume, so any of them can re-sort the same list.
 */
package com.welrirex.teltavia.address;

import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.address.model.Store;
import com.welrirex.teltavia.address.model.StoreListResponse;
import com.welrirex.teltavia.address.view.StoreItemView;
import com.welrirex.teltavia.address.view.StoreItemView_;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.requests.StoreService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.store_list_frag)
public class StoreListFragment extends FragmentBase {



    @ViewById
    ImageView imgEmptyTips;


    @ViewById
    View llButtons;

    @ViewById
    View llEmpty, llLoading;
    @ViewById
    TextView tvEmptyTips, tvButton;


    @ViewById(R.id.recyclerView)
    MyBaseRecyclerView mRecyclerView;

    private LinearLayoutManager mLinearLayoutManager;
    private MySimpleRecyclerAdapter<Store> mRecyclerAdapter;

    /**
     * Last accepted location. It is null until the first successful fix, and while it is null a
     * fetched list is shown in response order without distances.
     */
    private GyLocation gyMyLocation;
    /**
     * The list currently displayed, set from the cache in init or from a successful request and
     * re-sorted in place when a new location arrives. While it is null, parseStoreDistance returns
     * without doing anything.
     */
    private StoreListResponse mStoreListResponse;
    /**
     * Set when a changed location arrives while the fragment is not visible, so that onFragResume
     * performs the postponed distance sort.
     */
    private boolean isShouldRefresh = false;

    /**
     * Row types. loadData inserts placeholder Stores at both ends, so position 0 is the tips row,
     * the last position is the footer and real stores sit in between.
     */
    private final int VIEW_TYPE_STORE = 1;
    private final int VIEW_TYPE_TIPS = 2;
    private final int VIEW_TYPE_FOOTER = 3;
    private View footerView;

    /**
     * Runs on a background thread (see the subclass override). It holds the response's monitor for
     * the whole pass, so loadData cannot read the list while it is being rewritten and sorted. For
     * a store 1,250 m away, meter becomes 1250 and distance becomes
     * MyStringUtil.getDistanceStr(1250).
     */
    @Background
    void parseStoreDistance(StoreListResponse response, GyLocation gyMyLocation) {
        LogUtil.logi(TAG, "parseStoreDistance response:" + response);
        if (response == null) return;
        synchronized (response) {
            List<Store> list = response.getData();
            for (Store store : list) {
                LatLng latlng = store.getLatLng();
                if (latlng != null) {
                    int meter = (int) AMapUtils.calculateLineDistance(latlng, new LatLng(gyMyLocation.getLatitude(), gyMyLocation.getLongitude()));//距离单位：米
                    store.setMeter(meter);
                    store.setDistance(MyStringUtil.getDistanceStr(meter));
                } else {
                    // A store without coordinates gets the largest int, so the ascending sort puts
                    // it last. Its distance text is left unchanged.
                    store.setMeter(Integer.MAX_VALUE);
                }
            }

            // Sorting and rendering are skipped once the fragment is detached from its activity.
            if (getActivity() == null) return;
            Collections.sort(list, new StoreComparator());
            // Through the subclass this only queues work on the UI thread, so the lock is released
            // before loadData runs. loadData then takes the same lock again to read the sorted
            // list.
            loadData(response);
        }

    }

    /**
     * Orders stores by ascending meter, and equal meters compare as 0. Collections.sort is stable,
     * so stores without coordinates (all Integer.MAX_VALUE) keep their response order. For
     * example, meters 800, MAX, 300 sort to 300, 800, MAX.
     */
    private class StoreComparator implements Comparator<Store> {

        @Override
        public int compare(Store store, Store t1) {
            if (store.getMeter() > t1.getMeter()) {
                return 1;
            } else if (store.getMeter() < t1.getMeter()) {
                return -1;
            }

            return 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getView builds a fresh view for each type returned by getItemViewType. bind fills only
        // store rows, so the placeholder Stores at the tips and footer positions are never bound.
        mRecyclerAdapter = new MySimpleRecyclerAdapter<Store>(getActivity()) {

            @Override
            protected View getView(int viewType) {

                // The tips row is a TextView built in code: 11sp grey centred text, 8dp top and
                // 2dp bottom padding (four times the 2dp unit), and 10dp side margins.
                if (VIEW_TYPE_TIPS == viewType) {
                    TextView textView = new TextView(StoreListFragment.this.getContext());
                    textView.setText("温馨提示:前置仓仅是配送仓库，不可进行现场购物和自提");
                    textView.setTextColor(ContextCompat.getColor(StoreListFragment.this.getContext(), R.color.gray_text5));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    int dip2px = Tool.dip2px(StoreListFragment.this.getContext(), 2);

                    textView.setPadding(0, dip2px * 4, 0, dip2px);
                    textView.setGravity(Gravity.CENTER);
                    int margin = Tool.dip2px(StoreListFragment.this.getContext(), 10);
                    layoutParams.setMargins(margin, 0, margin, 0);
                    textView.setLayoutParams(layoutParams);
                    return textView;
                }
                // Each footer holder gets its own inflated view (see makeFootView): a view already
                // in the list can't be handed out again.
                if (VIEW_TYPE_FOOTER == viewType) {
                    return makeFootView();
                }
                StoreItemView storeItemView = StoreItemView_.build(StoreListFragment.this.getContext());
                storeItemView.setOnItemClickListener(new StoreItemView.OnItemClickListener() {
                    @Override
                    public void onItemClick(Store store) {
                        // A store without a usable id cannot open the map page, so its click is
                        // ignored.
                        if (Tool.isEffective(store.getId())) {
                            RouteTo.storeLocationMap(StoreListFragment.this, store.getId(), 2);
                        }

                    }
                });
                storeItemView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return storeItemView;


            }

            @Override
            public int getItemViewType(int position) {
                // Position 0 maps to the tips row and the last position to the footer. With 3
                // stores, loadData makes 5 items, and positions 1 to 3 become store rows.
                if (position == 0) {
                    return VIEW_TYPE_TIPS;
                }
                if (position == getItemCount() - 1) {
                    return VIEW_TYPE_FOOTER;
                }
                return VIEW_TYPE_STORE;
            }

            @Override
            protected void bind(Store item, View convertView, int position) {
                if (convertView instanceof StoreItemView) {
                    ((StoreItemView) convertView).bind(item);
                }
            }

        };

        // Starts a location fix. handleMyMessage reacts to the HardWare.LocationMsg results.
        HardWare.getInstance(getActivity().getApplicationContext()).startLocation(getActivity());

    }

    @Override
    protected void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        switch (msg.what) {
            case HardWare.LocationMsg.LastLocation:
                LogUtil.logd(TAG, "LocationMsg.LastLocation :: ");
                break;
            case HardWare.LocationMsg.LocationSuccessed:
                LogUtil.logd(TAG, "LocationMsg.LocationSuccessed :: ");
                GyLocation gyNewLocation = (GyLocation) msg.obj;
                // Recompute only when a non-null location arrives that differs from the stored one,
                // or when none is stored yet.
                if (gyNewLocation != null && (gyMyLocation == null || !gyMyLocation.equals(gyNewLocation))) {
                    gyMyLocation = (GyLocation) msg.obj;

                    // When the fragment is not visible, the sort is postponed and the flag makes
                    // onFragResume run it with the stored location.
                    if (isRealVisible()) {
                        // If no list has arrived yet, mStoreListResponse is null and the call does
                        // nothing. The request callback sorts later using this location.
                        parseStoreDistance(mStoreListResponse, gyMyLocation);
                    } else {
                        isShouldRefresh = true;
                    }
                } else {
                    LogUtil.logd(TAG, "LocationMsg.LocationSuccessed :: equals");
                }
                break;
            case HardWare.LocationMsg.LocationFailed:

                LogUtil.loge(TAG, "HardWare.LocationMsg.LocationFailed ");

                break;

            default:
                break;

        }
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
        LogUtil.logi(TAG, "onFragResume  ::");

        // Recomputes only when a location change was postponed, and only if a fix exists.
        if (isShouldRefresh) {
            if (gyMyLocation != null)
                parseStoreDistance(mStoreListResponse, gyMyLocation);
        }
    }

    @Override
    protected CharSequence getTitle() {
        return "天天果园门店";
    }

    @Override
    protected boolean registerHandler() {
        return true;
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init ");

        // Stops if the fragment has no usable activity.
        if (!Tool.isEffective(getActivity())) return;

        initRecyclerView();
        initEmptyView();
        // A cached list is rendered at once without recomputing distances. A request is made, with
        // the loading dialog shown, only when nothing is cached.
        mStoreListResponse = getStoreListResponse();
        if (mStoreListResponse == null) {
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

    private View makeFootView() {
        // Inflated with no parent so the RecyclerView can attach it. footerView keeps only the
        // most recently made instance.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_store_list, null);


        return footerView;
    }

    private void requestStoreList(boolean isShowDialog) {
        LogUtil.logi(TAG, "requestStoreList  showLoading:" + isShowDialog);
        postReq(new StoreService.GetStoreList(), new BaseRequestListener<StoreListResponse>() {

            @Override
            public void onSuccess(StoreListResponse response) {
                LogUtil.logi(StoreListFragment.this.TAG, "requestStoreList onSuccess  response:" + response);

                // The response is saved both through setStoreListResponse, the counterpart of the
                // getter init checks, and in the field used by location handling.
                setStoreListResponse(response);
                mStoreListResponse = response;
                // With a known location the list is sorted before it is shown. Otherwise it
                // appears in response order until a location arrives.
                if (gyMyLocation != null) {
                    parseStoreDistance(response, gyMyLocation);
                } else {
                    loadData(response);
                }


            }

            @Override
            public void onFailed(SpiceException e) {
                super.onFailed(e);
                // mRecyclerView is null after the view is destroyed, so the empty view is set only
                // while the view exists.
                if (mRecyclerView != null)
                    mRecyclerView.setEmptyView(llEmpty);
            }

        }, isShowDialog);
    }

    @UiThread
    void loadData(StoreListResponse response) {
        // Returns when there is nothing to show, the fragment is detached, or the view has been
        // torn down (the subclass nulls mRecyclerView in onDestroyView).
        if (response == null || getActivity() == null)
            return;
        if (mRecyclerView == null) return;

        // The background sort may be reordering this list; it is read under the same lock.
        synchronized (response) {
            List<Store> list = response.getData();
            LogUtil.logi(TAG, "loadData  list:" + list);
            mRecyclerAdapter.updateList(list);
        }
        // Placeholder Stores at index 0 and at the end fill the tips and footer positions that
        // getItemViewType assigns, so they must be added after updateList.
        mRecyclerAdapter.add(new Store(), 0);
        mRecyclerAdapter.add(new Store());
        mRecyclerAdapter.removeFootView();
    }

    private void initEmptyView() {
    }


}
