/*
 * Response wrapper carrying one Avatar as data beside BaseWrapper's fields.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.Avatar;

public class UpdateAvatarWrapper extends BaseWrapper {
	private Avatar data;

	public Avatar getData() {
		return data;
	}

	public void setData(Avatar data) {
		this.data = data;
	}

}
