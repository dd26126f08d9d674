/*
 * Cacheable, serializable response carrying code, msg and a Data payload. Data pairs an alert
 * string with a list of CartV2 cart product beans, and both are read through getters only.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductCategoryAlertResponse extends CacheBaseModel implements Serializable {

    private String code;
    private String msg;
    private Data data;


    public Data getData() {
        return data;
    }



    public static class Data{
        String alert;
        ArrayList<CartV2.CartBean.ProductsBean> cart;


        public String getAlert() {
            return alert;
        }

        public ArrayList<CartV2.CartBean.ProductsBean> getCart() {
            return cart;
        }
    }


}
