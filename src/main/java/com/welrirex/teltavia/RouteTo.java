/*
 * Static navigation hub: each public route builds a destination fragment through its generated
 * builder, hands it arguments, listeners and often the calling page, and then pushes it onto the
 * host activity's fragment manager or shows it as a dialog. Pushed pages go through the private
 * transToWithAnim, transToReplaceWithAnim and transToShareElementWithAnim helpers into transTo.
 * transTo adds into or replaces the SUB_WHOLE_CONTENT container, hides the current page on an add,
 * and records the transaction on the back stack. Routes guarded by checkLogin open the login page
 * with a callback that closes it and continues to the requested page, and camera routes first
 * request the CAMERA permission on API 23 and above. The two banner switchers turn a banner's
 * numeric type into one of these routes.
 */
package com.welrirex.teltavia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.services.core.PoiItem;
import com.google.zxing.Result;
import com.welrirex.teltavia.address.AddressEditFragment;
import com.welrirex.teltavia.address.AddressEditFragment_;
import com.welrirex.teltavia.address.AddressListFragment;
import com.welrirex.teltavia.address.AddressListFragment_;
import com.welrirex.teltavia.address.AddressMapFragment;
import com.welrirex.teltavia.address.AddressMapFragment_;
import com.welrirex.teltavia.address.AddressMapListFragment;
import com.welrirex.teltavia.address.AddressMapListFragment_;
import com.welrirex.teltavia.address.AddressSearchFragment;
import com.welrirex.teltavia.address.AddressSearchFragment_;
import com.welrirex.teltavia.address.AddressSelectFragment;
import com.welrirex.teltavia.address.AddressSelectFragment_;
import com.welrirex.teltavia.address.AddressSelectT1Fragment;
import com.welrirex.teltavia.address.AddressSelectT1Fragment_;
import com.welrirex.teltavia.address.AreaSelectDialogFragment;
import com.welrirex.teltavia.address.AreaSelectDialogFragment_;
import com.welrirex.teltavia.address.CityShopStoreListFragment_;
import com.welrirex.teltavia.address.IOnSelectedListener;
import com.welrirex.teltavia.address.StoreListFragment_;
import com.welrirex.teltavia.address.StoreLocationMapFragment_;
import com.welrirex.teltavia.address.model.AreaSelectedInfo;
import com.welrirex.teltavia.ask.AskAnswerFragment_;
import com.welrirex.teltavia.ask.AskEveryoneListFragment_;
import com.welrirex.teltavia.ask.EditTextFragment;
import com.welrirex.teltavia.ask.EditTextFragment_;
import com.welrirex.teltavia.ask.MyAskTabFragment_;
import com.welrirex.teltavia.ask.model.AskBean;
import com.welrirex.teltavia.cart.CartFragment_;
import com.welrirex.teltavia.cart.CartPmtFragment;
import com.welrirex.teltavia.cart.CartPmtFragment_;
import com.welrirex.teltavia.cart.CartProductItemView;
import com.welrirex.teltavia.cart.OpenPlusListFragment;
import com.welrirex.teltavia.cart.OpenPlusListFragment_;
import com.welrirex.teltavia.category.CategoryBuyedFragment_;
import com.welrirex.teltavia.category.CategoryTabFragment_;
import com.welrirex.teltavia.chat.ChatFragment_;
import com.welrirex.teltavia.chat.ChatMsgAdapter;
import com.welrirex.teltavia.chat.ShowPicFragment_;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.qrcode.QRCodeScanCallback;
import com.welrirex.teltavia.faxian.ArticleFragment_;
import com.welrirex.teltavia.faxian.MyProfileFragment_;
import com.welrirex.teltavia.faxian.RewardFragment_;
import com.welrirex.teltavia.faxian.SubjectDetailFragment_;
import com.welrirex.teltavia.faxian.SubjectListFragment_;
import com.welrirex.teltavia.faxian.TopicDetailFragment_;
import com.welrirex.teltavia.faxian.TopicListFragment_;
import com.welrirex.teltavia.faxian.UserProfileFragment2_;
import com.welrirex.teltavia.faxian.UserProfileFragment_;
import com.welrirex.teltavia.faxian.model.ArticleDetail;
import com.welrirex.teltavia.faxian.model.TopicList;
import com.welrirex.teltavia.faxian.model.UserProfile;
import com.welrirex.teltavia.find.FindAddProductFragment;
import com.welrirex.teltavia.find.FindAddProductFragment_;
import com.welrirex.teltavia.find.FindAddTagFragment;
import com.welrirex.teltavia.find.FindAddTagFragment_;
import com.welrirex.teltavia.find.FindArticleListFragment;
import com.welrirex.teltavia.find.FindArticleListFragment_;
import com.welrirex.teltavia.find.FindCommentFragment;
import com.welrirex.teltavia.find.FindCommentFragment_;
import com.welrirex.teltavia.find.FindHomeFragment;
import com.welrirex.teltavia.find.FindSearchFragment_;
import com.welrirex.teltavia.find.FocusFindFansFragment;
import com.welrirex.teltavia.find.FocusFindFansFragment_;
import com.welrirex.teltavia.find.HotTopicFragment_;
import com.welrirex.teltavia.find.SelectTopicTagDialogFragment;
import com.welrirex.teltavia.find.SelectTopicTagDialogFragment_;
import com.welrirex.teltavia.find.model.Article;
import com.welrirex.teltavia.find.model.FocusFindFansInfo;
import com.welrirex.teltavia.find.model.HotTopicInfo;
import com.welrirex.teltavia.find.model.Subject;
import com.welrirex.teltavia.flashcard.FlashCardAddFragment;
import com.welrirex.teltavia.flashcard.FlashCardAddFragment_;
import com.welrirex.teltavia.flashcard.FlashCardListFragment;
import com.welrirex.teltavia.flashcard.FlashCardListFragment_;
import com.welrirex.teltavia.flashcard.bean.FlashCardListReturn;
import com.welrirex.teltavia.gokitchen.GoKitchenCookFragmnet_;
import com.welrirex.teltavia.gokitchen.GoKitchenHomeFragment_;
import com.welrirex.teltavia.gokitchen.GokitchenSubjectFragment_;
import com.welrirex.teltavia.gokitchen.KitchenDetailFragment_;
import com.welrirex.teltavia.groupbuy.GroupBuyingDetailFragment_;
import com.welrirex.teltavia.invoice.InvoiceApplyFragment;
import com.welrirex.teltavia.invoice.InvoiceApplyFragment_;
import com.welrirex.teltavia.invoice.InvoiceDetailFragment_;
import com.welrirex.teltavia.invoice.InvoiceTabFragment;
import com.welrirex.teltavia.invoice.InvoiceTabFragment_;
import com.welrirex.teltavia.invoice.VatInvoiceApplyFragment_;
import com.welrirex.teltavia.invoice.VatPhotoFragment;
import com.welrirex.teltavia.invoice.VatPhotoFragment_;
import com.welrirex.teltavia.invoice.bean.VatInvoiceRequest;
import com.welrirex.teltavia.main.CameraFragment;
import com.welrirex.teltavia.main.CameraFragment_;
import com.welrirex.teltavia.main.HomeNewTabFragment;
import com.welrirex.teltavia.main.IntroImageFragment;
import com.welrirex.teltavia.main.IntroImageFragment_;
import com.welrirex.teltavia.main.MultCommentImageFragment_;
import com.welrirex.teltavia.main.MultImageFragment_;
import com.welrirex.teltavia.main.QRCodeFragment;
import com.welrirex.teltavia.main.QRCodeFragment_;
import com.welrirex.teltavia.main.RegionSiteListFragment;
import com.welrirex.teltavia.main.RegionSiteListFragment_;
import com.welrirex.teltavia.main.ScanGoodsCodeFragment;
import com.welrirex.teltavia.main.ScanGoodsCodeFragment_;
import com.welrirex.teltavia.messagecenter.AskAnswerMsgListFragment_;
import com.welrirex.teltavia.messagecenter.CommentAndSupportFragment;
import com.welrirex.teltavia.messagecenter.CommentAndSupportFragment_;
import com.welrirex.teltavia.messagecenter.CommentReplyFragment_;
import com.welrirex.teltavia.messagecenter.CommonMsgListFragment;
import com.welrirex.teltavia.messagecenter.CommonMsgListFragment_;
import com.welrirex.teltavia.messagecenter.MessageMainFragment;
import com.welrirex.teltavia.messagecenter.MessageMainFragment_;
import com.welrirex.teltavia.messagecenter.NoticeDetailFragment;
import com.welrirex.teltavia.messagecenter.NoticeDetailFragment_;
import com.welrirex.teltavia.messagecenter.PromotionFragment;
import com.welrirex.teltavia.messagecenter.PromotionFragment_;
import com.welrirex.teltavia.messagecenter.model.MessagePromotionInfo;
import com.welrirex.teltavia.more.ExperimentFragment2_;
import com.welrirex.teltavia.more.ExperimentFragment_;
import com.welrirex.teltavia.more.ImageFragment;
import com.welrirex.teltavia.more.ImageFragment_;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.more.VipPlusHomeFragment;
import com.welrirex.teltavia.my.BindMobile4UnionLoginFragment;
import com.welrirex.teltavia.my.BindMobile4UnionLoginFragment_;
import com.welrirex.teltavia.my.BindMobileFragment;
import com.welrirex.teltavia.my.BindMobileFragment_;
import com.welrirex.teltavia.my.CancelAccountApplyFragment_;
import com.welrirex.teltavia.my.CancelAccountFailedFragment_;
import com.welrirex.teltavia.my.CancelAccountFragment_;
import com.welrirex.teltavia.my.CancelAccountSuccessFragment_;
import com.welrirex.teltavia.my.CashOutFragment_;
import com.welrirex.teltavia.my.CashOutListFragment_;
import com.welrirex.teltavia.my.CateCardHistoryFragment_;
import com.welrirex.teltavia.my.ChangePasswordFragment_;
import com.welrirex.teltavia.my.ChangePhoneNumFragment;
import com.welrirex.teltavia.my.ChangePhoneNumFragment_;
import com.welrirex.teltavia.my.ChargeCenterFragment_;
import com.welrirex.teltavia.my.ChargeFreshCardFragment_;
import com.welrirex.teltavia.my.ChargeHistoryFragment_;
import com.welrirex.teltavia.my.CommomQuestionFragment;
import com.welrirex.teltavia.my.CommomQuestionFragment_;
import com.welrirex.teltavia.my.CouponListFragment;
import com.welrirex.teltavia.my.CouponTabListFragment;
import com.welrirex.teltavia.my.CouponTabListFragment_;
import com.welrirex.teltavia.my.ForgotPasswordFragment;
import com.welrirex.teltavia.my.ForgotPasswordFragment_;
import com.welrirex.teltavia.my.FreshCardHistoryFragment_;
import com.welrirex.teltavia.my.InvoiceHistoryFragment_;
import com.welrirex.teltavia.my.InvoiceListFragment_;
import com.welrirex.teltavia.my.InvoiceListPlusFragment_;
import com.welrirex.teltavia.my.JuicePickFragment;
import com.welrirex.teltavia.my.JuicePickFragment_;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.my.LoginFragment_;
import com.welrirex.teltavia.my.LogisticsDetailsMapFragment_;
import com.welrirex.teltavia.my.LogistisHomeFragment_;
import com.welrirex.teltavia.my.MarkTabListFragment_;
import com.welrirex.teltavia.my.MyAssetsFragment_;
import com.welrirex.teltavia.my.MyLevelHistoryListFragment_;
import com.welrirex.teltavia.my.MyMemberCodeFragment_;
import com.welrirex.teltavia.my.MyOrchardInfoFragment;
import com.welrirex.teltavia.my.MyOrchardInfoFragment_;
import com.welrirex.teltavia.my.MyOrchardLevelFragment;
import com.welrirex.teltavia.my.MyOrchardLevelFragment_;
import com.welrirex.teltavia.my.PostPrivilegeHistoryFragment_;
import com.welrirex.teltavia.my.PrivilegeListFragment;
import com.welrirex.teltavia.my.PrivilegeListFragment_;
import com.welrirex.teltavia.my.RegisterFragment;
import com.welrirex.teltavia.my.RegisterFragment_;
import com.welrirex.teltavia.my.SpitslotFragment_;
import com.welrirex.teltavia.my.UserQRCodeFragment_;
import com.welrirex.teltavia.my.UserScordRecordFragment_;
import com.welrirex.teltavia.my.UserScoreFragment_;
import com.welrirex.teltavia.my.model.ChartResponse;
import com.welrirex.teltavia.order.GiftTabListFragment;
import com.welrirex.teltavia.order.GiftTabListFragment_;
import com.welrirex.teltavia.order.InvoiceChooseFragment;
import com.welrirex.teltavia.order.InvoiceChooseFragment_;
import com.welrirex.teltavia.order.IssueListFragment;
import com.welrirex.teltavia.order.IssueListFragment_;
import com.welrirex.teltavia.order.IssueReportCenterFragment_;
import com.welrirex.teltavia.order.IssueReportProgressFragment;
import com.welrirex.teltavia.order.IssueReportProgressFragment_;
import com.welrirex.teltavia.order.MyOrderListFragment;
import com.welrirex.teltavia.order.MyOrderListFragment_;
import com.welrirex.teltavia.order.OrderAfterPayFragment;
import com.welrirex.teltavia.order.OrderAfterPayFragment_;
import com.welrirex.teltavia.order.OrderCommentViewPagerFragment;
import com.welrirex.teltavia.order.OrderCommentViewPagerFragment_;
import com.welrirex.teltavia.order.OrderEditFragment;
import com.welrirex.teltavia.order.OrderEditFragment_;
import com.welrirex.teltavia.order.OrderRecycleFragment;
import com.welrirex.teltavia.order.OrderRecycleFragment_;
import com.welrirex.teltavia.order.OrderSearchFragment;
import com.welrirex.teltavia.order.OrderSearchFragment_;
import com.welrirex.teltavia.order.OrderShopFragment_;
import com.welrirex.teltavia.order.OrderTabListFragment;
import com.welrirex.teltavia.order.OrderTabListFragment_;
import com.welrirex.teltavia.order.RefundProgressFragment_;
import com.welrirex.teltavia.order.ReportIssueFragment;
import com.welrirex.teltavia.order.ReportIssueFragment_;
import com.welrirex.teltavia.order.ShipTimeListFragment;
import com.welrirex.teltavia.order.ShipTimeListFragment_;
import com.welrirex.teltavia.order.ShopOnlineFragment_;
import com.welrirex.teltavia.photo.ImageShowActivity;
import com.welrirex.teltavia.product.CateCardProductListFragment_;
import com.welrirex.teltavia.product.ProductCommentsFragment_;
import com.welrirex.teltavia.product.ProductContentFragmentNew2;
import com.welrirex.teltavia.product.ProductContentFragmentNew2_;
import com.welrirex.teltavia.product.ProductFocusedListFragment;
import com.welrirex.teltavia.product.ProductFocusedListFragment_;
import com.welrirex.teltavia.product.ProductLeaderBoardTabFragment_;
import com.welrirex.teltavia.product.ProductListForCouponFragment_;
import com.welrirex.teltavia.product.ProductListFragment;
import com.welrirex.teltavia.product.ProductListFragment_;
import com.welrirex.teltavia.product.SearchFragment;
import com.welrirex.teltavia.product.SearchFragment_;
import com.welrirex.teltavia.service.models.Address;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.Comment;
import com.welrirex.teltavia.service.models.GrowerInfoResponse;
import com.welrirex.teltavia.service.models.InitOrderResp;
import com.welrirex.teltavia.service.models.InvoiceInfo;
import com.welrirex.teltavia.service.models.IssueReportItem;
import com.welrirex.teltavia.service.models.OrderPackage;
import com.welrirex.teltavia.service.models.OrderProductComment;
import com.welrirex.teltavia.service.models.OrderStatus;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.models.ProductDetailResponse;
import com.welrirex.teltavia.service.models.RegionSite;
import com.welrirex.teltavia.service.models.Share;
import com.welrirex.teltavia.service.models.Tag;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.settings.SettingsFragment;
import com.welrirex.teltavia.settings.SettingsFragment_;
import com.welrirex.teltavia.share.MyChartFragment;
import com.welrirex.teltavia.share.MyChartFragment_;
import com.welrirex.teltavia.share.ShareListener;
import com.welrirex.teltavia.share.SharePosterChartFragment;
import com.welrirex.teltavia.share.SharePosterChartFragment_;
import com.welrirex.teltavia.share.SharePosterFragment;
import com.welrirex.teltavia.share.SharePosterFragment_;
import com.welrirex.teltavia.share.SharePosterProductFragment;
import com.welrirex.teltavia.share.SharePosterProductFragment_;
import com.welrirex.teltavia.share.ShareResource;
import com.welrirex.teltavia.share.ShareboardFragment;
import com.welrirex.teltavia.share.ShareboardFragment_;
import com.welrirex.teltavia.track.TrackPageFragment;
import com.welrirex.teltavia.track.TrackPageFragment_;
import com.welrirex.teltavia.track.TrackScanFragment;
import com.welrirex.teltavia.track.TrackScanFragment_;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPermissionManager;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static routes and two constant container ids, so callers pass the page or activity
 * they route from on every call and no navigation state lives here.
 */
public class RouteTo {

    /**
     * The platform's root content view of the activity; the transactions built below place pages
     * into SUB_WHOLE_CONTENT instead.
     */
    public static final int WHOLE_CONTENT           = android.R.id.content;
    /**
     * Container view id that every add or replace in transTo uses, so routed pages stack inside
     * the app's own root view rather than the platform content frame.
     */
    public static final int SUB_WHOLE_CONTENT       = R.id.root;

    /**
     * Builds the intro page, attaches the completion listener, and adds it tagged
     * "IntroImageFragment" so it can later be found with findFragmentByTag; the route goes through
     * base, so base must be attached to an activity or nothing is shown.
     */
    public static void intro(FragmentBase base,FragmentActivity activity,IntroImageFragment.onCompleteListener onCompleteListener){
        IntroImageFragment introImageFragment = IntroImageFragment_.builder().build();
        introImageFragment.setOnCompleteListener(onCompleteListener);
        transToWithAnimByTag(base,introImageFragment,"IntroImageFragment");
    }

    /**
     * Convenience overload that passes isDialog as false.
     */
    public static void offlineHome(FragmentBase base) {
        offlineHome(base, false);
    }

    public static void offlineHome(FragmentBase base, boolean isDialog) {
    }

    /**
     * Delegates to RouteToHomeTab.home only when the host is MainActivity; any other host, or a
     * detached page whose getActivity() returns null (instanceof on null is false), leaves the
     * screen unchanged.
     */
    public static void mainHome(FragmentBase base) {

        FragmentActivity fragmentActivity = base.getActivity();

        if (fragmentActivity instanceof MainActivity) {
            RouteToHomeTab.home((MainActivity) fragmentActivity);
        }
    }

    /**
     * Opens a product with a null store id through the three-argument overload.
     */
    public static FragmentBase product(FragmentBase base, int productId) {
        return product(base,productId,null);
    }



    /**
     * Shared-element variant: view and transitionName are handed to the transaction so the tapped
     * view can animate into the product page, and the same transitionName and imageUrl are also
     * passed through the page's builder. If view is null or transitionName fails Tool.isEffective,
     * transTo falls back to the plain open transition. The built page is returned so the caller
     * can keep a reference to it.
     */
    public static FragmentBase product(FragmentBase base, int productId,String storeId,View view,String transitionName,String imageUrl) {
        base.onFragStop();
        ProductContentFragmentNew2 fragment = ProductContentFragmentNew2_.builder().productId(productId).storeId(storeId).imageUrl(imageUrl).transitionName(transitionName).build();
        fragment.setFragmentFrom(base);
        transToShareElementWithAnim(base, fragment,view,transitionName);
        return fragment;
    }

    /**
     * Plain add of the product page; storeId may be null, and setFragmentFrom records the caller
     * on the new page before it is pushed.
     */
    public static FragmentBase product(FragmentBase base, int productId,String storeId) {
        ProductContentFragmentNew2 fragment = ProductContentFragmentNew2_.builder().productId(productId).storeId(storeId).build();
        fragment.setFragmentFrom(base);
        transToWithAnim(base, fragment);
        return fragment;
    }

    /**
     * Profile data is handed over through a setter rather than the builder, and the page is tagged
     * "MyOrchardInfoFragment" for later lookup.
     */
    public static void userInfo(FragmentBase base, UserInfo info) {
        MyOrchardInfoFragment infoFragment = MyOrchardInfoFragment_.builder().build();
        infoFragment.setData(info);
        transToWithAnimByTag(base, infoFragment, "MyOrchardInfoFragment");
    }

    /**
     * Rank info goes in through a setter; the page is pushed with no tag and no back-stack name.
     */
    public static void mylevel(FragmentBase base, UserInfo.rankInfo info) {
        MyOrchardLevelFragment fragment = MyOrchardLevelFragment_.builder().build();
        fragment.setmRankInfo(info);
        transToWithAnim(base, fragment);
    }

    /**
     * The builder is reassigned only when orderTypeId passes Tool.isEffective, so a null or
     * ineffective id leaves orderType at the builder's default. Example: productContent(base, 12,
     * null) builds with productId 12 only, while productContent(base, 12, "5") also sets orderType
     * "5".
     */
    public static void productContent(FragmentBase base, int productId, String orderTypeId) {
        ProductContentFragmentNew2_.FragmentBuilder_ productContentFragmentBuilder_ = ProductContentFragmentNew2_.builder().productId(productId);
        if (Tool.isEffective(orderTypeId)) {
            productContentFragmentBuilder_ = productContentFragmentBuilder_.orderType(orderTypeId);
        }
        ProductContentFragmentNew2 fragment = productContentFragmentBuilder_.build();
        fragment.setFragmentFrom(base);
        transToWithAnim(base,fragment);
    }

    /**
     * Passes a null order type so the three-argument overload skips orderType.
     */
    public static void productContent(FragmentBase base, int productId) {
        productContent(base, productId, null);
    }

    /**
     * Gift variant with a null store id.
     */
    public static void productGiftInfo(FragmentBase base, int productId) {
        productGiftInfo(base, productId, null);
    }

    /**
     * Same product page class built with the builder's type set to 2 and the given store id,
     * pushed with the default add and no tag.
     */
    public static void productGiftInfo(FragmentBase base, int productId, String storeId) {
        ProductContentFragmentNew2_.FragmentBuilder_ productContentFragmentBuilder_ = ProductContentFragmentNew2_.builder().productId(productId).type(2).storeId(storeId);
        ProductContentFragmentNew2 fragment = productContentFragmentBuilder_.build();
        transToWithAnim(base, fragment);
    }

    /**
     * The isSendFree flag is passed as the builder's isPreSell value and fromgokitchen as
     * provinceId; the tag is OrderEditFragment's own simple name, which differs from the runtime
     * class name used as a tag by other routes.
     */
    public static void editOrder(FragmentBase base, double finalPrice,boolean isSendFree, Product product,String fromgokitchen) {
        OrderEditFragment editFragment = OrderEditFragment_.builder().isPreSell(isSendFree).product(product).provinceId(fromgokitchen).build();
        transToWithAnimByTag(base, editFragment, OrderEditFragment.class.getSimpleName());
    }

    /**
     * Same as the overload above, plus the prepared InitOrderResp handed in through
     * setInitOrderResp before the page is pushed.
     */
    public static void editOrder(FragmentBase base, double finalPrice, boolean isSendFree, InitOrderResp resp, Product product, String fromgokitchen) {
        OrderEditFragment editFragment = OrderEditFragment_.builder().isPreSell(isSendFree).product(product).provinceId(fromgokitchen).build();
        editFragment.setInitOrderResp(resp);
        transToWithAnimByTag(base, editFragment, OrderEditFragment.class.getSimpleName());
    }

    /**
     * Image page with a MoreType, URL and needPay value; the caller is recorded as the page's
     * source and the page is tagged with ImageFragment's simple name, like the other image routes.
     */
    public static void giftdDetail(FragmentBase base, MoreType type,String imageUrl,String needPay) {
        ImageFragment imageFragment = ImageFragment_.builder().moreType(type).imageUrl(imageUrl).needPay(needPay).build();
        imageFragment.setFragmentFrom(base);
        transToWithAnimByTag(base, imageFragment, ImageFragment.class.getSimpleName());
    }

    /**
     * Image page chosen by MoreType alone, tagged like the other image routes but without
     * recording the caller as its source.
     */
    public static void more(FragmentBase base, MoreType type) {
        ImageFragment imageFragment = ImageFragment_.builder().moreType(type).build();
        transToWithAnimByTag(base, imageFragment, ImageFragment.class.getSimpleName());
    }

    /**
     * Uses replace, so every fragment currently in SUB_WHOLE_CONTENT, the caller included, is
     * removed rather than hidden; pressing back reverses the transaction from the back stack. The
     * title goes through the builder.
     */
    public static void memberCodeExplain(FragmentBase base, MoreType type, String title) {
        ImageFragment imageFragment = ImageFragment_.builder().moreType(type).title(title).build();
        transToReplaceWithAnim(base, imageFragment, null, null);
    }

    /**
     * Image page by MoreType only, with the caller recorded as its source.
     */
    public static void image(FragmentBase base, MoreType type) {
        ImageFragment imageFragment = ImageFragment_.builder().moreType(type).build();
        imageFragment.setFragmentFrom(base);
        transToWithAnimByTag(base, imageFragment, ImageFragment.class.getSimpleName());
    }

    /**
     * Same as the overload above with an explicit URL in the arguments.
     */
    public static void image(FragmentBase base, MoreType type, String imageUrl) {
        ImageFragment imageFragment = ImageFragment_.builder().moreType(type).imageUrl(imageUrl).build();
        imageFragment.setFragmentFrom(base);
        transToWithAnimByTag(base, imageFragment, ImageFragment.class.getSimpleName());
    }

    /**
     * Shows ImageFragment as a dialog instead of pushing it: DialogFragment.show(transaction, tag)
     * adds and commits it under "showImageTopDialog", outside the SUB_WHOLE_CONTENT container and
     * with no back-stack entry. from must be attached, because getActivity() is dereferenced
     * without a check.
     */
    public static void showImageTopDialog(FragmentBase from, MoreType type) {
        ImageFragment imageFragment = ImageFragment_.builder().moreType(type).build();
        DialogFragment dialog = imageFragment;
        dialog.show(from.getActivity().getSupportFragmentManager().beginTransaction(), "showImageTopDialog");
    }

    /**
     * Same dialog as the overload above with a URL added to the arguments.
     */
    public static void showImageTopDialog(FragmentBase from, MoreType type, String url) {
        ImageFragment imageFragment = ImageFragment_.builder().moreType(type).imageUrl(url).build();
        DialogFragment dialog = imageFragment;
        dialog.show(from.getActivity().getSupportFragmentManager().beginTransaction(), "showImageTopDialog");
    }

    /**
     * Builds and routes exactly as image(base, type, imageUrl) does, including the tag and the
     * source record.
     */
    public static void imageOfSubContainer(FragmentBase base, MoreType type, String imageUrl) {
        ImageFragment imageFragment = ImageFragment_.builder().moreType(type).imageUrl(imageUrl).build();
        imageFragment.setFragmentFrom(base);
        transToWithAnimByTag(base, imageFragment, ImageFragment.class.getSimpleName());
    }

    /**
     * 显示图片为弹出窗形式
     */
    public static void imageDialog(FragmentBase base, MoreType type, String imageUrl) {
        // Unlike showImageTopDialog this also records the calling page as the source; the dialog
        // is committed under the tag "imageDialog" and needs base to be attached.
        ImageFragment imageFragment = ImageFragment_.builder().moreType(type).imageUrl(imageUrl).build();
        imageFragment.setFragmentFrom(base);
        DialogFragment dialog = imageFragment;
        dialog.show(base.getActivity().getSupportFragmentManager().beginTransaction(), "imageDialog");
    }

    /**
     * Returns the pushed page so the caller can act on it later; alpha is passed through the
     * builder alongside the URL.
     */
    public static Fragment image(FragmentBase base, MoreType type, String imageUrl,float alpha) {
        ImageFragment imageFragment = ImageFragment_.builder().moreType(type).imageUrl(imageUrl).alpha(alpha).build();
        imageFragment.setFragmentFrom(base);
        transToWithAnimByTag(base, imageFragment, ImageFragment.class.getSimpleName());
        return imageFragment;
    }

    /**
     * Adds a title argument; otherwise the same add, tag and source record as the other image
     * overloads.
     */
    public static void image(FragmentBase base, MoreType type, String imageUrl, String title) {
        ImageFragment imageFragment = ImageFragment_.builder().moreType(type).imageUrl(imageUrl).title(title).build();
        imageFragment.setFragmentFrom(base);
        transToWithAnimByTag(base, imageFragment, ImageFragment.class.getSimpleName());
    }

    /**
     * Takes a store id and a banner's share info; share goes in through setShare after build. The
     * banner switchers call this with MoreType.URL or URL_FULLSCREEN depending on the navigation
     * bar flag.
     */
    public static void image(FragmentBase base, String storeId, MoreType type, String imageUrl, Banner.Share shareInfo) {
        ImageFragment imageFragment = ImageFragment_.builder().moreType(type).imageUrl(imageUrl).storeId(storeId).build();
        imageFragment.setFragmentFrom(base);
        imageFragment.setShare(shareInfo);
        transToWithAnimByTag(base, imageFragment, ImageFragment.class.getSimpleName());
    }

    public static void image(FragmentBase base, MoreType type, String imageUrl, String title, ImageFragment.FragCallback callback) {
        // Returns before building anything when base is null, is being removed, is detached, or
        // has no activity, so a route fired from a page that is going away does nothing.
        if (base == null || base.isRemoving() || base.isDetached()) {
            return;
        }
        if (base.getActivity() == null) {
            return;
        }
        ImageFragment imageFragment = ImageFragment_.builder().moreType(type).imageUrl(imageUrl).title(title).build();
        imageFragment.setFragmentFrom(base);
        imageFragment.setCallback(callback);
        RouteTo.transToWithAnim(base, imageFragment);
    }

    /**
     * The previously selected site goes into the builder; the page is added under the back-stack
     * name "region", which FragmentManager.popBackStack(name, flags) can target by name.
     */
    public static void regionSiteList(FragmentBase base, RegionSiteListFragment.OnItemSelectedListener onSelectedListener,RegionSite selectedSite) {
        RegionSiteListFragment fragment = RegionSiteListFragment_.builder().regionSite(selectedSite).build();
        fragment.setOnItemSelectedListener(onSelectedListener);
        RouteTo.transToWithAnimByName(base, fragment, "region");
    }

    /**
     * The callback is registered on the settings page before it is pushed with the default add.
     */
    public static void settings(FragmentBase base, SettingsFragment.OnFragmentCallBack callBack) {
        SettingsFragment fragment = SettingsFragment_.builder().build();
        fragment.addFragmentCallBack(callBack);
        RouteTo.transToWithAnim(base,fragment);
    }

    /**
     * When the page we came from is the generated CartFragment_, matched by its simple class name
     * as a string, going back returns to that cart instead of stacking a second one; otherwise a
     * new cart is pushed with isPushFragment true. Example: ExFrom null or a product page pushes a
     * cart, while ExFrom being a CartFragment_ calls base.back().
     */
    public static void cart(FragmentBase base,FragmentBase ExFrom) {
        LogUtil.logd("CartFragment","routeto :: exFrom::" + ExFrom);
        if (ExFrom != null && ExFrom.getClass().getSimpleName().equals("CartFragment_")) {
            base.back();
        }else {
            RouteTo.transToWithAnim(base,CartFragment_.builder().isPushFragment(true).build());
        }
    }

    /**
     * Default login flow: on success it only closes the login page with back(), leaving the caller
     * as it was.
     */
    public static void login(FragmentBase from) {
        login(from, new LoginFragment.LoginCallback() {
            @Override
            public void onSuccess(LoginFragment loginFragment) {
                if (loginFragment != null) {
                    loginFragment.back();
                }
            }
        });
    }

    /**
     * Routes through the activity overload, so no page is passed as nowBase and the caller is not
     * hidden: login is added on top while the caller stays in place. A detached caller returns
     * after the fragment is built but before anything is committed, and onFragStop is called on
     * the caller only after the transaction has been queued.
     */
    public static void login(FragmentBase from, LoginFragment.LoginCallback callback) {
        LoginFragment loginFragment = LoginFragment_.builder().build();
        loginFragment.addCallback(callback);
        loginFragment.setFrom(from);
        FragmentActivity fragmentActivity = from.getActivity();
        if (fragmentActivity == null) return;
        transToWithAnim(fragmentActivity, loginFragment, null, null);
        from.onFragStop();
    }

    /**
     * Activity-level login with no source page; as with the overload above, nothing is hidden
     * beneath it.
     */
    public static void login(FragmentActivity activity, LoginFragment.LoginCallback loginCallback) {
        LoginFragment fragment = LoginFragment_.builder().build();
        fragment.addCallback(loginCallback);
        RouteTo.transToWithAnim(activity, fragment,null,null);
    }

    /**
     * The registration callback goes in through the setter before the push.
     */
    public static void register(FragmentBase base, RegisterFragment.RegisterCallback registerCallback) {
        RegisterFragment fragment = RegisterFragment_.builder().build();
        fragment.addRegisterCallback(registerCallback);
        transToWithAnim(base,fragment);
    }

    public static void changePassword(FragmentBase base) {
        transToWithAnim(base, ChangePasswordFragment_.builder().build());
    }

    /**
     * Overload with a null reset listener.
     */
    public static void forgotPassword(FragmentBase base, ForgotPasswordFragment.ActionType type) {
        forgotPassword(base, type, null);
    }

    /**
     * The action type goes into the builder and the reset listener, which may be null, through a
     * setter.
     */
    public static void forgotPassword(FragmentBase base, ForgotPasswordFragment.ActionType type, ForgotPasswordFragment.PassWordResetListener listener) {
        ForgotPasswordFragment fragment = ForgotPasswordFragment_.builder().actionType(type).build();
        fragment.setPassWordResetListener(listener);
        transToWithAnim(base, fragment);
    }

    /**
     * The callback is added before the push; the calling page is hidden under the new one.
     */
    public static void bindMobile(FragmentBase base, BindMobileFragment.BindMobileCallback callback) {
        BindMobileFragment fragment = BindMobileFragment_.builder().build();
        fragment.addCallback(callback);
        transToWithAnim(base, fragment);
    }

    /**
     * Activity variant: no page is passed, so nothing is hidden under the binding page.
     */
    public static void bindMobile(FragmentActivity activity, BindMobileFragment.BindMobileCallback callback) {
        BindMobileFragment fragment = BindMobileFragment_.builder().build();
        fragment.addCallback(callback);
        transToWithAnim(activity, fragment,null,null);
    }

    /**
     * Returns early when base has no activity; otherwise the union-login values go into the
     * builder (open_userid as openUserId, account_name as accountName, photo_url as photoUrl) and
     * the callback through setBindMobileCallback.
     */
    public static void bindMobile4UnionLogin(FragmentBase base, int loginType, String open_userid, String account_name, String photo_url, String unionid, BindMobile4UnionLoginFragment.BindMobile4UnionLoginCallback callback) {
        FragmentActivity activity = base.getActivity();
        if (activity == null) return;
        BindMobile4UnionLoginFragment fragment = BindMobile4UnionLoginFragment_.builder().loginType(loginType).openUserId(open_userid).accountName(account_name).photoUrl(photo_url).unionid(unionid).build();
        fragment.setBindMobileCallback(callback);
        transToWithAnim(base, fragment);
    }

    /**
     * 搜索页入口
     */
    public static void search(FragmentBase base) {
        // Opens search with a null preset key.
        search(base, null);
    }

    /**
     * 搜索页入口
     */
    public static void search(FragmentBase base, String searchKey) {
        // A null base returns before building; the key may be null. The page records the caller as
        // its source and is tagged "search".
        if (base == null) return;
        SearchFragment fragment = SearchFragment_.builder().searchKey(searchKey).build();
        fragment.setFragmentFrom(base);
        transToWithAnimByTag(base,fragment,"search");
    }

    /**
     * 搜索页入口
     */
    public static void search(FragmentBase base, String searchKey,String sort_type,String type) {
        // Adds sort_type and type to the arguments; same null guard and tag as the key-only
        // overload.
        if (base == null) return;
        SearchFragment fragment = SearchFragment_.builder().searchKey(searchKey).sort_type(sort_type).type(type).build();
        fragment.setFragmentFrom(base);
        transToWithAnimByTag(base,fragment,"search");
    }

    /**
     * Address list that allows adding addresses and has no delete listener.
     */
    public static void addressList(FragmentBase base, int addressId, AddressListFragment.OnSelectedListener listener) {
        addressList(base, addressId, listener, false);
    }

    /**
     * Forwards with a null delete listener.
     */
    public static void addressList(FragmentBase base, int addressId, AddressListFragment.OnSelectedListener listener, boolean prohibitAddAddress) {
        addressList(base, addressId, listener, null, prohibitAddAddress);
    }

    /**
     * Shows the address list as a dialog. onFragStop is called on the caller first, then any
     * fragment still registered under "addressListDialog" is removed in the same transaction that
     * shows the new one, so a repeated call replaces the earlier dialog instead of stacking a
     * second one. from is the caller's runtime simple class name.
     */
    public static void addressListDialog(FragmentBase base, int addressId, AddressListFragment.OnSelectedListener listener, AddressListFragment.OnDeletedListener deletedListener, boolean prohibitAddAddress) {
        base.onFragStop();
        FragmentManager fragmentManager = base.getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("addressListDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        AddressListFragment fragment = AddressListFragment_.builder().addressId(addressId).hasTab(false).from(base.getClass().getSimpleName()).prohibitAddAddress(prohibitAddAddress).build();
        fragment.setOnSelectedListener(listener);
        fragment.setOnDeletedListener(deletedListener);
        fragment.show(ft, "addressListDialog");
    }

    /**
     * Pushed-page version of the dialog above, with the same builder arguments and listeners.
     */
    public static void addressList(FragmentBase base, int addressId, AddressListFragment.OnSelectedListener listener, AddressListFragment.OnDeletedListener deletedListener, boolean prohibitAddAddress) {
        AddressListFragment fragment = AddressListFragment_.builder().addressId(addressId).hasTab(false).from(base.getClass().getSimpleName()).prohibitAddAddress(prohibitAddAddress).build();
        fragment.setOnSelectedListener(listener);
        fragment.setOnDeletedListener(deletedListener);
        transToWithAnim(base, fragment);
    }

    /**
     * Same remove-then-show pattern under "shipTimeListDialog"; selectedTime is passed as the
     * builder's title and the date list goes in through setOrderDateList.
     */
    public static void shipTimeListDialog(FragmentBase base, List<OrderPackage.OrderTime> list,String selectedTime, ShipTimeListFragment.OnSelectedListener listener) {
        FragmentManager fragmentManager = base.getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("shipTimeListDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ShipTimeListFragment fragment = ShipTimeListFragment_.builder().from(base.getClass().getSimpleName()).title(selectedTime).build();
        fragment.setOrderDateList(list);
        fragment.setOnSelectedListener(listener);
        fragment.show(ft, "shipTimeListDialog");
    }
    /**
     * lessprice becomes the builder's normalPrice, and outofmoney, storeId and alert_name go
     * straight in; the alert type and back listener are set after build.
     */
    public static void cartPmt(FragmentBase base, CartProductItemView.ProductAdapter.AlertType alertType, String pmt_id, String storeId, String suppliers_id, String alert_name,String outofmoney,double lessprice,CartPmtFragment.OnBackListener listener) {
        CartPmtFragment fragment = CartPmtFragment_.builder().pmtId(pmt_id).outofmoney(outofmoney).storeId(storeId).alertName(alert_name).normalPrice(lessprice).build();
        fragment.setmListener(listener);
        fragment.setAlertType(alertType);
        transToWithAnim(base, fragment);
    }

    /**
     * The coupon's id, money limit, value and card discount are passed through unchanged as
     * builder arguments.
     */
    public static void productListForCoupon(FragmentBase base, int couponId, String orderMoneyLimit, double couponValue, String cardDiscount) {
        transToWithAnim(base, ProductListForCouponFragment_.builder().couponId(couponId).orderMoneyLimit(orderMoneyLimit).couponValue(couponValue).cardDiscount(cardDiscount).build());
    }

    public static void productListPromotion(FragmentBase base, int promotionId) {
        // Promotion list with the fixed title "促销商品" (promoted products); the new page records
        // base as its source and is marked as on sale before the push.
        ProductListFragment fragment = ProductListFragment_.builder().pmtId(promotionId).title("促销商品").build();
        base.setFragmentFrom(base);
        fragment.setFragmentFrom(base);
        fragment.setOnSell(true);
        transToWithAnim(base, fragment);
    }

    public static void productListPromotion(FragmentBase base, int promotionId, String title,int type) {
        // Same as the overload above with a caller-supplied title and type.
        ProductListFragment fragment = ProductListFragment_.builder().pmtId(promotionId).type(type).title(title).build();
        base.setFragmentFrom(base);
        fragment.setFragmentFrom(base);
        fragment.setOnSell(true);
        transToWithAnim(base, fragment);
    }

    /**
     * The id becomes the builder's targetId, alongside product_id.
     */
    public static void productFocusedList(FragmentBase base, int id, int product_id) {
        ProductFocusedListFragment fragment = ProductFocusedListFragment_.builder().targetId(id).product_id(product_id).build();
        fragment.setFragmentFrom(base);
        transToWithAnim(base,fragment);
    }


    /**
     * Uses replace, so the caller and any sibling in SUB_WHOLE_CONTENT are removed rather than
     * hidden; productIds is passed as one string.
     */
    public static void productListByIds(FragmentBase base, String productIds) {
        ProductListFragment fragment = ProductListFragment_.builder().productIds(productIds).build();
        base.setFragmentFrom(base);
        transToReplaceWithAnim(base,fragment,null,null);
    }
    public static void orderRecycle(FragmentBase base, String orderNo, String orderStatusStr, boolean isReturn, OrderRecycleFragment.OnStatusChangeListener listener, int comeType) {
        OrderRecycleFragment fragment;
        // When base is nested inside another fragment, onFragStop is called on that parent, which
        // must be a FragmentBase or the cast throws ClassCastException.
        if (base.getParentFragment() != null) {
            ((FragmentBase) base.getParentFragment()).onFragStop();
        }
        // isReturn becomes the builder's isOrderPayOpen and orderStatusStr becomes canReplace.
        fragment = OrderRecycleFragment_.builder().orderNo(orderNo).isOrderPayOpen(isReturn).canReplace(orderStatusStr).comeType(comeType).build();
        fragment.setFragmentFrom(base);//设置参数进入

        fragment.setOnStatusChangeListener(listener);
        // Replace is chosen only when isReturn is false and no listener is given; otherwise the
        // page is added and the caller hidden under it. Example: (false, null) replaces, while
        // (false, listener) and (true, null) both add.
        if (!isReturn && listener == null) {
            transToReplaceWithAnim(base, fragment, null,null);
        } else {
            transToWithAnim(base, fragment);
        }
    }

    public static void orderRecycle(FragmentBase base, String orderNo, OrderRecycleFragment.OrderAction action) {
        // Returns when base or its activity is missing; the action goes in as mAction.
        if (base == null || base.getActivity() == null) return;
        OrderRecycleFragment fragment = OrderRecycleFragment_.builder().orderNo(orderNo).mAction(action).build();
        fragment.setFragmentFrom(base);
        transToWithAnim(base, fragment);
    }

    /**
     * Same as the overload above with a status listener and no null guard.
     */
    public static void orderRecycle(FragmentBase base, String orderNo, OrderRecycleFragment.OrderAction action, OrderRecycleFragment.OnStatusChangeListener listener) {
        OrderRecycleFragment fragment = OrderRecycleFragment_.builder().orderNo(orderNo).mAction(action).build();
        fragment.setOnStatusChangeListener(listener);
        fragment.setFragmentFrom(base);
        transToWithAnim(base, fragment);
    }

    /**
     * Map address list with no starting address.
     */
    public static void goMapAddressList(FragmentBase base, AddressMapListFragment.AddressSelectedListener listener) {
        goMapAddressList(base, null, listener);
    }

    /**
     * The starting address may be null; the selection listener is set after build.
     */
    public static void goMapAddressList(FragmentBase base, Address address, AddressMapListFragment.AddressSelectedListener listener) {
        AddressMapListFragment fragment = AddressMapListFragment_.builder().address(address).build();
        fragment.setAddressSelectedListener(listener);
        transToWithAnim(base, fragment);
    }

    /**
     * currentArea becomes the builder's addressName and the first AMap PoiItem is passed as the
     * initial point.
     */
    public static void mapAddressList(FragmentBase base, AddressMapFragment.AddressSelectedListener listener, String currentArea, PoiItem firstPoiItem) {
        AddressMapFragment mapFragment = AddressMapFragment_.builder().addressName(currentArea).firstPoiItem(firstPoiItem).build();
        mapFragment.setAddressSelectedListener(listener);
        transToWithAnim(base, mapFragment);
    }

    /**
     * Every addAddress overload ends in the seven-argument version; this one supplies only the
     * used-address listener and the empty-list flag.
     */
    public static void addAddress(FragmentBase base, AddressEditFragment.OnAddressUsedListener onAddressUsedListener, boolean isAddressListEmpty) {
        addAddress(base, null, null, onAddressUsedListener, null, null, isAddressListEmpty);
    }

    /**
     * Goes through the six-argument overload, which passes isAddressListEmpty as true.
     */
    public static void addAddress(FragmentBase base, AddressEditFragment.OnAddressUsedListener onAddressUsedListener) {
        addAddress(base, null, null, onAddressUsedListener, null,null);
    }

    /**
     * Success-listener variant with an explicit empty-list flag.
     */
    public static void addAddress(FragmentBase base, AddressEditFragment.AddressAddSuccessListener listener,boolean isAddressListEmpty) {
        addAddress(base, listener, null, null, null, null, isAddressListEmpty);
    }

    /**
     * Success listener only; isAddressListEmpty becomes true through the six-argument overload.
     */
    public static void addAddress(FragmentBase base, AddressEditFragment.AddressAddSuccessListener listener) {
        addAddress(base, listener, null, null, null,null);
    }

    /**
     * Adds the selection listener, origin and city, with no used-address listener.
     */
    public static void addAddress(FragmentBase base, AddressEditFragment.AddressAddSuccessListener listener, AddressListFragment.OnSelectedListener onAddressSelectedListener, String from, String city_name) {
        addAddress(base, listener, onAddressSelectedListener, null, from, city_name);
    }

    public static void addAddress(FragmentBase base, AddressEditFragment.AddressAddSuccessListener listener, AddressListFragment.OnSelectedListener onAddressSelectedListener, AddressEditFragment.OnAddressUsedListener onAddressUsedListener, String from, String city_name, boolean isAddressListEmpty) {
        // Returns when base has no activity. All three listeners may be null; they are set after
        // build, and the page is tagged with AddressEditFragment's own simple name.
        if (base.getActivity() == null) return;
        AddressEditFragment fragment = AddressEditFragment_.builder().from(from).city_name(city_name).isAddressListEmpty(isAddressListEmpty).build();
        fragment.setmAddressAddSuccessListener(listener);
        fragment.setOnSelectedListener(onAddressSelectedListener);
        fragment.setOnAddressUsedListener(onAddressUsedListener);
        transToWithAnimByTag(base, fragment, AddressEditFragment.class.getSimpleName());
    }

    /**
     * Fills isAddressListEmpty with true.
     */
    public static void addAddress(FragmentBase base, AddressEditFragment.AddressAddSuccessListener listener, AddressListFragment.OnSelectedListener onAddressSelectedListener, AddressEditFragment.OnAddressUsedListener onAddressUsedListener, String from, String city_name) {
        addAddress(base, listener, onAddressSelectedListener, onAddressUsedListener, from, city_name, true);
    }

    /**
     * Every addressEdit overload ends in the eight-argument version; this one passes only the
     * address and the used-address listener.
     */
    public static void addressEdit(FragmentBase base, Address address, AddressEditFragment.OnAddressUsedListener onAddressUsedListener) {
        addressEdit(base, address, null, null, null, null, onAddressUsedListener, null);
    }

    /**
     * Adds the delete listener and city name.
     */
    public static void addressEdit(FragmentBase base, Address address, AddressEditFragment.OnAddressUsedListener onAddressUsedListener, AddressEditFragment.OnAddressDeletedListener onAddressDeletedListener, String city_name) {
        addressEdit(base, address, null, null, onAddressDeletedListener, null, onAddressUsedListener, city_name);
    }

    /**
     * Edit-success, delete and selection listeners without a used-address listener.
     */
    public static void addressEdit(FragmentBase base, Address address, String from, AddressEditFragment.AddressEditSuccessListener listener, AddressEditFragment.OnAddressDeletedListener deletedListener, AddressListFragment.OnSelectedListener onAddressSelectedListener, String city_name) {
        addressEdit(base, address, from, listener, deletedListener, onAddressSelectedListener, null, city_name);
    }

    public static void addressEdit(FragmentBase base, Address address, String from, AddressEditFragment.AddressEditSuccessListener listener, AddressEditFragment.OnAddressDeletedListener deletedListener, AddressListFragment.OnSelectedListener onAddressSelectedListener, AddressEditFragment.OnAddressUsedListener onAddressUsedListener, String city_name) {
        // The address to edit goes into the builder and each listener, possibly null, through its
        // setter; unlike addAddress this page is pushed without a tag.
        AddressEditFragment fragment = AddressEditFragment_.builder().address(address).from(from).city_name(city_name).build();
        fragment.setAddressEditSuccessListener(listener);
        fragment.setOnAddressDeletedListener(deletedListener);
        fragment.setOnSelectedListener(onAddressSelectedListener);
        fragment.setOnAddressUsedListener(onAddressUsedListener);
        transToWithAnim(base, fragment);
    }

    public static void levelHistory(FragmentBase base) {
        transToWithAnim(base, MyLevelHistoryListFragment_.builder().build());
    }

    /**
     * The score count is passed through the builder.
     */
    public static void userScore(FragmentBase base, int score) {
        transToWithAnim(base, UserScoreFragment_.builder().scoreCount(score).build());
    }

    public static void orderList(FragmentBase from,OrderStatus status) {
        // The page is configured before the null check, so a null from builds it and returns
        // without pushing anything; otherwise the status is handed to setViewPagerPage and the
        // caller recorded as source.
        OrderTabListFragment fragment = OrderTabListFragment_.builder().build();
        fragment.setViewPagerPage(status);
        fragment.setFragmentFrom(from);
        if (from == null) return;
        transToWithAnim(from, fragment);
    }

    public static void orderListAndClearFragment(FragmentBase from,OrderStatus orderStatus) {
        // Switches to the my tab first (second argument false), then pushes the order list from
        // whatever fragment the tab host now reports as current; that fragment must be a
        // FragmentBase, and from must return a MainActivity.
        MainActivity activity = from.getMainActivity();
        RouteToHomeTab.my(activity, false);
        orderList((FragmentBase) activity.getTabHostCurTagFragment(), orderStatus);
    }

    public static void orderNewComment(FragmentBase base, int orderId, String orderNo,OrderCommentViewPagerFragment.OnOrderCommentFinishListener listener) {
        // A nested page routes through its parent, so the parent is the page transTo hides; the
        // finish listener is set after build.
        FragmentBase from = base;
        if (base.getParentFragment() != null) {
            from = (FragmentBase) base.getParentFragment();
        }
        LogUtil.logd("ROUTETO", "orderId::" + orderId + ",orderNo::" + orderNo);
        OrderCommentViewPagerFragment fragment = OrderCommentViewPagerFragment_.builder().orderId(orderId).orderNo(orderNo).build();
        fragment.setmOnOrderCommentFinishListener(listener);
        transToWithAnim(from, fragment);
    }

    public static void logisiticsHome(FragmentBase base, String orderNo, String pemId) {
        // Order number and pemId go straight into the builder.
        transToWithAnim(base, LogistisHomeFragment_.builder().orderNo(orderNo).pemId(pemId).build());
    }

    /**
     * Login gate: when checkLogin fails, the login page opens with a callback that closes it with
     * back() and then opens the coupon list from the original page; when already logged in the
     * list opens at once. Many routes below repeat this shape.
     */
    public static void couponListCheckLogin(FragmentBase base, CouponListFragment.OnSelectedListener onSelectedListener) {
        final FragmentBase from = base;
        if (!from.checkLogin()) {
            login(base, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment loginFragment) {
                    if (loginFragment!= null) {
                        loginFragment.back();
                    }
                    couponList(from, onSelectedListener);
                }
            });
        }else {
            couponList(from,onSelectedListener);
        }
    }

    public static void couponList(FragmentBase base, CouponListFragment.OnSelectedListener onSelectedListener) {
        CouponTabListFragment fragment = CouponTabListFragment_.builder().build();
        // The listener is set only when non-null, leaving the page's own default in place
        // otherwise.
        if (onSelectedListener != null) {
            fragment.setOnSelectedListener(onSelectedListener);
        }
        transToWithAnim(base, fragment);
    }

    public static void markTabList(FragmentBase from) {
        // Opens on tab index 0.
        markTabList(from, 0);
    }

    public static void markTabList(FragmentBase from, int checkTabIndex) {
        transToWithAnim(from, MarkTabListFragment_.builder().tabIndex(checkTabIndex).build());
    }

    public static void giftList(FragmentBase from) {
        // Defaults type to "2" with a null fromType.
        giftList(from, "2", null);
    }

    public static void giftList(FragmentBase from, String type) {
        giftList(from, type, null);
    }

    public static void giftList(FragmentBase from, String type, GiftTabListFragment.FromType fromType) {
        // type and fromType are logged and passed to the builder; the gift list records from as
        // its source.
        LogUtil.logd("giftList","type::" + type + ",fromType::" + fromType);
        GiftTabListFragment giftTabListFragment = GiftTabListFragment_.builder().type(type).fromType(fromType).build();
        giftTabListFragment.setFragmentFrom(from);
        transToWithAnim(from, giftTabListFragment);
    }

    public static void addressList(FragmentBase base) {
        // Address list with no listeners, built with the caller's runtime simple class name as
        // origin.
        AddressListFragment addressListFragment = AddressListFragment_.builder().hasTab(false).from(base.getClass().getSimpleName()).build();
        transToWithAnim(base, addressListFragment);
    }

    public static void privilegeList(FragmentBase from, UserInfo.rankInfo mRankInfo) {
        // Rank info goes in through setmRankInfo.
        PrivilegeListFragment fragment = PrivilegeListFragment_.builder().build();
        fragment.setmRankInfo(mRankInfo);
        transToWithAnim(from, fragment);
    }

    public static void privilegeList(FragmentBase from) {
        // Same page with rank info set explicitly to null.
        PrivilegeListFragment fragment = PrivilegeListFragment_.builder().build();
        fragment.setmRankInfo(null);
        transToWithAnim(from, fragment);
    }

    public static void myVipLevel(FragmentBase from){
        // Opens a fixed member web page through the image route in full-screen mode.
        RouteTo.image(from,MoreType.URL_FULLSCREEN,"https://events.shop.example/member/index?");
    }

    public static void vipRebateRule(FragmentBase from){
        // Opens a fixed rebate rule web page through the image route in the normal URL mode.
        RouteTo.image(from,MoreType.URL,"https://img.shop.example/app/app-6.0.0/rebate-rule.html");
    }

    public static void vipPlus(FragmentBase from){
        final FragmentBase base = from;
        // The URL is read from preferences first, and the route stops silently if it fails
        // Tool.isEffective, before any login prompt is shown.
        String url = base.getMyPref().luxiaotianVipUrl().get();
        LogUtil.logi("RouteTo","vipPlus  luxiaotianVipUrl:"+url);
        if (!Tool.isEffective(url))return;
        if (!from.checkLogin()) {
            // After login, the callback removes the login page and pops the back stack only when
            // the login page is resumed, then calls vipPlus again, which reads the preference
            // anew.
            login(from, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null) {
                        if (fragment.isResumed()) {
                            fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                            fragment.getFragmentManager().popBackStack();
                        }
                    }
                    vipPlus(base);
                }
            });
        } else {
            image(base,MoreType.URL,url);
        }
    }

    public static void openVipPlus(FragmentBase from){
        final FragmentBase base = from;
        // Same login gate and removal as vipPlus, then opens a fixed web page; no preference is
        // read.
        if (!from.checkLogin()) {
            login(from, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null) {
                        if (fragment.isResumed()) {
                            fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                            fragment.getFragmentManager().popBackStack();
                        }
                    }
                    openVipPlus(base);
                }
            });
        } else {
            image(base,MoreType.URL,"https://events.shop.example/vip/open/");
        }
    }

    public static void privilegeListCheckLogin(FragmentBase from) {
        // After login, a resumed login page is removed and the back stack popped, then the
        // privilege list opens without rank info.
        if (!from.checkLogin()) {
            login(from, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null) {
                        if (fragment.isResumed()) {
                            fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                            fragment.getFragmentManager().popBackStack();
                        }
                    }
                    privilegeList(from);
                }
            });
        } else {
            privilegeList(from);
        }
    }

    public static void chargeTab(FragmentBase from) {
        // Charge center on pager page 0 with no amount.
        chargeTab(from, 0);
    }

    public static void chargeTab(FragmentBase from, int viewPagerPage) {
        // Page position without an amount.
        chargeTab(from, null, viewPagerPage);
    }

    public static void chargeTab(FragmentBase from, String amount) {
        // Amount on page 0.
        chargeTab(from, amount, 0);
    }

    public static void chargeTab(FragmentBase from, String amount,int viewPagerPage) {
        // amount may be null; it and the pager position both go into the builder.
        transToWithAnim(from, ChargeCenterFragment_.builder().amount(amount).viewPagerPosition(viewPagerPage).build());
    }

    public static void chargeTab(FragmentActivity activity) {
        // Activity variant with builder defaults and nothing hidden beneath.
        transToWithAnim(activity, ChargeCenterFragment_.builder().build(), null, null);
    }

    public static void chargeFreshCard(FragmentBase from) {
        // Tab position 0 with no amount.
        chargeFreshCard(from, 0, null);
    }

    public static void chargeFreshCardOffline(FragmentBase from) {
        // Also tab 0, the same call as chargeFreshCard(from).
        chargeFreshCard(from, 0, null);
    }

    public static void chargeFreshCardOnline(FragmentBase from) {
        // Tab position 1 with no amount.
        chargeFreshCard(from, 1, null);
    }

    public static void chargeFreshCardOnline(FragmentBase from, String amount) {
        // Tab position 1 with a preset amount.
        chargeFreshCard(from, 1, amount);
    }

    public static void chargeFreshCard(FragmentBase from, int tabPosition, String amount) {
        // The return after starting login keeps the card page from opening beneath the login page;
        // the callback re-enters this method, so the login check runs again before the page is
        // pushed. tabPosition and amount are captured as effectively final values.
        if (!from.checkLogin()) {
            login(from, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null) {
                        fragment.back();
                    }
                    chargeFreshCard(from, tabPosition, amount);
                }
            });
            return;
        }

        transToWithAnim(from, ChargeFreshCardFragment_.builder().viewPagerPosition(tabPosition).amount(amount).build());
    }

    public static void myAssets(final FragmentBase from,final boolean clearBackStack) {
        if (!from.checkLogin()) {
            RouteTo.login(from, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null) {
                        fragment.back();
                    }
                    myAssets(from,clearBackStack);
                }
            });
        } else {
            // clearBackStack is applied only once login is confirmed, including on the re-entry
            // after a successful login; the assets page then opens through the activity overload,
            // so no page is hidden beneath it.
            if (clearBackStack) {
                from.clearFragmentManagerBackStack();
            }
            myAssets(from.getActivity());
        }
    }

    /**
     * Same gate as above without clearing the back stack.
     */
    public static void myAssets(final FragmentBase from) {
        if (!from.checkLogin()) {
            RouteTo.login(from, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null) {
                        fragment.back();
                    }
                    myAssets(from);
                }
            });
        } else {
            myAssets(from.getActivity());
        }
    }

    public static void myAssets(FragmentActivity from) {
        // Activity-level push with nothing hidden.
        transToWithAnim(from, MyAssetsFragment_.builder().build(), null, null);
    }

    public static void freshCardHistory(final FragmentBase from) {
        // Login-gated route using the back()-then-retry pattern.
        if (!from.checkLogin()) {
            login(from, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null){
                        fragment.back();
                    }
                    freshCardHistory(from);
                }
            });
        }else {
            transToWithAnim(from, FreshCardHistoryFragment_.builder().build());
        }
    }

    public static void cateCardHistory(final FragmentBase base) {
        // Same gate for the card history page.
        if (!base.checkLogin()) {
            login(base, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null) {
                        fragment.back();
                    }
                    cateCardHistory(base);
                }
            });
        } else {
            transToWithAnim(base, CateCardHistoryFragment_.builder().build());
        }
    }

    public static void chargeTabCheckLogin(FragmentBase from) {
        chargeTabCheckLogin(from, 0);
    }

    public static void chargeTabCheckLogin(FragmentBase from, int viewPagerPage) {
        // Copies are made final so the anonymous callback can capture them; after login a resumed
        // login page is removed and popped, then the charge tab opens on the requested page.
        final FragmentBase base = from;
        final int position = viewPagerPage;
        if (!from.checkLogin()) {
            login(from, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null) {
                        if (fragment.isResumed()) {
                            fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                            fragment.getFragmentManager().popBackStack();
                        }
                    }
                    chargeTab(base, position);
                }
            });
        } else {
            chargeTab(from,position);
        }
    }

    public static void cashOut(FragmentBase base) {
        transToWithAnim(base, CashOutFragment_.builder().build());
    }

    public static void cashOutList(FragmentBase base) {
        transToWithAnim(base, CashOutListFragment_.builder().build());
    }

    public static void userQRCode(FragmentBase base, UserInfo info) {
        // The user info goes into the builder.
        transToWithAnim(base, UserQRCodeFragment_.builder().info(info).build());
    }

    public static void issueList(FragmentBase base,String orderName,IssueListFragment.IssueListReportedBackRefreshListener mIssueListReportedBackRefreshListener) {
        // The order name goes into the builder, the refresh listener through its setter, and the
        // page is tagged "IssueListFragment".
        IssueListFragment issueListFragment = IssueListFragment_.builder().mOrderName(orderName).build();
        issueListFragment.setIssueListReportedBackRefreshListener(mIssueListReportedBackRefreshListener);
        transToWithAnimByTag(base, issueListFragment,"IssueListFragment");
    }

    public static void reportIssue(FragmentBase base, Product product, String orderNo, ReportIssueFragment.FragmentCallback callback) {
        ReportIssueFragment reportIssueFragment = ReportIssueFragment_.builder().product(product).orderNo(orderNo).build();
        reportIssueFragment.addFragmentCallback(callback);
        // A nested page routes through its parent, cast to FragmentBase, which is then the page
        // hidden by transTo.
        if (base.getParentFragment() != null) {
            transToWithAnim((FragmentBase) base.getParentFragment(), reportIssueFragment);
        } else {
            transToWithAnim(base, reportIssueFragment);
        }
    }

    public static void reportIssue(FragmentBase base, OrderProductComment orderProductComment, String orderNo, ReportIssueFragment.FragmentCallback callback) {
        ReportIssueFragment reportIssueFragment = ReportIssueFragment_.builder().orderProductComment(orderProductComment).orderNo(orderNo).build() ;
        reportIssueFragment.addFragmentCallback(callback);
        // setFrom records the original base even when the push goes through its parent.
        reportIssueFragment.setFrom(base);
        if (base.getParentFragment() != null) {
            transToWithAnim((FragmentBase) base.getParentFragment(), reportIssueFragment);
        } else {
            transToWithAnim(base, reportIssueFragment);
        }
    }

    public static void chargeHistory(FragmentBase from) {
        // Same login gate for the charge history page.
        if (!from.checkLogin()) {
            login(from, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null) {
                        fragment.back();
                    }
                    chargeHistory(from);
                }
            });
        } else {
            transToWithAnim(from, ChargeHistoryFragment_.builder().build());
        }
    }

    /**
     * 多图查看
     */
    public static void multImageShow(FragmentBase base, ArrayList<HashMap<String, String>> imageInfos, int pressedIndex, boolean isHideActionBar) {
        // pressedIndex becomes the builder's selectedPosition and the image list is passed as
        // given.
        transToWithAnim(base, MultImageFragment_.builder().imageInfos(imageInfos).selectedPosition(pressedIndex).
                isHideActionBar(isHideActionBar).build());
    }

    public static void multImageShow(FragmentBase base, ArrayList<ImageShowActivity.OuterImageBean> mImageDatas , int position) {
        // Starts ImageShowActivity instead of pushing a fragment, so no fragment back-stack entry
        // is made; base must be attached for its activity.
        ImageShowActivity.startImageActivity(base.getActivity(), mImageDatas, position);
    }

    public static void multImageShow(FragmentBase base, ArrayList<ImageShowActivity.OuterImageBean> mImageDatas, int position, int cx, String transitionName, String imageUrl, String clientType) {
        // Same activity launch with cx, transition name, URL and clientType passed straight
        // through.
        ImageShowActivity.startImageActivity(base.getActivity(), mImageDatas, position, cx, transitionName, imageUrl, clientType);
    }

    /**
     * 多图查看
     */
    public static void multCommentImageShow(FragmentBase base,int productId,ArrayList<Comment> mImageInfos,int pressedIndex,boolean isHideActionBar,String type,String imageUrl) {
        // type becomes the builder's tagType and imageUrl becomes tagId.
        transToWithAnim(base, MultCommentImageFragment_.builder().productId(productId).commentList(mImageInfos).selectedPosition(pressedIndex).isHideActionBar(isHideActionBar).tagType(type).tagId(imageUrl).build());
    }


    public static void experiment(FragmentBase base) {
        transToWithAnim(base, ExperimentFragment_.builder().build());
    }

    public static void experiment2(FragmentBase base) {
        transToWithAnim(base, ExperimentFragment2_.builder().build());
    }

    /**
     * 扫码入口
     */
    public static void trackScan(final FragmentBase from) {
        final FragmentBase base = from;
        // On API 23 and above the camera permission is checked first; 0 is
        // PackageManager.PERMISSION_GRANTED. Below 23 permissions are granted at install, so the
        // page opens directly. Every path adds the scan page under the back-stack name "track".
        if (Build.VERSION.SDK_INT >= 23) {
            int cameraSta = ContextCompat.checkSelfPermission(from.getActivity(), "android.permission.CAMERA");
            if (cameraSta != 0) {
                // When not granted, MyPermissionManager asks for it; the grant callback rechecks
                // that base still has an activity because the answer arrives later, and a refusal
                // shows the camera permission tip instead.
                MyPermissionManager.getInstance().requestPermission(from.getActivity(), new MyPermissionManager.OnGetPermissionListener() {
                    @Override
                    public void onGetPermission() {
                        if (base.getActivity() != null) {
                            TrackScanFragment fragment = TrackScanFragment_.builder().build();
                            transToWithAnimByName(from, fragment, "track");
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (base != null) {
                            ViewUtil.showPermisstionTips(base.getActivity(), R.string.permission_fail_camera);
                        }
                    }
                }, 4, new String[]{"android.permission.CAMERA"});
            } else {
                TrackScanFragment fragment = TrackScanFragment_.builder().build();
                transToWithAnimByName(base, fragment, "track");
            }
        } else {
            TrackScanFragment fragment = TrackScanFragment_.builder().build();
            transToWithAnimByName(base, fragment, "track");
        }
    }

    /**
     * 溯源
     */
    public static void trackViewPage(FragmentBase base, GrowerInfoResponse growerInfoResponse) {
        // Grower info is handed over through a setter; scan and result pages share the back-stack
        // name "track", so a pop by that name reaches the most recent of them.
        TrackPageFragment fragment = TrackPageFragment_.builder().build();
        fragment.setmGrowerInfo(growerInfoResponse);
        transToWithAnimByName(base, fragment, "track");
    }

    /**
     * 溯源
     */
    public static void trackViewPage(FragmentBase base, String scanCode) {

        // Variant that gives the page the scanned code through setScanCode instead of grower data.
        TrackPageFragment fragment = TrackPageFragment_.builder().build();
        fragment.setScanCode(scanCode);
        transToWithAnimByName(base, fragment, "track");
    }

    public static void qrCodeScan(FragmentBase base, final QRCodeScanCallback callback) {
        // Goes straight to the scanner with no login or mobile-binding check, unlike the
        // three-argument overload.
        qrCode(base, callback, null);
    }

    public static void qrCodeScan(final FragmentBase from, final QRCodeScanCallback callback, QRCodeFragment.QRCodeScanBack qrCodeScanBack) {
        // Gate order: logged in, then a mobile_status preference of "1", then the camera. If not
        // logged in, login opens and, once it reports success while resumed, this method re-runs
        // so the mobile check happens; if not bound, mobile binding opens and its success goes
        // straight to the scanner. Example: logged in with mobile_status "0" leads to the bind
        // page, then the scanner.
        if (from == null || from.getActivity() == null) {
            return;
        }

        final FragmentBase base = from;
        if (from.checkLogin()) {
            // A fresh MyPref_ over the activity reads the stored mobile status at call time.
            MyPref_ pref = new MyPref_(from.getActivity());
            if ("1".equals(pref.mobile_status().get())) {
                qrCode(base, callback, qrCodeScanBack);
            } else {
                bindMobile(from, new BindMobileFragment.BindMobileCallback() {
                    @Override
                    public void onSuccess(BindMobileFragment fragment) {
                        if (fragment != null && fragment.isResumed()) {
                            fragment.back();
                        }
                        qrCode(base, callback, qrCodeScanBack);
                    }
                });
            }
        } else {
            login(from, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null && fragment.isResumed()) {
                        fragment.back();
                        qrCodeScan(base, callback, qrCodeScanBack);
                    }
                }
            });
        }
    }

    /**
     * 扫码入口
     */
    private static void qrCode(final FragmentBase base, final QRCodeScanCallback callback) {
        // Scanner with a null back handler.
        qrCode(base, callback, null);
    }

    /**
     * 扫码入口
     */
    private static void qrCode(final FragmentBase from, final QRCodeScanCallback callback, final QRCodeFragment.QRCodeScanBack qrCodeScanBack) {
        final FragmentBase base = from;

        // Same permission flow as trackScan; every path sets both the scan callback and the back
        // handler on the new QRCodeFragment before the plain add.
        if (Build.VERSION.SDK_INT >= 23) {
            int cameraSta = ContextCompat.checkSelfPermission(from.getActivity(), "android.permission.CAMERA");
            if (cameraSta != 0) {
                MyPermissionManager.getInstance().requestPermission(from.getActivity(), new MyPermissionManager.OnGetPermissionListener() {
                    @Override
                    public void onGetPermission() {
                        if (base.getActivity() != null) {
                            QRCodeFragment fragment = QRCodeFragment_.builder().build();
                            fragment.setOnScanSuccessCallback(callback);
                            fragment.setQRCodeScanBack(qrCodeScanBack);
                            RouteTo.transToWithAnim(base, fragment);
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (base != null) {
                            ViewUtil.showPermisstionTips(base.getActivity(), R.string.permission_fail_camera);
                        }
                    }
                }, 10, new String[]{"android.permission.CAMERA"});
            } else {
                QRCodeFragment fragment = QRCodeFragment_.builder().build();
                fragment.setOnScanSuccessCallback(callback);
                fragment.setQRCodeScanBack(qrCodeScanBack);
                RouteTo.transToWithAnim(base, fragment);
            }
        } else {
            QRCodeFragment fragment = QRCodeFragment_.builder().build();
            fragment.setOnScanSuccessCallback(callback);
            fragment.setQRCodeScanBack(qrCodeScanBack);
            RouteTo.transToWithAnim(base, fragment);
        }
    }

    public static void juice(FragmentBase base, String mQrCode, String myQrStr, JuicePickFragment.OnCallback onCallback) {
        // Both codes go into the builder and the back callback through its setter.
        JuicePickFragment pickFragment = JuicePickFragment_.builder().mQrCode(mQrCode).myQrStr(myQrStr).build();
        pickFragment.setOnBackCallback(onCallback);
        transToWithAnim(base, pickFragment);
    }

    public static void addressSelect(FragmentBase base, IOnSelectedListener onSelectedListener) {
        // Both address selectors are added under the same back-stack name
        // "OfflineNearbyListFragment".
        AddressSelectFragment fragment = AddressSelectFragment_.builder().build();
        fragment.setOnSelectedListener(onSelectedListener);
        transToWithAnimByName(base, fragment, "OfflineNearbyListFragment");
    }

    public static void addressSelectT1(FragmentBase base, IOnSelectedListener onSelectedListener) {
        // Same flow as addressSelect with the T1 page.
        AddressSelectT1Fragment fragment = AddressSelectT1Fragment_.builder().build();
        fragment.setOnSelectedListener(onSelectedListener);
        transToWithAnimByName(base, fragment, "OfflineNearbyListFragment");
    }

    public static void addressSearch(FragmentBase base, AddressSearchFragment.OnSelectedListener listener ) {
        // Address search with no city restriction.
        addressSearch(base, listener, null);
    }

    public static void addressSearch(FragmentBase base, AddressSearchFragment.OnSelectedListener listener, String cityName) {
        // cityName becomes the builder's city_name; the listener is set after build.
        AddressSearchFragment fragment = AddressSearchFragment_.builder().city_name(cityName).build();
        fragment.setOnSelectedListener(listener);
        transToWithAnim(base, fragment);
    }

    public static void logisticsDetails(FragmentBase base, String orderNo, long startTime, long endTime) {
        // Routed from the parent when base is nested; startTime and endTime are passed as given.
        FragmentBase from = base.getParentFragment() != null ? (FragmentBase) base.getParentFragment() : base;
        transToWithAnim(from, LogisticsDetailsMapFragment_.builder().orderNo(orderNo).startTime(startTime).endTime(endTime).build());
    }

    public static void storeLocationMap(FragmentBase base, String storeId, int mFromType) {
        // Same parent-first routing; mFromType becomes the builder's fromType.
        FragmentBase from = base.getParentFragment() != null ? (FragmentBase) base.getParentFragment() : base;
        transToWithAnim(from, StoreLocationMapFragment_.builder().storeId(storeId).fromType(mFromType).build());
    }

    public static void storeList(FragmentBase base) {
        // Same parent-first routing for the store list.
        FragmentBase from = base.getParentFragment() != null ? (FragmentBase) base.getParentFragment() : base;
        transToWithAnim(from, StoreListFragment_.builder().build());
    }

    public static void cityShopStoreList(FragmentBase base) {
        // Same parent-first routing for the city store list.
        FragmentBase from = base.getParentFragment() != null ? (FragmentBase) base.getParentFragment() : base;
        transToWithAnim(from, CityShopStoreListFragment_.builder().build());
    }

    /**
     * 带有登陆检查的图片加载
     */
    public static void imageCheckLogin(FragmentBase base, final MoreType type, final String imageUrl) {
        final FragmentBase from = base;
        // After login, a resumed login page is removed and the back stack popped, then the image
        // page opens from the original page.
        if (!from.checkLogin()) {
            RouteTo.login(from, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null) {
                        if (fragment.isResumed()) {
                            fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                            fragment.getFragmentManager().popBackStack();
                        }
                    }
                    image(from, type, imageUrl);
                }
            });
        } else {
            image(base, type, imageUrl);
        }
    }

    /**
     * 跳转到banner对应的页面
     */
    public static void bannerSwitcher(FragmentBase parent, Banner carouselBanner, MyPref_ myPref) {
        // Returns when any argument is null; the banner type picks the route, and types with no
        // case, such as 16, 21 or 22, do nothing.
        if (carouselBanner == null || myPref == null || parent == null) return;
        LogUtil.logi("RouteTo","bannerSwitcher :: banner.getType() = " + carouselBanner.getType());
        switch (carouselBanner.getType()) {
            case 1:
                // Type 1: product by target id and store id.
                RouteTo.product(parent, carouselBanner.getTarget_id(), carouselBanner.getStoreId());
                break;
            case 2:
                // Type 2: Tool.checkURL gets the page URL first, and when it returns true nothing
                // more happens here. Otherwise the navigation bar flag picks the mode: true opens
                // MoreType.URL, while false or null opens URL_FULLSCREEN; the banner's share info
                // goes along either way.
                if (Tool.checkURL(carouselBanner.getPageUrl(), parent,null)) {
                } else {
                    if (carouselBanner.getNeedNavigationBar() != null && carouselBanner.isNeedNavigationBar()) {
                        RouteTo.image(parent,carouselBanner.getStoreId(), MoreType.URL, carouselBanner.getPageUrl(),carouselBanner.getShare());
                    } else {
                        RouteTo.image(parent,carouselBanner.getStoreId(), MoreType.URL_FULLSCREEN, carouselBanner.getPageUrl(),carouselBanner.getShare());
                    }
                }
                break;
            case 3:
                // Type 3 delegates to the find tab.
                RouteToHomeTab.find(parent);
                break;
            case 4:
                // Type 4 opens topic detail by target id.
                RouteTo.topicDetail(parent, carouselBanner.getTarget_id());
                break;
            case 5:
            // Types 5 and 6 both open an article by target id.
            case 6:
                RouteTo.article(parent, carouselBanner.getTarget_id());
                break;
            case 7:
                // Type 7 opens card recharge on tab 0 behind the login gate.
                RouteTo.chargeFreshCard(parent);
                break;
            case 8:
                // Type 8 delegates to the category tab.
                RouteToHomeTab.category(parent);
                break;
            case 9:
                // Type 9 reads the class-three id from targetIdStr and the class-two id from
                // target_url. An effective class-two id opens the category with class3 "0";
                // otherwise class2 is null and the class-three id is used. Example: target_url
                // "12" gives categoryTab(parent, "12", "0", sort), while an empty target_url with
                // targetIdStr "34" gives categoryTab(parent, null, "34", sort).
                String c3_id = carouselBanner.getTargetIdStr();
                String c2_id = carouselBanner.getTarget_url();
                LogUtil.logi("RouteTo","bannerSwitcher :: c2Id:" + c2_id + ", c3Id:" + c3_id);
                if (Tool.isEffective(c2_id)) {
                    RouteTo.categoryTab(parent, c2_id, "0", carouselBanner.getDefaultSort());
                } else {
                    RouteTo.categoryTab(parent, null, c3_id, carouselBanner.getDefaultSort());
                }
                break;
            case 10:
                // Type 10 uses the page URL field as the search key.
                String searchKey = carouselBanner.getPageUrl();
                LogUtil.logi("RouteTo","bannerSwitcher :: searchKey:" + searchKey);
                RouteTo.search(parent, searchKey);
                break;
            case 11:
                // Type 11 opens the privilege list behind the login gate.
                RouteTo.privilegeListCheckLogin(parent);
                break;
            case 12:
                // Type 12 switches to the home tab, then, if the tab host's current fragment is a
                // HomeNewTabFragment, changes it to the sub-tab whose id is the target id as a
                // string.
                MainActivity mainActivity = parent.getMainActivity();
                RouteToHomeTab.home(mainActivity);
                if(mainActivity != null){
                    Fragment fragment = mainActivity.getTabHostCurTagFragment();
                    if(fragment instanceof HomeNewTabFragment){
                        LogUtil.loge("HomeTab","fragment!=null");
                        ((HomeNewTabFragment) fragment).changeTabTo(carouselBanner.getTarget_id()+"");
                    }
                }
                break;
            case 13:
                // Types 13 and 14 pass the string target id to the kitchen pages; 15 opens the
                // kitchen home with no id.
                RouteTo.kitchenDetail(parent, carouselBanner.getTargetIdStr());
                break;
            case 14:
                RouteTo.goKitchenSubject(parent, carouselBanner.getTargetIdStr());
                break;
            case 15:
                RouteTo.goKitchenHome(parent);
                break;
            case 17:
                // Type 17 opens the member code page behind the login gate.
                RouteTo.toMemberCodeFragCheckLogin(parent);
                break;
            case 18:
                // Type 18 runs the login- and mobile-gated scanner. On success the scanner page
                // goes back first when it is a FragmentBase, then the scanned text opens full
                // screen from parent: text starting with "FTU::" is appended as a query value to a
                // fixed voucher page, and any other text is opened as the URL itself.
                RouteTo.qrCodeScan(parent, new QRCodeScanCallback() {
                    @Override
                    public void onScanSuccess(Result result, Bitmap barcode, Fragment fragment) {
                        if (fragment instanceof FragmentBase) {
                            FragmentBase base = (FragmentBase) fragment;
                            base.back();
                        }
                        if (result.getText().startsWith("FTU::")) {
                            String url = "https://m.shop.example/statics/ticket/check-voucher.html?topup=" + result.getText();
                            RouteTo.image(parent, MoreType.URL_FULLSCREEN, url);
                        } else {
                            RouteTo.image(parent, MoreType.URL_FULLSCREEN, result.getText());
                        }
                    }
                });
                break;
            case 19:
                // Type 19 opens the store list, routed from the parent if parent is nested.
                RouteTo.storeList(parent);
                break;
            case 20:
                // Type 20 launches a mini program by the banner's user name and path through
                // Tool.launchMiniProgram, passing the preferences along.
                Tool.launchMiniProgram(parent.getContext(),carouselBanner.getWechatApp_userName(),carouselBanner.getWechatApp_path(),myPref);
                break;
            case 23:
                // Types 23, 24 and 25 open customer service, subject detail by target id, and the
                // leaderboard with the target id as a string.
                RouteTo.customerservice(parent);
                break;
            case 24:
                RouteTo.subjectDetail(parent,carouselBanner.getTarget_id());
                break;
            case 25:
                RouteTo.productLeaderBoardTab(parent,carouselBanner.getTarget_id() + "");
                break;
            // Unmatched types are ignored.
            default:
                break;
        }
    }

    public static void bannerSwitcherFind(FragmentBase base, Banner banner) {
        // Returns when banner or base is null. After the switch, a VipPlusHomeFragment base
        // records an action count with "2" and the banner id whatever the type, even one no case
        // matches.
        if (banner == null || base == null) return;
//        1:文章,2:文章,3:热门话题,4:精选活动,5:精选活动列表,6：热门话题列表,7:h5页面
        // 8:厨房首页
        LogUtil.logi("RouteTo","[RouteTo] bannerSwitcherFind :: banner.getType() = " + banner.getType());
        switch (banner.getType()) {
            case 1:
                RouteTo.article(base, banner.getTarget_id());
                break;
            case 2:
                RouteTo.article(base, banner.getTarget_id());
                break;
            case 3:
                // Type 3 opens the topic and, only when the caller is FindHomeFragment, reports
                // "doClickTopic" with the topic id as a string.
                RouteTo.topicDetail(base, banner.getTarget_id());
                if (base instanceof FindHomeFragment) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("topic_id",banner.getTarget_id()+"");
                    base.catchCollectionAction("doClickTopic",params);
                }
                break;
            case 4:
                // Type 4 mirrors type 3 for subjects, reporting "doClickSubject".
                RouteTo.subjectDetail(base, banner.getTarget_id());
                if (base instanceof FindHomeFragment) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("subject_id",banner.getTarget_id()+"");
                    base.catchCollectionAction("doClickSubject",params);
                }
                break;
            case 5:
                RouteTo.chosenSubjectList(base);
                break;
            case 6:
                RouteTo.hotTopic(base);
                break;
            case 7:
                // Type 7 follows the same URL rule as bannerSwitcher type 2 but passes no share
                // info.
                if (Tool.checkURL(banner.getPageUrl(), base,null)) {
                } else {
                    if (banner.getNeedNavigationBar() != null && banner.isNeedNavigationBar()) {
                        RouteTo.image(base,banner.getStoreId(), MoreType.URL, banner.getPageUrl(),null);
                    } else {
                        RouteTo.image(base,banner.getStoreId(), MoreType.URL_FULLSCREEN, banner.getPageUrl(),null);
                    }
                }
                break;
            case 8:
                RouteTo.goKitchenHome(base);
                break;
            default:
                break;
        }
        if (base instanceof VipPlusHomeFragment) {
            ((VipPlusHomeFragment) base).actionCount("2",banner.getBanner_id()+"");
        }
    }
    public static void issueReportCenter(FragmentBase from) {
        transToWithAnim(from, IssueReportCenterFragment_.builder().build());

    }

    public static void issueReportProgress(FragmentBase from, IssueReportItem item, IssueReportProgressFragment.OnIssueReportProgressFragmentBackListener listener) {
        // The report item goes into the builder and the back listener through its setter.
        IssueReportProgressFragment fragment = IssueReportProgressFragment_.builder().issueReportItem(item).build();
        fragment.setOnIssueReportProgressFragmentBackListener(listener);
        transToWithAnim(from, fragment);
    }

    public static void invoiceChoose(FragmentBase base, InvoiceInfo invoiceInfo, boolean invoiceChecked, String tradeOrder, int invoiceShow, InvoiceChooseFragment.OnSelectedListener listener,String barTitle) {
        // Builds with a new empty Address as the history address and a custom bar title, tagged
        // "InvoiceChooseFragment" like the eight-argument overload.
        InvoiceChooseFragment fragment = InvoiceChooseFragment_.builder().from(base.getClass().getSimpleName()).invoiceInfo(invoiceInfo).invoice_show(invoiceShow).mHistoryAddress(new Address()).invoiceChecked(invoiceChecked).tradeOrder(tradeOrder).barTitle(barTitle).build();
        fragment.setOnSelectedListener(listener);
        transToWithAnimByTag(base,fragment,"InvoiceChooseFragment");
    }

    public static void invoiceChoose(FragmentBase base, InvoiceInfo invoiceInfo, Address mHistoryAddress, boolean invoiceChecked, String tradeOrder, int invoiceShow, InvoiceChooseFragment.OnSelectedListener listener) {
        // Forwards with showVatQualification "0"; the Address parameter makes the call resolve to
        // the eight-argument overload below.
        invoiceChoose(base, invoiceInfo, mHistoryAddress,
                invoiceChecked, tradeOrder, invoiceShow, listener, "0");
    }

    public static void invoiceChoose(FragmentBase base, InvoiceInfo invoiceInfo, Address mHistoryAddress, boolean invoiceChecked, String tradeOrder, int invoiceShow, InvoiceChooseFragment.OnSelectedListener listener,String showVatQualification) {
        // Every value goes into the builder and only the listener is set after build.
        InvoiceChooseFragment fragment = InvoiceChooseFragment_.builder().from(base.getClass().getSimpleName()).invoiceInfo(invoiceInfo)
                .invoice_show(invoiceShow).mHistoryAddress(mHistoryAddress).invoiceChecked(invoiceChecked).tradeOrder(tradeOrder)
                .showVatQualification(showVatQualification).build();
        fragment.setOnSelectedListener(listener);
        transToWithAnimByTag(base, fragment, "InvoiceChooseFragment");
    }

    public static void invoiceList(FragmentBase from) {
        transToWithAnim(from, InvoiceListFragment_.builder().build());
    }

    public static void groupBuyingDetail(FragmentBase from) {
        transToWithAnim(from, GroupBuyingDetailFragment_.builder().build());
    }

    public static void invoiceHistory(FragmentBase base) {
        // The invoice history page gets the caller's runtime simple class name as origin.
        transToWithAnim(base, InvoiceHistoryFragment_.builder().from(base.getClass().getSimpleName()).build());
    }

    public static void refundProgress(FragmentBase base, String orderNo) {
        transToWithAnim(base, RefundProgressFragment_.builder().orderNo(orderNo).build());
    }

    public static void spitslotCheckLogin(FragmentBase from, String sendPath) {
        // Logged-in callers open the spitslot page directly; otherwise login closes with back()
        // and then opens it with the same send path.
        if (from.checkLogin()) {
            spitslot(from, sendPath);
        } else {
            login(from, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null) {
                        fragment.back();
                    }

                    spitslot(from, sendPath);
                }
            });
        }
    }

    public static void spitslot(FragmentBase from, String sendPath) {
        transToWithAnim(from, SpitslotFragment_.builder().sendPath(sendPath).build());
    }

    public static void my(MainActivity from) {
        // Delegates to RouteToHomeTab.my.
        RouteToHomeTab.my(from);
    }

    public static void customerservice(FragmentBase from) {
        CommomQuestionFragment fragment = CommomQuestionFragment_.builder().build();
        // The tag is the runtime class name of the built fragment, which can differ from
        // CommomQuestionFragment.class.getSimpleName().
        transToWithAnimByTag(from, fragment, fragment.getClass().getSimpleName());
    }

    public static FragmentBase orderListChat(FragmentBase from,OrderStatus orderStatus){
        // Pushed under the back-stack name "orderList" with a tag of the page's runtime class
        // name; the page is returned to the caller.
        MyOrderListFragment fragment = MyOrderListFragment_.builder().orderStatus(OrderStatus.ALL).build();
        transToWithAnim(from,fragment,"orderList",fragment.getClass().getSimpleName());
        return fragment;
    }

    public static void runTochat(final Activity from, final boolean isSendGood, final ArrayList<String> myList, final boolean hasChat, final boolean isBack) {
        final MyPref_ myPref_ = new MyPref_(from);
        // Only a MainActivity host does anything. An empty connectId in preferences (null or ""
        // for TextUtils.isEmpty) starts login, whose success re-runs this method, and shows the
        // "请先登录" (please log in first) tip; otherwise the chat page is pushed at activity level
        // with nothing hidden beneath.
        if (from instanceof MainActivity) {
            String connectId = myPref_.connectId().get();
            if (TextUtils.isEmpty(connectId)) {
                final MainActivity activity = (MainActivity) from;
                RouteTo.login(activity, new LoginFragment.LoginCallback() {
                    @Override
                    public void onSuccess(LoginFragment fragment) {
                        if (fragment != null) {
                            fragment.back();
                        }
                        RouteTo.runTochat(from, isSendGood, myList, hasChat, isBack);
                    }
                });
                activity.showTips("请先登录");
            } else {
                // 发送商品时 myList 依次为 商品名、图片、价格标签、规格、商品Id (与 toChat 的参数顺序相同)
                ChatFragment_.FragmentBuilder_ builder = ChatFragment_.builder();
                // With isSendGood, myList must hold at least five entries; fewer makes get throw
                // IndexOutOfBoundsException.
                if (isSendGood) {
                    builder.productName(myList.get(0)).productImage(myList.get(1)).productTag(myList.get(2)).productVolum(myList.get(3)).productNo(myList.get(4));
                }
                transToWithAnim((MainActivity) from, builder.build(), null, null);
            }
        }
    }

    public static void runTochat(final MainActivity from, final boolean isSendGood,ArrayList<String> myList){
        // Null-checked entry that passes the activity's own hasChat flag and isBack false.
        if(from==null)return;
        runTochat(from,isSendGood,myList,from.isHasChat(),false);
    }

    public static void messageCenter(final FragmentBase from) {
        // Not logged in: login opens, the tip shows, and the method returns; login success closes
        // the login page and re-enters, which then pushes the message center tagged by its runtime
        // class name.
        if (!from.checkLogin()) {
            final FragmentBase base = from;
            RouteTo.login(base, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null) {
                        fragment.back();
                    }
                    messageCenter(base);
                }
            });
            base.showTips("请先登录");
            return;
        }
        MessageMainFragment fragment = MessageMainFragment_.builder().build();
        transToWithAnimByTag(from, fragment, fragment.getClass().getSimpleName());
    }

    public static void messagePromotion(FragmentBase from) {
        // Promotion messages, tagged by the page's runtime class name.
        PromotionFragment fragment = PromotionFragment_.builder().build();
        transToWithAnimByTag(from, fragment, fragment.getClass().getSimpleName());
    }

    public static void messageNotice(FragmentBase from) {
        // Notice, account, logistics and transaction lists are one CommonMsgListFragment class
        // with type values 6, 2, 5 and 1; tagged by runtime class name, they share one tag.
        CommonMsgListFragment fragment = CommonMsgListFragment_.builder().type(6).build();
        transToWithAnimByTag(from, fragment, fragment.getClass().getSimpleName());
    }

    public static void messageComment(FragmentBase from) {
        CommentAndSupportFragment fragment = CommentAndSupportFragment_.builder().build();
        transToWithAnimByTag(from, fragment, fragment.getClass().getSimpleName());
    }

    public static void focusFindFnasFrag(FragmentBase from,int type,UserProfile userProfile){
        // type and profile go into the builder; tagged by runtime class name.
        FocusFindFansFragment fragment = FocusFindFansFragment_.builder().type(type).userProfile(userProfile).build();
        transToWithAnimByTag(from,fragment,fragment.getClass().getSimpleName());
    }

    public static void messageAccount(FragmentBase from) {
        CommonMsgListFragment fragment = CommonMsgListFragment_.builder().type(2).build();
        transToWithAnimByTag(from, fragment, fragment.getClass().getSimpleName());
    }

    public static void messageLogistics(FragmentBase from) {
        CommonMsgListFragment fragment = CommonMsgListFragment_.builder().type(5).build();
        transToWithAnimByTag(from, fragment, fragment.getClass().getSimpleName());
    }

    public static void messageTransaction(FragmentBase from) {
        CommonMsgListFragment fragment = CommonMsgListFragment_.builder().type(1).build();
        transToWithAnimByTag(from, fragment, fragment.getClass().getSimpleName());
    }

    public static void noticeDetail(FragmentBase base, String content) {
        NoticeDetailFragment fragment = NoticeDetailFragment_.builder().content(content).build();
        transToWithAnimByTag(base, fragment, fragment.getClass().getSimpleName());
    }

    public static void findCommentCheckLogin(final FragmentBase from, final HotTopicInfo mHotTopicInfo){
        // Hot-topic entry: no tag, photo step not skipped, type 1.
        findCommentCheckLogin(from, mHotTopicInfo,null, false,1);
    }

    public static void findCommentCheckLogin(final FragmentBase from, final Tag.DataBean mTag,final int type){
        // Tag entry that passes true for skipping the photo step.
        findCommentCheckLogin(from, mTag, true,type);
    }

    public static void findCommentCheckLogin(final FragmentBase from, final Tag.DataBean mTag, final boolean mIsSkipShowPhoto,final int type){
        // Tag entry with an explicit skip flag and no topic.
        findCommentCheckLogin(from, null, mTag, mIsSkipShowPhoto, type);
    }

    public static void findCommentCheckLogin(final FragmentBase from, final HotTopicInfo info,final Tag.DataBean mTag, final boolean mIsSkipShowPhoto, final int type) {
        // After login, a resumed login page is removed with commitAllowingStateLoss and back() is
        // called on it; the comment page then opens with every original value. Logged-in callers
        // go straight through.
        if (!from.checkLogin()) {
            RouteTo.login(from, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null) {
                        if (fragment.isResumed()) {
                            fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                            fragment.back();
                        }
                    }
                    findComment(from, info, mTag, mIsSkipShowPhoto, type);
                }
            });
        } else {
            findComment(from, info,mTag, mIsSkipShowPhoto,type);
        }
    }

    public static void findComment(FragmentBase from,Tag.DataBean mTag, boolean isSkipShowPhoto,int type){
        // Tag and skip flag go in through setters; no topic.
        FindCommentFragment fragment = FindCommentFragment_.builder().type(type).build();
        fragment.setTag(mTag);
        fragment.setSkipShowPhoto(isSkipShowPhoto);
        transToWithAnim(from, fragment);
    }
    public static void findComment(FragmentBase from, HotTopicInfo info, Tag.DataBean mTag, boolean isSkipShowPhoto, int type){
        // The topic goes into the builder as selectedTopicInfo; tag and skip flag through setters.
        FindCommentFragment fragment = FindCommentFragment_.builder().type(type).selectedTopicInfo(info).build();
        fragment.setTag(mTag);
        fragment.setSkipShowPhoto(isSkipShowPhoto);
        transToWithAnim(from, fragment);
    }

    public static void findCommentAddProduct(FragmentBase from,List<Product> products,FindAddProductFragment.OnProductSelectedListener onProductSelectedListener){
        // The listener and the already selected products are set after build.
        FindAddProductFragment fragment = FindAddProductFragment_.builder().build();
        fragment.setmListener(onProductSelectedListener);
        fragment.setSeletProducts(products);
        transToWithAnim(from,fragment);
    }

    public static void findCommentAddTag(FragmentBase from,List<Tag.DataBean> selectedTagList,FindAddTagFragment.OnTagSelectedListener onTagSelectedListener){
        // The already selected tags and the listener are set after build.
        FindAddTagFragment fragment = FindAddTagFragment_.builder().build();
        fragment.setSelectTagList(selectedTagList);
        fragment.setmListener(onTagSelectedListener);
        transToWithAnim(from,fragment);
    }

    public static void findCommentAddTopic(FragmentBase from, HotTopicInfo info, SelectTopicTagDialogFragment.OnTopicSelectedLintener onTopicSelectedLintener){
        // Shows the topic picker as a dialog under "SelectTopicTagDialog", removing any fragment
        // already holding that tag in the same transaction; from must be attached.
        FragmentManager fragmentManager = from.getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        SelectTopicTagDialogFragment dialogFragment = SelectTopicTagDialogFragment_.builder().selectedTopicInfo(info).build();
        Fragment prev = fragmentManager.findFragmentByTag("SelectTopicTagDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        dialogFragment.setOnTopicSelectedLintener(onTopicSelectedLintener);
        dialogFragment.show(ft,"SelectTopicTagDialog");
    }

    public static void areaSelect(FragmentBase from, AreaSelectedInfo info, AreaSelectDialogFragment.OnTopicSelectedLintener onTopicSelectedLintener){
        // Same remove-then-show pattern under "AreaSelectDialogFragment", starting from the given
        // area selection.
        FragmentManager fragmentManager = from.getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        AreaSelectDialogFragment dialogFragment = AreaSelectDialogFragment_.builder().areaSelectedInfo(info).build();
        Fragment prev = fragmentManager.findFragmentByTag("AreaSelectDialogFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        dialogFragment.setOnTopicSelectedLintener(onTopicSelectedLintener);
        dialogFragment.show(ft,"AreaSelectDialogFragment");
    }

    public static DialogFragment editText(FragmentBase from,String title,String hint,String btnText,EditTextFragment.OnOkClickListener onOkClickListener){
        // Uses the same "SelectTopicTagDialog" tag as the topic picker, so showing either removes
        // the other if it is still attached. The dialog is returned so the caller can dismiss it.
        FragmentManager fragmentManager = from.getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        EditTextFragment dialogFragment = EditTextFragment_.builder().title(title).hint(hint).btnText(btnText).build();
        Fragment prev = fragmentManager.findFragmentByTag("SelectTopicTagDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        dialogFragment.setOnOkClickListener(onOkClickListener);
        dialogFragment.show(ft,"SelectTopicTagDialog");
        return dialogFragment;
    }

    public static void findSubject(FragmentBase from, boolean isOffExperts){
        // Fixed title "发现主题" (discover subjects) and type "101"; isOffExperts is passed as
        // hasFocusedExperts.
        subjectList(from,"发现主题","101",isOffExperts);
    }

    public static void chosenSubjectList(FragmentBase from) {
        // Fixed title "精选主题" (featured subjects), type "103", experts flag false.
        subjectList(from,"精选主题","103",false);
    }

    public static void subjectList(FragmentBase from, String title, String type, boolean isOffExperts){

        // from is the caller's runtime simple class name.
        transToWithAnim(from, SubjectListFragment_.builder().from(from.getClass().getSimpleName()).title(title).type(type).hasFocusedExperts(isOffExperts).build());
    }

    public static void topicList(FragmentBase base, String title) {
        transToWithAnim(base, TopicListFragment_.builder().from(base.getClass().getSimpleName()).title(title).build());
    }

    public static void subjectDetail(FragmentBase base,int id){
        // By id only; the page gets a null item.
        subjectDetail(base,id,null);
    }

    public static void subjectDetail(FragmentBase base, Subject item) {
        // item must be non-null: its id is read here, and the item itself is passed along to the
        // page.
        subjectDetail(base,item.getId(),item);
    }

    private static void subjectDetail(FragmentBase base,int id ,Subject item){
        transToWithAnim(base, SubjectDetailFragment_.builder().from(base.getClass().getSimpleName()).item(item).id(id).build());
    }

    public static void topicDetail(FragmentBase base,int id) {
        // By id only; the page gets a null item.
        topicDetail(base,id,null);
    }

    public static void topicDetail(FragmentBase base, TopicList.DataBean.TopicItemBean item) {
        // item must be non-null, since its id is read before the page is built.
        topicDetail(base,item.getId(),item);
    }

    private static void topicDetail(FragmentBase base ,int id,TopicList.DataBean.TopicItemBean item) {
        transToWithAnim(base, TopicDetailFragment_.builder().from(base.getClass().getSimpleName()).item(item).id(id).build());
    }

    public static void hotTopic(FragmentBase base) {
        transToWithAnim(base, HotTopicFragment_.builder().build());
    }

    public static void myProfile(FragmentBase base){
        transToWithAnim(base,MyProfileFragment_.builder().from(base.getClass().getSimpleName()).build());
    }

    public static void userProfile(FragmentBase base,int id){
        // The id-only overload opens UserProfileFragment2_, while the overload with
        // FocusFindFansInfo opens UserProfileFragment_.
        transToWithAnim(base, UserProfileFragment2_.builder().from(base.getClass().getSimpleName()).userId(id).build());
    }

    public static void userProfile(FragmentBase base,int id,FocusFindFansInfo info){
        transToWithAnim(base, UserProfileFragment_.builder().from(base.getClass().getSimpleName()).userId(id).focusFindFansInfo(info).build());
    }

    public static void focusFindFans(FragmentBase base){
        // Fans page built with the Find type.
        transToWithAnim(base, FocusFindFansFragment_.builder().type(FocusFindFansFragment.Type.Find).build());
    }

    public static void article(FragmentBase base, Article mArticle) {
        // An article carrying an effective H5 URL opens as a web page through the image route;
        // otherwise the native article page opens by id.
        String h5Url = mArticle.getH5Url();
        if (Tool.isEffective(h5Url)){
            image(base,MoreType.URL,h5Url);
        }else {
            article(base,mArticle.getId());
        }

    }

    public static void article(FragmentBase base,int id){
        article(base,id,null);
    }

    public static void article(FragmentBase base,int id,ArticleDetail.DataBean.DetailBean item){
        // item may be null; the id always goes into the builder.
        transToWithAnim(base,ArticleFragment_.builder().from(base.getClass().getSimpleName()).detailBean(item).articleId(id).build());
    }

    public static void userProfileChild(FragmentBase base,int containerId,String user_id){
        // Adds the article list as a child of base into containerId through the child fragment
        // manager, with no back-stack entry; calling it twice adds a second list rather than
        // replacing the first.
        FindArticleListFragment fragment = FindArticleListFragment_.builder().type(FindArticleListFragment.Type.UserArticle).id(user_id).build();
        base.getChildFragmentManager().beginTransaction().add(containerId,fragment).commitAllowingStateLoss();
    }

    public static void findSearch(FragmentBase base){
        transToWithAnim(base, FindSearchFragment_.builder().build());
    }

    public static void findReward(FragmentBase base){
        transToWithAnim(base, RewardFragment_.builder().build());
    }

    public static void categoryTab(FragmentBase base, String class_id, String class2_id, String class3_id, String sort_type) {
        // All ids and the sort type go into the builder as given, nulls included.
        transToWithAnim(base, CategoryTabFragment_.builder().class2_id(class2_id).class3_id(class3_id).class_id(class_id).sort_type(sort_type).build());
    }

    public static void categoryTab(FragmentBase base, String class2_id, String class3_id, String sort_type) {
        // class_id is null in this overload.
        categoryTab(base,null,class2_id,class3_id, sort_type);
    }

    public static void toAfterPayFragment(FragmentBase from, String orderNo,int type) {
        // Tagged "afterPay" when routed from a page.
        transToWithAnimByTag(from, OrderAfterPayFragment_.builder().orderNo(orderNo).type(type).build(), "afterPay");
    }

    public static void toAfterPayFragment(FragmentActivity from, String orderNo,final int type) {
        // Activity variant with the same tag and nothing hidden beneath.
        transToWithAnim(from, OrderAfterPayFragment_.builder().orderNo(orderNo).type(type).build(), null, "afterPay");
    }

    public static void toAfterPayFragment(FragmentBase from, String orderNo, Share share,int orderid,int comeType, String orderTypeId) {
        OrderAfterPayFragment_.FragmentBuilder_ builder = OrderAfterPayFragment_.builder().orderNo(orderNo).share(share).orderid(orderid).comeType(comeType);
        // An orderTypeId equal to "23" sets type to BIG_CUSTOMER; any other value leaves type at
        // the builder default, and comparing from the literal side means a null orderTypeId simply
        // fails the test.
        if ("23".equals(orderTypeId)) {
            builder = builder.type(OrderAfterPayFragment.BIG_CUSTOMER);
        }
        transToWithAnimByTag(from, builder.build(), "afterPay");
    }

    public static void toAfterPayFragment(FragmentActivity from, String orderNo, Share share,final int orderid,int comeType, String orderTypeId) {
        OrderAfterPayFragment_.FragmentBuilder_ builder = OrderAfterPayFragment_.builder().orderNo(orderNo).share(share).orderid(orderid).comeType(comeType);
        // Activity version of the same rule, pushed with nothing hidden.
        if ("23".equals(orderTypeId)) {
            builder = builder.type(OrderAfterPayFragment.BIG_CUSTOMER);
        }
        transToWithAnim(from, builder.build(), null, "afterPay");
    }

    public static void toChat(FragmentBase from) {
        // Same connectId check as runTochat but from a page: a missing activity returns, an empty
        // id runs login and re-enters, otherwise chat is pushed with no product.
        FragmentActivity activity = from.getActivity();
        if (activity == null) return;
        MyPref_ myPref_ = new MyPref_(activity);
        String connectId = myPref_.connectId().get();
        if (TextUtils.isEmpty(connectId)) {
            final FragmentBase base = from;
            RouteTo.login(base, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null) {
                        fragment.back();
                    }
                    toChat(base);
                }
            });
        } else {
            transToWithAnim(from, ChatFragment_.builder().build());
        }
    }

    public static void toChat(FragmentBase base, String productName,String productImage,String productTag,String productVolum,String productNo) {
        // Product fields are passed straight into the chat builder.
        transToWithAnim(base, ChatFragment_.builder().productName(productName).productImage(productImage).productTag(productTag).productVolum(productVolum).productNo(productNo).build());
    }

    public static void toChat(FragmentBase from,ArrayList<ChatMsgAdapter> chatMsgAdapterArrayList) {
        // The adapter list is passed through the builder.
        transToWithAnim(from, ChatFragment_.builder().chatMsgAdapterArrayList(chatMsgAdapterArrayList).build());
    }

    public static void toChatPic(FragmentBase base,String url){
        transToWithAnim(base, ShowPicFragment_.builder().picUrl(url).build());
    }

    public static void postPrivilegeHistory(FragmentBase base) {
        transToWithAnim(base, PostPrivilegeHistoryFragment_.builder().build());
    }

    public static void toMemberCodeFragCheckLogin(final FragmentBase from) {
        // Logged-in callers open the member code at once; otherwise it opens after login closes
        // with back().
        if (from.checkLogin()) {
            toMemberCodeFrag(from);
        } else {
            login(from, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null) {
                        fragment.back();
                    }
                    toMemberCodeFrag(from);
                }
            });
        }
    }

    public static void toMemberCodeFrag(FragmentBase base) {
        transToWithAnim(base, MyMemberCodeFragment_.builder().build());
    }

    public static void toMyScore(FragmentBase base) {
        transToWithAnim(base, UserScordRecordFragment_.builder().build());
    }

    public static void flashCardListDialog(FragmentBase base, FlashCardListFragment.OnSelectedListener listener, FlashCardListReturn.DataBean.FlashCardBean flashBean, boolean prohibitAddAddress) {
        // Dialog under "flashCardListDialog" with any earlier one removed first; the caller's
        // class name, prohibit flag and current card go into the builder.
        FragmentManager fragmentManager = base.getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("flashCardListDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        FlashCardListFragment fragment = FlashCardListFragment_.builder().from(base.getClass().getSimpleName()).prohibitAddAddress(prohibitAddAddress).flashBean(flashBean).build();
        fragment.setOnSelectedListener(listener);
        fragment.show(ft, "flashCardListDialog");
    }

    public static void flashCardList(FragmentBase base, FlashCardListFragment.OnSelectedListener listener, FlashCardListReturn.DataBean.FlashCardBean flashBean, boolean prohibitAddAddress) {
        // Pushed-page version with the same arguments.
        FlashCardListFragment fragment = FlashCardListFragment_.builder().from(base.getClass().getSimpleName()).prohibitAddAddress(prohibitAddAddress).flashBean(flashBean).build();
        fragment.setOnSelectedListener(listener);
        transToWithAnim(base, fragment);
    }

    public static void flashCardAdd(FragmentBase base, FlashCardAddFragment.AddSuccessCallback callback) {
        // The success callback is added before the push.
        FlashCardAddFragment fragment = FlashCardAddFragment_.builder().build();
        fragment.addSuccessCallback(callback);
        transToWithAnim(base, fragment);
    }

    public static void goKitchenHome(FragmentBase base) {
        transToWithAnim(base, GoKitchenHomeFragment_.builder().build());
    }

    public static void vatInvoiceApply(FragmentBase from) {
        // Defaults vatStatus to "9".
        vatInvoiceApply(from, "9");
    }

    public static void vatInvoiceApply(FragmentBase from, String vatStatus) {
        transToWithAnim(from, VatInvoiceApplyFragment_.builder().vatStatus(vatStatus).from(from.getClass().getSimpleName()).build());
    }

    public static void vatPhoto(FragmentBase from, VatInvoiceRequest vatInvoiceRequest, VatPhotoFragment.FragmentCallback callback) {
        // The request and callback go in through setters.
        VatPhotoFragment fragment = VatPhotoFragment_.builder().build();
        fragment.setVatInvoiceRequest(vatInvoiceRequest);
        fragment.addFragmentCallback(callback);
        transToWithAnim(from, fragment);
    }

    public static void invoiceTab(FragmentBase from, OrderStatus status) {
        // The status is handed to setViewPagerPage and the caller recorded as source.
        InvoiceTabFragment fragment = InvoiceTabFragment_.builder().build();
        fragment.setViewPagerPage(status);
        fragment.setFragmentFrom(from);
        transToWithAnim(from, fragment);
    }

    public static void invoiceDetail(FragmentBase from, String invoiceId,int invoice_type) {
        // Pushed from the parent when nested, while fromName stays the original page's class name.
        FragmentBase from1 = from.getParentFragment() != null ? (FragmentBase) from.getParentFragment() : from;
        String fromName = from.getClass().getSimpleName();
        transToWithAnim(from1, InvoiceDetailFragment_.builder().invoiceId(invoiceId).invoiceType(invoice_type).from(fromName).build());
    }

    public static void invoiceApply(FragmentBase base, InvoiceInfo invoiceInfo, Address mHistoryAddress, boolean invoiceChecked, String tradeOrder, int invoiceShow, double finalMoneyWithoutGift, InvoiceApplyFragment.OnSelectedListener listener) {
        // Forwards with showVatQualification "0".
        invoiceApply(base, invoiceInfo, mHistoryAddress,
                invoiceChecked, tradeOrder, invoiceShow, finalMoneyWithoutGift, listener, "0");
    }

    public static void invoiceApply(final FragmentBase base, InvoiceInfo invoiceInfo, Address mHistoryAddress, boolean invoiceChecked, String tradeOrder, int invoiceShow, double finalMoneyWithoutGift, InvoiceApplyFragment.OnSelectedListener listener,String showVatQualification) {
        // finalMoneyWithoutGift becomes the builder's finalMoney.
        InvoiceApplyFragment fragment = InvoiceApplyFragment_.builder().from(base.getClass().getSimpleName()).invoiceInfo(invoiceInfo)
                .invoice_show(invoiceShow).mHistoryAddress(mHistoryAddress).invoiceChecked(invoiceChecked).tradeOrder(tradeOrder)
                .finalMoney(finalMoneyWithoutGift).showVatQualification(showVatQualification).build();
        fragment.setOnSelectedListener(listener);
        transToWithAnim(base, fragment);
    }

    public static void showAddressDialog(final FragmentBase from, int addressId, AddressListFragment.OnUseListener onUseListener, AddressListFragment.OnSelectedListener onAddressSelectedListener, AddressListFragment.OnDeletedListener onAddressDeletedListener, AddressListFragment.OnCancelListener onCancelListener, boolean prohibitAddAddress, List<Address> mAddressList,String city_name) {
        // Stops when from is null or its activity fails Tool.isEffective, and checks the activity
        // again right before show. Any earlier "addressListDialog" is removed first; the add
        // button is turned off, and the preloaded address list, dialog flag and four listeners are
        // set on the fragment.
        if(from==null||!Tool.isEffective(from.getActivity()))return;
        FragmentManager fragmentManager = from.getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("addressListDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        AddressListFragment fragment = AddressListFragment_.builder().addressId(addressId).hasTab(false).cityName(city_name).from(from.getClass().getSimpleName()).prohibitAddAddress(prohibitAddAddress).hasAddButton(false).build();
        fragment.setOnSelectedListener(onAddressSelectedListener);
        fragment.setOnDeletedListener(onAddressDeletedListener);
        fragment.setOnUseListener(onUseListener);
        fragment.setIsAddressDialog(true);
        fragment.setAddressList(mAddressList);
        fragment.setOnCancelListener(onCancelListener);
        if (Tool.isEffective(from.getActivity())){
            fragment.show(ft, "addressListDialog");
        }
    }

    public static void orderSearch(FragmentBase base) {
        // base must be an OrderTabListFragment, or the cast throws ClassCastException; the search
        // page receives it through setmTabFragment.
        OrderSearchFragment orderSearchFragment = OrderSearchFragment_.builder().orderStatus(OrderStatus.ALL).build();
        orderSearchFragment.setmTabFragment((OrderTabListFragment) base);
        transToWithAnim(base, orderSearchFragment);
    }

    public static void changePhoneNum(FragmentBase base, ChangePhoneNumFragment.PassWordResetListener listener) {
        // The listener is set after build.
        ChangePhoneNumFragment fragment = ChangePhoneNumFragment_.builder().build();
        fragment.setPassWordResetListener(listener);
        transToWithAnim(base, fragment);
    }

    public static void kitchenDetail(FragmentBase base, String id) {
        // The kitchen id goes into the builder.
        transToWithAnim(base, KitchenDetailFragment_.builder().id(id).build());
    }

    public static void goKitchenSubject(FragmentBase base, String id) {
        // id becomes the builder's subjectId.
        transToWithAnim(base, GokitchenSubjectFragment_.builder().subjectId(id).build());
    }

    public static void goKitchenCook(FragmentBase base, String chefId) {
        // The chef id goes into the builder.
        transToWithAnim(base, GoKitchenCookFragmnet_.builder().chefId(chefId).build());
    }

    public static void invoiceListPlus(FragmentBase base){
        transToWithAnim(base, InvoiceListPlusFragment_.builder().build());
    }

    public static void orderShop(FragmentBase base, String orderName) {
        // The order name goes into the builder.
        transToWithAnim(base, OrderShopFragment_.builder().orderName(orderName).build());
    }
    public static void shopOnline(FragmentBase base, String codeProList) {
        // codeProList becomes the builder's code_pro_list.
        transToWithAnim(base, ShopOnlineFragment_.builder().code_pro_list(codeProList).build());
    }

    private static void camera(final FragmentBase from,final String type, final QRCodeScanCallback callback, final CameraFragment.QRCodeScanBack qrCodeScanBack) {
        // Same permission flow as qrCode but opens CameraFragment with the given type; cameraC
        // always passes a null scan callback.
        final FragmentBase base = from;

        if (Build.VERSION.SDK_INT >= 23) {
            int cameraSta = ContextCompat.checkSelfPermission(from.getActivity(), "android.permission.CAMERA");
            if (cameraSta != 0) {
                MyPermissionManager.getInstance().requestPermission(from.getActivity(), new MyPermissionManager.OnGetPermissionListener() {
                    @Override
                    public void onGetPermission() {
                        if (base.getActivity() != null) {
                            CameraFragment fragment = CameraFragment_.builder().type(type).build();
                            fragment.setOnScanSuccessCallback(callback);
                            fragment.setQRCodeScanBack(qrCodeScanBack);
                            RouteTo.transToWithAnim(base, fragment);
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (base != null) {
                            ViewUtil.showPermisstionTips(base.getActivity(), R.string.permission_fail_camera);
                        }
                    }
                }, 4, new String[]{"android.permission.CAMERA"});
            } else {
                CameraFragment fragment = CameraFragment_.builder().type(type).build();
                fragment.setOnScanSuccessCallback(callback);
                fragment.setQRCodeScanBack(qrCodeScanBack);
                RouteTo.transToWithAnim(base, fragment);
            }
        } else {
            CameraFragment fragment = CameraFragment_.builder().type(type).build();
            fragment.setOnScanSuccessCallback(callback);
            fragment.setQRCodeScanBack(qrCodeScanBack);
            RouteTo.transToWithAnim(base, fragment);
        }
    }

    public static void cameraC(final FragmentBase from, final String type, final CameraFragment.QRCodeScanBack qrCodeScanBack) {
        // Same login, mobile-binding and permission order as qrCodeScan, ending in the camera
        // page.
        if (from == null || from.getActivity() == null) {
            return;
        }

        final FragmentBase base = from;
        if (from.checkLogin()) {
            MyPref_ pref = new MyPref_(from.getActivity());
            if ("1".equals(pref.mobile_status().get())) {
                camera(base, type, null, qrCodeScanBack);
            } else {
                bindMobile(from, new BindMobileFragment.BindMobileCallback() {
                    @Override
                    public void onSuccess(BindMobileFragment fragment) {
                        if (fragment != null && fragment.isResumed()) {
                            fragment.back();
                        }
                        camera(base, type, null, qrCodeScanBack);
                    }
                });
            }
        } else {
            login(from, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null && fragment.isResumed()) {
                        fragment.back();
                        camera(base, type, null, qrCodeScanBack);
                    }
                }
            });
        }
    }

    /**
     * 扫商品码地址
     */
    public static void scanGoodsCode(final FragmentBase from, final ScanGoodsCodeFragment.QRCodeScanBack qrCodeScanBack) {
        // No login gate: only the camera permission is checked, then the scanner opens with its
        // back handler on every path.
        final FragmentBase base = from;
        if (Build.VERSION.SDK_INT >= 23) {
            int cameraSta = ContextCompat.checkSelfPermission(from.getActivity(), "android.permission.CAMERA");
            if (cameraSta != 0) {
                MyPermissionManager.getInstance().requestPermission(from.getActivity(), new MyPermissionManager.OnGetPermissionListener() {
                    @Override
                    public void onGetPermission() {
                        if (base.getActivity() != null) {
                            ScanGoodsCodeFragment fragment = ScanGoodsCodeFragment_.builder().build();
                            fragment.setQRCodeScanBack(qrCodeScanBack);
                            RouteTo.transToWithAnim(base, fragment);
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (base != null) {
                            ViewUtil.showPermisstionTips(base.getActivity(), R.string.permission_fail_camera);
                        }
                    }
                }, 4, new String[]{"android.permission.CAMERA"});
            } else {
                ScanGoodsCodeFragment fragment = ScanGoodsCodeFragment_.builder().build();
                fragment.setQRCodeScanBack(qrCodeScanBack);
                RouteTo.transToWithAnim(base, fragment);
            }
        } else {
            ScanGoodsCodeFragment fragment = ScanGoodsCodeFragment_.builder().build();
            fragment.setQRCodeScanBack(qrCodeScanBack);
            RouteTo.transToWithAnim(base, fragment);
        }
    }

    public static void commentReply(FragmentBase base,String articleId){
        transToWithAnim(base, CommentReplyFragment_.builder().article_id(articleId).build());
    }

    public static void cancelAccount(FragmentBase base) {
        // Adds the first account-cancellation page under the back-stack name "CancelAccount".
        transToWithAnimByName(base, CancelAccountFragment_.builder().build(), "CancelAccount");
    }

    public static void cancelAccountFailed(FragmentBase base, ArrayList<String> reasons) {
        // The reasons list goes into the builder.
        transToWithAnim(base, CancelAccountFailedFragment_.builder().reasons(reasons).build());
    }

    public static void cancelAccountSuccess(FragmentBase base) {
        transToWithAnim(base, CancelAccountSuccessFragment_.builder().build());
    }

    public static void cancelAccountApply(FragmentBase base) {
        transToWithAnim(base, CancelAccountApplyFragment_.builder().build());
    }

    public static void productComment(FragmentBase base,int id,String comments_count,ProductDetailResponse productDetailResponse){
        // comments_count becomes the builder's volume.
        transToWithAnim(base,ProductCommentsFragment_.builder().productId(id).volume(comments_count).mProduct(productDetailResponse).build());
    }

    public static void sharePoster(FragmentBase base,ShareResource shareResource,ShareListener shareListener){
        // The resource goes into the builder and the listener through its setter.
        SharePosterFragment fragment = SharePosterFragment_.builder().shareResource(shareResource).build();
        fragment.setShareListener(shareListener);
        transToWithAnim(base,fragment);
    }

    public static void sharePosterChart(FragmentBase base, ChartResponse mChartResponse){
        // The chart data goes in through a setter.
        SharePosterChartFragment fragment = SharePosterChartFragment_.builder().build();
        fragment.setChartResponse(mChartResponse);
        transToWithAnim(base,fragment);
    }

    public static void sharePosterProduct(FragmentBase base,ShareResource shareResource,ShareListener shareListener){
        SharePosterProductFragment fragment = SharePosterProductFragment_.builder().shareResource(shareResource).build();
        fragment.setShareListener(shareListener);
        transToWithAnim(base,fragment);
    }

    public static void shareboardDialog(FragmentBase base, ShareResource shareResource, ShareListener shareListener){
        // Shown as a dialog under "shareboardDialog" from base's activity.
        ShareboardFragment fragment = ShareboardFragment_.builder().shareResource(shareResource).build();
        fragment.setShareListener(shareListener);
        fragment.show(base.getActivity().getSupportFragmentManager().beginTransaction(),"shareboardDialog");
    }

    public static void cartPlusPriceDetail(FragmentBase base,CartV2 cart){
        // The cart goes in through setCartV2.
        OpenPlusListFragment fragment = OpenPlusListFragment_.builder().build();
        fragment.setCartV2(cart);
        transToWithAnim(base,fragment);
    }

    public static void categoryBuyed(FragmentBase base){
        transToWithAnim(base,CategoryBuyedFragment_.builder().build());
    }

    public static void cateCardProductList(FragmentBase base,String type,String categoryId){
        // categoryId becomes the builder's category_id.
        transToWithAnim(base,CateCardProductListFragment_.builder().type(type).category_id(categoryId).build());
    }

    public static void myAskTab(final FragmentBase from){
        // Login-gated route using the back()-then-retry pattern.
        if (!from.checkLogin()) {
            login(from, new LoginFragment.LoginCallback() {
                @Override
                public void onSuccess(LoginFragment fragment) {
                    if (fragment != null) {
                        fragment.back();
                    }
                    myAskTab(from);
                }
            });
        } else {
            transToWithAnim(from,MyAskTabFragment_.builder().build());
        }
    }

    public static void askEveryoneList(FragmentBase base,String image,String product_name,String product_id){
        // image becomes the builder's productPhoto.
        transToWithAnim(base,AskEveryoneListFragment_.builder().productPhoto(image).productName(product_name).productId(product_id).build());
    }

    public static void askAnswer(FragmentBase base, MessagePromotionInfo messagePromotionInfo){
        // Passes an empty product name along with the message's image, product id and ask id.
        askAnswer(base,messagePromotionInfo.getImage(),"",messagePromotionInfo.getProduct_id(),messagePromotionInfo.getAsk_id());
    }

    public static void askAnswer(FragmentBase base, AskBean mAskBean){
        // Reads image, name, product id and ask id from the AskBean.
        askAnswer(base,mAskBean.getImage(),mAskBean.getProduct_name(),mAskBean.getProduct_id(),mAskBean.getId());
    }

    public static void askAnswer(FragmentBase base,String image,String product_name,String product_id,String ask_id){
        transToWithAnim(base,AskAnswerFragment_.builder().productPhoto(image).productName(product_name).productId(product_id).askId(ask_id).build());
    }

    public static void myChart(FragmentBase base, ChartResponse mChartResponse, String userName){
        // The user name goes into the builder and the chart data through a setter.
        MyChartFragment fragment = MyChartFragment_.builder().userName(userName).build();
        fragment.setChartResponse(mChartResponse);
        transToWithAnim(base,fragment);
    }

    public static void askAnswerMsgList(FragmentBase base){
        transToWithAnim(base,AskAnswerMsgListFragment_.builder().build());
    }

    public static void productLeaderBoardTab(FragmentBase base,String type) {
        // type becomes the builder's templateId.
        transToWithAnim(base,ProductLeaderBoardTabFragment_.builder().templateId(type).build());
    }

    /**
     * ADD places the new page over the current one, which transTo hides; REPLACE removes every
     * fragment in SUB_WHOLE_CONTENT before adding the new one.
     */
    enum TRANS_TYPE {
        ADD, REPLACE
    }

    /**
     * No back-stack name and no tag.
     */
    private static void transToWithAnim(FragmentBase from, FragmentBase to) {
        transToWithAnim(from, to, null, null);
    }

    /**
     * Tag only, for later findFragmentByTag lookup.
     */
    private static void transToWithAnimByTag(FragmentBase from,FragmentBase to,String tag) {
        transToWithAnim(from, to, null, tag);
    }

    /**
     * Back-stack name only.
     */
    private static void transToWithAnimByName(FragmentBase from,FragmentBase to,String name) {
        transToWithAnim(from, to, name, null);
    }

    private static void transToWithAnim(FragmentBase from, FragmentBase to, String backStackName, String tag) {
        FragmentBase base = from;
        // Drops the route when the page, its activity or the fragment manager is missing, calls
        // onFragStop on the page, then passes it on as nowBase so transTo hides it.
        if (base == null || base.getActivity() == null || base.getActivity().getSupportFragmentManager() == null) {
            return;
        }
        base.onFragStop();
        transToWithAnim(base.getActivity(), to, backStackName, tag, base);
    }

    /**
     * Activity-level entry: nowBase is null, so nothing is hidden.
     */
    private static void transToWithAnim(FragmentActivity from, FragmentBase to, String backStackName, String tag) {
        transToWithAnim(from, to, backStackName, tag, null);
    }

    private static void transToWithAnim(FragmentActivity from, FragmentBase to, String backStackName, String tag, FragmentBase nowBase) {
        if (from == null) return;
        // The null shared element sends transTo down its plain open-transition branch, as an ADD.
        transTo(from, to, backStackName, tag, null, "",nowBase, TRANS_TYPE.ADD);
    }

    private static void transToReplaceWithAnim(FragmentBase from, FragmentBase to, String backStackName, String tag) {
        FragmentBase base = from;
        // Replace path: same guards and onFragStop as the add path, with no shared element.
        if (base == null || base.getActivity() == null || base.getActivity().getSupportFragmentManager() == null) {
            return;
        }
        base.onFragStop();
        transTo(base.getActivity(), to, backStackName, tag, null, "",base, TRANS_TYPE.REPLACE);
    }

    private static void transToShareElementWithAnim(FragmentBase from, FragmentBase to,View sharedElement,String sharedElementName) {
        FragmentBase base = from;
        // Shared-element path: same guards, then an ADD carrying the view and its transition name.
        if (base == null || base.getActivity() == null || base.getActivity().getSupportFragmentManager() == null) {
            return;
        }
        base.onFragStop();
        transTo(base.getActivity(), to, null, null, sharedElement,sharedElementName,base, TRANS_TYPE.ADD);
    }
    /**
     * Every routed page passes through here. Example: transToWithAnimByTag(page, next, "search")
     * yields the open transition, an add of next into SUB_WHOLE_CONTENT tagged "search", a hide of
     * page, and a back-stack entry with a null name, committed allowing state loss.
     */
    private static void transTo(FragmentActivity from, FragmentBase to, String backStackName, String tag, View sharedElement, String sharedElementName, FragmentBase nowBase, TRANS_TYPE type) {
        if (from == null) return;
        FragmentTransaction fragmentTransaction = from.getSupportFragmentManager().beginTransaction();
        // Without a usable shared element the standard fragment-open transition runs; with one,
        // reordering must be allowed for the fragment library to run the shared-element
        // transition, and the current page is hidden in that same transaction.
        if (sharedElement==null||!Tool.isEffective(sharedElementName)){
            fragmentTransaction = fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }else {
            fragmentTransaction = fragmentTransaction.setReorderingAllowed(true).addSharedElement(sharedElement,sharedElementName).hide(nowBase);
        }

        if (TRANS_TYPE.ADD == type) {
            // The new page goes into the container under tag, which may be null.
            fragmentTransaction = fragmentTransaction.add(SUB_WHOLE_CONTENT, to, tag);
            // Only a page-level route supplies nowBase; activity-level routes pass null and leave
            // everything visible beneath.
            if (nowBase != null) {
                // a page inside another (a tab's list) is hidden through the page the activity holds
                fragmentTransaction = fragmentTransaction.hide(nowBase.getParentFragment() != null ? nowBase.getRoutoFrom() : nowBase);
            }
        } else if (TRANS_TYPE.REPLACE == type) {
            // Replace removes every fragment currently added to the container, nowBase included,
            // before adding the new one.
            fragmentTransaction = fragmentTransaction.replace(SUB_WHOLE_CONTENT, to, tag);
        }
        // Recording the transaction on the back stack lets back reverse it: the new page is
        // removed and the hidden or replaced page returns. commitAllowingStateLoss lets the route
        // run even after the activity has saved its state, at the cost that such a transaction may
        // be lost if the activity is recreated.
        fragmentTransaction.addToBackStack(backStackName).commitAllowingStateLoss();
    }

}
