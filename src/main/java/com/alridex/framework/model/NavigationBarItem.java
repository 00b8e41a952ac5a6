/*
 * An immutable item that carries only the title text a bar shows.
 */
package com.alridex.framework.model;

/**
 * One item of a navigation bar; the title item names the screen.
 */
public class NavigationBarItem {
	public final String title;

	public NavigationBarItem(String title) {
		this.title = title;
	}
}
