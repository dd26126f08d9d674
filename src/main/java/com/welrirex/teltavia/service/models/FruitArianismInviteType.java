/*
 * Serializable holder with a single public type string.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class FruitArianismInviteType implements Serializable{
    public String type;
}
