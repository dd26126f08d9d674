/*
 * Serializable comment record implementing Comment. It turns its string timestamps into display
 * text through Tool, and reads the replay flag from a "1"/other string.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.fruitarianism.Model.Comment;
import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;
import java.util.ArrayList;

public class FruitArianismComment implements Serializable,Comment {
    private String id;
    private String uid;
    private String username;
    private String stime;
    private String ctime;
    private String is_replay;
    private String content;
    private String remark;
    private String replay_username;
    private String replay_uid;
    private String replay_content;
    private String userrank;
    private String userface;

    /**
     * Defaults to false until setCanDelete is called. index likewise holds 0 until setIndex is
     * called.
     */
    private boolean isCanDelete = false;
    private int index;

    public String getId() {
        return id;
    }

    @Override
    public String getTime() {
        // Both time strings are parsed with Tool.parseLong and passed to Tool.getTimeLast, with
        // ctime first and stime second. Swapping them changes the argument order the helper
        // receives.
        return Tool.getTimeLast(Tool.parseLong(ctime),Tool.parseLong(stime));
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }

    public boolean isCanDelete() {
        return isCanDelete;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String getUserName() {
        return username;
    }

    @Override
    public boolean isReplay() {
        // Calling equals on the literal keeps a null is_replay from throwing, so null or any value
        // other than "1" reads as false.
        return "1".equals(is_replay);
    }

    @Override
    public String getUserRank() {
        return userrank;
    }

    @Override
    public String getUserFace() {
        return userface;
    }

    public String getReplayUserName() {
        return replay_username;
    }

    public String getContent() {
        return content;
    }

    /**
     * Named subclass of ArrayList of these comments that adds no members.
     */
    public static class list extends ArrayList<FruitArianismComment> {}

}
