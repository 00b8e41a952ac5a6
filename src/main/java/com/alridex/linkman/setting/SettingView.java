/*
 * Lays out the settings menu: three tappable rows stacked inside one framed box and a separate
 * logout button below, over a grey full-screen backdrop. ViewLayout scales an 800 by 1160 design
 * space to the real size. onClick turns taps into named action events, so the owning controller
 * can react without holding the child views, and the getters expose the children for callers that
 * need them. pressButtonState builds the logout button's pressed and normal backgrounds.
 */
package com.alridex.linkman.setting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;

public class SettingView extends ViewGroupViewImpl implements View.OnClickListener {
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(800, 1160, 800, 1160, 0, 0,
			ViewLayout.SAM | ViewLayout.FILL);

	private ViewLayout bgMainLayout = standardLayout.createChildLT(800, 1160, 0, 0, ViewLayout.FILL | ViewLayout.SAM);

	/**
	 * The container is 700 wide at x 50, leaving a 50-unit margin on each side of the 800-unit
	 * root. The rows sit at y 55, 165 and 275, each 110 high, so they fill the 330-unit framed box
	 * exactly. The logout button at 420 starts 35 units below the box.
	 */
	private ViewLayout containerLayout = standardLayout.createChildLT(700, 530, 50, 0, ViewLayout.CW | ViewLayout.LT
			| ViewLayout.SLT);

	private ViewLayout infoSettingLayout = containerLayout.createChildLT(700, 110, 0, 55, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout bgSettingLayout = containerLayout.createChildLT(700, 330, 0, 55, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);

	private ViewLayout mimaSettingLayout = containerLayout.createChildLT(700, 110, 0, 165, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);

	private ViewLayout yijianSettingLayout = containerLayout.createChildLT(700, 110, 0, 275, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout exitLayout = containerLayout.createChildLT(700, 110, 0, 420, ViewLayout.LT | ViewLayout.SLT
			| ViewLayout.CW);

	private TextView mainView;

	private MainSettingItemView personaInfoButton;
	private MainSettingItemView modifyPasswordButton;
	private MainSettingItemView clientQuestionButton;
	private Button exitButton;
	
	private TextView bgSettingView;

	public Button getexitButton() {
		return exitButton;
	}

	public MainSettingItemView getpersonaInfoButton() {
		return personaInfoButton;
	}

	public MainSettingItemView getmodifyPasswordButton() {
		return modifyPasswordButton;
	}

	public MainSettingItemView getclientQuestionButton() {
		return clientQuestionButton;
	}

	public SettingView(Context context) {
		super(context);

		mainView = new TextView(context);
		mainView.setBackgroundColor(0xffededed);
		addView(mainView);

		personaInfoButton = new MainSettingItemView(context);
		personaInfoButton.setTextView("个人信息");
		personaInfoButton.setOnClickListener(this);
		personaInfoButton.setBackgroundResource(R.drawable.checkin_selector);
		addView(personaInfoButton);

		modifyPasswordButton = new MainSettingItemView(context);
		modifyPasswordButton.setTextView("修改密码");
		modifyPasswordButton.setOnClickListener(this);
		modifyPasswordButton.setBackgroundColor(Color.WHITE);
		modifyPasswordButton.setBackgroundResource(R.drawable.checkin_selector);
		addView(modifyPasswordButton);

		clientQuestionButton = new MainSettingItemView(context);
		clientQuestionButton.setTextView("用户反馈");
		clientQuestionButton.setOnClickListener(this);
		clientQuestionButton.setLineViewShow(false);
		clientQuestionButton.setBackgroundResource(R.drawable.checkin_selector);
		addView(clientQuestionButton);

		exitButton = new Button(context);
		exitButton.setText("退出登录");
		exitButton.setTextColor(0xff999999);
		exitButton.setBackgroundDrawable(pressButtonState(R.drawable.exit_high, R.drawable.exit_normal));
		exitButton.setOnClickListener(this);
		addView(exitButton);
		
		// Added last so the frame drawable draws above the three rows.
		bgSettingView = new TextView(context);
		bgSettingView.setBackgroundResource(R.drawable.inputframe);
		addView(bgSettingView);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		// The root is scaled first, and containerLayout must be scaled before the row layouts,
		// since each layout scales from its parent's already-scaled bounds.
		standardLayout.scaleToBounds(measuredWidth, measuredHeight);

		bgMainLayout.scaleToBounds(standardLayout);
		bgMainLayout.measureView(mainView);

		containerLayout.scaleToBounds(standardLayout);

		bgSettingLayout.scaleToBounds(containerLayout);
		bgSettingLayout.measureView(bgSettingView);
		
		mimaSettingLayout.scaleToBounds(containerLayout);
		mimaSettingLayout.measureView(modifyPasswordButton);

		infoSettingLayout.scaleToBounds(containerLayout);
		infoSettingLayout.measureView(personaInfoButton);

		yijianSettingLayout.scaleToBounds(containerLayout);
		yijianSettingLayout.measureView(clientQuestionButton);

		exitLayout.scaleToBounds(containerLayout);
		exitLayout.measureView(exitButton);
		// At design size the 110-unit button gets 110*21/55 = 42 units of text.
		exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, exitLayout.height * 21 / 55);
		// Unlike the profile form, this reports the full spec size rather than the scaled root
		// size.
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		bgSettingLayout.layoutView(bgSettingView, containerLayout);
		infoSettingLayout.layoutView(personaInfoButton, containerLayout);
		mimaSettingLayout.layoutView(modifyPasswordButton, containerLayout);
		yijianSettingLayout.layoutView(clientQuestionButton, containerLayout);
		exitLayout.layoutView(exitButton, containerLayout);
		// Unlike the other children, the backdrop is laid out without a parent layout argument,
		// because its layout hangs off standardLayout rather than containerLayout.
		bgMainLayout.layoutView(mainView);
	}

	public void setListAdapter(BaseAdapter baseAdapter) {

	}

	@Override
	public void onClick(View view) {
		if (view == personaInfoButton) {
			dispatchActionEvent("personalInfo", null);
		} else if (view == modifyPasswordButton) {
			dispatchActionEvent("modifyPassword", null);
		} else if (view == clientQuestionButton) {
			dispatchActionEvent("clentQuestion", null);
		} else if (view == exitButton) {
			dispatchActionEvent("exit", null);
		}
	}

	/**
	 * A StateListDrawable uses the first entry whose states all match, so the order here decides
	 * the result. Pressed and enabled gives the highlight, and so does enabled and focused. Any
	 * other enabled state, such as enabled and selected, falls to the third entry and gets the
	 * normal image. The later focused, selected and window-focused entries are reached only by
	 * views that are not enabled, and a disabled view with none of them matches no entry.
	 */
	private StateListDrawable pressButtonState(int highStateIcon, int normalStateIcon) {
		Resources res = getContext().getResources();
		StateListDrawable sd = new StateListDrawable();
		Drawable pressDrawable = res.getDrawable(highStateIcon);
		Drawable normal = res.getDrawable(normalStateIcon);
		sd.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressDrawable);
		sd.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, pressDrawable);
		sd.addState(new int[] { android.R.attr.state_enabled }, normal);
		sd.addState(new int[] { android.R.attr.state_focused }, pressDrawable);
		sd.addState(new int[] { android.R.attr.state_selected }, pressDrawable);
		sd.addState(new int[] { android.R.attr.state_window_focused }, normal);
		return sd;
	}

}
