/*
 * One date of delivery slots; time starts as an empty list, so slots can be added without a null
 * check.
 */
package com.welrirex.teltavia.service.models;

import java.util.ArrayList;
import java.util.List;

public class ShipTimeGroup {
    public String date_key;
    public String date_value;

    public List<ShipTime> time = new ArrayList<ShipTime>();
}
