/*
 * Renders the header row at the top of the chat list: one full-width TextView with centered text
 * and a background drawable, placed on an 800 by 58 design grid. The default label is replaced
 * through setDescription, and onMeasure recomputes padding and text size from the scaled layout on
 * every pass.
 */
package com.alridex.linkman.dongtai;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;

public class CommunicteUpdateTitleView extends ViewGroupViewImpl {
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(800, 58, 800, 58, 0, 0, ViewLayout.CW);
    private ViewLayout containerLayout = standardLayout.createChildLT(800, 58, 0, 0, ViewLayout.FILL | ViewLayout.SAM);
    private ViewLayout bgLayout = containerLayout.createChildLT(800, 58, 0, 0, ViewLayout.FILL | ViewLayout.SAM);

    private TextView shejiaoView;

    public CommunicteUpdateTitleView(Context context){
        super(context);

        shejiaoView = new TextView(context);
        shejiaoView.setText("所有联系人");
        shejiaoView.setBackgroundResource(R.drawable.all_linkman);
        shejiaoView.setGravity(Gravity.CENTER);
        addView(shejiaoView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(maxWidth,maxHeight);
        containerLayout.scaleToBounds(standardLayout);
        bgLayout.scaleToBounds(containerLayout);

        bgLayout.measureView(shejiaoView);
        // The left padding is 3/80 of the width and the text size 17/29 of the height. At design
        // scale that is 30 px padding and 34 px text.
        shejiaoView.setPadding(bgLayout.width * 3 / 80, 0, 0, 0);
        shejiaoView.setIncludeFontPadding(false);
        shejiaoView.setTextSize(TypedValue.COMPLEX_UNIT_PX,bgLayout.height * 17 / 29);
        // Unlike a message row, this row's height never depends on its text.
        setMeasuredDimension(standardLayout.width, standardLayout.height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        bgLayout.layoutView(shejiaoView,containerLayout);
    }

    /**
     * The chat adapter calls this every time it binds the header row.
     */
    public void setDescription(String des){
        shejiaoView.setText(des);
    }
}
