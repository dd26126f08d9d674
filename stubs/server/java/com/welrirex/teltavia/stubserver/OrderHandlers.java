/*
 * Part of the stand-in for the app's backend (stubs/server): my orders, their delivery, reviews,
 * after-sales, gifts and the orders made in shops (state in OrderBook).
 *   order.orderNewList       OrderService.OrderNewList     -> NewOrderResponse (order_status: 0 all,
 *                            1 to pay, 2 to send, 3 on the way, 4 to review; hidden orders left out)
 *   order.searchProductOrder OrderService.SearchProductOrder -> NewOrderResponse (product name or order number)
 *   order.orderInfo          OrderService.OrderInfo        -> OrderDetailNew
 *   order.orderCancel        OrderService.OrderCancel      -> GeneralResponse (to pay / to send)
 *   order.confirmReceive     OrderService.ConfirmReceive   -> ConfirmReceiveResponse (on the way)
 *   order.orderHide          OrderService.OrderHide        -> GeneralResponse (cancelled / done)
 *   order.replace            OrderService.OrderReplace     -> BuyAgainResponse (lines back into the cart)
 *   order.sendAddrList       AddressService.sendAddrList   -> OrderAddressListResponse (can / cannot deliver)
 *   deliver.checkChangeAddress OrderService.CheckChangeAddress -> CheckChangeAddressResponse
 *   order.changeSendAddrTime OrderService.changeSendAddrTime -> ChangeReturnAddress
 *   order.getNewAddressSendTime, order.sendTimeList -> OrderdetailTime (slots of the order's stores)
 *   order.changeSendTime     OrderService.changeSendTime   -> GeneralResponse
 *   delivery.detail          OrderService.DeliveryDetail   -> OrderDeliveryDetailsResponse (the courier)
 *   delivery.raisalSave      OrderService.DeliveryRaisalSave -> GeneralResponse (rating the courier)
 *   order.logisticTrace      OrderService.LogisticTrace    -> OrderLogisticTraceResponse
 *   order.commentNewList     OrderService.CommentNewList   -> OrderCommentNewListReponse (not yet reviewed)
 *   order.doNewComment       CommentService.DoComment      -> GeneralResponse (multipart, photo0..n)
 *   order.orderEval          CommentService.DoLogisticsComment -> GeneralResponse
 *   order.doAppeal           OrderService.DoAppeal         -> IssueAppeal (multipart, photo0..n)
 *   order.complaintsListNew  OrderService.IssueReportOrderList -> IssueReportOrderReturn (3 can apply, by order; 1 applied, one entry a case with the case id)
 *   order.complaintsDetail   OrderService.IssueReportProgressDetail -> IssueReportProgressDetailReturn
 *   order.complaintsFeedback OrderService.ComplaintsFeedBack -> ComplaintsFeedBackReturn
 *   order.refundInfo         OrderService.RefundProgress   -> RefundProgressReturnAdapter
 *   user.giftsGetNew, user.cityshopUserGifts  MemberService.giftsGet / cityShopGiftsGet -> GiftListResponse
 *   order.storeOrderList / storeOrderInfo  OrderService.OrderShopList / OrderShopInfo (seed store_orders
 *                            of the user's mobile)
 *   product.getProductByStore ProductService.OnlineProduct -> ShopOnlineResponse (products by code)
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class OrderHandlers implements Dispatcher.Area {
    private final Store store;
    private final OrderBook book;

    OrderHandlers(Store store) {
        this.store = store;
        this.book = OrderBook.of(store);
    }

    @Override
    public void register(Dispatcher d) {
        d.register("order.orderNewList", req -> list(req, null));
        d.register("order.searchProductOrder", req -> list(req, req.str("product_name").trim()));
        d.register("order.orderInfo", this::detail);
        d.register("order.orderCancel", this::cancel);
        d.register("order.confirmReceive", this::confirmReceive);
        d.register("order.orderHide", this::hide);
        d.register("order.replace", this::replace);
        d.register("order.sendAddrList", this::sendAddrList);
        d.register("deliver.checkChangeAddress", this::checkChangeAddress);
        d.register("order.changeSendAddrTime", this::changeAddressTime);
        d.register("order.getNewAddressSendTime", this::newAddressTimes);
        d.register("order.sendTimeList", this::packageTimes);
        d.register("order.changeSendTime", this::changeTime);
        d.register("delivery.detail", this::deliveryDetail);
        d.register("order.deliverOrder", this::deliverOrder);
        d.register("delivery.raisalSave", this::rateCourier);
        d.register("order.logisticTrace", this::trace);
        d.register("order.commentNewList", this::commentList);
        d.register("order.doNewComment", this::comment);
        d.register("order.orderEval", this::evaluate);
        d.register("order.doAppeal", this::appeal);
        d.register("order.complaintsListNew", this::complaintList);
        d.register("order.complaintsDetail", this::complaintDetail);
        d.register("order.complaintsFeedback", this::complaintFeedback);
        d.register("order.refundInfo", this::refundInfo);
        d.register("user.giftsGetNew", this::gifts);
        d.register("user.cityshopUserGifts", req -> {
            store.requireUser(req);
            return Reply.ok(Json.obj("giftUrl", "", "valid", new JsonArray(), "hasRes", new JsonArray(), "expired", new JsonArray()));
        });
        d.register("order.storeOrderList", this::storeOrders);
        d.register("order.storeOrderInfo", this::storeOrder);
        d.register("product.getProductByStore", this::productsByCode);
    }

    // ---- lists and detail -----------------------------------------------------------------

    private boolean matches(OrderBook.Info info, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        if (info.order.id.contains(keyword)) {
            return true;
        }
        for (Store.OrderLine l : info.order.lines) {
            if (l.name.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject list(Req req, String keyword) throws ServiceError {
        Store.User u = store.requireUser(req);
        int tab = req.integer("order_status", 0);
        List<OrderBook.Info> found = new ArrayList<>();
        for (OrderBook.Info info : book.ordersOf(u)) {
            if (info.hidden || (tab != 0 && OrderBook.tab(info) != tab) || !matches(info, keyword)) {
                continue;
            }
            found.add(info);
        }
        int page = Math.max(1, req.integer("page", 1));
        int limit = Math.max(1, req.integer("limit", 10));
        int from = Math.min(found.size(), (page - 1) * limit);
        JsonArray items = new JsonArray();
        for (OrderBook.Info info : found.subList(from, Math.min(found.size(), from + limit))) {
            items.add(book.listItem(info));
        }
        return Reply.ok(Json.obj("list", items));
    }

    private static String pickupCode(OrderBook.Info info) {
        return String.format("%06d", Math.abs(info.order.id.hashCode()) % 1000000);
    }

    /** service.models.Address of an order's delivery address (the saved one while it exists). */
    private JsonObject orderAddress(OrderBook.Info info) {
        Store.Address saved = store.addresses.get(info.order.addressId);
        if (saved != null) {
            return book.address(saved, false);
        }
        JsonObject area = store.regions.get(info.areaAdcode);
        return Json.obj("id", info.order.addressId, "name", info.addrName, "mobile", info.addrMobile,
                "address", info.addrText, "address_name", "", "area_adcode", info.areaAdcode,
                "area_name", Json.str(area, "name"), "lonlat", info.lonlat, "isDefault", "0", "isGrey", "0",
                "isNoCanFirst", "0", "flag", "", "area", book.region(info.areaAdcode));
    }

    private JsonObject detail(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        InvoiceHandlers.sync(book, u);
        OrderBook.Info info = book.orderOf(u, req.str("order_name"));
        Store.Order o = info.order;
        String status = o.status;
        boolean paying = OrderBook.PAYING.equals(status);
        boolean received = OrderBook.COMMENT.equals(status) || OrderBook.DONE.equals(status);
        JsonArray packages = new JsonArray();
        JsonArray allItems = new JsonArray();
        boolean selfPick = false;
        double weight = 0;
        for (OrderBook.Pkg pkg : info.packages) {
            JsonArray items = new JsonArray();
            for (Store.OrderLine l : pkg.lines) {
                JsonObject item = book.detailItem(info, l, pkg.storeId);
                items.add(item);
                allItems.add(item.deepCopy());
            }
            JsonObject s = store.stores.get(pkg.storeId);
            selfPick |= pkg.selfPick;
            weight += pkg.weightKg;
            JsonObject pkgView = Json.obj(
                    "tag", pkg.tag,
                    "weight", String.format("%.2fkg", pkg.weightKg),
                    "chose_sendtime", Json.obj("shtime", OrderBook.showDay(pkg.shtime), "stime", pkg.stime),
                    "item", items);
            if (pkg.selfPick) {
                // The app reads a package with a store as picked up there.
                pkgView.add("store", Json.obj("store_id", pkg.storeId, "store_name", Json.str(s, "name"), "store_address", Json.str(s, "address")));
            }
            packages.add(pkgView);
        }
        OrderBook.Pkg first = info.packages.isEmpty() ? null : info.packages.get(0);
        JsonObject s0 = first == null ? null : store.stores.get(first.storeId);
        java.util.Map<String, String> inv = info.invoice;
        JsonObject route = lastRoute(info);
        java.util.Map<String, String> qual = book.qualifications.get(u.id);
        long payEnd = o.created + Json.integer(book.seed, "pay_minutes", 15) * 60_000L;
        BigDecimal refunded = BigDecimal.ZERO;
        for (JsonObject r : info.refunds) {
            refunded = refunded.add(Json.amount(Json.str(r, "money")));
        }
        JsonObject data = Json.obj(
                "payments", book.payments(),
                "rebate", "",
                "rebate_status", "0",
                "user_can_money", Json.money(u.money),
                "need_send_code", "0",
                "show_time_state", paying ? "1" : "0",
                "start_time", store.time(o.created),
                "end_time", paying ? store.time(payEnd) : "",
                "score", String.valueOf(o.payMoney.setScale(0, RoundingMode.DOWN).intValue()),
                "score_desc", "确认收货后赠送积分",
                "select_address", orderAddress(info),
                "is_full_balance_pay", "0",
                "is_can_balance", "1",
                "is_pay_balance", info.paidBalance.signum() > 0 ? "1" : "0",
                "show_use_money_deduction", info.paidBalance.doubleValue(),
                "need_online_pay", paying ? o.payMoney.doubleValue() : 0.0,
                "is_supply_additional_invoice", inv == null && !info.supplyInvoice && !paying && !OrderBook.CANCELLED.equals(status) ? "1" : "0",
                "balance_text", "账户余额",
                "user_money", Json.money(u.money),
                "use_money_deduction", info.paidBalance.doubleValue(),
                "id", info.numId,
                "order_name", o.id,
                "uid", u.id,
                "time", store.time(o.created),
                "stime", first == null ? "" : first.stime,
                "shtime", first == null ? "" : OrderBook.showDay(first.shtime),
                "kp_type", inv == null ? "" : ("2".equals(inv.get("kp_type")) ? "商品类别" : "商品明细"),
                "mail_money", 0,
                "jf_money", info.jf.doubleValue(),
                "card_money", info.card.doubleValue(),
                "goods_money", o.goodsMoney.doubleValue(),
                "money", o.payMoney.doubleValue(),
                "post_discount", 0,
                "pay_name", info.paidBy.isEmpty() ? "在线支付" : info.paidBy,
                "order_status", OrderBook.statusText(info),
                "pay_status", OrderBook.isPaid(info) ? "已付款" : "还未付款",
                "order_type", "1",
                "order_region", info.areaAdcode,
                "sheet_show_price", info.sheetShowPrice ? "1" : "0",
                "no_stock", info.noStock,
                "isShowChangeTimeButton", OrderBook.PAID.equals(status) ? "1" : "0",
                "isShowChangeAddressButton", OrderBook.PAID.equals(status) ? "1" : "0",
                "jd_discount", 0,
                "pay_id", info.payId,
                "pay_parent_id", OrderBook.num(info.payParentId, 0),
                "pay_bank_discount", "0",
                "store_contact", Json.str(s0, "tel"),
                "store_id", first == null ? "" : first.storeId,
                "category_money_info", new JsonArray(),
                "category_money", "0",
                "can_pay", paying,
                "can_cancel", paying || OrderBook.PAID.equals(status),
                "can_comment", OrderBook.COMMENT.equals(status),
                "can_confirm_receive", OrderBook.SHIPPED.equals(status),
                "can_check_logistic", OrderBook.SHIPPED.equals(status) || received ? "1" : "0",
                "can_show_order", false,
                "operation_id", OrderBook.operationId(info),
                "has_bask", "0",
                "flag", "",
                "has_refund", info.refunds.isEmpty() ? "0" : "1",
                "fp", inv == null ? "" : inv.getOrDefault("fp", ""),
                "telephone", Json.str(s0, "tel"),
                "mobile", info.addrMobile,
                "fp_id_no", inv == null ? "" : inv.getOrDefault("fp_id_no", ""),
                "address_id", o.addressId,
                "fresh_money", "0",
                "address", info.addrText,
                "name", info.addrName,
                "pickup_code", selfPick && !OrderBook.CANCELLED.equals(status) && !paying ? pickupCode(info) : "",
                "is_supply_invoice", info.supplyInvoice ? "1" : "0",
                "can_replace", paying ? "0" : "1",
                "fresh_discount", 0,
                "pay_discount_money", info.discount.doubleValue(),
                "refund_money", Json.money(refunded),
                "invoice_city", inv == null ? "" : Json.str(store.regions.get(inv.getOrDefault("invoice_city", "")), "name"),
                "invoice_id", info.invoiceId,
                "invoice_username", inv == null ? "" : inv.getOrDefault("invoice_username", ""),
                "invoice_mobile", inv == null ? "" : inv.getOrDefault("invoice_mobile", ""),
                "invoice_address", inv == null ? "" : inv.getOrDefault("fp_dz", ""),
                "invoice_province", inv == null ? "" : Json.str(store.regions.get(inv.getOrDefault("invoice_province", "")), "name"),
                "invoice_type", inv == null ? 0 : OrderBook.num(inv.get("invoice_type"), 0),
                "invoice_money", Json.money(o.payMoney),
                "isDefault", "0",
                "einvoice_email", inv == null ? "" : inv.getOrDefault("einvoice_email", ""),
                "einvoice_image_url", info.invoiceId.isEmpty() ? "" : InvoiceHandlers.invoiceFileUrl(book, info.invoiceId),
                "redBag", Json.obj("mainTitle", "", "title", "", "image", "", "url", ""),
                "package", packages,
                "qualification", qual == null ? new JsonObject() : Json.obj("qualification_id", qual.getOrDefault("id", ""),
                        "address", qual.getOrDefault("address", ""), "photocopy", qual.getOrDefault("photocopy", ""),
                        "company", qual.getOrDefault("company", ""), "identification_id", qual.getOrDefault("identification_id", ""),
                        "phone_no", qual.getOrDefault("phone_no", ""), "deposit_bank", qual.getOrDefault("deposit_bank", ""),
                        "bank_account", qual.getOrDefault("bank_account", "")),
                "item", allItems,
                "selectPayments", book.selectPayments(info, u),
                "survey_url", "",
                "pay_status_key", OrderBook.isPaid(info) ? "1" : "0",
                "weight", String.format("%.2fkg", weight));
        if (route != null) {
            data.add("route_list", route);
        }
        return Reply.ok(data);
    }

    /** The events of an order, newest first: {time millis, text}. */
    private List<Object[]> events(OrderBook.Info info) {
        List<Object[]> list = new ArrayList<>();
        Store.Order o = info.order;
        list.add(new Object[]{o.created, "订单已提交，等待付款"});
        if (info.paidAt > 0) {
            list.add(new Object[]{info.paidAt, "订单已支付（" + info.paidBy + "），仓库正在备货"});
        }
        if (info.shippedAt > 0) {
            JsonObject c = book.courier(info.courierId);
            list.add(new Object[]{info.shippedAt, OrderBook.allSelfPick(info) ? "商品已到店，请凭提货码自提"
                    : "配送员" + Json.str(c, "name") + "（" + Json.str(c, "phone") + "）正在为您配送"});
        }
        if (info.receivedAt > 0) {
            list.add(new Object[]{info.receivedAt, "订单已签收，感谢您的光临"});
        }
        if (info.cancelledAt > 0) {
            list.add(new Object[]{info.cancelledAt, "订单已取消：" + info.cancelReason});
        }
        list.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        return list;
    }

    private JsonObject lastRoute(OrderBook.Info info) {
        List<Object[]> ev = events(info);
        if (ev.isEmpty()) {
            return null;
        }
        return Json.obj("createDate", store.time((Long) ev.get(0)[0]), "opNote", (String) ev.get(0)[1]);
    }

    // ---- actions --------------------------------------------------------------------------

    private JsonObject cancel(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = book.orderOf(u, req.str("order_name"));
        String status = info.order.status;
        if (!OrderBook.PAYING.equals(status) && !OrderBook.PAID.equals(status)) {
            throw new ServiceError(ServiceError.FAILED, OrderBook.CANCELLED.equals(status) ? "订单已取消" : "订单已发货，不能取消");
        }
        boolean paid = OrderBook.PAID.equals(status);
        book.cancel(info, "用户取消", "用户");
        return Reply.okMsg(paid ? "订单已取消，款项将原路退回" : "订单已取消");
    }

    private JsonObject confirmReceive(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = book.orderOf(u, req.str("order_name"));
        if (!OrderBook.SHIPPED.equals(info.order.status)) {
            throw new ServiceError(ServiceError.FAILED, OrderBook.PAID.equals(info.order.status) ? "订单尚未发货" : "订单当前状态不能确认收货");
        }
        info.order.status = OrderBook.COMMENT;
        info.receivedAt = store.now();
        int points = info.paidBalance.add(info.paidChannel).setScale(0, RoundingMode.DOWN).intValue();
        if (points > 0) {
            store.addPoints(u, points, "订单" + info.order.id + "购物赠送");
        }
        return Json.obj("code", Reply.OK, "msg", "确认收货成功", "survey_url", "");
    }

    private JsonObject hide(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = book.orderOf(u, req.str("order_name"));
        if (!OrderBook.CANCELLED.equals(info.order.status) && !OrderBook.DONE.equals(info.order.status)) {
            throw new ServiceError(ServiceError.FAILED, "只能删除已取消或已完成的订单");
        }
        info.hidden = true;
        return Reply.okMsg("订单已删除");
    }

    /** Adds an order's products to the cart again (as many as the stock allows). */
    private JsonObject replace(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = book.orderOf(u, req.str("order_name"));
        int added = addToCart(u, info.order.lines);
        if (added == 0) {
            throw new ServiceError(ServiceError.FAILED, "订单中的商品已售罄或下架");
        }
        return Json.obj("code", Reply.OK, "msg", "已将" + added + "件商品加入购物车", "data", String.valueOf(store.cartCount("u:" + u.id)));
    }

    private int addToCart(Store.User u, List<Store.OrderLine> lines) {
        List<Store.CartItem> cart = store.cart("u:" + u.id);
        int added = 0;
        for (Store.OrderLine l : lines) {
            JsonObject p = store.product(l.productId);
            if (p == null) {
                continue;
            }
            Store.CartItem line = null;
            for (Store.CartItem i : cart) {
                if (i.productId == l.productId && "normal".equals(i.type)) {
                    line = i;
                }
            }
            int have = line == null ? 0 : line.qty;
            int qty = Math.min(l.qty, store.stockOf(l.productId) - have);
            if (qty <= 0) {
                continue;
            }
            if (line == null) {
                line = new Store.CartItem();
                line.itemId = store.nextId("ci");
                line.productId = l.productId;
                line.storeId = Json.str(p, "store_id");
                line.added = store.now();
                cart.add(line);
            }
            line.qty += qty;
            line.selected = true;
            added += qty;
        }
        return added;
    }

    // ---- address and time changes ---------------------------------------------------------

    private boolean deliversAll(OrderBook.Info info, String areaAdcode) {
        for (OrderBook.Pkg pkg : info.packages) {
            List<String> serves = Json.strings(Json.array(store.stores.get(pkg.storeId), "serves"));
            if (!pkg.selfPick && !serves.contains("*") && !serves.contains(areaAdcode)) {
                return false;
            }
        }
        return true;
    }

    private JsonObject sendAddrList(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = book.orderOf(u, req.str("order_name"));
        JsonArray can = new JsonArray();
        JsonArray cannot = new JsonArray();
        for (Store.Address a : store.addresses.values()) {
            if (!a.uid.equals(u.id)) {
                continue;
            }
            boolean ok = deliversAll(info, a.areaAdcode);
            (ok ? can : cannot).add(book.address(a, !ok));
        }
        return Reply.ok(Json.obj("can_arr", can, "nocan_arr", cannot));
    }

    /** "false" when the new district has the delivery code of the old one (times stay valid). */
    private JsonObject checkChangeAddress(Req req) throws ServiceError {
        store.requireUser(req);
        JsonObject from = store.regions.get(req.str("f_districtCode"));
        JsonObject to = store.regions.get(req.str("t_districtCode"));
        if (to == null) {
            throw new ServiceError(ServiceError.FAILED, "该地址不在配送范围内");
        }
        boolean same = Json.str(from, "deliver_code").equals(Json.str(to, "deliver_code"));
        return Reply.ok(Json.obj("influence", same ? "false" : "true"));
    }

    private OrderBook.Info changeable(Store.User u, String orderName) throws ServiceError {
        OrderBook.Info info = book.orderOf(u, orderName);
        if (!OrderBook.PAYING.equals(info.order.status) && !OrderBook.PAID.equals(info.order.status)) {
            throw new ServiceError(ServiceError.FAILED, "订单已发货，不能修改");
        }
        return info;
    }

    private JsonObject changeAddressTime(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = changeable(u, req.str("order_name"));
        Store.Address a = book.addressOf(u, req.str("address_id"));
        if (a == null) {
            throw new ServiceError(ServiceError.FAILED, "地址不存在");
        }
        if (!deliversAll(info, a.areaAdcode)) {
            throw new ServiceError(ServiceError.FAILED, "该地址不在本订单的配送范围内");
        }
        String shtime = req.str("shtime");
        String stime = req.str("stime");
        for (OrderBook.Pkg pkg : info.packages) {
            if (!book.slotOpen(pkg.storeId, shtime, stime)) {
                throw new ServiceError(ServiceError.FAILED, "所选配送时间不可用，请重新选择");
            }
        }
        for (OrderBook.Pkg pkg : info.packages) {
            pkg.shtime = shtime;
            pkg.stime = stime;
        }
        info.order.addressId = a.id;
        info.addrName = a.name;
        info.addrMobile = a.mobile;
        info.addrText = book.addressText(a);
        info.areaAdcode = a.areaAdcode;
        info.lonlat = a.lonlat;
        return Json.obj("code", Reply.OK, "msg", "修改成功", "data", Json.obj("address", info.addrText));
    }

    private JsonObject newAddressTimes(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = changeable(u, req.str("order_name"));
        Store.Address a = book.addressOf(u, req.str("address_id"));
        if (a == null) {
            throw new ServiceError(ServiceError.FAILED, "地址不存在");
        }
        if (!deliversAll(info, a.areaAdcode)) {
            throw new ServiceError(ServiceError.FAILED, "该地址不在本订单的配送范围内");
        }
        // Slots every package of the order can take.
        JsonObject common = null;
        for (OrderBook.Pkg pkg : info.packages) {
            JsonObject slots = book.slots(pkg.storeId);
            if (common == null) {
                common = slots;
            } else {
                JsonObject both = new JsonObject();
                for (String day : common.keySet()) {
                    if (slots.has(day)) {
                        JsonObject dayBoth = new JsonObject();
                        for (String key : common.getAsJsonObject(day).keySet()) {
                            if (slots.getAsJsonObject(day).has(key)) {
                                dayBoth.add(key, slots.getAsJsonObject(day).get(key));
                            }
                        }
                        if (dayBoth.size() > 0) {
                            both.add(day, dayBoth);
                        }
                    }
                }
                common = both;
            }
        }
        return Reply.ok(Json.obj("send_time", common == null ? new JsonObject() : common));
    }

    private OrderBook.Pkg packageOf(OrderBook.Info info, String index) throws ServiceError {
        int n = OrderBook.num(index, -1);
        if (n < 0 || n >= info.packages.size()) {
            throw new ServiceError(ServiceError.FAILED, "包裹不存在");
        }
        return info.packages.get(n);
    }

    private JsonObject packageTimes(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = changeable(u, req.str("order_name"));
        OrderBook.Pkg pkg = packageOf(info, req.str("package_id"));
        return Reply.ok(Json.obj("send_time", book.slots(pkg.storeId)));
    }

    private JsonObject changeTime(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = changeable(u, req.str("order_name"));
        OrderBook.Pkg pkg = packageOf(info, req.str("package_id"));
        JsonArray arr;
        try {
            arr = JsonParser.parseString(req.str("package_send_times")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ServiceError(ServiceError.FAILED, "请选择配送时间");
        }
        if (arr.size() == 0) {
            throw new ServiceError(ServiceError.FAILED, "请选择配送时间");
        }
        JsonObject t = arr.get(0).getAsJsonObject();
        String shtime = Json.str(t, "shtime");
        String stime = Json.str(t, "stime");
        if (!book.slotOpen(pkg.storeId, shtime, stime)) {
            throw new ServiceError(ServiceError.FAILED, "所选配送时间不可用，请重新选择");
        }
        pkg.shtime = shtime;
        pkg.stime = stime;
        return Reply.okMsg("配送时间已修改为" + OrderBook.showDay(shtime) + " " + stime);
    }

    // ---- delivery -------------------------------------------------------------------------

    private OrderBook.Info deliveredOrder(Store.User u, String orderName) throws ServiceError {
        return book.orderOf(u, orderName);
    }

    private JsonObject deliveryDetail(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = deliveredOrder(u, req.str("orderNo"));
        JsonObject c = book.courier(info.courierId);
        if (c == null) {
            return Reply.ok(Json.obj("success", "false", "current", ""));
        }
        return Reply.ok(deliveryData(info, c));
    }

    /**
     * The member's newest order out with a courier and not yet received, for the home page's bar
     * (OrderDeliveryHomeResponse); empty data when none is on its way.
     */
    private JsonObject deliverOrder(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info out = null;
        for (OrderBook.Info info : book.ordersOf(u)) {
            if (OrderBook.SHIPPED.equals(info.order.status) && book.courier(info.courierId) != null && info.receivedAt == 0
                    && (out == null || info.shippedAt > out.shippedAt)) {
                out = info;
            }
        }
        if (out == null) {
            return Reply.ok(new JsonObject());
        }
        OrderBook.Pkg first = out.packages.get(0);
        String endText = first.stime.contains("-") ? first.stime.split("-")[1] : first.stime;
        long end = book.slotStart(first.shtime, endText);
        return Reply.ok(Json.obj("order_name", out.order.id, "uid", u.id, "time", String.valueOf(out.shippedAt),
                "end_time", String.valueOf(end), "deliver_end_time", first.shtime + " " + endText,
                "is_over_time", store.now() > end ? "1" : "0", "over_time_text", "已超时",
                "deliver", deliveryData(out, book.courier(out.courierId))));
    }

    /** OrderDeliveryDetailsResponse.Data of an order out with the courier c. */
    private JsonObject deliveryData(OrderBook.Info info, JsonObject c) {
        boolean done = info.receivedAt > 0;
        OrderBook.Pkg first = info.packages.get(0);
        String[] from = Json.str(store.stores.get(first.storeId), "lonlat").split(",");
        String[] to = info.lonlat.split(",");
        double lon = 0, lat = 0, olon = 0, olat = 0;
        if (from.length > 1 && to.length > 1) {
            double flon = Double.parseDouble(from[0].trim());
            double flat = Double.parseDouble(from[1].trim());
            olon = Double.parseDouble(to[0].trim());
            olat = Double.parseDouble(to[1].trim());
            long start = info.shippedAt;
            long end = book.slotStart(first.shtime, first.stime.contains("-") ? first.stime.split("-")[1] : first.stime);
            double share = done || end <= start ? 1 : Math.max(0, Math.min(1, (store.now() - start) / (double) (end - start)));
            lon = flon + (olon - flon) * share;
            lat = flat + (olat - flat) * share;
        }
        double meters = Math.sqrt(Math.pow((olon - lon) * 111000 * Math.cos(Math.toRadians(olat)), 2) + Math.pow((olat - lat) * 111000, 2));
        int orders = 0;
        int rated = 0;
        int starSum = 0;
        java.util.Map<String, Integer> tagCounts = new java.util.LinkedHashMap<>();
        for (OrderBook.Info other : book.infos.values()) {
            if (Json.str(c, "id").equals(other.courierId)) {
                orders++;
                if (other.courierRating != null) {
                    rated++;
                    starSum += Json.integer(other.courierRating, "star", 5);
                    for (String tag : Json.str(other.courierRating, "tags").split(",")) {
                        if (!tag.trim().isEmpty()) {
                            tagCounts.merge(tag.trim(), 1, Integer::sum);
                        }
                    }
                }
            }
        }
        JsonArray tags = new JsonArray();
        for (JsonObject t : Json.objects(Json.array(c, "tags"))) {
            tags.add(Json.obj("tagCode", Json.str(t, "code"), "tagName", Json.str(t, "name"),
                    "tagNum", String.valueOf(tagCounts.getOrDefault(Json.str(t, "name"), 0))));
        }
        // whole stars: the courier page reads the star as an integer
        String star = String.valueOf(Math.round(rated == 0 ? Double.parseDouble(Json.str(c, "star").isEmpty() ? "5" : Json.str(c, "star")) : starSum / (double) rated));
        JsonObject data = Json.obj(
                "baseInfo", Json.obj("cellPhone", Json.str(c, "phone"), "empPic", store.abs(Json.str(c, "pic")),
                        "empNo", Json.str(c, "no"), "empName", Json.str(c, "name"), "empId", Json.str(c, "id"),
                        "wbType", Json.str(c, "wb_type"), "wbName", "", "wbState", done ? "已配送" : "配送中", "picList", new JsonArray()),
                "gpsInfo", Json.obj("empLatitude", String.format(Locale.ROOT, "%.6f", lat), "empLongitude", String.format(Locale.ROOT, "%.6f", lon),
                        "orderLatitude", String.format(Locale.ROOT, "%.6f", olat), "orderLongitude", String.format(Locale.ROOT, "%.6f", olon),
                        "distance", String.valueOf((int) meters), "gpsType", "gcj02"),
                "extInfo", Json.obj("deliveryDayNum", String.valueOf(Math.max(1, (store.now() - info.shippedAt) / 86_400_000L + 1)),
                        "deliveryKmNum", String.format(Locale.ROOT, "%.1f", meters / 1000.0), "deliveryOrderNum", String.valueOf(orders),
                        "empPic", store.abs(Json.str(c, "pic")), "siteCode", Json.str(c, "site_code"), "siteName", Json.str(c, "site"),
                        "star", star, "tagList", tags),
                "success", "true",
                "current", done ? "已送达" : "配送中");
        if (info.courierRating != null) {
            data.add("commentInfo", Json.obj("appraiseTime", Json.str(info.courierRating, "time"),
                    "starAppraisal", Json.str(info.courierRating, "star"), "tagAppraisal", Json.str(info.courierRating, "tags"),
                    "textAppraisal", Json.str(info.courierRating, "text")));
        }
        return data;
    }

    private JsonObject rateCourier(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = deliveredOrder(u, req.str("orderNo"));
        if (info.courierId.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "订单尚未配送");
        }
        if (info.courierRating != null) {
            throw new ServiceError(ServiceError.FAILED, "您已评价过该配送员");
        }
        int star = req.integer("starAppraisal", 0);
        if (star < 1 || star > 5) {
            throw new ServiceError(ServiceError.FAILED, "请为配送员打分");
        }
        info.courierRating = Json.obj("star", star, "tags", req.str("tagAppraisal"), "text", req.str("textAppraisal"),
                "time", store.time(store.now()));
        return Reply.okMsg("评价成功");
    }

    private JsonObject trace(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = book.orderOf(u, req.str("order_name"));
        JsonArray trace = new JsonArray();
        for (Object[] e : events(info)) {
            trace.add(Json.obj("trace_time", store.time((Long) e[0]), "trace_desc", (String) e[1]));
        }
        JsonObject c = book.courier(info.courierId);
        return Reply.ok(Json.obj("type", "1", "logistic_order", info.order.id, "order_type", "1",
                "logistic_logo", store.abs("/img/logistic.png"), "logistic_trace", trace,
                "driver_name", Json.str(c, "name"), "driver_phone", Json.str(c, "phone"), "logistic_company", "鲜速运"));
    }

    // ---- reviews --------------------------------------------------------------------------

    private JsonObject commentList(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = book.orderOf(u, req.str("order_name"));
        boolean open = OrderBook.COMMENT.equals(info.order.status) || OrderBook.DONE.equals(info.order.status);
        JsonArray products = new JsonArray();
        if (open) {
            for (Store.OrderLine l : info.order.lines) {
                if (info.comments.containsKey(l.productId)) {
                    continue;
                }
                JsonObject p = store.product(l.productId);
                OrderBook.Complaint c = book.complaintOf(info.order.id, l.productId);
                products.add(Json.obj("id", info.order.id + "-" + l.productId, "order_id", String.valueOf(info.numId),
                        "order_name", info.order.id, "product_id", String.valueOf(l.productId),
                        "product_no", Json.str(p, "product_no"), "product_name", l.name, "gg_name", Json.str(p, "volume"),
                        "price", Json.money(l.price), "score", "0", "type", "1",
                        "total_money", Json.money(l.price.multiply(BigDecimal.valueOf(l.qty))),
                        "photo", store.abs(Json.str(p, "photo")), "big_photo", store.abs(Json.str(p, "photo")),
                        "score_desc", "评价后可获得积分", "report_desc", "商品有问题？", "photo_desc", "晒图最多5张",
                        "can_report_issue", c == null, "quality_complaints_id", c == null ? "" : c.id));
            }
        }
        JsonObject words = new JsonObject();
        JsonObject packWords = new JsonObject();
        for (int star = 1; star <= 5; star++) {
            words.add(String.valueOf(star), star >= 4 ? Json.arr("准时送达", "服务热情", "送货上门") : Json.arr("配送慢", "态度差", "未送上门"));
            packWords.add(String.valueOf(star), star >= 4 ? Json.arr("包装完好", "保温到位") : Json.arr("包装破损", "商品挤压"));
        }
        return Reply.ok(Json.obj(
                "canLogisticsEvaluate", open && info.logisticsEval == null ? 0 : 1,
                "eva_desc", "满意请给五星好评",
                "evabad_desc", "请告诉我们哪里做得不好",
                "express_star2word", words,
                "package_star2word", packWords,
                "products", products));
    }

    /** The uploaded files of a multipart form whose field starts with photo, as addresses on this server. */
    private List<String> photos(Req req) {
        List<String> urls = new ArrayList<>();
        for (Req.Upload f : req.files.values()) {
            if (f.field.startsWith("photo")) {
                String id = store.nextId("f");
                store.uploads.put(id, f);
                urls.add(store.abs("/files/" + id));
            }
        }
        return urls;
    }

    private OrderBook.Info orderByNumId(Store.User u, int numId) throws ServiceError {
        for (OrderBook.Info info : book.ordersOf(u)) {
            if (info.numId == numId) {
                return info;
            }
        }
        throw new ServiceError(ServiceError.FAILED, "订单不存在");
    }

    private JsonObject comment(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = orderByNumId(u, req.integer("order_id", -1));
        if (!OrderBook.COMMENT.equals(info.order.status) && !OrderBook.DONE.equals(info.order.status)) {
            throw new ServiceError(ServiceError.FAILED, "确认收货后才能评价");
        }
        int productId = req.integer("product_id", -1);
        Store.OrderLine line = null;
        for (Store.OrderLine l : info.order.lines) {
            if (l.productId == productId) {
                line = l;
            }
        }
        if (line == null) {
            throw new ServiceError(ServiceError.FAILED, "订单中没有该商品");
        }
        if (info.comments.containsKey(productId)) {
            throw new ServiceError(ServiceError.FAILED, "该商品已评价");
        }
        int starEat = req.integer("star_eat", 0);
        int starShow = req.integer("star_show", 0);
        if (starEat < 1 || starEat > 5 || starShow < 1 || starShow > 5) {
            throw new ServiceError(ServiceError.FAILED, "请为商品打分");
        }
        String content = req.str("content").trim();
        OrderBook.ProductComment c = new OrderBook.ProductComment();
        c.productId = productId;
        c.starEat = starEat;
        c.starShow = starShow;
        c.content = content;
        c.time = store.now();
        info.comments.put(productId, c);
        ProductData.of(store).addComment(productId, u, starEat, starShow, content, photos(req));
        store.addPoints(u, 10, "评价商品");
        boolean all = true;
        for (Store.OrderLine l : info.order.lines) {
            all &= info.comments.containsKey(l.productId);
        }
        if (all) {
            info.order.status = OrderBook.DONE;
        }
        return Reply.okMsg("评价成功，获得10积分");
    }

    private JsonObject evaluate(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = book.orderOf(u, req.str("order_name"));
        if (!OrderBook.COMMENT.equals(info.order.status) && !OrderBook.DONE.equals(info.order.status)) {
            throw new ServiceError(ServiceError.FAILED, "确认收货后才能评价");
        }
        if (info.logisticsEval != null) {
            throw new ServiceError(ServiceError.FAILED, "已评价过本单配送");
        }
        int ensemble = req.integer("score_ensemble", 0);
        if (ensemble < 1 || ensemble > 5) {
            throw new ServiceError(ServiceError.FAILED, "请为本单配送打分");
        }
        info.logisticsEval = Json.obj("score_ensemble", ensemble, "score_package", req.integer("score_package", 0),
                "score_express", req.integer("score_express", 0), "package_star_word", req.str("package_star_word"),
                "express_star_word", req.str("express_star_word"), "remark", req.str("remark"), "time", store.time(store.now()));
        return Reply.okMsg("评价成功");
    }

    // ---- after-sales ----------------------------------------------------------------------

    private JsonObject appeal(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = book.orderOf(u, req.str("ordername"));
        if (!OrderBook.COMMENT.equals(info.order.status) && !OrderBook.DONE.equals(info.order.status)) {
            throw new ServiceError(ServiceError.FAILED, "确认收货后才能申请售后");
        }
        int productId = req.integer("product_id", -1);
        Store.OrderLine line = null;
        for (Store.OrderLine l : info.order.lines) {
            if (l.productId == productId) {
                line = l;
            }
        }
        if (line == null) {
            throw new ServiceError(ServiceError.FAILED, "订单中没有该商品");
        }
        if (book.complaintOf(info.order.id, productId) != null) {
            throw new ServiceError(ServiceError.FAILED, "该商品已申请过售后");
        }
        String description = req.str("description").trim();
        if (description.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请描述商品问题");
        }
        OrderBook.Complaint c = new OrderBook.Complaint();
        c.id = store.nextId("");
        c.uid = u.id;
        c.orderName = info.order.id;
        c.productId = productId;
        c.productNo = req.str("product_no");
        c.productName = line.name;
        c.type = req.str("complaint_type");
        c.ratio = req.str("quest_ratio");
        c.description = description;
        c.mobile = req.str("information");
        c.photos.addAll(photos(req));
        c.time = store.now();
        // What is refunded: the line's share of what was paid, by the share of the goods at fault.
        BigDecimal lineMoney = line.price.multiply(BigDecimal.valueOf(line.qty));
        BigDecimal ratio = Json.amount(c.ratio.replace("%", ""));
        if (ratio.signum() <= 0 || ratio.compareTo(BigDecimal.valueOf(100)) > 0) {
            ratio = BigDecimal.valueOf(100);
        }
        c.refund = lineMoney.multiply(ratio).divide(BigDecimal.valueOf(100), 2, RoundingMode.DOWN);
        c.log.add(Json.obj("act_user", "用户", "time", store.time(c.time), "log", "提交售后申请：" + description));
        book.complaints.put(c.id, c);
        return Reply.ok(Json.obj("id", c.id));
    }

    /** Complaints are handled a day after they were made: the refund goes to the balance. */
    private void settle(OrderBook.Complaint c) {
        if (c.status == 0 && store.now() - c.time >= 24 * 3600_000L) {
            c.status = 1;
            Store.User u = store.users.get(c.uid);
            if (u != null && c.refund.signum() > 0) {
                u.money = u.money.add(c.refund);
            }
            c.log.add(Json.obj("act_user", "客服", "time", store.time(c.time + 24 * 3600_000L),
                    "log", "已核实，退款" + Json.money(c.refund) + "元至账户余额"));
        }
    }

    private String[] statusOf(OrderBook.Complaint c) {
        switch (c.status) {
            case 0:
                return new String[]{"处理中", "客服将在24小时内处理"};
            case 1:
                return new String[]{"已处理", "已退款" + Json.money(c.refund) + "元"};
            default:
                return new String[]{"已完成", "感谢您的评价"};
        }
    }

    private JsonObject complaintList(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        int status = req.integer("status", 3);
        JsonArray data = new JsonArray();
        for (OrderBook.Info info : book.ordersOf(u)) {
            boolean received = OrderBook.COMMENT.equals(info.order.status) || OrderBook.DONE.equals(info.order.status);
            JsonArray products = new JsonArray();
            for (Store.OrderLine l : info.order.lines) {
                OrderBook.Complaint c = book.complaintOf(info.order.id, l.productId);
                if (c != null) {
                    settle(c);
                }
                if (status == 3 ? (received && c == null) : c != null) {
                    JsonObject p = store.product(l.productId);
                    String[] st = c == null ? new String[]{"", ""} : statusOf(c);
                    products.add(Json.obj("product_id", l.productId, "thum_photo", store.abs(Json.str(p, "photo")),
                            "product_name", l.name, "gg_name", Json.str(p, "volume"), "product_no", Json.str(p, "product_no"),
                            "price", Json.money(l.price), "order_name", info.order.id, "id", c == null ? "" : c.id,
                            "status", st[0], "statusDes", st[1], "service_status", c == null ? "" : String.valueOf(c.status),
                            "service_statusDes", st[0], "total_money", Json.money(l.price.multiply(BigDecimal.valueOf(l.qty))),
                            "time", store.time(c == null ? info.order.created : c.time), "orderStatus", status));
                }
            }
            if (status != 3) {
                // Applied: one entry a case, its id the case's (the app gives the entry's id to
                // each of its products and opens the case's progress with it).
                for (int i = 0; i < products.size(); i++) {
                    JsonObject p = products.get(i).getAsJsonObject();
                    JsonArray one = new JsonArray();
                    one.add(p);
                    data.add(Json.obj("id", Json.str(p, "id"), "order_name", info.order.id,
                            "time", store.time(info.order.created), "status", OrderBook.statusText(info),
                            "money", Json.money(info.order.payMoney), "method_money", Json.money(info.ship),
                            "orderStatus", status, "order_type", "1", "product", one));
                }
            } else if (products.size() > 0) {
                data.add(Json.obj("id", String.valueOf(info.numId), "order_name", info.order.id,
                        "time", store.time(info.order.created), "status", OrderBook.statusText(info),
                        "money", Json.money(info.order.payMoney), "method_money", Json.money(info.ship),
                        "orderStatus", status, "order_type", "1", "product", products));
            }
        }
        int page = Math.max(1, req.integer("page", 1));
        int size = Math.max(1, req.integer("pagesize", 10));
        JsonArray pageData = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(data.size(), page * size); i++) {
            pageData.add(data.get(i));
        }
        return Reply.ok(pageData);
    }

    private OrderBook.Complaint complaintOf(Store.User u, String id) throws ServiceError {
        OrderBook.Complaint c = book.complaints.get(id);
        if (c == null || !c.uid.equals(u.id)) {
            throw new ServiceError(ServiceError.FAILED, "售后申请不存在");
        }
        settle(c);
        return c;
    }

    private JsonObject complaintDetail(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Complaint c = complaintOf(u, req.str("id"));
        JsonArray log = new JsonArray();
        int n = 0;
        for (JsonObject l : c.log) {
            JsonObject copy = l.deepCopy();
            copy.addProperty("position", n++);
            log.add(copy);
        }
        String[] st = statusOf(c);
        return Reply.ok(Json.obj("qcid", c.id, "description", c.description, "log", log, "order_name", c.orderName,
                "time", store.time(c.time), "status", String.valueOf(c.status), "can_has_refund", c.status >= 1 ? "1" : "0",
                "photo", Json.arr(c.photos), "service_status", String.valueOf(c.status), "service_statusDes", st[0],
                "complaint_type", c.type, "statusDes", st[1], "quest_ratio", c.ratio, "refund_amount", Json.money(c.refund)));
    }

    private JsonObject complaintFeedback(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Complaint c = complaintOf(u, req.str("qcid"));
        if (c.status != 1) {
            throw new ServiceError(ServiceError.FAILED, c.status == 0 ? "售后处理完成后才能评价" : "您已评价过");
        }
        int stars = req.integer("stars", 0);
        if (stars < 1 || stars > 5) {
            throw new ServiceError(ServiceError.FAILED, "请选择评分");
        }
        c.stars = stars;
        c.status = 2;
        c.log.add(Json.obj("act_user", "用户", "time", store.time(store.now()), "log", "评价售后服务：" + stars + "星"));
        return Reply.okMsg("感谢您的评价");
    }

    private JsonObject refundInfo(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        OrderBook.Info info = book.orderOf(u, req.str("order_name"));
        if (info.refundLog.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "该订单没有退款");
        }
        JsonArray process = new JsonArray();
        for (int i = info.refundLog.size() - 1; i >= 0; i--) {
            process.add(info.refundLog.get(i).deepCopy());
        }
        JsonArray details = new JsonArray();
        for (JsonObject r : info.refunds) {
            details.add(r.deepCopy());
        }
        return Reply.ok(Json.obj("RefundProcess", process, "RefundDetails", details,
                "RefundState", info.refunds.isEmpty() ? "无需退款" : "退款成功"));
    }

    // ---- gifts ----------------------------------------------------------------------------

    /** Gives the user the seed's gifts the first time the user's gifts are looked at. */
    private void giveGifts(Store.User u) {
        if (!book.giftsGiven.add(u.id)) {
            return;
        }
        for (JsonObject t : Json.objects(Json.array(book.seed, "gifts"))) {
            OrderBook.UserGift g = new OrderBook.UserGift();
            g.id = store.nextId("ug");
            g.uid = u.id;
            g.templateId = Json.str(t, "id");
            g.productId = Json.integer(t, "product", 0);
            g.qty = Math.max(1, Json.integer(t, "qty", 1));
            g.start = store.now();
            g.end = store.now() + Json.integer(t, "days", 30) * 86_400_000L;
            g.orderMoneyLimit = Json.str(t, "order_money_limit");
            book.gifts.put(g.id, g);
        }
    }

    private JsonObject giftView(OrderBook.UserGift g) {
        JsonObject p = store.product(g.productId);
        boolean soon = g.end - store.now() < 3 * 86_400_000L && g.end > store.now();
        return Json.obj("end_time", store.time(g.end), "photo", store.abs(Json.str(p, "photo")), "start_time", store.time(g.start),
                "product_price_id", String.valueOf(g.productId), "product_name", Json.str(p, "name"),
                "product_no", Json.str(p, "product_no"), "status", g.receivedOrder.isEmpty() ? "0" : "1",
                "product_id", g.productId, "price", Json.amount(Json.str(p, "price")).doubleValue(), "unit", Json.str(p, "unit"),
                "gg_name", Json.str(p, "volume"), "storeEnabled", "1", "storeId", Json.str(p, "store_id"),
                "gift_source", "会员礼包", "user_gift_id", g.id, "qty", g.qty, "gift_type", g.receivedOrder.isEmpty() && g.end > store.now() ? "0" : "1", "active_id", 0,
                "active_type", "2", "critical_status", soon ? "1" : "0", "sale_price", "0.00", "gift_send_id", g.id,
                "has_rec", g.receivedOrder.isEmpty() ? 0 : 1, "isCityShop", false, "order_money_limit", g.orderMoneyLimit,
                "mutex", "");
    }

    private JsonObject gifts(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        giveGifts(u);
        JsonArray valid = new JsonArray();
        JsonArray used = new JsonArray();
        JsonArray expired = new JsonArray();
        for (OrderBook.UserGift g : book.gifts.values()) {
            if (!g.uid.equals(u.id)) {
                continue;
            }
            if (!g.receivedOrder.isEmpty()) {
                used.add(giftView(g));
            } else if (g.end <= store.now()) {
                expired.add(giftView(g));
            } else {
                valid.add(giftView(g));
            }
        }
        return Reply.ok(Json.obj("giftUrl", "", "valid", valid, "hasRes", used, "expired", expired));
    }

    // ---- store orders ---------------------------------------------------------------------

    private List<JsonObject> storeOrdersOf(Store.User u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : Json.objects(Json.array(book.seed, "store_orders"))) {
            if (u.mobile.equals(Json.str(o, "mobile"))) {
                list.add(0, o);
            }
        }
        return list;
    }

    private JsonArray storeLines(JsonObject o) {
        JsonArray lines = new JsonArray();
        for (JsonObject l : Json.objects(Json.array(o, "lines"))) {
            JsonObject p = store.product(Json.integer(l, "product", 0));
            BigDecimal amount = Json.amount(Json.str(p, "price")).multiply(BigDecimal.valueOf(Json.integer(l, "qty", 1)));
            lines.add(Json.obj("prodName", Json.str(p, "name"), "opVolume", Json.str(p, "volume"),
                    "prodNum", String.valueOf(Json.integer(l, "qty", 1)), "prodAmount", Json.money(amount),
                    "thum_photo", store.abs(Json.str(p, "photo"))));
        }
        return lines;
    }

    private BigDecimal storeTotal(JsonObject o) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject l : Json.objects(Json.array(o, "lines"))) {
            JsonObject p = store.product(Json.integer(l, "product", 0));
            total = total.add(Json.amount(Json.str(p, "price")).multiply(BigDecimal.valueOf(Json.integer(l, "qty", 1))));
        }
        return total;
    }

    private JsonObject storeOrders(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        List<JsonObject> all = storeOrdersOf(u);
        int page = Math.max(1, req.integer("page", 1));
        int limit = Math.max(1, req.integer("limit", 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            JsonObject o = all.get(i);
            list.add(Json.obj("order_name", Json.str(o, "ou_order_no"), "ouOrderNo", Json.str(o, "ou_order_no"),
                    "money", storeTotal(o).doubleValue(), "productList", storeLines(o)));
        }
        return Reply.ok(Json.obj("list", list));
    }

    private JsonObject storeOrder(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        JsonObject o = null;
        for (JsonObject s : storeOrdersOf(u)) {
            if (Json.str(s, "ou_order_no").equals(req.str("order_name"))) {
                o = s;
            }
        }
        if (o == null) {
            throw new ServiceError(ServiceError.FAILED, "订单不存在");
        }
        BigDecimal total = storeTotal(o);
        List<String> codes = new ArrayList<>();
        int count = 0;
        for (JsonObject l : Json.objects(Json.array(o, "lines"))) {
            codes.add(Json.str(store.product(Json.integer(l, "product", 0)), "product_no"));
            count += Json.integer(l, "qty", 1);
        }
        JsonObject s = store.stores.get(Json.str(o, "store_id"));
        return Reply.ok(Json.obj("accountBalance", Json.money(u.money), "pay_name", Json.str(o, "pay_way"),
                "code_pro_list", String.join(",", codes), "productList", storeLines(o), "dedAmount", "0.00",
                "card_money", 0, "goods_money", total.doubleValue(), "id", Json.str(o, "ou_order_no"),
                "integral", String.valueOf(total.setScale(0, RoundingMode.DOWN).intValue()), "jf_money", 0,
                "money", total.doubleValue(), "orderDate", Json.str(o, "time"), "payWay", Json.str(o, "pay_way"),
                "order_name", Json.str(o, "ou_order_no"), "ouOrderNo", Json.str(o, "ou_order_no"),
                "payAmount", Json.money(total), "prodAmount", Json.money(total), "prodNum", String.valueOf(count),
                "sapCode", Json.str(s, "id"), "sid", Json.str(s, "name"), "time", Json.str(o, "time"),
                "totalAmt", Json.money(total), "use_money_deduction", 0));
    }

    /** The online products of a comma list of product numbers (field_key "code"). */
    private JsonObject productsByCode(Req req) throws ServiceError {
        if (!"code".equals(req.str("field_key"))) {
            throw new ServiceError(ServiceError.FAILED, "不支持的查询方式");
        }
        JsonArray data = new JsonArray();
        for (String code : req.str("field_val").split(",")) {
            for (JsonObject p : store.products.values()) {
                if (Json.str(p, "product_no").equals(code.trim()) && store.availableFor(req, p)) {
                    data.add(Views.product(store, p));
                }
            }
        }
        return Reply.ok(data);
    }
}
