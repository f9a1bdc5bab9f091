/*
 * Response wrapper whose data is a list of Album, kept in a field named Data.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.Album;

import java.util.List;

/**
 * 相册列表请求响应
 * 
 */
public class AlbumListWrapper extends BaseWrapper {
	private List<Album> Data;

	public List<Album> getData() {
		return Data;
	}

	public void setData(List<Album> data) {
		Data = data;
	}

}
