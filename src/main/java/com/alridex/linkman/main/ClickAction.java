/*
 * Holds the string keys that views hand to dispatchActionEvent, grouped by prefix: LOG_IN, RENMAI,
 * DONGTAI and SETTING, each top-level key followed by its sub-actions.
 */
package com.alridex.linkman.main;

/**
 * Action behavior
 *
 */
public class ClickAction {
	/**
	 * The values themselves are the keys, so any code comparing them depends on the exact
	 * spelling.
	 */
	public static final String LOG_IN="login";
	
	public static final String RENMAI="renmai";
	public static final String RENMAI_SEARCHUSERS="searchUsers";
	public static final String RENMAI_CANCEL_SEARCHUSERS="cancelsearchUsers";
	public static final String RENMAI_REMOVE_SEARCHCONTENT="removesearchContent";
	
	public static final String DONGTAI="dongtai";
	public static final String DONGTAI_SEND_MESSAGE="sendMessage";
	public static final String DONGTAI_GETNEWS="getnews";
	
	
	/**
	 * 设置activity
	 */
	public static final String SETTING="setting";
	public static final String SETTING_PERSONALINFO="personalInfo";
	public static final String SETTING_CLIENTQUESTION="clentQuestion";
	public static final String SETTING_MODIFY_PASSWORD="modifyPassword";
	public static final String SETTING_EXIT="exit";
	public static final String SETTING_SAVE_PERSONALINFO="savePersonal";
}
