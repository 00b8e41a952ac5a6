/*
 * Builds a text-only news card: a NewsItemView inside a framed, clickable background on a grey
 * strip, opening the item's URL when tapped. setNewsInformation stores the URL that the click
 * listener reads and passes the item to the inner view. In the 800 by 390 box, the frame and the
 * text card share one 740 by 360 area at x 30, and the 30 units below it are left as grey spacing.
 */
package com.alridex.linkman.dongtai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;
import com.alridex.linkman.user.News;

public class NewsItemWithNoImageView extends ViewGroupViewImpl {

	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(800, 390, 800, 390, 0, 0, ViewLayout.CW);
	private ViewLayout containerLayout = standardLayout
			.createChildLT(800, 390, 0, 0, ViewLayout.FILL | ViewLayout.SAM);
	/**
	 * Inset 2 units from the frame on every side: 736 by 356 at (32, 2) inside 740 by 360 at (30,
	 * 0).
	 */
	private ViewLayout bgLayout = containerLayout.createChildLT(736, 356, 32, 2, ViewLayout.FILL
			| ViewLayout.SAM);
	private ViewLayout frameLayout = containerLayout.createChildLT(740, 360, 30, 0, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CH);
	private ViewLayout newLayout = containerLayout.createChildLT(740, 360, 30, 0, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	private TextView bgView;
	private TextView frameView;
	private NewsItemView newsView;
	/**
	 * Replaced by each setNewsInformation and read only when the background is tapped.
	 */
	private String url="http://www.google.com";
	public NewsItemWithNoImageView(Context context) {
		super(context);
		setBackgroundColor(0xFFEDEDED);
		bgView = new TextView(context);
		bgView.setTextColor(Color.WHITE);
		bgView.setBackgroundResource(R.drawable.checkin_selector);
		bgView.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				 // url is read at tap time, so a recycled card follows the item bound to it most
				 // recently; a card with no address opens nothing.
				 if (url == null || url.trim().length() == 0) return;
				 Uri uri = Uri.parse(url);  
			     Intent it  = new Intent(Intent.ACTION_VIEW, uri);  
			     getContext().startActivity(it);  
				
			}
		});
		addView(bgView);
		
		// Added after bgView so the text draws over the background, and before frameView so the
		// frame draws over both.
		newsView = new NewsItemView(context);
		addView(newsView);

		frameView = new TextView(context);
		frameView.setBackgroundResource(R.drawable.inputframe);
		addView(frameView);
	}

	public void setNewsInformation(News news) {
		// Unlike NewsItemView.setNewsLink, any URL is taken as given; a blank one opens nothing.
		url=news.getUrl();
		newsView.setNewsInformation(news);
	}

	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(width, height);
		containerLayout.scaleToBounds(standardLayout);
		// bgLayout and frameLayout scale from standardLayout, newLayout from containerLayout; both
		// parents start as 800 by 390.
		bgLayout.scaleToBounds(standardLayout);
		newLayout.scaleToBounds(containerLayout);
		frameLayout.scaleToBounds(standardLayout);
		newLayout.measureView(newsView);
		frameLayout.measureView(frameView);

		setMeasuredDimension(standardLayout.width, standardLayout.height);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// All three are placed relative to containerLayout, so the frame and the text card land on
		// the same 740 by 360 area.
		frameLayout.layoutView(frameView, containerLayout);
		bgLayout.layoutView(bgView, containerLayout);
		newLayout.layoutView(newsView, containerLayout);

	}

}
