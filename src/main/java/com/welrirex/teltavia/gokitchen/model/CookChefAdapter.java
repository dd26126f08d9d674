/*
 * Wraps one list row as a view type with room for a ChefInfo and a Cookbook. ItemViewType gives
 * HEAD as 0 and COOK_LIST as 1, and nothing checks that the filled field matches the type.
 */
package com.welrirex.teltavia.gokitchen.model;

public class CookChefAdapter {
    /**
     * Defaults to 0, so a row whose type is never set counts as HEAD.
     */
    private int viewType;
    private ChefInfo chefInfo;
    private Cookbook cookbook;


    public interface ItemViewType
    {
        int HEAD = 0;
        int COOK_LIST = 1;


    }


    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public ChefInfo getChefInfo() {
        return chefInfo;
    }

    public void setChefInfo(ChefInfo chefInfo) {
        this.chefInfo = chefInfo;
    }

    public Cookbook getCookbook() {
        return cookbook;
    }

    public void setCookbook(Cookbook cookbook) {
        this.cookbook = cookbook;
    }
}
