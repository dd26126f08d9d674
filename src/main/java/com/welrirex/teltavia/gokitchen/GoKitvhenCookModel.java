/*
 * Response model whose ItemViewType constants tag list rows as a head row (0) or a cook-list row
 * (1).
 */
package com.welrirex.teltavia.gokitchen;

import com.welrirex.teltavia.service.models.GeneralResponse;

public class GoKitvhenCookModel extends GeneralResponse {

    public interface ItemViewType {
        int HEAD = 0;
        int COOK_LIST = 1;
    }
}
