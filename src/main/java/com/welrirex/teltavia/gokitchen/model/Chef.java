/*
 * Serializable holder for one chef record made of seven string fields, including image fields and
 * a validity flag. There are getters but no setters or constructor, so values arrive only through
 * deserialization or reflection.
 */
package com.welrirex.teltavia.gokitchen.model;

import java.io.Serializable;

public class Chef implements Serializable {
    private String id;

    private String name;

    private String desc;

    private String user_pic;

    private String main_pic;

    private String sort;

    private String is_valid;

    public String getName() {
	return name;
    }

    public String getDesc() {
	return desc;
    }

    public String getUser_pic() {
	return user_pic;
    }

    public String getMain_pic() {
	return main_pic;
    }

    public String getId() {
	return id;
    }

    public String getSort() {
	return sort;
    }

    public String getIs_valid() {
	return is_valid;
    }
}
