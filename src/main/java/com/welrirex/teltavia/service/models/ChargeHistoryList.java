/*
 * Charge-history payload: a total amount as text, the history rows, and the amount categories.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ChargeHistoryList implements Serializable {

    private String amount;
    /**
     * Both lists start empty, so a fresh instance returns empty lists rather than null.
     */
    private ArrayList<ChargeHistory> list = new ArrayList();
    private ArrayList<AssetCategoryItem> amounts = new ArrayList<>();

    public ArrayList<AssetCategoryItem> getAmounts() {
        return amounts;
    }

    public ArrayList<ChargeHistory> getList() {
        return list;
    }

    public String getAmount() {
        return amount;
    }
}
