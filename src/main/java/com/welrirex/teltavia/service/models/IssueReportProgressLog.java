/*
 * One entry in an issue report's progress log: who acted, when, the log text and an int position.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class IssueReportProgressLog implements Serializable {

    public int position;

    public String act_user;
    public String time;
    public String log;
}
