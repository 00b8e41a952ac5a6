/*
 * Lays out a navigation bar above a content container, using ViewLayout templates designed for a
 * 480x800 screen and scaled to the real size at measure time. Callers attach the bar and the
 * container. Toggling the hidden flag then requests a new layout, and while hidden the container
 * takes the full standard bounds instead of the area below the bar.
 */
package com.alridex.framework.controller;

import android.content.Context;
import android.view.View;

import com.alridex.framework.view.FrameLayoutViewImpl;
import com.alridex.framework.view.INavigationBarView;
import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;

/**
 * implement NavigationController auto layout
 */
class NavigationControllerView extends ViewGroupViewImpl
{
	private FrameLayoutViewImpl containerView;
	private INavigationBarView navigationBarView;

	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(480, 800, 480, 800, 0, 0,
			ViewLayout.SAM | ViewLayout.FILL);
	/**
	 * The bar is 72 units tall at the top. The container starts at y=72 and is 728 tall, so
	 * together they fill the 800-unit height.
	 */
	private ViewLayout navigationBarLayout =
			standardLayout.createChildLT(480, 72, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout containerLayout =
			standardLayout.createChildLT(480, 728, 0, 72, ViewLayout.SAM | ViewLayout.FILL | ViewLayout.SVW);

	private boolean isNavigationBarHidden = false;

	public NavigationControllerView(Context context)
	{
		super(context);
	}

	public void setNavigationBarHidden(boolean hidden)
	{
		// XOR is true only when the new value differs, so repeated calls with the same value skip
		// the relayout.
		boolean change = isNavigationBarHidden ^ hidden;
		isNavigationBarHidden = hidden;
		if (change)
		{
			requestLayout();
		}
	}

	public void attachNavigationBar(INavigationBarView nav)
	{
		navigationBarView = nav;
		addView(navigationBarView.getView());
		requestLayout();
	}

	public void attachContainer(FrameLayoutViewImpl container)
	{
		containerView = container;
		addView(containerView);

		requestLayout();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// The parent template is scaled first because both child templates scale relative to it.
		// For a 720x1280 screen, each child then scales from those bounds.
		standardLayout.scaleToBounds(width, height);
		navigationBarLayout.scaleToBounds(standardLayout);
		containerLayout.scaleToBounds(standardLayout);

		if (navigationBarView != null)
		{
			navigationBarLayout.measureView(navigationBarView.getView());
		}

		if (containerView != null)
		{
			// The container is measured against the same template that onLayout later uses to
			// place it, chosen by the hidden flag.
			if (!isNavigationBarHidden)
			{
				containerLayout.measureView(containerView);
			}
			else
			{
				standardLayout.measureView(containerView);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		if (navigationBarView != null)
		{
			// Hiding works by setting the bar to GONE during layout rather than removing it, so
			// showing it again needs no reattach.
			navigationBarView.getView().setVisibility(isNavigationBarHidden ? View.GONE : View.VISIBLE);
			navigationBarLayout.layoutView(navigationBarView.getView());
		}

		if (!isNavigationBarHidden)
		{
			containerLayout.layoutView(containerView);
		}
		else
		{
			standardLayout.layoutView(containerView);
		}
	}
}
