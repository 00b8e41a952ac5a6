/*
 * ViewController implements this, so every controller hears its own view open and close.
 */
package com.alridex.framework.view;

/**
 * Told as a view opens and closes.
 */
public interface IViewEventListener {
	void viewWillOpen(IView view);
	void viewDidOpened(IView view);
	void viewWillClose(IView view);
	void viewDidClosed(IView view);
}
