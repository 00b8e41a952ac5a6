/*
 * Provides a navigation bar's right item as a single child button, which setTitle turns into a
 * text Button and setIcon into an ImageButton. It works like the left item view but uses larger
 * layout numbers. Both kinds of button share one state drawable that shows a highlight image when
 * pressed or focused and a normal image otherwise. On each measure pass the layouts are scaled to
 * the incoming bounds, and the button text is sized from the scaled button height.
 */
package com.alridex.linkman.navagationgbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.alridex.framework.model.NavigationBar;
import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;

class DefaultRightView extends ViewGroupViewImpl implements NavigationBar.INavigationItemDefaultView {


private View buttonView;
private StateListDrawable sd;

private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(170, 162, 1080, 162, 0, 0, ViewLayout.CH);
    private ViewLayout buttonLayout;

    public DefaultRightView(Context context) {

        super(context);

        int aflags = ViewLayout.LT | ViewLayout.SLT | ViewLayout.CH;

        buttonLayout = standardLayout.createChildLT(170, 120, 0, 21, ViewLayout.SHH | aflags);

        Resources res = context.getResources();
        // A single drawable is shared by whichever button is current, so switching between text
        // and icon keeps the same look.
        sd = new StateListDrawable();
        Drawable aHighDrawable = res.getDrawable(R.drawable.bg_08_highlight);
        Drawable aNorDrawable = res.getDrawable(R.drawable.bg_08_normal);
        // StateListDrawable picks the first entry that matches, so the highlight entries have to
        // come before ENABLED_STATE_SET, which matches any enabled state.
        sd.addState(View.PRESSED_ENABLED_STATE_SET, aHighDrawable);
        sd.addState(View.ENABLED_FOCUSED_STATE_SET, aHighDrawable);
        sd.addState(View.ENABLED_STATE_SET, aNorDrawable);
        sd.addState(View.FOCUSED_STATE_SET, aHighDrawable);
        sd.addState(View.EMPTY_STATE_SET, aNorDrawable);
        // Starts with an empty text Button, so buttonView is set from construction onward.
        setTitle("");

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int win   = MeasureSpec.getSize(widthMeasureSpec);
        int hin   = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(win, hin);
        // The child layout scales from the parent, so it must follow the parent's scaling.
        buttonLayout.scaleToBounds(standardLayout);


        if (buttonView != null) {
            if (buttonView instanceof Button) {
                Button aButton = (Button)buttonView;
                // For example, a scaled button height of 120 px gives text of 54 px; the padding
                // is cleared so the text keeps that full height.
                float aTextSize = (buttonLayout.height) * 0.45f;
                aButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, aTextSize);
                aButton.setPadding(0, 0, 0, 0);
            }
        }

        buttonLayout.measureView(buttonView);

        // Takes the scaled layout's size rather than the incoming specs.
        super.onMeasure(standardLayout.getWidthMeasureSpec(), standardLayout.getHeightMeasureSpec());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        buttonLayout.layoutView(buttonView);
    }


    @Override
    public void setTitle(String title) {

        // An ImageButton is not a Button, so a view showing an icon is swapped for a new Button
        // here.
        if (buttonView == null || (!(buttonView instanceof Button))) {

            removeAllViews();
            buttonView = new Button(getContext());
            addView(buttonView);
        }

        Button pButton = (Button)buttonView;


        // setBackground only exists from API 16 (JELLY_BEAN), so older releases need
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            pButton.setBackgroundDrawable(sd);
        } else {
            pButton.setBackground(sd);
        }

        pButton.setTextColor(0xffffffff);
        pButton.setGravity(Gravity.CENTER);
        pButton.setText(title);
    }

    @Override
    public void setIcon(Drawable icon) {

        // A Button showing text is swapped for a new ImageButton before the icon is set.
        if (buttonView == null || (!(buttonView instanceof ImageButton))) {

            removeAllViews();
            buttonView = new ImageButton(getContext());
            addView(buttonView);
        }

        ImageButton pButton = (ImageButton)buttonView;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            pButton.setBackgroundDrawable(sd);
        } else {
            pButton.setBackground(sd);
        }

        pButton.setImageDrawable(icon);
    }

    /**
     * The bar places this whole group, not the inner button.
     */
    public View getView() {

        return this;
    }
}
