/*
 * Holds one tasting comment with its apply id, title, rank, text, creation time and picture URLs,
 * plus the author's UserInfo and the linked EatTryDetail.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.List;

public class EatTryCommentItem implements Serializable{

//            "title":"试吃活动标题",
//            "rank":"3",//星评  0 1 2 3
//            "createtime":"2016-07-26 16:10:28",
//            "content":"好"//评论内容
//            `pic_urls` [string] ,//晒图列表
    
    public  int apply_id;
    public  String title;
    public  int rank;
    public  String content;
    public  String createtime;
    public  List<String> pic_urls;
    public UserInfo userinfo;
    public  String meminfo;
    public  EatTryDetail foretaste;
}
