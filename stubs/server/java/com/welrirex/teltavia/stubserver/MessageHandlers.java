/*
 * Part of the stand-in for the app's backend (stubs/server): the message centre.
 *   msg.center  MessageSevice.MessageCenter -> MessageResults: one entry per message type of the
 *               seed, with the type's newest message (the user's own messages and the seed's
 *               notices for everyone) and whether the user has unread ones. The user's orders
 *               are moved on first (OrderBook.ordersOf), so an order that went out has its message.
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class MessageHandlers implements Dispatcher.Area {
    private final Store store;

    MessageHandlers(Store store) {
        this.store = store;
    }

    @Override
    public void register(Dispatcher d) {
        d.register("msg.center", this::center);
    }

    private JsonObject center(Req req) throws ServiceError {
        Store.User user = store.requireUser(req);
        // The member's orders move on to what the clock says first: an order going out posts its message.
        OrderBook.of(store).ordersOf(user);
        JsonArray data = new JsonArray();
        for (JsonObject t : Json.objects(store.seedArray("message_types"))) {
            String type = Json.str(t, "type");
            String text = "";
            String time = "";
            long newest = Long.MIN_VALUE;
            boolean unread = false;
            for (Store.Message m : store.messages.values()) {
                if (m.uid.equals(user.id) && m.type.equals(type)) {
                    if (m.time >= newest) {
                        newest = m.time;
                        text = m.text;
                        time = store.time(m.time);
                    }
                    unread |= !m.read;
                }
            }
            for (JsonObject n : Json.objects(store.seedArray("notices"))) {
                if (type.equals(Json.str(n, "type")) && newest == Long.MIN_VALUE) {
                    text = Json.str(n, "text");
                    time = Json.str(n, "time");
                }
            }
            data.add(Json.obj("type", type, "title", Json.str(t, "title"), "text", text, "time", time,
                    "is_new", unread ? "1" : "0"));
        }
        return Reply.ok(data);
    }
}
