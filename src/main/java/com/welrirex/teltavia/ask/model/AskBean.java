/*
 * Carries one question with its linked product, its answer count and its newest answer, all set
 * through plain accessors. Three boolean helpers turn the flag strings into booleans and treat
 * only the exact text "1" as true. is_deleted and is_invited have no plain getter or setter, so
 * those helpers are their only readers.
 */
package com.welrirex.teltavia.ask.model;

/**
 * 一条提问; answer 为最新的一条回答, 没有回答时为 null。
 * 标志位(answered, is_deleted, is_invited)按服务端的 "1"/"0" 字符串保存
 */
public class AskBean {
    String id;
    String subject;
    String username;
    String image;
    String product_id;
    String product_name;
    /**
     * The answer count is kept as text and nothing here parses it. Callers that need a number must
     * handle null or non-numeric values themselves.
     */
    String answer_num;
    String answered;
    String is_deleted;
    String is_invited;
    String postAt;
    AnswerBean answer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getAnswer_num() {
        return answer_num;
    }

    public void setAnswer_num(String answer_num) {
        this.answer_num = answer_num;
    }

    public String getAnswered() {
        return answered;
    }

    public void setAnswered(String answered) {
        this.answered = answered;
    }

    /**
     * 被邀请的用户是否已回答
     */
    public boolean isAnswered() {
        // A null or "0" answered flag gives false, because equals is called on the literal "1".
        return "1".equals(answered);
    }

    /**
     * 提问已被作者删除
     */
    public boolean isDeleted() {
        return "1".equals(is_deleted);
    }

    /**
     * 当前用户被邀请回答此问题
     */
    public boolean isInvited() {
        return "1".equals(is_invited);
    }

    public String getPostAt() {
        return postAt;
    }

    public void setPostAt(String postAt) {
        this.postAt = postAt;
    }

    public AnswerBean getAnswer() {
        return answer;
    }

    public void setAnswer(AnswerBean answer) {
        // null is accepted and matches the state where there is no answer yet. Callers of
        // getAnswer must check for null before reading the answer's fields.
        this.answer = answer;
    }
}
