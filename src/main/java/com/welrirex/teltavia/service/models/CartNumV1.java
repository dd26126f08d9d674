/*
 * Cart count result with every field, login included, kept as a string, so login must be compared
 * as text, unlike the boolean in CartCompareV1; accessors are plain getters and setters.
 */
package com.welrirex.teltavia.service.models;

public class CartNumV1 {

    /**
     * login : false
     * items_count : 0
     * select_count : 0
     */

    String login;
    String items_count;
    String select_count;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getItems_count() {
        return items_count;
    }

    public void setItems_count(String items_count) {
        this.items_count = items_count;
    }

    public String getSelect_count() {
        return select_count;
    }

    public void setSelect_count(String select_count) {
        this.select_count = select_count;
    }
}
