/*
 * Builds the network requests for product comment lists, comment rating summaries and tag lists,
 * for posting order and logistics reviews, and for photo text recognition. Each nested class fills
 * the inherited request map in its constructor, and fetchCall turns that map into a retrofit Call
 * on its service interface, while fetchServiceName gives the method name. Product queries use
 * RSProductIF and user actions use RSUserIF. DoComment and Generalocr also add photo parts and
 * send the map through convertToRequestBody with an address taken from the stored send channel,
 * whereas the other classes hand the map over as it is.
 */
package com.welrirex.teltavia.service.requests;

import com.teltavia.netlib.service.RequestMap;
import com.welrirex.teltavia.photo.MyPath;
import com.welrirex.teltavia.product.Models.CommentsRateInfoResponse;
import com.welrirex.teltavia.product.Models.CommentsTagResponse;
import com.welrirex.teltavia.service.framework.RSRequestBase;
import com.welrirex.teltavia.service.framework.ServiceUtils;
import com.welrirex.teltavia.service.framework.serviceinterface.RSProductIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSUserIF;
import com.welrirex.teltavia.service.models.CommentListResponse;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.OcrResponse;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;

public class CommentService {

    /**
     * Its three constructors pick a query mode: filtered by type and comment_type with a show
     * flag, by tag with paging, or by tag starting from a given comment id.
     */
    public static class ProductComments extends RSRequestBase<CommentListResponse, RSProductIF> {

        /**
         * Numbers are turned into text by concatenation, so productId 12 is sent as "12". The show
         * flag is always sent in this mode, as "1" for true and "0" for false.
         */
        public ProductComments(int productId, int page_size, int curr_page, String type, String comment_type, boolean show) {
            super(RSProductIF.class);
            request.put("id", "" + productId);
            request.put("page_size", "" + page_size);
            request.put("curr_page", "" + curr_page);
            request.put("type", type);
            request.put("comment_type", comment_type);
            if (show) {
                request.put("show", "1");
            } else {
                request.put("show", "0");
            }
        }

        public ProductComments(int productId, int page_size, int curr_page, String tag_type, String tag_id) {
            super(RSProductIF.class);
            request.put("id", "" + productId);
            request.put("page_size", "" + page_size);
            request.put("curr_page", "" + curr_page);
            request.put("tag_type", tag_type);
            request.put("tag_id", tag_id);
        }

        /**
         * No page_size or curr_page is sent here. The position comes from from_comment_id instead.
         */
        public ProductComments(int productId, String from_comment_id, String tag_type, String tag_id) {
            super(RSProductIF.class);
            request.put("id", "" + productId);
            request.put("from_comment_id", from_comment_id);
            request.put("tag_type", tag_type);
            request.put("tag_id", tag_id);
        }

        /**
         * The map goes unchanged to getProductComments, so whichever keys the chosen constructor
         * set are the only ones sent.
         */
        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getProductComments(request);
        }

        @Override
        public String fetchServiceName() {
            return "product.comments";
        }
    }

    /**
     * Asks for the rating summary of one product, keyed only by its id.
     */
    public static class ProductCommentRate extends RSRequestBase<CommentsRateInfoResponse, RSProductIF> {

        public ProductCommentRate(int productId) {
            super(CommentsRateInfoResponse.class, RSProductIF.class);
            request.put("id", "" + productId);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getProductCommentRate(request);
        }

        @Override
        public String fetchServiceName() {
            return "product.commentsRate";
        }
    }

    /**
     * Asks for the tag list of one product, keyed only by its id.
     */
    public static class ProductCommentTag extends RSRequestBase<CommentsTagResponse, RSProductIF> {

        public ProductCommentTag(int productId) {
            super(CommentsTagResponse.class, RSProductIF.class);
            request.put("id", "" + productId);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getProductCommentTag(request);
        }

        @Override
        public String fetchServiceName() {
            return "product.commentsTagList";
        }
    }

    /**
     * Posts a review for a product in an order, with two star scores, text, a sync flag and
     * optional photos.
     */
    public static class DoComment extends RSRequestBase<GeneralResponse, RSUserIF> {
        public DoComment(int star_eat, int star_show, int orderId, String productId, String content, List<MyPath> imgUrls, String is_sync_zc) {
            super(GeneralResponse.class, RSUserIF.class);
            request.put("star_show", String.valueOf(star_show));
            request.put("star_eat", String.valueOf(star_eat));
            request.put("order_id", String.valueOf(orderId));
            request.put("product_id", productId);
            request.put("content", content);
            request.put("is_sync_zc", is_sync_zc);

            // Only entries that are non-null, have an effective thumbnail path and whose thumbnail
            // is not "add" are kept, and the full image path is sent rather than the thumbnail.
            // For example, a list holding one picked photo and one "add" entry sends only that
            // photo's image path.
            List<String> urls = new ArrayList<>();
            // With a null or empty list no photo part is added. If every entry is filtered out, an
            // empty list is still passed to fillInPartParameter.
            if (imgUrls != null && imgUrls.size() != 0) {
                for (MyPath myPath : imgUrls) {
                    if (myPath != null && Tool.isEffective(myPath.getThumbnailPath()) && !"add".equals(myPath.getThumbnailPath())) {
                        LogUtil.loge("CommentService", "url::" + myPath.getImgPath());
                        urls.add(myPath.getImgPath());
                    }
                }
                fillInPartParameter("photo", urls);
            }
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            // Unlike the map-based requests, the body is converted to request parts and the
            // address is picked from the stored send channel.
            return getService().doComment(convertToRequestBody(request),
                    filledInRequestAddress(ServiceUtils.getMyPref().channelSendID().get()));
        }

        @Override
        public String fetchServiceName() {
            return "order.doNewComment";
        }
    }

    /**
     * Sends a single photo for text recognition as a part named photo.
     */
    public static class Generalocr extends RSRequestBase<OcrResponse, RSUserIF> {
        public Generalocr(String photo) {
            super(OcrResponse.class, RSUserIF.class);
            List<String> urls = new ArrayList<>();
            // A null photo ends the constructor early, so the request carries no photo part.
            if (photo == null) return;
            urls.add(photo);
            fillInPartParameter("photo", photo);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().generalocr(convertToRequestBody(request),
                    filledInRequestAddress(ServiceUtils.getMyPref().channelSendID().get()));
        }

        @Override
        public String fetchServiceName() {
            return "ocr.generalocr";
        }
    }

    /**
     * Posts a logistics review with three scores, the order name, a remark and two lists of star
     * words.
     */
    public static class DoLogisticsComment extends RSRequestBase<GeneralResponse, RSUserIF> {
        public DoLogisticsComment(int score_ensemble, int score_package, int score_express,
                                  String order_name, String remark,
                                  List<String> package_star_word,
                                  List<String> express_star_word) {
            super(GeneralResponse.class, RSUserIF.class);
            // String.valueOf turns a null order_name into the text "null" rather than failing.
            request.put("order_name", String.valueOf(order_name));
            request.put("score_ensemble", String.valueOf(score_ensemble));
            request.put("score_package", String.valueOf(score_package));
            request.put("score_express", String.valueOf(score_express));

            // Each word list is sent as one JSON array string, so ["fast", "intact"] becomes the
            // text ["fast","intact"] and an empty list becomes []. A null list throws a
            // NullPointerException in the for-each loop.
            JSONArray packageStarWords = new JSONArray();
            for (String str : package_star_word) {
                packageStarWords.put(str);
            }
            request.put("package_star_word", String.valueOf(packageStarWords.toString()));
            JSONArray expressStarWords = new JSONArray();
            for (String str : express_star_word) {
                expressStarWords.put(str);
            }
            request.put("express_star_word", String.valueOf(expressStarWords.toString()));
            request.put("remark", remark);
        }

        /**
         * The map is sent as plain fields to doLogiticsComment, without request parts or a channel
         * address.
         */
        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().doLogiticsComment(request);
        }

        @Override
        public String fetchServiceName() {
            return "order.orderEval";
        }
    }


}
