/*
 * Cart comparison result with two boolean flags and two counts kept as strings, exposed through
 * plain getters and setters with no parsing.
 */
package com.welrirex.teltavia.service.models;

public class CartCompareV1 {

    /**
     * same : false
     * login : true
     * items_count : 2
     * select_count : 2
     */

    private boolean same;
    private boolean login;
    /**
     * Counts are kept as strings, unlike the boolean flags above, so any arithmetic needs a parse
     * first.
     */
    private String items_count;
    private String select_count;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public boolean isSame() {
        return same;
    }

    public void setSame(boolean same) {
        this.same = same;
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
