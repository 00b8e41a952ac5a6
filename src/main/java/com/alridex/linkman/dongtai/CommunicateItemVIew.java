/*
 * Draws one chat message row: an avatar with two frame views stacked on it, a bubble image behind
 * the text, and the message text itself. A constructor flag picks the left or right side, and the
 * right side mirrors every horizontal position against the container's right edge. onMeasure
 * scales the design layouts, sets the text size from the icon height, and measures the text with
 * wrapping. The row grows taller when the text is taller than the avatar. onLayout then sizes the
 * bubble to the measured text plus padding.
 */
package com.alridex.linkman.dongtai;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.alridex.framework.utils.ImageLoader;
import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;
import com.alridex.linkman.user.Message;

public class CommunicateItemVIew extends ViewGroupViewImpl {
    /**
     * Design grid of 800 by 150: icon 110 square at (50, 20), bubble area from x 180, y 20, and
     * text area 490 wide at (208, 40).
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(800,150,800,150,0,0,ViewLayout.CW);
    protected ViewLayout containerLayout = standardLayout.createChildLT(800,150,0,0,ViewLayout.FILL | ViewLayout.SAM);
    protected ViewLayout iconLayout = containerLayout.createChildLT(110, 110, 50, 20, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    protected ViewLayout imageLayout = containerLayout.createChildLT(530, 110, 180, 20, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    protected ViewLayout nameLayout = containerLayout.createChildLT(490, 70, 208, 40, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    private ImageView iconView;
    private TextView contentView;
    private ImageView liaotianImageView;

    /**
     * Fixed at construction; onLayout chooses between the mirrored and the plain placement from
     * this value.
     */
    private boolean isDisplayRight = false;
    private TextView bgFrameView;
    private TextView comframeView;
    public CommunicateItemVIew(Context context, boolean isRight){
        super(context);
        isDisplayRight = isRight;
        setOnClickListener(null);
        setBackgroundColor(0xffededed);

        // Children draw in the order they are added. bgFrameView sits under the avatar,
        // comframeView covers it, and the bubble image lies beneath the text.
        bgFrameView = new TextView(context);
        bgFrameView.setBackgroundColor(0xffd2d2d2);
        addView(bgFrameView);

        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.list_communicate_head);
        addView(iconView);

        liaotianImageView = new ImageView(context);
        // The two sides use different bubble backgrounds.
        if(isDisplayRight){
            liaotianImageView.setBackgroundResource(R.drawable.liaotian_left);
        }else {
            liaotianImageView.setBackgroundResource(R.drawable.liaotian_right);
        }
        addView(liaotianImageView);

        contentView = new TextView(context);
        contentView.setTextColor(0xff666666);
        addView(contentView);

        comframeView = new TextView(context);
        comframeView.setBackgroundResource(R.drawable.comunicate_icon_fram);
        addView(comframeView);
    }

    /**
     * Avatar loading is handed to ImageLoader with the icon layout's current width and height as
     * the target size.
     */
    public void setTextByMessage(Message message){
        contentView.setText(message.getContent());
        ImageLoader.getInstance().loadImage(message.getSender().getAvatar(), iconView, iconLayout, iconLayout.width, iconLayout.height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(maxWidth,maxHeight);
        containerLayout.scaleToBounds(standardLayout);
        iconLayout.scaleToBounds(containerLayout);
        nameLayout.scaleToBounds(containerLayout);
        imageLayout.scaleToBounds(containerLayout);

        iconLayout.measureView(iconView);
        iconLayout.measureView(bgFrameView);
        iconLayout.measureView(comframeView);

        // The text size is 17/55 of the icon height, which is 34 px when the icon is at its design
        // size of 110.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,iconLayout.height * 17 / 55);
        contentView.setPadding(0,0,0,0);
        contentView.setSingleLine(false);
        // Text wraps at 49/80 of the row width (490 of 800, the width of nameLayout). An
        // unspecified height spec leaves the height unbounded.
        contentView.measure(MeasureSpec.makeMeasureSpec(containerLayout.width * 49/ 80, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        // When the text is taller than the icon, the row height becomes the text height plus 8/11
        // of the icon height. At design scale that is 80 px, so 200 px of text gives a 280 px row;
        // otherwise the row keeps its fixed scaled height.
        if(contentView.getMeasuredHeight() > iconLayout.height){
            setMeasuredDimension(standardLayout.width, contentView.getMeasuredHeight() + iconLayout.height * 8 / 11);
        }else {
            setMeasuredDimension(standardLayout.width, standardLayout.height);
        }


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Padding is 1/40 of the row width, 20 at 800. The bubble spans the text's measured size
        // plus twice the padding in each direction.
        int padding = containerLayout.width / 40;
        if(isDisplayRight){
            // Each x is taken from the container's right edge by the same offset the left side
            // uses from the left edge. At design scale the icon spans 640 to 750 instead of 50 to
            // 160.
            liaotianImageView.layout(containerLayout.getRight() - imageLayout.getLeft() - contentView.getMeasuredWidth() - padding * 2, imageLayout.getTop(), containerLayout.getRight() - imageLayout.getLeft(), imageLayout.getTop() + contentView.getMeasuredHeight() + padding * 2);
            contentView.layout(containerLayout.getRight() - nameLayout.getLeft() - contentView.getMeasuredWidth(), nameLayout.getTop(), containerLayout.getRight() - nameLayout.getLeft(), nameLayout.getTop() + contentView.getMeasuredHeight());
            iconView.layout(containerLayout.getRight() - iconLayout.getLeft() - iconLayout.width, iconLayout.getTop(), containerLayout.getRight() - iconLayout.getLeft(), iconLayout.getTop() + iconLayout.height);
            bgFrameView.layout(containerLayout.getRight() - iconLayout.getLeft() - iconLayout.width, iconLayout.getTop(), containerLayout.getRight() - iconLayout.getLeft(), iconLayout.getTop() + iconLayout.height);
            comframeView.layout(containerLayout.getRight() - iconLayout.getLeft() - iconLayout.width, iconLayout.getTop(), containerLayout.getRight() - iconLayout.getLeft(), iconLayout.getTop() + iconLayout.height);
        }else {
            // On the left side the bubble and text start at their design offsets, and the icon and
            // both frames go through the icon layout.
            liaotianImageView.layout(imageLayout.getLeft(), imageLayout.getTop(), imageLayout.getLeft() + contentView.getMeasuredWidth() + padding * 2, imageLayout.getTop() + contentView.getMeasuredHeight() + padding * 2);
            contentView.layout(nameLayout.getLeft(), nameLayout.getTop(), nameLayout.getLeft() + contentView.getMeasuredWidth(), nameLayout.getTop() + contentView.getMeasuredHeight());
            iconLayout.layoutView(iconView,containerLayout);
            iconLayout.layoutView(bgFrameView,containerLayout);
            iconLayout.layoutView(comframeView,containerLayout);
        }

    }
}
