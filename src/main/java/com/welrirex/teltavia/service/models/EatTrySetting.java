package com.welrirex.teltavia.service.models;

import java.io.Serializable;

/**
 * Activity settings: a protocol link and a description.
 */
public class EatTrySetting implements Serializable{
//    {
//        protocol : URL ，//活动协议url
//        description: 描述//活动描述
//    }

    public String protocol;
    public String description;
}
