/*
 * GeneralResponse envelope whose data field carries a CommentsRateInfo, returned by getData.
 */
package com.welrirex.teltavia.product.Models;

import com.welrirex.teltavia.service.models.GeneralResponse;

public class CommentsRateInfoResponse extends GeneralResponse
{
	private CommentsRateInfo data;

	public CommentsRateInfo getData() {
		return data;
	}
}
