/*
 * Draws the fixed label row that separates groups from friends in the contacts list. It uses an
 * 800 by 58 design row with a background image, and the padding and text size are scaled from the
 * measured row.
 */
package com.alridex.linkman.renmai;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;

public class RenmaiTitleView  extends ViewGroupViewImpl{
	private ViewLayout standardLayout=ViewLayout.createViewLayoutWithBoundsLT(
			800, 58, 
			800, 58, 
			0, 0, ViewLayout.CW);
	private ViewLayout containerLayout=standardLayout.createChildLT(800, 58, 0, 0,
			ViewLayout.FILL | ViewLayout.SAM);
	private ViewLayout bgLayout=containerLayout.createChildLT(800, 58, 0, 0,
			ViewLayout.FILL | ViewLayout.SAM);
	private TextView shejiaoView;
	public RenmaiTitleView(Context context) {
		super(context);
		setOnClickListener(null);
		shejiaoView = new TextView(context);
		shejiaoView.setText("所有联系人");
		shejiaoView.setBackgroundResource(R.drawable.all_linkman);
		shejiaoView.setGravity(android.view.Gravity.CENTER_VERTICAL);
		addView(shejiaoView);
		
	}
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);	
	
		standardLayout.scaleToBounds(width, height);
		containerLayout.scaleToBounds(standardLayout);
		bgLayout.scaleToBounds(containerLayout);
		
		
		
		bgLayout.measureView(shejiaoView);
		
		// Left padding is 3/80 of the scaled width, multiplied before dividing: at 800 px wide
		// that is 2400/80 = 30 px.
		shejiaoView.setPadding(bgLayout.width*3/80, 0, 0, 0);
		shejiaoView.setIncludeFontPadding(false);
		// Text size is 17/29 of the row height in pixels: at 58 px high, 986/29 = 34 px.
		shejiaoView.setTextSize(TypedValue.COMPLEX_UNIT_PX,bgLayout.height*17/29);
		
		
		setMeasuredDimension(standardLayout.width,standardLayout.height);	

		
	}
	protected void onLayout(boolean changed, int left, int top, int right,int bottom) 
	{
		bgLayout.layoutView(shejiaoView, containerLayout);
		

	}
	public void setDescription(String s)
	{
		shejiaoView.setText(s);
	}
	

}
