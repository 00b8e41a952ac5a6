/*
 * Routes input only to the topmost, last-added child view. Back-key events that child does not
 * consume go to the owning NavigationController.
 */
package com.alridex.framework.controller;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.alridex.framework.view.FrameLayoutViewImpl;

/**
 * NavigationController container view implement .down backkey event to NavigationController
 * 
 */
class NavigationControllerContainerView extends FrameLayoutViewImpl
{
	protected NavigationController navigationController;

	public NavigationControllerContainerView(Context context, NavigationController controller)
	{
		super(context);
		navigationController = controller;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		int count = getChildCount();
		if (count > 0)
		{
			// Lower children never see touches. Returning true consumes every touch, even when
			// there are no children.
			getChildAt(count - 1).dispatchTouchEvent(ev);
		}
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean ret = false;

		int count = getChildCount();
		if (count > 0)
		{
			// The topmost child gets the first chance at every key. Only an unconsumed event falls
			// through to the back-key handling below.
			ret = getChildAt(count - 1).dispatchKeyEvent(event);
			if (ret)
			{// 消息被子视图消化。
				return ret;
			}
		}

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				return navigationController.onBackDown();
			}
			else
			{
				// Any action other than ACTION_DOWN, including ACTION_MULTIPLE, is reported to the
				// controller as a back release.
				return navigationController.onBackUp();
			}
		}
		return ret;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event)
	{
		int count = getChildCount();
		if (count > 0)
		{
			return getChildAt(count - 1).dispatchKeyEventPreIme(event);
		}
		return false;
	}
}
