/*
 * Response with code, status, a totalResult count and a list of EatTryHistory.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.List;

public class EatTryHistoryReturn implements Serializable{
    public  int code;
    public  String status;
    public int totalResult;
    public List<EatTryHistory> data;
}
