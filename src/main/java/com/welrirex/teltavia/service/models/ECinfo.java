/*
 * Response whose data is a single public string field.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class ECinfo extends GeneralResponse implements Serializable{

    public String data;

}
