/*
 * Serializable record of a product's name, id and photo whose equals and hashCode both use only
 * id, so two records with the same id count as duplicates in sets and maps.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class Product4EatTryRecord implements Serializable {
    public String name;
    public int id;
    public String photo;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Product4EatTryRecord that = (Product4EatTryRecord) o;

        return id == that.id;

    }

    @Override
    public int hashCode() {
        return id;
    }
}
