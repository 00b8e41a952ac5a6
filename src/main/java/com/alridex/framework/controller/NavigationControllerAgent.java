/*
 * Acts as the navigation controller of one child controller on behalf of a parent controller.
 * Stack operations and queries are forwarded to the parent's own navigation controller, so the
 * child pushes and pops on the parent's stack. The navigation bar and view container stay local to
 * this agent. setChildController links the child to this agent and gives the child's bar to the
 * inherited adapter. Listener and bar-view attachment are ignored.
 */
package com.alridex.framework.controller;

import android.content.Context;

import com.alridex.framework.model.NavigationBar;
import com.alridex.framework.view.FrameLayoutViewImpl;
import com.alridex.framework.view.INavigationBarView;

import java.util.ArrayList;
import java.util.List;

public class NavigationControllerAgent extends NavigationController{
	private ViewController parentVC;
	private ViewController childVC;
	public NavigationControllerAgent(Context ctx, ViewController parentVC) {
		super(ctx);
		this.parentVC=parentVC;
	}
	
	public void setParentController(ViewController parentVC){
		this.parentVC=parentVC;
	}
	
	public void setChildController(ViewController childVC){
		// Any previous child is unlinked first so it stops pointing at this agent; the new child
		// must not be null.
		if(this.childVC!=null){
			this.childVC.setNavigationController(null);
		}
		this.childVC=childVC;
		this.childVC.setNavigationController(this);
		
		this.navigationBarAdapter.setNavigationBar(childVC.getNavigationBar());
	}
	
	@Override
	public NavigationBar getNavigationBar() {
		return this.navigationBar;
	}
	@Override
	public FrameLayoutViewImpl getViewContainer() {
		return super.getViewContainer();
	}
	/**
	 * Does nothing, so a bar view passed to the agent is dropped.
	 */
	@Override
	public void attachNavigationBarView(INavigationBarView navigationBarView) {
	}
	/**
	 * Does nothing, so a listener passed to the agent is dropped.
	 */
	@Override
	public void setNavigationEventListener(INavigationEventListener listener) {
	}
	/**
	 * Needs parentVC and its navigation controller to be set; this and the other pop and push
	 * forwarders have no null guard.
	 */
	@Override
	public void popViewController(boolean animation) {
		this.parentVC.getNavigationController().popViewController(animation);
	}
	
	@Override
	public void popToRootViewController(boolean animation) {
		this.parentVC.getNavigationController().popToRootViewController(animation);
	}
	
	@Override
	public void pushViewController(ViewController viewController,
			boolean animation, ISwitchAnimation pushAnimation,
			ISwitchAnimation popAnimation) {
		this.parentVC.getNavigationController().pushViewController(viewController, animation, pushAnimation, popAnimation);
	}
	@Override
	public ViewController getLastViewController() {
		return this.parentVC.getNavigationController().getLastViewController();
	}
	@Override
	public ViewController getRootViewController() {
		return this.parentVC.getNavigationController().getRootViewController();
	}
	@Override
	public ViewController getViewController(int index) {
		// Gives null when no parent navigation controller can be reached.
		return parentVC!=null&&parentVC.getNavigationController()!=null?this.parentVC.getNavigationController().getViewController(index):null;
	}
	
	@Override
	public List<ViewController> getAllControllers() {
		// Gives a new empty list, not null, when no parent stack can be reached.
		return parentVC!=null&&parentVC.getNavigationController()!=null?this.parentVC.getNavigationController().getAllControllers():new ArrayList<ViewController>();
	}
	
	@Override
	public List<ViewController> getAllHiddenControllers() {
		return parentVC!=null&&parentVC.getNavigationController()!=null?this.parentVC.getNavigationController().getAllHiddenControllers():new ArrayList<ViewController>();
	}
	@Override
	public int getCount() {
		// Reports 0 when no parent stack can be reached.
		return parentVC!=null&&parentVC.getNavigationController()!=null?this.parentVC.getNavigationController().getCount():0;
	}
	
	
	@Override
	protected void onDestroy() {
		// Both links are cleared before the superclass teardown; the child's own link back to this
		// agent is left as is.
		this.parentVC=null;
		this.childVC=null;
		super.onDestroy();
	}

}
