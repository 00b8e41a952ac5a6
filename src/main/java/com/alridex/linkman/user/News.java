/*
 * Holds one news item as plain strings with read-only getters. Because the publish time is kept as
 * text, a reader must parse it before using it.
 */
package com.alridex.linkman.user;

/**
 * A news item; publishedat is in milliseconds, thumb is empty when it has no picture.
 */
public class News {
	private String title;
	private String content;
	private String publishedat;
	private String thumb;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getPublishedat() {
		return publishedat;
	}

	public String getThumb() {
		return thumb;
	}

	public String getUrl() {
		return url;
	}
}
