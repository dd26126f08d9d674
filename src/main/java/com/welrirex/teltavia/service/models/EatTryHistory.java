/*
 * Holds one past tasting activity: id, name, time range, quantity, applicant count, product and
 * period number.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class EatTryHistory implements Serializable{
//    "id":12,
//             "name":"波＋月日",
//             "start_time":"2016-07-29 00:00:00",
//             "end_time":"2016-07-29 00:00:00",
//             "quantity":"20",
//             "applycount":"2",
//             "product":{},
//             "periods":"1"
    
    public  int id;
    public  String name;
    public  String start_time;
    public  String end_time;
    /**
     * These are declared int, while the sample above shows quantity, applycount and periods as
     * quoted strings.
     */
    public  int quantity;
    public  int applycount;
    public Product4EatTryHistory product;
    public  int periods;
}
