/*
 * Refund status payload. The lists of progress steps and refund details are public fields, while
 * the refund state is a private string read and written through a getter and setter.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.List;

public class RefundProgressReturn implements Serializable {
    public List<RefundProgress> RefundProcess;
    public List<RefundDetails> RefundDetails;
    private String RefundState;

    public String getRefundState() {
        return RefundState;
    }

    public void setRefundState(String refundState) {
        RefundState = refundState;
    }
}
