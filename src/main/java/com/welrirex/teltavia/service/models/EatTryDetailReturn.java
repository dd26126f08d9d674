/*
 * Response with code, status and one EatTryDetail payload.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class EatTryDetailReturn implements Serializable{
    public  int code;
    public  String status;
    public  EatTryDetail data;
}
