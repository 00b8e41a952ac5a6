/*
 * Renders one list row on an 800 by 155 design grid: a selector background, a grey backing square,
 * an avatar with a frame overlay, a name line and a second text line. Content comes from setUser
 * with two plain strings or from setUserByUser, which loads the avatar through ImageLoader and
 * fills name and company. onMeasure scales the layout tree and sizes fonts to their boxes, and
 * onLayout places every child relative to containerLayout. Key presses swap the avatar frame's
 * background between two images.
 */
package com.alridex.linkman.main;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alridex.framework.utils.ImageLoader;
import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;
import com.alridex.linkman.user.User;

public class DongtaiItemView extends ViewGroupViewImpl{
	public int position;
	private ViewLayout standardLayout=ViewLayout.createViewLayoutWithBoundsLT(800, 155, 800, 155, 0, 0, 
			ViewLayout.CW);
	private ViewLayout containerLayout=standardLayout.createChildLT(800, 155, 0, 0, 
			ViewLayout.FILL| ViewLayout.SAM);
	
    //背景
	private ViewLayout bgLayout=containerLayout.createChildLT(800, 155, 0, 0, 
			ViewLayout.FILL| ViewLayout.SAM);
	//头像
	private ViewLayout iconLayout=containerLayout.createChildLT(110, 110, 30, 20, 
			ViewLayout.LT|ViewLayout.SLT|  ViewLayout.CW);
	
	//名字
	private ViewLayout nameLayout=containerLayout.createChildLT(600, 42, 170, 30, 
			ViewLayout.LT|ViewLayout.SLT|  ViewLayout.CW);
	//某个单位
	private ViewLayout typeLayout=containerLayout.createChildLT(600, 34, 170, 92, 
			ViewLayout.LT|ViewLayout.SLT|  ViewLayout.CW);
	
	
	private ImageView bgView;
	private ImageView iconView;
	/**
	 * Added after iconView, so it draws on top of the avatar; its image is a selector, and
	 * dispatchKeyEvent also changes its background.
	 */
	private ImageView iconFrameView;
	private TextView bgFrameView;
	private TextView nameView;
	private TextView typeView;
	public DongtaiItemView(Context context) {
		super(context);
		
		
		bgView=new ImageView(context);
		bgView.setBackgroundResource(R.drawable.bg_01_selector);
		bgView.setFocusable(false);
		addView(bgView);
		
		// Light grey square placed in the same box as the avatar; it is added before iconView, so
		// it draws underneath it.
		bgFrameView=new TextView(context);
		bgFrameView.setBackgroundColor(0xffD2D2D2);
		addView(bgFrameView);
		
		iconView=new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		iconView.setImageResource(R.drawable.list_communicate_head);
		iconView.setFocusable(false);
		addView(iconView);
		
		iconFrameView=new ImageView(context);
		iconFrameView.setImageResource(R.drawable.list_headframe_selector);
		iconFrameView.setFocusable(false);
		addView(iconFrameView);
		
		
		nameView=new TextView(context);
		nameView.setTextColor(0xff666666);
		nameView.setFocusable(false);
		addView(nameView);
		
		typeView=new TextView(context);
		typeView.setTextColor(0xff999999);
		typeView.setGravity(Gravity.CENTER_VERTICAL);
		typeView.setFocusable(false);
		addView(typeView);
	}
	/**
	 * Switches both text lines to white; nothing in this class sets them back to their grey
	 * defaults.
	 */
	public void setTextStyle(){
		nameView.setTextColor(0xffffffff);
		typeView.setTextColor(0xffffffff);
	}
	
	public void setUser(String name,String type){
		nameView.setText(name);
		typeView.setText(type);
	}
	/**
	 * The requested image size is iconLayout's current width and height, which scaleToBounds
	 * updates in onMeasure, so a call before the first measure passes whatever the layout held
	 * then.
	 */
	public void setUserByUser(User us){
		//加载头像
		ImageLoader.getInstance().loadImage(us.getAvatar(), iconView, iconLayout,iconLayout.width,iconLayout.height);
		nameView.setText(us.getName());
		typeView.setText(us.getCompany());
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		
		standardLayout.scaleToBounds(width, height);
		containerLayout.scaleToBounds(standardLayout);
		bgLayout.scaleToBounds(containerLayout);
		nameLayout.scaleToBounds(containerLayout);
		iconLayout.scaleToBounds(containerLayout);
		typeLayout.scaleToBounds(containerLayout);
	
		
		
		bgLayout.measureView(bgView);
		nameLayout.measureView(nameView);
		iconLayout.measureView(iconView);
		// Avatar, frame and grey backing all take iconLayout's size, so the three stack exactly
		// over each other.
		iconLayout.measureView(iconFrameView);
		iconLayout.measureView(bgFrameView);
		typeLayout.measureView(typeView);
		
		// Font size equals box height, 42 units for the name and 34 for the second line on the
		// design grid, scaled like the boxes; padding and font padding are cleared so the text
		// fits that height.
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameLayout.height);
		nameView.setPadding(0, 0, 0, 0);
		nameView.setIncludeFontPadding(false);
		typeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typeLayout.height);
		typeView.setPadding(0, 0, 0, 0);
		typeView.setIncludeFontPadding(false);
		
		// Unlike the other views here, the measured size is the scaled standard layout rather than
		// the raw spec size.
		setMeasuredDimension(standardLayout.width, standardLayout.height);
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		bgLayout.layoutView(bgView,  containerLayout);
		nameLayout.layoutView(nameView,  containerLayout);
		iconLayout.layoutView(bgFrameView,  containerLayout);
		iconLayout.layoutView(iconView,  containerLayout);
		iconLayout.layoutView(iconFrameView,  containerLayout);
		typeLayout.layoutView(typeView,  containerLayout);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Any key down shows the highlighted frame and key up restores the normal one; other
		// actions leave it as is, and the event still goes on to the base class.
		if(event.getAction()==KeyEvent.ACTION_DOWN){
			iconFrameView.setBackgroundResource(R.drawable.list_yuantou_high);
		}else if(event.getAction()==KeyEvent.ACTION_UP){
			iconFrameView.setBackgroundResource(R.drawable.list_yuantou_normal);
		}
		return super.dispatchKeyEvent(event);
	}
	
}
