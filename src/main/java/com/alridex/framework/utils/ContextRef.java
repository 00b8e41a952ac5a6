/*
 * Keeps one process-wide Context without holding it strongly, so callers should call setContext
 * first and check isAvailable before each getContext.
 */
package com.alridex.framework.utils;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Context的弱引用
 * 优点: 解决了一些内存泄漏问题
 * 缺点: 有可能空引用(每次使用时必须先判断该类中保存的Context引用是否可用)
 */
public class ContextRef {
	
	private static ContextRef instance = null;
	
	private WeakReference<Context> contextRef;
	
	private ContextRef() {}
	
	public synchronized static ContextRef getInstance() {
		if (instance == null) {
			instance = new ContextRef();
		}
		return instance;
	}
	
	public void setContext(Context context) {
		contextRef = new WeakReference<Context>(context);
	}
	
	public Context getContext() {
		// Precondition: setContext must have run, since contextRef starts null and this
		// dereferences it.
		return contextRef.get();
	}
	
	public boolean isAvailable() {
		return (contextRef != null && contextRef.get() != null);
	}
	
}
