/*
 * Drives the first personal-information confirmation screen. It attaches the view, fills it from
 * the User given to the constructor, and forwards the view's "savePersonal" map to DataManager as
 * a "savemyinfo" request. It pops itself off the navigation stack when that request succeeds. On
 * failure it only logs, so the screen stays open for another attempt.
 */
package com.alridex.linkman.login;

import android.content.Context;
import android.util.Log;

import com.alridex.framework.controller.ViewController;
import com.alridex.framework.data.DataManager;
import com.alridex.framework.data.IResultRecvHandler;
import com.alridex.framework.data.IResultToken;
import com.alridex.framework.data.Result;
import com.alridex.framework.model.NavigationBar;
import com.alridex.framework.model.NavigationBarItem;
import com.alridex.linkman.user.User;

import java.util.HashMap;

public class FirstSettingPersonalViewController extends ViewController<FirstSettingPersonalView> implements IResultRecvHandler {
	private String tag = "PersonalSettingViewController";
	private User localUser;
	
	public FirstSettingPersonalViewController(Context context, User us) {
		super(context);
		localUser = us;
		// attachView leads to onAttachView, which reads localUser, so localUser must be assigned
		// before this call.
		attachView(new FirstSettingPersonalView(context));
		
		navigationBar = new NavigationBar(context);
		navigationBar.setBackEnable(true);	
		
		NavigationBarItem titleItem = new NavigationBarItem("确认个人信息");
		navigationBar.setTitleItem(titleItem);
		
		// The last value passed to setBackEnable is false, so that is the setting the bar ends up
		// with.
		navigationBar.setBackEnable(false);	
		
	}

	@Override
	protected void onAttachView(FirstSettingPersonalView oldView, FirstSettingPersonalView view) {
		super.onAttachView(oldView, view);
		
		// The view can be null when it is being detached, and then there is nothing to fill.
		if (view != null) {
			view.initPersonalInfoDisplay(localUser);
		}
	}
	
	@Override
	public void onViewEvent(Object sender, String eventType, Object eventParam) {
		if (eventType.contentEquals("savePersonal")){
			HashMap<String, Object> paramValues = (HashMap<String, Object>)eventParam;
			Log.i(eventType, "avatar="+paramValues.get("avatar"));
			// Passing this as the handler means the server's reply arrives in onRecvResult.
			DataManager.getInstance().getData("savemyinfo", this, paramValues);	
		}
			
	}

	@Override
	public void onRecvResult(Result result, Object sender, IResultToken token, Object param) {
		// The outcome is read from the token rather than from the result parameter, and the
		// token's type is matched without regard to case.
		Result rs = token.getResult();
		if (token.getType().equalsIgnoreCase("savemyinfo")) {
			if (rs.getSuccess()){
				getNavigationController().popViewController();	
			} else {
				Log.i(tag, "savemyinfo fail");
			}
		}
	}

}
