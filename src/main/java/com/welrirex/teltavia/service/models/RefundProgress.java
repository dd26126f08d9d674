/*
 * One refund progress log line with its time, text and acting user, all stored as strings.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class RefundProgress implements Serializable {
    public String time;
    public String log;
    public String act_user;
}
