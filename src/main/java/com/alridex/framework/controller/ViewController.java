/*
 * Holds one view, the bar and the navigation controller that owns this controller. attachView
 * wires the view in both directions, registering this controller as both its listener and its
 * controller. As a result, the view's open and close events arrive in the view hooks and its
 * actions arrive in onViewEvent. Subclasses override the empty hooks they need.
 */
package com.alridex.framework.controller;

import android.content.Context;

import com.alridex.framework.event.IEventHandler;
import com.alridex.framework.model.NavigationBar;
import com.alridex.framework.view.IView;
import com.alridex.framework.view.IViewEventListener;

/**
 * Drives one screen: its view, whose action events arrive in onViewEvent and whose opening and
 * closing it listens to, its navigation bar, and the navigation controller it is pushed on.
 */
public class ViewController<T extends IView> implements IViewController, IViewEventListener {
	private final Context context;
	private T view;
	private NavigationController navigationController;
	/**
	 * This class leaves it null for a subclass to set; NavigationController shows and listens only
	 * to bars that are not null.
	 */
	protected NavigationBar navigationBar;
	protected IEventHandler eventHandler;

	public ViewController(Context context) {
		this.context = context;
	}

	public void attachView(T view) {
		// The old view is unhooked first, so it no longer reports to this controller.
		T oldView = this.view;
		if (oldView != null) {
			oldView.removeViewEventListener(this);
			oldView.setController(null);
		}
		this.view = view;
		if (view != null) {
			view.addViewEventListener(this);
			view.setController(this);
		}
		// Runs after both sides are wired; either view may be null.
		onAttachView(oldView, view);
	}

	public void detachView() {
		// Takes the same path as attaching null, so onAttachView receives null as the new view.
		attachView(null);
	}

	protected void onAttachView(T oldView, T newView) {
	}

	public T getView() {
		return view;
	}

	public Context getContext() {
		return context;
	}

	public void onViewEvent(Object sender, String type, Object param) {
	}

	public NavigationBar getNavigationBar() {
		return navigationBar;
	}

	public NavigationController getNavigationController() {
		return navigationController;
	}

	public void setNavigationController(NavigationController navigationController) {
		// Set by NavigationController on push and not cleared when the controller is popped.
		this.navigationController = navigationController;
	}

	/**
	 * Runs once the controller is on the navigation stack and its view is shown.
	 */
	public void controllerDidPushed() {
	}

	public void setEventHandler(IEventHandler eventHandler) {
		this.eventHandler = eventHandler;
	}

	public void viewWillOpen(IView view) {
	}

	public void viewDidOpened(IView view) {
	}

	public void viewWillClose(IView view) {
	}

	public void viewDidClosed(IView view) {
	}

	/**
	 * Runs when the controller has left the navigation stack. Its view stays attached, since
	 * replies to its requests may still arrive.
	 */
	protected void onDestroy() {
	}
}
