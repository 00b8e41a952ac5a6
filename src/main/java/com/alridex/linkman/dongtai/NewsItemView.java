/*
 * Draws one news card's text: a single-line title, a date, a description cut to 50 characters, a
 * thin grey rule and a grey text strip, stacked top to bottom over a background view. The child
 * views are built once in the constructor and filled per item by setNewsInformation. setNewsLink
 * stores an address that a tap on the background opens with an ACTION_VIEW intent. onMeasure first
 * rescales every ViewLayout from the given size and then derives text sizes and padding from the
 * scaled boxes. onLayout places each child in the box measured for it.
 */
package com.alridex.linkman.dongtai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.user.News;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class NewsItemView extends ViewGroupViewImpl {

	/**
	 * Children sit in a 740 by 360 box: the title at top 25 (height 38), the date at 83 (28), the
	 * description at 141 (154), the rule at 295 (2) and the bottom strip at 297 (63), which ends
	 * exactly at 360.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(740, 360, 740, 360, 0, 0, ViewLayout.CW);
	private ViewLayout containerLayout = standardLayout
			.createChildLT(740, 360, 0, 0, ViewLayout.FILL | ViewLayout.SAM);
	private ViewLayout bgLayout = containerLayout.createChildLT(740, 360, 0, 0, ViewLayout.FILL
			| ViewLayout.SAM);
	private ViewLayout titleLayout = containerLayout.createChildLT(740, 38, 0, 25,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout dateLayout = containerLayout.createChildLT(740, 28, 0, 83, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout descriptionLayout = containerLayout.createChildLT(740, 154, 0, 141,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout lineLayout = containerLayout.createChildLT(800, 2, 0, 295, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout readLayout = containerLayout.createChildLT(740, 63, 0, 297, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	private TextView titleView;
	private TextView dateView;
	private TextView bgView;
	private TextView descriptionView;
	private TextView lineView;
	private TextView readView;
	/**
	 * Formats a millisecond timestamp as month and day; setNewsInformation pins its zone to
	 * GMT+08:00 before each use.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("MM月dd日");
	/**
	 * Address a tap on the background opens. setNewsLink replaces it only with a URL that is
	 * non-blank after trimming, so a blank one keeps the previous address.
	 */
	private String newsLinkAddress="http://www.google.com";
	private String tag = "NewsItemView";

	public NewsItemView(Context context) {
		super(context);
		// Added first, so it is drawn beneath every other child while covering the whole card as
		// the tap target.
		bgView = new TextView(context);
		bgView.setTextColor(Color.WHITE);
		addView(bgView);
		titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		titleView.setText("浦东区委举行大型文艺汇演");
		// Keeps the title to the single 38-unit row it is sized for, ending in an ellipsis when
		// too long.
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		addView(titleView);
		dateView = new TextView(context);
		dateView.setTextColor(0xFF999999);
		dateView.setText("12月23日");
		addView(dateView);
		descriptionView = new TextView(context);
		descriptionView.setTextColor(Color.BLACK);
		descriptionView.setText("为迎接龙年");
		addView(descriptionView);
		lineView = new TextView(context);
		lineView.setBackgroundColor(0xFFE0E0E0);
		addView(lineView);
		readView = new TextView(context);
		readView.setTextColor(0xFF666666);
		readView.setText("阅读全文");
		readView.setBackgroundColor(0xFFF0F0F0);
		readView.setGravity(Gravity.CENTER_VERTICAL);
		addView(readView);
	}

	/**
	 * The published-at string is parsed as a long count of milliseconds and shown in GMT+08:00;
	 * for example, 0 becomes 01月01日.
	 */
	public void setNewsInformation(News news) {
		titleView.setText(news.getTitle());
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		dateView.setText(dateFormat.format(Long.valueOf(news.getPublishedat())));
		// Content longer than 50 characters is cut to its first 50 plus "...", so a 120-character
		// text shows 53 characters; 50 or fewer are shown whole.
		if (news.getContent().length() > 50) {
			descriptionView.setText(news.getContent().subSequence(0, 50) + "...");
		} else {
			descriptionView.setText(news.getContent());
		}
	}

	public void setNewsLink(News news) {
		Log.i(tag, "link:" + news.getThumb());
		if (!news.getUrl().trim().contentEquals("")) {
			newsLinkAddress=news.getUrl();
		}
		// The listener reads newsLinkAddress when tapped, not when set, so it opens whatever
		// address the field holds at that moment; calling this again just replaces the listener.
		bgView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Uri uri = Uri.parse(newsLinkAddress);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				getContext().startActivity(it);
			}
		});
	}

	public void setUser(String name, String type) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The root box must be scaled to the given size before each child is scaled from the
		// container, and the text sizes below read the scaled heights, so this order has to hold.
		standardLayout.scaleToBounds(width, height);
		containerLayout.scaleToBounds(standardLayout);
		bgLayout.scaleToBounds(containerLayout);
		titleLayout.scaleToBounds(containerLayout);
		dateLayout.scaleToBounds(containerLayout);
		descriptionLayout.scaleToBounds(containerLayout);
		readLayout.scaleToBounds(containerLayout);
		lineLayout.scaleToBounds(containerLayout);
		bgLayout.measureView(bgView);
		titleLayout.measureView(titleView);
		dateLayout.measureView(dateView);
		descriptionLayout.measureView(descriptionView);
		readLayout.measureView(readView);
		lineLayout.measureView(lineView);
		// Title text size equals the full scaled row height in pixels, with font padding off so
		// the glyphs fill it; at height 38 that is 38 px.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleLayout.height);
		// Side padding is 3/74 of the row width: 30 px on each side when the width is 740.
		titleView.setPadding(titleLayout.width * 3 / 74, 0, titleLayout.width * 3 / 74, 0);
		titleView.setIncludeFontPadding(false);
		dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateLayout.height);
		dateView.setPadding(dateLayout.width * 3 / 74, 0, dateLayout.width * 3 / 74, 0);
		dateView.setIncludeFontPadding(false);
		// Description text is 34/154 of its box height: 34 px when the box is 154 high.
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionLayout.height * 34
				/ 154);
		descriptionView.setPadding(descriptionLayout.width * 3 / 74, 0,
				descriptionLayout.width * 3 / 74, 0);
		descriptionView.setIncludeFontPadding(false);
		// At height 63 this gives 63*34/65 = 32 px after integer division. The left padding reuses
		// the description box width, so the strip's text lines up with the description.
		readView.setTextSize(TypedValue.COMPLEX_UNIT_PX, readLayout.height * 34 / 65);
		readView.setPadding(descriptionLayout.width * 3 / 74, 0, 0, 0);
		// Reports the scaled root size rather than the raw spec size.
		setMeasuredDimension(standardLayout.width, standardLayout.height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// This order sets positions only; drawing order comes from the addView order in the
		// constructor.
		lineLayout.layoutView(lineView, containerLayout);
		bgLayout.layoutView(bgView, containerLayout);
		titleLayout.layoutView(titleView, containerLayout);
		dateLayout.layoutView(dateView, containerLayout);
		descriptionLayout.layoutView(descriptionView, containerLayout);
		readLayout.layoutView(readView, containerLayout);
	}

}
