/*
 * Serializable shake result: a Product in pro_info, an int code and a message, remaining chances
 * and today's count as strings, share and win flags, and rule, link and share texts.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class Shake  implements Serializable{

    public Product pro_info;
    public int code;
    public String msg;
    public String chance_left;
    public String today_num;
    public boolean is_share;
    public boolean is_win;
    public String exchange_rule;
    public String app_url;
    public String activity_url;
    public String share_msg;
}
