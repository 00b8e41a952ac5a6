/*
 * Runs the news list screen. It requests page 1 of "getnewslist" from DataManager at construction,
 * shows the results through a BaseAdapter over localNewsList, and asks for further pages when the
 * list comes to rest on its last row. onRecvResult handles every reply: the first successful one
 * replaces the list and later ones append. newsData holds the page info of the latest reply, which
 * the scroll listener uses to decide whether more pages exist, and loadingPage allows one page
 * request in flight at a time. onAttachView moves the adapter and listener to whichever NewsVIew
 * is attached.
 */
package com.alridex.linkman.dongtai;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.alridex.framework.controller.ViewController;
import com.alridex.framework.data.DataManager;
import com.alridex.framework.data.IResultRecvHandler;
import com.alridex.framework.data.IResultToken;
import com.alridex.framework.data.Result;
import com.alridex.framework.model.NavigationBar;
import com.alridex.framework.model.NavigationBarItem;
import com.alridex.linkman.user.News;
import com.alridex.linkman.user.Newsdata;

import java.util.HashMap;

public class NewsViewController extends ViewController<NewsVIew> implements IResultRecvHandler {

	private String tag = "NewsViewController";

	/**
	 * Null until the first successful reply, which makes the adapter report zero rows; each later
	 * page is appended by copying into a new array.
	 */
	private News[] localNewsList = null;
	private Newsdata newsData = null;
	/**
	 * Stays true until the first successful reply; a failed first reply leaves it set, so the next
	 * success still replaces the list rather than appending.
	 */
	private boolean firstInit = true;
	/** Set while a next page is on its way, so resting at the bottom again asks for it only once. */
	private boolean loadingPage = false;

	public NewsViewController(Context context,Newsdata newslist) {
		super(context);
		attachView(new NewsVIew(context));
		navigationBar = new NavigationBar(context);
		navigationBar.setBackEnable(true);
		NavigationBarItem titleItem = new NavigationBarItem("要闻通知");
		navigationBar.setTitleItem(titleItem);
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("page", "1");
		DataManager.getInstance().getData("getnewslist", this, param);
	}

	private BaseAdapter listAdapter = new BaseAdapter() {

		public int getCount() {
			return localNewsList == null ? 0 : localNewsList.length;
		}

		public Object getItem(int position) {
			return localNewsList != null && position < getCount() ? localNewsList[position] : null;
		}

		public long getItemId(int position) {
			return 0;
		}

		// Rows with a non-blank thumb get the image card and the rest get the text-only card; a
		// thumb of only spaces counts as blank. The adapter declares one view type, so ListView
		// may hand back a card of the other kind, which the instanceof checks reject in favour of
		// a new one.
		public View getView(int position, View convertView, ViewGroup parent) {
			View ret;
			if (!localNewsList[position].getThumb().trim().contentEquals("")) {
				boolean create = true;
				if (convertView != null && convertView instanceof NewsItemWithImageView) {
					create = false;
				}
				if (create) {
					ret = new NewsItemWithImageView(getContext());
				} else {
					ret = convertView;
				}

				((NewsItemWithImageView) ret).setNewsInformation(localNewsList[position]);
			} else {
				boolean create = true;
				if (convertView != null && convertView instanceof NewsItemWithNoImageView) {
					create = false;
				}
				if (create) {
					ret = new NewsItemWithNoImageView(getContext());
				} else {
					ret = convertView;
				}

				((NewsItemWithNoImageView) ret).setNewsInformation(localNewsList[position]);
			}

			return ret;
		}

	};

	private AbsListView.OnScrollListener onScrollListen = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Checked only when scrolling comes to rest, not on every scroll frame, so a single
			// fling to the end yields a single check.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getCount() != 0) {
				if (view.getLastVisiblePosition() == view.getCount() - 1) {

					Log.i(tag, "reach bottom");
					if (newsData != null) {
						int currentPage = newsData.getPageinfo().getPage();
						int size = newsData.getPageinfo().getPagesize();
						String totalsize = newsData.getPageinfo().getCount();

						Log.i(tag, "currentPage=" + currentPage + ",totalsize=" + totalsize
								+ ",size=" + size);
						// More pages exist while the rows covered so far are fewer than the total.
						// Page 2 of size 10 with count "25" gives 20 < 25, so page 3 is requested;
						// on page 3, 30 < 25 fails and requests stop.
						if (!loadingPage && currentPage * size < Integer.parseInt(totalsize)) {
							loadingPage = true;
							currentPage++;
							// load next page
							Log.i(tag, "nextpage=" + currentPage);
							HashMap<String, Object> param = new HashMap<String, Object>();
							param.put("page", "" + currentPage);
							// Sends back the page size from the last reply, so the next page keeps
							// the same paging.
							param.put("pageSize", "" + newsData.getPageinfo().getPagesize());
							DataManager.getInstance().getData("getnewslist", NewsViewController.this,param);
						}
					}
				}

				if (view.getFirstVisiblePosition() == 0) {

					Log.i(tag, "news item reach to first");
				}

			}
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {

		}
	};

	@Override
	protected void onAttachView(NewsVIew oldView, NewsVIew newView) {

		super.onAttachView(oldView, newView);
		if (oldView != null) {
			// Clears the old view's adapter and listener so it no longer reads this controller's
			// list or starts page loads.
			oldView.setListAdapter(null,null);
		}
		if (newView != null) {
			newView.setListAdapter(listAdapter,onScrollListen);
		}
	}

	public void onRecvResult(Result result, Object source, IResultToken token, Object data) {
		Result res = token.getResult();
		if (token.getType().contentEquals("getnewslist")) {
			// Cleared on every getnewslist reply, success or failure, so the next rest at the
			// bottom can retry a page that failed.
			loadingPage = false;
			if (res.getSuccess()) {
				if (firstInit) {
					newsData = (Newsdata) res.getData();
					localNewsList = newsData.getNewslist();
					firstInit = false;
					listAdapter.notifyDataSetChanged();
				} else {
					// append the next page
					News[] newItem = ((Newsdata) res.getData()).getNewslist();
					// Replaced after every successful later reply, even when that page has no
					// items, so the next bottom check uses the newest page info.
					newsData = (Newsdata) res.getData();
					if (newItem != null && localNewsList != null) {
						// Old rows are copied first and the new page after them; for example, 20
						// existing rows plus 10 new ones give 30 rows, with the new ones at
						// positions 20 to 29.
						News[] allNews = new News[newItem.length + localNewsList.length];
						System.arraycopy(localNewsList, 0, allNews, 0, localNewsList.length);
						System.arraycopy(newItem, 0, allNews, localNewsList.length, newItem.length);
						localNewsList = allNews;
						listAdapter.notifyDataSetChanged();
					}
				}
			} else {
				Log.i(tag, "getnewslist fail");
				Toast.makeText(getContext(), "Get news fail", Toast.LENGTH_LONG).show();
			}
		}
	}
}
