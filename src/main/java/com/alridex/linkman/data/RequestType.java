/*
 * String constants that name each server request type. NetParser compares an incoming type with
 * these using equalsIgnoreCase, and that choice decides which payload class the response JSON is
 * read into.
 */
package com.alridex.linkman.data;

public class RequestType {
	public final static String CHANGE_PASSWORD = "changepassword";
	public final static String LOG_IN = "login";
	public final static String LOG_OUT = "logout";
	public final static String GET_USER = "getuser";
	public final static String SAVE_MY_INFO = "savemyinfo";
	public final static String GET_GROUP_USERS = "getgroupusers";
	public final static String GET_FRIENDS_LIST = "getfriendslist";
	public final static String SEARCH_USERS = "searchusers";
	public final static String SEND_MESSAGE = "sendmessage";
	/**
	 * NetParser has no branch for this constant, for GET_MESSAGES_BATCH or for
	 * GET_NEWS_CATEGARIES. Those types fall through to DataParserImpl's own parse.
	 */
	public final static String GET_MESSAGES_COUNT = "getnewmessagescount";
	public final static String GET_MESSAGES_BATCH= "getmessagesbatch";
	public final static String GET_NEWEST_MESSAGE= "getnewestymessage";
	public final static String GET_HISTORY_MESSAGE= "gethistorymessage";
	public final static String GET_MESSAGE = "getmessage";
	public final static String UPDATE_MESSAGE= "updatemessage";
	public final static String GET_NEWS_CATEGARIES = "getnewscategories";
	public final static String GET_NEWS_LIST = "getnewslist";
}
