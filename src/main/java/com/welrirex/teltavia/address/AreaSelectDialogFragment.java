/*
 * Drives a three-step province, city and district picker shown as a bottom pop-up list. The
 * current level, held in areaType, decides which parent id is sent to the region service, which
 * row is highlighted and what a row tap does. Each tap stores the chosen Area into the shared
 * AreaSelectedInfo and moves to the next level. showAreaSelected then refreshes the header labels
 * and requests the next list, which loadData puts into the adapter. Tapping the province or city
 * header clears the deeper levels and steps back, and a district tap closes the dialog and hands
 * the filled AreaSelectedInfo to the registered listener.
 */
package com.welrirex.teltavia.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.address.model.Area;
import com.welrirex.teltavia.address.model.AreaListResponse;
import com.welrirex.teltavia.address.model.AreaSelectedInfo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.requests.RegionService;
import com.welrirex.teltavia.util.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.select_area_dialog_frag)
public class AreaSelectDialogFragment extends FragmentBase {

    /**
     * Receives the finished selection; it may stay null, in which case a district tap only
     * dismisses the dialog.
     */
    private OnTopicSelectedLintener mOnTopicSelectedLintener;

    @ViewById
    MyBaseRecyclerView recyclerView;
    @ViewById
    View llLoading, llEmpty, llTop;
    @ViewById
    MyThickableTextView tvTitle, tvProvince, tvCity, tvArea;

    /**
     * Built in init; its bind reads areaType each time a row is bound, so highlighting and tap
     * handling follow the level current at bind time.
     */
    MySimpleRecyclerAdapter<Area> adapter;
    /**
     * Read from the arguments bundle; init replaces a null with an empty AreaSelectedInfo, and the
     * picker then changes this object in place as levels are chosen.
     */
    @FragmentArg
    AreaSelectedInfo areaSelectedInfo;

    /**
     * Stays 0 in this class, so every loadData call clears the adapter and refills it.
     */
    private int mPageIndex = 0;
    /**
     * Bumped by each getMessageAsync call; a reply whose captured number no longer matches is
     * dropped. Example: request 3 for provinces, then request 4 for cities; if reply 3 arrives
     * after request 4 was sent, it is ignored, so an older list cannot replace the newer one.
     */
    private int mRequestSeq = 0;
    /**
     * Set in onSuccess with the last list received at province level; cityResponse gets the list
     * received at city level.
     */
    private AreaListResponse provinceResponse;
    private AreaListResponse cityResponse;

    //0==>省   1==>市   2==>区
    private int areaType = AreaType.Province;


    @Override
    protected CharSequence getTitle() {
        return null;
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * Runs once the views are bound: builds the adapter, then picks the starting level. A preset
     * district opens the picker straight at district level, otherwise it starts at province, and
     * showAreaSelected sends the first request.
     */
    @AfterViews
    void init() {
        llTop.setVisibility(View.VISIBLE);
        LogUtil.logi(TAG, "init  tvTitle:" + tvTitle);
        tvTitle.setThickText("配送至");

        adapter = new MySimpleRecyclerAdapter<Area>(getContext()) {

            @Override
            protected View getView(int position) {
                // Inflating with a null parent loses the layout's own params, so full-width,
                // wrap-height params are set on the row explicitly.
                View view = LayoutInflater.from(AreaSelectDialogFragment.this.getContext()).inflate(R.layout.area_item, null);
                LogUtil.logi(AreaSelectDialogFragment.this.TAG, "getView  view:" + view);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return view;
            }

            @Override
            protected void bind(final Area area, View v, int position) {
                MyThickableTextView tvName = (MyThickableTextView) v.findViewById(R.id.tvName);
                tvName.setThickText(area.getName());
                tvName.setTextColor(ContextCompat.getColor(AreaSelectDialogFragment.this.getContext(), R.color.black13));
                ShadowLayout slCheckBox = (ShadowLayout) v.findViewById(R.id.slCheckBox);
                slCheckBox.setVisibility(View.INVISIBLE);

                // Text colour and check box were reset just above, so only a row whose name equals
                // the stored choice for the current level ends up orange with a visible check box.
                // Matching is by name, not id.
                if (areaType == AreaType.Province) {
                    if (areaSelectedInfo.getProvince() != null) {
                        if (area.getName().equals(areaSelectedInfo.getProvince().getName())) {
                            tvName.setTextColor(ContextCompat.getColor(AreaSelectDialogFragment.this.getContext(), R.color.main_orange3));
                            slCheckBox.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (areaType == AreaType.City) {
                    if (areaSelectedInfo.getCity() != null) {
                        if (area.getName().equals(areaSelectedInfo.getCity().getName())) {
                            tvName.setTextColor(ContextCompat.getColor(AreaSelectDialogFragment.this.getContext(), R.color.main_orange3));
                            slCheckBox.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (areaType == AreaType.Area) {
                    if (areaSelectedInfo.getArea() != null) {
                        if (area.getName().equals(areaSelectedInfo.getArea().getName())) {
                            tvName.setTextColor(ContextCompat.getColor(AreaSelectDialogFragment.this.getContext(), R.color.main_orange3));
                            slCheckBox.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // A tap at province or city level stores the choice and moves one level down;
                // showAreaSelected then loads that level's list. At district level it stores the
                // choice, dismisses, then notifies the listener.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (areaType == AreaType.Province) {
                            areaSelectedInfo.setProvince(area);
                            areaType = AreaType.City;
                            showAreaSelected(areaSelectedInfo);
                        } else if (areaType == AreaType.City) {
                            areaSelectedInfo.setCity(area);
                            areaType = AreaType.Area;
                            showAreaSelected(areaSelectedInfo);
                        } else if (areaType == AreaType.Area) {
                            areaSelectedInfo.setArea(area);
                            dismiss();
                            if (mOnTopicSelectedLintener != null) {
                                mOnTopicSelectedLintener.onAreaSelected(areaSelectedInfo);
                            }
                        }
                    }
                });

            }
        };

        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        initBottomPopStyle(0);

        // Without a fragment argument there is no object to read or fill, so an empty one is
        // created.
        if (areaSelectedInfo == null) {
            areaSelectedInfo = new AreaSelectedInfo();
        }

        // A stored district makes the first list the districts under the stored city, with all
        // three header labels visible.
        if (areaSelectedInfo.getArea() != null) {
            areaType = AreaType.Area;
        }

        showAreaSelected(areaSelectedInfo);
    }

    /**
     * Province level asks for parent id "0"; the other levels use the id of the chosen parent, so
     * city level needs a province and district level needs a city already set.
     */
    private void getList() {
        switch (areaType) {
            case AreaType.Province:
                getMessageAsync("0");
                break;

            case AreaType.City:
                getMessageAsync(areaSelectedInfo.getProvince().getId());
                break;

            case AreaType.Area:
                getMessageAsync(areaSelectedInfo.getCity().getId());
                break;
        }
    }

    /**
     * Shows each level's name or the placeholder, hides labels below the current level, colours
     * the current one orange and the chosen ones black. Example at city level: province label
     * black with its name, city label orange, district label gone. Ends with getList, so each call
     * sends one request.
     */
    private void showAreaSelected(@NonNull AreaSelectedInfo areaSelectedInfo) {
        setArea(areaSelectedInfo.getProvince(), tvProvince);
        setArea(areaSelectedInfo.getCity(), tvCity);
        setArea(areaSelectedInfo.getArea(), tvArea);

        switch (areaType) {
            case AreaType.Province:
                tvProvince.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
                tvCity.setVisibility(View.GONE);
                tvArea.setVisibility(View.GONE);
                break;

            case AreaType.City:
                tvProvince.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));
                tvCity.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
                tvCity.setVisibility(View.VISIBLE);
                tvArea.setVisibility(View.GONE);
                break;

            case AreaType.Area:
                tvProvince.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));
                tvCity.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));
                tvArea.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
                tvCity.setVisibility(View.VISIBLE);
                tvArea.setVisibility(View.VISIBLE);
                break;
        }

        getList();
    }

    /**
     * A null area shows the placeholder text instead of a name.
     */
    private void setArea(Area area, MyThickableTextView tv) {
        if (area != null) {
            tv.setThickText(area.getName());
        } else {
            tv.setThickText("请选择");
        }
    }

    //获取省市区
    private void getMessageAsync(String parentId) {
        // Captured before the request so the callback can compare it with the counter at reply
        // time; the first request gets 1.
        final int seq = ++mRequestSeq;
        postReq(new RegionService.getRegionList(parentId), new BaseRequestListener<AreaListResponse>() {
            @Override
            public void onSuccess(AreaListResponse response) {
                LogUtil.logd(AreaSelectDialogFragment.this.TAG, "onSuccess  ");
                if (seq != mRequestSeq) {
                    return;
                }
                // Every areaType change is followed by showAreaSelected and so a new request, so
                // once the sequence check passes, the level read here is the one the request was
                // made for.
                if (areaType == AreaType.Province) {
                    provinceResponse = response;
                } else if (areaType == AreaType.City) {
                    cityResponse = response;
                }

                loadData(response);

            }

            @Override
            public void onFailed(SpiceException spiceException) {
                // Leaves the current list as it was and only runs the base listener's failure
                // handling.
                super.onFailed(spiceException);
            }

        }, true);
    }

    private void loadData(AreaListResponse response) {
        //activity 未加载完成时 View 可能为空
        if (getActivity() != null && recyclerView != null) {
            // At page 0 the list is replaced by the new level's areas.
            if (mPageIndex == 0) {
                adapter.clear();
                for (Area area : response.getData().getAreaList()) {
                    adapter.add(area);
                }
            }

            // The empty view tracks the row count, so a parent with no children shows it instead
            // of a blank list.
            if (adapter.getItemCount() > 0) {
                llEmpty.setVisibility(View.GONE);
            } else {
                llEmpty.setVisibility(View.VISIBLE);
            }

            // Scrolls back to the first row so a new level does not open at the previous level's
            // scroll offset.
            scrollToPosition(0);
        }
    }

    private void scrollToPosition(int position) {
        LogUtil.logi(TAG, "scrollToPosition  curPosition:" + position);
        recyclerView.scrollToPosition(position);
    }


    @Click(R.id.ivClose)
    void onCloseClick() {
        dismiss();
    }

    /**
     * Going back to province clears city and district, so a stored district can never belong to a
     * province other than the one about to be chosen.
     */
    @Click(R.id.tvProvince)
    void onProvinceClick() {
        areaSelectedInfo.setCity(null);
        areaSelectedInfo.setArea(null);
        areaType = AreaType.Province;
        showAreaSelected(areaSelectedInfo);
    }

    /**
     * Going back to city keeps the province but clears the district.
     */
    @Click(R.id.tvCity)
    void onCityClick() {
        areaSelectedInfo.setArea(null);
        areaType = AreaType.City;
        showAreaSelected(areaSelectedInfo);
    }


    public void setOnTopicSelectedLintener(OnTopicSelectedLintener onTopicSelectedLintener) {
        mOnTopicSelectedLintener = onTopicSelectedLintener;
    }

    /**
     * Called once, after a district tap, with the same AreaSelectedInfo object the picker has been
     * filling.
     */
    public interface OnTopicSelectedLintener {
        void onAreaSelected(AreaSelectedInfo areaSelectedInfo);
    }

    /**
     * The values are compile-time constants because the switch statements use them as case labels.
     */
    public interface AreaType {
        int Province = 0;
        int City = 1;
        int Area = 2;
    }
}
