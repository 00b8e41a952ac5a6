/*
 * An immutable outcome handed from a data source to its handler: a success flag, the data and an
 * optional message; the two-argument form leaves the message null.
 */
package com.alridex.framework.data;

/**
 * The outcome of a request: whether it succeeded, its data and, where one was given, why it
 * failed.
 */
public class Result {
	private final boolean success;
	private final Object data;
	private final String message;

	public Result(boolean success, Object data) {
		this(success, data, null);
	}

	public Result(boolean success, Object data, String message) {
		this.success = success;
		this.data = data;
		this.message = message;
	}

	public boolean getSuccess() {
		return success;
	}

	public Object getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}
}
