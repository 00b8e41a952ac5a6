/*
 * Lays out a screen on an 800 by 1160 grid: a header strip, one fixed news row (a
 * DongtaiItemView), a second header strip, and a ListView filling the rest. The top three pieces
 * are children of topLayout, stacked at 0, 58 and 213 units to fill its 271, and the list starts
 * at 271 with 889 units, so the parts total 1160. Callers feed the list through setListAdapter and
 * reach the news row through getNewsItemView.
 */
package com.alridex.linkman.main;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;

public class DontaiView extends ViewGroupViewImpl{
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(800, 1160, 800,
			1160, 0, 0, ViewLayout.SAM|ViewLayout.FILL);

	// 新鲜事等
	private ViewLayout topLayout = standardLayout.createChildLT(800, 271, 0, 0,
			ViewLayout.LT|ViewLayout.SLT|  ViewLayout.CW);
	
	//新鲜事文字区域
	private ViewLayout  newLayout=topLayout.createChildLT(800,58, 0, 0,
			 ViewLayout.LT|ViewLayout.SLT|  ViewLayout.CW);
	//新鲜事
	private ViewLayout newItemLayout=topLayout.createChildLT(800,155, 0, 58,
			ViewLayout.LT|ViewLayout.SLT|  ViewLayout.CW);
	//小组动态文字区域
	private ViewLayout xiaozuLayout=topLayout.createChildLT(800, 58, 0, 213,
			ViewLayout.LT|ViewLayout.SLT|  ViewLayout.CW);
	
	
	//小组动态
	private ViewLayout listViewLayout = standardLayout.createChildLT(800, 889, 0, 271,
			ViewLayout.FILL| ViewLayout.SAM|ViewLayout.SVW);
	
	private ListView listview;
	private TextView newsTextbg;
	private DongtaiItemView newsItem;
	private TextView xiaozuTextbg;
	public DontaiView(Context context) {
		super(context);

		
		
		//新闻
		newsTextbg=new TextView(context);
		newsTextbg.setText("新闻动态");
		newsTextbg.setBackgroundResource(R.drawable.news_action_bg);
		addView(newsTextbg);
		
		//新闻动态条目
		newsItem=new DongtaiItemView(context);
		// The news row shows fixed text set here, not data from a User.
		newsItem.setUser("上海民建", "中国民主建国会(简称民建)");
		addView(newsItem);
		
		//小组动态
		xiaozuTextbg=new TextView(context);
		xiaozuTextbg.setText("小组动态");
		xiaozuTextbg.setBackgroundResource(R.drawable.news_action_bg);
		addView(xiaozuTextbg);
		
		//动态的列表
		listview = new ListView(context);
		listview.setDividerHeight(0);
		listview.setCacheColorHint(0x00000000);
		listview.setBackgroundColor(0xffEDEDED);
		addView(listview);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(width, height);
		
		topLayout.scaleToBounds(standardLayout);
		newLayout.scaleToBounds(topLayout);
		newItemLayout.scaleToBounds(topLayout);
		xiaozuLayout.scaleToBounds(topLayout);
		
		newLayout.measureView(newsTextbg);
		newItemLayout.measureView(newsItem);
		xiaozuLayout.measureView(xiaozuTextbg);
		
		// Multiplying before dividing keeps integer precision: at the design width 800 the left
		// padding is 800*3/80 = 30 px, and at height 58 the text size is 58*17/29 = 34 px, whereas
		// computing 3/80 first would give 0.
		newsTextbg.setPadding(newLayout.width*3/80, 0, 0, 0);
		newsTextbg.setTextSize(TypedValue.COMPLEX_UNIT_PX, newLayout.height*17/29);
		newsTextbg.setIncludeFontPadding(false);
		newsTextbg.setGravity(Gravity.CENTER_VERTICAL);
		
		xiaozuTextbg.setPadding(xiaozuLayout.width*3/80, 0, 0, 0);
		xiaozuTextbg.setGravity(Gravity.CENTER_VERTICAL);
		xiaozuTextbg.setTextSize(TypedValue.COMPLEX_UNIT_PX, xiaozuLayout.height*17/29);
		xiaozuTextbg.setIncludeFontPadding(false);
		
		// The list box is scaled from the root, not from topLayout, since it sits below the whole
		// top block.
		listViewLayout.scaleToBounds(standardLayout);
		listViewLayout.measureView(listview);
		
		setMeasuredDimension(width, height);

	}
	public ListView getListView() {
		return listview;
	}
	public DongtaiItemView getNewsItemView(){
		
		return newsItem;
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		
		// The list is positioned against the root, while the header parts take topLayout as parent
		// because their offsets lie inside it.
		listViewLayout.layoutView(listview);
		newLayout.layoutView(newsTextbg,topLayout);
		newItemLayout.layoutView(newsItem,topLayout);
		xiaozuLayout.layoutView(xiaozuTextbg,topLayout);
	
		
	}
	
	/**
	 * Adapter and item click listener both go straight to the ListView; no other state here
	 * depends on them.
	 */
	public void setListAdapter(BaseAdapter adapter,AdapterView.OnItemClickListener listener){
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(listener);
	}

	
	
}
