/*
 * Drives the confirm-profile screen. It hands the stored User to the attached PersonalSettingView
 * for display. On the view's "savePersonal" event it reads the form rows back by index, converts
 * the birthday to epoch seconds, adds the avatar when a new one was chosen, and requests
 * "savemyinfo" from DataManager. The reply arrives in onRecvResult, which closes the screen on
 * success and only logs on failure.
 */
package com.alridex.linkman.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.alridex.framework.controller.ViewController;
import com.alridex.framework.data.DataManager;
import com.alridex.framework.data.IResultRecvHandler;
import com.alridex.framework.data.IResultToken;
import com.alridex.framework.data.Result;
import com.alridex.framework.model.NavigationBar;
import com.alridex.framework.model.NavigationBarItem;
import com.alridex.framework.model.UploadFile;
import com.alridex.framework.utils.ImageUtils;
import com.alridex.linkman.user.User;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * 确认并保存个人信息
 * 
 * */
public class PersonalSettingViewController extends ViewController<PersonalSettingView> implements IResultRecvHandler,
		NavigationBar.INavigationBarListener {
	private String tag = "PersonalSettingViewController";

	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private User localUser;

	/**
	 * localUser must be set before the view is attached, since onAttachView passes it to the new
	 * view. The context must be an Activity, as the cast below requires; the window is set to
	 * resize when the keyboard opens.
	 */
	public PersonalSettingViewController(Context context, User us) {
		super(context);

		localUser = us;
		this.attachView(new PersonalSettingView(context));

		navigationBar = new NavigationBar(context);
		navigationBar.setBackEnable(true);
		navigationBar.addListener(this);
		NavigationBarItem titleItem = new NavigationBarItem("确认个人信息");
		navigationBar.setTitleItem(titleItem);
		((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	protected void onAttachView(PersonalSettingView oldView, PersonalSettingView newView) {
		super.onAttachView(oldView, newView);
		if (newView != null) {
			newView.initPersonalInfoDisplay(localUser);
		}

	}

	@Override
	public void onViewEvent(Object target, String type, Object param) {
		// The event type must match exactly and case-sensitively. Rows 0 to 4 are read by the
		// order fixed in PersonalInformationView's strNames.
		if (type.contentEquals("savePersonal")) {

			PersonalInformationView psItemView = getView().getPersonalInformationView();
			HashMap<String, Object> params = new HashMap<String, Object>();

			params.put("name", psItemView.getItem(0).getEditText().getText().toString());

			params.put("mobile", psItemView.getItem(1).getEditText().getText().toString());

			params.put("email", psItemView.getItem(2).getEditText().getText().toString());

			params.put("company", psItemView.getItem(3).getEditText().getText().toString());

			params.put("job", psItemView.getItem(4).getEditText().getText().toString());

			// Parses with the same pattern and zone used for display, so a shown date maps back to
			// seconds consistently. For example, "1990-01-01" becomes midnight GMT+08:00, i.e.
			// 631123200 seconds, sent as a string. If parsing fails, the birthday key is left out
			// and the save still goes ahead.
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));

			try {
				params.put("birthday",
						(dateFormat.parse(psItemView.getItem(5).getEditText().getText().toString().trim()).getTime())
								/ 1000L + "");
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// The icon bytes come from the displayed drawable, and the flag is cleared before the
			// request is sent. A later save therefore uploads no icon unless a new one is chosen.
			if (psItemView.isSetHeadIconAlready()) {
				Bitmap bitmap = ImageUtils.drawableToBitmap(psItemView.getHeadicon().getDrawable());
				params.put("upfile", new UploadFile("1.png", ImageUtils.bitmap2Bytes(bitmap)));
				psItemView.setChooseImage(null);
				psItemView.setSetHeadIconAlready(false);
			}
			DataManager.getInstance().getData("savemyinfo", this, params);
		}
	}

	@Override
	public void onRecvResult(Result result, Object source, IResultToken resultToken, Object param) {
		// Success is read from the token's result, not from the result argument.
		Result res = resultToken.getResult();
		if (resultToken.getType().equalsIgnoreCase("savemyinfo")) {
			if (res.getSuccess()) {
				getNavigationController().popViewController();

			} else {
				Log.i(tag, "savemyinfo fail");
			}
		}

	}

	@Override
	public void onNavigationBarUpdate(NavigationBar navigationBar) {

	}

	@Override
	public void onBack(NavigationBar navigationBar) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		// Any view in the window yields the same window token; the first row's edit text is used
		// here to close the keyboard.
		imm.hideSoftInputFromWindow(getView().getPersonalInformationView().getItem(0).getEditText().getWindowToken(), 0);

	}

	@Override
	public void onItemClick(int itemType, NavigationBar navigationBar) {

	}

}
