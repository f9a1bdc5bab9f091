/*
 * Posts the three message-center calls with the token and any extra fields as form data. List and
 * unread count parse a wrapper and hand its data to the listener, and marking a message read ends
 * in onSuccess. A reply code other than 0, or a failed request, reaches onFailure.
 */
package com.ixsabex.services.net.impl;

import com.android.volley.RequestQueue;
import com.ixsabex.common.Constant;
import com.ixsabex.model.net.CountWrapper;
import com.ixsabex.model.net.MessageWrapper;
import com.ixsabex.services.net.IMessageCenterRequestor;

import java.util.Map;

/**
 * The user's message center: list, unread count and marking a message read, posted as forms
 * through the shared queue.
 */
public class MessageCenterRequestor extends NetRequestor implements IMessageCenterRequestor {

	public MessageCenterRequestor(RequestQueue queue) {
		super(queue);
	}

	@Override
	public void messageList(String token, int page, int pageSize, final onMessageListListener listener, String tag) {
		Map<String, String> params = tokenParams(token);
		params.put("page", String.valueOf(page));
		params.put("page_size", String.valueOf(pageSize));
		post(Constant.MESSAGE_LIST, params, MessageWrapper.class, listener, new Reply<MessageWrapper>() {
			@Override
			public void onReply(MessageWrapper messages) {
				listener.onMessageList(messages.getData());
			}
		}, tag);
	}

	@Override
	public void messageUnReadCount(String token, final onMessageUnReadListener listener, String tag) {
		// The form holds only the token; the CountWrapper's data goes to onMessageUnReadCount
		// unchanged.
		post(Constant.MESSAGE_UNREAD_COUNT, tokenParams(token), CountWrapper.class, listener, new Reply<CountWrapper>() {
			@Override
			public void onReply(CountWrapper count) {
				listener.onMessageUnReadCount(count.getData());
			}
		}, tag);
	}

	@Override
	public void messageRead(String token, int messageId, onMessageReadListener listener, String tag) {
		Map<String, String> params = tokenParams(token);
		params.put("message_id", String.valueOf(messageId));
		// No data comes back, so success is a bare onSuccess on the listener.
		post(Constant.MESSAGE_READ, params, listener, tag);
	}
}
