/*
 * Search response holding a code and a SearchResultData with a class name and an ArrayList of
 * products. Both toString methods append the wrapped value to Object's default identity string, so
 * logs show the contents of the product list.
 */
package com.welrirex.teltavia.service.models;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class SearchResultNew {
    String code;

    @Override
    @NonNull
    public String toString() {
        return super.toString() + "[data:" + data + "]";
    }

    private SearchResultData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public SearchResultData getData() {
        return data;
    }

    public void setData(SearchResultData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing SearchResultNew, and
     * creating one requires an outer instance.
     */
    public class SearchResultData {
        private String classname;
        private ArrayList<Product> list;

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public ArrayList<Product> getList() {
            return list;
        }

        public void setList(ArrayList<Product> list) {
            this.list = list;
        }


        @Override
        @NonNull
        public String toString() {
            return super.toString() + "[list:" + list + "]";
        }


    }

}
