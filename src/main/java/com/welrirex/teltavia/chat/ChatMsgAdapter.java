/*
 * Models one chat message that serves both as list data and as a LitePal row, so its fields are
 * what LitePal writes to and reads from the table. Text, image, order, product, evaluation and
 * recommended-question messages all share this one shape. Each kind fills only the fields it uses
 * and leaves the rest null or zero. The status flags are "1"/"0" strings rather than booleans.
 */
package com.welrirex.teltavia.chat;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 客服聊天的一条消息。既是列表的数据，也通过 LitePal 存在本地表里（按 uid 查询历史）。
 */
public class ChatMsgAdapter extends DataSupport implements Serializable {

    /**
     * A fixed version stops Java serialization from computing one from the class shape, so
     * changing accessors alone does not make earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 行 id，LitePal 读出时填入
     */
    private long id;

    /**
     * 用户 id
     */
    private String uid;

    /**
     * 本地唯一 id
     */
    private String uuid;

    /**
     * 请求 id，形如 msgId_N
     */
    private String msgId;

    /**
     * 消息内容（文本、图片的服务器路径、订单/商品信息等）
     */
    private String msg;

    /**
     * 消息类型：text、img、order、product、vote 等
     */
    private String msgType;

    /**
     * 列表行类型，见 ChatFragment
     */
    private int viewType;

    /**
     * "1" 已发送，"0" 未发送
     */
    private String isSend;

    /**
     * "1" 发送失败
     */
    private String isfailed;

    /**
     * "1" 已读
     */
    private String isread;

    /**
     * 时间戳（毫秒）
     */
    private String timestamp;

    /**
     * 待上传图片的本地路径
     */
    private String tempImage;

    /**
     * 推荐问题，逗号分隔
     */
    private String question;

    /**
     * 推荐问题的 id，逗号分隔
     */
    private String ids;

    /**
     * 评价标签
     */
    private int eid;

    /**
     * 评价星级
     */
    private int score;

    /**
     * 评价意见
     */
    private String proposal;

    /**
     * 商品价格
     */
    private String price;

    /**
     * 商品名称
     */
    private String product_name;

    /**
     * 商品图片
     */
    private String product_pic;

    /**
     * 商品规格
     */
    private String volume;

    /**
     * 头像地址
     */
    private String imagehead;

    /**
     * 图片消息的显示宽度
     */
    private int width;

    /**
     * 图片消息的显示高度
     */
    private int height;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getIsSend() {
        return isSend;
    }

    /**
     * The flag is stored as text, and a freshly built message has a null isSend that is neither
     * "1" nor "0".
     */
    public void setIsSend(String isSend) {
        this.isSend = isSend;
    }

    public String getIsfailed() {
        return isfailed;
    }

    /**
     * Per the field's note only "1" marks a failure; null or any other value carries no failure
     * meaning.
     */
    public void setIsfailed(String isfailed) {
        this.isfailed = isfailed;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTempImage() {
        return tempImage;
    }

    public void setTempImage(String tempImage) {
        this.tempImage = tempImage;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * The whole comma-separated text is stored as one string rather than a list, which keeps it a
     * single text column for LitePal. Nothing here splits it or checks it against ids.
     */
    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * There is no setter, so id is set only by LitePal. A message created in code reports 0 until
     * LitePal assigns its id.
     */
    public long getId() {
        return id;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    /**
     * eid and score are primitive ints, so an unset evaluation tag or star rating reads 0 both
     * from the object and from the table, never null.
     */
    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getProposal() {
        return proposal;
    }

    public void setProposal(String proposal) {
        this.proposal = proposal;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_pic() {
        return product_pic;
    }

    public void setProduct_pic(String product_pic) {
        this.product_pic = product_pic;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getImagehead() {
        return imagehead;
    }

    public void setImagehead(String imagehead) {
        this.imagehead = imagehead;
    }

    public int getWidth() {
        return width;
    }

    /**
     * width and height are also primitive ints, so a message with no stored image size reports 0
     * for both.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        // Leaves out id and the evaluation, product, head-image and size fields, so log lines show
        // only the message's identity, status and content.
        return "ChatMsgAdapter{uid=" + uid + ", uuid=" + uuid + ", msgId=" + msgId + ", msg=" + msg
                + ", msgType=" + msgType + ", viewType=" + viewType + ", isSend=" + isSend
                + ", isfailed=" + isfailed + ", isread=" + isread + ", timestamp=" + timestamp
                + ", tempImage=" + tempImage + "}";
    }
}
