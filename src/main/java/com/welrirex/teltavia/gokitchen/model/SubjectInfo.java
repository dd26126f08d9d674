/*
 * Header of a recipe subject. With neither a constructor that takes the fields nor any setters,
 * the fields can only be filled by reflection-based parsing.
 */
package com.welrirex.teltavia.gokitchen.model;

/**
 * 菜谱专题的头部信息。All values are strings with no setters.
 */
public class SubjectInfo {

    private String id;

    private String title;

    private String desc;

    private String main_pic;

    public String getId() {
	return id;
    }

    public String getTitle() {
	return title;
    }

    public String getDesc() {
	return desc;
    }

    public String getMain_pic() {
	return main_pic;
    }
}
