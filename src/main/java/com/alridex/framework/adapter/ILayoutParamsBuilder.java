/*
 * Yields a ViewGroup.LayoutParams object on request, for use by adapter code.
 */
package com.alridex.framework.adapter;

import android.view.ViewGroup;

public interface ILayoutParamsBuilder {
	ViewGroup.LayoutParams getLayoutParams();
}
