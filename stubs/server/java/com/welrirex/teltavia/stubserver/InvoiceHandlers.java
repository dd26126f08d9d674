/*
 * Part of the stand-in for the app's backend (stubs/server): invoices (a Store.Invoice with its
 * fields in OrderBook.invoiceFields) and the VAT qualification.
 *   order.fpCommunalData        OrderService.InvoiceTitleList -> InvoiceTitleResponse (titles used before)
 *   order.useTradeInvoice       OrderService.useTradeInvoice  -> GeneralResponse (invoice of top-up trades)
 *   user.useVipInvoice          OrderService.useVipInvoice    -> GeneralResponse (invoice of a membership fee)
 *   order.getCanApplyInvoiceList OrderService.getCanApplyInvoiceList -> InvoiceOrderList (received,
 *                               paid orders without an invoice)
 *   order.replenishmentCheck    OrderService.replenishmentCheck -> InvoiceCheck (postage below
 *                               invoice_free_freight_over for paper and VAT invoices)
 *   order.useUnitedInvoice      OrderService.useUnitedInvoice -> InvoiceApply (invoice_type 0 paper, 1 electronic)
 *   order.createAddedTaxInvoice OrderService.useVatUnitedInvoice -> InvoiceApply (VAT, approved qualification)
 *   order.invoice_history_list / vatInvoiceHistory (offset = page from 0) -> InvoiceRecord
 *   order.invoiceDetail / getVatInvoiceDetail -> InvoiceDetail
 *   order.cancelUnitInvoice / cancelVatInvoice -> GeneralResponse (until it is issued)
 *   express.createOrder         OrderService.createInvoiceOrder -> OrderCreateResult (the postage
 *                               order, paid at the pay desk like any order)
 *   order.send_einvoice_to_email OrderService.sendEinvoiceToEmail -> GeneralResponse (an issued e-invoice)
 *   service.getECinfo           OrderService.getECinfo -> ECinfo (address of the order's e-invoice PDF)
 *   order.createAddedTaxQualification / updateAddedTaxQualification (multipart photo0) /
 *   getAddedTaxInvoiceQualification -> GeneralResponse / VatInvoiceR (status 0 in review, 1 approved)
 * An invoice is issued invoice_issue_minutes after it was applied for (a paper or VAT one once its
 * postage is paid); an order's checkout invoice is applied for when the order is received.
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class InvoiceHandlers implements Dispatcher.Area {
    private final Store store;
    private final OrderBook book;

    InvoiceHandlers(Store store) {
        this.store = store;
        this.book = OrderBook.of(store);
    }

    @Override
    public void register(Dispatcher d) {
        d.register("order.fpCommunalData", this::titles);
        // inv_type "2" is an electronic top-up invoice; membership fees are invoiced electronically.
        d.register("order.useTradeInvoice", req -> otherInvoice(req, "trade", req.str("trade_number"), "2".equals(req.str("inv_type")), req.str("email")));
        d.register("user.useVipInvoice", req -> otherInvoice(req, "vip", req.str("order_name"), true, req.str("email")));
        d.register("order.getCanApplyInvoiceList", this::applicable);
        d.register("order.replenishmentCheck", this::check);
        d.register("order.useUnitedInvoice", req -> apply(req, false));
        d.register("order.createAddedTaxInvoice", req -> apply(req, true));
        d.register("order.invoice_history_list", req -> history(req, false));
        d.register("order.vatInvoiceHistory", req -> history(req, true));
        d.register("order.invoiceDetail", this::detail);
        d.register("order.getVatInvoiceDetail", this::detail);
        d.register("order.cancelUnitInvoice", req -> cancel(req, req.str("invoice_id")));
        d.register("order.cancelVatInvoice", req -> cancel(req, req.str("invoiceId")));
        d.register("express.createOrder", this::postageOrder);
        d.register("order.send_einvoice_to_email", this::email);
        d.register("service.getECinfo", this::ecInfo);
        d.register("order.createAddedTaxQualification", req -> qualification(req, false));
        d.register("order.updateAddedTaxQualification", req -> qualification(req, true));
        d.register("order.getAddedTaxInvoiceQualification", this::getQualification);
    }

    /** Keeps a title for order.fpCommunalData (newest last, no repeats). */
    static void rememberTitle(OrderBook book, Store.User u, String title, String taxCode) {
        if (title == null || title.isEmpty()) {
            return;
        }
        List<String[]> list = book.invoiceTitles.computeIfAbsent(u.id, k -> new ArrayList<>());
        list.removeIf(t -> t[0].equals(title));
        list.add(new String[]{title, taxCode == null ? "" : taxCode});
    }

    /** The address of an invoice's PDF (an uploaded file of this server). */
    static String invoiceFileUrl(OrderBook book, String invoiceId) {
        Map<String, String> f = book.invoiceFields.get(invoiceId);
        if (f == null) {
            return "";
        }
        String fileId = f.get("file");
        if (fileId == null) {
            Store.Invoice inv = book.store.invoices.get(invoiceId);
            String text = "%PDF-1.4\n% invoice " + invoiceId + " " + (inv == null ? "" : inv.title)
                    + " " + f.getOrDefault("money", "") + "\n%%EOF\n";
            fileId = book.store.nextId("f");
            book.store.uploads.put(fileId, new Req.Upload("invoice", "invoice-" + invoiceId + ".pdf",
                    "application/pdf", text.getBytes(StandardCharsets.UTF_8)));
            f.put("file", fileId);
        }
        return book.store.abs("/files/" + fileId);
    }

    // ---- state --------------------------------------------------------------------------------

    /** Applies for the checkout invoices of the user's received orders. */
    static void sync(OrderBook book, Store.User u) {
        for (OrderBook.Info info : book.ordersOf(u)) {
            boolean received = OrderBook.COMMENT.equals(info.order.status) || OrderBook.DONE.equals(info.order.status);
            if (received && info.invoice != null && info.invoiceId.isEmpty()) {
                Map<String, String> inv = info.invoice;
                String type = inv.getOrDefault("invoice_type", "0");
                Map<String, String> f = newInvoice(book, u, "2".equals(type) ? "3" : type, inv.getOrDefault("fp", ""),
                        inv.getOrDefault("fp_id_no", ""), info.order.id, info.order.payMoney.add(info.flash));
                f.put("kp_type", inv.getOrDefault("kp_type", "1"));
                for (String key : new String[]{"fp_dz", "invoice_province", "invoice_city", "invoice_area",
                        "invoice_username", "invoice_mobile", "einvoice_email", "einvoice_mobile"}) {
                    f.put(key, inv.getOrDefault(key, ""));
                }
                f.put("pay_status", "1");
                info.invoiceId = f.get("id");
            }
        }
    }

    private static Map<String, String> newInvoice(OrderBook book, Store.User u, String type, String title, String taxCode,
                                                  String orders, BigDecimal money) {
        Store.Invoice inv = new Store.Invoice();
        inv.id = book.store.nextId("");
        inv.uid = u.id;
        inv.orderId = orders;
        inv.title = title;
        inv.taxCode = taxCode;
        inv.status = "applied";
        inv.created = book.store.now();
        book.store.invoices.put(inv.id, inv);
        Map<String, String> f = new HashMap<>();
        f.put("id", inv.id);
        f.put("type", type);
        f.put("orders", orders);
        f.put("money", Json.money(money));
        f.put("canceled", "0");
        f.put("pay_status", "1");
        f.put("express_money", "");
        book.invoiceFields.put(inv.id, f);
        return f;
    }

    /** Whether the invoice is issued (its time has come and its postage, if any, is paid). */
    private boolean issued(Store.Invoice inv, Map<String, String> f) {
        if ("1".equals(f.get("canceled")) || "0".equals(f.get("pay_status"))) {
            return false;
        }
        long from = inv.created;
        if (f.containsKey("paid_at")) {
            from = Math.max(from, Long.parseLong(f.get("paid_at")));
        }
        boolean done = store.now() - from >= Json.integer(book.seed, "invoice_issue_minutes", 10) * 60_000L;
        if (done && !"issued".equals(inv.status)) {
            inv.status = "issued";
        }
        return done;
    }

    /** Settles postage orders that were paid at the pay desk. */
    private void settlePostage(Map<String, String> f) {
        String order = f.get("postage_order");
        if (order != null && "0".equals(f.get("pay_status"))) {
            OrderBook.Info info = book.info(order);
            if (info != null && OrderBook.isPaid(info)) {
                f.put("pay_status", "1");
                f.put("paid_at", String.valueOf(info.paidAt));
            }
        }
    }

    private Store.Invoice invoiceOf(Store.User u, String id) throws ServiceError {
        Store.Invoice inv = store.invoices.get(id);
        if (inv == null || !inv.uid.equals(u.id) || !book.invoiceFields.containsKey(id)) {
            throw new ServiceError(ServiceError.FAILED, "发票不存在");
        }
        settlePostage(book.invoiceFields.get(id));
        return inv;
    }

    private JsonObject titles(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        JsonArray data = new JsonArray();
        List<String[]> list = book.invoiceTitles.getOrDefault(u.id, new ArrayList<>());
        for (int i = list.size() - 1; i >= 0; i--) {
            data.add(Json.obj("isSelect", i == list.size() - 1, "fp", list.get(i)[0], "fp_id_no", list.get(i)[1]));
        }
        return Reply.ok(data);
    }

    private void checkTitle(String title, String taxCode) throws ServiceError {
        if (title.trim().isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请填写发票抬头");
        }
        if (!taxCode.isEmpty() && !taxCode.matches("[0-9A-Z]{15}|[0-9A-Z]{18}|[0-9A-Z]{20}")) {
            throw new ServiceError(ServiceError.FAILED, "纳税人识别号格式不正确");
        }
    }

    /** Invoices of things this area does not sell itself (top-up trades, membership fees). */
    private JsonObject otherInvoice(Req req, String source, String refs, boolean electronic, String email) throws ServiceError {
        Store.User u = store.requireUser(req);
        String title = req.str("fp");
        checkTitle(title, req.str("fp_id_no"));
        if (refs.trim().isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请选择要开票的记录");
        }
        for (Map<String, String> f : book.invoiceFields.values()) {
            if (source.equals(f.get("source")) && !"1".equals(f.get("canceled")) && f.get("orders").equals(refs)) {
                throw new ServiceError(ServiceError.FAILED, "该记录已开过发票");
            }
        }
        if (electronic && email.isEmpty() && req.str("mobile").isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请填写接收电子发票的邮箱");
        }
        Map<String, String> f = newInvoice(book, u, electronic ? "1" : "0", title, req.str("fp_id_no"), refs, BigDecimal.ZERO);
        f.put("source", source);
        f.put("kp_type", req.str("kp_type"));
        // How it is issued, as the app reads it ("2" electronic); membership fees send none.
        f.put("inv_type", req.str("inv_type", electronic ? "2" : "1"));
        f.put("einvoice_email", email);
        f.put("einvoice_mobile", req.str("mobile", req.str("invoice_mobile")));
        for (String key : new String[]{"fp_dz", "invoice_province", "invoice_city", "invoice_area", "invoice_username", "invoice_mobile"}) {
            f.put(key, req.str(key));
        }
        rememberTitle(book, u, title, req.str("fp_id_no"));
        return Reply.okMsg("发票申请成功");
    }

    /** The user's received, paid orders that have no invoice and none applied for. */
    private List<OrderBook.Info> applicableOrders(Store.User u) {
        sync(book, u);
        List<OrderBook.Info> list = new ArrayList<>();
        for (OrderBook.Info info : book.ordersOf(u)) {
            boolean received = OrderBook.COMMENT.equals(info.order.status) || OrderBook.DONE.equals(info.order.status);
            if (received && info.invoiceId.isEmpty() && info.invoice == null
                    && info.paidBalance.add(info.paidChannel).signum() > 0) {
                list.add(info);
            }
        }
        return list;
    }

    private JsonObject invoiceOrder(OrderBook.Info info) {
        JsonArray group = new JsonArray();
        for (Store.OrderLine l : info.order.lines) {
            JsonObject p = store.product(l.productId);
            group.add(Json.obj("id", String.valueOf(l.productId), "product_name", l.name, "gg_name", Json.str(p, "volume"),
                    "qty", String.valueOf(l.qty), "thum_photo", store.abs(Json.str(p, "photo"))));
        }
        String storeName = info.packages.isEmpty() ? "" : Json.str(store.stores.get(info.packages.get(0).storeId), "name");
        return Json.obj("order_name", info.order.id, "time", store.time(info.order.created),
                "money", Json.money(info.order.payMoney), "invoice_money", info.paidBalance.add(info.paidChannel).doubleValue(),
                "method_money", Json.money(info.ship), "cang_name", storeName, "productGroup", group, "selected", false);
    }

    private JsonObject applicable(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        JsonArray data = new JsonArray();
        for (OrderBook.Info info : applicableOrders(u)) {
            data.add(invoiceOrder(info));
        }
        return Reply.ok(data);
    }

    /** The chosen orders; refused when one cannot be invoiced. */
    private List<OrderBook.Info> chosen(Store.User u, String group) throws ServiceError {
        List<OrderBook.Info> applicable = applicableOrders(u);
        List<OrderBook.Info> list = new ArrayList<>();
        if (group.trim().startsWith("[")) {
            // the order names as a JSON array (the invoice centre's check sends ["A","B"])
            StringBuilder names = new StringBuilder();
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(group).getAsJsonArray()) {
                names.append(e.getAsString()).append(',');
            }
            group = names.toString();
        }
        for (String name : group.split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            OrderBook.Info found = null;
            for (OrderBook.Info info : applicable) {
                if (info.order.id.equals(name.trim())) {
                    found = info;
                }
            }
            if (found == null) {
                throw new ServiceError(ServiceError.FAILED, "订单" + name.trim() + "不能开具发票");
            }
            list.add(found);
        }
        if (list.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请选择要开票的订单");
        }
        return list;
    }

    private BigDecimal total(List<OrderBook.Info> orders) {
        BigDecimal sum = BigDecimal.ZERO;
        for (OrderBook.Info info : orders) {
            sum = sum.add(info.paidBalance).add(info.paidChannel);
        }
        return sum;
    }

    private BigDecimal freight(BigDecimal total) {
        return total.compareTo(Json.amount(Json.str(book.seed, "invoice_free_freight_over"))) >= 0
                ? BigDecimal.ZERO : Json.amount(Json.str(book.seed, "invoice_freight"));
    }

    private JsonObject check(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        List<OrderBook.Info> orders = chosen(u, req.str("order_name_group"));
        BigDecimal freight = freight(total(orders));
        JsonObject last = null;
        for (Map<String, String> f : book.invoiceFields.values()) {
            Store.Invoice inv = store.invoices.get(f.get("id"));
            if (inv != null && inv.uid.equals(u.id) && "1".equals(f.get("type"))) {
                last = Json.obj("einvoice_email", f.getOrDefault("einvoice_email", ""), "einvoice_mobile", f.getOrDefault("einvoice_mobile", ""));
            }
        }
        JsonObject data = Json.obj("freight", Json.money(freight), "needFreight", freight.signum() > 0 ? "1" : "0",
                "way", Json.arr(1, 2, 3),
                "type", Json.arr(Json.obj("id", "1", "name", "商品明细", "desc", "发票内容为商品明细"),
                        Json.obj("id", "2", "name", "商品类别", "desc", "发票内容为商品类别")),
                "goAddVatQualification", approved(u) ? "0" : "1");
        if (last != null) {
            data.add("last_invoice_detail", last);
        }
        return Reply.ok(data);
    }

    private boolean approved(Store.User u) {
        Map<String, String> q = book.qualifications.get(u.id);
        return q != null && "1".equals(book.qualificationStatus(q));
    }

    private JsonObject apply(Req req, boolean vat) throws ServiceError {
        Store.User u = store.requireUser(req);
        List<OrderBook.Info> orders = chosen(u, req.str("order_name_group"));
        String type = vat ? "3" : req.str("invoice_type", "0");
        String title = req.str("fp");
        if (vat) {
            if (!approved(u)) {
                throw new ServiceError(ServiceError.FAILED, "增值税专用发票资质尚未审核通过");
            }
            title = book.qualifications.get(u.id).get("company");
        } else {
            checkTitle(title, req.str("fp_id_no"));
        }
        if ("1".equals(type)) {
            if (req.str("einvoice_mobile").isEmpty() && req.str("einvoice_email").isEmpty()) {
                throw new ServiceError(ServiceError.FAILED, "请填写接收电子发票的手机号或邮箱");
            }
        } else if (req.str("fp_dz").isEmpty() || req.str("invoice_mobile").isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请填写发票邮寄地址");
        }
        List<String> names = new ArrayList<>();
        for (OrderBook.Info info : orders) {
            names.add(info.order.id);
        }
        BigDecimal total = total(orders);
        Map<String, String> f = newInvoice(book, u, type, title, vat ? book.qualifications.get(u.id).get("identification_id") : req.str("fp_id_no"),
                String.join(",", names), total);
        f.put("source", "order");
        f.put("kp_type", req.str("kp_type"));
        for (String key : new String[]{"fp_dz", "invoice_province", "invoice_city", "invoice_area", "invoice_username",
                "invoice_mobile", "einvoice_email", "einvoice_mobile"}) {
            f.put(key, req.str(key));
        }
        BigDecimal freight = "1".equals(type) ? BigDecimal.ZERO : freight(total);
        if (freight.signum() > 0) {
            f.put("pay_status", "0");
            f.put("express_money", Json.money(freight));
        }
        for (OrderBook.Info info : orders) {
            info.invoiceId = f.get("id");
            info.supplyInvoice = true;
        }
        if (!vat) {
            rememberTitle(book, u, title, req.str("fp_id_no"));
        }
        return Reply.ok(Json.obj("invoiceId", f.get("id"), "invoice_type", type, "money", Json.money(total),
                "goods_money", Json.money(total), "card_money", "0.00", "jf_money", "0.00", "method_money", Json.money(freight),
                "has_invoice", "1", "is_open_post", "0", "new_pay_discount", "0", "no_invoice_message", "",
                "order_jf_limit", "0", "pay_discount", "0", "pay_discout_upto", "0", "post_discount", "0", "post_url", "",
                "promotion_discount", "0", "support_einvoice", "1", "total_amount_money", Json.money(total),
                "total_package_count", String.valueOf(orders.size()), "total_package_weight", ""));
    }

    /** InvoiceRecord type of an invoice: 1 electronic, 2 VAT, 0 paper. */
    private static String recordType(Map<String, String> f) {
        String t = f.get("type");
        return "1".equals(t) ? "1" : "3".equals(t) ? "2" : "0";
    }

    private JsonObject history(Req req, boolean vat) throws ServiceError {
        Store.User u = store.requireUser(req);
        sync(book, u);
        List<JsonObject> all = new ArrayList<>();
        for (Store.Invoice inv : store.invoices.values()) {
            Map<String, String> f = book.invoiceFields.get(inv.id);
            if (!inv.uid.equals(u.id) || f == null || "3".equals(f.get("type")) != vat) {
                continue;
            }
            settlePostage(f);
            boolean done = issued(inv, f);
            all.add(0, Json.obj("is_valid", done ? "1" : "", "money", f.get("money"), "pay_status", f.get("pay_status"),
                    "is_canceled", f.get("canceled"), "apply_date", store.time(inv.created), "invoice_type", recordType(f),
                    "origin_service", f.getOrDefault("source", "order"), "invoice_id", inv.id,
                    "track_info", done && !"1".equals(f.get("type")) ? track(inv) : "", "title", inv.title));
        }
        int page = Math.max(0, req.integer("offset", 0));
        int limit = Math.max(1, req.integer("limit", 10));
        JsonArray data = new JsonArray();
        for (int i = page * limit; i < Math.min(all.size(), (page + 1) * limit); i++) {
            data.add(all.get(i));
        }
        return Reply.ok(data);
    }

    private static String track(Store.Invoice inv) {
        return "鲜速运 XS" + inv.id + " 已发出";
    }

    private JsonObject detail(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        sync(book, u);
        Store.Invoice inv = invoiceOf(u, req.str("invoiceId"));
        Map<String, String> f = book.invoiceFields.get(inv.id);
        boolean done = issued(inv, f);
        boolean electronic = "1".equals(f.get("type"));
        JsonArray orders = new JsonArray();
        for (String name : f.get("orders").split(",")) {
            OrderBook.Info info = book.info(name);
            if (info != null && info.order.uid.equals(u.id)) {
                orders.add(invoiceOrder(info));
            }
        }
        Map<String, String> q = book.qualifications.get(u.id);
        JsonObject data = Json.obj(
                "area", Json.str(store.regions.get(f.getOrDefault("invoice_area", "")), "name"),
                "city", Json.str(store.regions.get(f.getOrDefault("invoice_city", "")), "name"),
                "province", Json.str(store.regions.get(f.getOrDefault("invoice_province", "")), "name"),
                "create_time", store.time(inv.created),
                "einvoice_download", electronic && done ? invoiceFileUrl(book, inv.id) : "",
                "einvoice_email", f.getOrDefault("einvoice_email", ""),
                "einvoice_image_url", electronic && done ? invoiceFileUrl(book, inv.id) : "",
                "expressMoney", f.getOrDefault("express_money", ""),
                "fail_reason", "",
                "fp", inv.title,
                "fp_dz", f.getOrDefault("fp_dz", ""),
                "fp_id_no", inv.taxCode,
                "id", inv.id,
                "is_canceled", f.get("canceled"),
                "is_valid", done ? "1" : "",
                "kp_type", f.getOrDefault("kp_type", ""),
                "mobile", f.getOrDefault("invoice_mobile", ""),
                "money", f.get("money"),
                "pay_status", f.get("pay_status"),
                "sync_status", done || "1".equals(f.get("canceled")) ? "1" : "0",
                "trackInfo", done && !electronic ? track(inv) : "",
                "orderGroup", orders,
                "type", electronic ? "1" : "3".equals(f.get("type")) ? "2" : "0",
                "uid", u.id,
                "username", f.getOrDefault("invoice_username", ""));
        if (q != null && "3".equals(f.get("type"))) {
            data.add("qualification", book.qualificationView(u, q));
        }
        return Reply.ok(data);
    }

    private JsonObject cancel(Req req, String id) throws ServiceError {
        Store.User u = store.requireUser(req);
        Store.Invoice inv = invoiceOf(u, id);
        Map<String, String> f = book.invoiceFields.get(inv.id);
        if ("1".equals(f.get("canceled"))) {
            throw new ServiceError(ServiceError.FAILED, "发票已取消");
        }
        if (issued(inv, f)) {
            throw new ServiceError(ServiceError.FAILED, "发票已开具，不能取消");
        }
        f.put("canceled", "1");
        inv.status = "cancelled";
        for (String name : f.get("orders").split(",")) {
            OrderBook.Info info = book.info(name);
            if (info != null && inv.id.equals(info.invoiceId)) {
                info.invoiceId = "";
                info.supplyInvoice = false;
                info.invoice = null;
            }
        }
        OrderBook.Info postage = book.info(f.getOrDefault("postage_order", ""));
        if (postage != null && OrderBook.PAYING.equals(postage.order.status)) {
            book.cancel(postage, "发票已取消", "用户");
        }
        return Reply.okMsg("发票已取消");
    }

    /** The postage order of a paper or VAT invoice; paid at the pay desk like an order. */
    private JsonObject postageOrder(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        Store.Invoice inv = invoiceOf(u, req.str("invoice_id"));
        Map<String, String> f = book.invoiceFields.get(inv.id);
        if (!"0".equals(f.get("pay_status")) || "1".equals(f.get("canceled"))) {
            throw new ServiceError(ServiceError.FAILED, "该发票无需支付运费");
        }
        OrderBook.Info existing = book.info(f.getOrDefault("postage_order", ""));
        if (existing == null || !OrderBook.PAYING.equals(existing.order.status)) {
            Store.Order o = new Store.Order();
            o.id = book.newOrderName();
            o.uid = u.id;
            o.status = OrderBook.PAYING;
            o.created = store.now();
            o.payMoney = Json.amount(f.get("express_money"));
            o.goodsMoney = o.payMoney;
            OrderBook.Info info = new OrderBook.Info();
            info.order = o;
            info.numId = book.nextNumId();
            info.hidden = true;
            store.orders.put(o.id, o);
            book.infos.put(o.id, info);
            f.put("postage_order", o.id);
            existing = info;
        }
        return Reply.ok(Json.obj("order_name", existing.order.id, "money", Json.money(existing.order.payMoney), "pay_parent_id", ""));
    }

    private JsonObject email(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        Store.Invoice inv = invoiceOf(u, req.str("invoice_id"));
        Map<String, String> f = book.invoiceFields.get(inv.id);
        String email = req.str("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ServiceError(ServiceError.FAILED, "邮箱格式不正确");
        }
        if (!"1".equals(f.get("type")) || !issued(inv, f)) {
            throw new ServiceError(ServiceError.FAILED, "电子发票尚未开具");
        }
        f.put("einvoice_email", email);
        f.put("emailed", f.getOrDefault("emailed", "") + (f.containsKey("emailed") ? "," : "") + email);
        store.log("mail to " + email + ": e-invoice " + inv.id + " " + invoiceFileUrl(book, inv.id));
        return Reply.okMsg("发票已发送至" + email);
    }

    private JsonObject ecInfo(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        sync(book, u);
        OrderBook.Info info = book.orderOf(u, req.str("order"));
        Store.Invoice inv = store.invoices.get(info.invoiceId);
        Map<String, String> f = inv == null ? null : book.invoiceFields.get(inv.id);
        if (f == null || !"1".equals(f.get("type")) || !issued(inv, f)) {
            throw new ServiceError(ServiceError.FAILED, "电子发票尚未开具");
        }
        return Reply.ok(invoiceFileUrl(book, inv.id));
    }

    // ---- VAT qualification ----------------------------------------------------------------

    private JsonObject qualification(Req req, boolean update) throws ServiceError {
        Store.User u = store.requireUser(req);
        Map<String, String> q = book.qualifications.get(u.id);
        if (update) {
            if (q == null || !q.get("id").equals(req.str("qualification_id"))) {
                throw new ServiceError(ServiceError.FAILED, "资质信息不存在");
            }
        } else if (q != null) {
            throw new ServiceError(ServiceError.FAILED, "您已提交过增票资质");
        }
        String company = req.str("company").trim();
        String taxId = req.str("identification_id").trim();
        String account = req.str("bank_account").trim();
        if (company.isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请填写单位名称");
        }
        if (!taxId.matches("[0-9A-Z]{15}|[0-9A-Z]{18}|[0-9A-Z]{20}")) {
            throw new ServiceError(ServiceError.FAILED, "纳税人识别号格式不正确");
        }
        if (req.str("address").trim().isEmpty() || req.str("phone_no").trim().isEmpty()) {
            throw new ServiceError(ServiceError.FAILED, "请填写注册地址和注册电话");
        }
        if (req.str("deposit_bank").trim().isEmpty() || !account.matches("[0-9]{8,30}")) {
            throw new ServiceError(ServiceError.FAILED, "请填写正确的开户银行和银行账户");
        }
        Map<String, String> next = q == null ? new HashMap<>() : q;
        if (q == null) {
            next.put("id", store.nextId(""));
        }
        next.put("company", company);
        next.put("identification_id", taxId);
        next.put("address", req.str("address").trim());
        next.put("phone_no", req.str("phone_no").trim());
        next.put("deposit_bank", req.str("deposit_bank").trim());
        next.put("bank_account", account);
        for (Req.Upload file : req.files.values()) {
            if (file.field.startsWith("photo")) {
                String fileId = store.nextId("f");
                store.uploads.put(fileId, file);
                next.put("photocopy", store.abs("/files/" + fileId));
            }
        }
        next.put("submitted", String.valueOf(store.now()));
        next.put("last_modify_time", store.time(store.now()));
        book.qualifications.put(u.id, next);
        return Reply.okMsg(update ? "资质已更新，等待审核" : "资质已提交");
    }

    private JsonObject getQualification(Req req) throws ServiceError {
        Store.User u = store.requireUser(req);
        Map<String, String> q = book.qualifications.get(u.id);
        if (q == null) {
            return Reply.ok(null);
        }
        return Reply.ok(book.qualificationView(u, q));
    }
}
