/*
 * Group row type; its class lets the adapter reuse only group rows and send taps to the group
 * list.
 */
package com.alridex.linkman.renmai;

import android.content.Context;

import com.alridex.linkman.main.DongtaiItemView;

public class RenmaiListInitItemView extends  DongtaiItemView{
	public RenmaiListInitItemView(Context context) {
		super(context);
		
	}
}
