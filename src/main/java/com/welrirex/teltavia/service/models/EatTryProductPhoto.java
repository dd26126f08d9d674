/*
 * Pairs a photo path with its thum_photo counterpart.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class EatTryProductPhoto implements Serializable{
    public  String photo;
    public  String thum_photo;
}
