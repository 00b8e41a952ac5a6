/*
 * A generic reply wrapper whose type parameter says what data holds, for example Newsdata or
 * SearchUsers. It has getters only.
 */
package com.alridex.linkman.user;

/**
 * The frame of every reply: code 0 is success, anything else a refusal whose reason is message.
 */
public class ResultHead<T> {
	private int code;
	private String message;
	private T data;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}
}
