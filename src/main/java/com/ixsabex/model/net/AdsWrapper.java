/*
 * Response wrapper whose data is an ArrayList of Ads, added to what BaseWrapper holds.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.Ads;

import java.util.ArrayList;

/**
 * 广告请求响应
 * 
 */
public class AdsWrapper extends BaseWrapper {
	private ArrayList<Ads> data;

	public ArrayList<Ads> getData() {
		return data;
	}

	public void setData(ArrayList<Ads> data) {
		this.data = data;
	}

}
