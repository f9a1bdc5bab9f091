/*
 * Pairs an area id with its name. No level is stored, so provinces, cities and districts look
 * alike.
 */
package com.ixsabex.model;

/**
 * A province, city or district.
 */
public class ChinaArea {

	private int area_id;
	private String name;

	public int getArea_id() {
		return area_id;
	}

	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
