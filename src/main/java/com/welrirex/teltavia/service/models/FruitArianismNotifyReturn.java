/*
 * Holds a notification count and its list of entries on top of what CacheBaseModel provides, with
 * value equality over just these two fields.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.List;

public class FruitArianismNotifyReturn extends CacheBaseModel implements Serializable{

    public int notify_num;
    public List<FruitArianismNotifyItem> notify_data;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FruitArianismNotifyReturn)) return false;

        FruitArianismNotifyReturn that = (FruitArianismNotifyReturn) o;

        // Equality ignores anything inherited from CacheBaseModel; two returns match when their
        // counts match and their lists are equal element by element.
        if (notify_num != that.notify_num) return false;
        return notify_data != null ? notify_data.equals(that.notify_data) : that.notify_data == null;

    }

    @Override
    public int hashCode() {
        int result = notify_num;
        // A null list adds 0 to the hash, matching how equals treats two null lists as equal.
        result = 31 * result + (notify_data != null ? notify_data.hashCode() : 0);
        return result;
    }
}
