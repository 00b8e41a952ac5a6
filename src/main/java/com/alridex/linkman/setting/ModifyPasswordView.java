/*
 * Builds a password-change form with three masked single-line fields, two divider strips, a framed
 * background and a submit button, all sized from an 800 by 1280 reference grid scaled to the space
 * the view receives. onMeasure scales the layouts from parent to child before measuring each
 * child, and onLayout places the children within the info area. A button click runs checkPassword,
 * which trims the three field texts and stores them in member strings. Only if they pass does
 * onClick put the old and new passwords into a map and dispatch it as a modifyPassword action.
 */
package com.alridex.linkman.setting;

import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;
import com.alridex.linkman.main.Method;

import java.util.HashMap;

public class ModifyPasswordView extends ViewGroupViewImpl implements View.OnClickListener{
	//基准布局 800*1280
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(800, 1280, 800, 1280, 0, 0, ViewLayout.FILL);
	//详细信息
	private ViewLayout infoLayout = standardLayout.createChildLT(700, 530, 0, 0, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW);
	/**
	 * Spans y 55 to 385 in reference units, covering the three 110-unit fields that start at 55,
	 * 165 and 275, so the frame background outlines the whole input group.
	 */
	private ViewLayout frameLayout = infoLayout.createChildLT(700, 330, 50, 55, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW);
	private ViewLayout initPasswordLayout = infoLayout.createChildLT(700, 110, 50, 55, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW);
	/**
	 * The 2-unit divider starts at 163 and fills the last two units of the first field (55 + 110 =
	 * 165), so it meets the second field with no gap; line2Layout does the same at 273.
	 */
	private ViewLayout line1Layout = infoLayout.createChildLT(700, 2, 50, 163, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW);
	private ViewLayout newPasswordLayout = infoLayout.createChildLT(700, 110, 50, 165, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW);
	private ViewLayout line2Layout = infoLayout.createChildLT(700, 2, 50, 273, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW);
	private ViewLayout repeatNewPasswordLayout = infoLayout.createChildLT(700, 110, 50, 275, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW);
	/**
	 * Starts 35 units below the frame's bottom edge at 385.
	 */
	private ViewLayout modifyPasswordLayout = infoLayout.createChildLT(700, 110, 50, 420, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW);
	
	//宣告打印log的标签
	private String tag = "ModifyPasswordView";

	/**用户输入的内容
	 * */
	private String initPassword, newPassword, repeatPassword;
	
	/*
	 * 初始密码
	 */
	public EditText initPasswordView;

	/**
	 * 新密码
	 */
	public EditText newPasswordView;

	/**
	 * 重复密码
	 */
	public EditText repeatNewPasswordView;

	/**
	 * 修改按钮
	 */
	private Button modifyButton;
	/**
	 * 主要view的框
	 * */
	private TextView frameView;
	/**
	 * 分割条
	 */
	private TextView line1View, line2View;

	
	public ModifyPasswordView(Context context) {
		super(context);
		//背景颜色
		setBackgroundColor(0xffededed);
		
        
		/*初始的密码*/
		initPasswordView = new EditText(context);
		initPasswordView.setHint("初始密码"); // 设置背景字体
		initPasswordView.setSingleLine(true);
		initPasswordView.setHintTextColor(0xff999999);
		initPasswordView.setBackgroundColor(0xffffffff);
		// The password variation of the text class masks the typed characters, and the other two
		// fields use the same setting.
		initPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		addView(initPasswordView);
		//两个横线中间
		line1View = new TextView(context);
		line1View.setBackgroundColor(0xffe0e0e0);
		addView(line1View);
		
		/*新的密码*/
		newPasswordView = new EditText(context);
		newPasswordView.setHint("新密码"); // 设置背景字体
		newPasswordView.setHintTextColor(0xff999999);
		newPasswordView.setSingleLine(true);
		newPasswordView.setBackgroundColor(0xffffffff);
		newPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		addView(newPasswordView);
		//两个横线中间
		line2View = new TextView(context);
		line2View.setBackgroundColor(0xffe0e0e0);
		addView(line2View);
		
		/*重复输入新的密码*/
		repeatNewPasswordView = new EditText(context);
		repeatNewPasswordView.setHint("新密码"); // 设置背景字体
		repeatNewPasswordView.setHintTextColor(0xff999999);
		repeatNewPasswordView.setSingleLine(true);
		repeatNewPasswordView.setBackgroundColor(0xffffffff);
		repeatNewPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		addView(repeatNewPasswordView);
		
		/*修改密码按钮*/
		modifyButton = new Button(context);
		modifyButton.setText("修改");
		modifyButton.setTextColor(0xffffffff);
		modifyButton.setOnClickListener(this);
		modifyButton.setBackgroundDrawable(Method.pressButtonState(getContext(),
				R.drawable.login_bg_highlight, R.drawable.login_bg_normal));
		addView(modifyButton);
		
		/*主要的框*/
		frameView  = new TextView(context);
		frameView.setBackgroundResource(R.drawable.inputframe);
		addView(frameView);
	}
	
	/**
	 * Lets the controller's onBack take a window token from this field to hide the soft keyboard.
	 */
	public EditText getInitPasswordView() {
		return initPasswordView;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Scaling goes parent first because each child scales against its parent's already-scaled
		// bounds; changing the order would size children from old values.
		standardLayout.scaleToBounds(width, height);
		infoLayout.scaleToBounds(standardLayout);
		frameLayout.scaleToBounds(infoLayout);
		initPasswordLayout.scaleToBounds(infoLayout);
		newPasswordLayout.scaleToBounds(infoLayout);
		repeatNewPasswordLayout.scaleToBounds(infoLayout);
		modifyPasswordLayout.scaleToBounds(infoLayout);
		line1Layout.scaleToBounds(infoLayout);
		
		line2Layout.scaleToBounds(infoLayout);
		frameLayout.measureView(frameView);
		initPasswordLayout.measureView(initPasswordView);
		newPasswordLayout.measureView(newPasswordView);
		repeatNewPasswordLayout.measureView(repeatNewPasswordView);
		modifyPasswordLayout.measureView(modifyButton);
		// Button text is 21/55 of the scaled button height, so a 110-pixel button gets 42-pixel
		// text (110 × 21 / 55).
		float textSize = modifyPasswordLayout.height * 21 / 55;
		modifyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		line1Layout.measureView(line1View);
		line2Layout.measureView(line2View);
		setMeasuredDimension(width, height);
		

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		
		// Positions come from the layouts scaled in onMeasure, relative to infoLayout, and the
		// bounds passed in are not read, so measurement must run first.
		frameLayout.layoutView(frameView,infoLayout);
		initPasswordLayout.layoutView(initPasswordView, infoLayout);
		newPasswordLayout.layoutView(newPasswordView, infoLayout);
		repeatNewPasswordLayout.layoutView(repeatNewPasswordView, infoLayout);
		modifyPasswordLayout.layoutView(modifyButton, infoLayout);
		line1Layout.layoutView(line1View, infoLayout);
		line2Layout.layoutView(line2View, infoLayout);

	}

	@Override
	public void onClick(View v) {
		if (v == modifyButton) {
			// checkPassword also fills initPassword and newPassword, which the map below reads, so
			// it has to run before the map is built.
			if (checkPassword()) {
				//修改密码的标志位,调用ModifyPasswordViewController中的onViewEvent函数
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("oldpassword", initPassword);
				param.put("newpassword", newPassword);
				// The type string must match the modifyPassword check in
				// ModifyPasswordViewController.onViewEvent, which passes this map on unchanged.
				dispatchActionEvent("modifyPassword", param);
			}
			
			// This runs whether or not the check passed. Reassigning the fields does not change
			// the strings already in the map, and the on-screen text and repeatPassword stay as
			// they are.
			this.initPassword="";
			this.newPassword="";
		}
	}

	// 验证三个密码是否正确
	private boolean checkPassword() {

		// Trimming drops surrounding spaces, so a field of only spaces counts as empty and " abc "
		// matches "abc".
		initPassword = initPasswordView.getText().toString().trim();
		newPassword = newPasswordView.getText().toString().trim();
		repeatPassword = repeatNewPasswordView.getText().toString().trim();

		// 只要有任何一个编辑框为空，则提示
		if (initPassword.contentEquals("") || newPassword.contentEquals("") || repeatPassword.contentEquals("")) {
			// A blank field fails the check with only a log entry and no message to the user.
			Log.i(tag, "one password is null");
			return false;
		} else {
			// 判断两个新密码是否相同
			if (!newPassword.contentEquals(repeatPassword)) {
				// The comparison is exact and case-sensitive, and the old password is never
				// compared with the new one.
				Log.i(tag, "two new passwords is not same");
				return false;
			} else { // 其他情况，密码输入符合要求
				return true;
			}
		}
	}

}
