/*
 * Adds to the view controller contract a way to attach an IListView as the controlled view.
 */
package com.alridex.framework.controller;

import com.alridex.framework.view.IListView;

public interface IListViewController extends IViewController{
	void attachView(IListView view);
	
}
