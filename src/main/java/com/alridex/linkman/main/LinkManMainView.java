/*
 * Top-level screen stacking a DontaiView (1160 units) above a BottomBarView (120 units) on an 800
 * by 1280 grid. It registers itself as click listener for the three tab icons, the three full-cell
 * tap targets and the news row, and onClick turns each into a ClickAction key passed to
 * dispatchActionEvent with a null payload. setDongtaiListAdapter forwards the list adapter down to
 * the DontaiView.
 */
package com.alridex.linkman.main;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;

public class LinkManMainView extends ViewGroupViewImpl implements View.OnClickListener{
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(800, 1280, 800,
			1280, 0, 0, ViewLayout.SAM|ViewLayout.FILL);


	// 动态list的
	private ViewLayout dongtaiLayout = standardLayout.createChildLT(800, 1160, 0, 0,
			ViewLayout.FILL| ViewLayout.SAM|ViewLayout.SVW);

	private ViewLayout bottomLayout = standardLayout.createChildLT(800, 120, 0, 1160, 
			ViewLayout.LBR|ViewLayout.SLBR|  ViewLayout.CW);

	private BottomBarView bv;
	private DontaiView dongtaiView;

	public LinkManMainView(Context context) {
		super(context);

		dongtaiView=new DontaiView(context);
		// Clicks on the fixed news row come back to onClick here, which maps them to
		// DONGTAI_GETNEWS.
		dongtaiView.getNewsItemView().setOnClickListener(this);
		addView(dongtaiView);
		
		//底部的view
		bv=new BottomBarView(context);
		// Replaces the state-list backgrounds built by BottomBarView with single drawables. Tab 0
		// is shown as active, and setTextState(0) highlights its label to match.
		bv.getImage0().setBackgroundResource(R.drawable.dongtai_icon_high);		
		bv.getImage1().setBackgroundResource(R.drawable.renmai_icon_normal);
		bv.getImage2().setBackgroundResource(R.drawable.setting_normal);
		bv.setTextState(0);
		
		// Both the icon and the full-cell tap view of each tab are wired, so a tap on either one
		// reaches onClick.
		bv.getImage0().setOnClickListener(this);
		bv.getImage1().setOnClickListener(this);
		bv.getImage2().setOnClickListener(this);
		bv.getClickText0().setOnClickListener(this);
		bv.getClickText1().setOnClickListener(this);
		bv.getClickText2().setOnClickListener(this);
		addView(bv);

		
	}
	public DontaiView getDongtaiView() {
		return dongtaiView;
	}
	
	@Override
	protected void onViewWillOpen() {
		super.onViewWillOpen();
	
	}
	public void setDongtaiListAdapter(BaseAdapter adapter,AdapterView.OnItemClickListener listener){
		dongtaiView.setListAdapter(adapter, listener);
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(width, height);
		
		dongtaiLayout.scaleToBounds(standardLayout);
		dongtaiLayout.measureView(dongtaiView);
		
		
		bottomLayout.scaleToBounds(standardLayout);
		bottomLayout.measureView(bv);

		setMeasuredDimension(width, height);

	}
	
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		
		dongtaiLayout.layoutView(dongtaiView);
		bottomLayout.layoutView(bv);
		
	}
	private String tag="MainView";
	@Override
	public void onClick(View v) {
		// Views are matched by identity against the same objects wired in the constructor; a click
		// from any other view dispatches nothing.
		if(v==bv.getImage0()||v==bv.getClickText0()){
			dispatchActionEvent(ClickAction.DONGTAI,null);
		}else if(v==bv.getImage1()||v==bv.getClickText1()){
			Log.i(tag, "renmai click");
			dispatchActionEvent(ClickAction.RENMAI,null);
		}else if(v==bv.getImage2()||v==bv.getClickText2()){
			dispatchActionEvent(ClickAction.SETTING,null);
		}else if(v==dongtaiView.getNewsItemView()){
			Log.i(tag, "settting click");
			dispatchActionEvent(ClickAction.DONGTAI_GETNEWS,null);
		}
	}
}
