/*
 * Builds a news card with a thumbnail above a NewsItemView, framed on a grey background and
 * opening the item's URL when tapped. setNewsInformation starts an image load sized to
 * imageLayout, stores the URL that the click listener reads, and hands the item to the inner
 * NewsItemView for its text. In the 800 by 720 box, a 740-wide column at x 30 holds the 330-tall
 * image and the 360-tall text card, which together fill the 690-tall frame.
 */
package com.alridex.linkman.dongtai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alridex.framework.utils.ImageLoader;
import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;
import com.alridex.linkman.user.News;

public class NewsItemWithImageView extends ViewGroupViewImpl {

	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(800, 720, 800, 720, 0, 0, ViewLayout.CW);
	private ViewLayout containerLayout = standardLayout
			.createChildLT(800, 720, 0, 0, ViewLayout.FILL | ViewLayout.SAM);
	/**
	 * The clickable background starts 2 units inside the frame on left and right (736 wide at x 32
	 * against 740 at x 30) and ends 4 units short of its bottom.
	 */
	private ViewLayout bgLayout = containerLayout.createChildLT(736, 686, 32, 0,
			ViewLayout.FILL | ViewLayout.SAM);
	private ViewLayout frameLayout = containerLayout.createChildLT(740, 690, 30, 0, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CH);
	private ViewLayout imageLayout = containerLayout.createChildLT(740, 330, 30, 0, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CH);
	private ViewLayout newLayout = containerLayout.createChildLT(740, 360, 30, 330, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	private ImageView imageView;
	private TextView bgView;
	private TextView frameView;
	/**
	 * Overwritten by every setNewsInformation with whatever getUrl returns, and read only when the
	 * background is tapped.
	 */
	private String url="http://www.google.com";
	private NewsItemView newsView;

	public NewsItemWithImageView(Context context) {
		super(context);
		setBackgroundColor(0xFFEDEDED);
		bgView = new TextView(context);
		bgView.setTextColor(Color.WHITE);
		bgView.setBackgroundResource(R.drawable.checkin_selector);
		bgView.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				 // url is read at tap time, so a recycled card opens the item bound to it most
				 // recently; a card with no address opens nothing.
				 if (url == null || url.trim().length() == 0) return;
				 Uri uri = Uri.parse(url);  
			     Intent it  = new Intent(Intent.ACTION_VIEW, uri);  
			     getContext().startActivity(it);  
				
			}
		});
		addView(bgView);

		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(imageView);
		
		
		newsView = new NewsItemView(context);
		addView(newsView);

		frameView = new TextView(context);
		// Added last, so the frame drawable is drawn over the image and the text card.
		frameView.setBackgroundResource(R.drawable.inputframe);
		addView(frameView);
	}

	public void setNewsInformation(News news) {
		// Requests the image at imageLayout's current scaled size, so it matches the box that
		// onMeasure last computed.
		ImageLoader.getInstance().loadImage(news.getThumb(), imageView, imageLayout,
				imageLayout.width, imageLayout.height);
		url=news.getUrl();
		newsView.setNewsInformation(news);
	}

	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(width, height);
		containerLayout.scaleToBounds(standardLayout);
		// bgLayout and frameLayout scale from standardLayout and the others from containerLayout;
		// both parents start as 800 by 720.
		bgLayout.scaleToBounds(standardLayout);
		imageLayout.scaleToBounds(containerLayout);
		newLayout.scaleToBounds(containerLayout);
		frameLayout.scaleToBounds(standardLayout);
		bgLayout.measureView(bgView);
		imageLayout.measureView(imageView);
		newLayout.measureView(newsView);
		frameLayout.measureView(frameView);

		// The 30 units below the 690-tall frame show the grey view background, which spaces
		// consecutive cards apart in the list.
		setMeasuredDimension(standardLayout.width, standardLayout.height);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		frameLayout.layoutView(frameView, containerLayout);
		bgLayout.layoutView(bgView, containerLayout);
		imageLayout.layoutView(imageView, containerLayout);
		newLayout.layoutView(newsView, containerLayout);
	}

}
