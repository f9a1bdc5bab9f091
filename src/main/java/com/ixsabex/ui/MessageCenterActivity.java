/*
 * Shows the user's messages in a list fed by the message-center requestor. onCreate wires the back
 * button and the list, then asks for the first page, and the reply fills the adapter. A tap sends
 * messageRead for that row, and its onSuccess requests the list again. That reply replaces the
 * adapter's messages, so the list changes only once the server answers. Both requests use TAG and
 * share one onFailure that shows a toast.
 */
package com.ixsabex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixsabex.R;
import com.ixsabex.model.Message;
import com.ixsabex.services.net.IMessageCenterRequestor;
import com.ixsabex.ui.adapter.MessageCenterAdapter;

import java.util.List;

/**
 * The user's messages; a tap marks one read, and the list reloads to show it.
 */
public class MessageCenterActivity extends BaseFragmentActivity implements IMessageCenterRequestor.onMessageListListener,
        IMessageCenterRequestor.onMessageReadListener, AdapterView.OnItemClickListener {

    private static final String TAG = MessageCenterActivity.class.getSimpleName();

    private MessageCenterAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        findViewById(R.id.iv_icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter starts with no messages; onMessageList supplies them.
        mAdapter = new MessageCenterAdapter(this, null);
        ListView listView = (ListView) findViewById(R.id.lv_message);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        loadMessages();
    }

    private void loadMessages() {
        // Always asks for page 0 with a page size of 20; no later page is ever requested.
        getApiManager().getMessageCenterRequestor().messageList(getUserToken(), 0, 20, this, TAG);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's item is cast to Message, relying on the adapter holding the list from the last
        // onMessageList.
        Message message = (Message) mAdapter.getItem(position);
        getApiManager().getMessageCenterRequestor().messageRead(getUserToken(), message.getMessage_id(), this, TAG);
    }

    @Override
    public void onMessageList(List<Message> messages) {
        mAdapter.setMessages(messages);
    }

    /**
     * A message was marked read.
     */
    @Override
    public void onSuccess() {
        loadMessages();
    }

    @Override
    public void onFailure(int code, String msg) {
        // The error_message format gets the code and the message as its two string arguments.
        Toast.makeText(this, String.format(getString(R.string.error_message), String.valueOf(code), msg), Toast.LENGTH_SHORT).show();
    }
}
