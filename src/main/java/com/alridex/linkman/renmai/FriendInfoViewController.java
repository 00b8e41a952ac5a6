/*
 * Opens a profile screen for one user. The User passed in is shown at once, then a "getuser"
 * request is sent for that user's id, and a successful reply replaces the shown data. The
 * controller registers itself as the result handler, so replies arrive in onRecvResult. A failed
 * reply is only logged, and the data shown first stays on screen.
 */
package com.alridex.linkman.renmai;

import android.content.Context;
import android.util.Log;

import com.alridex.framework.controller.ViewController;
import com.alridex.framework.data.DataManager;
import com.alridex.framework.data.IResultRecvHandler;
import com.alridex.framework.data.IResultToken;
import com.alridex.framework.data.Result;
import com.alridex.framework.model.NavigationBar;
import com.alridex.framework.model.NavigationBarItem;
import com.alridex.linkman.user.User;

import java.util.HashMap;

public class FriendInfoViewController extends ViewController<FriendInfoView> implements IResultRecvHandler {

    private String tag = "FriendInfoViewController";
    private User friendUser;

    public FriendInfoViewController(Context context, User us) {
        super(context);
        friendUser = us;
        attachView(new FriendInfoView(context));
        navigationBar = new NavigationBar(context);
        navigationBar.setBackEnable(true);
        NavigationBarItem titleItem = new NavigationBarItem("个人信息");
        navigationBar.setTitleItem(titleItem);
        getView().initPersonalInfoDisplay(friendUser);
        getPersonInformation(friendUser.getUserid());
    }

    private void getPersonInformation(int userid) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The id is sent as a decimal string, so for example 42 becomes "42".
        params.put("userid", userid + "");
        DataManager.getInstance().getData("getuser", this, params);
    }

    @Override
    protected void onAttachView(FriendInfoView oldView, FriendInfoView newView) {
        super.onAttachView(oldView, newView);
        if (newView != null && friendUser != null) {
            newView.initPersonalInfoDisplay(friendUser);
        }
    }

    @Override
    public void onRecvResult(Result result, Object source, IResultToken resultToken, Object param) {
        Result res = resultToken.getResult();
        // Only replies of type "getuser" are handled. The payload is read from the token rather
        // than from the result argument and is cast to User, so any other payload type would throw
        // here.
        if (resultToken.getType().contentEquals("getuser")) {
            if (res.getSuccess()) {
                User user = (User) res.getData();
                Log.i(tag, "getuser success");
                getView().initPersonalInfoDisplay(user);
            } else {
                Log.i(tag, "getuser fail");
            }
        }
    }

}
