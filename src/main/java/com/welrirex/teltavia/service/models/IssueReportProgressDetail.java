/*
 * Detail of one issue report: its description, photo list, progress log entries, status fields
 * with their descriptive text and the refund amount. Every field apart from the two lists is a
 * string.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.List;

public class IssueReportProgressDetail implements Serializable {
    public String qcid;
    //问题描述
    public String description;
    public List<IssueReportProgressLog> log;


    public String order_name;
    public String time;
    public String status;
    public String can_has_refund;



    public List<String> photo;
    public String service_status;
    public String service_statusDes;
    public String complaint_type;

    public String statusDes;//状态
    public String quest_ratio;
    //退款金额
    public String refund_amount;

}
