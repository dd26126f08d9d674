/*
 * Models one comment under an encyclopedia entry as a Serializable Comment. Pairs of getters such
 * as getUsername and getUserName, getUserface and getUserFace, and getUserrank and getUserRank
 * each return the same field. When is_replay is 1, replay holds the comment being answered.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.fruitarianism.Model.Comment;

import java.io.Serializable;

/**
 * 百科词条下的评论。isCanDelete 与 index 由列表在本地设置
 */
public class BaikeComment implements Serializable, Comment {
    private String id;
    private String uid;
    private String username;
    private String userface;
    private String userrank;
    private String content;
    private String time;
    private int is_replay;//1 表示回复
    private Replay replay;//被回复的评论

    /**
     * Both local fields are transient, so Java serialization and Gson skip them. A deserialized
     * copy therefore starts with isCanDelete false and index 0.
     */
    private transient boolean isCanDelete = false;
    private transient int index;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserName() {
        return username;
    }

    public String getUserface() {
        return userface;
    }

    public String getUserFace() {
        return userface;
    }

    public String getUserrank() {
        return userrank;
    }

    public String getUserRank() {
        return userrank;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getIs_replay() {
        return is_replay;
    }

    /**
     * Only exactly 1 counts as a reply; 0 or any other value gives false.
     */
    public boolean isReplay() {
        return is_replay == 1;
    }

    public Replay getReplay() {
        return replay;
    }

    public boolean isCanDelete() {
        return isCanDelete;
    }

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public static class Replay implements Serializable {
        private String uid;
        private String username;
        private String content;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getContent() {
            return content;
        }
    }
}
