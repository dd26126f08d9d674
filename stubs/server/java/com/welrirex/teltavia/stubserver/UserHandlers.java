/*
 * Part of the stand-in for the app's backend (stubs/server): the user area (login by SMS code,
 * the My tab).
 *   user.sendVerCode        MemberService.sendVerCode   -> LoginResponse2 (data.connect_id)
 *   user.mobileLogin        MemberService.MobileLogin   -> LoginResponse2
 *   user.userInfo           MemberService.getUserInfo   -> UserInfoResponse
 *   user.notice             MemberService.getMyOrchardNotice -> MyOrchardNotice (fields beside code)
 *   user.userCenterConfig   MemberService.UserCenterConfig -> UserCenterConfigResponse
 *   user.rechargeActive     BannerService.chargeGiftRules -> ChargeGiftRule
 *   user.userChart          MemberService.userChart     -> ChartResponse
 *   user.checkRedIndicator  MemberService.checkNoti     -> IndicatorResult2
 *   user.cancelRedIndicator MemberService.cancelNoti    -> GeneralResponse
 *   user.collectMobileData  MemberService.collectData   -> CollectDataResponse
 *   user.userCouponList     MemberService.getCouponAlert (cart_alert) -> CouponAlertResponse,
 *                           MemberService.getCouponList -> Coupon2
 * The SMS gateway is the log: every user.sendVerCode makes a new code and logs it; the login
 * checks it (602 wrong, 601 expired or used). One-key login (access_token) is refused.
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class UserHandlers implements Dispatcher.Area {
    private final Store store;

    UserHandlers(Store store) {
        this.store = store;
    }

    @Override
    public void register(Dispatcher d) {
        d.register("user.sendVerCode", this::sendVerCode);
        d.register("user.mobileLogin", this::mobileLogin);
        d.register("user.userInfo", req -> Reply.ok(Views.userInfo(store, store.requireUser(req))));
        d.register("user.notice", this::notice);
        d.register("user.userCenterConfig", this::userCenterConfig);
        d.register("user.rechargeActive", this::rechargeActive);
        d.register("user.userChart", this::userChart);
        d.register("user.checkRedIndicator", this::checkRedIndicator);
        d.register("user.cancelRedIndicator", this::cancelRedIndicator);
        d.register("user.collectMobileData", this::collectMobileData);
        d.register("user.userCouponList", this::couponList);
    }

    static boolean isMobile(String mobile) {
        return mobile.matches("1[0-9]{10}");
    }

    private JsonObject sendVerCode(Req req) throws ServiceError {
        String mobile = req.str("mobile").trim();
        if (!isMobile(mobile)) {
            throw new ServiceError(ServiceError.FAILED, "手机号码格式不正确");
        }
        String useCase = req.str("use_case");
        if ("destory_account".equals(useCase) || "order".equals(useCase)) {
            // These confirm an action of the logged-in user on the user's own number.
            Store.User user = store.requireUser(req);
            if (!mobile.equals(user.mobile)) {
                throw new ServiceError(ServiceError.FAILED, "请使用账号绑定的手机号码");
            }
        }
        Store.SmsCode sms = store.newSmsCode(mobile, useCase);
        return Reply.ok(Json.obj("connect_id", sms.connectId));
    }

    private JsonObject mobileLogin(Req req) throws ServiceError {
        if (req.has("access_token")) {
            // The operator's one-key login can't be verified here: refused, as the operator SDK
            // stand-in refuses.
            throw new ServiceError(ServiceError.FAILED, "本机号码一键登录不可用，请使用验证码登录");
        }
        String mobile = req.str("mobile").trim();
        if (!isMobile(mobile)) {
            throw new ServiceError(ServiceError.FAILED, "手机号码格式不正确");
        }
        Store.SmsCode sms = store.smsCodes.get(mobile);
        String code = req.str("register_verification_code").trim();
        if (sms == null || code.isEmpty()) {
            throw new ServiceError(ServiceError.CODE_WRONG, "验证码错误");
        }
        if (sms.used || store.now() > sms.expiresAt) {
            throw new ServiceError(ServiceError.CODE_EXPIRED, "验证码已过期，请重新获取");
        }
        if (!sms.code.equals(code)) {
            throw new ServiceError(ServiceError.CODE_WRONG, "验证码错误");
        }
        sms.used = true;
        Store.User user = store.userByMobile(mobile);
        boolean isNew = user == null;
        if (isNew) {
            user = store.createUser(mobile);
            store.addMessage(user.id, "6", "系统公告", "欢迎加入，新人礼包已放入您的账户");
        }
        user.isNew = isNew;
        user.lastLoginTime = store.now();
        // The session is the connect_id handed out with the code; the app sends it back here.
        String connectId = req.connectId().equals(sms.connectId) ? sms.connectId : store.newConnectId();
        Store.Session session = store.sessions.get(connectId);
        if (session == null) {
            session = new Store.Session();
            session.connectId = connectId;
            session.created = store.now();
            store.sessions.put(connectId, session);
        }
        session.uid = user.id;
        session.mobile = mobile;
        store.log("login " + mobile + " as user " + user.id + (isNew ? " (new)" : "") + ", connect_id " + connectId);
        return Reply.ok(Json.obj(
                "connect_id", connectId,
                "cartcount", String.valueOf(store.cartCount("u:" + user.id)),
                "is_new_user", isNew ? "1" : "0",
                "redirect_url", "",
                "userinfo", Views.userInfo(store, user)));
    }

    private int ordersIn(String uid, String status) {
        int n = 0;
        for (Store.Order o : store.orders.values()) {
            if (o.uid.equals(uid) && o.status.equals(status)) {
                n++;
            }
        }
        return n;
    }

    private long dismissed(Store.User u, String type) {
        Long t = u.dismissedAt.get(type);
        return t == null ? Long.MIN_VALUE : t;
    }

    /** A usable coupon came since the user last dismissed the coupons' red point (type 2). */
    private boolean newCoupon(Store.User u) {
        for (Store.Coupon c : store.usableCoupons(u.id)) {
            if (c.created > dismissed(u, "2")) {
                return true;
            }
        }
        return false;
    }

    /** Points came since the user last dismissed the points' red point (type 4). */
    private boolean newPoints(Store.User u) {
        for (Store.PointRecord r : store.points) {
            if (r.uid.equals(u.id) && r.delta > 0 && r.time > dismissed(u, "4")) {
                return true;
            }
        }
        return false;
    }

    /** Order counts by state and the red points: new coupons (type 2), new points (type 4). */
    private JsonObject notice(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        boolean newCoupon = newCoupon(u);
        boolean newPoints = newPoints(u);
        int paying = ordersIn(u.id, "paying");
        int comment = ordersIn(u.id, "comment");
        return Reply.okFields(Json.obj(
                "pay_num", paying,
                "comment_num", comment,
                "gift_num", 0,
                "privilege_num", 0,
                "foretaste_num", 0,
                "new_gift_alert", "0",
                "new_coupon_alert", newCoupon ? "1" : "0",
                "new_jf_alert", newPoints ? "1" : "0",
                "order_paying", paying,
                "order_shipped", ordersIn(u.id, "shipped"),
                "order_receipt", ordersIn(u.id, "receipt"),
                "order_comment", comment,
                "order_refund", ordersIn(u.id, "refund"),
                "notice", "0",
                "gift_notice", "0"));
    }

    /** The My tab's menu (UserConfig.UserCenterMenu); entries that need a login are marked. */
    private JsonObject userCenterConfig(Req req) throws ServiceError {
        JsonArray data = new JsonArray();
        for (JsonObject m : Json.objects(store.seedArray("user_center_menus"))) {
            JsonObject o = new JsonObject();
            for (String key : m.keySet()) {
                String v = Json.str(m, key);
                o.addProperty(key, key.equals("icon") || key.equals("url") ? store.abs(v) : v);
            }
            data.add(o);
        }
        return Reply.ok(data);
    }

    private boolean inArea(JsonArray areas, String adcode) {
        if (areas.size() == 0) {
            return true;
        }
        List<String> codes = new ArrayList<>();
        for (JsonObject r : store.regionChain(adcode)) {
            codes.add(Json.str(r, "adcode"));
        }
        if (codes.isEmpty() && !adcode.isEmpty()) {
            codes.add(adcode);
        }
        for (String a : Json.strings(areas)) {
            if (codes.contains(a)) {
                return true;
            }
        }
        return false;
    }

    /** Recharge gift rules for the area (area_adcode); rules without areas apply everywhere. */
    private JsonObject rechargeActive(Req req) {
        String adcode = req.str("area_adcode");
        JsonArray data = new JsonArray();
        for (JsonObject r : Json.objects(store.seedArray("charge_rules"))) {
            if (!inArea(Json.array(r, "areas"), adcode)) {
                continue;
            }
            JsonArray gifts = new JsonArray();
            for (String id : Json.strings(Json.array(r, "gift_products"))) {
                JsonObject p = store.product(id);
                if (p != null) {
                    gifts.add(Views.product(store, p));
                }
            }
            data.add(Json.obj("id", Json.str(r, "id"), "money", Json.str(r, "money"),
                    "remarks", Json.str(r, "remarks"), "remark_all", Json.str(r, "remark_all"),
                    "gift_product", gifts));
        }
        return Reply.ok(data);
    }

    /** The user's area: the default address, else the district the app last asked the home page for. */
    private String userAdcode(Store.User u) {
        Store.Address a = store.defaultAddress(u.id);
        if (a != null && !a.areaAdcode.isEmpty()) {
            return a.areaAdcode;
        }
        return u.lastAdcode;
    }

    /**
     * This month's rank by money paid, among the users of the same province, city and district
     * ("0" when the user paid nothing this month, which the app hides).
     */
    private JsonObject userChart(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone(store.clock().getZone()));
        c.setTimeInMillis(store.now());
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long monthStart = c.getTimeInMillis();
        Map<String, BigDecimal> paid = new LinkedHashMap<>();
        for (Store.Order o : store.orders.values()) {
            if (o.created >= monthStart && !"paying".equals(o.status) && !"cancelled".equals(o.status)) {
                paid.merge(o.uid, o.payMoney, BigDecimal::add);
            }
        }
        String adcode = userAdcode(u);
        JsonObject data = new JsonObject();
        for (String level : new String[]{"province", "city", "district"}) {
            JsonObject region = store.regionAt(adcode, level);
            String key = level.equals("district") ? "area" : level;
            if (region == null) {
                continue;
            }
            BigDecimal mine = paid.getOrDefault(u.id, BigDecimal.ZERO);
            int rank = 0;
            if (mine.signum() > 0) {
                rank = 1;
                for (Map.Entry<String, BigDecimal> e : paid.entrySet()) {
                    Store.User other = store.users.get(e.getKey());
                    if (other == null || other == u) {
                        continue;
                    }
                    JsonObject otherRegion = store.regionAt(userAdcode(other), level);
                    if (otherRegion != null && Json.str(otherRegion, "adcode").equals(Json.str(region, "adcode"))
                            && e.getValue().compareTo(mine) > 0) {
                        rank++;
                    }
                }
            }
            data.add(key, Json.obj("add_name", Json.str(region, "name"), "chart", String.valueOf(rank)));
        }
        JsonObject province = store.regionAt(adcode, "province");
        data.addProperty("is_shanghai", "310000".equals(Json.str(province, "adcode")) ? "1" : "0");
        data.addProperty("explain_text", "按本月实付金额排名");
        data.addProperty("explain_url", "");
        data.addProperty("target_url", "");
        data.addProperty("need_navigation_bar", "1");
        return Reply.ok(data);
    }

    /**
     * The tabs' red points: guoshi (the find tab) while a comment or like on the user's posts
     * (message type 3) is unread and came after the user last dismissed that point (type 0),
     * user_center (the My tab) while the My tab has a new coupon or new points.
     */
    private JsonObject checkRedIndicator(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        boolean community = false;
        for (Store.Message m : store.messages.values()) {
            if (m.uid.equals(u.id) && m.type.equals("3") && !m.read && m.time > dismissed(u, "0")) {
                community = true;
            }
        }
        return Reply.ok(Json.obj("guoshi", community ? "1" : "0",
                "user_center", newCoupon(u) || newPoints(u) ? "1" : "0"));
    }

    private JsonObject cancelRedIndicator(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        u.dismissedAt.put(req.str("type"), store.now());
        return Reply.okMsg("");
    }

    private JsonObject collectMobileData(Req req) {
        Map<String, String> fields = new LinkedHashMap<>(req.params);
        fields.remove("sign");
        store.collectedData.add(fields);
        return Reply.okMsg("");
    }

    /** With cart_alert: how far the cart's selected total is from the user's best coupon. Else the coupon list. */
    private JsonObject couponList(Req req) throws ServiceError {
        if (req.has("cart_alert")) {
            Store.User u = store.currentUser(req);
            if (u == null) {
                return Reply.ok(null);
            }
            BigDecimal total = CartHandlers.selectedTotal(store, "u:" + u.id);
            Store.Coupon usable = null;
            Store.Coupon nearest = null;
            for (Store.Coupon c : store.usableCoupons(u.id)) {
                if (total.compareTo(c.condition) >= 0) {
                    if (usable == null || c.amount.compareTo(usable.amount) > 0) {
                        usable = c;
                    }
                } else if (nearest == null || c.condition.compareTo(nearest.condition) < 0) {
                    nearest = c;
                }
            }
            if (usable != null) {
                return Reply.ok(Json.obj("diff_money", "0", "diff_money_desc", "",
                        "direction_cart", "已满足" + usable.name + "使用条件", "direction_add_more", ""));
            }
            if (nearest != null) {
                String diff = Json.money(nearest.condition.subtract(total));
                return Reply.ok(Json.obj("diff_money", diff, "diff_money_desc", "再买" + diff + "元",
                        "direction_cart", "可用" + nearest.name, "direction_add_more", "去凑单"));
            }
            return Reply.ok(null);
        }
        Store.User u = store.requireUser(req);
        String status = req.str("coupon_status", "0");
        List<Store.Coupon> list = new ArrayList<>();
        for (Store.Coupon c : store.coupons.values()) {
            if (!c.uid.equals(u.id)) {
                continue;
            }
            boolean expired = c.expiresAt <= store.now();
            boolean match = "1".equals(status) ? c.used : "2".equals(status) ? expired && !c.used : !c.used && !expired;
            if (match) {
                list.add(c);
            }
        }
        int page = Math.max(1, req.integer("page", 1));
        int limit = Math.max(1, req.integer("limit", 20));
        int from = Math.min(list.size(), (page - 1) * limit);
        JsonArray data = new JsonArray();
        for (Store.Coupon c : list.subList(from, Math.min(list.size(), from + limit))) {
            data.add(Json.obj(
                    "id", c.id,
                    "card_number", c.id,
                    "card_money", Json.money(c.amount),
                    "remarks", c.name,
                    "order_money_limit", Json.money(c.condition),
                    "time", store.time(c.created),
                    "to_date", store.time(c.expiresAt),
                    "is_used", c.used,
                    "is_expired", c.expiresAt <= store.now() ? "1" : "0",
                    "type", 1,
                    "uid", c.uid,
                    "use_range", "全场通用",
                    "direction", "满" + Json.money(c.condition) + "元可用"));
        }
        return Reply.ok(data);
    }
}
