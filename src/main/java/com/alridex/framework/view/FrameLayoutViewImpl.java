/*
 * Gives a FrameLayout the IView behaviour by handing listeners, the controller and the activate
 * flag to a ViewEventSupport. Opening makes the view visible and tells its listeners; closing only
 * tells them. NavigationController hands out its screen container with this type.
 */
package com.alridex.framework.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alridex.framework.controller.IViewController;

/**
 * A FrameLayout that is an IView.
 */
public class FrameLayoutViewImpl extends FrameLayout implements IView {
	private final ViewEventSupport events = new ViewEventSupport(this);

	public FrameLayoutViewImpl(Context context) {
		super(context);
	}

	public View getView() {
		return this;
	}

	public void setActivate(boolean active) {
		events.activate = active;
	}

	public void open(boolean animated) {
		events.open();
	}

	public void close(boolean animated) {
		events.close();
	}

	public void addViewEventListener(IViewEventListener listener) {
		events.addListener(listener);
	}

	public void removeViewEventListener(IViewEventListener listener) {
		events.removeListener(listener);
	}

	public void setController(IViewController controller) {
		events.setController(controller);
	}
}
