package com.talvatia.smarthome.base.wss.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.smarthome.R;

/**
 * The title bar of activity_base: a back slot on the left (finishes the activity unless a screen
 * sets its own listener), a centred title and an optional right slot for a text or an icon.
 */
public class ActionBar extends RelativeLayout {

    public LinearLayout leftLayout;
    public LinearLayout rightLayout;
    private ImageView backView;
    private TextView centerView;
    private TextView rightView;

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_action_bar, this, true);
        leftLayout = findViewById(R.id.actionbar_left);
        rightLayout = findViewById(R.id.actionbar_right);
        backView = findViewById(R.id.actionbar_back);
        centerView = findViewById(R.id.actionbar_title);
        rightView = findViewById(R.id.actionbar_right_text);
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        setLightStyle(true);
    }

    public void setCenterText(String text) {
        centerView.setText(text);
    }

    /**
     * Shows the right slot with the given text.
     */
    public void setRightText(String text) {
        rightView.setText(text);
        rightLayout.setVisibility(VISIBLE);
    }

    public LinearLayout getLeftView() {
        return leftLayout;
    }

    public LinearLayout getRightView() {
        return rightLayout;
    }

    /**
     * Light: white bar with dark title and icons. Otherwise: blue bar with white title and icons.
     */
    public void setLightStyle(boolean light) {
        int textColor = getResources().getColor(light ? R.color.action_bar_text_dark : R.color.white);
        setBackgroundColor(getResources().getColor(light ? R.color.white : R.color.action_bar_blue));
        centerView.setTextColor(textColor);
        rightView.setTextColor(textColor);
        backView.setColorFilter(textColor);
    }
}
