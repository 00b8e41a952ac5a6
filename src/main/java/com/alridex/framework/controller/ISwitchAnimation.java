/*
 * Animates the switch from one IView to another inside a FrameLayout, in push or pop direction,
 * and reports to a listener.
 */
package com.alridex.framework.controller;

import android.widget.FrameLayout;

import com.alridex.framework.view.IView;

public interface ISwitchAnimation {
	void startAnimation(FrameLayout container,IView preView,IView curView,boolean push);
	void setSwitchAnimationListener(SwitchAnimationListener listener);
	void destroy();
}
