/*
 * Supplies an adapter with the IView to show at a given position.
 */
package com.alridex.framework.adapter;

import com.alridex.framework.view.IView;

public interface IAdapterIViewFactory {
	IView createView(int position);
}
