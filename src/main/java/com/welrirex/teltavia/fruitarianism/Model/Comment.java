package com.welrirex.teltavia.fruitarianism.Model;

/**
 * What a comment row shows: time, author name, rank and face, and whether it is a reply.
 */
public interface Comment {
    String getTime();
    void setIndex(int index);
    String getUserName();
    boolean isReplay();
    String getUserRank();
    String getUserFace();
}
