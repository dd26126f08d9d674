/*
 * Defines the chef and cookbook screen requests as RSRequestBase subclasses. Each constructor puts
 * at most one parameter into request, fetchCall maps it to an RSChefIF method, and
 * fetchServiceName returns the service name. None of them overrides onResponseCallBack here.
 * BatchAddCart is the one that goes through RSUserIF and an order service name instead.
 */
package com.welrirex.teltavia.service.requests;

import com.teltavia.netlib.service.RequestMap;
import com.welrirex.teltavia.gokitchen.model.ChefHomeCategoryResponse;
import com.welrirex.teltavia.gokitchen.model.ChefHomeResponse;
import com.welrirex.teltavia.gokitchen.model.CookAdd2CartOneKeyResponse;
import com.welrirex.teltavia.gokitchen.model.CookBookResp;
import com.welrirex.teltavia.gokitchen.model.CookChefResponse;
import com.welrirex.teltavia.gokitchen.model.CookSubjectResponse;
import com.welrirex.teltavia.service.framework.RSRequestBase;
import com.welrirex.teltavia.service.framework.serviceinterface.RSChefIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSUserIF;

import retrofit2.Call;

public class ChefService {

    public static class GetChefHome extends RSRequestBase<ChefHomeResponse, RSChefIF> {
        /**
         * Takes no parameters.
         */
        public GetChefHome() {
            super(ChefHomeResponse.class, RSChefIF.class);
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().getChefHome(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "chef_home.index";
        }
    }

    public static class GetChefHomeCookbooks extends RSRequestBase<ChefHomeCategoryResponse, RSChefIF> {
        /**
         * The category id is sent as given under "categoryId".
         */
        public GetChefHomeCookbooks(String categoryId) {
            super(ChefHomeCategoryResponse.class, RSChefIF.class);
            request.put("categoryId", categoryId);
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().getChefHomeCookbooks(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "chef_home.getCookbooksByCategory";
        }
    }

    public static class GetChefIndex extends RSRequestBase<CookChefResponse, RSChefIF> {
        /**
         * Sends the id under "id"; the chef, subject and cookbook requests share this shape and
         * differ only in endpoint, model and service name.
         */
        public GetChefIndex(String id) {
            super(CookChefResponse.class, RSChefIF.class);
            request.put("id", id);
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().getChefIndex(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "chef.index";
        }
    }

    public static class GetChefSubjectIndex extends RSRequestBase<CookSubjectResponse, RSChefIF> {
        /**
         * Same "id" parameter as GetChefIndex, sent to the subject endpoint instead.
         */
        public GetChefSubjectIndex(String id) {
            super(CookSubjectResponse.class, RSChefIF.class);
            request.put("id", id);
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().getChefSubjectIndex(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "chef_subject.index";
        }
    }

    public static class BatchAddCart extends RSRequestBase<CookAdd2CartOneKeyResponse, RSUserIF> {
        /**
         * The id list string is sent unchanged under "product_id_list", so the caller must format
         * it; the call goes through RSUserIF under "order.batchAddCart".
         */
        public BatchAddCart(String idRelationList) {
            super(CookAdd2CartOneKeyResponse.class, RSUserIF.class);
            request.put("product_id_list", idRelationList);
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().addProductListToCart(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "order.batchAddCart";
        }
    }

    public static class CookBookDetail extends RSRequestBase<CookBookResp, RSChefIF> {
        /**
         * Fetches one cookbook's detail by id into CookBookResp.
         */
        public CookBookDetail(String id) {
            super(CookBookResp.class, RSChefIF.class);
            request.put("id", id);
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().getCookBookDetail(requestMap);
        }

        @Override
        public String fetchServiceName() {
            return "cookbooks.index";
        }
    }

}
