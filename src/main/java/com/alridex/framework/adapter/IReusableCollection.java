/*
 * Stores objects under a string tag and hands one back by that tag.
 */
package com.alridex.framework.adapter;

public interface IReusableCollection {
	void addReusableItem(Object item,String tag);
	Object getReusableItem(String tag);
}
