/*
 * Wraps raw reply data unchanged in a Result, for subclasses to refine per type.
 */
package com.alridex.framework.data;

/**
 * The base parser: a reply of a type that no subclass decodes is handed on as it came, a success
 * when there is one.
 */
public class DataParserImpl {
	public Result parse(String type, Object param, Object data) {
		// Success means only that data is present.
		return new Result(data != null, data);
	}
}
