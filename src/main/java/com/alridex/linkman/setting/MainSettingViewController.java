/*
 * Drives the settings screen: it attaches a MainSettingView and gives the navigation bar a title
 * with no back button. onViewEvent turns each action name from the view into a step: pushing the
 * other tab controllers, personal info or password screens, opening the Umeng feedback screen, or
 * asking before going to login. The logged-in user and the contact array given to the constructor
 * are handed on to the tab controllers it creates. onEvent pops back when a "savePersonal" event
 * arrives. onRecvResult handles "logout" and "getuser" results.
 */
package com.alridex.linkman.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.alridex.framework.controller.ViewController;
import com.alridex.framework.data.IResultRecvHandler;
import com.alridex.framework.data.IResultToken;
import com.alridex.framework.data.Result;
import com.alridex.framework.event.IEventHandler;
import com.alridex.framework.model.NavigationBar;
import com.alridex.framework.model.NavigationBarItem;
import com.alridex.linkman.login.LogInViewController;
import com.alridex.linkman.main.LinkManMainViewController;
import com.alridex.linkman.renmai.MainRenmaiVIewController;
import com.alridex.linkman.user.User;
import com.umeng.fb.UMFeedbackService;

//设置界面中心控制器
public class MainSettingViewController extends ViewController<MainSettingView>
		implements IEventHandler, IResultRecvHandler {

	private String tag = "LinkManMainViewController";

	private User initUser = null;
	private User[] friendsGroup = null;

	/**
	 * 初始化
	 * @param context 上下文
	 * @param initUser 当前登录用户
	 * @param friendsGroup 所有联系人
	 */
	public MainSettingViewController(Context context, User initUser,
			User[] friendsGroup) {
		super(context);
		attachView(new MainSettingView(context));
		this.initUser = initUser;
		this.friendsGroup = friendsGroup;

		NavigationBarItem itemtitle = new NavigationBarItem("个人设置");
		navigationBar = new NavigationBar(context);
		navigationBar.setTitleItem(itemtitle);
		navigationBar.setBackEnable(false);
	}

	@Override
	protected void onAttachView(MainSettingView oldView, MainSettingView newView) {
		super.onAttachView(oldView, newView);
	}

	@Override
	public void onViewEvent(Object target, String type, Object param) {

		// type is compared as the receiver, so a null type throws before any branch runs. Unknown
		// names fall through with only the log line below.
		if (type.contentEquals("dongtai")) {
			LinkManMainViewController linkmanMainVC = new LinkManMainViewController(
					getContext(), initUser, friendsGroup);

			// Each tab tap pushes a freshly built controller that gets the same user and contact
			// array.
			getNavigationController().pushViewController(linkmanMainVC);
		} else if (type.contentEquals("renmai")) {
			MainRenmaiVIewController mainrenmaicontrol = new MainRenmaiVIewController(
					getContext(), initUser,friendsGroup);
		    mainrenmaicontrol.setNotDisplayFirstSettingView();
			getNavigationController().pushViewController(mainrenmaicontrol);
		} else if (type.contentEquals("setting")) {
			// 已在设置界面，不做处理
		} else if (type.contentEquals("personalInfo")) {
			// 跳转到个人信息设置
			PersonalSettingViewController psvc = new PersonalSettingViewController(
					getContext(), initUser);
			// Opens with the user passed to the constructor. The "getuser" result in onRecvResult
			// opens the same screen with a freshly fetched user.
			getNavigationController().pushViewController(psvc);
		} else if (type.contentEquals("modifyPassword")) {
			// 跳转到修改密码
			ModifyPasswordViewController mpvc = new ModifyPasswordViewController(
					getContext());
			getNavigationController().pushViewController(mpvc);
		} else if (type.contentEquals("clentQuestion")) {
			// 打开用户反馈
			UMFeedbackService.setGoBackButtonVisible();
			// The back-button setting is applied before the feedback screen opens.
			UMFeedbackService.openUmengFeedbackSDK(getContext());

		} else if (type.contentEquals("exit")) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
			alertDialog.setMessage("确认退出吗?");
			alertDialog.setTitle("提示");
			alertDialog.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LogInViewController logInViewController = new LogInViewController(
									getContext());
							// Confirming pushes a new login controller. The negative button below
							// only closes the dialog.
							getNavigationController().pushViewController(
									logInViewController);
						}
					});
			alertDialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alertDialog.create().show();
		}
		// Logs every type once all branches are done, including names no branch matched.
		Log.i(tag, type);

	}

	@Override
	public void onEvent(Object target, String type, Object param) {
		Log.i("tag", "savePersonal receive");
		// Compares without regard to case, unlike the exact compares in onViewEvent.
		if (type.equalsIgnoreCase("savePersonal")) {
			// 返回上一界面
			getNavigationController().popViewController();
		}

	}

	@Override
	public void onRecvResult(Result result, Object source,
			IResultToken resultToken, Object userData) {
		// The result is read from resultToken; the result parameter is not used.
		Result res = resultToken.getResult();
		if (resultToken.getType().contentEquals("logout")) {
			// Success finishes the host, which requires the context to be an Activity; any other
			// context makes the cast throw.
			if (res.getSuccess()) {
				((Activity) getContext()).finish();
			} else {
				Log.i(tag, "logout fail,the message is " + res.getMessage());
			}
		} else if (resultToken.getType().contentEquals("getuser")) {
			if (res.getSuccess()) {
				User user = (User) res.getData();
				// A successful reply can still carry no user. The user then gets a long toast and
				// no screen opens.
				if (null != user) {
					PersonalSettingViewController psvc = new PersonalSettingViewController(
							getContext(), user);
					getNavigationController().pushViewController(psvc);
				} else {
					Toast.makeText(getContext(), "Get user information fail",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Log.i(tag, "getuser fail,the message is " + res.getMessage());
			}
		}

	}

}
