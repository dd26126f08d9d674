/*
 * Serializable notification with public fields. equals and hashCode both cover all six fields, so
 * notify_info's own equals and hashCode decide how the detail part compares.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class FruitArianismNotifyItem implements Serializable {
    public int id;
    public int aid;
    public String state;
    public String type;
    public long ctime;
    public FruitArianismNotifyItemDetail notify_info;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FruitArianismNotifyItem)) return false;

        FruitArianismNotifyItem that = (FruitArianismNotifyItem) o;

        if (id != that.id) return false;
        if (aid != that.aid) return false;
        if (ctime != that.ctime) return false;
        if (state != null ? !state.equals(that.state) : that.state != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        // Both notify_info null counts as equal; otherwise the comparison delegates to the detail
        // object's equals.
        return notify_info != null ? notify_info.equals(that.notify_info) : that.notify_info == null;

    }

    @Override
    public int hashCode() {
        // Seeded with id, then each field is folded in with a multiplier of 31. ctime is reduced
        // by XOR-ing its high half into its low half, so for example 0x2_0000_0005 becomes 7.
        int result = id;
        result = 31 * result + aid;
        result = 31 * result + (int) (ctime ^ (ctime >>> 32));
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (notify_info != null ? notify_info.hashCode() : 0);
        return result;
    }
}
