package com.alridex.framework.module;

import android.view.KeyEvent;
import android.view.View;

import com.alridex.framework.event.IEventHandler;

/**
 * Every module must also implement the KeyEvent.Callback key handlers, besides these methods.
 */
public interface IModule extends KeyEvent.Callback {
	/**
	 * 获得Module的View 
	 * @return  View
	 * */
	public View getView();
	/**
	 * 获得Module的名称
	 * @return 模块名称
	 * */
	public String getModuleName();
	/**
	 * 设置事件传递接口
	 * @param eventHandler 事件传递接口
	 * */
	public void setEventHandler(IEventHandler eventHandler);
	
	public boolean getActivate();
	public void setActivate(boolean active);
}
