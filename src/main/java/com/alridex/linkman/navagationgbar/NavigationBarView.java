/*
 * Draws a navigation bar as a logo image and three LinearLayout containers, which hold the title,
 * left and right item views taken from a NavigationBar model. setNavigationBar unhooks any
 * previous model, then registers this view as the new model's listener and view. Each model update
 * rebuilds the containers through refreshNavigationBar. Child bounds come from ViewLayout objects
 * derived from one standard layout and scaled to the measured size on every pass. The view also
 * creates the default title, left, right and back item views that the model asks for.
 */
package com.alridex.linkman.navagationgbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alridex.framework.model.NavigationBar;
import com.alridex.framework.view.INavigationBarView;
import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;

public class NavigationBarView extends ViewGroupViewImpl
	implements INavigationBarView, NavigationBar.INavigationBarListener {


private final int STANDARD_WIDTH             = 480;
private final int STANDARD_HEIGHT            = 72;
/**
 * With this at 0, bottomOffset is 0 at any width; a value of 6 would give 6 * 960 / 480 = 12 at a
 * width of 960.
 */
private final int BOTTOM_OFFSET              = 0;

private final ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(800, 115, 800, 1280, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
private final ViewLayout logoLayout    = standardLayout.createChildLT(200,58, 300, 28, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
private final ViewLayout titleLayout    = standardLayout.createChildLT(780, 107, 10, 4, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW | ViewLayout.SVW);
private final  ViewLayout rightLayout   = standardLayout.createChildLT(780, 115, 4, 0, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW | ViewLayout.SVW);
private final ViewLayout leftLayout    = standardLayout.createChildLT(780, 115, 30, 0, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW | ViewLayout.SVW);

/**
 * Recomputed on every measure and layout pass, and read through getValue("bottomOffset").
 */
private int bottomOffset;
private NavigationBar navigationBar;
private ImageView logoView;

private LinearLayout titleContainer;

private LinearLayout rightContainer;
private LinearLayout leftContainer;

public NavigationBarView(Context context) {

    super(context);

    bottomOffset = 0;
    navigationBar = null;
    setBackgroundResource(R.drawable.bg_07);
    
    logoView = new ImageView(context);
    logoView.setScaleType(ImageView.ScaleType.FIT_XY);
    addView(logoView);
    titleContainer = new LinearLayout(context);
    titleContainer.setGravity(Gravity.CENTER);
    // The title stays hidden until a model supplies a title view; the logo shows in its place.
    titleContainer.setVisibility(INVISIBLE);
    addView(titleContainer);

    rightContainer = new LinearLayout(context);
    rightContainer.setGravity(Gravity.RIGHT);
    addView(rightContainer);

    // Children are drawn in the order they were added, so the left container is drawn above the
    // title, logo and right container where they overlap.
    leftContainer = new LinearLayout(context);
    leftContainer.setGravity(Gravity.LEFT);
    addView(leftContainer);

}

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    int win   = MeasureSpec.getSize(widthMeasureSpec);
    int hin   = MeasureSpec.getSize(heightMeasureSpec);

    // The multiplication comes before the division, so integer math does not truncate the ratio to
    // zero first.
    bottomOffset = BOTTOM_OFFSET * win / STANDARD_WIDTH;
    standardLayout.scaleToBounds(win, hin);
    logoLayout.scaleToBounds(standardLayout);
    titleLayout.scaleToBounds(standardLayout);
    rightLayout.scaleToBounds(standardLayout);
    leftLayout.scaleToBounds(standardLayout);

    logoLayout.measureView(logoView);
    titleLayout.measureView(titleContainer);
    rightLayout.measureView(rightContainer);
    leftLayout.measureView(leftContainer);

    // Reports the scaled standard size, not the incoming specs.
    setMeasuredDimension(standardLayout.width, standardLayout.height);
}

@Override
protected void onLayout(boolean changed, int l, int t, int r, int b) {

    int w = r - l;
    // Uses the width actually assigned, which can differ from the measured width.
    bottomOffset = BOTTOM_OFFSET * w / STANDARD_WIDTH;

    logoLayout.layoutView(logoView);
    titleLayout.layoutView(titleContainer);
    rightLayout.layoutView(rightContainer);
    leftLayout.layoutView(leftContainer);
}

public Object getValue(String type, Object object) {

    // Only the key "bottomOffset", in any letter case, returns a value (a boxed int); any other
    // key returns null.
    return type.equalsIgnoreCase("bottomOffset") ? bottomOffset : null;
}

public void setNavigationBar(NavigationBar value) {

    // Unhooks the old model first, so it stops calling refreshNavigationBar on this view and no
    // longer refers to it.
    if (navigationBar != null) {
        navigationBar.removeListener(this);
        navigationBar.setNavigationBarView(null);
    }

    navigationBar = value;

    if (navigationBar != null) {
        navigationBar.addListener(this);
        navigationBar.setNavigationBarView(this);
    }

    // Runs even for a null model, which leaves only the logo visible.
    refreshNavigationBar();
}

private void refreshNavigationBar() {

    // Item views are re-added on each refresh, and adding a view that still has a parent throws,
    // so the containers are emptied first.
    titleContainer.removeAllViews();
    rightContainer.removeAllViews();
    leftContainer.removeAllViews();

    if (navigationBar == null) {

        logoView.setVisibility(VISIBLE);
        titleContainer.setVisibility(INVISIBLE);
        leftContainer.setVisibility(INVISIBLE);
        rightContainer.setVisibility(INVISIBLE);
    } else {

        View titleView = navigationBar.getTitleView();
        
        if(titleView != null){
        // Full bar height lets DefaultTitleView derive its text size from the height it is
        // measured with.
        LinearLayout.LayoutParams titleLP =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleContainer.addView(titleView, titleLP);
        titleContainer.setVisibility(VISIBLE);
        logoView.setVisibility(INVISIBLE);
          }else {
        	logoView.setVisibility(VISIBLE);
            titleContainer.setVisibility(INVISIBLE);
        }
        
        View leftView = navigationBar.getLeftView();
        // Without a left view, the model's back view for the previous screen is used.
        if (leftView == null && navigationBar != null){
        	
        	leftView = navigationBar.getPreviousBackView();
        	
        }
        // Without a left view, the container keeps its earlier visibility but stays empty after
        // the clearing above.
        if (leftView != null) {
        	leftContainer.setVisibility(VISIBLE);
            LinearLayout.LayoutParams leftLP =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            leftContainer.addView(leftView, leftLP);
        } 
    

        View rightView = navigationBar.getRightView();
        if (rightView != null) {
        	rightContainer.setVisibility(VISIBLE);
            LinearLayout.LayoutParams rightLP =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rightContainer.addView(rightView, rightLP);
        }

        
    }
}

/**
 * Called by the model on each change, and rebuilds all three containers.
 */
public void onNavigationBarUpdate(NavigationBar aNavigationBar) {

    refreshNavigationBar();
}

public void onItemClick(int pos, NavigationBar aNavigationBar) {



}

public void onBack(NavigationBar aNavigationBar) {

}

@Override
public 	NavigationBar.INavigationItemDefaultView getDefaultTitleView()
{
	return new DefaultTitleView(getContext());
}

@Override
public 	NavigationBar.INavigationItemDefaultView getDefaultLeftView()
{
	return new DefaultLeftView(getContext());
}

@Override
public 	NavigationBar.INavigationItemDefaultView getDefaultRightView()
{
	return new DefaultRightView(getContext());
}


@Override
public 	NavigationBar.INavigationItemDefaultView getDefaultBackView()
{
	// The back view reuses DefaultLeftView, so it looks and is sized like a left item.
	return new DefaultLeftView(getContext());
}



}
