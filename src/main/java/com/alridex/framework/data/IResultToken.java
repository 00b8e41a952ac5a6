/*
 * Lets a handler tell which request type a result belongs to.
 */
package com.alridex.framework.data;

/**
 * Names the request a result answers.
 */
public interface IResultToken {
	String getType();
	Result getResult();
}
