/*
 * Draws one row of the settings list: a label, an arrow icon at the right and a thin divider line
 * along the bottom. The three children are placed by ViewLayout boxes on a 700x110 design grid,
 * all inside containerLayout. onMeasure scales the boxes, measures the children and sizes the
 * label's text from the row height. onLayout then positions each child inside the container box.
 */
package com.alridex.linkman.setting;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;

public class MainSettingItemView extends ViewGroupViewImpl {	
	
	//标准尺寸，  用版式来控制各个控件的尺寸大小+摆放位置
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(700, 110, 700, 110, 0, 0, 
			ViewLayout.CW);
	//容器
	private ViewLayout containerLayout = standardLayout.createChildLT(700, 110, 0, 0, 
			 ViewLayout.FILL  |ViewLayout.SAM);
	//文字
	private ViewLayout textLayout = containerLayout.createChildLT(600, 110, 45, 0, 
			ViewLayout.LT | ViewLayout.SLT
			| ViewLayout.CW);
	//图标
	private ViewLayout imageLayout = containerLayout.createChildLT(20, 36, 655, 37, 
			ViewLayout.LT | ViewLayout.SLT
			| ViewLayout.CW);
	//线条
	private ViewLayout lineLayout = containerLayout.createChildLT(700, 2, 0, 108, 
			ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT
			| ViewLayout.CW);
	
	//该控件显示的文字
	private TextView textView;
	//该控件显示的图片，这里是箭头图片
	private ImageView arrowView;
	//该控件下面的线条
	private TextView lineView;
	
	
	public MainSettingItemView(Context context) {
		super(context);
		
		textView = new TextView(context);
		textView.setTextColor(0xff666666);
		// Default label. setTextView replaces it.
		textView.setText("个人信息");
		textView.setGravity(Gravity.CENTER_VERTICAL);

		
		this.addView(textView);
		
		arrowView = new ImageView(context);
		arrowView.setBackgroundResource(R.drawable.arrowhead);

		
		this.addView(arrowView);
		
		lineView = new TextView(context);
		lineView.setBackgroundColor(0xffe0e0e0);
		
		this.addView(lineView);
		
		
	}
	
	/**
	 * @name:改变该控件显示文字内容
	 * @param string 显示的字符串
	 * @return void
	 */
	public void setTextView(String string)
	{
		textView.setText(string);
	}
	/**
	 * @name: 显示或者关闭该控件下面的线条
	 * @param showTag 为true时表示显示，否则表示关闭
	 * @return void
	 */
	public void setLineViewShow(boolean showTag)
	{
		if(showTag)
		{
			lineView.setVisibility(View.VISIBLE);
		}
		else {
			// INVISIBLE rather than GONE: the line is still measured and laid out, so the row
			// keeps the same height either way.
			lineView.setVisibility(View.INVISIBLE);
		}
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(width, height);
		containerLayout.scaleToBounds(standardLayout);
		
		textLayout.scaleToBounds(containerLayout);
		imageLayout.scaleToBounds(containerLayout);
		textLayout.measureView(textView);
		imageLayout.measureView(arrowView);

		lineLayout.scaleToBounds(containerLayout);
		lineLayout.measureView(lineView);
	
		//设置控件里面的文字大小 根据高度来设置
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textLayout.height*19/55 );
		// Unlike the full-screen views, the row reports the scaled standardLayout size, not the
		// size the parent offered.
		setMeasuredDimension(standardLayout.width, standardLayout.height);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		textLayout.layoutView(textView, containerLayout);
		imageLayout.layoutView(arrowView, containerLayout);
		lineLayout.layoutView(lineView, containerLayout);
	}


}
