/*
 * Part of the stand-in for the app's backend (stubs/server): the account area (password login,
 * registration, passwords, phone numbers, account deletion, profile, member code, level,
 * privileges, points, feedback), with seed-account.json beside seed.json.
 *   user.signin                 MemberService.signIn            -> LoginResponse2 (mobile or name, MD5 password)
 *   user.sendPhoneTicket        MemberService.sendPhoneTicket   -> LoginResponse2 (data.connect_id; code in the log)
 *   user.register               MemberService.register          -> RegisterResponse2
 *   user.forgetPasswd           MemberService.forgetPasswd      -> GeneralResponse (code + new password)
 *   user.password               MemberService.changePassword    -> GeneralResponse (old + new password)
 *   user.bindMobile             MemberService.bindMobile        -> GeneralResponse
 *   user.changeOldMobileCode    MemberService.changeOldMobileCode       -> GeneralResponse (code to the bound number)
 *   user.checkChangeOldMobileCode MemberService.checkChangeOldMobileCode -> CheckChangePhoneNum (data.token)
 *   user.changeNewMobileCode    MemberService.changeNewMobileCode       -> GeneralResponse (322: number taken)
 *   user.changeMobile           MemberService.changeMobile      -> GeneralResponse
 *   user.oAuthSignin, user.sendOauthCode   WeChat sign-in: refused, as the sign-in stand-in refuses
 *   account.query_destory       MemberService.QueryDestory      -> CancelAccountQueryResponse (result, reasons)
 *   account.request_destory     MemberService.RequestDestory    -> (CancelAccountQueryResponse) the account ends
 *   user.upUserInfo             MemberService.UpdateUserInfo    -> GeneralResponse (multipart: photo)
 *   user.qrcode                 MemberService.getMembercode     -> MembercodeReponse (qr_str beside code)
 *   user.levelLog               MemberService.levelHistory      -> LevelLog2
 *   user.privilegeList          MemberService.getPrivilegeList  -> Privilege2
 *   <privilege active_action>   MemberService.FlexShare         -> Share (fields beside code), one per seed action
 *   user.expireScore            MemberService.getUserExpireScore -> GeneralResponse (msg: points that expire)
 *   user.userScore              MemberService.getUserScore      -> UserScore2
 *   spitslot.add                MemberService.Spitslot          -> GeneralResponse (multipart: photo0..n)
 * Passwords are kept as the MD5 the app sends; a user made by an SMS login has none until it
 * sets one with a code (user.forgetPasswd): user.userInfo's can_set_password is "1" while it has
 * none (hasPassword). A seeded account without a mobile signs in by its name; user.userInfo
 * gives it mobile_status "0" until it binds one (user.bindMobile).
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AccountHandlers implements Dispatcher.Area {
    /** MD5 of the empty text: the app's hash of a password field left empty. */
    private static final String MD5_EMPTY = "d41d8cd98f00b204e9800998ecf8427e";
    /** How long the token of a checked old number lasts. */
    private static final long TOKEN_MILLIS = 10 * 60 * 1000L;

    /** The proof that the old number was checked (user.checkChangeOldMobileCode). */
    static final class PhoneToken {
        String uid;
        long expiresAt;
    }

    /** One piece of feedback. */
    static final class Feedback {
        String uid;
        String title;
        String description;
        final List<String> photos = new ArrayList<>();
        long time;
    }

    private final Store store;
    private final AreaState area;
    private final JsonObject seed;
    /** uid to the MD5 of its password. */
    final Map<String, String> passwords = new HashMap<>();
    final Map<String, PhoneToken> phoneTokens = new HashMap<>();
    /** Member code to its user (user.qrcode), the newest code of each user. */
    final Map<String, String> memberCodes = new HashMap<>();
    final List<Feedback> feedback = new ArrayList<>();
    /** Mobiles of the accounts that were deleted. */
    final Set<String> deletedMobiles = new LinkedHashSet<>();

    /** The account area of each store (user.userInfo asks it whether the user has a password). */
    private static final Map<Store, AccountHandlers> AREAS = new java.util.WeakHashMap<>();

    /** Whether the user has a password (else user.userInfo lets the app set one: can_set_password). */
    static boolean hasPassword(Store store, Store.User user) {
        synchronized (AREAS) {
            AccountHandlers area = AREAS.get(store);
            return area != null && area.passwords.containsKey(user.id);
        }
    }

    AccountHandlers(Store store) {
        this.store = store;
        this.area = AreaState.of(store);
        this.seed = area.seed("seed-account.json");
        synchronized (AREAS) {
            AREAS.put(store, this);
        }
        // A seeded account without a mobile signs in by its name (AreaState makes those with one).
        for (JsonObject a : Json.objects(Json.array(seed, "accounts"))) {
            if (Json.str(a, "mobile").isEmpty() && !Json.str(a, "username").isEmpty()
                    && userByName(Json.str(a, "username")) == null) {
                Store.User u = store.createUser("");
                u.username = Json.str(a, "username");
                u.isNew = false;
                passwords.put(u.id, md5(Json.str(a, "password")));
            }
        }
        // The pages of this area (the daily check-in) are served by FrameHandlers from the seed's pages.
        JsonObject pages = Json.object(store.seed, "pages");
        JsonObject mine = Json.object(seed, "pages");
        if (pages != null && mine != null) {
            for (String key : mine.keySet()) {
                if (!pages.has(key)) {
                    pages.add(key, mine.get(key));
                }
            }
        }
        for (Map.Entry<Store.User, JsonObject> e : area.seededAccounts("seed-account.json").entrySet()) {
            String password = Json.str(e.getValue(), "password");
            if (!password.isEmpty()) {
                passwords.put(e.getKey().id, md5(password));
            }
            JsonObject a = e.getValue();
            if (!Json.str(a, "sex").isEmpty()) {
                e.getKey().sex = Json.str(a, "sex");
            }
            if (!Json.str(a, "birthday").isEmpty()) {
                e.getKey().birthday = Json.str(a, "birthday");
            }
            int jf = Json.integer(a, "jf", 0);
            if (jf != 0) {
                store.addPoints(e.getKey(), jf, Json.str(a, "jf_reason").isEmpty() ? "积分赠送" : Json.str(a, "jf_reason"));
            }
        }
    }

    @Override
    public void register(Dispatcher d) {
        d.register("user.signin", this::signin);
        d.register("user.sendPhoneTicket", this::sendPhoneTicket);
        d.register("user.register", this::register);
        d.register("user.forgetPasswd", this::forgetPasswd);
        d.register("user.password", this::password);
        d.register("user.bindMobile", this::bindMobile);
        d.register("user.changeOldMobileCode", this::changeOldMobileCode);
        d.register("user.checkChangeOldMobileCode", this::checkChangeOldMobileCode);
        d.register("user.changeNewMobileCode", this::changeNewMobileCode);
        d.register("user.changeMobile", this::changeMobile);
        d.register("user.oAuthSignin", req -> {
            throw new ServiceError(ServiceError.FAILED, "微信登录暂不可用，请使用手机号登录");
        });
        d.register("user.sendOauthCode", req -> {
            throw new ServiceError(ServiceError.FAILED, "微信登录暂不可用，请使用手机号登录");
        });
        d.register("account.query_destory", this::queryDestory);
        d.register("account.request_destory", this::requestDestory);
        d.register("user.upUserInfo", this::upUserInfo);
        d.register("user.qrcode", this::qrcode);
        d.register("user.levelLog", this::levelLog);
        d.register("user.privilegeList", this::privilegeList);
        Set<String> actions = new LinkedHashSet<>();
        for (JsonObject p : Json.objects(Json.array(seed, "privileges"))) {
            if ("share".equals(Json.str(p, "privilege_type")) && !Json.str(p, "active_action").isEmpty()) {
                actions.add(Json.str(p, "active_action"));
            }
        }
        for (String action : actions) {
            d.register(action, req -> privilegeShare(req, action));
        }
        d.register("user.expireScore", this::expireScore);
        d.register("user.userScore", this::userScore);
        d.register("spitslot.add", this::spitslot);
    }

    static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String mobileOf(Req req) throws ServiceError {
        String mobile = req.str("mobile").trim();
        if (!UserHandlers.isMobile(mobile)) {
            throw new ServiceError(ServiceError.FAILED, "手机号码格式不正确");
        }
        return mobile;
    }

    private Store.User userByName(String account) {
        Store.User u = store.userByMobile(account);
        if (u != null) {
            return u;
        }
        for (Store.User other : store.users.values()) {
            if (account.equals(other.username)) {
                return other;
            }
        }
        return null;
    }

    /** The reply of a login (as user.mobileLogin answers). */
    private JsonObject loginReply(Store.User user, Store.Session session) {
        return Reply.ok(Json.obj(
                "connect_id", session.connectId,
                "cartcount", String.valueOf(store.cartCount("u:" + user.id)),
                "is_new_user", user.isNew ? "1" : "0",
                "redirect_url", "",
                "userinfo", Views.userInfo(store, user)));
    }

    // ---- login and registration -------------------------------------------------------------

    private JsonObject signin(Req req) throws ServiceError {
        String account = req.str("mobile").trim();
        String password = req.str("password").trim().toLowerCase();
        if (account.isEmpty() || password.isEmpty() || MD5_EMPTY.equals(password)) {
            throw new ServiceError(ServiceError.FAILED, "请输入账号和密码");
        }
        Store.User user = userByName(account);
        if (user == null) {
            throw new ServiceError(ServiceError.FAILED, "账号不存在，请使用验证码登录");
        }
        String stored = passwords.get(user.id);
        if (stored == null) {
            throw new ServiceError(ServiceError.FAILED, "该账号尚未设置密码，请使用验证码登录");
        }
        if (!stored.equals(password)) {
            throw new ServiceError(ServiceError.FAILED, "账号或密码错误");
        }
        user.isNew = false;
        Store.Session session = area.login(user, null);
        store.log("signin " + account + " as user " + user.id + ", connect_id " + session.connectId);
        return loginReply(user, session);
    }

    private JsonObject sendPhoneTicket(Req req) throws ServiceError {
        String mobile = mobileOf(req);
        Store.SmsCode sms = store.newSmsCode(mobile, "phone_ticket");
        return Reply.ok(Json.obj("connect_id", sms.connectId));
    }

    private JsonObject register(Req req) throws ServiceError {
        String mobile = mobileOf(req);
        String password = req.str("password").trim().toLowerCase();
        if (password.isEmpty() || MD5_EMPTY.equals(password)) {
            throw new ServiceError(ServiceError.FAILED, "请设置密码");
        }
        if (store.userByMobile(mobile) != null) {
            throw new ServiceError(ServiceError.FAILED, "该手机号已注册，请直接登录");
        }
        area.checkSmsCode(mobile, req.str("register_verification_code"));
        Store.User user = store.createUser(mobile);
        passwords.put(user.id, password);
        deletedMobiles.remove(mobile);
        store.addMessage(user.id, "6", "系统公告", "欢迎加入，新人礼包已放入您的账户");
        Store.Session session = area.login(user, req.connectId());
        store.log("register " + mobile + " as user " + user.id + ", connect_id " + session.connectId);
        return Reply.ok(new JsonObject());
    }

    private JsonObject forgetPasswd(Req req) throws ServiceError {
        String mobile = mobileOf(req);
        String password = req.str("password").trim().toLowerCase();
        if (password.isEmpty() || MD5_EMPTY.equals(password)) {
            throw new ServiceError(ServiceError.FAILED, "请设置密码");
        }
        if (!password.equals(req.str("re_password").trim().toLowerCase())) {
            throw new ServiceError(ServiceError.FAILED, "两次输入的密码不一致");
        }
        Store.User user = store.userByMobile(mobile);
        if (user == null) {
            throw new ServiceError(ServiceError.FAILED, "该手机号尚未注册");
        }
        area.checkSmsCode(mobile, req.str("verification_code"));
        passwords.put(user.id, password);
        store.log("password of user " + user.id + " set by code");
        return Reply.okMsg("密码设置成功");
    }

    private JsonObject password(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        String stored = passwords.get(user.id);
        if (stored == null) {
            throw new ServiceError(ServiceError.FAILED, "您还没有设置密码，请通过验证码设置");
        }
        if (!stored.equals(req.str("old_password").trim().toLowerCase())) {
            throw new ServiceError(ServiceError.FAILED, "原密码错误");
        }
        String password = req.str("password").trim().toLowerCase();
        if (password.isEmpty() || MD5_EMPTY.equals(password)) {
            throw new ServiceError(ServiceError.FAILED, "请输入新密码");
        }
        if (!password.equals(req.str("re_password").trim().toLowerCase())) {
            throw new ServiceError(ServiceError.FAILED, "两次输入的密码不一致");
        }
        passwords.put(user.id, password);
        return Reply.okMsg("密码修改成功");
    }

    private JsonObject bindMobile(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        String mobile = mobileOf(req);
        Store.User other = store.userByMobile(mobile);
        if (other != null && other != user) {
            // The bind page shows a 300's message (322 is the change-number page's own code).
            throw new ServiceError(ServiceError.FAILED, "该手机号已被其他账号绑定");
        }
        area.checkSmsCode(mobile, req.str("register_verification_code"));
        user.mobile = mobile;
        String password = req.str("password").trim().toLowerCase();
        if (!password.isEmpty() && !MD5_EMPTY.equals(password)) {
            passwords.put(user.id, password);
        }
        return Reply.okMsg("手机号绑定成功");
    }

    // ---- change of the bound number ---------------------------------------------------------

    private JsonObject changeOldMobileCode(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        String mobile = mobileOf(req);
        if (!mobile.equals(user.mobile)) {
            throw new ServiceError(ServiceError.FAILED, "请使用账号绑定的手机号码");
        }
        store.newSmsCode(mobile, "change_old_mobile");
        return Reply.okMsg("验证码已发送");
    }

    private JsonObject checkChangeOldMobileCode(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        String mobile = mobileOf(req);
        if (!mobile.equals(user.mobile)) {
            throw new ServiceError(ServiceError.FAILED, "请使用账号绑定的手机号码");
        }
        area.checkSmsCode(mobile, req.str("verification_code"));
        PhoneToken token = new PhoneToken();
        token.uid = user.id;
        token.expiresAt = store.now() + TOKEN_MILLIS;
        String id = store.newConnectId();
        phoneTokens.put(id, token);
        return Reply.ok(Json.obj("token", id));
    }

    private PhoneToken token(Req req, Store.User user) throws ServiceError {
        PhoneToken token = phoneTokens.get(req.str("token"));
        if (token == null || !token.uid.equals(user.id) || store.now() > token.expiresAt) {
            throw new ServiceError(ServiceError.FAILED, "验证已过期，请重新验证原手机号");
        }
        return token;
    }

    private void checkNewMobile(Store.User user, String mobile) throws ServiceError {
        if (mobile.equals(user.mobile)) {
            throw new ServiceError(ServiceError.FAILED, "新手机号与原手机号相同");
        }
        if (store.userByMobile(mobile) != null) {
            throw new ServiceError(322, "手机号" + mobile + "已注册，请更换其他手机号");
        }
    }

    private JsonObject changeNewMobileCode(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        token(req, user);
        String mobile = mobileOf(req);
        checkNewMobile(user, mobile);
        store.newSmsCode(mobile, "change_new_mobile");
        return Reply.okMsg("验证码已发送");
    }

    private JsonObject changeMobile(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        token(req, user);
        String mobile = mobileOf(req);
        checkNewMobile(user, mobile);
        area.checkSmsCode(mobile, req.str("verification_code"));
        phoneTokens.remove(req.str("token"));
        store.log("user " + user.id + " changed mobile " + user.mobile + " -> " + mobile);
        user.mobile = mobile;
        for (Store.Session s : store.sessions.values()) {
            if (user.id.equals(s.uid)) {
                s.mobile = mobile;
            }
        }
        return Reply.okMsg("手机号码更换成功");
    }

    // ---- account deletion ------------------------------------------------------------------

    /** What stops the account from being deleted: orders still running, money left. */
    private List<String> destroyReasons(Store.User user) {
        List<String> reasons = new ArrayList<>();
        int running = 0;
        for (Store.Order o : store.orders.values()) {
            if (o.uid.equals(user.id) && !"done".equals(o.status) && !"cancelled".equals(o.status)
                    && !"comment".equals(o.status)) {
                running++;
            }
        }
        if (running > 0) {
            reasons.add("您有" + running + "笔订单尚未完成");
        }
        if (user.money.signum() > 0) {
            reasons.add("账户余额尚有" + Json.money(user.money) + "元未使用");
        }
        if (user.freshMoney.signum() > 0) {
            reasons.add("鲜果卡尚有" + Json.money(user.freshMoney) + "元未使用");
        }
        return reasons;
    }

    private JsonObject queryDestory(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        List<String> reasons = destroyReasons(user);
        return Reply.ok(Json.obj("result", reasons.isEmpty(), "reasons", Json.arr(reasons)));
    }

    private JsonObject requestDestory(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        String mobile = mobileOf(req);
        if (!mobile.equals(user.mobile)) {
            throw new ServiceError(ServiceError.FAILED, "请使用账号绑定的手机号码");
        }
        List<String> reasons = destroyReasons(user);
        if (!reasons.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, reasons.get(0));
        }
        area.checkSmsCode(mobile, req.str("verification_code"));
        store.sessions.values().removeIf(s -> user.id.equals(s.uid));
        store.users.remove(user.id);
        store.carts.remove("u:" + user.id);
        passwords.remove(user.id);
        deletedMobiles.add(mobile);
        store.log("account of user " + user.id + " (" + mobile + ") deleted");
        return Reply.ok(Json.obj("result", true, "reasons", new JsonArray()));
    }

    // ---- profile ---------------------------------------------------------------------------

    private JsonObject upUserInfo(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        String name = req.str("username").trim();
        if (name.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "昵称不能为空");
        }
        if (name.length() > 20) {
            throw new ServiceError(ServiceError.FAILED, "昵称不能超过20个字");
        }
        for (Store.User other : store.users.values()) {
            if (other != user && name.equals(other.username)) {
                throw new ServiceError(ServiceError.FAILED, "该昵称已被使用");
            }
        }
        user.username = name;
        String sex = req.str("sex");
        if (sex.equals("0") || sex.equals("1") || sex.equals("2")) {
            user.sex = sex;
        }
        String birthday = req.str("birthday").trim();
        if (birthday.matches("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}")) {
            user.birthday = birthday;
        }
        Req.Upload photo = req.files.get("photo");
        if (photo != null && photo.data.length > 0) {
            String id = store.nextId("f");
            store.uploads.put(id, photo);
            user.userface = "/files/" + id;
        }
        return Reply.okMsg("保存成功");
    }

    /** A member code that changes every minute: the user, the minute and a check number. */
    private JsonObject qrcode(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        long minute = store.now() / 60000L;
        String body = user.id + String.format("%010d", minute);
        String code = "TM" + body + String.format("%04d", Math.abs((body + user.mobile).hashCode()) % 10000);
        memberCodes.values().removeIf(uid -> uid.equals(user.id));
        memberCodes.put(code, user.id);
        return Reply.okFields(Json.obj("qr_str", code));
    }

    /**
     * Level history: the registration, then each rank reached as the paid orders added up
     * (newest first).
     */
    private JsonObject levelLog(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        List<Store.Order> paid = new ArrayList<>();
        for (Store.Order o : store.orders.values()) {
            if (o.uid.equals(user.id) && !"paying".equals(o.status) && !"cancelled".equals(o.status)) {
                paid.add(o);
            }
        }
        paid.sort(Comparator.comparingLong(o -> o.created));
        List<JsonObject> logs = new ArrayList<>();
        JsonObject first = Views.rank(store, BigDecimal.ZERO);
        logs.add(Json.obj("type", "2", "toRank", Json.str(first, "level_id"),
                "reason", "注册成为" + Json.str(first, "name"), "time", store.time(user.regTime)));
        BigDecimal total = BigDecimal.ZERO;
        String level = Json.str(first, "level_id");
        for (Store.Order o : paid) {
            total = total.add(o.payMoney);
            JsonObject r = Views.rank(store, total);
            if (r != null && !Json.str(r, "level_id").equals(level)) {
                level = Json.str(r, "level_id");
                logs.add(Json.obj("type", "2", "toRank", level,
                        "reason", "累计消费" + Json.money(total) + "元，升级为" + Json.str(r, "name"),
                        "time", store.time(o.created)));
            }
        }
        java.util.Collections.reverse(logs);
        JsonObject now = Views.rank(store, user.paidTotal);
        List<JsonObject> page = AreaState.page(logs, req.integer("page", 1), 1, req.integer("limit", 20));
        return Reply.ok(Json.obj("nowRank", Json.str(now, "level_id"), "logs", Json.arr(page)));
    }

    private int levelOf(Store.User user) {
        return Json.integer(Views.rank(store, user.paidTotal), "level_id", 1);
    }

    /** The privileges of the user's rank and below. */
    private JsonObject privilegeList(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        int level = levelOf(user);
        JsonArray data = new JsonArray();
        for (JsonObject p : Json.objects(Json.array(seed, "privileges"))) {
            if (Json.integer(p, "min_level", 1) > level) {
                continue;
            }
            String type = Json.str(p, "privilege_type");
            data.add(Json.obj(
                    "active_banner", store.abs(Json.str(p, "active_banner")),
                    "active_action", Json.str(p, "active_action"),
                    "qr_code", "juice".equals(type) ? "JP" + user.id + "-" + Json.str(p, "id") : "",
                    "privilege_type", type,
                    "url", store.abs(Json.str(p, "url")),
                    "need_navigation_bar", Json.str(p, "need_navigation_bar").isEmpty() ? "1" : Json.str(p, "need_navigation_bar")));
        }
        return Reply.ok(data);
    }

    /** The share of a share privilege (MemberService.FlexShare): only for a rank that has it. */
    private JsonObject privilegeShare(Req req, String action) throws ServiceError {
        Store.User user = store.requireUser(req);
        int level = levelOf(user);
        for (JsonObject p : Json.objects(Json.array(seed, "privileges"))) {
            if (action.equals(Json.str(p, "active_action")) && Json.integer(p, "min_level", 1) <= level) {
                JsonObject share = Json.object(p, "share");
                return Reply.okFields(Json.obj(
                        "share_title", Json.str(share, "title"),
                        "share_desc", Json.str(share, "desc"),
                        "share_photo", store.abs(Json.str(share, "photo")),
                        "share_url", store.abs(Json.str(share, "url")) + "?uid=" + user.id,
                        "share_alert", Json.str(share, "alert"),
                        "share_types", Json.str(share, "types"),
                        "type", "privilege"));
            }
        }
        throw new ServiceError(ServiceError.FAILED, "您当前的等级还不能享受该特权");
    }

    // ---- points ----------------------------------------------------------------------------

    /** Points earned before this year and not spent expire at the end of this year. */
    private JsonObject expireScore(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone(store.clock().getZone()));
        c.setTimeInMillis(store.now());
        int year = c.get(Calendar.YEAR);
        c.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        long yearStart = c.getTimeInMillis();
        int old = 0;
        int spent = 0;
        for (Store.PointRecord r : store.points) {
            if (!r.uid.equals(user.id)) {
                continue;
            }
            if (r.delta > 0 && r.time < yearStart) {
                old += r.delta;
            } else if (r.delta < 0) {
                spent -= r.delta;
            }
        }
        int expiring = Math.min(Math.max(0, old - spent), user.jf);
        return Reply.okMsg(expiring > 0 ? "您有" + expiring + "积分将于" + year + "-12-31过期" : "");
    }

    private JsonObject userScore(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        List<Store.PointRecord> list = new ArrayList<>();
        for (Store.PointRecord r : store.points) {
            if (r.uid.equals(user.id)) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparingLong((Store.PointRecord r) -> r.time).reversed());
        JsonArray data = new JsonArray();
        for (Store.PointRecord r : AreaState.page(list, req.integer("page", 1), 1, req.integer("limit", 20))) {
            data.add(Json.obj(
                    "jf", (r.delta > 0 ? "+" : "") + r.delta,
                    "type", r.delta >= 0 ? "1" : "2",
                    "reason", r.reason,
                    "time", store.time(r.time),
                    "source", ""));
        }
        return Reply.ok(data);
    }

    // ---- feedback --------------------------------------------------------------------------

    private JsonObject spitslot(Req req) throws ServiceError {
        Store.User user = store.currentUser(req);
        String description = req.str("description").trim();
        if (description.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请填写您的意见或建议");
        }
        Feedback f = new Feedback();
        f.uid = user == null ? "" : user.id;
        f.title = req.str("title");
        f.description = description;
        f.time = store.now();
        for (Map.Entry<String, Req.Upload> e : req.files.entrySet()) {
            if (e.getKey().startsWith("photo")) {
                String id = store.nextId("f");
                store.uploads.put(id, e.getValue());
                f.photos.add(store.abs("/files/" + id));
            }
        }
        feedback.add(f);
        store.log("feedback from " + (user == null ? "a guest" : "user " + user.id) + ": " + f.title + " / "
                + description + " (" + f.photos.size() + " photos)");
        return Reply.okMsg("感谢您的反馈，我们会尽快处理");
    }
}
