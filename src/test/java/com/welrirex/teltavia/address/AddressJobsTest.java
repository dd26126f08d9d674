package com.welrirex.teltavia.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.OrdersTestBase;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;

/** Jobs of the address book and the stores, from the app's start. */
public class AddressJobsTest extends OrdersTestBase {

    /** The My tab's 收货地址 entry; the member logs in and the address book opens. */
    private MainActivity_ openAddressBook() {
        MainActivity_ main = start();
        clickText(tab(main, 4).getView(), "收货地址");
        passwordLogin(main);
        shown(main, AddressListFragment.class);
        return main;
    }

    private static Store.Address serverAddress(String name) {
        synchronized (server().store()) {
            for (Store.Address a : server().store().addresses.values()) {
                if (a.name.equals(name)) {
                    return a;
                }
            }
        }
        return null;
    }

    /**
     * The row on screen whose texts contain the text: the list's window is laid out at phone size and
     * the list scrolled, as a finger does, until the row shows; null when none.
     */
    private static View shownRow(android.view.ViewGroup list, String text) {
        View root = list.getRootView();
        for (int i = 0; i < 20; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (texts(list.getChildAt(c)).contains(text)) {
                    return list.getChildAt(c);
                }
            }
            if (list instanceof androidx.recyclerview.widget.RecyclerView) {
                list.scrollBy(0, Math.max(200, list.getHeight() / 2));
            } else {
                ((android.widget.AbsListView) list).scrollListBy(Math.max(200, list.getHeight() / 2));
            }
            idle();
        }
        return null;
    }

    /** Picks 上海市 / 上海市 / the district in the app's area picker. */
    private static void pickArea(MainActivity_ main, String district) {
        AreaSelectDialogFragment picker = shown(main, AreaSelectDialogFragment.class);
        runUntil(() -> items(picker.recyclerView).contains("江苏省"));
        clickView(shownRow(picker.recyclerView, "上海市"));
        runUntil(() -> !items(picker.recyclerView).contains("江苏省"));
        clickView(shownRow(picker.recyclerView, "上海市"));
        runUntil(() -> items(picker.recyclerView).contains(district));
        clickView(shownRow(picker.recyclerView, district));
    }

    /** Add an address with the area picker, edit it, see it in the book, delete it. */
    @Test
    public void addEditAndDeleteAnAddress() throws Exception {
        MainActivity_ main = openAddressBook();
        AddressListFragment book = shown(main, AddressListFragment.class);
        clickView(book.tvButton);

        AddressEditFragment edit = shown(main, AddressEditFragment.class);
        edit.etUserName.setText("周八");
        edit.etPhoneNo.setText("13911112222");
        clickView(edit.getView().findViewById(R.id.llLocation));
        pickArea(main, "徐汇区");
        assertTrue(edit.tvLocation.getText().toString(), edit.tvLocation.getText().toString().contains("徐汇区"));
        edit.etAddress.setText("漕溪北路300号");
        edit.etHouseNumber.setText("5楼");
        clickView(edit.slSave);
        run();

        Store.Address added = serverAddress("周八");
        assertNotNull(added);
        assertEquals("310104", added.areaAdcode);
        assertEquals("漕溪北路300号 5楼", added.address);
        book = shown(main, AddressListFragment.class);
        View row = shownRow(book.listView, "周八");
        assertNotNull(rows(book.listView), row);
        assertTrue(texts(row).contains("13911112222"));
        // the book has a row: no empty-book tips, and no dialog close button on the full page
        assertFalse(book.getView().findViewById(R.id.tvEmptyTips).isShown());
        assertFalse(book.getView().findViewById(R.id.ivClose).isShown());
        shot(main, "address-book");

        // edit: a new name
        clickView(row.findViewById(R.id.ivNext));
        edit = shown(main, AddressEditFragment.class);
        edit.etUserName.setText("周九");
        clickView(edit.slSave);
        run();
        assertEquals("周九", server().store().addresses.get(added.id).name);
        book = shown(main, AddressListFragment.class);
        assertNotNull(row(book.listView, "周九"));

        // delete from its edit page
        clickView(shownRow(book.listView, "周九").findViewById(R.id.ivNext));
        edit = shown(main, AddressEditFragment.class);
        clickView(edit.slDelete);
        answerDialog(true);
        run();
        assertNull(server().store().addresses.get(added.id));
        assertNull(row(shown(main, AddressListFragment.class).listView, "周九"));
    }

    /** The editor checks its fields in order; the server refuses a mobile that is not 11 digits. */
    @Test
    public void addressEditorChecksFieldsAndServerRefusesBadMobile() throws Exception {
        MainActivity_ main = openAddressBook();
        clickView(shown(main, AddressListFragment.class).tvButton);
        AddressEditFragment edit = shown(main, AddressEditFragment.class);
        clickView(edit.slSave);
        assertEquals("请输入收货人姓名", lastToast());
        edit.etUserName.setText("吴十");
        clickView(edit.slSave);
        assertEquals("请输入收货手机号码", lastToast());
        edit.etPhoneNo.setText("1391111");
        clickView(edit.slSave);
        assertEquals("请选择收货地址", lastToast());
        clickView(edit.getView().findViewById(R.id.llLocation));
        pickArea(main, "黄浦区");
        clickView(edit.slSave);
        assertEquals("请输入详细地址", lastToast());
        edit.etAddress.setText("南京东路1号");
        clickView(edit.slSave);
        run();
        assertNull(serverAddress("吴十"));
        assertNotNull(top(main, AddressEditFragment.class));
    }

    /** The store list from the My tab, a store's map page, and navigating there with a map app. */
    @Test
    public void storeListMapAndNavigation() throws Exception {
        android.content.pm.PackageInfo mapApp = new android.content.pm.PackageInfo();
        mapApp.packageName = "com.autonavi.minimap";
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mapApp);

        MainActivity_ main = start();
        clickText(tab(main, 4).getView(), "门店列表");
        StoreListFragment stores = shown(main, StoreListFragment.class);
        String list = items(stores.mRecyclerView);
        assertTrue(list, list.contains("人民广场店") && list.contains("徐家汇店") && list.contains("观前街店") && list.contains("支持自提"));
        clickView(shownRow(stores.mRecyclerView, "徐家汇店"));

        StoreLocationMapFragment map = shown(main, StoreLocationMapFragment.class);
        run();
        assertEquals("徐家汇店", map.tvStoreName.getText().toString());
        assertTrue(map.tvStoreAddress.getText().toString().contains("漕溪北路300号"));
        // a shop: its card says its orders can be picked up there
        assertTrue(map.tvSelfPick.isShown());
        assertEquals("支持自提", map.tvSelfPick.getText().toString());
        assertTrue(map.mapView.getMap().getMapScreenMarkers().size() > 0);
        shot(main, "store-map");

        clickView(map.ivNavigation);
        android.app.Dialog chooser = latestDialog();
        assertTrue(chooser instanceof com.welrirex.teltavia.common.dialog.MapSelectDialog && chooser.isShowing());
        // Only the installed map app is offered.
        assertEquals(View.GONE, chooser.findViewById(R.id.tvBaidu).getVisibility());
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.tvGaode).getVisibility());
        tap(chooser, R.id.tvGaode);
        android.content.Intent nav = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(nav);
        String uri = nav.getData().toString();
        assertTrue(uri, uri.startsWith("amapuri://route/plan/") && uri.contains("dlat=31.195") && uri.contains("dlon=121.4376"));
    }

    /** Without a map app the app says so and shows no chooser. */
    @Test
    public void navigationWithoutAMapAppSaysSo() throws Exception {
        MainActivity_ main = start();
        clickText(tab(main, 4).getView(), "门店列表");
        clickView(shownRow(shown(main, StoreListFragment.class).mRecyclerView, "人民广场店"));
        StoreLocationMapFragment map = shown(main, StoreLocationMapFragment.class);
        run();
        clickView(map.ivNavigation);
        assertEquals("未检测到手机有安装高德导航，请先下载导航软件", lastToast());
    }

    /** The city-shop stores (as the coupon page's city-shop button opens them). */
    @Test
    public void cityShopStores() throws Exception {
        MainActivity_ main = start();
        com.welrirex.teltavia.RouteTo.cityShopStoreList((com.welrirex.teltavia.common.FragmentBase) tab(main, 4));
        run();
        CityShopStoreListFragment shops = shown(main, CityShopStoreListFragment.class);
        String list = items(shops.mRecyclerView);
        assertTrue(list, list.contains("人民广场店") && list.contains("观前街店"));
        assertTrue(list, !list.contains("陆家嘴店"));
    }

    /** The map's place list (which the place search's map route opens) says what its search bar finds; a tap opens the place search. */
    @Test
    public void mapPlaceListSearchBar() throws Exception {
        MainActivity_ main = start();
        clickView(tab(main, 0).getView().findViewById(R.id.llLocation));
        AddressSearchFragment search = shown(main, AddressSearchFragment.class);
        com.welrirex.teltavia.RouteTo.goMapAddressList(search, (fragment, location) -> { });
        run();
        AddressMapListFragment map = shown(main, AddressMapListFragment.class);
        layout(main);
        assertTrue(map.tvSearchHint.isShown());
        clickText(map.getView(), "搜索小区/写字楼/路名");
        run();
        assertTrue(fragments(main), top(main, AddressSearchFragment.class) != search);
    }

    /** The home page's location opens the place search; a place found by the search becomes the home's location, and stays when the home tab comes back. */
    @Test
    public void searchAPlaceForTheHomeLocation() throws Exception {
        MainActivity_ main = start();
        androidx.fragment.app.Fragment home = tab(main, 0);
        clickView(home.getView().findViewById(R.id.llLocation));
        AddressSearchFragment search = shown(main, AddressSearchFragment.class);
        search.searchView.setQuery("徐家汇", true);
        run();
        runUntil(() -> search.lvResult.getAdapter() != null && item(search.lvResult, "徐家汇公园") != null);
        View place = shownRow(search.lvResult, "徐家汇公园");
        assertNotNull(search.lvResult.getAdapter() == null ? "no results" : items(search.lvResult), place);
        shot(main, "place-search");
        clickView(place);
        run();
        assertNull(top(main, AddressSearchFragment.class));
        TextView location = home.getView().findViewById(R.id.tvLocation);
        assertTrue(location.getText().toString(), location.getText().toString().contains("徐家汇公园"));
        // back on the home tab after another one, its header still reads the place
        tab(main, 1);
        View header = tab(main, 0).getView();
        run();
        location = header.findViewById(R.id.tvLocation);
        assertTrue(location.getText().toString(), location.isShown() && location.getText().toString().contains("徐家汇公园"));
    }

    /** The city picker reports the city tapped, in the list under its province or among the hot cities. */
    @Test
    public void cityPickerReportsTheTappedCity() throws Exception {
        MainActivity_ main = start();
        java.util.List<String> cities = new java.util.ArrayList<>();
        com.welrirex.teltavia.RouteTo.addressSelectT1((com.welrirex.teltavia.common.FragmentBase) tab(main, 4), new IOnSelectedListener() {
            public void onSelected(com.welrirex.teltavia.common.FragmentBase f, com.welrirex.teltavia.service.models.Address a) { }
            public void onSelected(com.welrirex.teltavia.common.FragmentBase f, com.welrirex.teltavia.common.location.GyLocation l) { cities.add(l.getCity()); }
            public void onSelected(com.welrirex.teltavia.common.FragmentBase f) { }
            public void onCanceled() { }
        });
        run();
        AddressSelectT1Fragment picker = shown(main, AddressSelectT1Fragment.class);
        runUntil(() -> items(picker.recyclerView).contains("江苏省"));
        clickView(shownItem(picker.recyclerView, "江苏省"));
        clickView(shownItem(picker.recyclerView, "苏州市"));
        clickText(picker.keyWordFragLayout, "苏州市");
        assertEquals("[苏州市, 苏州市]", cities.toString());
    }
}
