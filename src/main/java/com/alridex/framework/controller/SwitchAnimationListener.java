package com.alridex.framework.controller;

import android.widget.FrameLayout;

import com.alridex.framework.view.IView;

/**
 * PopAnimation calls switchStart before either view changes and switchEnd after the closed view
 * finishes closing and is hidden.
 */
public interface SwitchAnimationListener
{

	/**
	 * 开始
	 * 
	 * @param animation 切换动画
	 * @param container
	 * @param openedView
	 * @param closedView
	 * @param animated 是否使用动画
	 */
	public void switchStart(ISwitchAnimation animation, FrameLayout container, IView openedView, IView closedView,
			boolean animated);

	/**
	 * 
	 * 结束
	 * 
	 * @param animation 切换动画
	 * @param container
	 * @param openedView
	 * @param closedView
	 * @param animated 是否使用动画
	 */
	public void switchEnd(ISwitchAnimation animation, FrameLayout container, IView openedView, IView closedView,
			boolean animated);
}
