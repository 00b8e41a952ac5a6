/*
 * Shows a navigation bar title as white, centered text sized to half the height it is measured
 * with; for example, a 100 px height spec gives 50 px text, and setIcon has no effect.
 */
package com.alridex.linkman.navagationgbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alridex.framework.model.NavigationBar;

class DefaultTitleView extends TextView implements NavigationBar.INavigationItemDefaultView {

public DefaultTitleView(Context context) {

    super(context);
    setGravity(Gravity.CENTER);
    setTextColor(0xffffffff);
}

@Override
public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    int hin   = MeasureSpec.getSize(heightMeasureSpec);
    float aTextSize = hin * 0.5f;
    // The size is set before super.onMeasure, so the measured text width uses the new size.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, aTextSize);

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
}

@Override
public void setTitle(String title) {

    setText(title);
}

@Override
public void setIcon(Drawable icon) {

    //no effect
}

public View getView() {

    return this;
}
}
