/*
 * One selectable delivery time slot that points back to the ShipTimeGroup holding it, with flags
 * for disabling it or showing it as a group title.
 */
package com.welrirex.teltavia.service.models;

public class ShipTime {

    public boolean isTimeGroup = true; // 用于标记时间分组的分隔
    public boolean disable;

    public String time_key;
    public String time_value;
    public ShipTimeGroup group;

    public boolean asGroupTitle;
}
