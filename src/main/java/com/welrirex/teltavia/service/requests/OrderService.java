/*
 * Groups one request object per remote operation for orders, checkout options, the pay desk,
 * invoices, flash cards, complaints and delivery. Each nested class extends RSRequestBase with its
 * response type and one service interface. Its constructor writes string parameters into the
 * inherited request map, fetchCall hands a RequestMap to one method of the interface from
 * getService(), and fetchServiceName returns the operation's name string. Several classes share
 * one interface method and differ only in that name, so changing a shared method changes all of
 * them. Only updateAddedTaxQualification and DoAppeal register file parts and send a converted
 * body plus a channel-based address.
 */
package com.welrirex.teltavia.service.requests;

import android.text.TextUtils;

import com.teltavia.netlib.service.RequestMap;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.flashcard.bean.FlashCardListReturn;
import com.welrirex.teltavia.gokitchen.model.CookAdd2CartOneKeyResponse;
import com.welrirex.teltavia.invoice.bean.InvoiceApply;
import com.welrirex.teltavia.invoice.bean.InvoiceCheck;
import com.welrirex.teltavia.invoice.bean.InvoiceDetail;
import com.welrirex.teltavia.invoice.bean.InvoiceOrderList;
import com.welrirex.teltavia.invoice.bean.InvoiceRecord;
import com.welrirex.teltavia.invoice.bean.VatInvoiceR;
import com.welrirex.teltavia.invoice.bean.VatInvoiceRequest;
import com.welrirex.teltavia.order.model.BuyAgainResponse;
import com.welrirex.teltavia.order.model.ChangeReturnAddress;
import com.welrirex.teltavia.order.model.OrderShopDetailResponse;
import com.welrirex.teltavia.order.model.ShopOrderResponse;
import com.welrirex.teltavia.photo.MyPath;
import com.welrirex.teltavia.service.framework.RSRequestBase;
import com.welrirex.teltavia.service.framework.ServiceUtils;
import com.welrirex.teltavia.service.framework.serviceinterface.RS4_4IF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSCartIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSPostIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSUserIF;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.ChargeOrderResponse;
import com.welrirex.teltavia.service.models.CheckChangeAddressResponse;
import com.welrirex.teltavia.service.models.ComplaintsFeedBackReturn;
import com.welrirex.teltavia.service.models.ConfirmReceiveResponse;
import com.welrirex.teltavia.service.models.ECinfo;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.InitOrderResp;
import com.welrirex.teltavia.service.models.InvoiceHistoryList;
import com.welrirex.teltavia.service.models.InvoiceImgResponse;
import com.welrirex.teltavia.service.models.InvoiceListReturn;
import com.welrirex.teltavia.service.models.InvoiceTitleResponse;
import com.welrirex.teltavia.service.models.IssueAppeal;
import com.welrirex.teltavia.service.models.IssueReportOrderReturn;
import com.welrirex.teltavia.service.models.IssueReportProgressDetailReturn;
import com.welrirex.teltavia.service.models.NewOrderResponse;
import com.welrirex.teltavia.service.models.OrderCommentNewListReponse;
import com.welrirex.teltavia.service.models.OrderCreateResult;
import com.welrirex.teltavia.service.models.OrderDeliveryDetailsResponse;
import com.welrirex.teltavia.service.models.OrderDeliveryHomeResponse;
import com.welrirex.teltavia.service.models.OrderDetailNew;
import com.welrirex.teltavia.service.models.OrderLogisticTraceResponse;
import com.welrirex.teltavia.service.models.OrderPayBalence;
import com.welrirex.teltavia.service.models.OrderPayInitResponse;
import com.welrirex.teltavia.service.models.OrderPayOnline;
import com.welrirex.teltavia.service.models.OrderdetailTime;
import com.welrirex.teltavia.service.models.RefundProgressReturnAdapter;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * OrderService has no fields or methods of its own. It only namespaces the static nested request
 * classes, so callers write new OrderService.OrderInfo(...) and so on; nothing is shared between
 * instances except the application address and preferences some classes read.
 */
public class OrderService {
    /**
     * Sends productIdList as a single string under product_id_list, so joining several ids into
     * that string is the caller's job before construction. The response is read as
     * CookAdd2CartOneKeyResponse.
     */
    public static class AddProductListToCart extends RSRequestBase<CookAdd2CartOneKeyResponse, RSUserIF> {

        public AddProductListToCart(String productIdList) {
            super(CookAdd2CartOneKeyResponse.class, RSUserIF.class);
            request.put("product_id_list", productIdList);

        }

        /**
         * Inside fetchCall the RequestMap parameter shadows the inherited request field, so each
         * fetchCall in this file works only with the map it is handed and never reads the field
         * directly.
         */
        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().addProductListToCart(request);
        }

        /**
         * The name string is what differs between classes that share one interface method, such as
         * VatInvoiceDetail and invoiceDetail or UseFresh and UseBalance, so keep these strings
         * distinct when copying a class.
         */
        @Override
        public String fetchServiceName() {
            return "order.batchAddCart";
        }
    }


    /**
     * Puts invoice_id and email exactly as given. Neither is checked for null, emptiness or format
     * here, so any validation has to happen before construction.
     */
    public static class sendEinvoiceToEmail extends RSRequestBase<GeneralResponse, RSUserIF> {

        public sendEinvoiceToEmail(String invoice_id, String email) {
            super(GeneralResponse.class, RSUserIF.class);
            request.put("invoice_id", invoice_id);
            request.put("email", email);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().sendEinvoiceToEmail(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.send_einvoice_to_email";
        }
    }


    /**
     * Takes the same six company text fields as createAddedTaxQualification, plus
     * qualification_id, which comes from the separate id argument and not from vatInvoiceRequest.
     */
    public static class updateAddedTaxQualification extends RSRequestBase<GeneralResponse, RSUserIF> {


        public updateAddedTaxQualification(VatInvoiceRequest vatInvoiceRequest, String id) {
            super(GeneralResponse.class, RSUserIF.class);
            // vatInvoiceRequest must be non-null: each field is read directly, so a null argument
            // throws NullPointerException before any key is written.
            request.put("company", vatInvoiceRequest.company);
            request.put("identification_id", vatInvoiceRequest.identification_id);
            request.put("address", vatInvoiceRequest.address);
            request.put("phone_no", vatInvoiceRequest.phone_no);
            request.put("deposit_bank", vatInvoiceRequest.deposit_bank);
            request.put("bank_account", vatInvoiceRequest.bank_account);
            request.put("qualification_id", id);
            // vatInvoiceRequest.photocopy is sent as a "photo" part. That is why fetchCall converts the map with
            // convertToRequestBody, instead of passing the plain map as
            // createAddedTaxQualification does.
            fillInPartParameter("photo", vatInvoiceRequest.photocopy);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            // The address argument is built from channelSendID in the preferences from
            // ServiceUtils.getMyPref(). It is read each time fetchCall runs, not when the object
            // is constructed, so a channel change between the two is picked up.
            return getService().updateAddedTaxQualification(convertToRequestBody(request), filledInRequestAddress(ServiceUtils.getMyPref().channelSendID().get()));
        }

        @Override
        public String fetchServiceName() {
            return "order.updateAddedTaxQualification";
        }
    }


    /**
     * Sends only the six text fields of vatInvoiceRequest. There is no qualification_id and no
     * photocopy part, so the server receives text fields alone, and vatInvoiceRequest must be
     * non-null.
     */
    public static class createAddedTaxQualification extends RSRequestBase<GeneralResponse, RSUserIF> {


        public createAddedTaxQualification(VatInvoiceRequest vatInvoiceRequest) {
            super(GeneralResponse.class, RSUserIF.class);
            request.put("company", vatInvoiceRequest.company);
            request.put("identification_id", vatInvoiceRequest.identification_id);
            request.put("address", vatInvoiceRequest.address);
            request.put("phone_no", vatInvoiceRequest.phone_no);
            request.put("deposit_bank", vatInvoiceRequest.deposit_bank);
            request.put("bank_account", vatInvoiceRequest.bank_account);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().createAddedTaxQualification(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.createAddedTaxQualification";
        }
    }


    /**
     * 获得vat发票的申请资格
     */
    public static class getAddedTaxInvoiceQualification extends RSRequestBase<VatInvoiceR, RSUserIF> {


        /**
         * Adds no parameters of its own. Whatever RSRequestBase puts in the map is all that this
         * call sends.
         */
        public getAddedTaxInvoiceQualification() {
            super(VatInvoiceR.class, RSUserIF.class);

        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getAddedTaxInvoiceQualification(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.getAddedTaxInvoiceQualification";
        }
    }


    /**
     * Takes no arguments and writes no keys. The call goes through RSCartIF.deliveryOrder and the
     * result is read as OrderDeliveryHomeResponse.
     */
    public static class DeliverOrder extends RSRequestBase<OrderDeliveryHomeResponse, RSCartIF> {

        public DeliverOrder() {
            super(OrderDeliveryHomeResponse.class, RSCartIF.class);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().deliveryOrder(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.deliverOrder";
        }
    }


    /**
     * The channel argument is sent as order_status, and searchValue as product_name. The ints
     * become decimal strings by concatenation, e.g. page 2, limit 20 and channel 3 give "2", "20"
     * and "3". The response type NewOrderResponse is shared with OrderNewList.
     */
    public static class SearchProductOrder extends RSRequestBase<NewOrderResponse, RSUserIF> {

        public SearchProductOrder(int page, int limit, int channel, String searchValue) {
            super(NewOrderResponse.class, RSUserIF.class);
            request.put("page", page + "");
            request.put("limit", limit + "");
            request.put("order_status", channel + "");
            request.put("product_name", searchValue);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().searchProductOrder(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.searchProductOrder";
        }
    }

    /**
     * Sends two location pairs, the f_ pair and the t_ pair, each a lonlat string and a district
     * code, to RS4_4IF.checkChangeAddress. The strings are passed as given, so callers format
     * them.
     */
    public static class CheckChangeAddress extends RSRequestBase<CheckChangeAddressResponse, RS4_4IF> {

        public CheckChangeAddress(String f_lonlat, String f_districtCode, String t_lonlat, String t_districtCode) {
            super(CheckChangeAddressResponse.class, RS4_4IF.class);
            request.put("f_lonlat", f_lonlat);
            request.put("f_districtCode", f_districtCode);
            request.put("t_lonlat", t_lonlat);
            request.put("t_districtCode", t_districtCode);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().checkChangeAddress(request);
        }

        @Override
        public String fetchServiceName() {
            return "deliver.checkChangeAddress";
        }
    }

    /**
     * Sends order_name and address_id through RSUserIF.changeSendAddr. changeSendAddrTime uses the
     * same interface method with two more keys and its own name string.
     */
    public static class ChangeSendAddr extends RSRequestBase<ChangeReturnAddress, RSUserIF> {

        public ChangeSendAddr(String order_name, String address_id) {
            super(ChangeReturnAddress.class, RSUserIF.class);
            request.put("order_name", order_name);
            request.put("address_id", address_id);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().changeSendAddr(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.changeSendAddr";
        }
    }


    public static class CancelUseSelfPick extends RSRequestBase<InitOrderResp, RSUserIF> {

        public CancelUseSelfPick(String order_name, String address_id) {
            super(InitOrderResp.class, RSUserIF.class);
            // The area code is read from MyTinkerApplicationLike's current address at construction
            // time. getInstance().getAddress() must be non-null here or the constructor throws,
            // and a request built before the address changes keeps the older code.
            request.put("area_adcode", MyTinkerApplicationLike.getInstance().getAddress().getAreaCode());
            request.put("self_pick", order_name);
            request.put("lonlat", address_id);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().cancelUseSelfPick(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.cancelSelfPick";
        }
    }

    /**
     * Sends self_pick and lonlat together with the current area code. The response is
     * InitOrderResp, the same type OrderInit and the other checkout toggles in this file read.
     */
    public static class UseSelfPick extends RSRequestBase<InitOrderResp, RSUserIF> {

        public UseSelfPick(String self_pick, String lonlat) {
            super(InitOrderResp.class, RSUserIF.class);
            request.put("area_adcode", MyTinkerApplicationLike.getInstance().getAddress().getAreaCode());
            request.put("self_pick", self_pick);
            request.put("lonlat", lonlat);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().userSelfPick(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.useSelfPick";
        }
    }


    /**
     * Sends only area_adcode and lonlat. It goes through RSUserIF.userJd, which UseEnterprise and
     * UseJd also call, so a change to that interface method affects all three.
     */
    public static class UseCategoryCard extends RSRequestBase<InitOrderResp, RSUserIF> {

        public UseCategoryCard(String lonlat) {
            super(InitOrderResp.class, RSUserIF.class);
            request.put("area_adcode", MyTinkerApplicationLike.getInstance().getAddress().getAreaCode());
            request.put("lonlat", lonlat);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().userJd(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.useCategoryMoney";
        }
    }

    /**
     * Builds the same two-key map as UseCategoryCard through the same userJd method. The two
     * classes differ only in the name string they return.
     */
    public static class UseEnterprise extends RSRequestBase<InitOrderResp, RSUserIF> {

        public UseEnterprise(String lonlat) {
            super(InitOrderResp.class, RSUserIF.class);
            request.put("area_adcode", MyTinkerApplicationLike.getInstance().getAddress().getAreaCode());
            request.put("lonlat", lonlat);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().userJd(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.useEnterprise";
        }
    }

    /**
     * Counterpart of UseCategoryCard through RSUserIF.cancelUseJd, which CancelUseEnterprise and
     * CancelUseJd also call. It sends the same two keys: the current area code and lonlat.
     */
    public static class CancelUseCategoryCard extends RSRequestBase<InitOrderResp, RSUserIF> {

        public CancelUseCategoryCard(String lonlat) {
            super(InitOrderResp.class, RSUserIF.class);
            request.put("area_adcode", MyTinkerApplicationLike.getInstance().getAddress().getAreaCode());
            request.put("lonlat", lonlat);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().cancelUseJd(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.cancelUseCategoryMoney";
        }
    }

    /**
     * Same map and same cancelUseJd method as CancelUseCategoryCard. Only the returned name
     * differs.
     */
    public static class CancelUseEnterprise extends RSRequestBase<InitOrderResp, RSUserIF> {

        public CancelUseEnterprise(String lonlat) {
            super(InitOrderResp.class, RSUserIF.class);
            request.put("area_adcode", MyTinkerApplicationLike.getInstance().getAddress().getAreaCode());
            request.put("lonlat", lonlat);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().cancelUseJd(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.cancelUseEnterprise";
        }
    }


    public static class CancelUseJd extends RSRequestBase<InitOrderResp, RSUserIF> {

        public CancelUseJd(String order_name, String address_id) {
            super(InitOrderResp.class, RSUserIF.class);
            request.put("area_adcode", MyTinkerApplicationLike.getInstance().getAddress().getAreaCode());
            request.put("self_pick", order_name);
            request.put("lonlat", address_id);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().cancelUseJd(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.cancelUsejd";
        }
    }


    /**
     * Adds self_pick and use_enterprise to the area code and lonlat. All three string arguments go
     * in unchanged, with no null or emptiness checks, unlike CreateOrder, which drops empty
     * optional values.
     */
    public static class UseJd extends RSRequestBase<InitOrderResp, RSUserIF> {

        public UseJd(String self_pick, String use_enterprise, String lonlat) {
            super(InitOrderResp.class, RSUserIF.class);
            request.put("area_adcode", MyTinkerApplicationLike.getInstance().getAddress().getAreaCode());
            request.put("self_pick", self_pick);
            request.put("use_enterprise", use_enterprise);
            request.put("lonlat", lonlat);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().userJd(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.usejd";
        }
    }


    public static class delAddedTaxInvoice extends RSRequestBase<GeneralResponse, RSUserIF> {


        public delAddedTaxInvoice(String id) {
            super(GeneralResponse.class, RSUserIF.class);
            request.put("invoiceId", id);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().cancelBuKaiInvoice(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.cancelVatInvoice";
        }
    }


    /**
     * Sends invoice_id under its snake-case key. The result is read only as the generic
     * GeneralResponse.
     */
    public static class cancelBuKaiInvoice extends RSRequestBase<GeneralResponse, RSUserIF> {


        public cancelBuKaiInvoice(String invoice_id) {
            super(GeneralResponse.class, RSUserIF.class);
            request.put("invoice_id", invoice_id);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().cancelBuKaiInvoice(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.cancelUnitInvoice";
        }
    }


    /**
     * Sends invoice_id and pay_invoice_type through RSUserIF.createInvoiceOrder. The name string
     * belongs to the express group, and the result type OrderCreateResult is shared with
     * CreateOrder.
     */
    public static class createInvoiceOrder extends RSRequestBase<OrderCreateResult, RSUserIF> {

        public createInvoiceOrder(String invoice_id, String pay_invoice_type) {
            super(OrderCreateResult.class, RSUserIF.class);
            request.put("invoice_id", invoice_id);
            request.put("pay_invoice_type", pay_invoice_type);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().createInvoiceOrder(request);
        }

        @Override
        public String fetchServiceName() {
            return "express.createOrder";
        }
    }


    /**
     * Extends the ChangeSendAddr map with shtime and stime and posts through the same
     * RSUserIF.changeSendAddr method. The response is the same ChangeReturnAddress type.
     */
    public static class changeSendAddrTime extends RSRequestBase<ChangeReturnAddress, RSUserIF> {

        public changeSendAddrTime(String order_name, String address_id, String shtime, String stime) {
            super(ChangeReturnAddress.class, RSUserIF.class);
            request.put("order_name", order_name);
            request.put("address_id", address_id);
            request.put("shtime", shtime);
            request.put("stime", stime);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().changeSendAddr(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.changeSendAddrTime";
        }
    }


    /**
     * Sends order_name, package_send_times and package_id exactly as given. The format of the
     * send-time string is set by the caller, and the result is a plain GeneralResponse.
     */
    public static class changeSendTime extends RSRequestBase<GeneralResponse, RSUserIF> {

        public changeSendTime(String order_name, String package_send_times, String package_id) {
            super(GeneralResponse.class, RSUserIF.class);
            request.put("order_name", order_name);
            request.put("package_send_times", package_send_times);
            request.put("package_id", package_id);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().changeSendTime(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.changeSendTime";
        }
    }


    /**
     * Reads the same OrderdetailTime type as sendTimeList, but is keyed by order_name and
     * address_id instead of a package id.
     */
    public static class getNewAddressSendTime extends RSRequestBase<OrderdetailTime, RSUserIF> {

        public getNewAddressSendTime(String order_name, String address_id) {
            super(OrderdetailTime.class, RSUserIF.class);
            request.put("order_name", order_name);
            request.put("address_id", address_id);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getNewAddressSendTime(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.getNewAddressSendTime";
        }
    }


    public static class sendTimeList extends RSRequestBase<OrderdetailTime, RSUserIF> {

        public sendTimeList(String order_name, String split_order_id) {
            super(OrderdetailTime.class, RSUserIF.class);
            request.put("order_name", order_name);
            // The split_order_id argument is sent under package_id, the same key changeSendTime
            // uses for its package.
            request.put("package_id", split_order_id);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().sendTimeList(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.sendTimeList";
        }
    }


    /**
     * Puts invoiceId and calls RSUserIF.invoiceDetail, exactly as invoiceDetail below does. Only
     * the name string separates the two classes.
     */
    public static class VatInvoiceDetail extends RSRequestBase<InvoiceDetail, RSUserIF> {
        public VatInvoiceDetail(String invoice_id) {
            super(InvoiceDetail.class, RSUserIF.class);
            request.put("invoiceId", invoice_id);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().invoiceDetail(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.getVatInvoiceDetail";
        }
    }


    /**
     * Same invoiceId key and same interface method as VatInvoiceDetail. The response is the same
     * InvoiceDetail type.
     */
    public static class invoiceDetail extends RSRequestBase<InvoiceDetail, RSUserIF> {
        public invoiceDetail(String invoice_id) {
            super(InvoiceDetail.class, RSUserIF.class);
            request.put("invoiceId", invoice_id);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().invoiceDetail(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.invoiceDetail";
        }
    }


    public static class useVatUnitedInvoice extends RSRequestBase<InvoiceApply, RSUserIF> {

        public useVatUnitedInvoice(String fp, Address address, String order_name_group, String kp_type, String fp_type, String invoice_type, String einvoice_mobile) {
            super(InvoiceApply.class, RSUserIF.class);

            // Concatenating with "" turns a null String into the four-letter text "null" instead
            // of leaving the key out. The same holds for order_name_group, kp_type and
            // invoice_type below.
            request.put("fp_id_no", fp_type + "");

            // address must be non-null, and so must its province, city and area, because each
            // getId() is called directly. There is no null check here, unlike useTradeInvoice.
            request.put("fp_dz", address.getAddress());
            request.put("invoice_username", address.getName());
            request.put("invoice_mobile", address.getMobile());
            request.put("invoice_province", address.province.getId() + "");
            request.put("invoice_city", address.city.getId() + "");
            request.put("invoice_area", address.area.getId() + "");

            request.put("order_name_group", order_name_group + "");

            request.put("kp_type", kp_type + "");
            request.put("invoice_type", invoice_type + "");
            request.put("area_adcode", "123456");

            // TextUtils.isEmpty is true for null and for length zero, so an empty einvoice_mobile
            // and a null one both leave the key out.
            if (!TextUtils.isEmpty(einvoice_mobile))
                request.put("einvoice_mobile", einvoice_mobile);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().useUnitedInvoice(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.createAddedTaxInvoice";
        }
    }


    /**
     * Sends the address and order group fields that useVatUnitedInvoice sends, plus fp and an
     * optional einvoice_email. It goes through the same RSUserIF.useUnitedInvoice method but under
     * a different name.
     */
    public static class useUnitedInvoice extends RSRequestBase<InvoiceApply, RSUserIF> {

        public useUnitedInvoice(String fp, Address address, String order_name_group, String kp_type, String fp_type, String invoice_type, String einvoice_mobile, String einvoice_email) {
            super(InvoiceApply.class, RSUserIF.class);

            request.put("fp", fp + "");
            request.put("fp_id_no", fp_type + "");

            // As in useVatUnitedInvoice, address and its province, city and area objects must be
            // non-null or construction throws.
            request.put("fp_dz", address.getAddress());
            request.put("invoice_username", address.getName());
            request.put("invoice_mobile", address.getMobile());
            request.put("invoice_province", address.province.getId() + "");
            request.put("invoice_city", address.city.getId() + "");
            request.put("invoice_area", address.area.getId() + "");

            request.put("order_name_group", order_name_group + "");

            request.put("kp_type", kp_type + "");
            request.put("invoice_type", invoice_type + "");
            request.put("area_adcode", "123456");

            if (!TextUtils.isEmpty(einvoice_mobile))
                request.put("einvoice_mobile", einvoice_mobile);
            // einvoice_email follows the same rule as einvoice_mobile. Both, either or neither may
            // end up in the map, depending on which values are non-empty.
            if (!TextUtils.isEmpty(einvoice_email))
                request.put("einvoice_email", einvoice_email);

        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().useUnitedInvoice(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.useUnitedInvoice";
        }
    }


    /**
     * Pages by offset rather than page number. Both history classes here share
     * RSUserIF.invoiceHistory and the InvoiceRecord type.
     */
    public static class vatInvoiceHistory extends RSRequestBase<InvoiceRecord, RSUserIF> {
        public vatInvoiceHistory(int offset, int limit) {
            super(InvoiceRecord.class, RSUserIF.class);
            // Both ints are converted with + "", and no range check happens, so a negative value
            // is sent as-is; an offset of -1 becomes "-1".
            request.put("limit", limit + "");
            request.put("offset", offset + "");
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().invoiceHistory(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.vatInvoiceHistory";
        }
    }


    /**
     * Builds the same offset and limit map as vatInvoiceHistory through the same method. Only the
     * returned name string differs.
     */
    public static class invoiceHistory extends RSRequestBase<InvoiceRecord, RSUserIF> {
        public invoiceHistory(int offset, int limit) {
            super(InvoiceRecord.class, RSUserIF.class);
            request.put("limit", limit + "");
            request.put("offset", offset + "");
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().invoiceHistory(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.invoice_history_list";
        }
    }


    public static class replenishmentCheck extends RSRequestBase<InvoiceCheck, RSUserIF> {
        public replenishmentCheck(String order_name) {
            super(InvoiceCheck.class, RSUserIF.class);
            // The single order name is sent under order_name_group, the key the united invoice
            // classes use. A null argument becomes the text "null" through the concatenation.
            request.put("order_name_group", order_name + "");
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().replenishmentCheck(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.replenishmentCheck";
        }
    }


    /**
     * Sends no parameters and reuses RSCartIF.getInvoice, which getInvoice also calls. This class
     * therefore gets the same InvoiceListReturn type without page, limit or ctime keys.
     */
    public static class getCanApplyInvoiceListPlus extends RSRequestBase<InvoiceListReturn, RSCartIF> {
        public getCanApplyInvoiceListPlus() {
            super(InvoiceListReturn.class, RSCartIF.class);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getInvoice(request);
        }

        @Override
        public String fetchServiceName() {
            return "user.vipOrderInvoice";
        }
    }


    /**
     * Takes no arguments and goes through RSUserIF. It returns InvoiceOrderList, a different type
     * from the one getCanApplyInvoiceListPlus reads.
     */
    public static class getCanApplyInvoiceList extends RSRequestBase<InvoiceOrderList, RSUserIF> {
        public getCanApplyInvoiceList() {
            super(InvoiceOrderList.class, RSUserIF.class);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getCanApplyInvoiceList(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.getCanApplyInvoiceList";
        }
    }


    /**
     * Sends card_no, bind_id and the current area code to RS4_4IF.cancelUseFlashCard. Like
     * useFlashCard, it needs a non-null application address at construction.
     */
    public static class cancelUseFlashCard extends RSRequestBase<InitOrderResp, RS4_4IF> {

        public cancelUseFlashCard(String card_no, String bind_id) {
            super(InitOrderResp.class, RS4_4IF.class);
            request.put("card_no", card_no);
            request.put("bind_id", bind_id);
            request.put("area_adcode", MyTinkerApplicationLike.getInstance().getAddress().getAreaCode());
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().cancelUseFlashCard(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.cancelUsefc";
        }
    }


    /**
     * Sends the same three keys as cancelUseFlashCard, to RS4_4IF.useFlashCard. The area code is
     * captured when the object is built.
     */
    public static class useFlashCard extends RSRequestBase<InitOrderResp, RS4_4IF> {

        public useFlashCard(String card_no, String bind_id) {
            super(InitOrderResp.class, RS4_4IF.class);
            request.put("card_no", card_no);
            request.put("bind_id", bind_id);
            request.put("area_adcode", MyTinkerApplicationLike.getInstance().getAddress().getAreaCode());
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().useFlashCard(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.usefc";
        }
    }

    public static class bindFlashCard extends RSRequestBase<GeneralResponse, RS4_4IF> {

        /**
         * card_no and card_pwd go into the map unchanged. No trimming or encoding happens in this
         * class.
         */
        public bindFlashCard(String card_no, String card_pwd) {
            super(GeneralResponse.class, RS4_4IF.class);
            request.put("card_no", card_no);
            request.put("card_pwd", card_pwd);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().bindFlashCard(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.bindCard";
        }
    }

    public static class getFlashCardList extends RSRequestBase<FlashCardListReturn, RS4_4IF> {

        public getFlashCardList(String page_type) {
            super(FlashCardListReturn.class, RS4_4IF.class);
            // The page_type argument is sent under the shorter key type.
            request.put("type", page_type);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getFlashCardList(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.getCardList";
        }
    }

    public static class CreateFreshChargeOrder extends RSRequestBase<ChargeOrderResponse, RSUserIF> {

        /**
         * The amount arrives as a caller-formatted string and is sent under money without parsing,
         * so a value such as "50.00" reaches the server exactly as written.
         */
        public CreateFreshChargeOrder(String cz_money) {
            super(ChargeOrderResponse.class, RSUserIF.class);
            request.put("money", cz_money);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().createChargeOrder(request);
        }

        @Override
        public String fetchServiceName() {
            return "user.addFreshTrade";
        }
    }


    /**
     * Sends the same money-only map through the same RSUserIF.createChargeOrder method as
     * CreateFreshChargeOrder. Only the returned name string differs.
     */
    public static class CreateChargeOrder extends RSRequestBase<ChargeOrderResponse, RSUserIF> {

        public CreateChargeOrder(String cz_money) {
            super(ChargeOrderResponse.class, RSUserIF.class);
            request.put("money", cz_money);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().createChargeOrder(request);
        }

        @Override
        public String fetchServiceName() {
            return "user.addTrade";
        }
    }

    /**
     * Takes one order_name and reads the result as RefundProgressReturnAdapter through
     * RSUserIF.refundProgress.
     */
    public static class RefundProgress extends RSRequestBase<RefundProgressReturnAdapter, RSUserIF> {

        public RefundProgress(String order_name) {
            super(RefundProgressReturnAdapter.class, RSUserIF.class);
            request.put("order_name", order_name);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().refundProgress(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.refundInfo";
        }
    }


    /**
     * This is the one class in the file that uses RSPostIF. The order argument goes in under the
     * key order.
     */
    public static class getECinfo extends RSRequestBase<ECinfo, RSPostIF> {

        public getECinfo(String order) {
            super(ECinfo.class, RSPostIF.class);
            request.put("order", order);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getECinfo(request);
        }

        @Override
        public String fetchServiceName() {
            return "service.getECinfo";
        }
    }


    public static class getInvoiceImg extends RSRequestBase<InvoiceImgResponse, RSUserIF> {

        public getInvoiceImg(String invoice_id) {
            // Calls the one-argument RSRequestBase constructor with only the interface class. Most
            // classes here pass the response class as well; getVipInvoiceHistory and
            // getInvoiceHistory do the same as this one.
            super(RSUserIF.class);
            request.put("invoice_id", invoice_id);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getInvoiceImg(request);
        }

        @Override
        public String fetchServiceName() {
            return "user.invoiceImg";
        }
    }


    public static class getVipInvoiceHistory extends RSRequestBase<InvoiceHistoryList, RSUserIF> {
        /**
         * Pages by page number: current_page becomes page and page_size becomes limit, e.g. (3,
         * 10) sends "3" and "10". The class shares RSUserIF.getInvoiceHistory with
         * getInvoiceHistory.
         */
        public getVipInvoiceHistory(int current_page, int page_size) {
            super(RSUserIF.class);
            request.put("page", "" + current_page);
            request.put("limit", "" + page_size);

        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getInvoiceHistory(request);
        }

        @Override
        public String fetchServiceName() {
            return "user.vipInvoiceHistory";
        }
    }


    public static class getInvoiceHistory extends RSRequestBase<InvoiceHistoryList, RSUserIF> {
        /**
         * Builds the same page and limit map through the same method as getVipInvoiceHistory. Only
         * the name string differs.
         */
        public getInvoiceHistory(int current_page, int page_size) {
            super(RSUserIF.class);
            request.put("page", "" + current_page);
            request.put("limit", "" + page_size);

        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getInvoiceHistory(request);
        }

        @Override
        public String fetchServiceName() {
            return "user.tradeInvoiceHistory";
        }
    }


    public static class useVipInvoice extends RSRequestBase<GeneralResponse, RSUserIF> {

        /**
         * Sends title, contact and order fields without any address. email and mobile are put as
         * given with no emptiness check, and the call shares RSUserIF.useTradeInvoice with the
         * useTradeInvoice class.
         */
        public useVipInvoice(String fp, String kp_type, String fp_type, String title_type, String order_name, String email, String mobile) {
            super(GeneralResponse.class, RSUserIF.class);
            request.put("fp", fp + "");
            request.put("fp_id_no", fp_type + "");
            request.put("title_type", title_type);
            request.put("order_name", order_name);
            request.put("email", email);
            request.put("mobile", mobile);
            request.put("kp_type", kp_type + "");

        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().useTradeInvoice(request);
        }

        @Override
        public String fetchServiceName() {
            return "user.useVipInvoice";
        }
    }

    public static class useTradeInvoice extends RSRequestBase<GeneralResponse, RSUserIF> {

        public useTradeInvoice(String fp, Address address, String trade_number, String kp_type, String fp_type, String inv_type, String einvoice_email) {
            super(GeneralResponse.class, RSUserIF.class);
            request.put("fp", fp + "");

            request.put("fp_id_no", fp_type + "");
            // address is optional. When it is null, none of the seven address keys (lonlat
            // included) are sent. When it is present, its province, city and area must be
            // non-null.
            if (address != null) {
                request.put("fp_dz", address.getAddress());
                request.put("invoice_username", address.getName());
                request.put("invoice_mobile", address.getMobile());
                request.put("invoice_province", address.province.getId() + "");
                request.put("invoice_city", address.city.getId() + "");
                request.put("invoice_area", address.area.getId() + "");
                request.put("lonlat", address.getGps());
            }
            // trade_number + "" sends the text "null" for a null trade_number. kp_type and
            // inv_type are put without conversion.
            request.put("trade_number", trade_number + "");
            request.put("kp_type", kp_type);    // 开票类型
            request.put("inv_type", inv_type);    // 开票方式
            // email is always put, even when null or empty. useUnitedInvoice, by contrast, drops
            // an empty e-mail value.
            request.put("email", einvoice_email);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().useTradeInvoice(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.useTradeInvoice";
        }
    }

    public static class getInvoice extends RSRequestBase<InvoiceListReturn, RSCartIF> {

        public getInvoice(int current_index, int current_page, String date) {
            super(InvoiceListReturn.class, RSCartIF.class);
            // current_index goes in as page and current_page as limit; for example getInvoice(1,
            // 20, null) sends page "1", limit "20" and no ctime.
            request.put("page", current_index + "");
            request.put("limit", current_page + "");
            // ctime is added only for a non-empty date, so null and "" both request the list
            // without a date filter.
            if (!TextUtils.isEmpty(date))
                request.put("ctime", date);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getInvoice(request);
        }

        @Override
        public String fetchServiceName() {
            return "user.getInvoice";
        }
    }


    public static class ComplaintsFeedBack extends RSRequestBase<ComplaintsFeedBackReturn, RSUserIF> {

        /**
         * stars is sent as its decimal string, e.g. 5 becomes "5". No range is enforced in this
         * class.
         */
        public ComplaintsFeedBack(String qcid, int stars) {
            super(ComplaintsFeedBackReturn.class, RSUserIF.class);
            request.put("qcid", qcid);
            request.put("stars", stars + "");
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().complaintsFeedback(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.complaintsFeedback";
        }
    }


    public static class IssueReportProgressDetail extends RSRequestBase<IssueReportProgressDetailReturn, RSUserIF> {

        public IssueReportProgressDetail(String id) {
            super(IssueReportProgressDetailReturn.class, RSUserIF.class);
            // id + "" converts a null id into the text "null" rather than omitting the key.
            request.put("id", id + "");
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().issueReportProgress(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.complaintsDetail";
        }
    }


    public static class IssueReportOrderList extends RSRequestBase<IssueReportOrderReturn, RSUserIF> {

        /**
         * current_index is sent as page, current_page under pagesize rather than limit, and type
         * as status. For example (1, 10, 2) sends "1", "10" and "2".
         */
        public IssueReportOrderList(int current_index, int current_page, int type) {
            super(IssueReportOrderReturn.class, RSUserIF.class);
            request.put("page", current_index + "");
            request.put("pagesize", current_page + "");
            request.put("status", type + "");
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().issueReportOrder(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.complaintsListNew";
        }
    }


    public static class DoAppeal extends RSRequestBase<IssueAppeal, RSUserIF> {

        public DoAppeal(String ordername, String productname, String product_id, String product_no, String description, String information, String quest_ratio, String famous_bran_goods, List<MyPath> photoPaths) {
            super(IssueAppeal.class, RSUserIF.class);
            request.put("ordername", ordername);
            request.put("productname", productname);
            request.put("product_id", product_id);
            request.put("product_no", product_no);
            request.put("description", description);
            request.put("information", information);
            request.put("quest_ratio", quest_ratio);
            // Seven of the eight text fields go in under their own names; famous_bran_goods is the
            // exception, sent under complaint_type. None of them is checked for null.
            request.put("complaint_type", famous_bran_goods);

            List<String> paths = new ArrayList<String>();
            // When photoPaths is null or empty, no photo part is registered at all. When it has
            // entries, the part is registered even if the filter below leaves the list empty.
            if (photoPaths != null && photoPaths.size() != 0) {
                for (MyPath myPath : photoPaths) {
                    // An entry is kept only if it is non-null, its thumbnail path passes
                    // Tool.isEffective, and that path is not the literal "add". The image path,
                    // not the thumbnail, is what gets collected. For entries [a, one whose
                    // thumbnail is "add", null], only a's image path survives.
                    if (myPath != null && Tool.isEffective(myPath.getThumbnailPath()) && !"add".equals(myPath.getThumbnailPath()))
                        paths.add(myPath.getImgPath());
                }
                fillInPartParameter("photo", paths);
            }

        }

        @Override
        protected Call fetchCall(RequestMap request) {
            // Unlike the plain map calls, this one converts the request through
            // convertToRequestBody. It also adds an address built from the send channel read from
            // ServiceUtils.getMyPref(). updateAddedTaxQualification uses the same pairing for its
            // photo part.
            return getService().doAppeal(convertToRequestBody(request), filledInRequestAddress(ServiceUtils.getMyPref().channelSendID().get()));
        }

        @Override
        public String fetchServiceName() {
            return "order.doAppeal";
        }

    }


    public static class DeliveryRaisalSave extends RSRequestBase<GeneralResponse, RSCartIF> {

        public DeliveryRaisalSave(String empName, String orderNo, String starAppraisal, String appraisePerson, String appraiseTime, String tagAppraisal, String textAppraisal) {
            super(GeneralResponse.class, RSCartIF.class);
            request.put("empName", empName);
            request.put("orderNo", orderNo);
            request.put("starAppraisal", starAppraisal);
            // empName, orderNo and starAppraisal are always sent. The next four keys are each
            // guarded by the same appraisePerson null check, so when appraisePerson is null only
            // the first three keys are sent.
            if (appraisePerson != null)
                request.put("appraisePerson", appraisePerson);
            if (appraisePerson != null)
                request.put("appraiseTime", appraiseTime);
            if (appraisePerson != null)
                request.put("tagAppraisal", tagAppraisal);
            if (appraisePerson != null)
                request.put("textAppraisal", textAppraisal);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().deliveryRaisalSave(request);
        }

        @Override
        public String fetchServiceName() {
            return "delivery.raisalSave";
        }
    }


    public static class DeliveryDetail extends RSRequestBase<OrderDeliveryDetailsResponse, RSCartIF> {

        public DeliveryDetail(String orderNo, String queryType, String empId) {
            super(OrderDeliveryDetailsResponse.class, RSCartIF.class);
            request.put("orderNo", orderNo);
            // queryType and empId are dropped only when null. An empty string is still sent as a
            // key with an empty value.
            if (queryType != null)
                request.put("queryType", queryType);
            if (empId != null)
                request.put("empId", empId);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().deliveryDetails(request);
        }

        @Override
        public String fetchServiceName() {
            return "delivery.detail";
        }
    }

    public static class LogisticTrace extends RSRequestBase<OrderLogisticTraceResponse, RSUserIF> {

        /**
         * Takes one order_name and reads the trace as OrderLogisticTraceResponse through
         * RSUserIF.logisticTrace.
         */
        public LogisticTrace(String order_name) {
            super(OrderLogisticTraceResponse.class, RSUserIF.class);
            request.put("order_name", order_name);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().logisticTrace(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.logisticTrace";
        }
    }


    public static class OrderReplace extends RSRequestBase<BuyAgainResponse, RSUserIF> {

        /**
         * Sends order_name to RSUserIF.replaceOrder and reads the result as BuyAgainResponse, a
         * type no other class in this file uses.
         */
        public OrderReplace(String order_name) {
            super(BuyAgainResponse.class, RSUserIF.class);
            request.put("order_name", order_name);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().replaceOrder(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.replace";
        }
    }

    public static class OrderCancel extends RSRequestBase<GeneralResponse, RSUserIF> {

        /**
         * Takes only order_name. The result of the cancel call is the generic GeneralResponse.
         */
        public OrderCancel(String order_name) {
            super(GeneralResponse.class, RSUserIF.class);
            request.put("order_name", order_name);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().cancelOrder(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.orderCancel";
        }
    }

    public static class OrderPayed extends RSRequestBase<GeneralResponse, RSUserIF> {

        /**
         * Takes only order_name and goes through RSUserIF.orderPayed. The response type is the
         * generic GeneralResponse.
         */
        public OrderPayed(String order_name) {
            super(GeneralResponse.class, RSUserIF.class);
            request.put("order_name", order_name);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().orderPayed(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.orderPayed";
        }
    }

    public static class ConfirmReceive extends RSRequestBase<ConfirmReceiveResponse, RSUserIF> {

        /**
         * Takes only order_name. Unlike the other single-order actions nearby, it reads a
         * dedicated ConfirmReceiveResponse rather than GeneralResponse.
         */
        public ConfirmReceive(String order_name) {
            super(ConfirmReceiveResponse.class, RSUserIF.class);
            request.put("order_name", order_name);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().confirmRecevice(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.confirmReceive";
        }
    }

    public static class OrderHide extends RSRequestBase<GeneralResponse, RSUserIF> {

        /**
         * Takes only order_name and goes through RSUserIF.orderHide, returning GeneralResponse.
         */
        public OrderHide(String order_name) {
            super(GeneralResponse.class, RSUserIF.class);
            request.put("order_name", order_name);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().orderHide(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.orderHide";
        }
    }

    public static class OrderShopList extends RSRequestBase<ShopOrderResponse, RSUserIF> {
        /**
         * current_index becomes page and current_page becomes limit, e.g. (2, 15) sends "2" and
         * "15". The store order list comes back as ShopOrderResponse.
         */
        public OrderShopList(int current_index, int current_page) {
            super(ShopOrderResponse.class, RSUserIF.class);
            request.put("page", "" + current_index);
            request.put("limit", "" + current_page);

        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getOrderShopList(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.storeOrderList";
        }
    }


    public static class OrderNewList extends RSRequestBase<NewOrderResponse, RSUserIF> {

        /**
         * Uses the same page and limit mapping as OrderShopList. channel is sent as order_status,
         * the key SearchProductOrder uses for its channel argument.
         */
        public OrderNewList(int current_index, int current_page, int channel) {
            super(NewOrderResponse.class, RSUserIF.class);
            request.put("page", "" + current_index);
            request.put("limit", "" + current_page);
            request.put("order_status", "" + channel);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getOrderNewList(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.orderNewList";
        }
    }

    public static class CancelInvoice extends RSRequestBase<InitOrderResp, RSUserIF> {

        public CancelInvoice(String channel, int one_invoice, String selfPick) {
            super(InitOrderResp.class, RSUserIF.class);


            // The channel argument is sent as area_adcode, and one_invoice as open_package through
            // concatenation, so 1 becomes "1".
            request.put("area_adcode", channel);
            request.put("open_package", one_invoice + "");
            request.put("lonlat", "121.382379,31.232878");
            request.put("self_pick", selfPick);

        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().cancelInvoice(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.cancelInvoice";
        }
    }

    public static class InvoiceTitleList extends RSRequestBase<InvoiceTitleResponse, RSUserIF> {

        /**
         * Takes no arguments and returns InvoiceTitleResponse via RSUserIF.getInvoiceTitleList.
         */
        public InvoiceTitleList() {
            super(InvoiceTitleResponse.class, RSUserIF.class);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getInvoiceTitleList(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.fpCommunalData";
        }
    }


    public static class UseInvoice extends RSRequestBase<InitOrderResp, RSUserIF> {
        /**
         * Staging fields that the constructor fills from address before copying them into the map.
         * fetchCall does not read them.
         */
        String fp, fp_dz, invoiceUsername, invoiceMobile, invoiceProvince, invoiceCity, invoiceArea;
        int invoiceType;
        String lonlat;

        public UseInvoice(String fp, Address address, int invoice_type, int kp_type, int openpackage, String fp_type, String einvoice_mobile, String self_pick, String email) {
            super(InitOrderResp.class, RSUserIF.class);

            this.fp = fp;
            invoiceType = invoice_type;

            // address and its flag must be non-null, because getFlag().equals runs first. When the
            // flag is the literal "默认", every invoice address field is blanked and lonlat gets a
            // fixed literal. Otherwise the fields come from address, whose area, province and city
            // must be non-null.
            if (address.getFlag().equals("默认")) {
                fp_dz = "";
                invoiceUsername = "";
                invoiceMobile = "";
                invoiceProvince = "";
                invoiceCity = "";
                invoiceArea = "";
                lonlat = "121.382379,31.232878";
            } else {
                fp_dz = address.getAddress();
                invoiceMobile = address.getMobile();
                invoiceUsername = address.getName();
                invoiceArea = address.area.getId() + "";
                invoiceProvince = address.province.getId() + "";
                invoiceCity = address.city.getId() + "";
                lonlat = address.getGps();
            }

            // A null or empty lonlat from address.getGps() falls back to the same fixed literal.
            // As a result, the lonlat key is never empty when it is put below.
            if (TextUtils.isEmpty(lonlat))
                lonlat = "121.382379,31.232878";

            request.put("fp", fp);

            request.put("fp_id_no", fp_type);
            request.put("fp_dz", fp_dz);
            request.put("invoice_type", invoiceType + "");

            // In the "默认" branch invoiceUsername is "", not null, so the key is still sent with an
            // empty value. In the other branch it is sent only when getName() returned non-null.
            if (invoiceUsername != null) {
                request.put("invoice_username", invoiceUsername);
            }

            // The mobile gates the province, city and area keys. With an empty mobile, as in the
            // "默认" branch, none of these four keys are sent. Example: flag "默认" sends fp_dz "" and
            // invoice_username "" but no invoice_mobile and no region keys.
            if (invoiceMobile != null && !invoiceMobile.isEmpty()) {

                request.put("invoice_mobile", invoiceMobile);
                request.put("invoice_province", invoiceProvince);
                request.put("invoice_city", invoiceCity);
                request.put("invoice_area", invoiceArea);
            }

            request.put("kp_type", kp_type + "");
            // The area code comes from the application address at construction, not from the
            // address argument. Both must be non-null for the constructor to finish.
            request.put("area_adcode", MyTinkerApplicationLike.getInstance().getAddress().getAreaCode());
            request.put("open_package", openpackage + "");
            if (!TextUtils.isEmpty(einvoice_mobile))
                request.put("einvoice_mobile", einvoice_mobile + ""); // 发票发送到的手机号

            request.put("lonlat", lonlat);
            request.put("self_pick", self_pick);

            // einvoice_email is optional like einvoice_mobile: an empty or null email leaves the
            // key out.
            if (!TextUtils.isEmpty(email))
                request.put("einvoice_email", email);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().useInvoice(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.useInvoice";
        }
    }


    public static class CancelBuyVip extends RSRequestBase<InitOrderResp, RSUserIF> {

        /**
         * Sends the channel argument as area_adcode, plus self_pick and lonlat, through
         * RSUserIF.cancelUseCard. BuyVip and CancelUseCard call the same interface method.
         */
        public CancelBuyVip(String channel, String selfPick, String loc) {
            super(InitOrderResp.class, RSUserIF.class);
            request.put("area_adcode", channel);
            request.put("self_pick", selfPick);
            request.put("lonlat", loc);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().cancelUseCard(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.cancelBuyVip";
        }
    }


    public static class BuyVip extends RSRequestBase<InitOrderResp, RSUserIF> {

        /**
         * Builds the same three-key map as CancelBuyVip through the same interface method. The two
         * differ only in the name string.
         */
        public BuyVip(String channel, String selfPick, String loc) {
            super(InitOrderResp.class, RSUserIF.class);
            request.put("area_adcode", channel);
            request.put("self_pick", selfPick);
            request.put("lonlat", loc);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().cancelUseCard(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.buyVip";
        }
    }


    public static class CancelUseCard extends RSRequestBase<InitOrderResp, RSUserIF> {

        /**
         * Builds the same three-key map as CancelBuyVip and BuyVip, and is told apart from them by
         * its name string.
         */
        public CancelUseCard(String channel, String selfPick, String loc) {
            super(InitOrderResp.class, RSUserIF.class);
            request.put("area_adcode", channel);
            request.put("self_pick", selfPick);
            request.put("lonlat", loc);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().cancelUseCard(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.cancelUseCard";
        }
    }


    public static class UseCard extends RSRequestBase<InitOrderResp, RSUserIF> {

        public UseCard(String card, String channel, String selfPick, String enterprise, String loc, boolean buy) {
            super(InitOrderResp.class, RSUserIF.class);
            request.put("card", card);
            request.put("area_adcode", channel);
            request.put("self_pick", selfPick);
            request.put("use_enterprise", enterprise);
            request.put("lonlat", loc);
            // buy becomes "1" when true and "0" when false, so buy_vip is always present in the
            // map.
            request.put("buy_vip", buy ? "1" : "0");
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().useCard(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.useCard";
        }
    }


    public static class CancelUseFreshMoney extends RSRequestBase<InitOrderResp, RSUserIF> {

        /**
         * Shares RSUserIF.cancelUseJf with CancelUseJf and sends the same three keys. Only the
         * name string differs.
         */
        public CancelUseFreshMoney(String channel, String selfPick, String loc) {
            super(InitOrderResp.class, RSUserIF.class);
            request.put("area_adcode", channel);
            request.put("self_pick", selfPick);
            request.put("lonlat", loc);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().cancelUseJf(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.cancelUseFreshMoney";
        }
    }


    public static class UseFreshMoney extends RSRequestBase<InitOrderResp, RSUserIF> {

        /**
         * Shares RSUserIF.userJf with ChoseSendTime and UseJf. This one sends neither a jf amount
         * nor a send time.
         */
        public UseFreshMoney(String channel, String selfPick, String enterprise, String loc) {
            super(InitOrderResp.class, RSUserIF.class);
            request.put("area_adcode", channel);
            request.put("self_pick", selfPick);
            request.put("use_enterprise", enterprise);
            request.put("lonlat", loc);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().userJf(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.useFreshMoney";
        }
    }


    public static class ChoseSendTime extends RSRequestBase<InitOrderResp, RSUserIF> {

        public ChoseSendTime(String stime, String channel, String selfPick, String enterprise, String loc) {
            super(InitOrderResp.class, RSUserIF.class);
            // stime goes in as package_send_times, the key CreateOrder also uses. It sits on top
            // of the four checkout keys sent through userJf.
            request.put("package_send_times", stime);
            request.put("area_adcode", channel);
            request.put("self_pick", selfPick);
            request.put("use_enterprise", enterprise);
            request.put("lonlat", loc);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().userJf(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.choseSendTime";
        }
    }


    public static class CancelUseJf extends RSRequestBase<InitOrderResp, RSUserIF> {

        /**
         * Sends the same three-key map as CancelUseFreshMoney through the same cancelUseJf method.
         */
        public CancelUseJf(String channel, String selfPick, String loc) {
            super(InitOrderResp.class, RSUserIF.class);
            request.put("area_adcode", channel);
            request.put("self_pick", selfPick);
            request.put("lonlat", loc);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().cancelUseJf(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.cancelUsejf";
        }
    }


    public static class UseJf extends RSRequestBase<InitOrderResp, RSUserIF> {

        public UseJf(double use_jf, String channel, String selfPick, String enterprise, String loc) {
            super(InitOrderResp.class, RSUserIF.class);
            // The int cast drops the fraction toward zero: 150.9 is sent as "150" and -2.7 as
            // "-2". Values beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE, and NaN
            // becomes "0".
            request.put("jf", ((int) use_jf) + "");
            request.put("area_adcode", channel);
            request.put("self_pick", selfPick);
            request.put("use_enterprise", enterprise);
            request.put("lonlat", loc);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().userJf(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.usejf";
        }
    }


    public static class CreateOrder extends RSRequestBase<OrderCreateResult, RSUserIF> {

        public CreateOrder(String channel, String one_invoice, String stime, String sheetPrice, String pairTime, String pairId, String no_stock, String self_pick, String enterprise, String loc) {
            super(OrderCreateResult.class, RSUserIF.class);

            // The first four keys are always put as given: channel as area_adcode, one_invoice as
            // open_package, stime as package_send_times and sheetPrice as sheet_show_price.
            request.put("area_adcode", channel);
            request.put("open_package", one_invoice);
            request.put("package_send_times", stime);
            request.put("sheet_show_price", sheetPrice);

            // The verification pair is all or nothing. With pairTime set but pairId empty, neither
            // key is sent. These are the keys CheckBalenceCode uses.
            if (!TextUtils.isEmpty(pairTime) && !TextUtils.isEmpty(pairId)) {
                request.put("verification_code", pairTime);
                request.put("ver_code_connect_id", pairId);
            }

            // no_stock, self_pick and enterprise are each sent only when non-empty, so null and ""
            // both leave their key out.
            if (!TextUtils.isEmpty(no_stock))
                request.put("no_stock", no_stock);

            if (!TextUtils.isEmpty(self_pick))
                request.put("self_pick", self_pick);

            if (!TextUtils.isEmpty(enterprise))
                request.put("use_enterprise", enterprise);
            // lonlat is put unconditionally, unlike the optional keys above it.
            request.put("lonlat", loc);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().createOrder(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.createOrder";
        }
    }


    public static class CommentNewList extends RSRequestBase<OrderCommentNewListReponse, RSUserIF> {

        /**
         * Takes one order_name and reads the comments as OrderCommentNewListReponse through
         * RSUserIF.commentNewList.
         */
        public CommentNewList(String order_name) {
            super(OrderCommentNewListReponse.class, RSUserIF.class);
            request.put("order_name", order_name);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().commentNewList(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.commentNewList";
        }
    }


    public static class CancelUseFresh extends RSRequestBase<OrderPayBalence, RSCartIF> {

        /**
         * Reuses RSCartIF.cancelUseBalance with CancelUseBalance. The two maps are identical, and
         * only the paydesk name differs.
         */
        public CancelUseFresh(String order_name) {
            super(OrderPayBalence.class, RSCartIF.class);
            request.put("order_name", order_name);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().cancelUseBalance(request);
        }

        @Override
        public String fetchServiceName() {
            return "paydesk.cancelUseFresh";
        }
    }


    public static class UseFresh extends RSRequestBase<OrderPayBalence, RSCartIF> {

        /**
         * Reuses RSCartIF.useBalance with UseBalance. Both send only order_name and read
         * OrderPayBalence.
         */
        public UseFresh(String order_name) {
            super(OrderPayBalence.class, RSCartIF.class);
            request.put("order_name", order_name);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().useBalance(request);
        }

        @Override
        public String fetchServiceName() {
            return "paydesk.useFresh";
        }
    }


    public static class CancelUseBalance extends RSRequestBase<OrderPayBalence, RSCartIF> {

        /**
         * Sends only order_name through cancelUseBalance, the method CancelUseFresh also calls.
         */
        public CancelUseBalance(String order_name) {
            super(OrderPayBalence.class, RSCartIF.class);
            request.put("order_name", order_name);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().cancelUseBalance(request);
        }

        @Override
        public String fetchServiceName() {
            return "paydesk.cancelUseBalance";
        }
    }


    public static class UseBalance extends RSRequestBase<OrderPayBalence, RSCartIF> {

        /**
         * Sends only order_name through useBalance, the method UseFresh also calls.
         */
        public UseBalance(String order_name) {
            super(OrderPayBalence.class, RSCartIF.class);
            request.put("order_name", order_name);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().useBalance(request);
        }

        @Override
        public String fetchServiceName() {
            return "paydesk.useBalance";
        }
    }


    public static class ChoseCostPayment extends RSRequestBase<OrderPayOnline, RSCartIF> {

        public ChoseCostPayment(String pay_parent_id, String pay_id, String order_name, String payType) {
            super(OrderPayOnline.class, RSCartIF.class);
            request.put("pay_parent_id", pay_parent_id);
            request.put("pay_id", pay_id);
            request.put("order_name", order_name);
            // payType is sent under seType, the same key OrderPayInit uses for its payType
            // argument.
            request.put("seType", payType);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().choseCostPayment(request);
        }

        @Override
        public String fetchServiceName() {
            return "paydesk.choseCostPayment";
        }
    }


    public static class CheckPay extends RSRequestBase<GeneralResponse, RSCartIF> {

        public CheckPay(String order_name, String online_pay) {
            super(GeneralResponse.class, RSCartIF.class);
            request.put("order_name", order_name);
            // online_pay is sent under need_online_pay exactly as given, so the caller decides its
            // string form.
            request.put("need_online_pay", online_pay);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().checkPay(request);
        }

        @Override
        public String fetchServiceName() {
            return "paydesk.checkPay";
        }
    }


    public static class CheckBalenceCode extends RSRequestBase<GeneralResponse, RSCartIF> {

        public CheckBalenceCode(String id, String balence) {
            super(GeneralResponse.class, RSCartIF.class);
            // id goes in as ver_code_connect_id and balence as verification_code. CreateOrder
            // sends the same pair of keys when both pairTime and pairId are non-empty.
            request.put("ver_code_connect_id", id);
            request.put("verification_code", balence);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().checkBalenceCode(request);
        }

        @Override
        public String fetchServiceName() {
            return "paydesk.checkBalanceCode";
        }
    }


    public static class OrderPayInit extends RSRequestBase<OrderPayInitResponse, RSCartIF> {

        public OrderPayInit(String order_name, String payType, String open_comm) {
            super(OrderPayInitResponse.class, RSCartIF.class);
            request.put("order_name", order_name);
            request.put("seType", payType);
            // open_comm becomes openComm. The call is RSCartIF.orderInfo, which is separate from
            // the RSUserIF.orderInfoNew that OrderInfo uses.
            request.put("openComm", open_comm);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().orderInfo(request);
        }

        @Override
        public String fetchServiceName() {
            return "paydesk.init";
        }
    }


    public static class OrderShopInfo extends RSRequestBase<OrderShopDetailResponse, RSUserIF> {

        /**
         * Takes one order_name and reads the store order detail as OrderShopDetailResponse.
         */
        public OrderShopInfo(String order_name) {
            super(OrderShopDetailResponse.class, RSUserIF.class);
            request.put("order_name", order_name);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().orderShopInfo(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.storeOrderInfo";
        }
    }

    public static class OrderInfo extends RSRequestBase<OrderDetailNew, RSUserIF> {

        public OrderInfo(String order_name) {
            super(OrderDetailNew.class, RSUserIF.class);
            // The constructor passes null for scene, so only order_name is set unconditionally. A
            // caller can invoke addToRequestMap again later to add a scene.
            addToRequestMap(order_name, null);
        }

        /**
         * order_name is always put. scene is added only when Tool.isEffective accepts it.
         */
        public void addToRequestMap(String order_name, String scene) {
            request.put("order_name", order_name);
            if (Tool.isEffective(scene))
                request.put("scene", scene);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().orderInfoNew(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.orderInfo";
        }
    }

    public static class OrderInit extends RSRequestBase<InitOrderResp, RSUserIF> {

        public OrderInit(String addressId, String channelID, String loc, String enterprise, String oneInvoice) {
            super(InitOrderResp.class, RSUserIF.class);
            // All five arguments are put unchanged: channelID as area_adcode and oneInvoice as
            // open_package. The result is the InitOrderResp type that the use and cancel checkout
            // classes in this file also return.
            request.put("address_id", addressId);
            request.put("area_adcode", channelID);
            request.put("lonlat", loc);
            request.put("use_enterprise", enterprise);
            request.put("open_package", oneInvoice);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().orderInit(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.orderInit";
        }
    }

}
