/*
 * Carries one person's profile as read-only fields and lists the UserGroup entries that person
 * belongs to. As a BaseUser it can sit in the same list as groups.
 */
package com.alridex.linkman.user;

/**
 * A person; the fields are named as the server's JSON names them. birthday and lastlogintime are
 * in seconds.
 */
public class User extends BaseUser {
	private int userid;
	private String name;
	private String mobile;
	private String email;
	private String company;
	private String job;
	/**
	 * Seconds, unlike Java's millisecond times, so this value must be multiplied by 1000 before a
	 * Date is made from it.
	 */
	private long birthday;
	private String avatar;
	private long lastlogintime;
	private UserGroup[] groups;

	public int getUserid() {
		return userid;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}

	public String getCompany() {
		return company;
	}

	public String getJob() {
		return job;
	}

	public long getBirthday() {
		return birthday;
	}

	public String getAvatar() {
		return avatar;
	}

	public long getLastlogintime() {
		return lastlogintime;
	}

	public UserGroup[] getGroups() {
		return groups;
	}
}
