/*
 * Friend row type for the contacts list; the controller tells friend rows apart by this class.
 */
package com.alridex.linkman.renmai;

import android.content.Context;

import com.alridex.linkman.main.DongtaiItemView;

public class RenmaiFriendsItemView extends DongtaiItemView {

	public RenmaiFriendsItemView(Context context) {
		super(context);
		
	}

	
}
