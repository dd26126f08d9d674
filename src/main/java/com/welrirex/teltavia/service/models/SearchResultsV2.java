/*
 * Search result pairing a class name with a SearchResults list of products, both with plain
 * getters and setters.
 */
package com.welrirex.teltavia.service.models;

public class SearchResultsV2 {
    private String classname;
    private SearchResults list;

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public SearchResults getList() {
        return list;
    }

    public void setList(SearchResults list) {
        this.list = list;
    }
}
