/*
 * A search tag with a readable name; nothing in this class sets it.
 */
package com.welrirex.teltavia.fruitarianism.Model;

public class SearchTag {

    private String name;

    public String getName() {
        return name;
    }
}
