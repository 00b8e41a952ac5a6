/*
 * A splash view that shows one drawable resource, sized and placed by a ViewLayout on an 800x1280
 * design canvas and rescaled to the real screen.
 */
package com.alridex.linkman.login;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;

public class LogoView extends ViewGroupViewImpl {
	private ImageView imageView;
	
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(800, 1280,800,1280, 0, 0, ViewLayout.SAM | ViewLayout.FILL);
	private ViewLayout imageViewLayout = standardLayout.createChildBase(800, 1280, 0, 0, 0.5f, -0.5f, 0.5f, -0.5f, ViewLayout.CL);
	
	public LogoView(Context context) {
		super(context);
		
		imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.qidong);
		addView(imageView);	
	
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		// The image layout takes its bounds from standardLayout, so it is scaled second.
		standardLayout.scaleToBounds(width, height);
		imageViewLayout.scaleToBounds(standardLayout);
		imageViewLayout.measureView(imageView);	
		setMeasuredDimension(width, height);
	}
	

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom)
	{
		imageViewLayout.layoutView(imageView);

	}
	
}
