/*
 * Public fields for a topic page: title, page photo and its products.
 */
package com.welrirex.teltavia.offline.Model;

import java.util.List;

public class OfflineTopicInfo {
    public List<OfflineProduct> products;
    public String title, page_photo;
}
