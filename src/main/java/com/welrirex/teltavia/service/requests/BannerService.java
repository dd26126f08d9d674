/*
 * Defines request classes for the home page banners and related banner data, plus channel tracking
 * and charge gift rules. Each constructor fills the inherited request map, and fetchCall passes
 * that map to the RSCartIF or RSUserIF service named by the class's second type argument.
 * fetchServiceName returns the operation name. Most classes pass both the response class and the
 * interface class to the base constructor, but BannerRequest and chargeGiftRules pass only the
 * interface class.
 */
package com.welrirex.teltavia.service.requests;

import com.teltavia.netlib.service.RequestMap;
import com.welrirex.teltavia.service.framework.RSRequestBase;
import com.welrirex.teltavia.service.framework.serviceinterface.RSCartIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSUserIF;
import com.welrirex.teltavia.service.models.BarrageResponse;
import com.welrirex.teltavia.service.models.BootBannerResponse;
import com.welrirex.teltavia.service.models.ChargeGiftRule;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.HomeBannerSeckillResponse;
import com.welrirex.teltavia.service.models.HomeResponse;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

import retrofit2.Call;

/**
 * 首页 接口
 */
public class BannerService {
    /**
     * 获取首页Banner信息
     */
    public static class BannerRequest extends RSRequestBase<HomeResponse, RSCartIF> {

        /**
         * Location is all-or-nothing: lonlat and district_code are sent only when both are
         * non-null, and tab_id is sent only alongside them. Example: lonlat "x", districtCode null
         * and tabId "3" send just type, so the tab is dropped. type + "" turns 1 into "1".
         */
        public BannerRequest(int type,String lonlat,String districtCode,String tabId) {
            super(RSCartIF.class);
            // It is the only request in these files that calls setUnique, and it does so before
            // any parameter is put.
            setUnique(true);
            request.put("type", type + "");
            if(lonlat!=null&&districtCode!=null){
                request.put("lonlat", lonlat);
                request.put("district_code", districtCode);
                if (tabId!=null){
                    request.put("tab_id", tabId);
                }
            }
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getBanners(request);
        }

        @Override
        public String fetchServiceName() {
            return "banner.mobileHomepage";
        }
    }

    /**
     * 获取预告
     */
    public static class getSeckillList extends RSRequestBase<HomeBannerSeckillResponse, RSCartIF> {
        /**
         * The seckillDay argument is sent under the key cms_id.
         */
        public getSeckillList(String seckillDay) {
            super(HomeBannerSeckillResponse.class, RSCartIF.class);
            request.put("cms_id", seckillDay);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getSeckillList(request);
        }

        @Override
        public String fetchServiceName() {
            return "banner.get_seckill_list";
        }
    }

    /**
     * 获取boot广告
     */
    public static class getBootAd extends RSRequestBase<BootBannerResponse, RSCartIF> {
        /**
         * getBootAd, getBarrage and setUserRecdSkus add no parameters of their own; their
         * constructors only pass the response and interface classes up.
         */
        public getBootAd() {
            super(BootBannerResponse.class, RSCartIF.class);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getBootBanner(request);
        }

        @Override
        public String fetchServiceName() {
            return "banner.bootAd";
        }
    }

    /**
     * 获取弹幕
     */
    public static class getBarrage extends RSRequestBase<BarrageResponse, RSCartIF> {
        public getBarrage() {
            super(BarrageResponse.class, RSCartIF.class);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getBarrage(request);
        }

        @Override
        public String fetchServiceName() {
            return "banner.bulletScreen";
        }
    }


    public static class setUserRecdSkus extends RSRequestBase<GeneralResponse, RSCartIF> {
        public setUserRecdSkus() {
            super(GeneralResponse.class, RSCartIF.class);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().setUserRecdSkus(request);
        }

        @Override
        public String fetchServiceName() {
            return "banner.setUserRecdSkus";
        }
    }

    /**
     *  搜集渠道追踪信息
     */
    public static class collectTracking extends RSRequestBase<GeneralResponse, RSUserIF> {
        /**
         * Every pair is copied under its own name and value, so the keys sent depend wholly on the
         * caller's list. An empty list adds nothing, and a null list throws NullPointerException
         * in the for-each loop.
         */
        public collectTracking(ArrayList<NameValuePair> info) {
            super(GeneralResponse.class, RSUserIF.class);
            for (NameValuePair info_item : info) {
                request.put(info_item.getName(),info_item.getValue());
            }
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().collectTracking(request);
        }

        @Override
        public String fetchServiceName() {
            return "user.collectChannelTracking";
        }
    }




    /**
     *  获取充值赠送规则
     */
    public static class chargeGiftRules extends RSRequestBase<ChargeGiftRule, RSUserIF> {
        public chargeGiftRules(String cityId) {
            // The cityId argument goes out under area_adcode, put without a null check.
            super( RSUserIF.class);
            request.put("area_adcode", cityId);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().chargeGiftRules(request);
        }

        @Override
        public String fetchServiceName() {
            return "user.rechargeActive";
        }
    }

}
