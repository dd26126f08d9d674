/*
 * Comment entry carrying an optional Replay and Article. getTime and getStime parse the string
 * timestamps through Tool. The article accessors return "" when article is null, and otherwise
 * choose section fields or author fields based on whether ptype is "3". equals and hashCode cover
 * seven scalar fields and leave out replay and article.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.util.Tool;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class FruitArianismMyComment {

    private String id;
    private String aid;
    private String type;
    private String content;
    private String stime;
    private String ctime;
    private int is_replay;
    private Replay replay;
    private Article article;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        // Parses ctime and stime with Tool.parseLong and hands them to Tool.getTimeLast in that
        // order, the same way as the shared comment model.
        return Tool.getTimeLast(Tool.parseLong(ctime), Tool.parseLong(stime));
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The string field is parsed on every call; what an unparsable value returns depends on
     * Tool.parseLong.
     */
    public long getStime() {
        return Tool.parseLong(stime);
    }

    public int getIs_replay() {
        return is_replay;
    }

    public void setIs_replay(int is_replay) {
        this.is_replay = is_replay;
    }

    public Replay getReplay() {
        return replay;
    }

    public void setReplay(Replay replay) {
        this.replay = replay;
    }

    public Article getArticle() {
        return article;
    }

    public String getMyComment(){
        return content;

    }

    public String getArticleDefaultPhoto(){
        // Returns the first photo, or "" when article or photo_arr is null or empty.
        if (article!=null && article.photo_arr!=null && !article.photo_arr.isEmpty()){
           return  article.photo_arr.get(0);
        }
        return  "";
    }

    public String getArticleAuthorName(){
        if (article==null){
            return  "";
        }
        // For ptype "3" the section name stands in for the author; otherwise the article's
        // username is used.
        if (article.isBaike()){
            return article.sec_name;
        }else{
            return article.username;
        }
    }

    public String getArticleDescription(){
        if (article==null){
            return  "";
        }
        // For ptype "3" the title is shown as the description; other articles use their
        // description field.
        if (article.isBaike()){
            return article.title;
        }else{
            return article.description;
        }
    }

    public String getArticleUserFace(){
        if (article==null){
            return  "";
        }
        // The same "3" test as isBaike, written inline: ptype "3" returns sec_photo and anything
        // else returns userface.
        if ("3".equals(article.ptype)){
            return article.sec_photo;
        }else{
            return article.userface;
        }
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Appends the same seven fields that equals compares, so equal comments hash alike. replay
        // and article do not affect the hash.
        return new HashCodeBuilder().append(id).append(ctime).append(aid).append(type).append(content).append(stime).append(is_replay).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        // instanceof rejects null and other types before the cast; the builder then compares each
        // field pair null-safely.
        if (!(obj instanceof FruitArianismMyComment)) return false;
        FruitArianismMyComment data = (FruitArianismMyComment) obj;
        return new EqualsBuilder().append(id, data.id).append(ctime, data.ctime).append(aid, data.aid).append(type, data.type).append(content, data.content).append(stime, data.stime).append(is_replay, data.is_replay).isEquals();

    }

    public static class Replay {

        private String uid;
        private String username;
        private String content;


    }

    public static class Article {

        public String id;
        public String ptype;
        private String type;

        private String username;
        private String userface;
        private String title;
        private String image_thumbs_arr;
        private String summary;
        private String share_url;
        private int is_worth;
        private int is_collect;
        private String is_recommend;
        private int worth_num;
        private String collection_num;
        private String content;
        private String comment_num;
        //百科特殊字段
        private String sec_name;
        private String sec_photo;
        public String userrank;
        private String description;
        private int stime;
        private List<String> photo_arr;
        private boolean can_delete;
        private String sec_id;

        /**
         * Exact match on "3"; a null ptype gives false.
         */
        public boolean isBaike(){
            return "3".equals(ptype);
        }
    }
}
