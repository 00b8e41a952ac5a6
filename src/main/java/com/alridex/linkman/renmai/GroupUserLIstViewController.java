/*
 * Shows the members of one group and opens a member's profile when a row is tapped. The
 * constructor attaches the view and sends a "getgroupusers" request for the group id. onRecvResult
 * stores the returned User array in itemList and tells the adapter to refresh, so the list stays
 * empty until that reply arrives. The anonymous adapter reads itemList directly, and onAttachView
 * moves the adapter, with this controller as click listener, from the old view to the new one.
 */
package com.alridex.linkman.renmai;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.alridex.framework.controller.ViewController;
import com.alridex.framework.data.DataManager;
import com.alridex.framework.data.IResultRecvHandler;
import com.alridex.framework.data.IResultToken;
import com.alridex.framework.data.Result;
import com.alridex.framework.model.NavigationBar;
import com.alridex.framework.model.NavigationBarItem;
import com.alridex.linkman.user.User;
import com.alridex.linkman.user.UserGroup;

import java.util.HashMap;

public class GroupUserLIstViewController extends ViewController<GroupUserLIstView> implements
        AdapterView.OnItemClickListener, IResultRecvHandler {
    private static final String tag = "GroupUserLIstViewController";
    /**
     * Null until the first successful reply; the adapter treats null as zero rows.
     */
    private User[] itemList = null;

    private BaseAdapter listAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return itemList == null ? 0 : itemList.length;
        }

        @Override
        public Object getItem(int position) {
            // Positions at or past the end return null instead of throwing.
            return itemList != null && position < getCount() ? itemList[position] : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so row ids cannot tell users apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            boolean create = true;

            // A recycled row is reused only when it is a RenmaiSearchItemView. Anything else gets
            // a fresh item view, which is then bound to the user at this position.
            if (convertView != null && convertView instanceof RenmaiSearchItemView) {
                create = false;
            }

            View itemView;
            if (create) {
                itemView = new RenmaiSearchItemView(getContext());

            } else {
                itemView = convertView;
            }

            ((RenmaiSearchItemView) itemView).setUserByUser(itemList[position]);
            return itemView;
        }

    };

    public GroupUserLIstViewController(Context context, UserGroup users) {
        super(context);
        attachView(new GroupUserLIstView(context));
        NavigationBarItem itemtitle = new NavigationBarItem("群列表");
        navigationBar = new NavigationBar(context);
        navigationBar.setTitleItem(itemtitle);
        getGroupUsers(users.getGroupid());

    }

    private void getGroupUsers(int groupid) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("groupid", groupid + "");
        DataManager.getInstance().getData("getgroupusers", this, params);
    }

    @Override
    protected void onAttachView(GroupUserLIstView oldView, GroupUserLIstView newView) {
        super.onAttachView(oldView, newView);

        if (oldView != null) {
            oldView.setListAdapter(null, null);
        }

        if (newView != null) {
            newView.setListAdapter(listAdapter, this);

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped row's position indexes itemList directly, so the profile that opens belongs
        // to the same user the row displays.
        FriendInfoViewController controller = new FriendInfoViewController(getContext(), itemList[position]);
        getNavigationController().pushViewController(controller);

    }

    @Override
    public void onRecvResult(Result result, Object source, IResultToken resultToken, Object param) {
        Result res = resultToken.getResult();
        if (resultToken.getType().contentEquals("getgroupusers")) {
            if (res.getSuccess()) {
                itemList = (User[]) res.getData();
                Log.i(tag, "getgroupusers success");
                // The new array replaces the old one as a whole, and notifying the adapter makes
                // the list call getCount and getView again.
                this.listAdapter.notifyDataSetChanged();
            } else {
                Log.i(tag, "getgroupusers fail");
                Toast.makeText(getContext(), "Get group users fail", Toast.LENGTH_LONG).show();
            }
        }

    }
}
