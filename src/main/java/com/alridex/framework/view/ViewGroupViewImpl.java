/*
 * Gives an abstract ViewGroup the IView behaviour through a ViewEventSupport, and adds two hooks
 * for subclasses. onViewWillOpen runs before listeners hear of an open, and dispatchActionEvent
 * sends an action to the attached controller.
 */
package com.alridex.framework.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alridex.framework.controller.IViewController;

/**
 * A ViewGroup that is an IView. Subclasses measure and lay out their children themselves and send
 * their actions to the controller with dispatchActionEvent.
 */
public abstract class ViewGroupViewImpl extends ViewGroup implements IView {
	private final ViewEventSupport events = new ViewEventSupport(this);

	public ViewGroupViewImpl(Context context) {
		super(context);
	}

	public View getView() {
		return this;
	}

	public void setActivate(boolean active) {
		events.activate = active;
	}

	public void open(boolean animated) {
		// The hook runs first, so a subclass can refresh its content before any viewWillOpen
		// listener sees it.
		onViewWillOpen();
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

	/**
	 * Runs each time the view opens, before its listeners are told.
	 */
	protected void onViewWillOpen() {
	}

	protected void dispatchActionEvent(String type, Object param) {
		// The controller receives this view as the sender; nothing happens when no controller is
		// attached.
		events.dispatchActionEvent(type, param);
	}
}
