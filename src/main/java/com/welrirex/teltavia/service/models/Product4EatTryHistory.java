/*
 * Holds a small Serializable product record with id, name, number, price and photo. equals and
 * hashCode use id alone, so records sharing an id match in sets and maps even when their other
 * fields differ.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class Product4EatTryHistory implements Serializable{

    public  int id;
    public  String name;
    public  String product_no;
    public  String price;
    public  String photo;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Product4EatTryHistory that = (Product4EatTryHistory) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
