/*
 * Base view controller that keeps the attached view a second time, typed as IListView, when the
 * view implements that interface. Both attachView overloads lead to one path, and detaching clears
 * it. It also maps a name to an enum constant, ignoring case.
 */
package com.alridex.framework.controller;

import android.content.Context;

import com.alridex.framework.view.IListView;
import com.alridex.framework.view.IView;

public abstract class ListViewController extends ViewController implements IListViewController{
	
	
	protected IListView listView;
	public ListViewController(Context context) {
		super(context);
	}
	public ListViewController(Context context,IListView listView){
		super(context);
		attachView(listView);
	}
	
	@Override
	public void attachView(IView view) {
		super.attachView(view);
		// Any view that is not an IListView, null included, leaves listView null, so a stale list
		// view never survives a re-attach.
		if(view!=null&&view instanceof IListView){
			this.listView=(IListView) view;
		}else{
			this.listView=null;
		}
	}
	
	@Override
	public void attachView(IListView view) {
		// The cast selects the IView overload; without it this call would pick itself and recurse.
		attachView((IView)view);
	}
	
	
	@Override
	public void detachView() {
		super.detachView();
		this.listView=null;
	}
	
	/**
	 * The name is upper-cased before lookup, so "row" finds ROW. An unknown name gives null, but a
	 * null name throws NullPointerException from toUpperCase.
	 */
	protected <T extends Enum<T>> T getType(Class<T> t,String type){
		T result=null;
		try {
			result=Enum.valueOf(t,type.toUpperCase());
		} catch (IllegalArgumentException e) {
			// unknown name: null is returned
		}
		return result;
	}
}
