/*
 * Response carrying one Address in data; getAddressId gives null when data is absent.
 */
package com.welrirex.teltavia.service.models;

public class AddressResponse extends GeneralResponse {

	private Address data;

	public String getAddressId() {
		if (data == null) return null;
		return data.getId();
	}

	public Address getData() {
		return data;
	}
}
