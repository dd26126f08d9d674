/*
 * IssueProduct adds nothing to OrderDetailItem; it only gives the type its own name.
 */
package com.welrirex.teltavia.service.models;

public class IssueProduct extends OrderDetailItem {
}
