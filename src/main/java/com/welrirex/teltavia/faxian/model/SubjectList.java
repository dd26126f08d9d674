/*
 * Reply whose data is a bare list of Subject items from the find package, with no wrapper object
 * around it.
 */
package com.welrirex.teltavia.faxian.model;

import com.welrirex.teltavia.find.model.Subject;
import com.welrirex.teltavia.service.models.GeneralResponse;

import java.util.List;

/**
 * 专题列表(全部专题 / 已关注的专题)
 */
public class SubjectList extends GeneralResponse {

    private List<Subject> data;

    public List<Subject> getData() {
        return data;
    }
}
