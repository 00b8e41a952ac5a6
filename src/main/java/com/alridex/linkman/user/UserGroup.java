/*
 * Holds one group's id, name and description. As a BaseUser, a group can share one contacts list
 * with people.
 */
package com.alridex.linkman.user;

/**
 * A group the user belongs to; the fields are named as the server's JSON names them.
 */
public class UserGroup extends BaseUser {
	private int groupid;
	private String groupname;
	private String description;

	public int getGroupid() {
		return groupid;
	}

	public String getGroupname() {
		return groupname;
	}

	public String getDescription() {
		return description;
	}
}
