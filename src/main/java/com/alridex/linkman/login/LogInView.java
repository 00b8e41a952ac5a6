/*
 * A login form with a name field and a password field, separated by a thin line over a framed
 * background, plus a login button with pressed-state artwork. Every child is positioned by nested
 * ViewLayouts drawn on an 800x1280 canvas and scaled to the real size in onMeasure. A button tap
 * only dispatches a "login" action event with no parameter. LogInViewController then reads the two
 * public fields directly.
 */
package com.alridex.linkman.login;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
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

public class LogInView extends ViewGroupViewImpl implements View.OnClickListener {
	private Button loginButton;
	/**
	 * Public so that LogInViewController can read the typed values and take the window token for
	 * hiding the keyboard.
	 */
	public EditText editNametextView;
	public EditText editMimatextView;
	private TextView lineView;
	private TextView inputFrameView;

	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(800, 1280, 800, 1280, 0, 0,
					ViewLayout.FILL);
	private ViewLayout nameLayout;
	private ViewLayout lineLayout;
	private ViewLayout mimaLayout;
	private ViewLayout inputFrameLayout;
	private ViewLayout loginLayout;
	private ViewLayout infoLayout;

	public LogInView(Context context) {
		super(context);

		int leftFlag = ViewLayout.LTR | ViewLayout.SLTR;
		// 700 wide at x=50 on the 800-wide canvas leaves a 50-unit margin on each side.
		infoLayout = standardLayout.createChildLT(700, 440, 50, 0, leftFlag
				| ViewLayout.CW);

		inputFrameLayout = infoLayout.createChildLT(700, 220, 0, 55, leftFlag
				| ViewLayout.CW);

		nameLayout = inputFrameLayout.createChildLT(700, 110, 0, 0, leftFlag
				| ViewLayout.CW);
		// Within the 220-tall frame, the name row spans 0 to 110 and the password row 110 to 220.
		// This 2-tall line at 108 covers the bottom edge of the name row.
		lineLayout = inputFrameLayout.createChildLT(700, 2, 0, 108, leftFlag
				| ViewLayout.CW);
		mimaLayout = inputFrameLayout.createChildLT(700, 110, 0, 110, leftFlag
				| ViewLayout.CW);

		// The frame starts at 55 and ends at 275 inside infoLayout, so the button at 310 sits 35
		// units below it.
		loginLayout = infoLayout.createChildLT(700, 110, 0, 310, leftFlag
				| ViewLayout.CW);

		// Children draw in the order they are added, so the frame added last is drawn over the
		// fields and the line.
		setBackgroundColor(0xffededed);
		loginButton = new Button(context);
		loginButton.setText("登录");
		loginButton.setTextColor(Color.WHITE);
		loginButton.setOnClickListener(this);
		loginButton.setBackgroundDrawable(pressButtonState(
				R.drawable.login_bg_highlight, R.drawable.login_bg_normal));
		addView(loginButton);

		editNametextView = new EditText(context);
		editNametextView.setBackgroundColor(Color.WHITE);
		editNametextView.setHint("输入姓名");
		editNametextView.setText("demo_user");
		editNametextView.setSingleLine(true);
		editNametextView.setHintTextColor(0xff999999);
		addView(editNametextView);

		editMimatextView = new EditText(context);
		editMimatextView.setHint("输入初始密码");
		editMimatextView.setBackgroundColor(Color.WHITE);
		editMimatextView.setHintTextColor(0xff999999);
		editMimatextView.setSingleLine(true);
		editMimatextView.setText("PASSWORD_PLACEHOLDER");
		// Combining the text class with the password variation makes the field mask its
		// characters.
		editMimatextView
				.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
		addView(editMimatextView);

		lineView = new TextView(context);
		lineView.setBackgroundColor(0xffe0e0e0);
		addView(lineView);

		inputFrameView = new TextView(context);
		inputFrameView.setBackgroundResource(R.drawable.inputframe);
		addView(inputFrameView);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Parents are scaled before their children because each child derives its bounds from its
		// parent's scaled values.
		standardLayout.scaleToBounds(width, height);
		infoLayout.scaleToBounds(standardLayout);
		inputFrameLayout.scaleToBounds(infoLayout);
		nameLayout.scaleToBounds(inputFrameLayout);
		lineLayout.scaleToBounds(inputFrameLayout);
		mimaLayout.scaleToBounds(inputFrameLayout);
		loginLayout.scaleToBounds(infoLayout);
		inputFrameLayout.measureView(inputFrameView);
		nameLayout.measureView(editNametextView);
		lineLayout.measureView(lineView);
		mimaLayout.measureView(editMimatextView);
		loginLayout.measureView(loginButton);
		// The text is 21/55 of the button's scaled height. At the design height of 110 that is 42
		// px, and it shrinks or grows with the screen.
		loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, loginLayout.height * 21 / 55);

		Log.i("1", width + "," + height);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Nested layouts are given their ancestor chain so their offsets add up. The two fields
		// and the line need both the frame and info layouts.
		inputFrameLayout.layoutView(inputFrameView, infoLayout);
		nameLayout.layoutView(editNametextView, new ViewLayout[] { inputFrameLayout, infoLayout });
		lineLayout.layoutView(lineView, new ViewLayout[] { inputFrameLayout, infoLayout });
		mimaLayout.layoutView(editMimatextView, new ViewLayout[] { inputFrameLayout, infoLayout });
		loginLayout.layoutView(loginButton, infoLayout);
	}

	@Override
	public void onClick(View v) {
		if (v == loginButton) {
			dispatchActionEvent("login", null);
		}
	}

	/**
	 * A StateListDrawable uses the first entry whose states all match, so the pressed and focused
	 * enabled entries must come before the plain enabled one. For example, enabled and pressed
	 * gives the highlight, while enabled alone gives the normal image. The last three entries can
	 * only match when the button is disabled.
	 */
	private StateListDrawable pressButtonState(int highId, int normId) {
		// 标记状态按钮处理
		Resources res = getContext().getResources();
		StateListDrawable sd = new StateListDrawable();
		Drawable highlight = res.getDrawable(highId);
		Drawable normal = res.getDrawable(normId);

		sd.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, highlight);
		sd.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, highlight);
		sd.addState(new int[] { android.R.attr.state_enabled }, normal);
		sd.addState(new int[] { android.R.attr.state_focused }, highlight);
		sd.addState(new int[] { android.R.attr.state_selected }, highlight);
		sd.addState(new int[] { android.R.attr.state_window_focused }, normal);
		return sd;
	}
}
