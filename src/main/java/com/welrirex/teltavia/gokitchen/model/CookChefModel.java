/*
 * Holds one ChefInfo and its list of Cookbook items. With no setters, both stay null unless filled
 * by reflection.
 */
package com.welrirex.teltavia.gokitchen.model;

import java.util.List;

public class CookChefModel {

    private ChefInfo chefInfo;
    private List<Cookbook> cookbooksGroup;

    public ChefInfo getChefInfo() {
        return chefInfo;
    }


    public List<Cookbook> getCookbooksGroup() {
        return cookbooksGroup;
    }


}
