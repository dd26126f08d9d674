/*
 * Writes message changes back to stored chat messages, matching by uuid, through one shared
 * instance from getInstance. Each method fills a fresh ChatMsgAdapter with the new values and
 * passes it to updateAll with the uuid condition.
 */
package com.welrirex.teltavia.chat;

import android.content.Context;
import android.text.TextUtils;

/**
 * 聊天消息表的更新操作（按消息的 uuid）。
 */
public class LitepalDB {

    private static LitepalDB instance;

    private LitepalDB() {
    }

    public static synchronized LitepalDB getInstance(Context context) {
        if (instance == null) {
            instance = new LitepalDB();
        }
        return instance;
    }

    /**
     * 图片上传成功后，把服务器路径写进该消息的 msg
     */
    public void addMsgToDB(String msg, String uuid) {
        // Without a uuid there is no row to target, so nothing is written.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        ChatMsgAdapter values = new ChatMsgAdapter();
        values.setMsg(msg);
        values.updateAll("uuid = ?", uuid);
    }

    /**
     * 消息已送达：标记为已发送、未失败；msg 不为空时一并更新内容
     */
    public void updateMsgToDB(String msg, String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        ChatMsgAdapter values = new ChatMsgAdapter();
        values.setIsSend("1");
        values.setIsfailed("0");
        // An empty msg keeps the stored content, and only the send and failure flags change.
        if (!TextUtils.isEmpty(msg)) {
            values.setMsg(msg);
        }
        values.updateAll("uuid = ?", uuid);
    }
}
