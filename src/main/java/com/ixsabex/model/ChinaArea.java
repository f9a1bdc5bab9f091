package com.ixsabex.model;

/**
 * A province, city or district; parent_id is the area it lies in, 0 for a province.
 */
public class ChinaArea {

	private int area_id;
	private int parent_id;
	private String name;

	public int getArea_id() {
		return area_id;
	}

	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}

	public int getParent_id() {
		return parent_id;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
