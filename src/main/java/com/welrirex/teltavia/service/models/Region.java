/*
 * Serializable region node that can link to its parent through parentRegion, with flags marking
 * province or city level. It can be built from an address Area, whose string id is parsed to an
 * int. copy deep-copies another region's parent chain into new objects.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.address.model.Area;
import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;

public class Region implements Serializable{
	
	private int id;
	private String  name;
	public boolean isProvince;
	public boolean isCity;
	public Region parentRegion;
	private boolean isLastSelectPosition;
	public Region(){
	}
	
	
	public Region(Area area) {
		id = Tool.parseInt(area.getId());
		name = area.getName();
	}

	public boolean getIsLastSelectPosition() {
		return isLastSelectPosition;
	}
	public void setIsLastSelectPosition(boolean isLastSelectPosition) {
		this.isLastSelectPosition = isLastSelectPosition;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Copies the flags, id and name, then recursively clones each parent into a new Region, so
	 * later edits to the source's parents do not reach this copy. isLastSelectPosition is not
	 * copied.
	 */
	public void copy(Region region) {
		this.isProvince = region.isProvince;
		this.isCity = region.isCity;
		this.id = region.id;
		this.name = region.name;
		if (region.parentRegion != null) {
			parentRegion = new Region();
			parentRegion.copy(region.parentRegion);
		} else {
			parentRegion = null;
		}
	}

}
