/*
 * Response whose data field carries the address list returned by getAddressList.
 */
package com.welrirex.teltavia.service.models;

import java.util.List;

public class AddressListResponse extends GeneralResponse {

	private List<Address> data;

	public List<Address> getAddressList() {
		return data;
	}
}
