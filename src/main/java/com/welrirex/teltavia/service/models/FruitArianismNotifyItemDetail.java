/*
 * Holds one notification entry (a user id, a name and a text) with value equality, so two entries
 * with the same three fields compare equal and hash alike in sets and maps.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class FruitArianismNotifyItemDetail implements Serializable{

    public int uid;
    public String username;
    public String content;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FruitArianismNotifyItemDetail)) return false;

        FruitArianismNotifyItemDetail that = (FruitArianismNotifyItemDetail) o;

        // The int is compared first, then each string; a null username or content equals only
        // another null in that same field.
        if (uid != that.uid) return false;
        if (username != null ? !username.equals(that.username) : that.username != null)
            return false;
        return content != null ? content.equals(that.content) : that.content == null;

    }

    @Override
    public int hashCode() {
        // The hash starts from uid and folds in each string with multiplier 31, with null counting
        // as 0, so it stays consistent with equals.
        int result = uid;
        result = 31 * result + (username != null ? username.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        return result;
    }
}
