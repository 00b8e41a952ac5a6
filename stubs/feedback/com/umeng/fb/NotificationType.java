/*
 * Stand-in for the feedback SDK (com.umeng.fb), which no package registry serves: only the members
 * the app calls. How a reply to feedback is announced.
 */
package com.umeng.fb;

public enum NotificationType {
	NotificationBar
}
