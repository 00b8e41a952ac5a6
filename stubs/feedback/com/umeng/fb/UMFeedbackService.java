/*
 * Stand-in for the feedback SDK (com.umeng.fb), which no package registry serves: only the members
 * the app calls. Its feedback screen is a dialog where the user writes feedback; there is no
 * feedback service behind it, so nothing is sent and no reply ever comes.
 */
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

public class UMFeedbackService {
	private static NotificationType notificationType;
	private static boolean goBackButtonVisible;

	/** Replies would be announced this way; none come here. */
	public static void enableNewReplyNotification(Context context, NotificationType type) {
		notificationType = type;
	}

	public static void setGoBackButtonVisible() {
		goBackButtonVisible = true;
	}

	public static void openUmengFeedbackSDK(Context context) {
		EditText input = new EditText(context);
		input.setHint("请输入您的意见和建议");
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("用户反馈").setView(input)
				.setPositiveButton("提交", null);
		if (goBackButtonVisible) {
			builder.setNegativeButton("返回", null);
		}
		builder.show();
	}
}
