/*
 * Part of the stand-in for the app's backend (stubs/server): the launch and home area.
 *   banner.bootAd            BannerService.getBootAd      -> BootBannerResponse (the ad showing now)
 *   banner.mobileHomepage    BannerService.BannerRequest  -> HomeResponse (banner sets, tabs,
 *                            bottom tabs, recommendation segments, the stores and delivery code of
 *                            the district the app sent)
 *   banner.get_seckill_list  BannerService.getSeckillList -> HomeBannerSeckillResponse (today's slots)
 *   banner.getTopSeller      ProductService.GetTopSelers  -> SearchRecomondResponse
 *   banner.bulletScreen      BannerService.getBarrage     -> BarrageResponse (the home page's "bought"
 *                            messages, from the sales)
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeHandlers implements Dispatcher.Area {
    private final Store store;

    HomeHandlers(Store store) {
        this.store = store;
    }

    @Override
    public void register(Dispatcher d) {
        d.register("banner.bootAd", this::bootAd);
        d.register("banner.mobileHomepage", this::homepage);
        d.register("banner.get_seckill_list", this::seckill);
        d.register("banner.getTopSeller", this::topSeller);
        d.register("banner.bulletScreen", this::bulletScreen);
    }

    private long parseTime(String text) {
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            f.setTimeZone(java.util.TimeZone.getTimeZone(store.clock().getZone()));
            return f.parse(text).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** The first seed ad whose start..end holds now; no data when none does. */
    private JsonObject bootAd(Req req) {
        long now = store.now();
        for (JsonObject ad : Json.objects(store.seedArray("boot_ads"))) {
            if (parseTime(Json.str(ad, "start")) <= now && now <= parseTime(Json.str(ad, "end"))) {
                JsonObject banner = Views.banner(store, ad);
                banner.addProperty("start_time", String.valueOf(parseTime(Json.str(ad, "start")) / 1000));
                banner.addProperty("end_time", String.valueOf(parseTime(Json.str(ad, "end")) / 1000));
                return Reply.ok(banner);
            }
        }
        return Reply.ok(null);
    }

    static double distance(String lonlatA, String lonlatB) {
        try {
            String[] a = lonlatA.split(",");
            String[] b = lonlatB.split(",");
            double dx = Double.parseDouble(a[0].trim()) - Double.parseDouble(b[0].trim());
            double dy = Double.parseDouble(a[1].trim()) - Double.parseDouble(b[1].trim());
            return Math.sqrt(dx * dx + dy * dy);
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    /** Stores that deliver to the district, nearest to the point first; everywhere-stores last. */
    private List<String> storesFor(String district, String lonlat) {
        List<JsonObject> local = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (JsonObject s : store.stores.values()) {
            if (Json.strings(Json.array(s, "serves")).contains(district)) {
                local.add(s);
            }
        }
        local.sort(Comparator.comparingDouble(s -> distance(lonlat, Json.str(s, "lonlat"))));
        for (JsonObject s : local) {
            ids.add(Json.str(s, "id"));
        }
        for (JsonObject s : store.stores.values()) {
            if (store.servesEverywhere(Json.str(s, "id")) && !ids.contains(Json.str(s, "id"))) {
                ids.add(Json.str(s, "id"));
            }
        }
        return ids;
    }

    private JsonObject homepage(Req req) throws ServiceError {
        JsonObject home = Json.object(store.seed, "home");
        JsonArray tabs = Json.array(home, "tabs");
        String tabId = req.str("tab_id", Json.str(home, "current_tab"));
        JsonObject tab = null;
        for (JsonObject t : Json.objects(tabs)) {
            if (Json.str(t, "id").equals(tabId)) {
                tab = t;
            }
        }
        if (tab == null) {
            throw new ServiceError(ServiceError.FAILED, "页面不存在");
        }
        String district = req.str("district_code");
        String lonlat = req.str("lonlat");
        List<String> storeIds = storesFor(district, lonlat);
        Store.User user = store.currentUser(req);
        if (user != null && !district.isEmpty()) {
            user.lastAdcode = district;
        }

        JsonArray setIds = tab.has("main_banners") ? Json.array(tab, "main_banners") : Json.array(home, "main_banners");
        JsonArray sets = new JsonArray();
        for (String id : Json.strings(setIds)) {
            JsonObject seedSet = store.bannerSets.get(id);
            if (seedSet == null) {
                continue;
            }
            JsonObject set = Views.bannerSet(store, seedSet, sets.size());
            // Product banners of stores that do not deliver to the district are left out.
            JsonArray kept = new JsonArray();
            for (JsonObject b : Json.objects(Json.array(set, "content"))) {
                String sid = Json.str(b, "product_store");
                if (sid.isEmpty() || storeIds.contains(sid)) {
                    kept.add(b);
                }
            }
            set.add("content", kept);
            sets.add(set);
        }

        JsonArray tabList = new JsonArray();
        for (JsonObject t : Json.objects(tabs)) {
            tabList.add(Json.obj("id", Json.str(t, "id"), "title", Json.str(t, "title"),
                    "image", store.abs(Json.str(t, "image")), "url", store.abs(Json.str(t, "url"))));
        }
        JsonArray bottomTabs = new JsonArray();
        for (JsonObject b : Json.objects(Json.array(home, "bottom_tabs"))) {
            bottomTabs.add(Json.obj("tab", Json.integer(b, "tab", 0), "name", Json.str(b, "name"),
                    "url", store.abs(Json.str(b, "url")), "selUrl", store.abs(Json.str(b, "selUrl"))));
        }
        JsonObject dropDown = Json.copy(Json.object(home, "drop_down_h5"));
        if (dropDown != null) {
            dropDown.addProperty("url", store.abs(Json.str(dropDown, "url")));
            dropDown.addProperty("image", store.abs(Json.str(dropDown, "image")));
        }
        JsonObject banner = Json.obj("mainBanners", sets,
                "promotion_tag_color", Json.str(home, "promotion_tag_color"),
                "dropDownH5", dropDown == null ? "" : Json.str(dropDown, "url"));
        if (dropDown != null) {
            banner.add("dropDownH5_2", dropDown);
        }

        JsonObject region = store.regions.get(district);
        boolean todayDelivery = false;
        for (String sid : storeIds) {
            if (!store.servesEverywhere(sid)) {
                todayDelivery = true;
            }
        }
        JsonArray current = new JsonArray();
        JsonArray other = new JsonArray();
        if (user != null) {
            for (Store.Address a : store.addresses.values()) {
                if (a.uid.equals(user.id)) {
                    (a.areaAdcode.equals(district) && current.size() == 0 ? current : other).add(Views.address(store, a));
                }
            }
        }
        JsonObject data = Json.obj(
                "banner", banner,
                "segments", tab.has("segments") ? Json.array(tab, "segments").deepCopy() : Json.array(home, "segments").deepCopy(),
                "tab", tabList,
                "currentTabId", Json.str(tab, "id"),
                "bottomTabs", bottomTabs,
                "promotion_top_color", Json.str(home, "promotion_top_color"),
                "storeId", String.join(",", storeIds),
                "deliverId", Json.str(region, "deliver_code"),
                "tms_region_type", Json.str(region, "tms_region_type"),
                "tms_region_time", "",
                "isDayNight", "0",
                "deliveryType", Json.arr(todayDelivery ? "1" : "2"),
                "needRefresh", "1",
                "city_main_portal", "0",
                "city_user_portal", "0",
                "currentAddress", current,
                "otherAddress", other);
        return Reply.ok(data);
    }

    /** Today's slots of the seckill block cms_id, times as unix seconds, with the seckill prices. */
    private JsonObject seckill(Req req) throws ServiceError {
        JsonObject block = null;
        for (JsonObject b : Json.objects(store.seedArray("seckill"))) {
            if (Json.str(b, "cms_id").equals(req.str("cms_id"))) {
                block = b;
            }
        }
        if (block == null) {
            throw new ServiceError(ServiceError.FAILED, "活动不存在");
        }
        ZonedDateTime now = ZonedDateTime.now(store.clock());
        LocalDate today = now.toLocalDate();
        long nowSeconds = store.now() / 1000;
        JsonArray data = new JsonArray();
        for (JsonObject slot : Json.objects(Json.array(block, "slots"))) {
            long start = today.atTime(LocalTime.parse(Json.str(slot, "from"))).atZone(now.getZone()).toEpochSecond();
            long end = today.atTime(LocalTime.parse(Json.str(slot, "to"))).atZone(now.getZone()).toEpochSecond();
            String status = nowSeconds < start ? "0" : nowSeconds < end ? "1" : "2";
            JsonArray content = new JsonArray();
            for (JsonObject item : Json.objects(Json.array(slot, "items"))) {
                JsonObject p = store.product(Json.integer(item, "product", 0));
                if (p == null || !store.availableFor(req, p)) {
                    continue;
                }
                JsonObject b = Views.productBanner(store, p);
                b.addProperty("guide_price", Json.str(p, "price"));
                b.addProperty("price", Json.str(item, "price"));
                b.addProperty("start_time", String.valueOf(start));
                b.addProperty("end_time", String.valueOf(end));
                content.add(b);
            }
            data.add(Json.obj("status", status, "start", String.valueOf(start), "end", String.valueOf(end),
                    "content", content));
        }
        return Reply.ok(data);
    }

    /** Best sellers in stock, as product banners. */
    private JsonObject topSeller(Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : store.products.values()) {
            if (store.stockOf(Json.integer(p, "id", 0)) > 0 && store.availableFor(req, p)) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparing((JsonObject p) -> -store.sales.getOrDefault(Json.integer(p, "id", 0), 0)));
        JsonArray data = new JsonArray();
        for (JsonObject p : list.subList(0, Math.min(10, list.size()))) {
            data.add(Views.productBanner(store, p));
        }
        return Reply.ok(data);
    }

    /** One message per product sold so far (most sold first, at most 5), each linking to its product. */
    private JsonObject bulletScreen(Req req) {
        List<JsonObject> sold = new ArrayList<>();
        for (JsonObject p : store.products.values()) {
            if (store.sales.getOrDefault(Json.integer(p, "id", 0), 0) > 0 && store.availableFor(req, p)) {
                sold.add(p);
            }
        }
        sold.sort(Comparator.comparing((JsonObject p) -> -store.sales.getOrDefault(Json.integer(p, "id", 0), 0)));
        JsonArray info = new JsonArray();
        for (JsonObject p : sold.subList(0, Math.min(5, sold.size()))) {
            int id = Json.integer(p, "id", 0);
            info.add(Json.obj("title", store.sales.get(id) + "人已购买 " + Json.str(p, "name"),
                    "icon", store.abs(Json.str(p, "photo")),
                    "url", "teltavia://Product?productId=" + id));
        }
        return Reply.ok(Json.obj("info", info, "show_time", "3", "next_time", "2"));
    }
}
