/*
 * Response that carries a list of IssueReportOrder entries in data, on top of GeneralResponse.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.List;

public class IssueReportOrderReturn extends GeneralResponse implements Serializable {
    public List<IssueReportOrder> data;
}
