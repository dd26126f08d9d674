package com.welrirex.teltavia.gokitchen.model;

/**
 * Holds the same seven string fields and getters as Chef, but it is not Serializable. Values can
 * only be set from outside through reflection.
 */
public class ChefInfo {

    private String id;

    private String name;

    private String desc;

    private String user_pic;

    private String main_pic;

    private String sort;

    private String is_valid;

    public String getId() {
	return id;
    }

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

    public String getSort() {
	return sort;
    }

    public String getIs_valid() {
	return is_valid;
    }
}
