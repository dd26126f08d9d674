/*
 * Wraps one list row as a view type with room for a SubjectInfo and a Cookbook, following
 * CookChefAdapter's layout with HEAD as 0 and COOK_LIST as 1.
 */
package com.welrirex.teltavia.gokitchen.model;

public class CookSubjectAdapter {
    /**
     * Primitive int defaulting to 0, so an unset row reads as HEAD; nothing checks it against
     * which field is filled.
     */
    private int viewType;
    private SubjectInfo subjectInfo;
    private Cookbook cookbook;

    public interface ItemViewType {
        int HEAD = 0;
        int COOK_LIST = 1;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public SubjectInfo getSubjectInfo() {
        return subjectInfo;
    }

    public void setSubjectInfo(SubjectInfo subjectInfo) {
        this.subjectInfo = subjectInfo;
    }

    public Cookbook getCookbook() {
        return cookbook;
    }

    public void setCookbook(Cookbook cookbook) {
        this.cookbook = cookbook;
    }



}
