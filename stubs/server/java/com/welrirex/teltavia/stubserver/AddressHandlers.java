/*
 * Part of the stand-in for the app's backend (stubs/server): the address book, regions, stores
 * and the store lookup of an address.
 *   user.getAddrList        AddressService.GetAddrList  -> AddressListResponse (default first;
 *                           use_case "order" greys addresses no store delivers to)
 *   user.addAddr            AddressService.AddAddr      -> AddressResponse (the new address)
 *   user.updateAddr         AddressService.UpdateAddr   -> AddressResponse
 *   user.deleteAddr         AddressService.DeleteAddr   -> GeneralResponse
 *   user.getRegion          RegionService.getRegionList -> AreaListResponse (children of area_pid, "0" = provinces)
 *   store.getList           StoreService.GetStoreList   -> StoreListResponse (the shops)
 *   store.getArea           StoreService.GetStoreArea   -> StoreAreaResponse (the delivery ring of the shop)
 *   store.getCityshopList   StoreService.GetCityShopStoreList -> CityShopStoreListResponse
 *   delivery.getTmsStore    AddressService.getAddrStoreId -> CartStoreIdResponse (stores for the district)
 * An address needs a name, an 11-digit mobile, a known district (area_id) and the street; the
 * first address and one saved with default=1 become the default.
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class AddressHandlers implements Dispatcher.Area {
    private final Store store;
    private final OrderBook book;

    AddressHandlers(Store store) {
        this.store = store;
        this.book = OrderBook.of(store);
    }

    @Override
    public void register(Dispatcher d) {
        d.register("user.getAddrList", this::list);
        d.register("user.addAddr", req -> save(req, null));
        d.register("user.updateAddr", this::update);
        d.register("user.deleteAddr", this::delete);
        d.register("user.getRegion", this::regions);
        d.register("store.getList", req -> Reply.ok(storeList(shops())));
        d.register("store.getArea", this::storeArea);
        d.register("store.getCityshopList", req -> Reply.ok(Json.obj("storelist", storeList(cityShops()))));
        d.register("delivery.getTmsStore", this::tmsStore);
    }

    /** The user's addresses, the default first, then in the order they were saved. */
    List<Store.Address> addressesOf(Store.User u) {
        List<Store.Address> list = new ArrayList<>();
        for (Store.Address a : store.addresses.values()) {
            if (a.uid.equals(u.id)) {
                if (a.isDefault) {
                    list.add(0, a);
                } else {
                    list.add(a);
                }
            }
        }
        return list;
    }

    private JsonObject list(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        boolean forOrder = "order".equals(req.str("use_case"));
        JsonArray data = new JsonArray();
        for (Store.Address a : addressesOf(u)) {
            data.add(book.address(a, forOrder && !book.delivers(a.areaAdcode)));
        }
        return Reply.ok(data);
    }

    private JsonObject update(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        Store.Address a = book.addressOf(u, req.str("address_id"));
        if (a == null) {
            throw new ServiceError(ServiceError.FAILED, "地址不存在");
        }
        return save(req, a);
    }

    /** Adds (a == null) or overwrites an address from the form; nothing changes when a field is refused. */
    private JsonObject save(Req req, Store.Address a) throws ServiceError {
        Store.User u = store.requireUser(req);
        String name = req.str("name").trim();
        String mobile = req.str("mobile").trim();
        String street = req.str("address").trim();
        String areaId = req.str("area_id").trim();
        if (name.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请输入收货人姓名");
        }
        if (!UserHandlers.isMobile(mobile)) {
            throw new ServiceError(ServiceError.FAILED, "请输入正确的手机号码");
        }
        if (areaId.isEmpty() && a != null) {
            areaId = a.areaAdcode;
        }
        JsonObject district = store.regionAt(areaId, "district");
        if (district == null || !areaId.equals(Json.str(district, "adcode"))) {
            throw new ServiceError(ServiceError.FAILED, "请选择所在地区");
        }
        if (street.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请输入详细地址");
        }
        boolean isNew = a == null;
        if (isNew) {
            a = new Store.Address();
            a.id = store.nextId("");
            a.uid = u.id;
        }
        a.name = name;
        a.mobile = mobile;
        a.address = street;
        a.addressName = req.str("address_name").trim();
        a.areaAdcode = areaId;
        a.cityAdcode = Json.str(store.regionAt(areaId, "city"), "adcode");
        a.provinceAdcode = Json.str(store.regionAt(areaId, "province"), "adcode");
        a.lonlat = Json.str(district, "center");
        book.addressFlags.put(a.id, req.str("flag"));
        boolean hasOthers = false;
        for (Store.Address other : store.addresses.values()) {
            if (other.uid.equals(u.id) && !other.id.equals(a.id)) {
                hasOthers = true;
            }
        }
        boolean makeDefault = "1".equals(req.str("default")) || !hasOthers;
        if (makeDefault) {
            for (Store.Address other : store.addresses.values()) {
                if (other.uid.equals(u.id)) {
                    other.isDefault = false;
                }
            }
            a.isDefault = true;
        } else if (a.isDefault && "0".equals(req.str("default"))) {
            // The default moves to the oldest other address, so one address stays the default.
            a.isDefault = false;
            for (Store.Address other : store.addresses.values()) {
                if (other.uid.equals(u.id) && !other.id.equals(a.id)) {
                    other.isDefault = true;
                    break;
                }
            }
        }
        if (isNew) {
            store.addresses.put(a.id, a);
        }
        return Reply.ok(book.address(a, false));
    }

    private JsonObject delete(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        Store.Address a = book.addressOf(u, req.str("address_id"));
        if (a == null) {
            throw new ServiceError(ServiceError.FAILED, "地址不存在");
        }
        store.addresses.remove(a.id);
        book.addressFlags.remove(a.id);
        if (a.isDefault) {
            for (Store.Address other : store.addresses.values()) {
                if (other.uid.equals(u.id)) {
                    other.isDefault = true;
                    break;
                }
            }
        }
        OrderBook.Checkout c = book.checkouts.get(u.id);
        if (c != null && c.addressId.equals(a.id)) {
            c.addressId = "";
        }
        return Reply.okMsg("删除成功");
    }

    /** The regions under area_pid ("0" for the provinces), as Area {id, name}. */
    private JsonObject regions(Req req) {
        String parent = req.str("area_pid", "0");
        JsonArray list = new JsonArray();
        for (JsonObject r : store.regions.values()) {
            boolean top = "province".equals(Json.str(r, "level"));
            if ("0".equals(parent) ? top : parent.equals(Json.str(r, "parent"))) {
                list.add(Json.obj("id", Json.str(r, "adcode"), "name", Json.str(r, "name")));
            }
        }
        return Reply.ok(Json.obj("area_info", list));
    }

    private List<JsonObject> shops() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : store.stores.values()) {
            if ("shop".equals(Json.str(s, "type"))) {
                list.add(s);
            }
        }
        return list;
    }

    private List<JsonObject> cityShops() {
        List<String> ids = Json.strings(Json.array(book.seed, "city_shop_ids"));
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            JsonObject s = store.stores.get(id);
            if (s != null) {
                list.add(s);
            }
        }
        return list;
    }

    /** address.model.Store of seed stores (the app measures the distance itself). */
    private JsonArray storeList(List<JsonObject> stores) {
        JsonArray data = new JsonArray();
        for (JsonObject s : stores) {
            String[] ll = Json.str(s, "lonlat").split(",");
            data.add(Json.obj(
                    "id", Json.str(s, "id"),
                    "name", Json.str(s, "name"),
                    "address", Json.str(s, "address"),
                    "longitude", ll.length > 1 ? ll[0].trim() : "",
                    "latitude", ll.length > 1 ? ll[1].trim() : "",
                    "photo", store.abs("/img/store-" + Json.str(s, "id") + ".png"),
                    "self_pick", "shop".equals(Json.str(s, "type")) ? "1" : "0",
                    "distance", "",
                    "meter", 0));
        }
        return data;
    }

    /**
     * The delivery area of a shop: a ring of points store_area_km around it (x longitude, y
     * latitude), keyed by the shop's name.
     */
    private JsonObject storeArea(Req req) throws ServiceError {
        JsonObject s = store.stores.get(req.str("store_id"));
        if (s == null) {
            throw new ServiceError(ServiceError.FAILED, "门店不存在");
        }
        String[] ll = Json.str(s, "lonlat").split(",");
        double lon = Double.parseDouble(ll[0].trim());
        double lat = Double.parseDouble(ll[1].trim());
        double km = Json.integer(book.seed, "store_area_km", 3);
        double dLat = km / 111.0;
        double dLon = km / (111.0 * Math.cos(Math.toRadians(lat)));
        JsonArray ring = new JsonArray();
        for (int i = 0; i < 12; i++) {
            double a = Math.PI * 2 * i / 12;
            ring.add(Json.obj("x", String.format("%.6f", lon + dLon * Math.cos(a)),
                    "y", String.format("%.6f", lat + dLat * Math.sin(a))));
        }
        JsonObject data = new JsonObject();
        data.add(Json.str(s, "name"), ring);
        return Reply.ok(data);
    }

    /**
     * The stores for a district (districtCode), nearest to lonlat first, then those that deliver
     * everywhere, with the district's delivery code. An unknown district has none: the app then
     * says it is not delivered to.
     */
    private JsonObject tmsStore(Req req) {
        String district = req.str("districtCode");
        String lonlat = req.str("lonlat");
        JsonObject region = store.regions.get(district);
        List<JsonObject> local = new ArrayList<>();
        for (JsonObject s : store.stores.values()) {
            if (Json.strings(Json.array(s, "serves")).contains(district)) {
                local.add(s);
            }
        }
        local.sort(Comparator.comparingDouble(s -> HomeHandlers.distance(lonlat, Json.str(s, "lonlat"))));
        List<String> ids = new ArrayList<>();
        for (JsonObject s : local) {
            ids.add(Json.str(s, "id"));
        }
        if (region != null) {
            for (JsonObject s : store.stores.values()) {
                String id = Json.str(s, "id");
                if (store.servesEverywhere(id) && !ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        List<String> city = new ArrayList<>();
        String cityCode = Json.str(store.regionAt(district, "city"), "adcode");
        for (JsonObject s : cityShops()) {
            if (cityCode.equals(Json.str(store.regionAt(Json.str(s, "adcode"), "city"), "adcode"))) {
                city.add(Json.str(s, "id"));
            }
        }
        JsonObject data = Json.obj(
                "store_id_list", String.join(",", ids),
                "delivery_code", Json.str(region, "deliver_code"),
                "is_day_night", local.isEmpty() ? "2" : "1",
                "tms_region_type", Json.str(region, "tms_region_type"),
                "tms_region_time", "",
                "city_main_portal", city.isEmpty() ? "2" : "1",
                "city_store_id_list", String.join(",", city),
                "city_user_portal", "2",
                "city_user_portal_tip", "");
        return Reply.ok(data);
    }
}
