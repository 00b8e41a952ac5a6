/*
 * Holds the listener list, the controller and the activate flag for one IView, and runs that
 * view's open and close sequences and its action dispatch. Each view owns one instance and
 * forwards its IView methods to it.
 */
package com.alridex.framework.view;

import android.view.View;

import com.alridex.framework.controller.IViewController;

import java.util.ArrayList;
import java.util.List;

/**
 * The IView state that ViewGroupViewImpl and FrameLayoutViewImpl share: listeners, the attached
 * controller and the activate flag.
 */
class ViewEventSupport {
	private final IView view;
	private final List<IViewEventListener> listeners = new ArrayList<IViewEventListener>();
	private IViewController controller;
	/**
	 * Package-visible so the owning views can set it directly; this class only stores it.
	 */
	boolean activate;

	ViewEventSupport(IView view) {
		this.view = view;
	}

	void addListener(IViewEventListener listener) {
		// Duplicates are ignored, so each listener is told once per event.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	void removeListener(IViewEventListener listener) {
		listeners.remove(listener);
	}

	void setController(IViewController controller) {
		this.controller = controller;
	}

	// Listeners may remove themselves while being told, so each pass runs over a copy.
	void open() {
		for (IViewEventListener l : new ArrayList<IViewEventListener>(listeners)) {
			l.viewWillOpen(view);
		}
		// Made visible between the will and did calls, so did-listeners see it shown; this also
		// brings back a view that was set GONE.
		view.getView().setVisibility(View.VISIBLE);
		for (IViewEventListener l : new ArrayList<IViewEventListener>(listeners)) {
			l.viewDidOpened(view);
		}
	}

	/**
	 * Closing leaves visibility unchanged and only tells the listeners.
	 */
	void close() {
		for (IViewEventListener l : new ArrayList<IViewEventListener>(listeners)) {
			l.viewWillClose(view);
		}
		for (IViewEventListener l : new ArrayList<IViewEventListener>(listeners)) {
			l.viewDidClosed(view);
		}
	}

	void dispatchActionEvent(String type, Object param) {
		// With no controller attached, actions are dropped; the sender passed on is the owning
		// view.
		if (controller != null) {
			controller.onViewEvent(view, type, param);
		}
	}
}
