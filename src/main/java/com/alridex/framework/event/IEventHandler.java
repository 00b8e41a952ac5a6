/*
 * A callback for events addressed to a target, with a type and a payload.
 */
package com.alridex.framework.event;

/**
 * Receives events sent from one part of the program to another.
 */
public interface IEventHandler {
	void onEvent(Object target, String type, Object param);
}
