/*
 * Response for exchanging a coupon, adding nothing to GeneralResponse.
 */
package com.welrirex.teltavia.offline.Model;

import com.welrirex.teltavia.service.models.GeneralResponse;

public class OfflineExchangeCouponResult extends GeneralResponse {
	
}
