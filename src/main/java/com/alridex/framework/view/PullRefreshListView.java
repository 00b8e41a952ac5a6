/*
 * A ListView subclass that adds only the context constructor and no behaviour of its own.
 */
package com.alridex.framework.view;

import android.content.Context;
import android.widget.ListView;

/**
 * The list of a screen whose older rows are fetched when it is pulled to its top; the owner's scroll
 * listener does the fetching.
 */
public class PullRefreshListView extends ListView {
	public PullRefreshListView(Context context) {
		super(context);
	}
}
