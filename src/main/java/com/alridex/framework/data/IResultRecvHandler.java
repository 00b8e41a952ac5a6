/*
 * The callback a data source calls once per request with its outcome.
 */
package com.alridex.framework.data;

/**
 * Receives the result of a request, on the main thread.
 */
public interface IResultRecvHandler {
	void onRecvResult(Result result, Object sender, IResultToken token, Object param);
}
