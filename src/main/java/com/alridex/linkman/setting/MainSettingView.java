/*
 * Lays out the settings screen: a SettingView over the top 1160 design units and a three-tab
 * BottomBarView in the bottom 120, on an 800x1280 grid. The view listens for clicks on the four
 * setting buttons and on each tab's icon and text. onClick turns the clicked view into an action
 * name and passes it on with dispatchActionEvent. MainSettingViewController receives these names
 * in onViewEvent.
 */
package com.alridex.linkman.setting;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;
import com.alridex.linkman.main.BottomBarView;

//设置面板
public class MainSettingView extends ViewGroupViewImpl implements
		View.OnClickListener {
	//设置界面的主要布局内容
	private SettingView settingView;
	//下部Tab布局
	private BottomBarView    bv;


	//标准尺寸，用版式来控制各个控件的尺寸大小+摆放位置
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(
			800, 1280, 800, 1280, 0, 0, ViewLayout.SAM | ViewLayout.FILL);

	//设置面板的布局
	private ViewLayout settingLayout = standardLayout.createChildLT(800, 1160,
			0, 0, ViewLayout.FILL | ViewLayout.SAM | ViewLayout.SVW);
	//下部Tab的布局
	private ViewLayout bottomLayout = standardLayout.createChildLT(800, 120, 0,
			1160, ViewLayout.LBR | ViewLayout.SLBR | ViewLayout.CW);

	// view界面的标识，用来打印输出日志提示作用
	private String tag = "MainView";

	/**
	 * @name:MainSettingView
	 * @description:构造函数
	 **/
	public MainSettingView(Context context) {
		super(context);

		settingView = new SettingView(context);
		
		// onClick finds the source by reference against these same getters. The getters must
		// therefore return the same view objects each time, or no branch would match.
		settingView.getexitButton().setOnClickListener(this);
		settingView.getpersonaInfoButton().setOnClickListener(this);
		settingView.getclientQuestionButton().setOnClickListener(this);
		settingView.getmodifyPasswordButton().setOnClickListener(this);
		
		this.addView(settingView);

		bv = new BottomBarView(context);
		bv.getImage0().setBackgroundResource(R.drawable.dongtai_icon_normal);
		bv.getImage1().setBackgroundResource(R.drawable.renmai_icon_normal);
		bv.getImage2().setBackgroundResource(R.drawable.setting_icon_high);
		// Tab 2 is the current tab here. It gets the highlighted icon and setTextState(2), while
		// the other two tabs get normal icons.
		bv.setTextState(2);
		
		
		// Each tab's icon and its text label are wired to the same listener, so tapping either one
		// sends the same action.
		bv.getImage0().setOnClickListener(this);
		bv.getImage1().setOnClickListener(this);
		bv.getImage2().setOnClickListener(this);
		bv.getClickText0().setOnClickListener(this);
		bv.getClickText1().setOnClickListener(this);
		bv.getClickText2().setOnClickListener(this);

		this.addView(bv);
	}

	/**
	 * 设置页面获取
	 * @return
	 */
	public SettingView getSettingView() {
		return settingView;
	}

	


	/**
	 * @name: OnMeasure
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 * @return: void 返回类型
	 * @description:更新容器以及其子容器大小
	 **/
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(width, height);
		
		settingLayout.scaleToBounds(standardLayout);
		settingLayout.measureView(settingView);
		
		bottomLayout.scaleToBounds(standardLayout);
		bottomLayout.measureView(bv);

		// The measured size is the full size offered, and each child box is scaled from it.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		settingLayout.layoutView(settingView);
		bottomLayout.layoutView(bv);


	}

	@Override
	public void onClick(View v) {
		// Sources are matched by identity, top to bottom. The "setting" tab is dispatched even
		// though this is the settings screen; MainSettingViewController ignores that name.
		if (v == bv.getImage0() || v == bv.getClickText0()) {
			Log.i(tag, "dongtai click");
			dispatchActionEvent("dongtai", null);
		} else if (v == bv.getImage1() || v == bv.getClickText1()) {
			Log.i(tag, "renmai click");
			dispatchActionEvent("renmai", null);
		} else if (v == bv.getImage2() || v == bv.getClickText2()) {
			Log.i(tag, "settting click");
			dispatchActionEvent("setting", null);
		} else if (v == settingView.getpersonaInfoButton()) {
			dispatchActionEvent("personalInfo", null);
		} else if (v == settingView.getmodifyPasswordButton()) {
			dispatchActionEvent("modifyPassword", null);
		} else if (v == settingView.getclientQuestionButton()) {
			// Action names are plain strings. This one must match the controller's comparison
			// exactly, or the tap does nothing.
			dispatchActionEvent("clentQuestion", null);
		} else if (v == settingView.getexitButton()) {
			dispatchActionEvent("exit", null);
		}
		

	}


	
}
