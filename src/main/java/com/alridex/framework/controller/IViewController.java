/*
 * Declares the single callback through which a view passes its action events up to the controller
 * attached to it.
 */
package com.alridex.framework.controller;

/**
 * A controller that receives the action events of its view.
 */
public interface IViewController {
	void onViewEvent(Object sender, String type, Object param);
}
