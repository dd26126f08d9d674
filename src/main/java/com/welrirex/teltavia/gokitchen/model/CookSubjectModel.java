/*
 * Holds a recipe subject's header and the Cookbook list under it. The getters return the stored
 * objects themselves, so any change to the returned list shows through.
 */
package com.welrirex.teltavia.gokitchen.model;

import java.util.List;

/**
 * 菜谱专题: 专题信息与其下的菜谱。No setters, like CookChefModel.
 */
public class CookSubjectModel {

    private SubjectInfo subjectInfo;
    private List<Cookbook> cookbooksGroup;

    public SubjectInfo getSubjectInfo() {
        return subjectInfo;
    }


    public List<Cookbook> getCookbooksGroup() {
        return cookbooksGroup;
    }


}
