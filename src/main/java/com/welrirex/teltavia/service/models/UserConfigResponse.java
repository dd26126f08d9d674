/*
 * GeneralResponse whose package-private data field holds the UserConfig that getData returns.
 */
package com.welrirex.teltavia.service.models;

public class UserConfigResponse extends GeneralResponse {
    public UserConfig getData() {
        return data;
    }
   UserConfig data;
}
