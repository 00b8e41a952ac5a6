/*
 * The contract that NavigationController and ViewController rely on: getView gives the Android
 * view to place in layouts, open and close drive the listener callbacks, and setActivate marks the
 * shown screen.
 */
package com.alridex.framework.view;

import android.view.View;

import com.alridex.framework.controller.IViewController;

/**
 * A screen part that a controller drives: it opens and closes, tells its listeners, and passes its
 * action events to the attached controller.
 */
public interface IView {
	View getView();
	void setActivate(boolean active);
	void open(boolean animated);
	void close(boolean animated);
	void addViewEventListener(IViewEventListener listener);
	void removeViewEventListener(IViewEventListener listener);
	void setController(IViewController controller);
}
