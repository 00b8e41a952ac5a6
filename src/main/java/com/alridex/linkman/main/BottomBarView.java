/*
 * Builds a three-tab bottom bar on an 800 by 120 design grid: a full-width background, and for
 * each tab an icon, a label and an empty TextView sized to the whole tab cell as a tap target.
 * Geometry comes from a tree of ViewLayout objects. onMeasure scales the root to the given size,
 * then each child from its already scaled parent, and onLayout places the views from those boxes.
 * Owners attach click listeners through the getters and call setTextState to colour the active
 * tab's label white and the others grey.
 */
package com.alridex.linkman.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;

public class BottomBarView extends ViewGroupViewImpl{
	private ViewLayout standardLayout=ViewLayout.createViewLayoutWithBoundsLT(800, 120, 800, 120, 0, 0,
			ViewLayout.LB|ViewLayout.SLB|  ViewLayout.CW);
	
	private ViewLayout bottomBGLayout=standardLayout.createChildLT(800, 120,0, 0, ViewLayout.LBR|ViewLayout.SLBR|ViewLayout.CW);
	
	
	/**
	 * The three tab cells are 267 units wide at offsets 0, 267 and 534. Their icon and label
	 * children use offsets inside the cell, not inside the bar, which is why onLayout passes the
	 * cell layout as parent.
	 */
	private final ViewLayout item0Layout=standardLayout.createChildLT(267, 120, 0, 0, 
			ViewLayout.LT|ViewLayout.SLT|  ViewLayout.CW);
	
	private final ViewLayout image0Layout=item0Layout.createChildLT(71, 71, 90, 10, 
			ViewLayout.LT|ViewLayout.SLT|  ViewLayout.CW);
	
	private final ViewLayout text0Layout=item0Layout.createChildLT(71, 29, 90, 86, 
			ViewLayout.LT|ViewLayout.SLT|  ViewLayout.CW);
	
	private final ViewLayout item1Layout=standardLayout.createChildLT(267, 120, 267, 0, 
			ViewLayout.LT|ViewLayout.SLT|  ViewLayout.CW);
	
	private final ViewLayout image1Layout=item1Layout.createChildLT(71, 71, 104, 10, 
			ViewLayout.LT|ViewLayout.SLT |  ViewLayout.CW);
	
	private final ViewLayout text1Layout=item1Layout.createChildLT(71, 29, 104, 86, 
			ViewLayout.LT|ViewLayout.SLT|  ViewLayout.CW);
	
	private final ViewLayout item2Layout=standardLayout.createChildLT(267, 120, 534, 0, 
			ViewLayout.LT|ViewLayout.SLT|  ViewLayout.CW);
	
	private final ViewLayout image2Layout=item2Layout.createChildLT(71, 71, 106, 10, 
			ViewLayout.LT|ViewLayout.SLT|  ViewLayout.CW);
	
	private final ViewLayout text2Layout=item2Layout.createChildLT(71, 29, 106, 86, 
			ViewLayout.LT|ViewLayout.SLT|  ViewLayout.CW);
	

	private TextView bgView;
	private ImageView image0;
	private ImageView image1;
	private ImageView image2;
	private TextView text0;
	private TextView text1;
	private TextView text2;
	
	/**
	 * Text-less TextViews that onMeasure sizes to a full tab cell, so a listener on one catches
	 * taps anywhere in that tab, not only on the icon.
	 */
	private TextView clickText0;
	private TextView clickText1;
	private TextView clickText2;
	private TextView[] textGroup=null;
	private ImageView[] imageGroup={image0,image1,image2};
	public BottomBarView(Context context) {
		super(context);
	
		//底部的容器背景
		bgView=new TextView(context);
		bgView.setBackgroundResource(R.drawable.bottom_ground);
		addView(bgView);
		//第1个图标
		image0=new ImageView(context);
		image0.setBackgroundDrawable(pressButtonState(R.drawable.dongtai_icon_high,R.drawable.dongtai_icon_high));
		addView(image0);
		//第1个图标上的字
		text0=new TextView(context);
		text0.setText("动态");
		text0.setTextColor(0xffffffff);
		text0.setGravity(Gravity.CENTER);
		text0.setIncludeFontPadding(false);
		addView(text0);
		//第2个图标
		image1=new ImageView(context);
		image1.setBackgroundDrawable(pressButtonState(R.drawable.renmai_icon_high,R.drawable.renmai_icon_normal));
		addView(image1);
		//第2个图标上的字
		text1=new TextView(context);
		text1.setText("人脉");
		text1.setTextColor(0xff999999);
		text1.setGravity(Gravity.CENTER);
		text1.setIncludeFontPadding(false);
		addView(text1);
		//第3个图标
		image2=new ImageView(context);
		image2.setBackgroundDrawable(pressButtonState(R.drawable.setting_icon_high,R.drawable.setting_normal));
		addView(image2);
		//第3个图标上的字
		text2=new TextView(context);
		text2.setText("设置");
		text2.setTextColor(0xff999999);
		text2.setGravity(Gravity.CENTER);
		text2.setIncludeFontPadding(false);
		addView(text2);
		
		clickText0=new TextView(context);	
		addView(clickText0);
		clickText1=new TextView(context);
		addView(clickText1);
		clickText2=new TextView(context);
		addView(clickText2);
		
		// Filled only after the labels exist. setTextState indexes into this array, so its order
		// must match tab positions 0..2.
		textGroup=new TextView[]{text0,text1,text2};
	}
	public ImageView getImage0() {
		return image0;
	}
	public ImageView getImage1() {
		return image1;
	}
	public ImageView getImage2() {
		return image2;
	}
	public TextView getText0() {
		return text0;
	}
	public TextView getText1() {
		return text1;
	}
	public TextView getText2() {
		return text2;
	}
	public TextView getClickText0() {
		return clickText0;
	}
	public TextView getClickText1() {
		return clickText1;
	}
	public TextView getClickText2() {
		return clickText2;
	}
	/**
	 * Colours the label at index position white and the rest grey; setTextState(1) makes text1
	 * white and text0 and text2 grey. A position outside 0..2 leaves all three grey. Only label
	 * colours change here, never icon backgrounds.
	 */
	public void setTextState(int position){
		for(int i=0;i<textGroup.length;i++){
			if(i==position){
				textGroup[i].setTextColor(0xffffffff);
			}else{
				textGroup[i].setTextColor(0xff999999);
			}
		}
		
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		// The root must be scaled first, because each scaleToBounds(parent) below reads the
		// parent's scaled box; each image and text box likewise reads the item box scaled just
		// before it.
		standardLayout.scaleToBounds(width, height);
		
		bottomBGLayout.scaleToBounds(standardLayout);
		bottomBGLayout.measureView(bgView);
		
		
		item0Layout.scaleToBounds(standardLayout);
		// The tap-target view takes the full cell size, which is what makes the whole tab
		// clickable.
		item0Layout.measureView(clickText0);
		image0Layout.scaleToBounds(item0Layout);
		image0Layout.measureView(image0);
		text0Layout.scaleToBounds(item0Layout);
		text0Layout.measureView(text0);
		// Font size in pixels equals the scaled label box height (29 of 120 design units), so
		// label text grows and shrinks with the bar.
		text0.setTextSize(TypedValue.COMPLEX_UNIT_PX, text0Layout.height);
		
		item1Layout.scaleToBounds(standardLayout);
		item1Layout.measureView(clickText1);
		image1Layout.scaleToBounds(item1Layout);
		image1Layout.measureView(image1);
		text1Layout.scaleToBounds(item1Layout);
		text1Layout.measureView(text1);
		text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, text1Layout.height);
		
		item2Layout.scaleToBounds(standardLayout);
		item2Layout.measureView(clickText2);
		image2Layout.scaleToBounds(item2Layout);
		image2Layout.measureView(image2);
		text2Layout.scaleToBounds(item2Layout);
		text2Layout.measureView(text2);
		text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, text2Layout.height);
		// Reports the incoming spec sizes unchanged, whatever the layout boxes computed.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		bottomBGLayout.layoutView(bgView);
		
		// Cell boxes are placed against the bar, while icons and labels are placed against their
		// own cell box since their offsets were defined inside it.
		item0Layout.layoutView(clickText0);
		item1Layout.layoutView(clickText1);
		item2Layout.layoutView(clickText2);
		
		image0Layout.layoutView(image0, item0Layout);
		text0Layout.layoutView(text0, item0Layout);
		image1Layout.layoutView(image1, item1Layout);
		text1Layout.layoutView(text1, item1Layout);
		image2Layout.layoutView(image2, item2Layout);
		text2Layout.layoutView(text2, item2Layout);
	}
	
	
	/**
	 * Builds a StateListDrawable from two drawable resources, the first for highlighted states and
	 * the second for normal ones. Android picks the first entry whose states all match, in the
	 * order added, so the pressed+enabled and enabled+focused entries must stay above the plain
	 * enabled entry, or they would never be chosen. Entries after the plain enabled one are
	 * reached only when the view is not enabled.
	 */
	private  StateListDrawable pressButtonState( int highStateIcon,int normalStateIcon){
		Resources res =getContext().getResources();
		StateListDrawable sd = new StateListDrawable();
		Drawable highlightDrawable = res.getDrawable(highStateIcon);
		Drawable normalDrawable = res.getDrawable(normalStateIcon);
		sd.addState(new int[] { android.R.attr.state_pressed,android.R.attr.state_enabled }, highlightDrawable);
		sd.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, highlightDrawable);
		sd.addState(new int[] { android.R.attr.state_enabled }, normalDrawable);
		sd.addState(new int[] { android.R.attr.state_focused },highlightDrawable);
		sd.addState(new int[] { android.R.attr.state_selected }, highlightDrawable);
		sd.addState(new int[] { android.R.attr.state_window_focused }, normalDrawable);
		return sd;
	}
}
