/*
 * Plain holder for a user's name, face image and three count values, all kept as strings.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class FruitArianismUserInfo implements Serializable {

    public String cartnums;
    public String cbakenums;
    public String ufruitnums;
    public String username;
    public String userface;


}
