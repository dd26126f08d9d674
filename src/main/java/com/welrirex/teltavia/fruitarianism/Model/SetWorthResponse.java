/*
 * A general response that also carries a type string, read through getType and never set here.
 */
package com.welrirex.teltavia.fruitarianism.Model;

import com.welrirex.teltavia.service.models.GeneralResponse;

public class SetWorthResponse extends GeneralResponse {

    private String type;

    public String getType() {
        return type;
    }
}
