/*
 * Serializable category entry holding name, id and two money strings, with a bulleted form of the
 * name for display.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

/**
 * 资产分类信息
 */
public class AssetCategoryItem implements Serializable {
    String category_money;
    String category_id;
    String name;
    String money;

    public String getCategory_money() {
        return category_money;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    /**
     * Adds a U+2022 bullet and a space, so name "X" gives "• X" and a null name gives "• null".
     */
    public String getNameEx() {
        return "\u2022 "+name ;
    }

    public String getMoney() {
        return money;
    }
}
