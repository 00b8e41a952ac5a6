/*
 * Search result row type; onItemClick uses this class to open the tapped user's friend info
 * screen.
 */
package com.alridex.linkman.renmai;

import android.content.Context;

import com.alridex.linkman.main.DongtaiItemView;

public class RenmaiSearchItemView  extends DongtaiItemView{

	public RenmaiSearchItemView(Context context) {
		super(context);
		
	}

}
