/*
 * Holds a screen's bar state, namely the title item and two flags, and builds the title and back
 * item views from whichever bar view shows it. The back button is offered only when a bar view
 * supplied one, back is enabled and the navigation controller reported a screen beneath. Changes
 * to the title or the flags notify the listeners. A click on the back view, or a direct call to
 * back(), tells each listener to go back.
 */
package com.alridex.framework.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.alridex.framework.view.INavigationBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * What a screen's bar shows: its title and, when back is enabled and a screen lies beneath, a back
 * button. The item views come from the bar view it is shown in.
 */
public class NavigationBar {

	public interface INavigationBarListener {
		void onNavigationBarUpdate(NavigationBar navigationBar);
		void onItemClick(int itemType, NavigationBar navigationBar);
		void onBack(NavigationBar navigationBar);
	}

	public interface INavigationItemDefaultView {
		void setTitle(String title);
		void setIcon(Drawable icon);
		View getView();
	}

	private NavigationBarItem titleItem;
	/**
	 * On by default, so a screen with another beneath it shows back unless it turns this off.
	 */
	private boolean backEnable = true;
	private boolean hasPrevious = false;
	private final List<INavigationBarListener> listeners = new ArrayList<INavigationBarListener>();
	private INavigationItemDefaultView titleView;
	private INavigationItemDefaultView backView;

	/**
	 * One shared listener, set on the back view and on each of its children.
	 */
	private final View.OnClickListener backClick = new View.OnClickListener() {
		public void onClick(View v) {
			back();
		}
	};

	public NavigationBar(Context context) {
	}

	/**
	 * The item must not be null while a title view exists, since its title is read at once.
	 */
	public void setTitleItem(NavigationBarItem item) {
		titleItem = item;
		if (titleView != null) {
			titleView.setTitle(item.title);
		}
		notifyUpdate();
	}

	public void setBackEnable(boolean enable) {
		backEnable = enable;
		notifyUpdate();
	}

	/**
	 * Set by the navigation controller: whether a screen lies beneath this one.
	 */
	public void setHasPrevious(boolean previous) {
		hasPrevious = previous;
		notifyUpdate();
	}

	public void addListener(INavigationBarListener listener) {
		// Duplicates are ignored, so each listener is told once per change.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(INavigationBarListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Builds the item views from the bar view's defaults; null drops them. An item view holds its
	 * button, so the back click is set on the button too.
	 */
	public void setNavigationBarView(INavigationBarView view) {
		// Both are cleared first, so a null view, or a switch to another view, never keeps the old
		// item views.
		titleView = null;
		backView = null;
		if (view != null) {
			titleView = view.getDefaultTitleView();
			if (titleItem != null) {
				// A title set before the view arrived is applied now.
				titleView.setTitle(titleItem.title);
			}
			backView = view.getDefaultBackView();
			// The back button always gets this fixed title.
			backView.setTitle("返回");
			View back = backView.getView();
			back.setOnClickListener(backClick);
			if (back instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) back).getChildCount(); i++) {
					((ViewGroup) back).getChildAt(i).setOnClickListener(backClick);
				}
			}
		}
	}

	public View getTitleView() {
		// Null until both a bar view and a title item exist.
		return titleView != null && titleItem != null ? titleView.getView() : null;
	}

	/**
	 * No screen sets a left or right item, so the left slot holds the back button alone.
	 */
	public View getLeftView() {
		return null;
	}

	public View getRightView() {
		return null;
	}

	public View getPreviousBackView() {
		// Example: a root screen has hasPrevious false, so this gives null and the back key goes
		// on to the activity.
		return backView != null && backEnable && hasPrevious ? backView.getView() : null;
	}

	/**
	 * Tells every listener; the navigation controller, one of them, pops the screen.
	 */
	public void back() {
		// Iterates over a copy, because onBack pops the screen and the controller then removes
		// itself from this list.
		for (INavigationBarListener l : new ArrayList<INavigationBarListener>(listeners)) {
			l.onBack(this);
		}
	}

	private void notifyUpdate() {
		// Iterates over a copy for the same reason: a listener may change the list while being
		// told.
		for (INavigationBarListener l : new ArrayList<INavigationBarListener>(listeners)) {
			l.onNavigationBarUpdate(this);
		}
	}
}
