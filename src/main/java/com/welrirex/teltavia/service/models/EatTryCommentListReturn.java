/*
 * Response with code, status, a list of EatTryCommentItem and a totalResult count.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.List;

public class EatTryCommentListReturn implements Serializable{
    public int code;
    public String status;
    public List<EatTryCommentItem> data;
    public int totalResult;
}
