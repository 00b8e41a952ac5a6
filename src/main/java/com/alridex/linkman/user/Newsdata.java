/*
 * Pairs an array of News with a Pageinfo that gives the page number, the page size and the total
 * count. The count is a String, while page and pagesize are int.
 */
package com.alridex.linkman.user;

/**
 * One page of news and where it lies among all of them.
 */
public class Newsdata {

	public static class Pageinfo {
		private int page;
		private int pagesize;
		private String count;

		public int getPage() {
			return page;
		}

		public int getPagesize() {
			return pagesize;
		}

		public String getCount() {
			return count;
		}
	}

	private News[] newslist;
	private Pageinfo pageinfo;

	public News[] getNewslist() {
		return newslist;
	}

	public Pageinfo getPageinfo() {
		return pageinfo;
	}
}
