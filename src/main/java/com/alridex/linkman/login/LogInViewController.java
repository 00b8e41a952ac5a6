/*
 * Drives the login screen. On the view's "login" event it hides the keyboard, reads the trimmed
 * name and password from the view's public fields, and sends them to DataManager as a "login"
 * request. When the reply succeeds with a User, the main contacts controller is pushed on top. A
 * failed reply shows a toast.
 */
package com.alridex.linkman.login;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alridex.framework.controller.ViewController;
import com.alridex.framework.data.DataManager;
import com.alridex.framework.data.IResultRecvHandler;
import com.alridex.framework.data.IResultToken;
import com.alridex.framework.data.Result;
import com.alridex.framework.model.NavigationBar;
import com.alridex.framework.model.NavigationBarItem;
import com.alridex.linkman.renmai.MainRenmaiVIewController;
import com.alridex.linkman.user.User;

import java.util.HashMap;

public class LogInViewController extends ViewController<LogInView> implements
		IResultRecvHandler {
	private String tag = "LogInViewController";

	public LogInViewController(Context context) {
		super(context);
		attachView(new LogInView(context));
		navigationBar = new NavigationBar(context);
		navigationBar.setBackEnable(false);
		NavigationBarItem titleItem = new NavigationBarItem("欢迎");
		navigationBar.setTitleItem(titleItem);
	}

	@Override
	public void onViewEvent(Object sender, String eventType, Object eventParam) {
		// Matched case-insensitively, unlike the case-sensitive type check in onRecvResult.
		if (eventType.equalsIgnoreCase("login")) {
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The password field's token serves for both fields because they share one window.
			imm.hideSoftInputFromWindow(getView().editMimatextView.getWindowToken(), 0);
			String username = getView().editNametextView.getText().toString()
					.trim();
			String password = getView().editMimatextView.getText().toString().trim();
			Log.d(tag, "username=" + username);
			HashMap<String, Object> paramValues = new HashMap<String, Object>();
			paramValues.put("username", username);
			paramValues.put("password", password);

			// The request runs through DataManager, and its reply comes back in onRecvResult with
			// a token of type "login".
			DataManager.getInstance().getData("login", this, paramValues);
		}
	}

	@Override
	public void onRecvResult(Result result, Object sender, IResultToken token,
			Object param) {
		Result rs = token.getResult();
		if (token.getType().contentEquals("login")) {
			if (rs.getSuccess()) {
				User myUser = (User) rs.getData();
				// A successful reply without a User is only logged, so the user stays on the login
				// screen.
				if (myUser != null) {
					Log.d(tag, "name=" + myUser.getName());
					MainRenmaiVIewController viewController = new MainRenmaiVIewController(
							getContext(), myUser, null);
					// Pushing rather than replacing leaves the login controller underneath on the
					// stack.
					getNavigationController().pushViewController(viewController);
				} else {
					Log.d(tag, "receive myUser is null");
				}
			} else {
				Toast.makeText(getContext(), "Log in fail", Toast.LENGTH_LONG)
						.show();
			}

		}

	}
}
