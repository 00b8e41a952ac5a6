/*
 * Hosts a ListView that fills the whole view, with a NewsTitleView as its fixed first header row.
 * The adapter and scroll listener are not owned here: setListAdapter installs whatever a
 * controller passes, including null to detach them.
 */
package com.alridex.linkman.dongtai;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;

public class NewsVIew extends ViewGroupViewImpl {
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(800, 1280, 800, 1280,
			0, 0, ViewLayout.SAM | ViewLayout.FILL);
	private ViewLayout listLayout = standardLayout.createChildLT(800, 1280, 0, 0, ViewLayout.FILL
			| ViewLayout.SAM | ViewLayout.SVW);
	private ListView listview;
	private NewsTitleView titleView;

	public NewsVIew(Context context) {
		super(context);
		titleView = new NewsTitleView(context);
		listview = new ListView(context);
		// No dividers and a transparent cache color hint, so the grey card backgrounds show
		// without separators or a solid fill while scrolling.
		listview.setDividerHeight(0);
		listview.setCacheColorHint(0);
		addView(listview);
		// Added before any adapter is set, as older ListView versions require. The false flag
		// makes the header row not selectable as an item.
		listview.addHeaderView(titleView, null, false);
	}

	public void setListAdapter(BaseAdapter adapter,AbsListView.OnScrollListener scrollListen) {
		listview.setAdapter(adapter);
		listview.setOnScrollListener(scrollListen);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(width, height);
		listLayout.scaleToBounds(standardLayout);
		listLayout.measureView(listview);
		// Reports the given spec size directly, not the scaled standardLayout size.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		listLayout.layoutView(listview);
	}
}
