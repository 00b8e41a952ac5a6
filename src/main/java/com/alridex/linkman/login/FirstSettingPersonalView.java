/*
 * Shows a PersonalInformationView inside a grey scrolling background and turns taps on its save
 * button and head icon into actions. On save, the editable rows are read by index into a parameter
 * map. The birthday becomes epoch seconds and the current head icon becomes an upload file. The
 * map is then dispatched as a "savePersonal" action event for the controller. A head-icon tap
 * opens the system content picker with request code 1, and the hosting activity later passes the
 * chosen bitmap back through getPersonalInformationView().
 */
package com.alridex.linkman.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ScrollView;

import com.alridex.framework.model.UploadFile;
import com.alridex.framework.utils.ImageUtils;
import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.setting.PersonalInformationView;
import com.alridex.linkman.user.User;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;

// 第一次确认个人信息页面
public class FirstSettingPersonalView extends ViewGroupViewImpl implements View.OnClickListener{
	/**
	 * Both layouts use an 800x1280 design canvas. onMeasure rescales them to the real size, and
	 * scrollLayout takes its bounds from standardLayout.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(800, 1280, 800, 1280, 0, 0, ViewLayout.SAM | ViewLayout.FILL);
	private ViewLayout scrollLayout = standardLayout.createChildLT(800, 1280, 0, 0, ViewLayout.FILL | ViewLayout.SAM | ViewLayout.SVW);
	private PersonalInformationView psItemView;
	/**
	 * One formatter is kept for the view's lifetime, and its time zone is set again before each
	 * parse in onClick.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private ScrollView bgScrollView;
	
	public FirstSettingPersonalView(Context context) {
		super(context);
		psItemView = new PersonalInformationView(context);
		// This view listens to both the save button and the head icon, and onClick tells them
		// apart by reference identity.
		psItemView.getSaveButton().setOnClickListener(this);
		psItemView.getHeadicon().setOnClickListener(this);
		bgScrollView = new ScrollView(context);
		bgScrollView.setBackgroundColor(0xffededed);
		bgScrollView.setSmoothScrollingEnabled(true);
		bgScrollView.addView(psItemView);
		addView(bgScrollView);	
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(w, h);
		// The child must be scaled after its parent, because it derives its bounds from the
		// parent's already-scaled values.
		scrollLayout.scaleToBounds(standardLayout);
		scrollLayout.measureView(bgScrollView);	
		setMeasuredDimension(w,h);
	}
	/**
	 * Called by the controller when the view is attached, so the rows show the user's current
	 * values before any edit.
	 */
	public void initPersonalInfoDisplay(User user){
		psItemView.setEachItemInformation(user);
	}
	public PersonalInformationView getPersonalInformationView(){
		return psItemView;
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		scrollLayout.layoutView(bgScrollView);
	}
	@Override
	public void onClick(View v) {
		if (v == psItemView.getSaveButton()){
			HashMap<String, Object> paramValues = new HashMap<String, Object>();
			// Items 0 to 4 are read as name, mobile, email, company and job. These indexes must
			// match the row order inside PersonalInformationView, or values land under the wrong
			// keys.
			paramValues.put("name", psItemView.getItem(0).getEditText().getText().toString());
			paramValues.put("mobile", psItemView.getItem(1).getEditText().getText().toString());
			paramValues.put("email", psItemView.getItem(2).getEditText().getText().toString());
			paramValues.put("company", psItemView.getItem(3).getEditText().getText().toString());
			paramValues.put("job", psItemView.getItem(4).getEditText().getText().toString());
			// The date text is parsed as midnight in GMT+08:00, so the resulting instant is 8
			// hours (28800 seconds) earlier than midnight UTC of the same calendar day.
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			try {
				// Milliseconds are divided by 1000 and sent as a decimal string. If the text is
				// empty or not in yyyy-MM-dd form, parse throws and the trace is printed.
				// "birthday" is then left out of the map, but the save continues.
				paramValues.put("birthday", dateFormat.parse(psItemView.getItem(5).getEditText().getText().toString().trim()).getTime()/1000+"");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The drawable currently shown is converted, so the icon is uploaded on every save,
			// changed or not.
			Bitmap bitmap = ImageUtils.drawableToBitmap(psItemView.getHeadicon().getDrawable());
			paramValues.put("upfile", new UploadFile( "1.png", ImageUtils.bitmap2Bytes(bitmap)));
			psItemView.setChooseImage(null);
			// The controller receives this map in onViewEvent and forwards it as a "savemyinfo"
			// request.
			dispatchActionEvent("savePersonal", paramValues);
		}else if (v == psItemView.getHeadicon()){
			Intent intent = new Intent();
			intent.setType("image/*");
			// Request code 1 is what MainActivity.onActivityResult uses to route the picked image
			// to FirstSettingPersonalViewController.
			intent.setAction(Intent.ACTION_GET_CONTENT);
			((Activity)getContext()).startActivityForResult(intent, 1);//处理头像照片返回某个控件
		}
	}
	
}
