/*
 * Region picker built on a sticky-header list: each group header is a parent region and its rows
 * are that region's sub-regions, with a hot-region keyword strip and a current-location row above.
 * Rows come either from the regionSite argument's sub-regions or from a RegionService request, and
 * loadData flattens them into the adapter with every group starting collapsed. Location fixes
 * reach mHandler, are matched by a second region request in requestRegionSite, and end in
 * successRegionSite. Rows or hot keywords with sub-regions open a nested list. Other picks, and
 * the located region, go to mOnItemSelectedListener as a region name.
 */
package com.welrirex.teltavia.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.widget.KeyWordFragLayout4RegionSite;
import com.welrirex.teltavia.common.widget.KeyWordFragLayout4RegionSite_;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.SimpleTitleView;
import com.welrirex.teltavia.common.widget.SimpleTitleView_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.RegionSite;
import com.welrirex.teltavia.service.models.RegionSiteList;
import com.welrirex.teltavia.service.models.RegionSiteListResponse;
import com.welrirex.teltavia.service.requests.RegionService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@EFragment(R.layout.region_site_list_frag)
public class RegionSiteListFragment extends FragmentBase {

    /**
     * Callback a host implements to receive the chosen region name; this class only ever sends the
     * Select type.
     */
    public interface OnItemSelectedListener {
        public static final int Select = 1;
        public static final int CancelTip = 2;
        public static final int CancelDialog = 3;

        /**
         * @param fragment
         * @param result   regionName
         * @param type     Select CancelTip CancelDialog
         */
        void onItemSelected(FragmentBase fragment, String result, int type);
    }

    /**
     * When null, selections are dropped; it is also handed on to nested lists opened for regions
     * with sub-regions.
     */
    private OnItemSelectedListener mOnItemSelectedListener;

    @ViewById
    RelativeLayout llWholeLayout;

    /**
     * When non-null, the list shows this region's sub-regions and no request is made.
     */
    @FragmentArg
    RegionSite regionSite;

    @FragmentArg
    String title;

    @FragmentArg
    String province;

    @FragmentArg
    String city;

    @ViewById
    ExpandableStickyListHeadersListView listView;

    @ViewById
    View llLoading;

    @ViewById
    ProgressBar progressBar;

    @ViewById
    MyThickableTextView tvLocal;

    private KeyWordFragLayout4RegionSite keyWordFragLayout;

    /**
     * Holds the flattened rows; each row's key names the group header it sits under.
     */
    private SimpleStickyAdapter cityArrayAdapter;
    private GyLocation gyLocation;
    /**
     * setLocationRegion also sets 3 once the region lookup ends, whether or not a region matched.
     */
    private int locationStatus = 0;//0-uninit 1-success receive 2-request loc 3-loc error
    private int paddingLeftOrRight;
    private int marginVerRow;
    private int horSize;
    /**
     * Region matched from the device location; once set, tapping the location row selects it
     * directly.
     */
    private RegionSite successRegionSite;
    private Handler mHandler;
    private SimpleTitleView titleView;
    private List<RegionSite> hotRegionList = new ArrayList<>();
    /**
     * Header id of the one expanded group, or 0 when none is; ids are hash codes of group keys.
     */
    long expandHeaderId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logi(TAG, "onCreate  regionSite:" + regionSite);
        LogUtil.logi(TAG, "onCreate  title:" + title);
        LogUtil.logi(TAG, "onCreate  city:" + city);
        LogUtil.logi(TAG, "onCreate  province:" + province);
        // Created on the thread running onCreate; any exception while handling a message is
        // printed and not rethrown.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case HardWare.LocationMsg.LocationSuccessed: {//location succeeded
                            LogUtil.logd(TAG, "LocationMsg.LocationSuccessed :: ");
                            HardWare.getInstance(getActivity().getApplicationContext()).stopLocation();
                            GyLocation l = (GyLocation) msg.obj;
                            onReceiveLocation(l);
                        }
                        break;
                        case HardWare.LocationMsg.LocationFailed: {//location failed
                            LogUtil.logd(TAG, "LocationMsg.LocationFailed :: " );
                            onLocationFailed();
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // An already known location skips starting the location module; init applies it through
        // onReceiveLocation once the views exist.
        gyLocation = getGyLocation();
        if (gyLocation == null) {//Do not use Location module if already has
            // Registered under this fragment's hashCode, the same key onDestroy uses to
            // unregister.
            HardWare.getInstance(getActivity().getApplicationContext()).registerHandler(mHandler, hashCode());
            HardWare.getInstance(getActivity().getApplicationContext()).startLocation(getActivity());
        }
        LogUtil.loge(TAG, "onCreate :: myPref.regionId().get() = " + myPref.regionId().get());
    }

    @AfterViews
    void init() {
        setHasOptionsMenu(true);
        paddingLeftOrRight = Tool.dip2px(getActivity(), 10);
        marginVerRow = Tool.dip2px(getActivity(), 10);
        horSize = Tool.dip2px(getActivity(), 10);
        cityArrayAdapter = new SimpleStickyAdapter(getActivity());
        listView.setSelector(R.drawable.transparent_background);//remove selector
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked RegionSite, possibly null, is passed on; onListItemClicked ignores
                // null.
                RegionSite rs = (RegionSite) parent.getItemAtPosition(position);
                onListItemClicked(rs);
            }
        });

        // Acts as an accordion: expanding a collapsed group also collapses the previously expanded
        // one, so at most one group is open, and clicking the open group collapses it and resets
        // expandHeaderId to 0.
        listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                if (listView.isHeaderCollapsed(headerId)) {
                    listView.expand(headerId);
                    if (headerId != expandHeaderId && !listView.isHeaderCollapsed(expandHeaderId)) {
                        listView.collapse(expandHeaderId);
                    }
                    expandHeaderId = headerId;
                    // The scroll is posted 200 ms later so it runs after the expansion.
                    delaySmoothScrollToPosition(itemPosition);
                } else {
                    listView.collapse(headerId);
                    expandHeaderId = 0l;
                }
                if (header instanceof RegionSiteItemView) {
                    RegionSiteItemView view = ((RegionSiteItemView) header);
                    ImageView ivEnter = view.getIvEnter();
                    // The arrow points up only when this header's group is now the expanded one.
                    if (expandHeaderId == headerId) {
                        ivEnter.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up_gray));
                    } else {
                        ivEnter.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down_gray));
                    }
                }
            }

            public boolean onHeaderLongClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                return false;
            }

        });

        // With a parent region a title header is added and its sub-regions are loaded at once,
        // with no hot list; otherwise both the hot list and the site list come from one server
        // response.
        if (regionSite != null) {//pass invisible parent node
            SimpleTitleView title = SimpleTitleView_.build(getActivity());
            title.setTitle("城市列表");
            listView.addHeaderView(title);
            loadData(regionSite.getSon_region());
        } else {
            postReq(new RegionService.getRegionSiteList(), new BaseRequestListener<RegionSiteListResponse>() {
                @Override
                public void onSuccess(RegionSiteListResponse response) {
                    RegionSiteList data = response.getData();
                    // A response without data leaves the list empty.
                    if (data == null) return;
                    loadHotKey(data.hot_list);
                    loadData(data.site_list);
                }
            });

        }
        // Header views appear top to bottom in the order added; the hot strip and its title start
        // hidden until loadHotKey.
        initHotView();
        initCityListTitle();
        // Header views are added before the adapter is set, which older ListView versions require.
        listView.setAdapter(cityArrayAdapter);

        if (gyLocation != null) {
            onReceiveLocation(gyLocation);
        }
    }

    @UiThread(delay = 200)
    void delaySmoothScrollToPosition(int itemPosition) {
        // The fragment's views may be gone by the time this delayed call runs.
        if (listView == null) return;
        listView.smoothScrollToPosition(itemPosition + 2);
    }

    private void initCityListTitle() {
        titleView = SimpleTitleView_.build(getActivity());
        titleView.setTitle("省市列表");
        listView.addHeaderView(titleView);
        titleView.setVisibility(View.GONE);
    }

    private void initHotView() {
        keyWordFragLayout = KeyWordFragLayout4RegionSite_.build(getActivity());
        keyWordFragLayout.setNeedLongClickDel(false);
        keyWordFragLayout.setVisibility(View.GONE);
        listView.addHeaderView(keyWordFragLayout);
    }

    @Click(R.id.rlLocal)
    void relocate() {
        // The branch depends on locationStatus: 0 starts a new location request and shows
        // progress, 1 means the region lookup is still pending and does nothing, 2 asks the user
        // to wait, and 3 with no successRegionSite means the lookup found no match, so the
        // out-of-area dialog is shown.
        if (successRegionSite != null) {
            doSelectAction(successRegionSite);
        } else {
            switch (locationStatus) {
                case 0://uninit
                    locationStatus = 2;
                    tvLocal.setThickText("定位中...");
                    progressBar.setVisibility(View.VISIBLE);
                    HardWare.getInstance(getActivity().getApplicationContext()).registerHandler(mHandler, hashCode());
                    HardWare.getInstance(getActivity().getApplicationContext()).startLocation(getActivity());
                    break;
                case 1://success location

                    break;
                case 2://request loc
                    ViewUtil.toastShort(getActivity(), "请稍等...");
                    break;
                case 3://error location
                    showAlertDialog("很抱歉，您所在地区不在果园的配送范围");
                    break;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // A fragment that is not really visible leaves the menu and action bar untouched.
        if (!isRealVisible()) return;
        setActionBarBackgroundTransparent(true);
        menu.clear();
    }

    @Override
    protected CharSequence getTitle() {
        // Uses the title argument when Tool.isEffective accepts it, else the fixed city-list
        // title.
        return Tool.isEffective(title) ? title : "城市列表";
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @UiThread
    void loadData(List<RegionSite> list) {
        // Runs posted on the UI thread, so it returns early if the views or activity are already
        // gone.
        if (listView == null || getMainActivity() == null) return;
        List<RegionSite> newDateList = new ArrayList<>();
        // Flattens two levels into rows: [A with sons a1, a2; B with no sons] becomes a1 and a2
        // keyed A, then B keyed B.
        for (RegionSite cl : list) {
            String key = cl.getRegion_name();
            List<RegionSite> son_region = cl.getSon_region();
            if (son_region != null && son_region.size() > 0) {
                for (RegionSite son : son_region) {
                    son.setKey(key);
                    newDateList.add(son);
                    // The group id is key.hashCode(), the same value getHeaderId returns, so each
                    // parent's group starts collapsed.
                    listView.collapse(son.getKey().hashCode());
                }
            } else {
                // A region without sub-regions is keyed to its own name, which getHeaderView turns
                // into a 1x1 placeholder header.
                cl.setKey(key);
                newDateList.add(cl);
            }
        }
        hideLoadingView();
        // getAll returns the adapter's backing list, so clearing it makes this call replace all
        // rows instead of appending.
        cityArrayAdapter.getAll().clear();
        cityArrayAdapter.addAll(newDateList);
        cityArrayAdapter.notifyDataSetChanged();
    }

    @UiThread
    void loadHotKey(List<RegionSite> hot_list) {
        if (getMainActivity() == null) return;
        if (keyWordFragLayout == null) return;
        // Kept for the click listener, which maps a tapped name back to its region.
        hotRegionList = hot_list;
        keyWordFragLayout.setVisibility(View.VISIBLE);
        keyWordFragLayout.setGroupTitle("热门城市");
        keyWordFragLayout.setGroupTitleSize(12);
        keyWordFragLayout.setOnFragClickListener(new KeyWordFragLayout4RegionSite.onFragClickListener() {
            @Override
            public void onFragClick(String result) {
                if (hotRegionList != null) {
                    // Every hot region whose name equals the tapped text is handled, so duplicate
                    // names trigger more than one click.
                    for (RegionSite rs : hotRegionList) {
                        if (rs.getRegion_name().equals(result)) {
                            onListItemClicked(rs);
                        }
                    }
                }
            }
        });
        List<String> result = new ArrayList<>();
        for (RegionSite regionSite : hot_list) {
            result.add(regionSite.getRegion_name());
        }
        keyWordFragLayout.setKeyWords(result);
        // The province-list title is shown together with the hot strip.
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.logw(TAG, "onDestroy :: ");
        // Stops location and unregisters the handler under the same hashCode key used at
        // registration.
        HardWare.getInstance(getActivity().getApplicationContext()).stopLocation();
        HardWare.getInstance(getActivity().getApplicationContext()).unRegisterHandler(hashCode());
        super.onDestroy();
    }

    @UiThread
    void setLocationRegion(RegionSite rs) {
        LogUtil.logw(TAG, "setLocationRegion :: RegionSite = " + rs);
        hideLoadingView();
        // Set to 3 even when rs is null; a null rs keeps any earlier successRegionSite.
        locationStatus = 3;
        if (rs != null) {
            successRegionSite = rs;
        }
    }

    private void onReceiveLocation(GyLocation l) {
        String province = l.getProvince();
        String city = l.getCity();

        if (!TextUtils.isEmpty(city)) {
            locationStatus = 1;
            // A district containing 崇明 in a city containing 上海 is shown and looked up as 上海崇明 with
            // an empty province, which switches requestRegionSite to exact name matching.
            if (l.getDistrict() != null && l.getDistrict().contains("崇明") && l.getCity().contains("上海")) {
                tvLocal.setThickText("上海崇明");
                requestRegionSite("上海崇明", "");
            } else {
                tvLocal.setThickText(city);
                requestRegionSite(city, province);
            }
            progressBar.setVisibility(View.GONE);
        } else {//can not get any location info
            // An empty city counts as a failed fix.
            onLocationFailed();
        }
    }

    private void onLocationFailed() {
        // Reset to 0 so the next tap on the location row starts a new request.
        locationStatus = 0;
        tvLocal.setThickText("定位失败，点击重新定位");
        progressBar.setVisibility(View.GONE);
    }

    void saveSharepref4Region(RegionSite rs) {
        // A null region is ignored; id and name are written together in one apply.
        if (rs != null) {
            LogUtil.loge(TAG, "saveSharepref4Region :: rs.getRegion_name() = " + rs.getRegion_name() + ", rs.getRegion_id() = " + rs.getRegion_id());
            myPref.edit().regionId().put(rs.getRegion_id()).regionName().put(rs.getRegion_name()).apply();
        }
    }

    void requestRegionSite(final String regionName, final String regionProvince) {
        postReq(new RegionService.getRegionSiteList(), new BaseRequestListener<RegionSiteListResponse>() {
            @Override
            public void onSuccess(RegionSiteListResponse response) {
                RegionSiteList data = response.getData();
                if (data == null) return;
                RegionSite currentSite = null;
                List<RegionSite> list = data.site_list;
                // An empty province means an exact match on top-level names only; the last equal
                // name wins.
                if (regionProvince.isEmpty()) {
                    for (RegionSite rs : list) {
                        if (regionName.equals(rs.getRegion_name())) {
                            currentSite = rs;
                        }
                    }
                } else {
                    // For each top-level region three checks run, and later hits overwrite earlier
                    // ones. With regionName 杭州市 and province 浙江省 against a list holding 浙江 with
                    // son 杭州: 杭州市 does not contain 浙江, and the province check is skipped because
                    // 浙江 has sons. The son 杭州 is contained, so currentSite becomes 杭州.
                    for (RegionSite rs : list) {
                        if (regionName.contains(rs.getRegion_name())) {
                            currentSite = rs;
                        }
                        // A top-level region without sub-regions also matches when its name
                        // appears in the province.
                        if((rs.getSon_region()==null||rs.getSon_region().size()==0)&&regionProvince.contains(rs.getRegion_name())){
                            currentSite=rs;
                        }
                        if (rs.getSon_region() == null) continue;
                        for (RegionSite rss : rs.getSon_region()) {
                            if (regionName.contains(rss.getRegion_name())) {
                                currentSite = rss;
                            }
                        }
                    }
                }

                LogUtil.loge(TAG, "requestCityList onSuccess :: RegionSite = " + currentSite);
                // A null currentSite is passed on too; setLocationRegion then sets status 3
                // without a match.
                setLocationRegion(currentSite);
            }
        }, false);
    }

    private void doSelectAction(RegionSite rs) {
        if (mOnItemSelectedListener != null) {
            // Only the region name is reported, with type Select.
            mOnItemSelectedListener.onItemSelected(RegionSiteListFragment.this, rs.getRegion_name(), OnItemSelectedListener.Select);
        }
    }

    private void onListItemClicked(RegionSite rs) {
        if (rs == null) return;
        // A region with sub-regions opens a nested list through RouteTo instead of being selected.
        if (rs.getSon_region() != null && !rs.getSon_region().isEmpty()) {
            RouteTo.regionSiteList(this, mOnItemSelectedListener, rs);
        } else {
            doSelectAction(rs);
        }
    }

    void backAndDoListener() {
        // Flag 1 pops every back-stack entry above the one named "region" as well as that entry;
        // afterwards an empty name is reported as a Select.
        getFragmentManager().popBackStack("region", 1);//inclusive
        LogUtil.loge(TAG, "backAndDoListener :: mOnItemSelectedListener = " + mOnItemSelectedListener);
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(RegionSiteListFragment.this, "", OnItemSelectedListener.Select);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Adapter whose rows are the flattened regions; rows with the same key share one sticky
     * header.
     */
    public class SimpleStickyAdapter extends MyArrayAdapter implements StickyListHeadersAdapter {

        private List<RegionSite> productList = new ArrayList<>();

        public List<RegionSite> getAll() {
            return productList;
        }

        public SimpleStickyAdapter(Context context) {
            super(context);
        }

        public void addItem(int index, RegionSite d) {
            productList.add(index, d);
        }

        public void addItem(RegionSite d) {
            productList.add(d);
        }

        @Override
        public void addAll(Collection collection) {
            productList.addAll(collection);
        }

        @Override
        public int getCount() {
            return productList == null ? 0 : productList.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions at or past the end yield null rather than throwing.
            return productList == null || (position >= productList.size()) ? null : productList.get(position);
        }

        @Override
        protected RegionSiteItemView build(Context context) {
            return RegionSiteItemView_.build(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }

        /**
         * header,hide top or layout
         */
        @Override
        public View getHeaderView(int position, View view, ViewGroup parent) {
            RegionSite data = productList.get(position);
            // When a row's key equals its own name, it is a region without sub-regions, so a 1x1
            // TextView stands in for a visible header.
            if (TextUtils.equals(data.getKey(), data.getRegion_name())) {
                TextView vEmpty = new TextView(getContext());
                vEmpty.setWidth(1);
                vEmpty.setHeight(1);
                return vEmpty;
            }
            RegionSiteItemView itemView = null;
            // A recycled placeholder TextView cannot be bound as a title, so a new item view is
            // built in its place.
            if (view == null || (view instanceof TextView)) {
                itemView = RegionSiteItemView_.build(parent.getContext());
            } else {
                itemView = (RegionSiteItemView) view;
            }
            itemView.bind4Title(data, expandHeaderId);
            return itemView;
        }

        /**
         * @param position pos
         * @return header id
         */
        @Override
        public long getHeaderId(int position) {
            // Relies on loadData having set every row's key; rows with equal keys get equal header
            // ids.
            String region_name = ((RegionSite) getItem(position)).getKey();
            return region_name.hashCode();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
