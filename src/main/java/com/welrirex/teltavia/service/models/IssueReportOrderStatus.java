/*
 * Two int codes for order completion, 1 for completed and 3 for uncompleted.
 */
package com.welrirex.teltavia.service.models;

public class IssueReportOrderStatus {
    public static final int COMPLETED =1;
    public static final int UNCOMPLETED =3;

}
