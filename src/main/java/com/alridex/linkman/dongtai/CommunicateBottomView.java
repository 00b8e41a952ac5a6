/*
 * Builds the chat input bar: a text field and a send button placed on an 800 by 120 design grid
 * that is scaled to whatever bounds the parent gives. onMeasure scales the layout chain from
 * standard to container to each child before measuring that child, and onLayout then places the
 * children from the scaled container, so layout depends on a prior measure. Getters expose both
 * widgets so the owning screen can read the text and hide the keyboard.
 */
package com.alridex.linkman.dongtai;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import com.alridex.framework.view.ViewGroupViewImpl;
import com.alridex.framework.view.ViewLayout;
import com.alridex.linkman.R;
import com.alridex.linkman.main.Method;

public class CommunicateBottomView extends ViewGroupViewImpl {
    /**
     * In design units the edit box is 610 wide at x 30 and the button 115 wide at x 650, both 80
     * high at y 20. That leaves a 10-unit gap between them and a 35-unit right margin.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(800,120,800,120,0,0,ViewLayout.CW);
    private ViewLayout containerLayout = standardLayout.createChildLT(800,120,0,0,ViewLayout.FILL | ViewLayout.SAM);
    private ViewLayout editTextLayout = containerLayout.createChildLT(610,80,30,20,ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout sendButtonLayout = containerLayout.createChildLT(115,80,650,20,ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    private Button sendButton;
    private EditText editSendInfo;

    public CommunicateBottomView(Context context){
        super(context);

        // The bar's own background comes from a drawable; each child sets its own background
        // below.
        setBackgroundResource(R.drawable.bottom_ground);

        editSendInfo = new EditText(context);
        editSendInfo.setHint("输入信息");
        editSendInfo.setPadding(0,0,0,0);
        editSendInfo.setHintTextColor(0xff999999);
        editSendInfo.setIncludeFontPadding(false);
        editSendInfo.setBackgroundResource(R.drawable.send_edittext_bg);
        addView(editSendInfo);

        sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setPadding(0,0,0,0);
        sendButton.setIncludeFontPadding(false);
        sendButton.setTextColor(0xff666666);

        sendButton.setBackgroundDrawable(Method.pressButtonState(context, R.drawable.send_button_high,R.drawable.send_button_normal));
        addView(sendButton);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(maxWidth,maxHeight);
        containerLayout.scaleToBounds(standardLayout);
        editTextLayout.scaleToBounds(containerLayout);
        editTextLayout.measureView(editSendInfo);
        sendButtonLayout.scaleToBounds(containerLayout);
        sendButtonLayout.measureView(sendButton);
        // The bar takes the full size it is offered rather than the 800:120 design ratio.
        setMeasuredDimension(maxWidth, maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        editTextLayout.layoutView(editSendInfo,containerLayout);
        sendButtonLayout.layoutView(sendButton,containerLayout);
    }

    public Button getSendButton() {
        return sendButton;
    }

    public EditText getEditText(){
        return editSendInfo;
    }
}
