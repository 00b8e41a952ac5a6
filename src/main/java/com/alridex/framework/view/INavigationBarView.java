/*
 * Shows one NavigationBar at a time and supplies the default title, side and back item views from
 * which NavigationBar builds its items.
 */
package com.alridex.framework.view;

import android.view.View;

import com.alridex.framework.model.NavigationBar;

/**
 * The view that shows a NavigationBar and makes its default item views.
 */
public interface INavigationBarView {
	View getView();
	void setNavigationBar(NavigationBar navigationBar);
	Object getValue(String type, Object object);
	NavigationBar.INavigationItemDefaultView getDefaultTitleView();
	NavigationBar.INavigationItemDefaultView getDefaultLeftView();
	NavigationBar.INavigationItemDefaultView getDefaultRightView();
	NavigationBar.INavigationItemDefaultView getDefaultBackView();
}
