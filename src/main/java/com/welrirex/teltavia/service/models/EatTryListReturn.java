/*
 * Response with code, status, a list of EatTryDetailChild and a totalResult count.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.ArrayList;

public class EatTryListReturn implements Serializable {
    public int code;
    public String status;
    public ArrayList<EatTryDetailChild> data;
    public int totalResult;
}
