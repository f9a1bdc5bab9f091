/*
 * Response wrapper whose data is a list of Message, stored in the field Data.
 */
package com.ixsabex.model.net;

import com.ixsabex.model.Message;

import java.util.List;

/**
 * 消息中心请求回复
 */
public class MessageWrapper extends BaseWrapper {
	private List<Message> Data;

	public List<Message> getData() {
		return Data;
	}

	public void setData(List<Message> data) {
		this.Data = data;
	}

}
