/*
 * Part of the stand-in for the app's backend (stubs/server): the answers to the map search
 * stand-ins (stubs/java/com/amap/api/services/**, core.StandInServer), computed from the seed's
 * places, stores and regions. GET /amap/<name>?...; replies carry "status":"1", or "status":"0"
 * with "info" and "infocode" (20000 for a bad parameter).
 *   poi        keywords, types, city, citylimit, page, offset, [location=lng,lat, radius metres]
 *   geocode    address, city
 *   regeocode  location=lng,lat, radius
 *   inputtips  keywords, city, citylimit
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class AmapHandlers {
    private static final String TYPE_STORE = "购物服务;超级市场;超市";
    private static final String TYPECODE_STORE = "060400";

    private final Store store;

    AmapHandlers(Store store) {
        this.store = store;
    }

    void registerPaths(StubServer server) {
        server.registerPath("amap", req -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1);
            JsonObject reply;
            synchronized (store) {
                switch (name) {
                    case "poi":
                        reply = poi(req);
                        break;
                    case "geocode":
                        reply = geocode(req);
                        break;
                    case "regeocode":
                        reply = regeocode(req);
                        break;
                    case "inputtips":
                        reply = inputtips(req);
                        break;
                    default:
                        return StubServer.Raw.text(404, "no such search: " + name);
                }
            }
            return StubServer.Raw.json(reply);
        });
    }

    private static JsonObject fail(String info) {
        return Json.obj("status", "0", "info", info, "infocode", "20000");
    }

    /** Metres between two "lng,lat" points; -1 when either is unreadable. */
    static double metres(String a, String b) {
        try {
            String[] p = a.split(",");
            String[] q = b.split(",");
            double lng1 = Math.toRadians(Double.parseDouble(p[0].trim()));
            double lat1 = Math.toRadians(Double.parseDouble(p[1].trim()));
            double lng2 = Math.toRadians(Double.parseDouble(q[0].trim()));
            double lat2 = Math.toRadians(Double.parseDouble(q[1].trim()));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Places and stores as POIs (the AMap field names). */
    private List<JsonObject> allPois() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : Json.objects(store.seedArray("places"))) {
            list.add(poiOf(Json.str(p, "id"), Json.str(p, "name"), Json.str(p, "address"), Json.str(p, "adcode"),
                    Json.str(p, "lonlat"), Json.str(p, "type"), Json.str(p, "typecode"),
                    Json.str(p, "business_area"), ""));
        }
        for (JsonObject s : store.stores.values()) {
            list.add(poiOf("S" + Json.str(s, "id"), Json.str(s, "name"), Json.str(s, "address"),
                    Json.str(s, "adcode"), Json.str(s, "lonlat"), TYPE_STORE, TYPECODE_STORE, "", Json.str(s, "tel")));
        }
        return list;
    }

    private JsonObject poiOf(String id, String name, String address, String adcode, String lonlat,
                             String type, String typecode, String businessArea, String tel) {
        JsonObject district = store.regionAt(adcode, "district");
        JsonObject city = store.regionAt(adcode, "city");
        JsonObject province = store.regionAt(adcode, "province");
        return Json.obj("id", id, "name", name, "address", address, "location", lonlat,
                "type", type, "typecode", typecode,
                "pname", Json.str(province, "name"), "cityname", Json.str(city, "name"),
                "adname", Json.str(district, "name"), "citycode", Json.str(city, "citycode"),
                "adcode", adcode, "business_area", businessArea, "tel", tel);
    }

    /** Whether an adcode lies in the city given as a name, citycode or adcode ("" = anywhere). */
    private boolean inCity(String adcode, String city) {
        if (city.isEmpty()) {
            return true;
        }
        for (JsonObject r : store.regionChain(adcode)) {
            if (city.equals(Json.str(r, "adcode")) || city.equals(Json.str(r, "citycode"))
                    || Json.str(r, "name").startsWith(city) || city.startsWith(Json.str(r, "name"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(JsonObject poi, String keywords) {
        if (keywords.isEmpty()) {
            return true;
        }
        for (String k : keywords.split("[|\\s]+")) {
            if (!k.isEmpty() && (Json.str(poi, "name").contains(k) || Json.str(poi, "address").contains(k)
                    || Json.str(poi, "adname").contains(k) || Json.str(poi, "business_area").contains(k))) {
                return true;
            }
        }
        return false;
    }

    private static boolean ofType(JsonObject poi, String types) {
        if (types.isEmpty()) {
            return true;
        }
        for (String t : types.split("\\|")) {
            if (!t.isEmpty() && (Json.str(poi, "typecode").startsWith(t.length() > 2 ? t.replaceAll("0+$", "") : t)
                    || Json.str(poi, "type").contains(t))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject poi(Req req) {
        String keywords = req.str("keywords");
        String types = req.str("types");
        String city = req.str("city");
        boolean cityLimit = "true".equals(req.str("citylimit"));
        String location = req.str("location");
        int radius = req.integer("radius", 3000);
        if (keywords.isEmpty() && types.isEmpty() && location.isEmpty()) {
            return fail("INVALID_PARAMS");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : allPois()) {
            if (!matches(p, keywords) || !ofType(p, types)) {
                continue;
            }
            if (cityLimit && !inCity(Json.str(p, "adcode"), city)) {
                continue;
            }
            if (!location.isEmpty()) {
                double d = metres(location, Json.str(p, "location"));
                if (d < 0 || d > radius) {
                    continue;
                }
                p.addProperty("distance", String.valueOf(Math.round(d)));
            }
            found.add(p);
        }
        if (!location.isEmpty()) {
            found.sort(Comparator.comparingDouble(p -> Double.parseDouble(Json.str(p, "distance"))));
        } else if (!city.isEmpty()) {
            // Without citylimit the city only ranks: its places first.
            found.sort(Comparator.comparing(p -> inCity(Json.str(p, "adcode"), city) ? 0 : 1));
        }
        int page = Math.max(1, req.integer("page", 1));
        int size = Math.max(1, req.integer("offset", 20));
        int from = Math.min(found.size(), (page - 1) * size);
        JsonArray pois = new JsonArray();
        for (JsonObject p : found.subList(from, Math.min(found.size(), from + size))) {
            pois.add(p);
        }
        return Json.obj("status", "1", "count", String.valueOf(found.size()), "pois", pois);
    }

    private JsonObject geocode(Req req) {
        String address = req.str("address").trim();
        String city = req.str("city");
        if (address.isEmpty()) {
            return fail("INVALID_PARAMS");
        }
        JsonArray geocodes = new JsonArray();
        // A place or store named in the text gives its door position.
        for (JsonObject p : allPois()) {
            if ((address.contains(Json.str(p, "name")) || address.contains(Json.str(p, "address")))
                    && inCity(Json.str(p, "adcode"), city)) {
                geocodes.add(geocodeOf(Json.str(p, "adcode"), Json.str(p, "location"), "兴趣点",
                        Json.str(p, "pname") + Json.str(p, "adname") + Json.str(p, "address")));
                break;
            }
        }
        if (geocodes.size() == 0) {
            // Else the most precise region named in the text.
            JsonObject best = null;
            for (JsonObject r : store.regions.values()) {
                if (address.contains(Json.str(r, "name")) && inCity(Json.str(r, "adcode"), city)) {
                    if (best == null || level(r) > level(best)) {
                        best = r;
                    }
                }
            }
            if (best != null) {
                geocodes.add(geocodeOf(Json.str(best, "adcode"), Json.str(best, "center"),
                        level(best) == 3 ? "区县" : level(best) == 2 ? "市" : "省", address));
            }
        }
        return Json.obj("status", "1", "count", String.valueOf(geocodes.size()), "geocodes", geocodes);
    }

    private static int level(JsonObject region) {
        switch (Json.str(region, "level")) {
            case "district":
                return 3;
            case "city":
                return 2;
            default:
                return 1;
        }
    }

    private JsonObject geocodeOf(String adcode, String location, String level, String formatted) {
        JsonObject province = store.regionAt(adcode, "province");
        JsonObject city = store.regionAt(adcode, "city");
        JsonObject district = store.regionAt(adcode, "district");
        // neighborhood and building are empty strings here, whereas the AMap web service gives
        // each as an object holding name and type.
        return Json.obj("formatted_address", formatted, "province", Json.str(province, "name"),
                "city", Json.str(city, "name"), "district", Json.str(district, "name"),
                "township", "", "neighborhood", "", "building", "",
                "adcode", adcode, "location", location, "level", level);
    }

    /** The district whose centre is nearest, and the places and stores within the radius. */
    private JsonObject regeocode(Req req) {
        String location = req.str("location");
        int radius = req.integer("radius", 1000);
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        // The district chosen is the one whose centre point lies nearest, whereas AMap places a
        // point by the real district boundaries, so a point close to a border can be given the
        // neighbouring district here.
        for (JsonObject r : store.regions.values()) {
            double d = metres(location, Json.str(r, "center"));
            if ("district".equals(Json.str(r, "level")) && d >= 0 && d < best) {
                best = d;
                nearest = r;
            }
        }
        if (nearest == null) {
            return fail("INVALID_PARAMS");
        }
        String adcode = Json.str(nearest, "adcode");
        List<JsonObject> pois = new ArrayList<>();
        for (JsonObject p : allPois()) {
            double d = metres(location, Json.str(p, "location"));
            if (d >= 0 && d <= radius) {
                p.addProperty("distance", String.valueOf(Math.round(d)));
                pois.add(p);
            }
        }
        pois.sort(Comparator.comparingDouble(p -> Double.parseDouble(Json.str(p, "distance"))));
        JsonObject province = store.regionAt(adcode, "province");
        JsonObject city = store.regionAt(adcode, "city");
        String street = pois.isEmpty() ? "" : Json.str(pois.get(0), "address");
        String formatted = Json.str(province, "name")
                + (Json.str(city, "name").equals(Json.str(province, "name")) ? "" : Json.str(city, "name"))
                + Json.str(nearest, "name") + street;
        // the address fields a geocode has, without its position and level, and the street and places near
        JsonObject regeocode = geocodeOf(adcode, "", "", formatted);
        regeocode.remove("location");
        regeocode.remove("level");
        regeocode.addProperty("citycode", Json.str(city, "citycode"));
        regeocode.addProperty("street", street);
        regeocode.addProperty("number", "");
        regeocode.add("pois", Json.arr(pois));
        return Json.obj("status", "1", "regeocode", regeocode);
    }

    private JsonObject inputtips(Req req) {
        String keywords = req.str("keywords").trim();
        String city = req.str("city");
        boolean cityLimit = "true".equals(req.str("citylimit"));
        if (keywords.isEmpty()) {
            return fail("INVALID_PARAMS");
        }
        JsonArray tips = new JsonArray();
        for (JsonObject p : allPois()) {
            if (!Json.str(p, "name").contains(keywords) && !Json.str(p, "address").contains(keywords)) {
                continue;
            }
            if (cityLimit && !inCity(Json.str(p, "adcode"), city)) {
                continue;
            }
            tips.add(Json.obj("id", Json.str(p, "id"), "name", Json.str(p, "name"),
                    "district", Json.str(p, "pname") + Json.str(p, "cityname") + Json.str(p, "adname"),
                    "adcode", Json.str(p, "adcode"), "address", Json.str(p, "address"),
                    "location", Json.str(p, "location"), "typecode", Json.str(p, "typecode")));
        }
        return Json.obj("status", "1", "count", String.valueOf(tips.size()), "tips", tips);
    }
}
