/*
 * Wraps the array of User records that a search returns.
 */
package com.alridex.linkman.user;

/**
 * The users a search found.
 */
public class SearchUsers {
	private User[] users;

	public User[] getUsers() {
		return users;
	}
}
