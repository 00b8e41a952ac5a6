/*
 * Shows the given user's groups as a list on the main "动态" screen, and opens other screens by
 * pushing controllers onto the navigation controller. The constructor attaches a LinkManMainView
 * and fills the group array that the adapter reads. onAttachView gives the adapter to each newly
 * attached view, with this controller as the row click listener, and takes both back from the view
 * it replaces. Tapping a group opens a conversation screen for that group id. The "renmai",
 * "setting" and "getnews" events, and a successful "getnewslist" result, push their own
 * controllers, passing on the same user and friends where the constructor needs them.
 */
package com.alridex.linkman.main;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alridex.framework.controller.ViewController;
import com.alridex.framework.data.IResultRecvHandler;
import com.alridex.framework.data.IResultToken;
import com.alridex.framework.data.Result;
import com.alridex.framework.event.IEventHandler;
import com.alridex.framework.model.NavigationBar;
import com.alridex.framework.model.NavigationBarItem;
import com.alridex.linkman.dongtai.CommunicatViewController;
import com.alridex.linkman.dongtai.NewsViewController;
import com.alridex.linkman.renmai.MainRenmaiVIewController;
import com.alridex.linkman.setting.MainSettingViewController;
import com.alridex.linkman.user.Message;
import com.alridex.linkman.user.Newsdata;
import com.alridex.linkman.user.User;
import com.alridex.linkman.user.UserGroup;

public class LinkManMainViewController extends ViewController<LinkManMainView>
    implements AdapterView.OnItemClickListener,IEventHandler,IResultRecvHandler {

private String tag = "LinkManMainViewController";

/**
 * Backs the list rows and is indexed by onItemClick; while it is null the adapter reports zero
 * rows.
 */
private UserGroup[] usergroup = null;
private User[] friendsGroup = null;
private User initUser = null;
/**
 * Builds one row per UserGroup, showing the group name and its description.
 */
private BaseAdapter dongtaiListAdapter = new BaseAdapter(){



	@Override
	public int getCount() {
        if(usergroup == null)
        {
        	return 0;
        }

        return usergroup.length;
    }

	@Override
    public Object getItem(int position) {
        // Returns null instead of throwing when there are no groups or the position is at or past
        // the count.
        if (usergroup == null || position >= getCount()) return null;

        return usergroup[position];
    }

	@Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean create = true;

        // Reuses the recycled view only when it is already a DongtaiItemView; any other view is
        // replaced by a new row.
        if (convertView != null && convertView instanceof DongtaiItemView) {
            create = false;
        }

        // The description is joined to an empty string, so a null description is shown as the text
        // "null".
        View v;

        if (create) {
            v = new DongtaiItemView(getContext());
        } else {
            v = convertView;
        }
        ((DongtaiItemView) v).setUser(usergroup[position].getGroupname(),""+ usergroup[position].getDescription());

        return v;
    }
};


public LinkManMainViewController(Context context,User us,User[] friendslist) {


    super(context);


    LinkManMainView view = new LinkManMainView(context);

    attachView(view);
    this.initUser = us;
    this.friendsGroup = friendslist;
    // The user must be non-null, since its id is read here.
    Log.i(tag, "user id="+this.initUser.getUserid());

    usergroup = us.getGroups();

    NavigationBarItem itemtitle = new NavigationBarItem("动态");
    navigationBar = new NavigationBar(context);
    navigationBar.setTitleItem(itemtitle);
    navigationBar.setBackEnable(false);
    
    // attachView ran before usergroup was set, so the view may have read a count of zero; this
    // makes it read the groups again.
    dongtaiListAdapter.notifyDataSetChanged();
    
    
    
}


@Override
protected void onAttachView(LinkManMainView oldView, LinkManMainView newView) {

    super.onAttachView(oldView, newView);
    // Stops the replaced view from reading usergroup and from calling back into this controller.
    if (oldView != null) {
        oldView.setDongtaiListAdapter(null, null);
    }

    if (newView != null) {
        newView.setDongtaiListAdapter(dongtaiListAdapter, this);
    }

}

@Override
public void onViewEvent(Object target, String type, Object param) {

    // The type must be non-null, because contentEquals is called on it; a "dongtai" event does
    // nothing.
    if (type.contentEquals("dongtai")) {
      return;

    } else if (type.contentEquals("renmai")) {
    	MainRenmaiVIewController renmaiController = new MainRenmaiVIewController(getContext(),this.initUser,this.friendsGroup);
    	renmaiController.setNotDisplayFirstSettingView();

    	getNavigationController().pushViewController(renmaiController);

    } else if (type.contentEquals("setting")){


    	MainSettingViewController settingController = new MainSettingViewController(getContext(),this.initUser,this.friendsGroup);

    	getNavigationController().pushViewController(settingController);

    }
    else if (type.contentEquals("getnews")){
   
        
        // Opens the news screen without a news item; the getnewslist result path passes a loaded
        // Newsdata instead.
        NewsViewController newsController = new NewsViewController(getContext(),null);
        getNavigationController().pushViewController(newsController);

    }
}

/**
 * 此方法继承AdapterView.OnItemClickListener
 */
@Override
public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

    // The position is used directly as an index into usergroup, which relies on list rows matching
    // adapter positions one to one.
    CommunicatViewController cvc = new CommunicatViewController(getContext(),usergroup[position].getGroupid(),initUser);
    getNavigationController().pushViewController(cvc);
}

/**
 * 此方法继承IEventHandler
 */
@Override
public void onEvent(Object target, String type, Object param) {

	
	
}

@Override
public void onRecvResult(Result result, Object source,IResultToken resultToken, Object param) {

    // The branch and the data both come from the token, not from the result argument.
    Result res = resultToken.getResult();
    if (resultToken.getType().contentEquals("getnewslist")) {

        if(res.getSuccess())
        {

            // Expects a successful getnewslist result to carry a Newsdata; other data would throw
            // ClassCastException.
            Newsdata newItem = (Newsdata) res.getData();
            
            NewsViewController newsController = new NewsViewController(getContext(),newItem);
            getNavigationController().pushViewController(newsController);
        } else
        {
            Log.i(tag, "getuser fail");

        }

    }else if (resultToken.getType().contentEquals("getmessage")) {

        if(res.getSuccess())
        {

            Message[] messages = (Message[]) res.getData();
            if (messages != null && messages.length > 0) Log.i(tag, "messages[0].getContent()="+messages[0].getContent());
        } else
        {
            Log.i(tag, "getmessage fail");

        }

    }
}


}
