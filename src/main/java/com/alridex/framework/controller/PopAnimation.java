/*
 * Switches from a closing view to an opening one, animating only the close. The opened view is
 * shown and opened at once; the closed view is brought forward and closed, animated if requested.
 * The object registers itself as event listener on both views, removes itself as each finishes,
 * and reports switchStart and, once the close completes, switchEnd to an optional listener.
 */
package com.alridex.framework.controller;

import android.view.View;
import android.widget.FrameLayout;

import com.alridex.framework.view.IView;
import com.alridex.framework.view.IViewEventListener;

public class PopAnimation implements ISwitchAnimation, IViewEventListener
{

	protected IView openedView;
	protected IView closedView;
	protected boolean animation;
	protected SwitchAnimationListener listener;

	private FrameLayout container;

	public void destroy()
	{
		openedView = null;
		closedView = null;
		listener = null;
		container = null;
	}

	public void startAnimation(FrameLayout view, IView openedView, IView closedView, boolean animation)
	{
		// Does nothing unless both a container and a closing view are given; openedView may be
		// null.
		if (closedView != null && view != null)
		{
			this.openedView = openedView;
			this.closedView = closedView;
			this.animation = animation;
			this.container = view;

			if (listener != null)
			{
				listener.switchStart(this, view, openedView, closedView, animation);
			}

			if (openedView != null)
			{
				openedView.setActivate(true);
				openedView.addViewEventListener(this);
				openedView.getView().setVisibility(View.VISIBLE);
				openedView.open(false);
			}

			closedView.setActivate(false);
			closedView.getView().setVisibility(View.VISIBLE);
			// The closing view is raised only if it is a direct child of the container, so it
			// draws over the view being revealed.
			if (view.indexOfChild(closedView.getView()) >= 0)
			{
				closedView.getView().bringToFront();
			}
			closedView.addViewEventListener(this);
			closedView.close(animation);
		}
	}

	public void setSwitchAnimationListener(SwitchAnimationListener listener)
	{
		this.listener = listener;
	}

	public void viewWillOpen(IView view)
	{
		if (openedView != null)
		{
			openedView.getView().setVisibility(View.VISIBLE);
		}
	}

	public void viewDidOpened(IView view)
	{
		view.removeViewEventListener(this);
	}

	public void viewWillClose(IView view)
	{
		view.getView().setVisibility(View.VISIBLE);
	}

	public void viewDidClosed(IView view)
	{
		view.getView().clearAnimation();

		// Once closed, the view is hidden with GONE so it takes no layout space or drawing.
		view.getView().setVisibility(View.GONE);
		view.removeViewEventListener(this);

		if (listener != null)
		{
			listener.switchEnd(this, container, openedView, closedView, animation);
		}
	}
}
