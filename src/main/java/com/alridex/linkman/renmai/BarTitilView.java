/*
 * Builds a two-button header strip in which the two buttons split the width evenly and share one
 * pressed/focused background scheme. The constructor creates the buttons and their backgrounds.
 * onMeasure scales the design-unit layouts to the offered size and measures each button, and
 * onLayout places the buttons from those same scaled layouts, so measuring has to happen before
 * layout. A click on either button only writes a log line.
 */
package com.alridex.linkman.renmai;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;

class BarTitilView extends ViewGroupViewImpl implements View.OnClickListener {

    /**
     * The design space is 340 by 162 units. Each button is 170 by 120 at y 21, so the left one
     * sits at x 0 and the right one at x 170, with 21 units above and below (21 + 120 + 21 = 162).
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(340, 162, 340, 162, 0, 0,
            ViewLayout.CH);
    private ViewLayout lbuttonLayout = standardLayout.createChildLT(170, 120, 0, 21, ViewLayout.LT | ViewLayout.SLT
            | ViewLayout.CH | ViewLayout.SHH);
    private ViewLayout rbuttonLayout = standardLayout.createChildLT(170, 120, 170, 21, ViewLayout.LT | ViewLayout.SLT
            | ViewLayout.CH | ViewLayout.SHH);

    private String tag = "BarTitilView";
    private Button lbutton;
    private Button rbutton;
    private StateListDrawable sd;

    public BarTitilView(Context context) {
        super(context);
        Resources res = context.getResources();
        // A StateListDrawable uses the first entry whose states all match, so the pressed and
        // focused entries must come before the plain enabled entry, or an enabled button would
        // never highlight.
        sd = new StateListDrawable();
        Drawable highlightDrawable = res.getDrawable(R.drawable.bg_08_highlight);
        Drawable normalDrawable = res.getDrawable(R.drawable.bg_08_normal);
        sd.addState(View.PRESSED_ENABLED_STATE_SET, highlightDrawable);
        sd.addState(View.ENABLED_FOCUSED_STATE_SET, highlightDrawable);
        sd.addState(View.ENABLED_STATE_SET, normalDrawable);
        sd.addState(View.FOCUSED_STATE_SET, highlightDrawable);
        sd.addState(View.EMPTY_STATE_SET, normalDrawable);

        lbutton = new Button(context);
        lbutton.setText("要闻");
        lbutton.setPadding(0, 0, 0, 0);
        lbutton.setOnClickListener(this);
        lbutton.setBackgroundDrawable(sd);
        addView(lbutton);

        rbutton = new Button(context);
        rbutton.setText("通知");
        rbutton.setPadding(0, 0, 0, 0);
        rbutton.setOnClickListener(this);
        // The right button gets its own drawable built from the shared constant state, so pressing
        // one button does not change how the other is drawn.
        rbutton.setBackgroundDrawable(sd.getConstantState().newDrawable());
        addView(rbutton);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sw = MeasureSpec.getSize(widthMeasureSpec);
        int sh = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(sw, sh);
        lbuttonLayout.scaleToBounds(standardLayout);
        rbuttonLayout.scaleToBounds(standardLayout);

        lbuttonLayout.measureView(lbutton);
        rbuttonLayout.measureView(rbutton);

        // The view reports the scaled standard size rather than the raw size it was offered.
        super.onMeasure(standardLayout.getWidthMeasureSpec(), standardLayout.getHeightMeasureSpec());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lbuttonLayout.layoutView(lbutton);
        rbuttonLayout.layoutView(rbutton);
    }

    @Override
    public void onClick(View view) {
        Log.i(tag, "receive message");
    }

    public View getLbutton() {
        return lbutton;
    }

    public View getRbutton() {
        return rbutton;
    }
}
