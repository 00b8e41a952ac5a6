/*
 * Runs the password-change screen: it owns a ModifyPasswordView and a titled navigation bar, and
 * it turns the view's modifyPassword event into a changepassword data request with itself as the
 * handler. When the matching result comes back, it pops the screen on success or shows a toast on
 * failure.
 */
package com.alridex.linkman.setting;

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

import java.util.HashMap;

/**
 * 修改密码的控制
 * */
public class ModifyPasswordViewController extends ViewController<ModifyPasswordView> implements IResultRecvHandler, NavigationBar.INavigationBarListener {

	//宣告打印log的标签
	private String tag = "ModifyPasswordViewController";
	
	public ModifyPasswordViewController(Context context) {
		super(context);
		attachView(new ModifyPasswordView(context));
		//bar
		NavigationBarItem itemtitle = new NavigationBarItem("修改密码");
		navigationBar = new NavigationBar(context);
		navigationBar.setTitleItem(itemtitle);
		navigationBar.addListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onViewEvent(Object target, String type, Object param) {
		Log.i("tag","receive click ");
		if (type.contentEquals("modifyPassword")) {
			// The raw cast throws ClassCastException if param is not a HashMap; the view's onClick
			// always sends one.
			HashMap<String, Object> inputParam = (HashMap<String, Object>) param;
			Log.i(tag,"change password request");
			// The controller passes itself as the handler, and onRecvResult filters for this same
			// changepassword type.
			DataManager.getInstance().getData("changepassword", this,
					inputParam);
		}

	}
	
	@Override
	public void onRecvResult(Result result, Object source,
			IResultToken resultToken, Object param) {
		// The outcome is read from the token, not from the result argument, and the type test
		// below ignores case.
		Result res = resultToken.getResult();
		if (resultToken.getType().equalsIgnoreCase("changepassword")) {
			if (res.getSuccess()) {
				//返回上一页
				getNavigationController().popViewController();
			} else {
				Log.i(tag,"changepassword fail");
				//提示修改失败
				Toast.makeText(getContext(), "Modify password fail", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onNavigationBarUpdate(NavigationBar navigationBar) {

	}

	@Override
	public void onItemClick(int itemType, NavigationBar navigationBar) {

	}
	
	@Override
	public void onBack(NavigationBar navigationBar) {
		//隐藏虚拟键盘
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view in this window gives the same window token, and flag 0 asks for no special
		// hiding behaviour.
		imm.hideSoftInputFromWindow(getView().getInitPasswordView().getWindowToken(), 0);
	}

}
