/*
 * Holds a product detail page: its photos, the product, spec items and a share link, on top of
 * CacheBaseModel. equals and hashCode use only product and photo, so details that differ only in
 * specs or share link are equal.
 */
package com.welrirex.teltavia.offline.Model;

import com.welrirex.teltavia.service.models.CacheBaseModel;
import com.welrirex.teltavia.service.models.Photo;
import com.welrirex.teltavia.service.models.Spec;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class OfflineProductDetail extends CacheBaseModel {
	
	
	private List<Photo> photo;
	
	private OfflineProduct product;
	
	private List<Spec> items;
	
	private String share_url;
	
	/**
	 * Lists start empty so their getters return an empty list until data replaces them.
	 */
	public OfflineProductDetail() {
		photo = new ArrayList<Photo>();
		items = new ArrayList<Spec>();
		
	}

	public OfflineProduct getProduct() {
		return product;
	}

	public List<Photo> getPhotos() {
		return photo;
	}
	
	/**
	 * The first photo is the default; returns null when the list is null or empty.
	 */
	public Photo getDefaultPhoto() {
		if (photo == null || photo.isEmpty())
			return null;
		
		return photo.get(0);
	}
	
	public String getShareUrl() {
		return share_url;
	}

	public List<Spec> getSpecItems() {
		return items;
	}
	
	/**
	 * Hashes the same two fields that equals compares, keeping the two consistent.
	 */
	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(product);
		builder.append(photo);
		return builder.toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == this)
			return true;
		
		if(!(obj instanceof OfflineProductDetail))
			return false;
		
		OfflineProductDetail param = (OfflineProductDetail) obj;
		EqualsBuilder builder = new EqualsBuilder();
		// OfflineProduct does not override equals, so products match here only when they are the
		// same instance.
		builder.append(product, param.product);
		builder.append(photo, param.photo);
		return builder.isEquals();
	}
}
