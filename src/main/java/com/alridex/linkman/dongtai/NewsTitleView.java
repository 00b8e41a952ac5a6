/*
 * Draws a 30-unit-high grey strip holding one text view that fills it; it serves as the news
 * list's header, with its text set through setDescription.
 */
package com.alridex.linkman.dongtai;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;

public class NewsTitleView extends ViewGroupViewImpl {

	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(800, 30, 800, 30, 0, 0,
			ViewLayout.CW);
	private ViewLayout containerLayout = standardLayout
			.createChildLT(800, 30, 0, 0, ViewLayout.FILL | ViewLayout.SAM);
	private ViewLayout bgLayout = containerLayout.createChildLT(800, 30, 0, 0, ViewLayout.FILL
			| ViewLayout.SAM);
	private TextView shejiaoView;

	public NewsTitleView(Context context) {
		super(context);
		setBackgroundColor(0xFFEDEDED);
		shejiaoView = new TextView(context);
		addView(shejiaoView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		// The root box is scaled to the given size first, then the container and the text box from
		// it, before the text view is measured.
		standardLayout.scaleToBounds(width, height);
		containerLayout.scaleToBounds(standardLayout);
		bgLayout.scaleToBounds(containerLayout);
		bgLayout.measureView(shejiaoView);
		setMeasuredDimension(standardLayout.width, standardLayout.height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		bgLayout.layoutView(shejiaoView, containerLayout);
	}

	/**
	 * Only the text changes; the strip's size does not depend on it, since onMeasure reports the
	 * scaled 800 by 30 box.
	 */
	public void setDescription(String desc) {
		shejiaoView.setText(desc);
	}

}
