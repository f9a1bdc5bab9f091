/*
 * Response wrapper carrying one Album as data beside BaseWrapper's fields.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.Album;

/**
 * 相册请求响应
 * 
 */
public class AlbumWrapper extends BaseWrapper {
	private Album data;

	public Album getData() {
		return data;
	}

	public void setData(Album data) {
		this.data = data;
	}

}
