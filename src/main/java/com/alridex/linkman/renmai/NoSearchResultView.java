/*
 * Draws the single row shown when a user search finds nothing: a selector background filling an
 * 800 by 155 design row, with a grey fixed label. Layouts are scaled from the measured size, and
 * the text size follows the height of the label box.
 */
package com.alridex.linkman.renmai;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;

public class NoSearchResultView extends ViewGroupViewImpl {
	private ViewLayout standardLayout=ViewLayout.createViewLayoutWithBoundsLT(
			800, 155, 
			800, 155, 
			0, 0, ViewLayout.CW);
	private ViewLayout containerLayout=standardLayout.createChildLT(800, 155, 0, 0,
			ViewLayout.FILL | ViewLayout.SAM);
	private ViewLayout bgLayout=containerLayout.createChildLT(800, 155, 0, 0,
			ViewLayout.FILL | ViewLayout.SAM);
	
	/**
	 * The label box is 600 by 42 design units, placed 170 from the left and 30 from the top of the
	 * row.
	 */
	private ViewLayout nameLayout=containerLayout.createChildLT(600, 42, 170, 30,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private ImageView bgView;
	private TextView nameView;
	
	public NoSearchResultView(Context context) {
		super(context);
		
		bgView=new ImageView(context);
		bgView.setBackgroundResource(R.drawable.bg_01_selector);
		bgView.setFocusable(false);
		addView(bgView);
		
		
		nameView=new TextView(context);
		nameView.setTextColor(0xff666666);
		nameView.setFocusable(false);
		nameView.setText("没有结果");
		addView(nameView);	
		
		
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(width, height);
		containerLayout.scaleToBounds(standardLayout);
		
		bgLayout.scaleToBounds(containerLayout);
		nameLayout.scaleToBounds(containerLayout);
			
		
		bgLayout.measureView(bgView);
		nameLayout.measureView(nameView);
		// The text size in pixels equals the scaled box height, and padding and font padding are
		// removed, so the glyph height tracks the 42-unit box.
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameLayout.height);
		nameView.setPadding(0,0,0,0);
		nameView.setIncludeFontPadding(false);
		
		// Reports the scaled design size rather than the spec size.
		setMeasuredDimension(standardLayout.width,standardLayout.height);		
		
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		bgLayout.layoutView(bgView, containerLayout);
		nameLayout.layoutView(nameView, containerLayout);
		
		
	}

	

}
