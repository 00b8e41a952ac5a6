/*
 * Drives a group chat screen: it loads a group's message list, polls for newer messages, loads
 * older ones when the list is pulled to the top, and sends typed text. Every request goes through
 * DataManager.getData with a type string and this controller as receiver, and onRecvResult
 * branches on the token's type to rebuild the messages array. That array keeps a null slot at
 * index 0, which the adapter draws as a header row, and real messages start at index 1. Polling
 * starts in the constructor through a self-rescheduling Handler and stops rescheduling once
 * viewWillClose clears isUpdateMessage.
 */
package com.alridex.linkman.dongtai;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.alridex.framework.controller.ViewController;
import com.alridex.framework.data.DataManager;
import com.alridex.framework.data.IResultRecvHandler;
import com.alridex.framework.data.IResultToken;
import com.alridex.framework.data.Result;
import com.alridex.framework.model.NavigationBar;
import com.alridex.framework.model.NavigationBarItem;
import com.alridex.framework.view.IView;
import com.alridex.linkman.user.Message;
import com.alridex.linkman.user.User;

import java.util.HashMap;

public class CommunicatViewController extends ViewController<CommunicatView> implements IResultRecvHandler, NavigationBar.INavigationBarListener {
    private String tag = "CommunicatViewController";
    private int localGroupID = 0;
    /**
     * Null until the first getmessage or updatemessage result; once set, index 0 is always the
     * null header slot, and the last element's id seeds the next poll.
     */
    private Message[] messages = null;
    private User localUser = null;
    /**
     * Only the Handler reads this; clearing it stops further rescheduling, but a delayed tick
     * already queued still runs and polls once more.
     */
    private  boolean isUpdateMessage = true;
    /**
     * Shared by getnewMessageList and updateMessageList and cleared after each request, so the
     * "type" key of a poll does not carry over into a later getmessage request.
     */
    private HashMap<String, Object> requestParams = new HashMap<String, Object>();
    /**
     * Used only by the scroll listener's history request and emptied right after it.
     */
    private HashMap<String, Object> paramHistory = new HashMap<String, Object>();

    private BaseAdapter listAdapter = new BaseAdapter(){
        @Override
        public int getCount(){
            // Counts the header slot too, so five messages from the server give six rows.
            return (messages == null ? 0 : messages.length);
        }

        @Override
        public Object getItem(int position){
            // Positions past the end give null instead of an index error.
            return (messages == null || position >= getCount() ? null : messages[position]);
        }

        @Override
        public long getItemId(int position){
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            View view = null;
            if (position >= messages.length){
                view = null;
            }else if (position < 1){
                boolean createNewV = true;
                if(convertView != null && convertView instanceof CommunicteUpdateTitleView){
                    createNewV = false;
                }
                if(createNewV){
                    view = new CommunicteUpdateTitleView(getContext());
                }else{
                    view = convertView;
                }
                view.setFocusable(false);
                ((CommunicteUpdateTitleView) view).setDescription("向上拉看历史信息");
            }else{
                // Message rows are always built fresh. A sender id equal to the local user's id
                // selects the right-hand layout, and any other sender gets the left-hand one.
                if (messages[position].getSender().getUserid() == localUser.getUserid()){
                    view = new CommunicateItemVIew(getContext(), true);
                    ((CommunicateItemVIew) view).setTextByMessage(messages[position]);
                }else {
                    view = new CommunicateItemVIew(getContext(), false);
                    ((CommunicateItemVIew) view).setTextByMessage(messages[position]);
                }
            }
            return view;
        }
    };

    private AbsListView.OnScrollListener onScrollListen = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Acts only when a scroll settles, not while the list moves, and only after some
            // messages have loaded.
            if(scrollState == SCROLL_STATE_IDLE && CommunicatViewController.this.messages != null){
                // First visible position 0 means the header row is on screen. Length above 1
                // guarantees index 1 holds a real message, the earliest loaded one, whose id is
                // sent as the history starting point.
                if(view.getFirstVisiblePosition() == 0 && messages.length > 1){
                    //hostorymessage
                    paramHistory.put("groupid","" + localGroupID);
                    Log.i(tag, "start from message id "+ messages[1].getMessageid() + " find history");
                    paramHistory.put("messageid", "" + messages[1].getMessageid());
                    DataManager.getInstance().getData("gethistorymessage", CommunicatViewController.this, paramHistory);
                    paramHistory.clear();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * Both message codes do the same thing: poll once, then post code 0 again 3000 ms later while
     * polling is on. One sendEmptyMessage therefore starts a chain that polls about every three
     * seconds.
     */
    private Handler updateMessageHand = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg){
            super.handleMessage(msg);
            if(msg.what == 0){
                updateMessageList();
                if(isUpdateMessage)
                    updateMessageHand.sendEmptyMessageDelayed(0, 3000);
            }else if(msg.what == 1){
                //更新数据
                updateMessageList();
                if(isUpdateMessage)
                    updateMessageHand.sendEmptyMessageDelayed(0, 3000);
            }
        }
    };

    public CommunicatViewController(Context context, int groupId, User user){
        super(context);
        attachView(new CommunicatView(context));
        this.localGroupID = groupId;
        this.localUser = user;

        navigationBar = new NavigationBar(context);
        navigationBar.setBackEnable(true);
        navigationBar.addListener(this);

        // set Input keyboard
        Activity activity = (Activity)getContext();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        NavigationBarItem titleItem = new NavigationBarItem("动态通知");
        navigationBar.setTitleItem(titleItem);

        // Asks for the full list and fires the first poll at once. If no messages have arrived
        // yet, that poll sends message id 0.
        getnewMessageList();
        updateMessageHand.sendEmptyMessage(0);
    }

    /**
     * Moves the adapter and scroll listener from the old view to the new one, so only the attached
     * view is driven by this controller's data.
     */
    protected void onAttachView(CommunicatView oldView, CommunicatView newView){
        super.onAttachView(oldView, newView);
        if(oldView != null){
            oldView.setListAdapter(null, null);
        }
        if(newView != null){
            newView.setListAdapter(listAdapter, onScrollListen);
        }
    }

    public void onViewEvent(Object target, String type, Object param){

        // Only "sendMessage" events are handled. Empty text shows a toast and sends no request.
        if(type.contentEquals("sendMessage")){
            if(param.toString().contentEquals("")){
                Toast.makeText(getContext(), "发送消息不能为空", Toast.LENGTH_SHORT).show();
            }else{
                Log.i(tag,"send message to group " + localGroupID);
                // A new map is built for each send, so the shared request maps are left untouched.
                HashMap<String, Object> sendParams = new HashMap<String, Object>();
                sendParams.put("groupid",""+localGroupID);
                sendParams.put("message",param.toString());
                DataManager.getInstance().getData("sendmessage", this, sendParams);
            }
        }
    }

    /**
     * Reads the result from resultToken and ignores the result argument.
     */
    public void onRecvResult(Result result, Object source, IResultToken resultToken, Object param){
        Result res = resultToken.getResult();
        if(resultToken.getType().contentEquals("sendmessage")){
            //发送信息
            if(res.getSuccess()){
                // A successful send reloads the whole list rather than appending the sent text
                // locally.
                getnewMessageList();
            }else {
                Log.i(tag,"sendmessage fail,");
            }
        }else if(resultToken.getType().contentEquals("getmessage")){
            //获取消息
            if(res.getSuccess()){
                messages = (Message[]) res.getData();
                Message[] allMessages = new Message[messages.length + 1];
                // The server array is shifted one place into a longer array so index 0 stays null.
                // For example, three messages give [null, m0, m1, m2], and the list then jumps to
                // its last row.
                System.arraycopy(messages, 0, allMessages, 1, messages.length);
                messages = allMessages;
                listAdapter.notifyDataSetChanged();
                getView().getPullRefreshListView().setSelection(getView().getPullRefreshListView().getAdapter().getCount() - 1);
            }else{
                Log.i(tag,"getmessage fail");
            }
        }else if(resultToken.getType().contentEquals("gethistorymessage")){
            //获取历史消息
            if(res.getSuccess()){
                Message[] newItem = (Message[]) res.getData();
                if(newItem != null && messages != null){
                    //join array
                    messages = removeFirstarray(messages);
                    messages = join2array(messages, newItem);

                    listAdapter.notifyDataSetChanged();
                    // This moves the list past the inserted rows. With two history items it
                    // selects row 4 of [header, x, y, a, b].
                    getView().getPullRefreshListView().setSelection(newItem.length + 2);
                }
            }else{
                Log.i(tag,"gethistorymessage fail");
            }
        }else if(resultToken.getType().contentEquals("updatemessage")){
            //更新消息
            if(res.getSuccess()){
                Message[] newItem = (Message[]) res.getData();
                if(newItem != null && newItem.length > 0){
                    // Appends polled messages after the current ones, keeping the null header at
                    // index 0; before the full list has arrived they follow the header alone.
                    if(messages == null) messages = new Message[1];
                    // For example, [null, a] plus polled [c] becomes [null, a, c], and the list
                    // then scrolls to the new last row.
                    Message[] allMessages = new Message[newItem.length + messages.length];
                    System.arraycopy(messages, 0, allMessages, 0, messages.length);
                    System.arraycopy(newItem, 0, allMessages, messages.length, newItem.length);
                    messages = allMessages;

                    listAdapter.notifyDataSetChanged();
                    getView().getPullRefreshListView().setSelection(getView().getPullRefreshListView().getAdapter().getCount() - 1);
                    Log.i(tag,"updatemessage update a times");
                }
            }else{
                Log.i(tag,"updatemessage fail");
            }
        }
    }


    /**
     * Message id "0" asks for the list from the start. The getmessage branch then replaces the
     * array entirely rather than merging into it.
     */
    private void getnewMessageList(){
        Log.i(tag, "groupid is " + localGroupID);
        requestParams.put("groupid", "" + localGroupID);
        requestParams.put("messageid", "0");

        DataManager.getInstance().getData("getmessage", this, requestParams);
        requestParams.clear();
    }

    private void updateMessageList(){
        // index 0 holds the header placeholder, which is null
        if(messages != null && messages[messages.length - 1] != null){
            // The last slot is null when the array holds only the header, such as after an empty
            // load, and in that case the id falls back to "0".
            requestParams.put("messageid", "" + messages[messages.length - 1].getMessageid());
        }else {
            requestParams.put("messageid", "0");
        }
        requestParams.put("groupid", "" + localGroupID);
        requestParams.put("type", "1");
        DataManager.getInstance().getData("updatemessage", this, requestParams);
        requestParams.clear();
    }

    public void viewWillClose(IView view){
        super.viewWillClose(view);
        // This stops polling when the view closes. Without it the Handler would keep posting
        // requests every three seconds.
        isUpdateMessage = false;
    }

    /**
     * Builds an array one longer than both inputs together, with a null at index 0. The second
     * argument's elements follow from index 1, and the first argument's elements come after them.
     */
    private Message[] join2array(Message[] newItem, Message[] oldMessages){
        Message[] allMessages = new Message[newItem.length + oldMessages.length + 1];
        System.arraycopy(oldMessages, 0, allMessages, 1, oldMessages.length);
        System.arraycopy(newItem, 0, allMessages, oldMessages.length + 1, newItem.length);
        return allMessages;
    }

    /**
     * Drops element 0. Callers pass the messages array, which always holds at least the header
     * slot, so the size is never negative.
     */
    private Message[] removeFirstarray(Message[] items){
        Message[] allMessages = new Message[items.length - 1];
        System.arraycopy(items, 1, allMessages, 0, items.length - 1);
        return allMessages;
    }

    public void onNavigationBarUpdate(NavigationBar navigationBar){

    }

    public void onItemClick(int itemType, NavigationBar navigationBar){

    }

    /**
     * Back hides the soft keyboard using the window token of the input bar's edit text. The other
     * two navigation callbacks do nothing.
     */
    public void onBack(NavigationBar navigationBar){
        //close soft input
        InputMethodManager  imm=(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getCommunicateBottomView().getEditText().getWindowToken(),0);
    }
}
