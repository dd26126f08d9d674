/*
 * Part of the stand-in for the app's backend (stubs/server): what the account, wallet, message,
 * Q&A, community, kitchen and chat areas share beside the Store. One per Store (AreaState.of).
 *   - the area seeds (seed-account.json, seed-wallet.json, seed-chat.json, seed-community.json,
 *     seed-kitchen.json), found beside seed.json;
 *   - the seeded accounts of seed-account.json (users made once, before any area reads them);
 *   - the wallet's top-up trades (a pay desk finds a trade number here);
 *   - the extra fields of the messages these areas post (the kind of an account message, the
 *     order, article, question or page it leads to), which Store.Message does not keep;
 *   - paging helpers.
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class AreaState {
    private static final Map<Store, AreaState> STATES = new WeakHashMap<>();

    final Store store;
    private final Map<String, JsonObject> seeds = new HashMap<>();
    /** Message id to its extra fields (sub_type, order_name, article_id, ask_id, url...). */
    final Map<String, JsonObject> messageExtras = new HashMap<>();
    /** The wallet's top-ups by trade number (user.addTrade / addFreshTrade), for the pay desk too. */
    final Map<String, WalletHandlers.Trade> trades = new java.util.LinkedHashMap<>();

    private AreaState(Store store) {
        this.store = store;
        // The seeded accounts exist before any area applies its part of them.
        for (JsonObject a : Json.objects(Json.array(seed("seed-account.json"), "accounts"))) {
            String mobile = Json.str(a, "mobile");
            if (!mobile.isEmpty() && store.userByMobile(mobile) == null) {
                Store.User u = store.createUser(mobile);
                if (!Json.str(a, "username").isEmpty()) {
                    u.username = Json.str(a, "username");
                }
                u.isNew = false;
                store.log("seeded account " + mobile + " as user " + u.id);
            }
        }
    }

    static AreaState of(Store store) {
        synchronized (STATES) {
            AreaState state = STATES.get(store);
            if (state == null) {
                state = new AreaState(store);
                STATES.put(store, state);
            }
            return state;
        }
    }

    /** An area seed beside seed.json; an empty object when the file is not there. */
    synchronized JsonObject seed(String name) {
        JsonObject o = seeds.get(name);
        if (o == null) {
            o = new JsonObject();
            try {
                Path path = StubServer.seedFile().resolveSibling(name);
                if (Files.isRegularFile(path)) {
                    o = JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8))
                            .getAsJsonObject();
                }
            } catch (IOException | IllegalStateException e) {
                store.log("seed " + name + " not read: " + e);
            }
            seeds.put(name, o);
        }
        return o;
    }

    /** The seeded accounts' entries of an area seed ("accounts": [{"mobile": ...}, ...]) with their users. */
    Map<Store.User, JsonObject> seededAccounts(String seedName) {
        Map<Store.User, JsonObject> out = new java.util.LinkedHashMap<>();
        for (JsonObject a : Json.objects(Json.array(seed(seedName), "accounts"))) {
            Store.User u = store.userByMobile(Json.str(a, "mobile"));
            if (u != null) {
                out.put(u, a);
            }
        }
        return out;
    }

    /** A message to the user with its extra fields. */
    Store.Message post(String uid, String type, String title, String text, JsonObject extras) {
        Store.Message m = store.addMessage(uid, type, title, text);
        if (extras != null) {
            messageExtras.put(m.id, extras);
        }
        return m;
    }

    JsonObject extras(String messageId) {
        JsonObject o = messageExtras.get(messageId);
        return o == null ? new JsonObject() : o;
    }

    /** The page of a list: page numbers from first (0 or 1), size items a page. */
    static <T> List<T> page(List<T> list, int page, int first, int size) {
        int from = Math.max(0, page - first) * Math.max(1, size);
        int start = Math.min(list.size(), from);
        return list.subList(start, Math.min(list.size(), start + Math.max(1, size)));
    }

    /** A money amount the user typed ("100", "100.0"); null when it is not a positive amount. */
    static java.math.BigDecimal positiveAmount(String text) {
        try {
            java.math.BigDecimal v = new java.math.BigDecimal(text.trim());
            return v.signum() > 0 ? v.setScale(2, java.math.RoundingMode.HALF_UP) : null;
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /** The code check of a login-like call (602 wrong, 601 expired or used); marks the code used. */
    void checkSmsCode(String mobile, String code) throws ServiceError {
        Store.SmsCode sms = store.smsCodes.get(mobile);
        if (sms == null || code == null || code.trim().isEmpty()) {
            throw new ServiceError(ServiceError.CODE_WRONG, "验证码错误");
        }
        if (sms.used || store.now() > sms.expiresAt) {
            throw new ServiceError(ServiceError.CODE_EXPIRED, "验证码已过期，请重新获取");
        }
        if (!sms.code.equals(code.trim())) {
            throw new ServiceError(ServiceError.CODE_WRONG, "验证码错误");
        }
        sms.used = true;
    }

    /** A logged-in session for the user: the given connect_id when it is a pending one of this mobile, else a new one. */
    Store.Session login(Store.User user, String connectId) {
        Store.Session session = connectId == null || connectId.isEmpty() ? null : store.sessions.get(connectId);
        if (session == null || (session.uid != null && !session.uid.equals(user.id))) {
            session = new Store.Session();
            session.connectId = store.newConnectId();
            session.created = store.now();
            store.sessions.put(session.connectId, session);
        }
        session.uid = user.id;
        session.mobile = user.mobile;
        user.lastLoginTime = store.now();
        return session;
    }
}
