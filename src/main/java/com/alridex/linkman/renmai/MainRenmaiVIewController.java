/*
 * Drives the contacts tab. It shows the user's groups and friends in one list and runs a keyword
 * user search in a second list. The constructor builds the group rows from the given user, then
 * either merges a passed friends array at once or asks DataManager for "getfriendslist"; searches
 * go out as "searchusers". Both replies come back through onRecvResult, which swaps the backing
 * array and notifies the matching adapter. Tab, cancel and clear actions arrive as strings in
 * onViewEvent, and row taps in onItemClick push group, friend or settings controllers onto the
 * navigation stack.
 */
package com.alridex.linkman.renmai;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alridex.framework.controller.ViewController;
import com.alridex.framework.data.DataManager;
import com.alridex.framework.data.IResultRecvHandler;
import com.alridex.framework.data.IResultToken;
import com.alridex.framework.data.Result;
import com.alridex.framework.event.IEventHandler;
import com.alridex.framework.model.NavigationBar;
import com.alridex.framework.model.NavigationBarItem;
import com.alridex.linkman.login.FirstSettingPersonalViewController;
import com.alridex.linkman.main.LinkManMainViewController;
import com.alridex.linkman.setting.MainSettingViewController;
import com.alridex.linkman.user.BaseUser;
import com.alridex.linkman.user.SearchUsers;
import com.alridex.linkman.user.User;
import com.alridex.linkman.user.UserGroup;

import java.util.HashMap;

public class MainRenmaiVIewController extends ViewController<MainRenmaiView> implements AdapterView.OnItemClickListener,IEventHandler,IResultRecvHandler{
	private String tag="LinkManMainViewController";
	/**
	 * The user's groups; their count fixes where the title row sits in the main list and how
	 * getView picks a row kind.
	 */
	private UserGroup[] usergroup=null;
	private User[] friendsGroup=null;
	private User initUser=null;
	private User[] userListSearch=null;
	/**
	 * Backing array of the main list: the groups, then one null slot for the title row, then the
	 * friends. Until a friends array is merged it holds only the groups.
	 */
	private BaseUser[] initBaseGroup=null;
	private boolean isShowSetting=true;
	// groups first, then one title row, then friends
	private BaseAdapter  renmaiListAdapterInit=new BaseAdapter(){
		public int getCount() {
			return initBaseGroup==null? 0 : initBaseGroup.length;
		}

		public Object getItem(int position) {
			return (initBaseGroup!=null && position<getCount())?  
					initBaseGroup[position]: null;
		}

		public long getItemId(int position) {
			return 0;
		}

		// Picks the row kind by comparing position with the group count. With 3 groups and 2
		// friends the array has 6 slots: positions 0 to 2 are group rows, 3 is the title row and 4
		// to 5 are friend rows. A recycled view is reused only when it is already of the needed
		// class, since the list may hand back a row of any kind.
		public View getView(int position, View convertView, ViewGroup parent) {
			final View v;
			if(position<usergroup.length)
			{
				boolean createItem=true;
			    // check if can reuse 
				if(convertView!=null && convertView instanceof RenmaiListInitItemView){
					createItem=false;
				}
				if(createItem)
				{
					v= new RenmaiListInitItemView(getContext());
				}
				else 
				{
					v=convertView;
				}
				((RenmaiListInitItemView)v).setUser(((UserGroup)initBaseGroup[position]).getGroupname(),
						""+((UserGroup)initBaseGroup[position]).getGroupid());
				// Rows stay non-focusable so the list itself receives taps and reports them to
				// onItemClick.
				v.setFocusable(false);
			}else{
				if(position>usergroup.length){
					boolean createItem=true;
				    // check if can reuse 
					if(convertView!=null && convertView instanceof RenmaiFriendsItemView){
						createItem=false;
					}
					if(createItem)
					{
						v=new RenmaiFriendsItemView(getContext());
					}
					else 
					{
						v=convertView;
						
					}	
					((RenmaiFriendsItemView) v).setUserByUser((User)initBaseGroup[position]);
					v.setFocusable(false);		
				}else{
					boolean createItem=true;
				    // check if can reuse 
					if(convertView!=null && convertView instanceof RenmaiTitleView){
						createItem=false;
					}
					if(createItem)
					{
						v = new RenmaiTitleView(getContext());
					}
					else 
					{
						v=convertView;
						
					}	
					// The title slot holds null, so nothing is bound here and the view keeps its
					// fixed label.
					v.setFocusable(false);
				}
			
			}
			return v;
		}
		
	};
	/**
	 * Backs the search result list. After any search reply userListSearch has at least one slot,
	 * so an empty or failed search still yields exactly one row.
	 */
	private BaseAdapter  renmaiListAdapterSearch=new BaseAdapter(){
		public int getCount() {
			return userListSearch==null? 0 : userListSearch.length;
		}

		public Object getItem(int position) {
			return  (userListSearch==null || position>=getCount())? null : userListSearch[position];
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final View v;
			// haveSearchResult must already be set when notifyDataSetChanged runs, since it picks
			// between the single no-result row and user rows.
			if(!haveSearchResult)
			{
				// init title no search data view 
				
			    boolean createItem=true;
				
			    // check if can reuse 
				if(convertView!=null && convertView instanceof NoSearchResultView)
				{
					createItem=false;
				}
				
				if(createItem)
				{
					v = new NoSearchResultView(getContext());
				}
				else 
				{
					v=convertView;
					
				}	
				v.setFocusable(false);
			}
			else
			{
				RenmaiSearchItemView p = new RenmaiSearchItemView(getContext());
		    	//add user item view
				v=p;
		    	p.setUserByUser(userListSearch[position]);
		    	p.setFocusable(false);
			
			}
	    	return v;
		}
		
		
	};
	/**
	 * True only after a reply that carried at least one user; false makes the search adapter draw
	 * the no-result row.
	 */
	private boolean haveSearchResult=false;

	/**
	 * us must not be null, since its id is logged and its groups read here. The context must be an
	 * Activity, because it is cast to one to set the window's soft input mode to pan.
	 */
	public MainRenmaiVIewController(Context context,User us,User[] friends){
		super(context);
		attachView(new MainRenmaiView(context));
		
		initUser=us;
		friendsGroup=friends;
		
		Log.i(tag,"user id="+initUser.getUserid());
		this.usergroup=us.getGroups();
	
		this.initBaseGroup=this.usergroup;
		
		// add navigation bar		
		NavigationBarItem itemtitle=new NavigationBarItem("我的人脉");
		navigationBar=new NavigationBar(context);
		navigationBar.setTitleItem(itemtitle);
		navigationBar.setBackEnable(false);
		
		((Activity)getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); 
		
		// set listener
		getView().getRenmaiView().getsearchEditText().setOnEditorActionListener(new TextView.OnEditorActionListener(){
			// Starts a search when the keyboard's search action fires. Returning false leaves the
			// event unconsumed, so the editor's default handling still runs.
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				Log.i(tag,"search button actionId "+actionId);
				if(actionId==EditorInfo.IME_ACTION_SEARCH)
				{
					searchUsers();
				}
				return false;
			}
			
		});
		// With no friends array the list shows groups only until the "getfriendslist" reply merges
		// friends in onRecvResult.
		if(friendsGroup==null)
		{
			DataManager.getInstance().getData("getfriendslist", this, null);
		}
		else{
			// One extra slot is left between groups and friends and stays null; it becomes the
			// title row. Example: 2 groups and 5 friends give 8 slots, with the gap at index 2.
			BaseUser[] allUsers=new BaseUser[friendsGroup.length+initBaseGroup.length+1];    
			System.arraycopy(initBaseGroup,0,allUsers,0,initBaseGroup.length);      
			System.arraycopy(friendsGroup,0,allUsers,initBaseGroup.length+1,friendsGroup.length);  	
			initBaseGroup=allUsers;
			renmaiListAdapterInit.notifyDataSetChanged();
		}
		
		
	}
	/**
	 * Moves both adapters and this click listener from the old view to the new one, so a replaced
	 * view no longer reads this controller's arrays.
	 */
	@Override
	protected void onAttachView(MainRenmaiView oldView,MainRenmaiView newView)
	{
		super.onAttachView(oldView, newView);
		if(oldView!=null)
		{
			oldView.setRenmaiLIstAdapter(null, null);
			oldView.setRenmaiListAdapterSearch(null, null);
		}
		if(newView!=null)
		{
		
			 newView.setRenmaiLIstAdapter(renmaiListAdapterInit,this);
			 newView.setRenmaiListAdapterSearch(renmaiListAdapterSearch,this);
		}
						
	}

	/**
	 * Handles the action strings sent by MainRenmaiView.onClick. "dongtai" and "setting" push the
	 * other tabs with the same user and friends; "renmai" is this tab and does nothing.
	 */
	public void onViewEvent(Object target, String type, Object param) {
		if(type.contentEquals("dongtai"))
		{
			
			LinkManMainViewController controller =new LinkManMainViewController(getContext(),initUser,friendsGroup);
			getNavigationController().pushViewController(controller);
		}
		else{
			
			if(type.contentEquals("renmai"))
			{
				
			}
			else{
				
				if(type.contentEquals("setting"))
				{
					MainSettingViewController controller =new MainSettingViewController(getContext(),initUser,friendsGroup);
				
					getNavigationController().pushViewController(controller);
				}
				else{
					if(type.contentEquals("searchUsers")){
						searchUsers();
					}
					else{
						if(type.contentEquals("cancelsearchUsers"))
						{
							// Leaves search mode: hides the result list and the no-member text,
							// restores the normal search layout, empties the field and hides the
							// keyboard.
							Log.i(tag,"cancel search");
							getView().getRenmaiView().getlistviewSearch().setVisibility(View.INVISIBLE);
							getView().getRenmaiView().changeSearchLayout(true);
							getView().getRenmaiView().getsearchEditText().setText("");
							getView().getRenmaiView().getSearchNomemberView().setText("");
							getView().getRenmaiView().getSearchNomemberView().setVisibility(View.INVISIBLE);
							getView().getRenmaiView().getsearchEditText().clearFocus();
							InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
								      Context.INPUT_METHOD_SERVICE);
						     imm.hideSoftInputFromWindow(getView().getRenmaiView().getsearchEditText().getWindowToken(), 0);
						}
						else{
							if(type.contentEquals("removesearchContent"))
							{
								// Clears only the text and hides the results; the search layout
								// stays as it is.
								getView().getRenmaiView().getsearchEditText().setText("");
								getView().getRenmaiView().getlistviewSearch().setVisibility(View.INVISIBLE);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The target is chosen by the tapped row's view class. Title rows and no-result rows match
	 * none of the three checks, so tapping them does nothing.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
		if(v instanceof RenmaiSearchItemView && userListSearch!=null)
		{
			FriendInfoViewController controller = new FriendInfoViewController(getContext(),this.userListSearch[position]);
			getNavigationController().pushViewController(controller);
		}
		else{
			
			if(v instanceof RenmaiListInitItemView && this.usergroup!=null)
			{
				
				GroupUserLIstViewController controller = new GroupUserLIstViewController(getContext(),this.usergroup[position-1]);
				getNavigationController().pushViewController(controller);
				
	
			}
			else
			{
				if(v instanceof RenmaiFriendsItemView &&this.friendsGroup!=null )
				{
					
					FriendInfoViewController controller = new FriendInfoViewController(getContext(),this.friendsGroup[position-usergroup.length-2]);
					getNavigationController().pushViewController(controller);
				}
			}
		}
	}
	@Override
	public void controllerDidPushed()
	{
		
		long firsttime=this.initUser.getLastlogintime();
		Log.i(tag,"firsttime = "+firsttime+",isShowSetting="+isShowSetting);
		// The first setting screen is pushed only when the last login time is 0 and
		// setNotDisplayFirstSettingView was not called. This controller receives its events.
		if(firsttime==0L && isShowSetting)
		{
			// show user setting view
			FirstSettingPersonalViewController controller =new FirstSettingPersonalViewController(getContext(),initUser);
			controller.setEventHandler(this);
			getNavigationController().pushViewController(controller);
		}
	}
	/**
	 * Hides the keyboard, reads the field text as it stands and posts a "searchusers" request with
	 * it under "keyword"; an empty keyword is still sent. The reply reaches onRecvResult because
	 * this object is the handler.
	 */
	private void searchUsers(){
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		   imm.hideSoftInputFromWindow(getView().getRenmaiView().getsearchEditText().getWindowToken(), 0);
			String keyword=this.getView().getRenmaiView().getsearchEditText().getText().toString();
			getView().getRenmaiView().getsearchEditText().clearFocus();
						
			Log.d(tag,"search receive,param="+keyword);
			
			HashMap<String,Object>  data = new HashMap<String,Object>();	
			data.put("keyword",keyword);
		
			DataManager.getInstance().getData("searchusers", this, data);	
	}
	
	/**
	 * Routes each reply by its token type string, which must match the key passed to
	 * DataManager.getData.
	 */
	public void onRecvResult(Result result, Object source, IResultToken resultToken, Object param) {
		Result res = resultToken.getResult();
		if(resultToken.getType().contentEquals("searchusers"))
		{
			if(res.getSuccess())
			{
				
				// A null or empty user array is replaced by a one-slot array, so the adapter count
				// is 1 and it draws a single NoSearchResultView.
				userListSearch=((SearchUsers)res.getData()).getUsers();
				if(userListSearch!=null){
					if(userListSearch.length>0)
					{
						haveSearchResult=true;
						Log.i(tag, "searchusers size >0");
					}
					else{
						haveSearchResult=false;
						userListSearch= new User[1];
						Log.i(tag, "searchuserssize <1");
					}
				}
				else{
					haveSearchResult=false;
					Log.i(tag, "searchusers return null");
					userListSearch = new User[1];
				}
				renmaiListAdapterSearch.notifyDataSetChanged();
				getView().getRenmaiView().getlistviewSearch().setVisibility(View.VISIBLE);
				
				
			}
			else{
				// A failed request is shown the same way as an empty result.
				Log.i(tag, "searchusers fail");
				haveSearchResult=false;
				userListSearch= new User[1];
				renmaiListAdapterSearch.notifyDataSetChanged();
				getView().getRenmaiView().getlistviewSearch().setVisibility(View.VISIBLE);
				
				
			}
			
		}
		else
		{
			if(resultToken.getType().contentEquals("getfriendslist"))
			{
				
				if(res.getSuccess())
				{
					// This request is made only when the constructor had no friends, so
					// initBaseGroup still holds only the groups when the friends are appended
					// after the gap.
					this.friendsGroup=(User[])res.getData();
					BaseUser[] allUsers=new BaseUser[friendsGroup.length+initBaseGroup.length+1];    
					System.arraycopy(initBaseGroup,0,allUsers,0,initBaseGroup.length);      
					System.arraycopy(friendsGroup,0,allUsers,initBaseGroup.length+1,friendsGroup.length);  	
					initBaseGroup=allUsers;
					Log.i(tag, "getfriendslist success");
					renmaiListAdapterInit.notifyDataSetChanged();
				}
				else
				{
					// On failure the list keeps showing groups only.
					Log.i(tag, "getfriendslist fail");
				}
				
				
			}
		}
		
	}
	public void onEvent(Object target, String type, Object param) {
	}
	/**
	 * Must be called before the controller is pushed, because controllerDidPushed reads the flag
	 * on push.
	 */
	public void setNotDisplayFirstSettingView(){
		this.isShowSetting=false;
	
	}
}
