/*
 * Payload holding a single public has_apply boolean.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class EatTryCheck implements Serializable{
    public  boolean has_apply;
}
