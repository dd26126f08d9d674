/*
 * Groups the cart's remote calls as nested request classes, each built on RSRequestBase with a
 * response model and a Retrofit service interface. A constructor fills the request parameters,
 * fetchCall picks the RSCartIF (or, once, RSProductIF) method that builds the Retrofit Call, and
 * fetchServiceName returns the service name for that call. Get, increase/decrease, merge, remove
 * and add push the returned item count to ServiceNotification in onResponseCallBack, and clear
 * pushes zero, so the app-wide cart count follows the server. Several constructors join item or
 * product ids into one comma-separated parameter by appending a comma per id and then dropping the
 * last one.
 */
package com.welrirex.teltavia.service.requests;

import android.text.TextUtils;

import com.teltavia.netlib.service.RequestMap;
import com.welrirex.teltavia.cart.CartProductItemView;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.datacontrol.ServiceNotification;
import com.welrirex.teltavia.product.Models.ProductPromotionListResult;
import com.welrirex.teltavia.product.ProductItemView;
import com.welrirex.teltavia.service.framework.RSRequestBase;
import com.welrirex.teltavia.service.framework.serviceinterface.RSCartIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSProductIF;
import com.welrirex.teltavia.service.models.CartCompareV2;
import com.welrirex.teltavia.service.models.CartDetailV1;
import com.welrirex.teltavia.service.models.CartNumV2;
import com.welrirex.teltavia.service.models.CartPmtAddMoreDetailV2;
import com.welrirex.teltavia.service.models.CartPmtAddMoreDetailV3;
import com.welrirex.teltavia.service.models.CartPmtExchangeDetailV2;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.CartValidateV2;
import com.welrirex.teltavia.service.models.CategoryThirdLevel;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Gift;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CartService {
    /**
     * Log tag; used by the debug log in CollectPorductV2.
     */
    static final String TAG="CartService";


    /**
     * Shared response helper: it skips the update when the reply or its inner cart is null, so an
     * empty reply leaves the last known count in place.
     */
    private static void updateCartNumber(CartV2 cartV2){
        if (cartV2 != null && cartV2.getCart() != null) {
            ServiceNotification.getInstance().updateCartNum(cartV2.getCart().getCount());
        }

    }


    /**
     * Fetches the whole cart with no extra parameters and refreshes the count from the reply.
     */
    public static class GetV2 extends RSRequestBase<CartV2, RSCartIF> {

        public GetV2() {
            super(CartV2.class, RSCartIF.class);
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().getCartV2(requestMap);
        }

        @Override
        protected void onResponseCallBack(CartV2 result) {
            updateCartNumber(result);
        }

        @Override
        public String fetchServiceName() {
            return "cart.get";
        }
    }

    public static class updateV2 extends RSRequestBase<CartV2, RSCartIF> {
        private final boolean isPlus;
        /**
         * item_id names the cart line to change. isPlus selects both the service name and the
         * endpoint, so fetchServiceName and fetchCall must stay in step. The vibration fires when
         * the request object is built, not when the reply arrives.
         */
        public updateV2(String item_id, boolean isPlus) {
            super(CartV2.class, RSCartIF.class);
            this.isPlus = isPlus;
            request.put("item_id", item_id);
            HardWare.vibrate();
        }

        @Override
        public String fetchServiceName() {
            return isPlus? "cart.increase" : "cart.decrease";
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return isPlus? getService().increaseCartV2(requestMap): getService().decreaseCartV2(requestMap);
        }

        @Override
        protected void onResponseCallBack(CartV2 result) {
            updateCartNumber(result);
        }
    }

    /**
     * Sends no parameters of its own and only refreshes the count from the merged cart.
     */
    public static class mergeV2 extends RSRequestBase<CartV2, RSCartIF> {
        public mergeV2() {
            super(CartV2.class, RSCartIF.class);

        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().mergeCartV2(requestMap);
        }

        @Override
        protected void onResponseCallBack(CartV2 result) {
            if (result != null) {
                updateCartNumber(result);
            }
        }

        @Override
        public String fetchServiceName() {
            return "cart.merge";
        }
    }

    /**
     * Overrides no response callback, so unlike GetV2 it does not push the count to
     * ServiceNotification here.
     */
    public static class GetNumberV2 extends RSRequestBase<CartNumV2, RSCartIF>{

        public GetNumberV2() {
            super(CartNumV2.class, RSCartIF.class);

        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().getCartNumV2(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "cart.count";
        }
    }

    public static class CompareCartV2 extends RSRequestBase<CartCompareV2, RSCartIF>{

        /**
         * The tag string goes through unchanged under the key "tag".
         */
        public CompareCartV2(String tag) {
            super(CartCompareV2.class, RSCartIF.class);
            request.put("tag", tag);
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().compareCartV2(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "cart.compare";
        }
    }

    public static class clearV2 extends RSRequestBase<GeneralResponse, RSCartIF>{

        /**
         * Vibrates at construction, like updateV2.
         */
        public clearV2() {
            super(GeneralResponse.class, RSCartIF.class);
            HardWare.vibrate();
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().clearCart(requestMap);
        }

        @Override
        protected void onResponseCallBack(GeneralResponse result) {
            // The count is zeroed only when the reply code is 200; any other code leaves the shown
            // count as it was.
            if (result.code == 200) {
                ServiceNotification.getInstance().updateCartNum(0);
            }
        }

        @Override
        public String fetchServiceName() {
            return "cart.clear";
        }
    }

    public static class SelpmtExChange extends RSRequestBase<CartPmtExchangeDetailV2, RSCartIF>{

        /**
         * Both ids are sent as given; the reply is parsed as CartPmtExchangeDetailV2.
         */
        public SelpmtExChange(String pmt_id, String store_id) {
            super(CartPmtExchangeDetailV2.class, RSCartIF.class);
            request.put("pmt_id", pmt_id);
            request.put("store_id", store_id);
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().selpmtExchange(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "cart.exchange";
        }
    }

    public static class SelpmtAddMore extends RSRequestBase<CartPmtAddMoreDetailV2, RSCartIF>{

        /**
         * outofmoney travels as a string, not a number, under the key of the same name.
         */
        public SelpmtAddMore(String pmt_id, String outofmoney) {
            super(CartPmtAddMoreDetailV2.class, RSCartIF.class);
            request.put("pmt_id", pmt_id);
            request.put("outofmoney", outofmoney);
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().selpmtAddMore(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "cart.addmore";
        }
    }

    public static class SelProductV2 extends RSRequestBase<CartDetailV1, RSCartIF>{
        private final boolean isSelect;
        /**
         * Select and unselect share the SelPorduct endpoint; only the service name from isSelect
         * tells the server which one is meant. The adapter's item id, not its product id,
         * identifies the line.
         */
        public SelProductV2(CartProductItemView.ProductAdapter adapter, boolean isSelect) {
            super(CartDetailV1.class, RSCartIF.class);
            this.isSelect = isSelect;

            request.put("item_id", adapter.getItemId());
        }

        @Override
        public String fetchServiceName() {
            return isSelect ? "cart.select" : "cart.unselect";
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().SelPorduct(requestMap);
        }
    }

    public static class SelAllProductV2 extends RSRequestBase<CartDetailV1, RSCartIF>{
        private final boolean isSelect;
        /**
         * Same endpoint as SelProductV2 but no item_id is put, so the choice of whole-cart select
         * or unselect rests on the service name alone.
         */
        public SelAllProductV2( boolean isSelect) {
            super(CartDetailV1.class, RSCartIF.class);
            this.isSelect = isSelect;

        }

        @Override
        public String fetchServiceName() {
            return isSelect ? "cart.selectall" : "cart.unselectall";
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().SelPorduct(requestMap);
        }
    }

    public static class UseVipPriceProduct extends RSRequestBase<CartDetailV1, RSCartIF>{
        private final boolean isUseVipPrice;
        /**
         * A third use of the SelPorduct endpoint, again told apart only by the service name chosen
         * from isUseVipPrice.
         */
        public UseVipPriceProduct( CartProductItemView.ProductAdapter adapter, boolean isUseVipPrice ) {
            super(CartDetailV1.class, RSCartIF.class);
            this.isUseVipPrice = isUseVipPrice;
            request.put("item_id", adapter.getItemId());
        }

        @Override
        public String fetchServiceName() {
            return isUseVipPrice ? "cart.useVipPrice" : "cart.unUseVipPrice";
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().SelPorduct(requestMap);
        }
    }

    public static class CollectPorductV2 extends RSRequestBase<GeneralResponse, RSCartIF>{
        /**
         * Uses each adapter's product id (getId), not its item id as the delete request does.
         * mDatas must hold at least one entry, since the trailing comma is cut with substring(0,
         * length - 1); e.g. ids 5 and 9 build "5,9," and send "5,9".
         */
        public CollectPorductV2(List<CartProductItemView.ProductAdapter> mDatas, FragmentBase fragment) {
            super(GeneralResponse.class, RSCartIF.class);

            StringBuilder id=new StringBuilder();
            for(CartProductItemView.ProductAdapter procuct:mDatas){
                id.append(procuct.getId()+",");
            }

            String pid=id.substring(0, id.length() - 1);
            LogUtil.logd(TAG, "cart CollectPorduct::" + pid);
            request.put("product_id", pid);
            Map<String, String> p = new HashMap<String, String>();
            p.put("product_id", pid);

            // The favourite action is reported to the fragment when the request is built, before
            // the call is sent and whatever its outcome.
            if (fragment != null) {
                fragment.catchCollectionAction("addFavorite", p);
            }


        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().CollectPorduct(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "cart.mark";
        }
    }

    public static class DeletePorductV2 extends RSRequestBase<CartV2, RSCartIF> {
        /**
         * Empty item ids are skipped; e.g. lines with item ids "a", "", "b" give "a,b,", trimmed
         * to "a,b".
         */
        public DeletePorductV2(List<CartProductItemView.ProductAdapter> mDatas) {
            super(CartV2.class, RSCartIF.class);

            StringBuilder id = new StringBuilder();
            for (CartProductItemView.ProductAdapter procuct : mDatas) {
                if (!TextUtils.isEmpty(procuct.getItemId())) {
                    id.append(procuct.getItemId() + ",");
                }
            }

            // This length guard means a list with no usable item id sends an empty string instead
            // of failing on the trim.
            if (id.length()>0) {
                id.deleteCharAt(id.length() - 1);
            }
            request.put("item_id", id.toString());
        }

        /**
         * Single-group variant with the same format: one item id, or an empty string when the
         * group has none.
         */
        public DeletePorductV2(CategoryThirdLevel.DataBean.ProductGroupBean productGroupBean) {
            super(CartV2.class, RSCartIF.class);
            StringBuilder id = new StringBuilder();
            if (!TextUtils.isEmpty(productGroupBean.getItem_id())) {
                id.append(productGroupBean.getItem_id() + ",");
            }
            if (id.length()>0) {
                id.deleteCharAt(id.length() - 1);
            }
            request.put("item_id", id.toString());
        }
        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().delPorductV2(requestMap);
        }

        /**
         * The remove reply carries the cart, so the count is refreshed through the shared
         * null-checked helper.
         */
        @Override
        protected void onResponseCallBack(CartV2 result) {
            updateCartNumber(result);

        }

        @Override
        public String fetchServiceName() {
            return "cart.remove";
        }
    }

    public static class ValidateCartV2 extends RSRequestBase<CartValidateV2, RSCartIF>{

        /**
         * Unlike DeletePorductV2, empty item ids are not skipped, and the list must be non-empty
         * because the last character is cut without a length check.
         */
        public ValidateCartV2(List<CartProductItemView.ProductAdapter> mList) {
            super(CartValidateV2.class, RSCartIF.class);
            StringBuilder iid=new StringBuilder();
            for(CartProductItemView.ProductAdapter a:mList){
                iid.append(a.getItemId()+",");
            }
            request.put("item_id", iid.substring(0, iid.length()-1));
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().cartValidate(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "cart.validate";
        }
    }

    /**
     * Takes no parameters; the reply reuses the same model as SelpmtExChange.
     */
    public static class getRecommendPds extends RSRequestBase<CartPmtExchangeDetailV2, RSCartIF>{

        public getRecommendPds() {
            super(CartPmtExchangeDetailV2.class, RSCartIF.class);
        }

        @Override
        public String fetchServiceName() {
            return "cart.exchangeBlock";
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().getRecommendPds(requestMap);
        }
    }

    public static class CartAddMoreProduct extends RSRequestBase<ProductPromotionListResult, RSProductIF>{


        /**
         * Goes to the product interface, not the cart one, and renames its inputs: use_coupon is
         * sent as "can_use_card" and condition as "diff_price".
         */
        public CartAddMoreProduct(String use_coupon, String condition) {
            super(ProductPromotionListResult.class, RSProductIF.class);
            request.put("can_use_card", use_coupon);
            request.put("diff_price", condition);
        }

        @Override
        public String fetchServiceName() {
            return "product.addMoreProductList";
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().getPromotonList(requestMap);
        }
    }

    /**
     * Collects Product objects in mProductList and builds its parameters in addToMap rather than
     * in the constructors; gift and promotion fields are sent only when set.
     */
    public static class addV2 extends RSRequestBase<CartV2, RSCartIF> {

        /**
         * pmt_id, mutex and the three gift fields stay null unless a constructor sets them, and
         * addToMap then leaves them out.
         */
        private String pmt_id;
        private String mutex;

        private String gift_send_id;
        private String user_gift_id;
        private String gift_active_type;

        private List<Product> mProductList=new ArrayList<>();
        /**
         * Copies count, price id, types, id, store id and product number from each adapter into a
         * fresh Product. mDatas must not be empty, because addToMap trims a trailing comma from
         * each joined list.
         */
        public addV2(List<ProductItemView.ProductAdapter> mDatas,String pmtId) {
            super(CartV2.class, RSCartIF.class);

            //组装加入购物车的参数
            for (ProductItemView.ProductAdapter prod:mDatas){
                Product product=new Product();
                product.setCount(prod.getCount());
                product.setPrice_id(prod.getPrice_id());
                product.setTypes(prod.getTypes());
                product.setId(prod.getId());
                product.store_id = prod.store_id;
                product.setProduct_no(prod.getProduct_no());
                mProductList.add(product);
            }

            this.pmt_id=pmtId;

        }

        public addV2(Product product) {
            super(CartV2.class, RSCartIF.class);

            mProductList.add(product);
        }

        public addV2(Product product,String pmtId) {
            super(CartV2.class, RSCartIF.class);

            mProductList.add(product);
            this.pmt_id=pmtId;
        }

        /**
         * Turns a gift into a Product typed "user_gift", with the price id parsed to an int by
         * Tool.parseInt, and keeps the gift's ids and mutex for addToMap.
         */
        public addV2(Gift gift) {
            super(CartV2.class, RSCartIF.class);

            Product product = new Product();
            product.setCount(gift.qty);
            product.setStore_id(gift.storeId);
            product.setPrice_id(Tool.parseInt(gift.product_price_id));
            product.setTypes("user_gift");
            product.setId(gift.product_id);
            product.setProduct_no(gift.product_no);

            /*
                添加gift相关的参数
             */
            gift_send_id=gift.gift_send_id;
            user_gift_id=gift.user_gift_id;
            // Appending "" turns active_type into a String so it can pass through Tool.isEffective
            // and into the map.
            gift_active_type=gift.active_type + "";
            mutex = gift.getMutex();

            mProductList.add(product);
        }

        @Override
        public void addToMap(RequestMap map) {
            StringBuilder pid=new StringBuilder();
            StringBuilder sid=new StringBuilder();
            StringBuilder type=new StringBuilder();
            for(Product prod:mProductList){
                pid.append(prod.getId()+",");
                sid.append(prod.getStore_id() + ",");
                type.append(prod.getTypes() + ",");
            }
            map.put("pid", pid.toString().substring(0, pid.length() - 1));
            map.put("sid", sid.toString().substring(0, sid.length() - 1));
            map.put("type", type.toString().substring(0, type.length() - 1));
            // Each optional key is added only when Tool.isEffective accepts its value; the mutex
            // goes out under "user_gift_mutex".
            if (Tool.isEffective(gift_active_type))
                map.put("gift_active_type", gift_active_type);
            if (Tool.isEffective(gift_send_id))
                map.put("gift_send_id", gift_send_id);
            if (Tool.isEffective(user_gift_id))
                map.put("user_gift_id", user_gift_id);
            if (Tool.isEffective(pmt_id))
                map.put("pmt_id", pmt_id);
            if (Tool.isEffective(mutex))
                map.put("user_gift_mutex", mutex);
            // Here the vibration fires each time addToMap runs, not at construction as in updateV2
            // and clearV2.
            HardWare.vibrate();
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().addCartV2(requestMap);
        }

        @Override
        protected void onResponseCallBack(CartV2 result) {
            // Same null checks as the shared helper, but this path passes true as the second
            // argument to updateCartNum.
            if (result != null && result.getCart() != null) {
                ServiceNotification.getInstance().updateCartNum(result.getCart().getCount(), true);
            }

        }

        @Override
        public String fetchServiceName() {
            return "cart.add";
        }
    }

    public static class SelpmtAddMoreNew extends RSRequestBase<CartPmtAddMoreDetailV3, RSCartIF>{

        /**
         * Sends only pmt_id; the reply is parsed as the V3 add-more model.
         */
        public SelpmtAddMoreNew(String pmt_id) {
            super(CartPmtAddMoreDetailV3.class, RSCartIF.class);
            request.put("pmt_id", pmt_id);
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().selpmtAddMoreNew(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "cart.add_on";
        }
    }


}
