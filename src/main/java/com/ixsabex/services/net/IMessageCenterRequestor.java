/*
 * Serves the logged-in user's message centre, and every call takes the session token. It gives a
 * paged message list, an unread count delivered as an int, and a way to mark one message read by
 * its int id.
 */
package com.ixsabex.services.net;

import com.ixsabex.model.Message;

import java.util.List;

public interface IMessageCenterRequestor {

    public interface onMessageListListener extends BasicNetworkListener {
        public void onMessageList(List<Message> messages);
    }

    public void messageList(String token, int page, int pageSize, onMessageListListener listener, String tag);

    public interface onMessageUnReadListener extends BasicNetworkListener {
        public void onMessageUnReadCount(int unReadCount);
    }
    public void messageUnReadCount(String token, onMessageUnReadListener listener, String tag);

    /**
     * This listener adds nothing to the base success and failure callbacks.
     */
    public interface onMessageReadListener extends BasicNetworkListener {}
    public void messageRead(String token, int messageId, onMessageReadListener listener, String tag);
}
