/*
 * Keeps a stack of NavigationItem entries that pair each pushed controller with the animation used
 * to pop it, with the last entry on top. A push adds the controller's view to the container, hides
 * the old top, hands the new bar to the adapter and listens to that bar. A pop removes the top
 * entry at once, releases it and starts its pop animation, and switchEnd later takes the closed
 * view out of the container. The back key and the bar's back button both end in popViewController,
 * and an optional INavigationEventListener hears of every push and pop.
 */
package com.alridex.framework.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alridex.framework.model.NavigationBar;
import com.alridex.framework.view.FrameLayoutViewImpl;
import com.alridex.framework.view.INavigationBarView;
import com.alridex.framework.view.IView;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of controllers: the top one's view shows in the container under the bar, which shows the
 * top one's navigation bar. Its view is a NavigationControllerView.
 */
public class NavigationController extends ViewController<IView>
		implements SwitchAnimationListener, NavigationBar.INavigationBarListener {

	/**
	 * Hands the shown NavigationBar to the bar view, when one is attached.
	 */
	protected static class NavigationBarAdapter {
		/**
		 * Null until attachNavigationBarView runs; until then setNavigationBar only stores the
		 * bar, so it can be shown later.
		 */
		private INavigationBarView navigationBarView;
		private NavigationBar navigationBar;

		public void setNavigationBar(NavigationBar navigationBar) {
			this.navigationBar = navigationBar;
			if (navigationBarView != null) {
				navigationBarView.setNavigationBar(navigationBar);
			}
		}
	}

	protected NavigationBarAdapter navigationBarAdapter = new NavigationBarAdapter();
	private final NavigationControllerView navigationControllerView;
	private final NavigationControllerContainerView containerView;
	/**
	 * Root at index 0 and the shown controller last; each entry also holds the animation used for
	 * its own pop.
	 */
	private final List<NavigationItem> items = new ArrayList<NavigationItem>();
	private INavigationEventListener navigationEventListener;

	public NavigationController(Context context) {
		super(context);
		navigationControllerView = new NavigationControllerView(context);
		containerView = new NavigationControllerContainerView(context, this);
		// Focusable, so the back key reaches the container when no field holds the focus.
		containerView.setFocusableInTouchMode(true);
		navigationControllerView.attachContainer(containerView);
		// Wires the navigation view to this controller in the same way as any other
		// ViewController's view.
		attachView(navigationControllerView);
	}

	public void attachNavigationBarView(INavigationBarView navigationBarView) {
		navigationBarAdapter.navigationBarView = navigationBarView;
		navigationControllerView.attachNavigationBar(navigationBarView);
		// Shows the bar stored before a bar view existed, so a controller pushed earlier still
		// gets its bar shown.
		navigationBarAdapter.setNavigationBar(navigationBarAdapter.navigationBar);
	}

	public FrameLayoutViewImpl getViewContainer() {
		return containerView;
	}

	public void setNavigationEventListener(INavigationEventListener listener) {
		navigationEventListener = listener;
	}

	public void pushViewController(ViewController viewController) {
		pushViewController(viewController, false, null, null);
	}

	/**
	 * Shows the controller's view at once over the current one, which is hidden; popAnimation is
	 * used when it is popped again (a PopAnimation when null).
	 */
	public void pushViewController(ViewController viewController, boolean animated, ISwitchAnimation pushAnimation,
			ISwitchAnimation popAnimation) {
		// Read before the add, so this is the old top, or null when the pushed controller becomes
		// the root.
		ViewController previous = getLastViewController();
		// A fresh default animation for each push, because switchEnd destroys the animation after
		// every pop.
		items.add(new NavigationItem(viewController, popAnimation != null ? popAnimation : new PopAnimation()));
		viewController.setNavigationController(this);
		NavigationBar bar = viewController.getNavigationBar();
		if (bar != null) {
			// The root's bar gets false, so it never offers a back button, since
			// getPreviousBackView needs this flag.
			bar.setHasPrevious(previous != null);
			// Registered so onBack can pop this screen; release removes the registration again.
			bar.addListener(this);
		}
		IView view = viewController.getView();
		// The new view fills the container, and the views below stay in it, hidden, so popping
		// back need not rebuild them.
		containerView.addView(view.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		navigationBarAdapter.setNavigationBar(bar);
		if (previous != null) {
			// The old top is deactivated and set GONE rather than removed, so it can be shown
			// again on pop.
			previous.getView().setActivate(false);
			previous.getView().getView().setVisibility(View.GONE);
		}
		view.setActivate(true);
		// Opening tells the view's listeners, this controller's own hooks among them, before
		// controllerDidPushed runs below.
		view.open(animated);
		containerView.requestFocus();
		if (navigationEventListener != null) {
			navigationEventListener.onPushController(viewController, animated);
		}
		// Last step, so the hook sees the controller on the stack, its bar handed over and its
		// view open.
		viewController.controllerDidPushed();
	}

	public void popViewController() {
		popViewController(true);
	}

	/**
	 * Closes the top controller through its pop animation and shows the one beneath; the root
	 * stays.
	 */
	public void popViewController(boolean animated) {
		// With one entry or none there is nothing beneath to show, so the root is never popped.
		if (items.size() < 2) {
			return;
		}
		NavigationItem top = items.remove(items.size() - 1);
		// Released before the animation starts: the bar listener is removed and onDestroy runs
		// while the view still sits in the container.
		release(top.viewController);
		ViewController shown = getLastViewController();
		// The bar of the screen beneath is shown at once, not when the animation ends.
		navigationBarAdapter.setNavigationBar(shown.getNavigationBar());
		// This controller listens so that switchEnd can remove the closed view and destroy the
		// animation.
		top.popAnimation.setSwitchAnimationListener(this);
		top.popAnimation.startAnimation(containerView, shown.getView(), top.viewController.getView(), animated);
		containerView.requestFocus();
		if (navigationEventListener != null) {
			// A one-element list; controllers dropped from the middle by popToRootViewController
			// are never reported.
			List<ViewController> popped = new ArrayList<ViewController>();
			popped.add(top.viewController);
			navigationEventListener.onPopControllers(popped, animated);
		}
	}

	/**
	 * Drops every controller between the root and the top, then pops the top.
	 */
	public void popToRootViewController(boolean animated) {
		// Example: the stack [A,B,C,D] loses B and then C, leaving [A,D], and the pop then
		// animates from D back to A.
		while (items.size() > 2) {
			NavigationItem item = items.remove(1);
			// The middle views were hidden, so they are removed at once with no animation.
			containerView.removeView(item.viewController.getView().getView());
			release(item.viewController);
		}
		// With only the root and one screen above it, the loop does nothing and this pop does all
		// the work; a stack holding only the root stays as it is.
		popViewController(animated);
	}

	public ViewController getLastViewController() {
		return items.isEmpty() ? null : items.get(items.size() - 1).viewController;
	}

	public ViewController getRootViewController() {
		return items.isEmpty() ? null : items.get(0).viewController;
	}

	public ViewController getViewController(int index) {
		// An index out of range gives null instead of throwing.
		return index >= 0 && index < items.size() ? items.get(index).viewController : null;
	}

	public List<ViewController> getAllControllers() {
		// Builds a new list on every call, so a caller can change it without touching the stack.
		List<ViewController> all = new ArrayList<ViewController>();
		for (NavigationItem item : items) {
			all.add(item.viewController);
		}
		return all;
	}

	/**
	 * Every controller beneath the top one.
	 */
	public List<ViewController> getAllHiddenControllers() {
		List<ViewController> hidden = getAllControllers();
		if (!hidden.isEmpty()) {
			// Drops the top, so a stack holding only the root gives an empty list.
			hidden.remove(hidden.size() - 1);
		}
		return hidden;
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * The back key pops the top screen when its bar has a back button; otherwise it goes on to the
	 * activity.
	 */
	public boolean onBackDown() {
		// Back-down only reports whether back-up will be handled; the pop itself waits for
		// onBackUp.
		return canGoBack();
	}

	public boolean onBackUp() {
		if (!canGoBack()) {
			return false;
		}
		// Goes through the bar, so every bar listener, this controller's onBack among them, hears
		// of the back.
		getLastViewController().getNavigationBar().back();
		return true;
	}

	private boolean canGoBack() {
		ViewController top = getLastViewController();
		// Back works only where the top bar shows a back button: a bar view is attached, back is
		// enabled and a screen lies beneath.
		return top != null && top.getNavigationBar() != null && top.getNavigationBar().getPreviousBackView() != null;
	}

	/**
	 * Undoes the listener registration made at push time and runs the controller's destroy hook.
	 */
	private void release(ViewController viewController) {
		if (viewController.getNavigationBar() != null) {
			viewController.getNavigationBar().removeListener(this);
		}
		viewController.onDestroy();
	}

	public void switchStart(ISwitchAnimation animation, FrameLayout container, IView openedView,
			IView closedView, boolean animated) {
	}

	/**
	 * The closed view leaves the container once its pop has finished.
	 */
	public void switchEnd(ISwitchAnimation animation, FrameLayout container, IView openedView,
			IView closedView, boolean animated) {
		container.removeView(closedView.getView());
		// Each pop animation is used only once and destroyed here, which is why push creates a
		// fresh default.
		animation.destroy();
	}

	public void onNavigationBarUpdate(NavigationBar navigationBar) {
	}

	public void onItemClick(int itemType, NavigationBar navigationBar) {
	}

	/**
	 * The top screen's back button pops it.
	 */
	public void onBack(NavigationBar navigationBar) {
		ViewController top = getLastViewController();
		// Only the top controller's bar causes a pop; a back from a bar lower in the stack is
		// ignored.
		if (top != null && top.getNavigationBar() == navigationBar) {
			popViewController();
		}
	}
}
