/*
 * Wraps the discovery feature's remote calls as request classes. Each nested class extends
 * RSRequestBase with a response model class and the RSFindIF service interface. Its constructor
 * fills the inherited request map with string parameters, fetchCall returns a Retrofit Call from
 * the matching RSFindIF method, and fetchServiceName names the remote method. Nothing in this file
 * calls fetchCall or fetchServiceName; they are overrides of RSRequestBase. Several classes share
 * one RSFindIF method and response model and differ only in parameters and service name, while
 * FindComment alone converts its map into a body and adds photo paths and an address argument.
 */
package com.welrirex.teltavia.service.requests;

import com.teltavia.netlib.service.RequestMap;
import com.google.gson.JsonArray;
import com.welrirex.teltavia.faxian.model.ArticleDetail;
import com.welrirex.teltavia.faxian.model.ArticleFavourite;
import com.welrirex.teltavia.faxian.model.ArticleLike;
import com.welrirex.teltavia.faxian.model.CommentDetail;
import com.welrirex.teltavia.faxian.model.CommentList;
import com.welrirex.teltavia.faxian.model.SubjectDetail;
import com.welrirex.teltavia.faxian.model.SubjectList;
import com.welrirex.teltavia.faxian.model.SubjectSubscribe;
import com.welrirex.teltavia.faxian.model.TopicDetail;
import com.welrirex.teltavia.faxian.model.TopicList;
import com.welrirex.teltavia.faxian.model.UserProfile;
import com.welrirex.teltavia.find.model.ArticleListInfo;
import com.welrirex.teltavia.find.model.ArticleSelectionInfo;
import com.welrirex.teltavia.find.model.ExpertListInfo;
import com.welrirex.teltavia.find.model.FindHomeInfo;
import com.welrirex.teltavia.find.model.FindListResult;
import com.welrirex.teltavia.find.model.FindRewardInfo;
import com.welrirex.teltavia.find.model.FindSearchResult;
import com.welrirex.teltavia.find.model.FocusFindFansResult;
import com.welrirex.teltavia.find.model.HotTopicResult;
import com.welrirex.teltavia.gokitchen.model.ChefProductDetailResponse;
import com.welrirex.teltavia.photo.MyPath;
import com.welrirex.teltavia.service.framework.RSRequestBase;
import com.welrirex.teltavia.service.framework.ServiceUtils;
import com.welrirex.teltavia.service.framework.serviceinterface.RSFindIF;
import com.welrirex.teltavia.service.models.FindCommentAddProduct;
import com.welrirex.teltavia.service.models.FindCommentRequest;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.service.models.Tag;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * FindService has no instance members: apart from the TAG constant, every request is a public
 * static nested class, so callers write new FindService.homeInfo() and the like without any
 * FindService object.
 */
public class FindService {
    /**
     * Log tag passed to LogUtil.logd when FindComment records the tag and product arrays it has
     * built.
     */
    static final String TAG = "FindService";

    /**
     * 获取发现首页信息
     */
    public static class homeInfo extends RSRequestBase<FindHomeInfo, RSFindIF> {
        public homeInfo() {
            // The response model class and the service interface class go to the base class; every
            // request below repeats this pair pattern, always with RSFindIF as the interface.
            super(FindHomeInfo.class, RSFindIF.class);
            // The constructor takes no arguments, so every homeInfo sends limit "20" and never
            // sends an offset.
            request.put("limit", "20");
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            // The RequestMap parameter shadows the inherited request field, so the Call is built
            // from whatever map the caller of fetchCall supplies.
            return getService().getFindHomeInfo(request);
        }

        @Override
        public String fetchServiceName() {
            // The returned name is the only thing that separates several classes below that share
            // both an RSFindIF method and a response model.
            return "home.index";
        }
    }

    /**
     * 获取专家精选列表
     */
    public static class getExpertListForHome extends RSRequestBase<ExpertListInfo, RSFindIF> {

        /**
         * Puts no parameters into the request map; compare getExpertList further down, which pages
         * through experts with offset and limit.
         */
        public getExpertListForHome() {
            super(ExpertListInfo.class, RSFindIF.class);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getExpertListInfo(request);
        }

        @Override
        public String fetchServiceName() {
            return "expert.getExpertListForHome";
        }
    }

    /**
     * 获取精选文章列表
     */
    public static class getArticleSelectionList extends RSRequestBase<ArticleSelectionInfo, RSFindIF> {

        public getArticleSelectionList(int limit,int offset){
            super(ArticleSelectionInfo.class, RSFindIF.class);
            // Numbers are stored as decimal strings, so limit 10 and offset 20 become "10" and
            // "20"; every put in this file passes a String, via String.valueOf or concatenation
            // with "".
            request.put("limit",String.valueOf(limit));
            request.put("offset",String.valueOf(offset));
        }
        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getArticleSelectionList(request);
        }

        @Override
        public String fetchServiceName() {
            return "article.getSelectionList";
        }
    }

    /**
     * 获取图文关注列表
     */
    public static class getSubscribeList extends RSRequestBase<ArticleListInfo, RSFindIF> {

        /**
         * Uses the same RSFindIF method and ArticleListInfo model as the article lists further
         * down; only article.getSubscribeList tells this one apart.
         */
        public getSubscribeList(int limit, int offset){
            super(ArticleListInfo.class, RSFindIF.class);
            request.put("limit",String.valueOf(limit));
            request.put("offset",String.valueOf(offset));
        }
        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getArticleListInfo(request);
        }

        @Override
        public String fetchServiceName() {
            return "article.getSubscribeList";
        }
    }

    /**
     * 发布评论
     */
    public static class FindComment extends RSRequestBase<GeneralResponse, RSFindIF> {

        /**
         * Builds the whole publish payload up front: content always, topic_id only when
         * Tool.isEffective accepts it, the tag and product arrays only when their lists are
         * non-empty, and the photo paths last. The early return for missing photos comes after
         * everything else, so any parameter moved below it would be dropped whenever no photos are
         * attached.
         */
        public FindComment(FindCommentRequest req) {
            super(GeneralResponse.class, RSFindIF.class);
            request.put("content", req.getContent());
            if (Tool.isEffective(req.getTopic_id())){
                request.put("topic_id", req.getTopic_id());
            }
            // Both getTags calls must return the same non-empty list for the loop to run; a null
            // or empty list leaves article_tag_group out of the map entirely.
            if (req.getTags()!=null&&req.getTags().size()>0){
                JsonArray jsonList = new JsonArray();
                for (Tag.DataBean tag : req.getTags()) {
                    jsonList.add(tag.getId());
                }
                // JsonArray.toString yields compact JSON text, so tags with numeric ids 3 and 7
                // are sent as the single string "[3,7]" under article_tag_group.
                request.put("article_tag_group", jsonList.toString());

                LogUtil.logd(TAG,"article_tag_group::"+jsonList.toString());
            }
            if (req.getProducts()!=null&&req.getProducts().size()>0){
                JsonArray jsonList = new JsonArray();
                for (Product product : req.getProducts()) {
                    // Each product id passes through Integer.valueOf so the array holds JSON
                    // numbers, and ids 12 and 40 give custom_product_id "[12,40]". If
                    // getProduct_id returns text that is not a decimal integer, Integer.valueOf
                    // throws NumberFormatException and the constructor fails.
                    jsonList.add(Integer.valueOf(product.getProduct_id()));
                }
                request.put("custom_product_id", jsonList.toString());

                LogUtil.logd(TAG,"custom_product_id::"+jsonList.toString());
            }
            // Collects image paths for the photo part; when every entry is filtered out, the list
            // stays empty and fillInPartParameter is still called with it.
            List<String> paths = new ArrayList<>();

            // A null or empty photo list ends the constructor here, so fillInPartParameter is
            // never called, which differs from calling it with an empty list.
            if (req.getPhotoPaths() == null || req.getPhotoPaths().size() == 0) {
                return;
            }
            for (MyPath myPath : req.getPhotoPaths()) {
                // An entry counts only if it is non-null, Tool.isEffective accepts its thumbnail
                // path, and that path is not the literal "add". The check is made on the
                // thumbnail, but the value kept is getImgPath. For entries [A, null, B with
                // thumbnail "add"], only A's image path is kept, provided Tool.isEffective accepts
                // A's thumbnail.
                if (myPath != null && Tool.isEffective(myPath.getThumbnailPath()) && !("add".equals(myPath.getThumbnailPath()))) {
                    LogUtil.loge("CommentService", "url::" + myPath.getImgPath());
                    paths.add(myPath.getImgPath());
                }
            }
            // Registers the kept paths under the name "photo" during construction, before
            // fetchCall passes the map through convertToRequestBody.
            fillInPartParameter("photo", paths);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            // Unlike every other request here, the map goes through convertToRequestBody, and a
            // second argument comes from filledInRequestAddress. The channelSendID preference it
            // uses is read when fetchCall runs, not when the request is constructed.
            return getService().findComment(convertToRequestBody(request), filledInRequestAddress(ServiceUtils.getMyPref().channelSendID().get()));
        }

        @Override
        public String fetchServiceName() {
            return "article.publish";
        }
    }

    /**
     * 发布评论-添加标签
     */
    public static class FindAddTagList extends RSRequestBase<Tag, RSFindIF> {

        /**
         * Takes no arguments and sends an empty map; the Tag model it returns is the type whose
         * Tag.DataBean ids FindComment reads into article_tag_group.
         */
        public FindAddTagList() {
            super(Tag.class, RSFindIF.class);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().findAddTagList(request);
        }

        @Override
        public String fetchServiceName() {
            return "article_tag.getList";
        }
    }

    /**
     * 发布评论-添加商品
     */
    public static class FindAddProductList extends RSRequestBase<FindCommentAddProduct, RSFindIF> {

        /**
         * Sends no parameters, like FindAddTagList, and differs from it only in response model,
         * RSFindIF method and service name.
         */
        public FindAddProductList() {
            super(FindCommentAddProduct.class, RSFindIF.class);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().findAddProductList(request);
        }

        @Override
        public String fetchServiceName() {
            return "product.getProductList";
        }
    }

    /**
     * 文章精选话题列表
     */
    public static class getThemeChosenArticleList extends RSRequestBase<ArticleListInfo, RSFindIF> {

        /**
         * The id is put as given, with no null or emptiness check. This class and the three below
         * build identical limit/offset/id maps and all use getArticleListInfo, so the service name
         * is their only difference.
         */
        public getThemeChosenArticleList(int limit, int offset, String id) {
            super(ArticleListInfo.class, RSFindIF.class);
            request.put("limit", String.valueOf(limit));
            request.put("offset", String.valueOf(offset));
            request.put("id", id);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getArticleListInfo(request);
        }

        @Override
        public String fetchServiceName() {
            return "subject.getSelectionArticle";
        }
    }

    /**
     * 文章最新话题列表
     */
    public static class getThemeNewArticleList extends RSRequestBase<ArticleListInfo, RSFindIF> {

        /**
         * Same map as the selection variant above; the service name subject.getNewArticle instead
         * of subject.getSelectionArticle is the only difference.
         */
        public getThemeNewArticleList(int limit, int offset, String id) {
            super(ArticleListInfo.class, RSFindIF.class);
            request.put("limit", String.valueOf(limit));
            request.put("offset", String.valueOf(offset));
            request.put("id", id);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getArticleListInfo(request);
        }

        @Override
        public String fetchServiceName() {
            return "subject.getNewArticle";
        }
    }

    /**
     * 文章精选话题列表
     */
    public static class getTopicChosenArticleList extends RSRequestBase<ArticleListInfo, RSFindIF> {

        /**
         * Topic counterpart of the subject selection list, with the same parameters and RSFindIF
         * method but a topic.* service name.
         */
        public getTopicChosenArticleList(int limit, int offset, String id) {
            super(ArticleListInfo.class, RSFindIF.class);
            request.put("limit", String.valueOf(limit));
            request.put("offset", String.valueOf(offset));
            request.put("id", id);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getArticleListInfo(request);
        }

        @Override
        public String fetchServiceName() {
            return "topic.getSelectionArticle";
        }
    }

    /**
     * 文章最新话题列表
     */
    public static class getTopicNewArticleList extends RSRequestBase<ArticleListInfo, RSFindIF> {

        public getTopicNewArticleList(int limit, int offset, String id) {
            super(ArticleListInfo.class, RSFindIF.class);
            request.put("limit", String.valueOf(limit));
            request.put("offset", String.valueOf(offset));
            request.put("id", id);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getArticleListInfo(request);
        }

        @Override
        public String fetchServiceName() {
            return "topic.getNewArticle";
        }
    }

    /**
     * 获取文章列表-我的文章
     */
    public static class getMyArticleList extends RSRequestBase<ArticleListInfo, RSFindIF> {

        /**
         * Sends only the paging pair and no user id, unlike getUserArticleList, so no parameter
         * here selects whose articles are listed.
         */
        public getMyArticleList(int limit, int offset) {
            super(ArticleListInfo.class, RSFindIF.class);
            request.put("limit", String.valueOf(limit));
            request.put("offset", String.valueOf(offset));
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getArticleListInfo(request);
        }

        @Override
        public String fetchServiceName() {
            return "user.getMyArticle";
        }
    }

    /**
     * 获取文章列表-用户文章
     */
    public static class getUserArticleList extends RSRequestBase<ArticleListInfo, RSFindIF> {

        public getUserArticleList(int limit, int offset, String uid) {
            super(ArticleListInfo.class, RSFindIF.class);
            request.put("limit", String.valueOf(limit));
            request.put("offset", String.valueOf(offset));
            // Here uid is a String that is put unchanged, while getUserInfo takes an int uid, so
            // callers holding one form must convert it for the other.
            request.put("uid", uid);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getArticleListInfo(request);
        }

        @Override
        public String fetchServiceName() {
            return "user.getUserArticle";
        }
    }

    /**
     * 获取文章列表-我的收藏
     */
    public static class getUserFavorArticleList extends RSRequestBase<ArticleListInfo, RSFindIF> {

        /**
         * Same paging pair and RSFindIF method as getMyArticleList; only the service name
         * user.getFavoriteArticle differs.
         */
        public getUserFavorArticleList(int limit, int offset) {
            super(ArticleListInfo.class, RSFindIF.class);
            request.put("limit", String.valueOf(limit));
            request.put("offset", String.valueOf(offset));
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getArticleListInfo(request);
        }

        @Override
        public String fetchServiceName() {
            return "user.getFavoriteArticle";
        }
    }

    /**
     * 获取话题列表
     */
    public static class getSubjectList extends RSRequestBase<SubjectList, RSFindIF> {

        /**
         * Arguments are in the order (offset, limit), the reverse of the article list constructors
         * above, which take (limit, offset). getSubjectList(0, 20) asks for offset 0 with limit
         * 20, and swapping the values compiles silently.
         */
        public getSubjectList(int offset, int limit) {
            super(SubjectList.class, RSFindIF.class);
            request.put("limit", String.valueOf(limit));
            request.put("offset", String.valueOf(offset));
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getSubjectList(request);
        }

        @Override
        public String fetchServiceName() {
            return "subject.getList";
        }
    }

    /**
     * 获取话题详情
     */
    public static class getSubjectDetail extends RSRequestBase<SubjectDetail, RSFindIF> {

        public getSubjectDetail(int id) {
            super(SubjectDetail.class, RSFindIF.class);
            // The int id is sent as its decimal string, so 15 becomes "15"; getTopicDetail below
            // does the same under topic.getDetail.
            request.put("id", String.valueOf(id));
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getSubjectDetail(request);
        }

        @Override
        public String fetchServiceName() {
            return "subject.getDetail";
        }
    }

    /**
     * 获取话题列表
     */
    public static class getTopicList extends RSRequestBase<TopicList, RSFindIF> {

        /**
         * Also in the (offset, limit) order, like getSubjectList, and sent under the same two
         * keys.
         */
        public getTopicList(int offset, int limit) {
            super(TopicList.class, RSFindIF.class);
            request.put("limit", String.valueOf(limit));
            request.put("offset", String.valueOf(offset));
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getTopicList(request);
        }

        @Override
        public String fetchServiceName() {
            return "topic.getList";
        }
    }

    /**
     * 获取话题详情
     */
    public static class getTopicDetail extends RSRequestBase<TopicDetail, RSFindIF> {
        public getTopicDetail(int id) {
            super(TopicDetail.class, RSFindIF.class);
            request.put("id", String.valueOf(id));
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getTopicDetail(request);
        }

        @Override
        public String fetchServiceName() {
            return "topic.getDetail";
        }
    }


    /**
     * 获取用户信息
     */
    public static class getUserInfo extends RSRequestBase<UserProfile, RSFindIF> {
        /**
         * Takes uid as an int and sends its decimal string, unlike the String uid of
         * getUserArticleList.
         */
        public getUserInfo(int uid) {
            super(UserProfile.class, RSFindIF.class);
            request.put("uid", String.valueOf(uid));
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getUserProfile(request);
        }

        @Override
        public String fetchServiceName() {
            return "user.getUserInfo";
        }
    }

    /**
     * 获取文章详情
     */
    public static class getArticleDetail extends RSRequestBase<ArticleDetail, RSFindIF> {
        public getArticleDetail(int id) {
            super(ArticleDetail.class, RSFindIF.class);
            request.put("id", String.valueOf(id));
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getArticleDetail(request);
        }

        @Override
        public String fetchServiceName() {
            return "article.getDetail";
        }
    }

    /**
     * 获取评论列表
     */
    public static class getCommentList extends RSRequestBase<CommentList, RSFindIF> {

        /**
         * Takes three ints in the order (offset, limit, article_id), and all three go out as
         * decimal strings.
         */
        public getCommentList(int offset, int limit, int article_id) {
            super(CommentList.class, RSFindIF.class);
            request.put("limit", String.valueOf(limit));
            request.put("offset", String.valueOf(offset));
            request.put("article_id", String.valueOf(article_id));
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getCommentList(request);
        }

        @Override
        public String fetchServiceName() {
            return "article_comment.getCommentList";
        }
    }

    /**
     * 发布评论
     */
    public static class publishComment extends RSRequestBase<CommentDetail, RSFindIF> {

        public publishComment(int articleId, String content, String rootId) {
            super(CommentDetail.class, RSFindIF.class);
            // String.valueOf returns a non-null content unchanged, but turns a null content into
            // the text "null".
            request.put("content", String.valueOf(content));
            // rootId is sent under the key comment_id; when Tool.isEffective rejects it, the key
            // is left out rather than sent empty.
            if (Tool.isEffective(rootId)) {
                request.put("comment_id", rootId);
            }
            // article_id is always present, whether or not comment_id was added.
            request.put("article_id", String.valueOf(articleId));

        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().publishComment(request);
        }

        @Override
        public String fetchServiceName() {
            return "article_comment.publish";
        }
    }

    /**
     * 删除评论
     */
    public static class delComment extends RSRequestBase<GeneralResponse, RSFindIF> {

        public delComment(int commentId) {
            super(GeneralResponse.class, RSFindIF.class);
            // The comment id goes under the key id, not under comment_id as in publishComment.
            request.put("id", String.valueOf(commentId));
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().delComment(request);
        }

        @Override
        public String fetchServiceName() {
            return "article_comment.delete";
        }
    }

    /**
     * 点赞
     */
    public static class likeArticle extends RSRequestBase<ArticleLike, RSFindIF> {

        /**
         * likeArticle and favoriteArticle build the same single article_id map and differ only in
         * RSFindIF method, response model and service name.
         */
        public likeArticle(int articleId) {
            super(ArticleLike.class, RSFindIF.class);
            request.put("article_id", String.valueOf(articleId));
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().likeArticle(request);
        }

        @Override
        public String fetchServiceName() {
            return "user.likeArticle";
        }
    }

    /**
     * 收藏文章
     */
    public static class favoriteArticle extends RSRequestBase<ArticleFavourite, RSFindIF> {

        public favoriteArticle(int articleId) {
            super(ArticleFavourite.class, RSFindIF.class);
            request.put("article_id", String.valueOf(articleId));
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().favoriteArticle(request);
        }

        @Override
        public String fetchServiceName() {
            return "user.favoriteArticle";
        }
    }

    /**
     * 专题订阅
     */
    public static class switchSubscribe extends RSRequestBase<SubjectSubscribe, RSFindIF> {

        public switchSubscribe(int subjectId) {
            super(SubjectSubscribe.class, RSFindIF.class);
            // Only the subject id is sent; no on/off flag is put in the map.
            request.put("id", String.valueOf(subjectId));
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().switchSubscribe(request);
        }

        @Override
        public String fetchServiceName() {
            return "subject.switchSubscribe";
        }
    }

    /**
     * 分享
     */
    public static class increaseShare extends RSRequestBase<GeneralResponse, RSFindIF> {

        public increaseShare(int id) {
            super(GeneralResponse.class, RSFindIF.class);
            // The id goes under the key id and is read back only as a GeneralResponse.
            request.put("id", String.valueOf(id));
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().increaseShare(request);
        }

        @Override
        public String fetchServiceName() {
            return "article.increase_share";
        }
    }

    /**
     * 获取当前信息规则
     */
    public static class getRuleContent extends RSRequestBase<FindRewardInfo, RSFindIF> {

        /**
         * Takes no parameters; the result is parsed as FindRewardInfo through findRewardInfo.
         */
        public getRuleContent() {
            super(FindRewardInfo.class, RSFindIF.class);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().findRewardInfo(request);
        }

        @Override
        public String fetchServiceName() {
            return "rule.getRuleContent";
        }
    }

    /**
     * 获取我订阅的话题
     */
    public static class getSubscribeSubject extends RSRequestBase<SubjectList, RSFindIF> {

        public getSubscribeSubject(int offset, int limit) {
            super(SubjectList.class, RSFindIF.class);
            request.put("limit", String.valueOf(limit));
            request.put("offset", String.valueOf(offset));
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            // Reuses getSubjectList's RSFindIF method and SubjectList model, so both subject lists
            // parse the same way; only user.getSubscribeSubject tells them apart.
            return getService().getSubjectList(request);
        }

        @Override
        public String fetchServiceName() {
            return "user.getSubscribeSubject";
        }
    }

    /**
     * 获取商品相关的文章列表
     */
    public static class getCookbooksByProduct extends RSRequestBase<ChefProductDetailResponse, RSFindIF> {

        public getCookbooksByProduct(String product_id) {
            super(ChefProductDetailResponse.class, RSFindIF.class);
            // product_id is a String put unchanged, unlike the int ids elsewhere, and the result
            // is read as ChefProductDetailResponse.
            request.put("product_id", product_id);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getCookbooksByProduct(request);
        }

        @Override
        public String fetchServiceName() {
            return "article.getByProduct";
        }
    }

    /**
     * 删除文章
     */
    public static class delArticle extends RSRequestBase<GeneralResponse, RSFindIF> {

        public delArticle(String id) {
            super(GeneralResponse.class, RSFindIF.class);
            // The article id is taken as a String and put under id as-is.
            request.put("id", id);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().deleteArticle(request);
        }

        @Override
        public String fetchServiceName() {
            return "article.delete";
        }
    }

    /**
     * 行为统计上报
     */
    public static class actionCount extends RSRequestBase<GeneralResponse, RSFindIF> {

        public actionCount(String target_type, String target_id) {
            super(GeneralResponse.class, RSFindIF.class);
            // Both values are put exactly as given; nothing here checks or converts target_type or
            // target_id.
            request.put("target_type", target_type);
            request.put("target_id", target_id);
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().deleteArticle(request);
        }

        @Override
        public String fetchServiceName() {
            return "analytics.save";
        }
    }

    /**
     * 获取话题列表
     */
    public static class getMytopicList extends RSRequestBase<HotTopicResult, RSFindIF> {

        public getMytopicList(int offset, int limit) {
            super(HotTopicResult.class, RSFindIF.class);
            // Concatenating with "" gives the same text as String.valueOf, so offset 40 becomes
            // "40".
            request.put("offset", offset + "");
            request.put("limit", limit + "");
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getHotTopicList(request);
        }

        @Override
        public String fetchServiceName() {
            // Same service name as getTopicList, but the result comes through getHotTopicList into
            // HotTopicResult instead of TopicList.
            return "topic.getList";
        }
    }

    /**
     * 关注
     */
    public static class subscribeUser extends RSRequestBase<GeneralResponse, RSFindIF> {

        public subscribeUser(String target_uid) {
            super(GeneralResponse.class, RSFindIF.class);
            // Adding "" leaves a String unchanged, but turns a null target_uid into the text
            // "null".
            request.put("target_uid", target_uid + "");
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().subscribeUser(request);
        }

        @Override
        public String fetchServiceName() {
            return "user.subscribeUser";
        }
    }

    /**
     * 获取专家列表
     */
    public static class getExpertList extends RSRequestBase<FindListResult, RSFindIF> {

        /**
         * Paged variant of getExpertListForHome: it sends offset and limit and is read through
         * getExpertListTrue into FindListResult.
         */
        public getExpertList(int offset, int limit) {
            super(FindListResult.class, RSFindIF.class);
            request.put("offset", offset + "");
            request.put("limit", limit + "");
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getExpertListTrue(request);
        }

        @Override
        public String fetchServiceName() {
            return "expert.getExpertList";
        }
    }

    /**
     * 获取发现搜索
     */
    public static class getFindSearch extends RSRequestBase<FindSearchResult, RSFindIF> {

        public getFindSearch(String keyword) {
            super(FindSearchResult.class, RSFindIF.class);
            // A null keyword becomes the text "null" through the concatenation, and an empty
            // keyword is sent as "".
            request.put("keyword", keyword + "");
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getFindSearch(request);
        }

        @Override
        public String fetchServiceName() {
            return "article.search";
        }
    }

    /**
     * 获取关注列表
     */
    public static class getScribleUserList extends RSRequestBase<FocusFindFansResult, RSFindIF> {

        public getScribleUserList(String userid, int offset, int limit) {
            super(FocusFindFansResult.class, RSFindIF.class);
            request.put("offset", offset + "");
            request.put("limit", limit + "");
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            return getService().getScribleUserList(request);
        }

        @Override
        public String fetchServiceName() {
            return "user.getScribleUserList";
        }
    }

    /**
     * 获取粉丝列表
     */
    public static class getFansList extends RSRequestBase<FocusFindFansResult, RSFindIF> {

        public getFansList(int offset, int limit) {
            super(FocusFindFansResult.class, RSFindIF.class);
            request.put("offset", offset + "");
            request.put("limit", limit + "");
        }

        @Override
        protected Call fetchCall(RequestMap request) {
            // Uses the same FocusFindFansResult model as getScribleUserList, fetched through
            // getGetFansList and sending only the offset and limit pair.
            return getService().getGetFansList(request);
        }

        @Override
        public String fetchServiceName() {
            return "user.getFansList";
        }
    }
}
