/*
 * Holds one message-center entry as plain fields with getters and setters. It defines no equals or
 * hashCode, unlike Item or Shop, so two objects with the same message_id are unequal and
 * collection lookups go by identity.
 */
package com.ixsabex.model;

/**
 * A message in the message center.
 */
public class Message {

	private int message_id;
	private String title;
	private String content;
	private String pic_url;
	private int count;

	public int getMessage_id() {
		return message_id;
	}

	public void setMessage_id(int message_id) {
		this.message_id = message_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
