/*
 * Declares the user-side HTTP API as a Retrofit service interface. Retrofit generates a proxy from
 * it, and each method only describes a request: calling it returns an unexecuted Call whose
 * response body is decoded into the named model type. Most methods send a caller-built map as
 * URL-encoded form fields to the single path "/", so the path does not tell address, order,
 * invoice, message or recharge operations apart. Six methods instead send a multipart body to a
 * URL passed with each call. No state is kept here, and neither host constant is referenced by any
 * method.
 */
package com.welrirex.teltavia.service.framework.serviceinterface;

import com.welrirex.teltavia.address.model.AreaListResponse;
import com.welrirex.teltavia.ask.model.AskDetailResponse;
import com.welrirex.teltavia.ask.model.AskProductResponse;
import com.welrirex.teltavia.chat.ChatGotoInfoRequest;
import com.welrirex.teltavia.gokitchen.model.CookAdd2CartOneKeyResponse;
import com.welrirex.teltavia.invoice.bean.InvoiceApply;
import com.welrirex.teltavia.invoice.bean.InvoiceCheck;
import com.welrirex.teltavia.invoice.bean.InvoiceDetail;
import com.welrirex.teltavia.invoice.bean.InvoiceOrderList;
import com.welrirex.teltavia.invoice.bean.InvoiceRecord;
import com.welrirex.teltavia.invoice.bean.VatInvoiceR;
import com.welrirex.teltavia.messagecenter.model.MessageCommentAndSupportResult;
import com.welrirex.teltavia.messagecenter.model.MessagePromotionResults;
import com.welrirex.teltavia.messagecenter.model.MessageReplyResponse;
import com.welrirex.teltavia.messagecenter.model.MessageResults;
import com.welrirex.teltavia.my.model.ChartResponse;
import com.welrirex.teltavia.order.model.BuyAgainResponse;
import com.welrirex.teltavia.order.model.ChangeReturnAddress;
import com.welrirex.teltavia.order.model.OrderShopDetailResponse;
import com.welrirex.teltavia.order.model.ShopOnlineResponse;
import com.welrirex.teltavia.order.model.ShopOrderResponse;
import com.welrirex.teltavia.product.Models.ProductFocusedListResult;
import com.welrirex.teltavia.service.models.AddressListResponse;
import com.welrirex.teltavia.service.models.AddressResponse;
import com.welrirex.teltavia.service.models.BannerStoreIdResponse;
import com.welrirex.teltavia.service.models.CartStoreIdResponse;
import com.welrirex.teltavia.service.models.ChargeGiftRule;
import com.welrirex.teltavia.service.models.ChargeHistoryResponse;
import com.welrirex.teltavia.service.models.ChargeOrderResponse;
import com.welrirex.teltavia.service.models.ComplaintsFeedBackReturn;
import com.welrirex.teltavia.service.models.ConfirmReceiveResponse;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.InitOrderResp;
import com.welrirex.teltavia.service.models.InvoiceHistoryList;
import com.welrirex.teltavia.service.models.InvoiceImgResponse;
import com.welrirex.teltavia.service.models.InvoiceTitleResponse;
import com.welrirex.teltavia.service.models.IssueAppeal;
import com.welrirex.teltavia.service.models.IssueReportOrderReturn;
import com.welrirex.teltavia.service.models.IssueReportProgressDetailReturn;
import com.welrirex.teltavia.service.models.MyOrchardNotice;
import com.welrirex.teltavia.service.models.NewOrderResponse;
import com.welrirex.teltavia.service.models.OcrResponse;
import com.welrirex.teltavia.service.models.OrderAddressListResponse;
import com.welrirex.teltavia.service.models.OrderCommentNewListReponse;
import com.welrirex.teltavia.service.models.OrderCreateResult;
import com.welrirex.teltavia.service.models.OrderDetailNew;
import com.welrirex.teltavia.service.models.OrderLogisticTraceResponse;
import com.welrirex.teltavia.service.models.OrderdetailTime;
import com.welrirex.teltavia.service.models.RefundProgressReturnAdapter;
import com.welrirex.teltavia.service.models.RegionSiteListResponse;
import com.welrirex.teltavia.service.models.UserConfigResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface RSUserIF {
    /**
     * Interface fields are implicitly public static final, so both strings are compile-time
     * constants. They share the same path and differ only in host name.
     */
    String URL_TEST = "https://staging.store.example/app/v2";
    String URL = "https://apigateway.store.example/app/v2";

    @FormUrlEncoded
    @POST("/")
    Call<AreaListResponse> getAreaList(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<AddressListResponse> getAddrList(@FieldMap Map<String, String> paramMap);

    /**
     * addAddr and updateAddr decode into the same AddressResponse type, so one handler can process
     * a saved address whichever operation produced it.
     */
    @FormUrlEncoded
    @POST("/")
    Call<AddressResponse> addAddr(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<AddressResponse> updateAddr(@FieldMap Map<String, String> paramMap);

    /**
     * GeneralResponse is the shared reply type for operations that return no dedicated model, here
     * and in many methods below.
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> deleteAddr(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<RegionSiteListResponse> getRegionSiteList(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<NewOrderResponse> getOrderNewList(@FieldMap Map<String, String> paramMap);

    /**
     * Search results decode into the same NewOrderResponse as getOrderNewList, so both can go
     * through the same list handling.
     */
    @FormUrlEncoded
    @POST("/")
    Call<NewOrderResponse> searchProductOrder(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<ShopOrderResponse> getOrderShopList(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<OrderCreateResult> createOrder(@FieldMap Map<String, String> paramMap);

    /**
     * Shares OrderCreateResult with createOrder, so both ways of creating an order yield the same
     * result shape.
     */
    @FormUrlEncoded
    @POST("/")
    Call<OrderCreateResult> createInvoiceOrder(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<OrderDetailNew> orderInfoNew(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<OrderLogisticTraceResponse> logisticTrace(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> orderHide(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> cancelOrder(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> orderPayed(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> doLogiticsComment(@FieldMap Map<String, String> paramMap);

    @Multipart
    @POST
    Call<GeneralResponse> doComment(@PartMap Map<String, RequestBody> params, @Url String uploadCommentUrl);


    @FormUrlEncoded
    @POST("/")
    Call<OrderCommentNewListReponse> commentNewList(@FieldMap Map<String, String> paramMap);

    @Multipart
    @POST
    Call<GeneralResponse> doUpload(@PartMap Map<String, RequestBody> params, @Url String uploadPhotoUrl);

    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> common(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<OrderShopDetailResponse> orderShopInfo(@FieldMap Map<String, String> paramMap);

    /**
     * orderInit and the use/cancel methods from userJf through cancelUseSelfPick all decode into
     * InitOrderResp. One handler can therefore process the reply to any of them in the same way.
     */
    @FormUrlEncoded
    @POST("/")
    Call<InitOrderResp> orderInit(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> markStatus(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> cancelMark(@FieldMap Map<String, String> paramMap);

    /**
     * Even this read of the mark state decodes into GeneralResponse, like markStatus and
     * cancelMark, so the state has to be read from that shared model's fields.
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> getMarkStatus(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<ProductFocusedListResult> getByCategory(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<ChangeReturnAddress> changeSendAddr(@FieldMap Map<String, String> paramMap);

    /**
     * Updating the qualification sends a multipart body to a caller-given URL. Creating it, at
     * createAddedTaxQualification, sends plain form fields to "/", so the two need differently
     * typed maps: RequestBody values here, String values there.
     */
    @Multipart
    @POST
    Call<GeneralResponse> updateAddedTaxQualification(@PartMap Map<String, RequestBody> paramMap, @Url String updateAddedTaxQualificationUrl);

    @FormUrlEncoded
    @POST("/")
    Call<VatInvoiceR> getAddedTaxInvoiceQualification(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> createAddedTaxQualification(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> createAddedTaxInvoice(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<BuyAgainResponse> replaceOrder(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<ConfirmReceiveResponse> confirmRecevice(@FieldMap Map<String, String> paramMap);

    /**
     * Each toggle below has a counterpart: userJf/cancelUseJf, userJd/cancelUseJd,
     * useCard/cancelUseCard, useInvoice/cancelInvoice and userSelfPick/cancelUseSelfPick.
     */
    @FormUrlEncoded
    @POST("/")
    Call<InitOrderResp> userJf(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<InitOrderResp> cancelUseJf(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<InitOrderResp> userJd(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<InitOrderResp> cancelUseJd(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<InitOrderResp> cancelInvoice(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<InitOrderResp> cancelUseCard(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<InitOrderResp> useInvoice(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<InitOrderResp> useCard(@FieldMap Map<String, String> paramMap);

    /**
     * Unlike cancelInvoice, which returns InitOrderResp, this cancel decodes into GeneralResponse.
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> cancelBuKaiInvoice(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<InitOrderResp> userSelfPick(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<InitOrderResp> cancelUseSelfPick(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<UserConfigResponse> userConfig(@FieldMap Map<String, String> pyParam);

    /**
     * getCartStoreId and getBannerStoreId take the same kind of form map but decode into different
     * store-id models.
     */
    @FormUrlEncoded
    @POST("/")
    Call<CartStoreIdResponse> getCartStoreId(@FieldMap Map<String, String> pyParam);

    @FormUrlEncoded
    @POST("/")
    Call<BannerStoreIdResponse> getBannerStoreId(@FieldMap Map<String, String> pyParam);

    /**
     * The invoice methods from here to useUnitedInvoice decode into models from the invoice bean
     * package rather than the shared service models.
     */
    @FormUrlEncoded
    @POST("/")
    Call<InvoiceOrderList> getCanApplyInvoiceList(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<InvoiceRecord> invoiceHistory(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<InvoiceDetail> invoiceDetail(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<InvoiceCheck> replenishmentCheck(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<InvoiceApply> useUnitedInvoice(@FieldMap Map<String, String> paramMap);

    /**
     * The OCR request goes out as multipart to a per-call URL and is decoded into OcrResponse
     * instead of the generic reply.
     */
    @Multipart
    @POST
    Call<OcrResponse> generalocr(@PartMap Map<String, RequestBody> params, @Url String generalOrcUrl);

    @FormUrlEncoded
    @POST("/")
    Call<InvoiceHistoryList> getInvoiceHistory(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<InvoiceImgResponse> getInvoiceImg(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<InvoiceTitleResponse> getInvoiceTitleList(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<ShopOnlineResponse> onLineProduct(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<OrderAddressListResponse> sendAddrList(@FieldMap Map<String, String> paramMap);


    /**
     * getNewAddressSendTime and sendTimeList both decode into OrderdetailTime, so the delivery
     * times offered after an address change have the same shape as the regular list.
     * changeSendTime, between them, returns only GeneralResponse.
     */
    @FormUrlEncoded
    @POST("/")
    Call<OrderdetailTime> getNewAddressSendTime(
            @FieldMap Map<String, String> pyParam);

    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> changeSendTime(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<OrderdetailTime> sendTimeList(@FieldMap Map<String, String> pyParam);


    @FormUrlEncoded
    @POST("/")
    Call<ComplaintsFeedBackReturn> complaintsFeedback(@FieldMap Map<String, String> pyParam);

    /**
     * The issue-report queries here and below each decode into their own return model rather than
     * the shared GeneralResponse.
     */
    @FormUrlEncoded
    @POST("/")
    Call<IssueReportProgressDetailReturn> issueReportProgress(@FieldMap Map<String, String> pyParam);


    @FormUrlEncoded
    @POST("/")
    Call<IssueReportOrderReturn> issueReportOrder(@FieldMap Map<String, String> pyParam);

    @FormUrlEncoded
    @POST("/")
    Call<RefundProgressReturnAdapter> refundProgress(@FieldMap Map<String, String> pyParam);

    /**
     * This multipart upload decodes into IssueAppeal instead of GeneralResponse. Its URL comes
     * from the caller like the other uploads.
     */
    @Multipart
    @POST
    Call<IssueAppeal> doAppeal(@PartMap Map<String, RequestBody> params, @Url String doAppealUrl);

    @FormUrlEncoded
    @POST("/")
    Call<CookAdd2CartOneKeyResponse> addProductListToCart(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> collectTracking(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> newAsk(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<AskDetailResponse> askMain(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<AskProductResponse> askProduct(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<MyOrchardNotice> getMyOrchardNotice(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<MessageResults> getMessageCenter(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> cancelMsgRed(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<MessagePromotionResults> getMessagePromotion(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<MessageReplyResponse> getMessageReply(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<MessageCommentAndSupportResult> getMessageCommnet(@FieldMap Map<String, String> paramMap);

    /**
     * Despite its parameter name, this call posts to whatever URL the caller passes, separately
     * from generalocr, and decodes into GeneralResponse.
     */
    @Multipart
    @POST
    Call<GeneralResponse> spitslot(@PartMap Map<String, RequestBody> params, @Url String generalOrcUrl);

    /**
     * The three recharge calls here decode into separate models for gift rules, history and the
     * created charge order.
     */
    @FormUrlEncoded
    @POST("/")
    Call<ChargeGiftRule> chargeGiftRules(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<ChargeHistoryResponse> getChargeHistoryList(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<ChargeOrderResponse> createChargeOrder(@FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST("/")
    Call<ChartResponse> userChart(@FieldMap Map<String, String> pyParam);

    /**
     * The reply is decoded into ChatGotoInfoRequest, so that type serves here as a response model.
     */
    @FormUrlEncoded
    @POST("/")
    Call<ChatGotoInfoRequest> chatGotoList(@FieldMap Map<String, String> pyParam);

    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> useTradeInvoice(@FieldMap Map<String, String> paramMap);

    /**
     * Both the trade-invoice call and the e-mail send report their outcome only through
     * GeneralResponse.
     */
    @FormUrlEncoded
    @POST("/")
    Call<GeneralResponse> sendEinvoiceToEmail(@FieldMap Map<String, String> paramMap);

}
