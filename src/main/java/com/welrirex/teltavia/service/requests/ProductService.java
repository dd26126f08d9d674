/*
 * Groups the product-related remote calls as nested request classes on RSRequestBase. Each class
 * is bound to one service interface: mostly RSProductIF, with RSCartIF and RSUserIF for a few. A
 * caller builds a request with its constructor, which writes string parameters into the inherited
 * request map; numbers become decimal text by concatenation with an empty string. fetchCall later
 * receives a RequestMap and passes it to a single interface method, and fetchServiceName returns
 * the dotted method name that goes with it. The classes share no state beyond what each instance
 * inherits, and several different service names reuse the same interface method, getByCategory.
 */
package com.welrirex.teltavia.service.requests;

import com.teltavia.netlib.service.RequestMap;
import com.google.gson.JsonArray;
import com.welrirex.teltavia.cart.CartProductItemView;
import com.welrirex.teltavia.cart.bean.CartGuessReturn;
import com.welrirex.teltavia.order.model.ShopOnlineResponse;
import com.welrirex.teltavia.product.Models.ProductFocusedListResult;
import com.welrirex.teltavia.product.Models.ProductPromotionListResult;
import com.welrirex.teltavia.service.framework.RSRequestBase;
import com.welrirex.teltavia.service.framework.serviceinterface.RSCartIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSProductIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSUserIF;
import com.welrirex.teltavia.service.models.AutoCompleteResult;
import com.welrirex.teltavia.service.models.CategoryThirdLevel;
import com.welrirex.teltavia.service.models.CategoryTopLevel;
import com.welrirex.teltavia.service.models.ProductCardListResponse;
import com.welrirex.teltavia.service.models.ProductCategoryAlertResponse;
import com.welrirex.teltavia.service.models.ProductChartsResponse;
import com.welrirex.teltavia.service.models.ProductDetailResponse;
import com.welrirex.teltavia.service.models.ProductRecommendResponse;
import com.welrirex.teltavia.service.models.SearchRecomondResponse;
import com.welrirex.teltavia.service.models.SearchResultNew;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

import retrofit2.Call;

/*
    1. product list,导购首页产品列表
 */
public class ProductService {


    /**
     * Paged recommendation list; page 2 with size 20 sends the text values "2" and "20".
     */
    public static class ProductRecommend extends RSRequestBase<ProductRecommendResponse,RSProductIF> {

        public ProductRecommend(int page,int size)
        {
            super(RSProductIF.class);

            request.put("page",""+page);
            request.put("size",""+size);
        }

        @Override
        protected Call fetchCall(RequestMap map) {
           return getService().productRecommend(map);
        }

        @Override
        public String fetchServiceName() {
            return "product.recommend";
        }
    }
    public static class ProductCharts extends RSRequestBase<ProductChartsResponse,RSProductIF> {

        public ProductCharts(String templateId)
        {
            super(RSProductIF.class);

            // The template id is stored exactly as given, under the key template_id.
            request.put("template_id", templateId);
        }

        @Override
        protected Call fetchCall(RequestMap map) {
           return getService().productCharts(map);
        }

        @Override
        public String fetchServiceName() {
            return "product.productCharts";
        }
    }
    /*
         购物车推荐产品
     */
    public static class getGuessPds extends RSRequestBase<CartGuessReturn,RSProductIF>{

        /**
         * Collects the product numbers of the cart rows flagged isProduct into a JSON array and
         * skips rows without the flag; listAd must not be null, because the for loop dereferences
         * it.
         */
        public getGuessPds(List<CartProductItemView.ProductAdapter>listAd){
            super(CartGuessReturn.class, RSProductIF.class);

            JsonArray productNos=new JsonArray();
            for(CartProductItemView.ProductAdapter ad:listAd){
               if(ad.isProduct)
                  productNos.add(ad.getProduct_no());
            }

           // The array travels as its JSON text in one parameter: two products give a bracketed,
           // comma-separated list, and a list with no product rows still sends the empty array
           // "[]".
           request.put("product_no_group",productNos.toString());

        }
        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().getGuessPds(map);
        }

        @Override
        public String fetchServiceName() {
            return "product.getCartRecommendation";
        }


    }

    /**
     * Fetches top sellers through the cart interface under a banner service name, and puts no
     * parameters of its own.
     */
    public static class GetTopSelers extends RSRequestBase<SearchRecomondResponse, RSCartIF> {

        public GetTopSelers(){
            super(SearchRecomondResponse.class, RSCartIF.class);
        }
        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().getTopseller(map);
        }

        @Override
        public String fetchServiceName() {
            return "banner.getTopSeller";
        }


    }
    /**
     * Lists the products of a category; which parameters are sent depends on the constructor
     * chosen.
     */
    public static class CategoryThirdLevelRequest extends RSRequestBase<CategoryThirdLevel,
            RSProductIF> {



        public CategoryThirdLevelRequest(String class2_id,String class3_id,String sort_type,int page,int limit)
        {
            super(RSProductIF.class);
            request.put("class2_id", class2_id);
            request.put("class3_id", class3_id);
            request.put("sort_type",sort_type);

            // page 1 with limit 20 is sent as "1" and "20".
            request.put("page", page + "");
            request.put("limit", limit + "");


        }
        /**
         * Shorter form that names the category by category_id instead of the class2/class3 pair,
         * and sends no paging fields.
         */
        public CategoryThirdLevelRequest(String category_id,String sort_type)
        {
            super(RSProductIF.class);

            request.put("category_id", category_id);
            request.put("sort_type", sort_type);

        }

        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().getCategoryThirdLevel(map);
        }

        @Override
        public String fetchServiceName() {
            return "product.getClassProductNew";
        }
    }
    public static class CategoryTopLevelRequest extends RSRequestBase<CategoryTopLevel, RSProductIF> {


        public CategoryTopLevelRequest(String class_id,String class2_id,String third_class_id)
        {
            super(RSProductIF.class);
            // Each id is added only when Tool.isEffective accepts it, so a rejected id is left out
            // of the map instead of being sent; if all three are rejected, no category parameter
            // is put at all.
            if (Tool.isEffective(class_id)) {
                request.put("class_id", class_id);
            }
            if (Tool.isEffective(class2_id)) {
                request.put("class2_id", class2_id);
            }
            if (Tool.isEffective(third_class_id)){
                request.put("third_class_id", third_class_id);
            }
        }

        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().getCategoryTopLevel(map);
        }

        @Override
        public String fetchServiceName() {
            return "product.getClassListNew";
        }
    }

    /**
     * Claims a card for a product. It shares ProductCardListResponse with ProductCardList and
     * pairs the product interface with a user.* service name.
     */
    public static class ReceiveProductCard extends RSRequestBase<ProductCardListResponse,RSProductIF> {
        public ReceiveProductCard(String tag,String productId)
        {
            super(RSProductIF.class);

            request.put("tag", tag);
            request.put("product_id", productId);
        }
        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().receiveProductCard(map);
        }

        @Override
        public String fetchServiceName() {
            return "user.receiveProductCard";
        }
    }
    public static class ProductCardList extends RSRequestBase<ProductCardListResponse,RSProductIF> {
        public ProductCardList(int productId)
        {
            super(RSProductIF.class);
            // The int id is sent as text, so 35 becomes "35".
            request.put("product_id", productId + "");
        }
        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().getProductCardList(map);
        }

        @Override
        public String fetchServiceName() {
            return "user.productCardList";
        }
    }
    public static class MarkedProducts extends RSRequestBase<ProductFocusedListResult,RSProductIF> {
        /**
         * point is sent as product_id and offset as page, so offset is passed on unchanged as the
         * page value, not converted from an item count.
         */
        public MarkedProducts(int point,int limit,int offset)
        {
            super(RSProductIF.class);
            request.put("product_id", point+"");
            request.put("limit", limit+"");
            request.put("page", offset+"");


        }
        @Override
        protected Call fetchCall(RequestMap map) {
            // Reuses getByCategory, as ProductsByCouponId, ProductBuyed and ProductByIds do; each
            // returns a different service name.
            return getService().getByCategory(map);
        }

        @Override
        public String fetchServiceName() {
            return "product.markedProducts";
        }
    }
    /**
     * Requests hot search keywords through the cart interface with no parameters; the result type
     * is the same as RequestAutoComplete's.
     */
    public static class GetHotKey extends RSRequestBase<AutoCompleteResult,RSCartIF> {
        public GetHotKey()
        {
            super(AutoCompleteResult.class,RSCartIF.class);

        }
        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().getHotKeys(map);
        }

        @Override
        public String fetchServiceName() {
            return "product.getHotKeyword";
        }
    }
    public static class RequestAutoComplete extends RSRequestBase<AutoCompleteResult,RSProductIF> {
        public RequestAutoComplete(String keyword)
        {
            super(RSProductIF.class);
            // The typed keyword is sent unchanged under the key keyword.
            request.put("keyword", keyword);
        }

        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().requestAutoComplete(map);
        }

        @Override
        public String fetchServiceName() {
            return "product.getKeyword";
        }
    }
    public static class OnlineProduct extends RSRequestBase<ShopOnlineResponse,RSUserIF> {
        public OnlineProduct(String field_key,String vale)
        {
            super(RSUserIF.class);
            // Logs the value before storing it. The pair goes out as field_key and field_val, so
            // the caller names which field the value belongs to.
            LogUtil.logi("devtagdevtag"," code----- :: "+vale);
            request.put("field_key", field_key);
            request.put("field_val", vale);
        }

        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().onLineProduct(map);
        }

        @Override
        public String fetchServiceName() {
            return "product.getProductByStore";
        }
    }
    // 搜索V2
    public static class SearchV2 extends RSRequestBase<SearchResultNew, RSProductIF> {

        /**
         * Basic search by keyword within a store id list, paged by curr_page and page_size.
         */
        public SearchV2(String keyword,String storeidList,int curPage,int pageSize)
        {
            super(SearchResultNew.class, RSProductIF.class);

            request.put("keyword", keyword);
            request.put("store_id_list",storeidList);
            request.put("curr_page", curPage + "");
            request.put("page_size",pageSize+"");

        }

        /**
         * Adds search_type and sort_type to the basic parameters. The argument order differs from
         * the map order: searchType comes second and storeidList third.
         */
        public SearchV2(String keyword,String searchType,String storeidList,String sortType,int curPage,int pageSize)
        {
            super(SearchResultNew.class, RSProductIF.class);

            request.put("keyword", keyword);
            request.put("store_id_list",storeidList);
            request.put("curr_page", curPage + "");
            request.put("page_size",pageSize+"");
            request.put("search_type", searchType);
            request.put("sort_type",sortType);
        }

        /**
         * Same as the six-argument form, plus category_id to narrow the search.
         */
        public SearchV2(String keyword,String searchType,String storeidList,String sortType,int curPage,int pageSize,String categoryId)
        {
            super(SearchResultNew.class, RSProductIF.class);

            request.put("keyword", keyword);
            request.put("store_id_list",storeidList);
            request.put("curr_page", curPage + "");
            request.put("page_size",pageSize+"");
            request.put("search_type", searchType);
            request.put("sort_type",sortType);
            request.put("category_id", categoryId);

        }

        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().searchV2(map);
        }

        @Override
        public String fetchServiceName() {
            return "product.search";
        }
    }

    /**
     * Requests the products for one card through the user interface; couponId is sent under the
     * key card_id.
     */
    public static class ProductsByCouponId extends RSRequestBase<ProductFocusedListResult, RSUserIF> {

        public ProductsByCouponId(int couponId)
        {
            super(ProductFocusedListResult.class, RSUserIF.class);

            request.put("card_id", couponId + "");

        }

        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().getByCategory(map);
        }

        @Override
        public String fetchServiceName() {
            return "product.getCardProducts";
        }
    }

    public static class ProductsByPmtId extends RSRequestBase<ProductPromotionListResult, RSProductIF> {



        /**
         * Promotion products for one promotion id, sent as pmt_id.
         */
        public ProductsByPmtId(int pmtId)
        {
            super(ProductPromotionListResult.class, RSProductIF.class);

            request.put("pmt_id", pmtId + "");

        }

        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().getPromotonList(map);
        }

        @Override
        public String fetchServiceName() {
            return "product.promotionList_v550";
        }
    }
    public static class ProductBuyed extends RSRequestBase<ProductFocusedListResult,RSProductIF> {
        /**
         * Previously bought products; this constructor puts no parameters.
         */
        public ProductBuyed()
        {
            super(RSProductIF.class);

        }
        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().getByCategory(map);
        }

        @Override
        public String fetchServiceName() {
            return "product.buyedProductList";
        }
    }
    //根据商品号得到商品列表
    public static class ProductByIds extends RSRequestBase<ProductFocusedListResult, RSProductIF> {

        /**
         * Puts the id list, limit and page; unlike the three-argument form, it adds no photoType.
         */
        public ProductByIds(String check_flag,String productIdList,int limit,int page,String dis_type,String category_id)
        {
            super(RSProductIF.class);

            request.put("product_id_list", productIdList);
            request.put("limit", limit + "");
            request.put("page", page + "");
        }

        public ProductByIds(String productIdList,int limit,int page)
        {
            super(RSProductIF.class);

            request.put("product_id_list", productIdList);
            request.put("limit", limit + "");
            request.put("page", page + "");
            // Fixes the photo type to "whitebg" for every request built by this constructor.
            request.put("photoType", "whitebg");
        }

        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().getByCategory(map);
        }

        @Override
        public String fetchServiceName() {
            return "product.productList";
        }
    }
    /////////赠品详情
    public static class GiftInfo extends RSRequestBase<ProductDetailResponse, RSProductIF> {

        /**
         * Gift details reuse getProductInfo and ProductDetailResponse. storeId is put
         * unconditionally, unlike ProductInfo, which skips a null one.
         */
        public GiftInfo(int point,String storeId)
        {
            super(RSProductIF.class);
            request.put("product_id", point + "");
            request.put("store_id", storeId);

        }

        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().getProductInfo(map);
        }

        @Override
        public String fetchServiceName() {
            return "product.getGiftInfo";
        }
    }
    public static class ProductCategoryAlert extends RSRequestBase<ProductCategoryAlertResponse, RSProductIF> {



        public ProductCategoryAlert(String category_id)
        {
            super(RSProductIF.class);
            // The category id is sent as given.
            request.put("category_id", category_id);
        }

        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().getProductCategoryAlert(map);
        }

        @Override
        public String fetchServiceName() {
            return "product.productCategoryAlert";
        }
    }

    public static class ProductInfo extends RSRequestBase<ProductDetailResponse, RSProductIF> {

        public ProductInfo(int point,String storeId)
        {
            super(RSProductIF.class);
            request.put("product_id", point + "");
            // A null storeId leaves store_id out of the request entirely; an empty string is still
            // sent, because only null is checked.
            if (storeId != null) {
                request.put("store_id", storeId);
            }
        }

        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().getProductInfo(map);
        }

        @Override
        public String fetchServiceName() {
            return "product.getProductInfo";
        }
    }

}
