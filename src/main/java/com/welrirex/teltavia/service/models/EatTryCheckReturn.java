/*
 * Response with code, status and an EatTryCheck payload.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class EatTryCheckReturn implements Serializable{
    public  int code;
    public  String status;
    public  EatTryCheck data;
}
