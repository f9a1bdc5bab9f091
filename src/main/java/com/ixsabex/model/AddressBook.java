/*
 * Holds one saved delivery address as plain fields with getters and setters. Being Serializable,
 * an instance can be written whole to a Bundle or stream. Each area level is stored twice, as a
 * display name and as an int id, and no setter keeps the two in step.
 */
package com.ixsabex.model;

import java.io.Serializable;

/**
 * A delivery address of the user.
 */
public class AddressBook implements Serializable {

	/**
	 * The int fields here are 0 until set, so an address_id of 0 can't be told apart from one that
	 * was never given.
	 */
	private int address_id;
	private String receiver;
	private String phone;
	private String province;
	private String city;
	private String district;
	private String street;
	private String post_code;
	/**
	 * These ids go with province, city and district above. When an area changes, set both the name
	 * and the id, because neither setter touches the other.
	 */
	private int province_id;
	private int city_id;
	private int district_id;
	/**
	 * 1 for the default address.
	 */
	private int is_default;

	public int getAddress_id() {
		return address_id;
	}

	public void setAddress_id(int address_id) {
		this.address_id = address_id;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getPost_code() {
		return post_code;
	}

	public void setPost_code(String post_code) {
		this.post_code = post_code;
	}

	public int getProvince_id() {
		return province_id;
	}

	public void setProvince_id(int province_id) {
		this.province_id = province_id;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public int getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(int district_id) {
		this.district_id = district_id;
	}

	public int getIs_default() {
		return is_default;
	}

	public void setIs_default(int is_default) {
		this.is_default = is_default;
	}
}
