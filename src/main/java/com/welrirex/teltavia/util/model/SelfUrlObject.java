/*
 * Holds an action string plus an ordered list of name/value pairs, and offers lookup, replacement,
 * required-key checks and a symbol swap that turns '#', '*' and '|' into '?', '=' and '&'.
 */
package com.welrirex.teltavia.util.model;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class SelfUrlObject {
	private String action;
	private ArrayList<NameValuePair> valueList;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public ArrayList<NameValuePair> getValueList() {
		return valueList;
	}

	public void setValueList(ArrayList<NameValuePair> valueList) {
		this.valueList = valueList;
	}

	public SelfUrlObject() {
		valueList = new ArrayList<NameValuePair>();
	}

	/**
	 * Returns false as soon as one key is missing, because keyAt gives an empty string for absent
	 * keys; a present key with an empty value also fails.
	 */
	public boolean checkParameter(String... args) {
		for (String k : args) {
			if (keyAt(k).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	public String keyAt(String key) {
		for (NameValuePair nmp : valueList) {
			if (key.equals(nmp.getName()))
				return nmp.getValue();
		}
		return "";
	}

	/**
	 * Removes only the first pair with this name and then appends the new one, so the key moves to
	 * the end of the list.
	 */
	public void setKeyAt(String key, String value) {
		for (NameValuePair nmp : valueList) {
			if (key.equals(nmp.getName())) {
				valueList.remove(nmp);
				break;
			}
		}
		add(key, value);
	}

	public void filterUrl(String key) {
		setKeyAt(key,
				keyAt(key).replace("#", "?").replace("*", "=").replace("|", "&"));
	}

	public static String exchangeSymbols(String src) {
		return src.replace("#", "?").replace("*", "=").replace("|", "&");
	}

	public void add(final String name, final String value) {
		NameValuePair nmp = new NameValuePair() {
			@Override
			public String getValue() {
				return value;
			}

			@Override
			public String getName() {
				return name;
			}
		};
		valueList.add(nmp);
	}

	public void clearValue() {
		valueList.clear();
	}
}
