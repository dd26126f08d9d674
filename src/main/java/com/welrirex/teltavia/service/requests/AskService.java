/*
 * Wraps the question-and-answer operations as request classes, one per operation. Each constructor
 * copies its arguments into the inherited request map as strings, fetchCall hands that map to an
 * RSUserIF service method, and fetchServiceName returns the operation name. Several classes share
 * one service method (askProduct, newAsk or common). Within this file those classes differ only in
 * the parameters they set, their response type and the name they return. The list-style requests
 * send paging as page_size and page_num, with int arguments converted through String.valueOf.
 */
package com.welrirex.teltavia.service.requests;

import com.teltavia.netlib.service.RequestMap;
import com.welrirex.teltavia.ask.model.AskDetailResponse;
import com.welrirex.teltavia.ask.model.AskProductResponse;
import com.welrirex.teltavia.service.framework.RSRequestBase;
import com.welrirex.teltavia.service.framework.serviceinterface.RSUserIF;
import com.welrirex.teltavia.service.models.GeneralResponse;

import retrofit2.Call;

/**
 * ask 问答相关路由
 */
public class AskService {
    /**
     * 获取商品ask
     */
    public static class askProduct extends RSRequestBase<AskProductResponse, RSUserIF> {
        /**
         * Only product_id is sent, with no paging. askList reuses the same askProduct call and
         * response type but adds page_size and page_num.
         */
        public askProduct(String productId) {
            super(AskProductResponse.class, RSUserIF.class);
            request.put("product_id", productId);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().askProduct(request);
        }

        @Override
        public String fetchServiceName() {
            return "ask.askTop";
        }
    }

    /**
     * 问题列表
     */
    public static class askList extends RSRequestBase<AskProductResponse, RSUserIF> {
        /**
         * pageNo is sent under page_num, and all three values are strings passed through
         * unchanged, so any number formatting is the caller's job.
         */
        public askList(String mProduct_id, String pageSize, String pageNo) {
            super(AskProductResponse.class, RSUserIF.class);
            request.put("product_id", mProduct_id);
            request.put("page_size", pageSize);
            request.put("page_num", pageNo);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().askProduct(request);
        }

        @Override
        public String fetchServiceName() {
            return "ask.askList";
        }
    }


    /**
     * 发布提问
     */
    public static class newAsk extends RSRequestBase<GeneralResponse, RSUserIF> {
        /**
         * product_id and subject are put as given, with no null or empty checks.
         */
        public newAsk(String product_id, String subject) {
            super(GeneralResponse.class, RSUserIF.class);
            request.put("product_id", product_id);
            request.put("subject", subject);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().newAsk(request);
        }

        @Override
        public String fetchServiceName() {
            return "ask.newAsk";
        }
    }

    /**
     * 发布回答
     */
    public static class newAnswer extends RSRequestBase<GeneralResponse, RSUserIF> {
        /**
         * The answer is keyed by ask_id rather than product_id, and content is put unchecked.
         */
        public newAnswer(String ask_id, String content) {
            super(GeneralResponse.class, RSUserIF.class);
            request.put("ask_id", ask_id);
            request.put("content", content);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().newAsk(request);
        }

        @Override
        public String fetchServiceName() {
            return "ask.newAnswer";
        }
    }

    /**
     * 邀请回答
     */
    public static class inviteAsk extends RSRequestBase<AskProductResponse, RSUserIF> {
        /**
         * No product or ask id is set here; only the two paging strings are sent.
         */
        public inviteAsk(String pageSize, String pageNo) {
            super(AskProductResponse.class, RSUserIF.class);
            request.put("page_size", pageSize);
            request.put("page_num", pageNo);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().askProduct(request);
        }

        @Override
        public String fetchServiceName() {
            return "ask.inviteAsk";
        }
    }

    /**
     * 我提出的问题
     */
    public static class myAsked extends RSRequestBase<AskProductResponse, RSUserIF> {
        public myAsked(int selectedTab, int pageNo) {
            super(AskProductResponse.class, RSUserIF.class);
            request.put("page_size", String.valueOf(selectedTab));
            request.put("page_num", String.valueOf(pageNo));
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().askProduct(request);
        }

        @Override
        public String fetchServiceName() {
            return "ask.myAsk";
        }
    }

    /**
     * 我回答的问题
     */
    public static class myAnswered extends RSRequestBase<AskProductResponse, RSUserIF> {
        public myAnswered(int selectedTab, int pageNo) {
            super(AskProductResponse.class, RSUserIF.class);
            request.put("page_size", String.valueOf(selectedTab));
            request.put("page_num", String.valueOf(pageNo));
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().askProduct(request);
        }

        @Override
        public String fetchServiceName() {
            return "ask.myAnswer";
        }
    }

    /**
     * 问题主页
     */
    public static class askMain extends RSRequestBase<AskDetailResponse, RSUserIF> {
        /**
         * This is the one ask request that sends an ask_id together with paging values. It also
         * has its own askMain service method and an AskDetailResponse result.
         */
        public askMain(String askId, int selectedTab, int pageNo) {
            super(AskDetailResponse.class, RSUserIF.class);
            request.put("ask_id", askId);
            request.put("page_size", String.valueOf(selectedTab));
            request.put("page_num", String.valueOf(pageNo));
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().askMain(request);
        }

        @Override
        public String fetchServiceName() {
            return "ask.askMain";
        }
    }

    /**
     * 问题有用..
     */
    public static class askDoLike extends RSRequestBase<AskDetailResponse, RSUserIF> {
        /**
         * Only answer_id is sent, and the result is parsed as AskDetailResponse.
         */
        public askDoLike(String answerId) {
            super(AskDetailResponse.class, RSUserIF.class);
            request.put("answer_id", answerId);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().newAsk(request);
        }

        @Override
        public String fetchServiceName() {
            return "ask.doLike";
        }
    }

    /**
     * 问题删除
     */
    public static class doDeleteAsk extends RSRequestBase<AskDetailResponse, RSUserIF> {
        /**
         * doDeleteAsk and doDeleteAnswer both go through the common service method. They differ in
         * key (ask_id versus answer_id), response type and operation name.
         */
        public doDeleteAsk(String askId) {
            super(AskDetailResponse.class, RSUserIF.class);
            request.put("ask_id", askId);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().common(request);
        }

        @Override
        public String fetchServiceName() {
            return "ask.doDeleteAsk";
        }
    }

    /**
     * 问题回答删除
     */
    public static class doDeleteAnswer extends RSRequestBase<GeneralResponse, RSUserIF> {
        /**
         * answerId is put as given, and GeneralResponse is the parsed type, unlike doDeleteAsk's
         * AskDetailResponse.
         */
        public doDeleteAnswer(String answerId) {
            super(GeneralResponse.class, RSUserIF.class);
            request.put("answer_id", answerId);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().common(request);
        }

        @Override
        public String fetchServiceName() {
            return "ask.doDeleteAnswer";
        }
    }
}
