/*
 * Pairs a child view controller with the animation used when it is popped.
 */
package com.alridex.framework.controller;

class NavigationItem
{
	/**
	 * 子视图控制器
	 */
	public ViewController viewController;

	/**
	 * 弹出该视图时使用的动画
	 */
	public ISwitchAnimation popAnimation;

	public NavigationItem(ViewController viewController, ISwitchAnimation initAnimation)
	{
		this.viewController = viewController;
		popAnimation = initAnimation;
	}
}
