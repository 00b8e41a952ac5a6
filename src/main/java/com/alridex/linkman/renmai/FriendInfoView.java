/*
 * Shows one user's profile panel inside a scrolling container that fills the space it is given.
 * The panel sits in a ScrollView with an opaque light gray background. Measuring and layout both
 * go through scrollLayout, and initPersonalInfoDisplay pushes a User into the panel.
 */
package com.alridex.linkman.renmai;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;
import com.alridex.linkman.setting.PersonalInformationView;
import com.alridex.linkman.user.User;

public class FriendInfoView extends ViewGroupViewImpl {

    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(800, 1280, 800, 1280, 0, 0,
            ViewLayout.SAM | ViewLayout.FILL);
    private ViewLayout scrollLayout = standardLayout.createChildLT(800, 1280, 0, 0, ViewLayout.FILL
            | ViewLayout.SAM | ViewLayout.SVW);
    private ScrollView bgScrollView;
    private PersonalInformationView friendInfoView;

    public FriendInfoView(Context context) {
        super(context);
        friendInfoView = new PersonalInformationView(context);
        friendInfoView.getHeadicon().setImageResource(R.drawable.list_communicate_head);
        friendInfoView.setOnlyDisplayFriendInfo();
        bgScrollView = new ScrollView(context);
        bgScrollView.setBackgroundColor(0xFFEDEDED);
        bgScrollView.setSmoothScrollingEnabled(true);
        // Wrapping the panel in the ScrollView lets profile content that is taller than the view
        // scroll instead of being cut off.
        bgScrollView.addView(friendInfoView);
        addView(bgScrollView);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sw = MeasureSpec.getSize(widthMeasureSpec);
        int sh = MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(sw, sh);
        scrollLayout.scaleToBounds(standardLayout);
        scrollLayout.measureView(bgScrollView);
        // Claims the full offered width and height, whatever size the scroll view itself measured
        // to.
        setMeasuredDimension(sw, sh);
    }

    public void initPersonalInfoDisplay(User user) {
        friendInfoView.setEachItemInformation(user, false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        scrollLayout.layoutView(bgScrollView);
    }

}
