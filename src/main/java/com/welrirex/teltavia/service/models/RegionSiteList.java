/*
 * Two region site lists, site_list and hot_list, each starting as an empty list rather than null.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegionSiteList  implements Serializable {

    public List<RegionSite> site_list=new ArrayList<RegionSite>();
    public List<RegionSite> hot_list=new ArrayList<RegionSite>();

}
