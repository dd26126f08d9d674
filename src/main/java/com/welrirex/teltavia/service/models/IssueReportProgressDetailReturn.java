/*
 * Response whose data holds a single IssueReportProgressDetail, on top of GeneralResponse.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class IssueReportProgressDetailReturn extends GeneralResponse implements Serializable {
    public IssueReportProgressDetail data;
}
