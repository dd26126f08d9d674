/*
 * Search page settings: banners, a list of search keys and a hint string, each readable both
 * through a getter and as a public field.
 */
package com.welrirex.teltavia.service.models;

import java.util.List;

public class SearchPageInfo {

    public List<Banner> getSearch_banner() {
        return search_banner;
    }

    public List<Banner> search_banner;
    public List<String> searchKey;


    public List<String> getSearchKey() {
        return searchKey;
    }


    public String getSearchHint() {
        return search_hint;
    }

    public String search_hint;
}
