/*
 * Groups the products of one order, named by order_name and order_time, as IssueProduct entries.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.List;

public class IssueListReturn implements Serializable {
    public String order_name;
    public String order_time;
    public List<IssueProduct> product;
}
