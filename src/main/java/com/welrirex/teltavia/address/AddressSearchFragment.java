/*
 * Lets the user pick a location, either from a stored history list or from keyword POI search
 * results, and passes the chosen GyLocation to an OnSelectedListener. Two recycler lists share the
 * screen: lvLocal shows the history, which is loaded from preferences as JSON on a background
 * thread, and lvResult inside rlResult shows search results. Typing in the SearchView switches
 * between the two lists, and a non-blank query starts an asynchronous AMap POI search limited to
 * one city. A selected item whose city data is missing is first completed by reverse geocoding,
 * then moved to the front of the history, which onDestroy writes back to preferences. A child
 * region list fragment, toggled from the city label, changes the stored search city and reruns the
 * search.
 */
package com.welrirex.teltavia.address;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welrirex.teltavia.MainActivity;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.address.view.CityCardBottomView_;
import com.welrirex.teltavia.address.view.CityCardTopView_;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.common.widget.MyRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.main.RegionSiteListFragment;
import com.welrirex.teltavia.main.RegionSiteListFragment_;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.offline_buildingsearch_frag)
public class AddressSearchFragment extends FragmentBase {
    /**
     * When set, this fixes the search city: the city picker is disabled, history shows only
     * entries whose city equals it, and doSearch uses it instead of the stored search city.
     */
    @FragmentArg
    String city_name;
    /**
     * llLoading is shown while a POI search is running; llEmptyTips is shown when the history list
     * is empty.
     */
    @ViewById
    View llEmptyTips, llLoading;
    /**
     * rlResult holds the result list and swaps with lvLocal: showInputTips hides it and search
     * shows it again.
     */
    @ViewById
    RelativeLayout llWholeLayout, rlResult;
    @ViewById
    SearchView searchView;
    @ViewById
    TextView tvNote;
    /**
     * Bound to mAdapterResult in initListResult.
     */
    @ViewById
    MyRecyclerView lvResult;

    @ViewById
    ImageView ivSearch, ivSearchCityArrow;

    @ViewById
    TextView tvSearchCity, tvEmptyTips, tvEmptySubTips;

    /**
     * Bound to mAdapterLocal; shows the search history entries.
     */
    @ViewById
    MyRecyclerView lvLocal;
    @ViewById
    ImageView imgEmptyTips;

    /**
     * Generated preferences holder that supplies the stored search city, the POI type-code block
     * list and the JSON search history.
     */
    @Pref
    MyPref_ myPref;
    private MySimpleRecyclerAdapter<ItemAdapter> mAdapterResult;
    private MySimpleRecyclerAdapter<ItemAdapter> mAdapterLocal;
    private int dividerPaddingLeft;
    /**
     * Counts the rows appended after the result card: loadResult resets it to 1 and each of the
     * three add helpers adds one, so it ends at 4.
     */
    private int mResultBottomNoDivider;
    /**
     * Attached to the search text field, so gaining focus closes the city picker if it is open.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean focus) {
            LogUtil.logi(TAG, "onFocusChange :: focus = " + focus);
            if (focus) {
                hideRegionSiteList();
            }
        }
    };
    /**
     * Receives the chosen location; every selection path checks it for null before calling it.
     */
    private OnSelectedListener mOnSelectedListener;
    /**
     * Created on the first tap on the city label and then only shown or hidden. It is reset to
     * null if a selection arrives while the activity is not resumed, so the next tap builds a new
     * one.
     */
    private RegionSiteListFragment mRegionSiteListFragment;
    /**
     * Search history, newest first, capped at 15 entries by addHistory. getHistoryKeys builds it
     * on a background thread, and onDestroy saves it and then sets it to null.
     */
    private List<GyLocation> mLocalList;
    /**
     * POI type-code prefixes to exclude from results. It stays null when the preference is empty,
     * and isInBlackList treats null as no filter.
     */
    private List<String> blackTypeList;
    /**
     * First non-blocked POI of the latest accepted search, passed to the map picker. It is reset
     * at the start of each accepted search response.
     */
    private PoiItem mFirstPoiItem;
    /**
     * Latest text from the query listener; reused by the search button, by a city change and by
     * result rows that have no address string.
     */
    private String mKeyWord;
    /**
     * True while the region list child fragment is visible; updateArrow reads it to rotate the
     * arrow.
     */
    private boolean isRegionSiteListShow = false;


    /**
     * Returns false so the base class shows no action bar; the back and search controls are part
     * of this layout instead.
     */
    @Override
    protected boolean isShowActionBar() {
        return false;
    }

    /**
     * Adapters are built here, before the views exist, so that initListResult and initListLocal in
     * init can attach them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dividerPaddingLeft = Tool.dip2px(getActivity(), 10);
        initAdapterResult();
        initAdapterLocal();
    }


    /**
     * History list adapter: its view types map to card top and bottom decorations, location rows
     * and a title row, and only location rows are bound to data.
     */
    private void initAdapterLocal() {
        mAdapterLocal = new MySimpleRecyclerAdapter<ItemAdapter>(getActivity()) {
            @Override
            protected View getView(int viewType) {
                View view = null;
                switch (viewType) {
                    case IViewType.CARD_TOP:
                        view = CityCardTopView_.build(AddressSearchFragment.this.getContext());
                        break;
                    case IViewType.CARD_BOTTOM:
                        view = CityCardBottomView_.build(AddressSearchFragment.this.getContext());
                        break;
                    case IViewType.LOCATION:
                        GyLocationCardItemView locationItemView = GyLocationCardItemView_.build(AddressSearchFragment.this.getActivity());
                        view = locationItemView;
                        // A history entry without a usable city code is completed by reverse
                        // geocoding first, and getCityByLatLon then records it and notifies the
                        // listener. Otherwise the entry is moved to the front of the history and
                        // reported at once.
                        locationItemView.setOnItemClickListener(new GyLocationItemView.OnItemClickListener() {
                            @Override
                            public void onItemClick(GyLocationItemView v, GyLocation gyLocation) {
                                if (gyLocation != null) {
                                    LogUtil.logi(TAG, "mAdapterLocal onItemClick :: location.getCityCode():" + gyLocation.getCityCode());
                                    if (!Tool.isEffective(gyLocation.getCityCode())) {
                                        v.showLoading();
                                        getCityByLatLon(v, gyLocation);
                                    } else {
                                        addHistory(gyLocation);
                                        if (mOnSelectedListener != null) {
                                            mOnSelectedListener.onSelected(AddressSearchFragment.this, gyLocation);
                                        }
                                    }
                                }
                            }
                        });
                        break;
                    case IViewType.TITLE:
                        view = makeTitleView("历史搜索");
                        // Tapping the history title empties the in-memory history and redraws the
                        // list; the emptied list is what onDestroy saves.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLocalList.clear();
                                showHistoryKeys(mLocalList);
                            }
                        });
                        break;
                }
                // Item views in a RecyclerView need RecyclerView.LayoutParams: full width, with
                // height taken from the content.
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return view;
            }

            @Override
            protected void bind(ItemAdapter itemAdapter, View view, int i) {
                // Only location rows carry data; card and title rows are static.
                if (view instanceof GyLocationCardItemView) {
                    ((GyLocationCardItemView) view).bind(itemAdapter.getLocation());
                }
            }

            // Each row's viewType is used as the RecyclerView view type, so getView receives one
            // of the IViewType values; a missing item maps to CARD_TOP (0).
            @Override
            public int getItemViewType(int i) {
                ItemAdapter item = getItem(i);
                return item == null ? 0 : item.getViewType();
            }
        };
    }

    /**
     * Row kinds shared by both adapters; the values are used directly as RecyclerView view types.
     */
    public interface IViewType {
        int CARD_TOP = 0;
        int CARD_BOTTOM = 1;
        int LOCATION = 2;
        int TITLE = 3;
        int BUTTON = 4;
        int FOOTER = 5;
    }

    /**
     * One row of either list: a decoration or control row created from a type, a location row, or
     * a title row.
     */
    public static class ItemAdapter {

        int viewType;
        GyLocation location;
        String title;

        public ItemAdapter(int viewType) {
            this.viewType = viewType;
        }

        public ItemAdapter(GyLocation location) {
            this.viewType = IViewType.LOCATION;
            this.location = location;
        }

        public ItemAdapter(String title) {
            this.viewType = IViewType.TITLE;
            this.title = title;
        }

        public int getViewType() {
            return viewType;
        }

        public GyLocation getLocation() {
            return location;
        }
    }

    /**
     * Result list adapter: besides card and location rows, it builds the no-match title, the
     * add-address button and the footer that loadResult appends.
     */
    private void initAdapterResult() {
        mAdapterResult = new MySimpleRecyclerAdapter<ItemAdapter>(getActivity()) {
            @Override
            protected View getView(int viewType) {
                View view = null;
                switch (viewType) {
                    case IViewType.CARD_TOP:
                        view = CityCardTopView_.build(AddressSearchFragment.this.getContext());
                        break;
                    case IViewType.CARD_BOTTOM:
                        view = CityCardBottomView_.build(AddressSearchFragment.this.getContext());
                        break;
                    case IViewType.LOCATION:
                        GyLocationCardItemView itemView = GyLocationCardItemView_.build(AddressSearchFragment.this.getActivity());
                        view = itemView;
                        // A result row that already has a city is recorded and reported. Otherwise
                        // its city, province, district and codes are filled by reverse geocoding,
                        // which then records and reports it.
                        itemView.setOnItemClickListener(new GyLocationItemView.OnItemClickListener() {
                            @Override
                            public void onItemClick(GyLocationItemView v, GyLocation gyLocation) {
                                LogUtil.logi(TAG, "mAdapterResult onItemClick :: location:" + gyLocation);
                                if (gyLocation != null) {
                                    LogUtil.logi(TAG, "mAdapterResult onItemClick :: location.getCity():" + gyLocation.getCity());
                                    if (Tool.isEffective(gyLocation.getCity())) {
                                        addHistory(gyLocation);
                                        if (mOnSelectedListener != null) {
                                            mOnSelectedListener.onSelected(AddressSearchFragment.this, gyLocation);
                                        }
                                    } else {
                                        getCityByLatLon(v, gyLocation);
                                    }
                                }
                            }
                        });
                        break;
                    case IViewType.TITLE:
                        view = makeTitleView("没有匹配的地址，请手动输入新增地址");
                        break;
                    case IViewType.BUTTON:
                        view = makeButton("新增地址");
                        // The button leads to creating a new address, going through login first
                        // when needed.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onAddAddressClick();
                            }
                        });
                        break;
                    case IViewType.FOOTER:
                        view = makeFooter();
                        break;
                }
                // The button keeps the side margins set in makeButton, so its layout params are
                // not replaced here.
                if (view != null && viewType != IViewType.BUTTON)
                    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return view;
            }

            @Override
            protected void bind(ItemAdapter itemAdapter, View view, int i) {
                // A row whose location has an empty short address shows the typed keyword instead.
                if (view instanceof GyLocationItemView) {
                    if (TextUtils.isEmpty(itemAdapter.getLocation().getSimpleAddrStr())) {
                        ((GyLocationItemView) view).bindWithName(mKeyWord);
                    } else {
                        ((GyLocationItemView) view).bind(itemAdapter.getLocation());
                    }
                }
            }

            @Override
            public int getItemViewType(int i) {
                ItemAdapter item = getItem(i);
                return item == null ? 0 : item.getViewType();
            }
        };

    }

    /**
     * Registered with MainActivity for the lifetime of the view. On each touch-down, it hides the
     * keyboard when isShouldHideKeyboard returns true for the search view and the event.
     */
    MainActivity.MyTouchListener myTouchListener = new MainActivity.MyTouchListener() {
        @Override
        public void onTouchEvent(MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                LogUtil.logd(TAG, "isShouldHideKeyboard(searchView, ev):" + isShouldHideKeyboard(searchView, ev));
                if (isShouldHideKeyboard(searchView, ev)) {
                    Tool.hideSoftInput(getActivity(), searchView);
                }
            }
        }
    };

    /**
     * Registration waits until the view exists; onDestroyView removes it again so the activity
     * stops calling into this fragment's views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).registerMyTouchListener(myTouchListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The activity reference is checked for null before unregistering.
        MainActivity act = getMainActivity();
        if (act != null) act.unRegisterMyTouchListener(myTouchListener);
    }


    /**
     * Opens the map address list and forwards the picked location to the listener, without closing
     * the map screen and without recording history.
     */
    private void showAddressNameOnMap2() {
        RouteTo.goMapAddressList(AddressSearchFragment.this, new AddressMapListFragment.AddressSelectedListener() {
            @Override
            public void onAddressSelected(AddressMapListFragment fragment, GyLocation location) {
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelected(AddressSearchFragment.this, location);
                }
            }
        });
    }

    /**
     * Opens the map picker with the keyword and mFirstPoiItem. On a pick, it closes the map
     * fragment if it is still added, then reports the location without adding it to history.
     */
    private void showAddressNameOnMap(String keyword) {
        RouteTo.mapAddressList(AddressSearchFragment.this, new AddressMapFragment.AddressSelectedListener() {
            @Override
            public void onAddressSelected(AddressMapFragment fragment, GyLocation location) {
                if (fragment != null && fragment.isAdded()) fragment.back();
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelected(AddressSearchFragment.this, location);
                }
            }
        }, keyword, mFirstPoiItem);
    }

    /**
     * checkLogin gates address creation. When it fails, the login screen opens, and addAddress
     * runs only after a successful login has closed that screen.
     */
    void onAddAddressClick() {
        if (!checkLogin()) {
            RouteTo.login(getRoutoFrom(), new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment frag) {
                    frag.back();
                    addAddress();
                }
            });
            return;
        }
        addAddress();
    }

    /**
     * Opens the address editor; when an address is used, the editor is closed and its location is
     * reported to the listener.
     */
    private void addAddress() {
        RouteTo.addAddress(getRoutoFrom(), new AddressEditFragment.OnAddressUsedListener() {
            @Override
            public void onUsed(AddressEditFragment fragment, Address address, GyLocation location) {
                fragment.back();
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelected(AddressSearchFragment.this, location);
                }
            }
        }, false);
    }

    /**
     * Runs after the views are bound. The lists get their adapters before getHistoryKeys posts
     * showHistoryKeys to the UI thread. initBlackList and getHistoryKeys run in the background and
     * return immediately.
     */
    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init :: ");
        setHasOptionsMenu(true);
        initBlackList();
        ivSearch.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_text5));

        initListResult();
        initListLocal();
        initSearchView();
        getHistoryKeys();
    }

    /**
     * Chooses the label city. A fixed city_name is shown with the arrow hidden and the note
     * visible. Otherwise the stored search city is used, or failing that the current location's
     * city, which is then stored. For a name ending in 市, replace removes every occurrence of that
     * character, not only the last one.
     */
    private void updateSearchCity() {
        if (Tool.isEffective(city_name)) {
            if (city_name.endsWith("市")) {
                tvSearchCity.setText(city_name.replace("市", ""));
            } else {
                tvSearchCity.setText(city_name);
            }
            ivSearchCityArrow.setVisibility(View.INVISIBLE);
            tvNote.setVisibility(View.VISIBLE);
        } else {
            ivSearchCityArrow.setVisibility(View.VISIBLE);
            tvNote.setVisibility(View.GONE);
            String cityName = myPref.searchCity().get();
            if (Tool.isEffective(cityName)) {
                tvSearchCity.setText(cityName);
            } else {
                // When getGyLocation returns null, the label is left unchanged and nothing is
                // stored.
                GyLocation gyLocation = getGyLocation();
                if (gyLocation != null) {
                    tvSearchCity.setText(gyLocation.getCity());
                    myPref.edit().searchCity().put(gyLocation.getCity()).apply();
                }
            }
        }
    }

    private void initSearchView() {


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting trims the query and searches; returning true marks the submit as
                // handled.
                search(query.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                LogUtil.logi(TAG, "onQueryTextChange :: s:" + newText);
                // Every keystroke updates mKeyWord and calls showInputTips, which shows history
                // for blank text and starts a search for non-blank text, so results follow typing.
                mKeyWord = newText;
                showInputTips(newText);
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                LogUtil.logi(TAG, "onClose :: ");
                return false;
            }
        });
        // Iconified by default but expanded right away, so the text field opens immediately.
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(false);

        // The inner text field is reached through the appcompat view id so it can be restyled and
        // given focus and click handlers.
        SearchView.SearchAutoComplete start = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        start.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        start.setHint("小区/写字楼/路名");
        start.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));
        start.setHintTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
        start.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        start.setOnFocusChangeListener(focusChangeListener);

        start.setPadding(0, 0, 0, 0);
        // The backgrounds and padding of the field and its plate are cleared so the search view
        // blends into this layout's bar.
        start.setBackgroundResource(0);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRegionSiteList();
            }
        });
        View view = searchView.findViewById(R.id.search_plate);
        view.setBackgroundResource(0);
        view.setPadding(0, 0, 0, 0);
        View closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setPadding(0, 0, 0, 0);
        LogUtil.logi(TAG, "init  view.getPaddingRight():" + closeButton.getPaddingRight());


        // onActionViewExpanded expands the view as if it were an action view, which keeps it open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            searchView.onActionViewExpanded();
        }
    }

    /**
     * Both lists scroll vertically with their own layout manager, and each gets its adapter before
     * any data arrives.
     */
    private void initListResult() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        lvResult.setLayoutManager(llm);
        lvResult.setAdapter(mAdapterResult);
    }

    private void initListLocal() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        lvLocal.setLayoutManager(llm);
        lvLocal.setAdapter(mAdapterLocal);
    }


    /**
     * Runs off the UI thread and splits the stored string on the pipe character, which is escaped
     * because split takes a regex. For example, "A|B" gives [A, B], and a string without a pipe
     * gives a single prefix. An empty preference leaves blackTypeList null.
     */
    @Background
    void initBlackList() {
        String blackType = myPref.poiBlackCodeType().get();
        if (Tool.isEffective(blackType)) {
            blackTypeList = new ArrayList<>();
            if (blackType.contains("|")) {
                String[] split = blackType.split("\\|");
                for (String s : split) {
                    blackTypeList.add(s);
                }
            } else {
                blackTypeList.add(blackType);
            }
        }
    }

    /**
     * Runs on the UI thread and clears old results first, so a blank keyword leaves an empty
     * result list. A non-blank keyword shows the loading view and the result area, hides the
     * history, then hands off to doSearch. A null llLoading means the views are gone, so nothing
     * is done.
     */
    @UiThread
    void search(String keyWord) {
        LogUtil.logi(TAG, "search  keyWord:" + keyWord + ", city:" + myPref.searchCity().get());
        if (llLoading == null) return;
        clearResult();
        if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(keyWord.trim())) {
            return;
        }
        llLoading.setVisibility(View.VISIBLE);
        rlResult.setVisibility(View.VISIBLE);
        lvLocal.setVisibility(View.GONE);
        LogUtil.logi(TAG, "search  keyWord:" + keyWord);
        doSearch(keyWord);
    }

    /**
     * Incremented by each doSearch; each response compares it with the value captured when its own
     * search started.
     */
    private int searchId = 0;

    /**
     * Runs off the UI thread. A fixed city_name takes priority over the stored search city. The
     * POI query has an empty type filter, is limited to that city and asks for 20 items per page.
     * If the PoiSearch constructor throws, the error is printed and no search runs.
     */
    @Background
    void doSearch(String keyWord) {
        searchId++;
        final int thisSearchId = searchId;
        String city = myPref.searchCity().get();
        LogUtil.logi(TAG, "doSearch  city:" + city + ", keyWord:" + keyWord);
        String cityKey = Tool.isEffective(city_name) ? city_name : city;
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", cityKey);
        query.setCityLimit(true);
        query.setPageSize(20);
        PoiSearch search = null;
        try {
            search = new PoiSearch(getContext(), query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        if (search != null) {
            search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int rCode) {
                    LogUtil.loge(TAG, "onPoiSearched  rCode:" + rCode);
                    // results of an older search are dropped once a newer one was started
                    if (thisSearchId != AddressSearchFragment.this.searchId) return;
                    mFirstPoiItem = null;
                    // 1000 is the SDK's success code; any other code empties the list and shows an
                    // error toast.
                    if (rCode == 1000) {
                        if (result != null && result.getPois() != null) {
                            List<PoiItem> pois = result.getPois();
                            List<GyLocation> list = new ArrayList<>();
                            // Blocked POIs are skipped, and the first kept one becomes
                            // mFirstPoiItem. For example, with P1 blocked and P2, P3 allowed, the
                            // list is [P2, P3] and mFirstPoiItem is P2.
                            for (PoiItem p : pois) {
                                if (!isInBlackList(p)) {
                                    if (mFirstPoiItem == null) mFirstPoiItem = p;
                                    list.add(new GyLocation(p));
                                }
                            }
                            // loadResult still appends the no-match title, the add button and the
                            // footer when the list is empty.
                            loadResult(list);
                        } else {
                            loadResult(null);
                            ViewUtil.toastShort(getContext(), "没有结果");
                        }
                    } else {
                        loadResult(null);
                        ViewUtil.toastShort(getContext(), "搜索出错，请重试");
                    }
                    // Reached in every branch of an accepted response; a stale response returns
                    // earlier, which leaves the loading view to the newer search.
                    hideLoading();
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int rCode) {
                    LogUtil.logi(TAG, "onPoiItemSearched  rCode:" + rCode);

                }
            });
            search.searchPOIAsyn();
        }

    }

    /**
     * A POI is blocked when its type code starts with any stored prefix, and a null type code
     * never matches. For example, prefix "05" blocks code "050301" but not "150500".
     */
    private boolean isInBlackList(PoiItem poiItem) {
        if (blackTypeList == null || blackTypeList.size() == 0) return false;
        for (String s : blackTypeList) {
            if (poiItem.getTypeCode() != null && poiItem.getTypeCode().startsWith(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posted to the UI thread; the view is checked because a response can arrive after the view is
     * gone.
     */
    @UiThread
    void hideLoading() {
        if (llLoading != null)
            llLoading.setVisibility(View.GONE);
    }



    /**
     * Switches to the history list, then either redraws the history for blank text or hides the
     * empty tip and searches. For non-blank text, search shows the result area again and hides the
     * history.
     */
    @UiThread
    void showInputTips(String keyWord) {
        LogUtil.logi(TAG, "showInputTips  keyWord:" + keyWord);
        if (rlResult == null) return;
        rlResult.setVisibility(View.GONE);
        lvLocal.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(keyWord.trim())) {
            showHistoryKeys(mLocalList);
            LogUtil.logi(TAG, "showInputTips  mLocalList:" + mLocalList);
        } else {
            llEmptyTips.setVisibility(View.GONE);
            search(keyWord);
        }

    }

    /**
     * Acts only while the region list is shown and the activity is resumed; otherwise the flag and
     * the arrow stay as they are.
     */
    private void hideRegionSiteList() {
        if (isRegionSiteListShow && isActivityResumed()) {
            getChildFragmentManager().beginTransaction().hide(mRegionSiteListFragment).commitAllowingStateLoss();
            isRegionSiteListShow = false;
            updateArrow();
        }
    }

    /**
     * Runs on the UI thread because search calls it before doSearch hands work to a background
     * thread.
     */
    @UiThread
    void clearResult() {
        mAdapterResult.clear();
    }

    /**
     * Rebuilds the result list. When Tool.isEffective accepts the list, its location rows are
     * framed by CARD_TOP and CARD_BOTTOM, and the no-match title, the add button and the footer
     * always follow. For example, two locations give 7 rows: top, L1, L2, bottom, title, button,
     * footer.
     */
    @UiThread
    void loadResult(List<GyLocation> locationList) {
        LogUtil.logi(TAG, "loadResult  locationList:" + locationList);
        if (locationList != null)
            LogUtil.logi(TAG, "loadResult  locationList.size:" + locationList.size());
        // Skipped when the view or the activity is gone, since a search response can arrive late.
        if (searchView == null || getActivity() == null) return;
        mResultBottomNoDivider = 1;
        List<ItemAdapter> dataList = new ArrayList<>();
        if (Tool.isEffective(locationList)) {
            dataList.add(new ItemAdapter(IViewType.CARD_TOP));
            for (GyLocation p : locationList) {
                dataList.add(new ItemAdapter(p));
            }
            dataList.add(new ItemAdapter(IViewType.CARD_BOTTOM));
        }
        // updateList replaces all rows, and the three add calls below append after them.
        mAdapterResult.updateList(dataList);
        addResultConfirmTitle();
        addResultConfirmAddrName();
        addResultFootView();

    }



    /**
     * Moves a location to the front of the history. Any entry with an equal short address string
     * is removed first, so duplicates collapse to one, and the oldest entry is dropped above 15.
     * For example, with 15 entries and a new address, the new one becomes first and the sixteenth
     * is removed.
     */
    private void addHistory(GyLocation gyLocation) {
        for (GyLocation local : mLocalList) {
            if (local.getSimpleAddrStr().equals(gyLocation.getSimpleAddrStr())) {
                LogUtil.logi(TAG, "addHistory info.getSimpleAddrStr():" + local.getSimpleAddrStr());
                mLocalList.remove(local);
                // Leaving the loop right after the removal stops the for-each iterator from
                // continuing over the changed list.
                break;
            }
        }
        mLocalList.add(0, gyLocation);
        if (mLocalList.size() > 15) {
            mLocalList.remove(mLocalList.size() - 1);
        }

    }

    /**
     * Reverse geocodes the item's coordinates within a 200 m radius, using the autonavi coordinate
     * type, to fill missing administrative fields, then records and reports the item. The row
     * shows loading until the callback, which hides it whatever the result.
     */
    private void getCityByLatLon(final GyLocationItemView v, final GyLocation gyLocation) {
        LogUtil.logi(TAG, "getCity gyLocation:" + gyLocation);
        v.showLoading();
        GeocodeSearch geocoderSearch = null;
        try {
            geocoderSearch = new GeocodeSearch(getContext());
        } catch (AMapException e) {
            e.printStackTrace();
        }
        if (geocoderSearch != null) {
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                    if (regeocodeResult != null) {
                        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                        LogUtil.logi(TAG, "onRegeocodeSearched RegeocodeAddress:" + address);
                        if (address != null) {
                            LogUtil.logi(TAG, "onRegeocodeSearched address.getProvince():" + address.getProvince()
                                    + ", location.getProvince:" + gyLocation.getProvince());
                            // City falls back to province and province falls back to city, so
                            // either field alone fills both. For example, a result with an empty
                            // city and province P sets both to P.
                            if (Tool.isEffective(address.getCity()))
                                gyLocation.setCity(address.getCity());
                            else if (Tool.isEffective(address.getProvince()))
                                gyLocation.setCity(address.getProvince());

                            if (Tool.isEffective(address.getProvince()))
                                gyLocation.setProvince(address.getProvince());
                            else if (Tool.isEffective(address.getCity()))
                                gyLocation.setProvince(address.getCity());

                            LogUtil.logi(TAG, "onRegeocodeSearched address.getDistrict():" + address.getDistrict()
                                    + ", location.getDistrict:" + gyLocation.getDistrict());

                            // District, city code and area code are overwritten only when the
                            // result has a value for them.
                            if (Tool.isEffective(address.getDistrict()))
                                gyLocation.setDistrict(address.getDistrict());
                            if (Tool.isEffective(address.getCityCode()))
                                gyLocation.setCityCode(address.getCityCode());
                            if (Tool.isEffective(address.getAdCode()))
                                gyLocation.setAreaCode(address.getAdCode());
                            LogUtil.logi(TAG, "onRegeocodeSearched getFormatAddress:" + address.getFormatAddress());
                            // Only a result that has an address records and reports the location;
                            // otherwise the callback only clears the loading indicator.
                            addHistory(gyLocation);
                            if (mOnSelectedListener != null) {
                                mOnSelectedListener.onSelected(AddressSearchFragment.this, gyLocation);
                            }
                        }
                    }
                    v.hideLoading();
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

                }
            });
            LatLonPoint latLonPoint = new LatLonPoint(gyLocation.getLatitude(), gyLocation.getLongitude());
            geocoderSearch.getFromLocationAsyn((new RegeocodeQuery(latLonPoint, 200, "autonavi")));
        }
    }

    /**
     * History is saved before mLocalList is cleared and set to null; the reverse order would store
     * an empty or null list.
     */
    @Override
    public void onDestroy() {
        saveHistoryKeys();
        if (mLocalList != null) {
            mLocalList.clear();
            mLocalList = null;
        }
        super.onDestroy();
    }

    /**
     * Hides the keyboard when the fragment stops, before the base class handles the stop.
     */
    @Override
    public void onFragStop() {
        Tool.hideSoftInput(getActivity(), searchView);
        super.onFragStop();
    }

    /**
     * Both resume paths refresh the city label, which picks up a city that changed while the
     * fragment was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateSearchCity();
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
        updateSearchCity();
    }

    /**
     * Returns null so the base class gets no loading view; this fragment toggles llLoading itself.
     */
    @Override
    public View getLoadingView() {
        return null;
    }

    @Override
    protected CharSequence getTitle() {
        return "搜索地址";
    }

    /**
     * Searches the last typed text; a null or blank keyword only clears the results.
     */
    @Click(R.id.ivSearch)
    void onSearchBtnClick() {
        search(mKeyWord);
    }

    @Click(R.id.llBack)
    void onBackClick() {
        back();
    }

    /**
     * Toggles the region picker, and does nothing when city_name is fixed. The first tap creates
     * the child fragment and places it in llBelowActionBar; later taps hide or show it. The flag
     * flips even when the activity is not resumed and no transaction runs.
     */
    @Click(R.id.llSearchCity)
    void onClickCity() {
        if (Tool.isEffective(city_name)) return;
        if (mRegionSiteListFragment == null) {
            mRegionSiteListFragment = RegionSiteListFragment_.builder().build();
            mRegionSiteListFragment.setOnItemSelectedListener(new RegionSiteListFragment.OnItemSelectedListener() {
                @Override
                public void onItemSelected(FragmentBase frag, String cityName, int lastType) {
                    // A selection saves the chosen city, or the current location's city when none
                    // is given. It then closes the picker, resets the arrow and reruns the search
                    // with the last keyword.
                    if (!Tool.isEffective(getActivity())) return;
                    if (frag != null) {
                        // Hiding requires a resumed activity; otherwise the reference is dropped
                        // so the next tap builds a new picker.
                        if (isActivityResumed())
                            getChildFragmentManager().beginTransaction().hide(frag).commitAllowingStateLoss();
                        else mRegionSiteListFragment = null;
                    }
                    if (Tool.isEffective(cityName)) {
                        myPref.edit().searchCity().put(cityName).apply();
                        tvSearchCity.setText(cityName);
                    } else {
                        GyLocation gyLocation = getGyLocation();
                        if (gyLocation != null) {
                            tvSearchCity.setText(gyLocation.getCity());
                            myPref.edit().searchCity().put(gyLocation.getCity()).apply();
                        }
                    }
                    isRegionSiteListShow = false;
                    updateArrow();
                    search(mKeyWord);
                    LogUtil.logi(TAG, "onItemSelected  type:" + lastType);
                }
            });
            if (isActivityResumed())
                getChildFragmentManager().beginTransaction().replace(R.id.llBelowActionBar, mRegionSiteListFragment).commitAllowingStateLoss();
            isRegionSiteListShow = true;
        } else {
            LogUtil.logi(TAG, "onClickCity  mRegionSiteListFragment.isShowLoading():" + mRegionSiteListFragment.isShowLoading());
            if (isActivityResumed())
                if (isRegionSiteListShow)
                    getChildFragmentManager().beginTransaction().hide(mRegionSiteListFragment).commitAllowingStateLoss();
                else
                    getChildFragmentManager().beginTransaction().show(mRegionSiteListFragment).commitAllowingStateLoss();
            isRegionSiteListShow = !isRegionSiteListShow;
        }
        updateArrow();
    }

    /**
     * The arrow is turned 180 degrees while the picker is open and back to 0 otherwise.
     */
    private void updateArrow() {
        if (isRegionSiteListShow) {
            ivSearchCityArrow.setRotation(180);
        } else {
            ivSearchCityArrow.setRotation(0);
        }
    }

    /**
     * Callback through which the fragment reports the final chosen location.
     */
    public static interface OnSelectedListener {
        void onSelected(AddressSearchFragment frag, GyLocation gyLocation);
    }


    /**
     * Runs off the UI thread. It creates a fresh history list, parses the stored JSON with Gson
     * into GyLocation.list, keeps only entries with a usable short address, then posts
     * showHistoryKeys.
     */
    @Background
    void getHistoryKeys() {
        mLocalList = new ArrayList<>();
        String hisJson;
        List<GyLocation> tempList;
        if (!myPref.o2oBuildingSearchHistory2().get().isEmpty()) {
            hisJson = myPref.o2oBuildingSearchHistory2().get();
            LogUtil.logi(TAG, "getHistoryKeys :: jsonHistory = " + hisJson);
            Gson gson = new GsonBuilder().create();
            tempList = gson.fromJson(hisJson, GyLocation.list.class);
            if (tempList != null) for (GyLocation h : tempList) {
                if (Tool.isEffective(h.getSimpleAddrStr())) {
                    if (mLocalList != null) mLocalList.add(h);
                }
            }
        }
        showHistoryKeys(mLocalList);
    }

    /**
     * Builds the history rows, keeping only entries whose city equals city_name when that is set.
     * Non-empty output gets TITLE then CARD_TOP in front and CARD_BOTTOM at the end; two entries,
     * for example, give title, top, E1, E2, bottom. A null list leaves the adapter unchanged.
     */
    @UiThread
    void showHistoryKeys(List<GyLocation> locationList) {
        LogUtil.logi(TAG, "showHistoryKeys city_name:" + city_name);
        if (getActivity() == null || llEmptyTips == null) return;
        if (locationList != null) {
            List<ItemAdapter> dataList = new ArrayList<>();
            for (GyLocation location : locationList) {
                if (Tool.isEffective(city_name)) {
                    if (city_name.equals(location.getCity())) {
                        LogUtil.logi(TAG, "showHistoryKeys 2 location.getCity():" + location.getCity());
                        dataList.add(new ItemAdapter(location));
                    }
                } else {
                    dataList.add(new ItemAdapter(location));
                }

            }
            if (dataList.size() > 0) {
                dataList.add(0, new ItemAdapter(IViewType.CARD_TOP));
                dataList.add(0, new ItemAdapter(IViewType.TITLE));
                dataList.add(new ItemAdapter(IViewType.CARD_BOTTOM));
            }
            mAdapterLocal.updateList(dataList);
        }
        // The empty tip depends on mLocalList as a whole, not on the city-filtered rows.
        if (Tool.isEffective(mLocalList)) {
            llEmptyTips.setVisibility(View.GONE);
        } else {
            llEmptyTips.setVisibility(View.VISIBLE);
        }
    }

    private void addLocalTitle() {
    }

    /**
     * Each append helper adds one row and increments mResultBottomNoDivider; loadResult calls them
     * in the order title, button, footer.
     */
    private void addResultConfirmTitle() {
        mResultBottomNoDivider++;
        mAdapterResult.add(new ItemAdapter("没有匹配的地址，请手动输入新增地址"));
    }

    private void addResultConfirmAddrName() {
        mResultBottomNoDivider++;
        mAdapterResult.add(new ItemAdapter(IViewType.BUTTON));
    }

    private void addResultFootView() {
        mResultBottomNoDivider++;
        mAdapterResult.add(new ItemAdapter(IViewType.FOOTER));
    }


    /**
     * Title row at 18sp, with padding built from a 5 dp unit: 15 dp left, 10 dp top, 5 dp right,
     * 10 dp bottom.
     */
    private View makeTitleView(String title) {
        MyThickableTextView tv = new MyThickableTextView(getContext());
        tv.setIncludeFontPadding(false);
        tv.setThickText(title);
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.black13));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        int ptm = Tool.dip2px(getContext(), 5);
        int pt2 = ptm * 2;
        tv.setPadding(ptm * 3, pt2, ptm, pt2);
        tv.setLayoutParams(lp);
        return tv;
    }

    /**
     * Inflated without a parent, so its layout params are set here: full width with 20 dp side
     * margins, which getView leaves in place.
     */
    private View makeButton(String text) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.btn_shadow_white_radius10, null);
        MyThickableTextView tvText = (MyThickableTextView) view.findViewById(R.id.btnOk);
        tvText.setThickText(text);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = lp.leftMargin = Tool.dip2px(getContext(), 20);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Inflated without a parent; getView then gives it full-width RecyclerView layout params.
     */
    private View makeFooter() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.address_search_footer, null);
    }


    /**
     * Serializes the history with Gson into the same preference that getHistoryKeys reads.
     */
    private void saveHistoryKeys() {
        Gson gson = new Gson();
        String arrayDataJson = gson.toJson(mLocalList);
        myPref.edit().o2oBuildingSearchHistory2().put(arrayDataJson).apply();
    }

    /**
     * Set by the caller before any selection; while it is null, selections are not reported.
     */
    public void setOnSelectedListener(OnSelectedListener
                                              onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

}
