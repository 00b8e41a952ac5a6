/*
 * Hosts a full-size list of group members over a plain text view, with both children laid out in
 * the same 640 by 960 design box. The adapter and item-click listener are held in fields. They are
 * applied to the ListView when they are set and again each time the view is about to open, so a
 * controller can supply them either before or after the list is shown.
 */
package com.alridex.linkman.renmai;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;

public class GroupUserLIstView extends ViewGroupViewImpl {
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(640, 960, 640, 960, 0, 0,
            ViewLayout.SAM | ViewLayout.FILL);

    private ViewLayout bgMainLayout = standardLayout.createChildLT(640, 960, 0, 0, ViewLayout.FILL | ViewLayout.SAM);

    private ViewLayout list0Layout = bgMainLayout.createChildLT(640, 960, 0, 0, ViewLayout.FILL | ViewLayout.SAM
            | ViewLayout.SVW);
    public TextView mainView;

    public ListView groupUserListview;
    private BaseAdapter groupUserAdapter;
    private AdapterView.OnItemClickListener groupUserListener;

    public GroupUserLIstView(Context context) {
        super(context);
        mainView = new TextView(context);
        addView(mainView);

        groupUserListview = new ListView(context);
        // Zero divider height removes the gaps between rows, which leaves row spacing to the item
        // views.
        groupUserListview.setDividerHeight(0);
        groupUserListview.setPadding(0, 0, 0, 0);
        addView(groupUserListview);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sw = MeasureSpec.getSize(widthMeasureSpec);
        int sh = MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(sw, sh);
        bgMainLayout.scaleToBounds(standardLayout);
        bgMainLayout.measureView(mainView);
        list0Layout.scaleToBounds(bgMainLayout);
        list0Layout.measureView(groupUserListview);
        setMeasuredDimension(sw, sh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Both children cover the same area, and the list was added after the text view, so the
        // list draws on top.
        list0Layout.layoutView(groupUserListview, bgMainLayout);
        bgMainLayout.layoutView(mainView);

    }

    @Override
    protected void onViewWillOpen() {
        super.onViewWillOpen();
        setListAdapter();
    }

    public void setListAdapter(BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
        groupUserAdapter = adapter;
        groupUserListener = listener;
        setListAdapter();

    }

    private void setListAdapter() {
        // A null adapter is skipped. Clearing with null therefore only empties the fields, and the
        // ListView keeps whatever adapter it already had.
        if (groupUserAdapter != null) {
            groupUserListview.setAdapter(groupUserAdapter);
            groupUserListview.setOnItemClickListener(groupUserListener);
        }

    }

}
