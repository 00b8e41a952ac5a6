/*
 * A group message made of its id, its text and the User who sent it. It is filled from outside and
 * read only through getters.
 */
package com.alridex.linkman.user;

/**
 * A message posted to a group.
 */
public class Message {
	private long messageid;
	private String content;
	private User sender;

	public long getMessageid() {
		return messageid;
	}

	public String getContent() {
		return content;
	}

	public User getSender() {
		return sender;
	}
}
