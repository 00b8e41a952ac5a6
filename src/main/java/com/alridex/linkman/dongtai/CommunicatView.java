/*
 * Chat-style screen laid out on an 800x1280 reference grid that ViewLayout rescales to the real
 * size. It has a header row with a date link between two red lines, a pull-to-refresh list and a
 * bottom send bar. Pressing the bar's send button dispatches a "sendMessage" action with the
 * trimmed input text, then clears the field. Callers reach the list and the bar through the
 * getters and supply the adapter and scroll listener through setListAdapter.
 */
package com.alridex.linkman.dongtai;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alridex.framework.view.PullRefreshListView;
import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;

public class CommunicatView extends ViewGroupViewImpl implements View.OnClickListener {
	/**
	 * Every child rectangle below is given in this 800x1280 reference space and is rescaled in
	 * onMeasure.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(800 ,1280, 800, 1280, 0, 0, ViewLayout.SAM | ViewLayout.FILL);

	/**
	 * Header strip, 144 units tall, at the top. The three layouts that follow are its children.
	 */
	private ViewLayout dataLayout = standardLayout.createChildLT(800 ,144, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * The left line spans x 0 to 440, the date text spans 440 to 640 and the right line starts at
	 * 640, so the three sit edge to edge along the row.
	 */
	private ViewLayout llineLayout = dataLayout.createChildLT(440, 2, 0, 97, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout txtdataLayout = dataLayout.createChildLT(200,94,440,50,ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout rlineLayout = dataLayout.createChildLT(440, 2, 640, 97, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * The list is 1160 tall, and the send bar starts at y 1160 and is 120 tall, so 1160 + 120
	 * fills the 1280 reference height.
	 */
	private ViewLayout listLayout = standardLayout.createChildLT(800 ,1160, 0, 0, ViewLayout.FILL | ViewLayout.SAM | ViewLayout.SVW);
	private ViewLayout sendLayout = standardLayout.createChildLT(800 ,120, 0, 1160, ViewLayout.LBR | ViewLayout.SLBR | ViewLayout.CW);
	private String tag = "CommunicatView";
    private TextView ltextLine;
    private TextView textdataView;
    private TextView rtextLine;
    private CommunicateBottomView bottomSendView;
    private PullRefreshListView listview;
    
    
	public CommunicatView(Context context) {
		super(context);
		setBackgroundColor(0xFFEDEDED);
		
		ltextLine = new TextView(context);
		ltextLine.setBackgroundColor(0xFFFF0000);
		// The line is a one-pixel-high red bar with no text.
		ltextLine.setHeight(1);
		textdataView = new TextView(context);
		String sr = "<a href=\"http://www.google.com\">1月1日</a>";
		textdataView.setText(Html.fromHtml(sr));
		// LinkMovementMethod is needed for taps on the HTML link to be handled. Without it, the
		// link text would only display.
		textdataView.setMovementMethod(LinkMovementMethod.getInstance());
		textdataView.setPadding(0, 0, 0, 0);
					
			
		rtextLine = new TextView(context);
		rtextLine.setBackgroundColor(0xFFFF0000);
		
		addView(ltextLine);
		addView(textdataView);
		addView(rtextLine);

		bottomSendView = new CommunicateBottomView(context);
		// This view handles the send click itself in onClick, rather than leaving it to the bottom
		// view.
		bottomSendView.getSendButton().setOnClickListener(this);
		addView(bottomSendView);
		
		listview = new PullRefreshListView(context);
		// A zero divider and a transparent cache color hint keep the grey background visible
		// between rows and while scrolling.
		listview.setDividerHeight(0);
		listview.setCacheColorHint(0);
		addView(listview);		
	}
	
	public CommunicateBottomView getCommunicateBottomView() {
		return bottomSendView;
	}
	
	public PullRefreshListView getPullRefreshListView() {
		return listview;
	}
	
	public void setListAdapter(BaseAdapter adapter, AbsListView.OnScrollListener onScrollListener) {
		listview.setAdapter(adapter);
		listview.setOnScrollListener(onScrollListener);
	}
	
	

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Order matters: the root must be scaled before its children, and dataLayout must be
		// scaled before the three header layouts that scale against it.
		standardLayout.scaleToBounds(width, height);
		dataLayout.scaleToBounds(standardLayout);
		llineLayout.scaleToBounds(dataLayout);
		llineLayout.measureView(ltextLine);
		txtdataLayout.scaleToBounds(dataLayout);
		txtdataLayout.measureView(textdataView);
		rlineLayout.scaleToBounds(dataLayout);
		rlineLayout.measureView(rtextLine);
		listLayout.scaleToBounds(standardLayout);
		listLayout.measureView(listview);
		sendLayout.scaleToBounds(standardLayout);
		sendLayout.measureView(bottomSendView);
		// The view takes the full size it is offered, whatever its children measured.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The header children are placed relative to dataLayout, because their coordinates are
		// inside the header strip. The list and the bar are placed against the root layout.
		llineLayout.layoutView(ltextLine, dataLayout);
		txtdataLayout.layoutView(textdataView, dataLayout);
		rlineLayout.layoutView(rtextLine, dataLayout);
		listLayout.layoutView(listview);
		sendLayout.layoutView(bottomSendView);
	}
	
	@Override
	public void onClick(View v) {
		if (v == bottomSendView.getSendButton()) {
			// The text is read and trimmed before the field is cleared. Blank input still
			// dispatches, as an empty string.
			dispatchActionEvent("sendMessage", bottomSendView.getEditText().getText().toString().trim());
			bottomSendView.getEditText().setText("");
		}
	}

}
