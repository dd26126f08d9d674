/*
 * Carries a logistics trace as a general response's data payload.
 */
package com.welrirex.teltavia.service.models;

public class OrderLogisticTraceResponse extends GeneralResponse{
	OrderLogisticTrace data;

	/**@return the data*/
	public OrderLogisticTrace getData() {
		return data;
	}
}
