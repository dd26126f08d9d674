/*
 * City picker screen. Once its views are bound it hides the hot-city chip layout, sets up a
 * vertical list with four row types, and requests the region site list. On success, hot_list fills
 * the chips and site_list becomes one header row per region, framed by a top and a bottom card
 * row. Tapping a header expands or collapses its child regions in place. Tapping a child row or a
 * hot-city chip builds a GyLocation carrying only the city name and passes it, with
 * getRoutoFrom(), to the listener set through setOnSelectedListener.
 */
package com.welrirex.teltavia.address;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.address.view.CityCardBottomView_;
import com.welrirex.teltavia.address.view.CityCardTopView_;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.widget.KeyWordFragLayout4RegionSite;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.main.RegionSiteChildItemView2;
import com.welrirex.teltavia.main.RegionSiteChildItemView2_;
import com.welrirex.teltavia.main.RegionSiteItemView2;
import com.welrirex.teltavia.main.RegionSiteItemView2_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.RegionSite;
import com.welrirex.teltavia.service.models.RegionSiteList;
import com.welrirex.teltavia.service.models.RegionSiteListResponse;
import com.welrirex.teltavia.service.requests.RegionService;
import com.welrirex.teltavia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.address_select_t1_frag)
public class AddressSelectT1Fragment extends FragmentBase {

    @ViewById
    MyBaseRecyclerView recyclerView;
    @ViewById
    KeyWordFragLayout4RegionSite keyWordFragLayout;
    @ViewById
    MyThickableTextView tvCitySelected;

    private MySimpleRecyclerAdapter<ItemAdapter> adapter;
    private IOnSelectedListener mOnSelectedListener;
    private List<RegionSite> hotRegionList = new ArrayList<>();

    @AfterViews
    void afterViews() {
        // The adapter must exist before the request is sent, because the success path ends in
        // loadData, which calls adapter.updateList.
        initHotCity();
        initRecyclerView();
        reqRegionSiteList();
    }

    private void initHotCity() {
        keyWordFragLayout.setNeedLongClickDel(false);
        // The chips stay hidden until loadHotCity receives the hot list and makes them visible.
        keyWordFragLayout.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        adapter = new MySimpleRecyclerAdapter<ItemAdapter>(getContext()) {
            @Override
            protected View getView(int viewType) {
                View view = null;
                switch (viewType) {
                    case IViewType.CARD_TOP:    // 卡片顶部
                        view = CityCardTopView_.build(getContext());
                        break;
                    case IViewType.CARD_BOTTOM: // 卡片尾部
                        view = CityCardBottomView_.build(getContext());
                        break;
                    case IViewType.HEADER: // 卡片头部
                        view = RegionSiteItemView2_.build(getContext());
                        ((RegionSiteItemView2) view).setOnItemClickListener(new RegionSiteItemView2.OnItemClickListener() {
                            @Override
                            public void onItemClick(RegionSiteItemView2 view, RegionSite site) {
                                // The position is read from the adapter at tap time, so insertions
                                // and removals target the header's current index even after other
                                // headers above it have been expanded.
                                int position = recyclerView.getChildAdapterPosition(view);
                                LogUtil.logi(TAG, "HEADER onItemClick  position:" + position);
                                // A site without a child list has nothing to open.
                                if (null == site.getSon_region()) return;
                                if (site.isOpen()) {
                                    site.setOpen(false);
                                    // Removing at position + 1 once per child works because each
                                    // removal shifts the next child up into that slot; for a
                                    // header at 4 with three children at 5, 6 and 7, three
                                    // removals at 5 take out all three. This relies on expand
                                    // having inserted the children directly after the header.
                                    for (RegionSite children : site.getSon_region()) {
                                        adapter.remove(position + 1);
                                    }
                                } else {
                                    site.setOpen(true);
                                    // Children are inserted as CHILD rows immediately after the
                                    // header, which is the layout the collapse branch above
                                    // expects.
                                    List<ItemAdapter> list = new ArrayList<>();
                                    for (RegionSite children : site.getSon_region()) {
                                        list.add(new ItemAdapter(children, IViewType.CHILD));
                                    }
                                    LogUtil.logi(TAG, "HEADER onItemClick  list:" + list);
                                    adapter.addList(list, position + 1);
                                }
                                // Rebinds the header so that it reflects the toggled open state.
                                view.bind(site);
                            }
                        });
                        break;
                    case IViewType.CHILD:    // 卡片子项
                        view = RegionSiteChildItemView2_.build(getContext());
                        ((RegionSiteChildItemView2) view).setOnItemClickListener(new RegionSiteChildItemView2.OnItemClickListener() {
                            @Override
                            public void onItemClick(RegionSiteChildItemView2 view, RegionSite site) {
                                onListItemClicked(site);
                            }
                        });
                        break;
                }
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return view;
            }

            @Override
            protected void bind(ItemAdapter item, View view, int index) {
                // The CARD_TOP and CARD_BOTTOM views carry no region and receive no data here.
                if (view instanceof  RegionSiteItemView2) {
                    ((RegionSiteItemView2)view).bind(item.getRegionSite(), index);
                } else if (view instanceof  RegionSiteChildItemView2) {
                    ((RegionSiteChildItemView2)view).bind(item.getRegionSite(), index);
                }
            }

            @Override
            public int getItemViewType(int position) {
                // Rows without an item fall back to the adapter's default view type.
                ItemAdapter item = getItem(position);
                if (null != item) {
                    return item.getViewType();
                } else {
                    return super.getItemViewType(position);
                }
            }
        };

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void handleOnSelectedAddress(GyLocation location) {
        if (null != mOnSelectedListener) {
            // With no listener registered, a selection is silently dropped.
            mOnSelectedListener.onSelected(getRoutoFrom(), location);
        }
    }

    private void reqRegionSiteList() {
        postReq(new RegionService.getRegionSiteList(), new BaseRequestListener<RegionSiteListResponse>() {
            @Override
            public void onSuccess(RegionSiteListResponse data) {
                RegionSiteList responseData = data.getData();
                // An empty payload stops here, so neither the hot cities nor the site list is
                // loaded.
                if (null == responseData)
                    return ;
                List<RegionSite> hot = responseData.hot_list;
                loadHotCity(hot);

                List<RegionSite> regionSiteList = responseData.site_list;
                loadData(regionSiteList);
            }
        });
    }

    @UiThread
    void loadHotCity(List<RegionSite> regionSiteList) {
        // This runs later on the main thread, by which time the fragment may have left its
        // activity or lost its views; both cases end here without touching the UI.
        if (getMainActivity() == null) {
            return;
        }
        if (null == keyWordFragLayout) {
            return;
        }
        // The list is kept so that a chip tap, which reports only a name, can be mapped back to
        // its RegionSite.
        hotRegionList = regionSiteList;
        keyWordFragLayout.setVisibility(View.VISIBLE);
        keyWordFragLayout.setGroupTitle("热门城市");
        keyWordFragLayout.setGroupTitleSize(12);
        keyWordFragLayout.setOnFragClickListener(new KeyWordFragLayout4RegionSite.onFragClickListener() {
            @Override
            public void onFragClick(String keyParm) {
                if (hotRegionList != null) {
                    // Matching is by region name, and every region with that name triggers a
                    // selection, so duplicate names fire more than once.
                    for (RegionSite region : hotRegionList) {
                        if (region.getRegion_name().equals(keyParm)) {
                            onListItemClicked(region);
                        }
                    }
                }

            }
        });
        List<String> regions = new ArrayList<>();
        for (RegionSite region : regionSiteList) {
            regions.add(region.getRegion_name());
        }
        keyWordFragLayout.setKeyWords(regions);
    }

    @UiThread
    void loadData(List<RegionSite> regionSiteList) {
        // 给列表添加头尾部卡片
        List<ItemAdapter> list = new ArrayList<>();
        // The resulting shape is one CARD_TOP row, one HEADER row per region, then one CARD_BOTTOM
        // row; with two regions that gives four rows, with the headers at positions 1 and 2.
        list.add(new ItemAdapter(IViewType.CARD_TOP));

        for (RegionSite region : regionSiteList) {
            list.add(new ItemAdapter(region));
        }

        list.add(new ItemAdapter(IViewType.CARD_BOTTOM));

        // Replaces the adapter's contents with the new rows.
        adapter.updateList(list);
    }

    public void setOnSelectedListener(IOnSelectedListener listener) {
        this.mOnSelectedListener = listener;
    }

    @Override
    public View getLoadingView() {
        // Returning null means this screen supplies no loading view.
        return null;
    }

    @Override
    protected CharSequence getTitle() {
        return "选择收货城市";
    }

    private void onListItemClicked(RegionSite region) {
        // Only the city is filled in; the rest of the location stays at its defaults.
        GyLocation location = new GyLocation();
        location.setCity(region.getRegion_name());
        handleOnSelectedAddress(location);
    }

    /**
     * These values are the row types that getItemViewType returns and getView switches on.
     */
    public interface IViewType {
        int CARD_TOP = 0;
        int CARD_BOTTOM = 1;
        int HEADER = 2;
        int CHILD = 3;
    }

    /**
     * One list row: a view type plus, for header and child rows, the region it shows. The int-only
     * constructor is for card rows and leaves the region null, while the region-only constructor
     * makes a HEADER row.
     */
    public static class ItemAdapter {
        int viewType;
        RegionSite regionSite;

        public ItemAdapter(int viewType) {
            this.viewType = viewType;
        }

        public ItemAdapter(RegionSite regionSite) {
            this.viewType = IViewType.HEADER;
            this.regionSite = regionSite;
        }

        public ItemAdapter(RegionSite regionSite, int viewType) {
            this.viewType = viewType;
            this.regionSite = regionSite;
        }

        public RegionSite getRegionSite() {
            return regionSite;
        }

        public int getViewType() {
            return viewType;
        }
    }
}
