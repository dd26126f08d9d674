/*
 * Response with code, status, a list of EatTryRecord and totalResult.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.List;

public class EatTryRecordReturn implements Serializable{
    public int code;
    public String status;
    public List<EatTryRecord> data;
    public int  totalResult;
}
