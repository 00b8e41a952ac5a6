/*
 * Lays out the contacts screen, a search and list area above a three-tab bottom bar, and turns
 * taps and the back key into actions. Sizes come from an 800 by 1280 design frame scaled to the
 * measured size: the list area takes the top 1160 units and the bar the last 120. Taps on the tabs
 * and on the search controls go out as action strings through dispatchActionEvent, matching the
 * strings the controller tests in onViewEvent. Adapters pass straight through to the inner
 * RenmaiVIew.
 */
package com.alridex.linkman.renmai;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;
import com.alridex.linkman.main.BottomBarView;

public class MainRenmaiView  extends ViewGroupViewImpl implements View.OnClickListener
{

	private ViewLayout standardLayout=ViewLayout.createViewLayoutWithBoundsLT(800, 1280,
			800, 1280,
			0, 0, ViewLayout.SAM|ViewLayout.FILL);
	private ViewLayout renmaiLayout=standardLayout.createChildLT(800, 1160, 0, 0,
			ViewLayout.FILL | ViewLayout.SAM| ViewLayout.SVW);
	private ViewLayout bottomLayout=standardLayout.createChildLT(800, 120,
			0, 1160,
			ViewLayout.LBR | ViewLayout.SLBR | ViewLayout.CW);
	private String tag="MainView";
	private BottomBarView bv;
	
	private RenmaiVIew renmaiView;
	
	public MainRenmaiView(Context context) {
		super(context);
		renmaiView= new RenmaiVIew(context);
		renmaiView.getcancelButton().setOnClickListener(this);
		renmaiView.getSearchRemoveView().setOnClickListener(this);
		renmaiView.getRmClickView().setOnClickListener(this);
		addView(renmaiView);
		
		// Tab 1 gets the highlighted icon and text state 1, so the bar marks this screen as the
		// current one.
		bv = new BottomBarView(context);
		bv.getImage0().setOnClickListener(this);
		bv.getImage1().setOnClickListener(this);
		bv.getImage2().setOnClickListener(this);
		
		bv.getClickText0().setOnClickListener(this);
		bv.getClickText1().setOnClickListener(this);
		bv.getClickText2().setOnClickListener(this);
		//set image0 normal img
		bv.getImage0().setBackgroundResource(R.drawable.dongtai_icon_normal);

		//set image1 to high 
		bv.getImage1().setBackgroundResource(R.drawable.renmai_icon_high);
		
		//set image 2 normal
		bv.getImage2().setBackgroundResource(R.drawable.setting_normal);
		//set text title 
		bv.setTextState(1);
		addView(bv);
	}
	public RenmaiVIew getRenmaiView(){
		return renmaiView;
	}
	 protected void onViewWillOpen(){
		 super.onViewWillOpen();
	 }
	 
	 public void setRenmaiLIstAdapter(BaseAdapter adapter, AdapterView.OnItemClickListener l){
		 renmaiView.setListAdapter(adapter,l);
	 }
	 public void setRenmaiListAdapterSearch(BaseAdapter adapter, AdapterView.OnItemClickListener l){
		 renmaiView.setListAdapterSearch(adapter,l);
	 }
	 
	 
	 /**
	  * Scales the design frame to the spec sizes first, then each child layout from it; children
	  * are defined in the parent's design units, so they must be scaled after it. The full spec
	  * sizes are used whatever the measure mode.
	  */
	 @Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);		

		standardLayout.scaleToBounds(width, height);
		
		
		renmaiLayout.scaleToBounds(standardLayout);
		renmaiLayout.measureView(renmaiView);
		
		
		
		bottomLayout.scaleToBounds(standardLayout);
		bottomLayout.measureView(bv);
		setMeasuredDimension(width,height);
		
		
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		renmaiLayout.layoutView(renmaiView);
		bottomLayout.layoutView(bv);
		
	}
	
	/**
	 * Both the remove icon and RmClickView send "removesearchContent". Tab 1 sends "renmai" even
	 * though this is that tab.
	 */
	public void onClick(View view) {
		// check event raiser
		if(view==bv.getImage0() || view==bv.getClickText0())
		{
			// hit dongtai 
			Log.i(tag,"dongtai click");
			dispatchActionEvent("dongtai",null);
		}
		else{
			if(view==bv.getImage1() || view==bv.getClickText1())
			{
							
				// renmai again
				dispatchActionEvent("renmai",null);
			}
			else
			{
				if(view==bv.getImage2()|| view==bv.getClickText2())
				{
					dispatchActionEvent("setting",null);
				}
				else
				{
					if(view==renmaiView.getcancelButton())
					{
						Log.i(tag,"cancel search friends");
						dispatchActionEvent("cancelsearchUsers",null);
					}else{
						if(view==renmaiView.getSearchRemoveView()){
							dispatchActionEvent("removesearchContent",null);
						}else{
							if(view==renmaiView.getRmClickView())
							{
								Log.i(tag,"click remove view");
								dispatchActionEvent("removesearchContent",null);
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Consumes back on key down and acts only on the key up, so one press runs the action once. A
	 * visible cancel button means search mode, and back then leaves search much as cancel does.
	 * Otherwise it finishes the host Activity, so the context must be an Activity. Other keys go
	 * to the default dispatch.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				return true;
			}
			else{
				// check if is in search state
				if(renmaiView.getcancelButton().getVisibility()==View.VISIBLE)
				{
					Log.i(tag,"getlistviewSearch is "+" show");
					renmaiView.getlistviewSearch().setVisibility(View.INVISIBLE);
					renmaiView.getsearchEditText().clearFocus();
					renmaiView.changeSearchLayout(true);
					InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
						      Context.INPUT_METHOD_SERVICE);
					   imm.hideSoftInputFromWindow(renmaiView.getsearchEditText().getWindowToken(), 0);
					renmaiView.getsearchEditText().setText("");
					renmaiView.getSearchNomemberView().setText("");
					
				}
				else
				{
					Log.i(tag,"getlistviewSearch is"+" not show");
					((Activity)getContext()).finish();
				}
				return true;
			}
		}
		else{
			return super.dispatchKeyEvent(event);
		}
	}
	
}
