/*
 * Carries one answer as plain string fields, with a getter and setter for each field except
 * is_official. The two boolean accessors read the flag strings and count only the exact text "1"
 * as true.
 */
package com.welrirex.teltavia.ask.model;

/**
 * 一条回答; 标志位(is_liked, is_official)按服务端的 "1"/"0" 字符串保存
 */
public class AnswerBean {
    String id;
    String content;
    String username;
    String userface;
    String user_rank;
    String like_num;
    /**
     * Anything other than exactly "1" makes isLiked return false, including null, "true" or " 1".
     */
    String is_liked;
    /**
     * This field has no getter or setter here, so isOfficial is the only accessor that reads it.
     */
    String is_official;
    String postAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getUser_rank() {
        return user_rank;
    }

    public void setUser_rank(String user_rank) {
        this.user_rank = user_rank;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(String is_liked) {
        this.is_liked = is_liked;
    }

    /**
     * 当前用户是否已点过"有用"
     */
    public boolean isLiked() {
        // equals is called on the literal rather than on the field, so a null is_liked does not
        // throw and simply gives false.
        return "1".equals(is_liked);
    }

    /**
     * 官方回答
     */
    public boolean isOfficial() {
        return "1".equals(is_official);
    }

    public String getPostAt() {
        return postAt;
    }

    public void setPostAt(String postAt) {
        this.postAt = postAt;
    }
}
