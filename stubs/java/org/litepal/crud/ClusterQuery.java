/*
 * Part of the stand-in for LitePal (org.litepal.crud), which no registry here serves: a query
 * built by chained calls (DataSupport.where(...).order(...).limit(...).offset(...)) and run by
 * find(modelClass).
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private String[] conditions;
    private String orderBy;
    private int limit = -1;
    private int offset = -1;

    ClusterQuery() {
    }

    /** An SQL where-clause with "?" placeholders followed by their values. */
    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** An SQL order-by list, e.g. "id desc". */
    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = value;
        return this;
    }

    public ClusterQuery offset(int value) {
        offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String limitClause = null;
        if (offset >= 0) {
            // "offset,count"; without a limit every row after the offset.
            limitClause = offset + "," + (limit >= 0 ? String.valueOf(limit) : String.valueOf(Long.MAX_VALUE));
        } else if (limit >= 0) {
            limitClause = String.valueOf(limit);
        }
        return DataSupport.query(modelClass, DataSupport.whereClause(conditions),
                DataSupport.whereArgs(conditions), orderBy, limitClause);
    }
}
