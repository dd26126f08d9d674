/*
 * Builds the favorite-related requests as RSRequestBase subclasses. Each constructor fills the
 * inherited request map, fetchServiceName names the service method, and fetchCall returns the
 * matching Retrofit Call from getService(). IsMarked and SetMark check ServiceUtils.isLogIn();
 * when logged out they set a local GeneralResponse and return null instead of a Call. SetMark and
 * CancelMark also report a tracking event through the optional fragment as soon as they are
 * constructed.
 */
package com.welrirex.teltavia.service.requests;

import com.teltavia.netlib.service.RequestMap;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.my.model.MarkListResponse;
import com.welrirex.teltavia.service.framework.RSRequestBase;
import com.welrirex.teltavia.service.framework.ServiceUtils;
import com.welrirex.teltavia.service.framework.serviceinterface.RSCartIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSUserIF;
import com.welrirex.teltavia.service.models.GeneralResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 收藏的请求放入这里
 */
public class MarkService {
    /**
     * 检查是否收藏了物品
     */
    public static class IsMarked extends RSRequestBase<GeneralResponse,RSUserIF> {
        /**
         * When logged out, no product_id is added and the request is marked canceled. The id
         * becomes text by concatenation, so 42 becomes "42".
         */
        public IsMarked(int id) {
            super(GeneralResponse.class,RSUserIF.class);

            //需要登录才能获取下面的数据
            if(ServiceUtils.isLogIn())
                request.put("product_id",id+"");
            else
                this.setCanceled(true);
        }

        @Override
        public String fetchServiceName() {
            return "product.getMark";
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            // Login is checked again here instead of relying on the constructor, so the state at
            // fetch time decides. When logged out, this yields a local GeneralResponse with code
            // 200 and message "false", plus a null Call.
            if(ServiceUtils.isLogIn())
                return getService().getMarkStatus(requestMap);
            else
                setResponseBody(new GeneralResponse(200,"false"));
            return null;
        }
    }

    /**
     * 设置收藏
     */
    public static class SetMark extends RSRequestBase<GeneralResponse, RSUserIF> {
        /**
         * The tracking event fires at construction, before any call is fetched, so it is recorded
         * even if the request is never sent; a null fragment skips it.
         */
        public SetMark(int id, FragmentBase fragment) {
            super(GeneralResponse.class, RSUserIF.class);
            request.put("product_id", id + "");

            //埋点
            Map<String, String> param = new HashMap<>();
            param.put("product_id", id+"");
            if(fragment != null)
                fragment.catchCollectionAction("addFavorite", param);
        }

        @Override
        public String fetchServiceName() {
            return "product.addMark";
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            // When logged out, no Call is made; a GeneralResponse with code 300 and a login prompt
            // becomes the result instead.
            if (ServiceUtils.isLogIn())
                return getService().markStatus(requestMap);
            else
                setResponseBody(new GeneralResponse(300, "请登入后再使用关注功能"));
            return null;
        }
    }

    /**
     * 取消收藏
     */
    public static class CancelMark extends RSRequestBase<GeneralResponse, RSUserIF> {
        /**
         * Tracking runs before product_id is stored, the reverse of SetMark's order, but both
         * leave the same map contents.
         */
        public CancelMark(int id, FragmentBase fragment) {
            super(GeneralResponse.class, RSUserIF.class);
            //埋点
            Map<String, String> param = new HashMap<>();
            param.put("product_id", id+"");
            if(fragment != null)
                fragment.catchCollectionAction("removeFavorite", param);

            request.put("product_id", id+"");
        }

        @Override
        public String fetchServiceName() {
            return "product.cancelMark";
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {

            // Unlike the two requests above, there is no login check, so a Call is always
            // returned.
            return getService().cancelMark(requestMap);
        }
    }

    /**
     * 获取我的收藏的
     */
    public static class MarkList extends RSRequestBase<MarkListResponse, RSCartIF> {
        /**
         * Sends no parameters and goes through RSCartIF instead of RSUserIF.
         */
        public MarkList() {
            super(MarkListResponse.class, RSCartIF.class);
        }

        @Override
        public String fetchServiceName() {
            return "product.markedList";
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {

            return getService().getMarkList(requestMap);
        }
    }
}
