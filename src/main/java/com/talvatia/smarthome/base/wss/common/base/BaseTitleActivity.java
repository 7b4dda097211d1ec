/*
 * AppCompat activity base with its own title bar, separate from BaseActivity's ActionBar. onCreate
 * sets activity_layout_base, gives the title a blue background, can add a back icon that calls
 * onBackPressed, and inflates the subclass layout into main_container. showTitle and showBack are
 * read only during onCreate, so they must be set before super.onCreate runs, for example in a
 * field initializer.
 */
package com.talvatia.smarthome.base.wss.common.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.utils.AndroidVersion;

public abstract class BaseTitleActivity extends AppCompatActivity {
    public boolean showTitle = true;
    public boolean showBack = true;
    private LinearLayout titleContainer;
    private RelativeLayout titleLayout;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private TextView titleView;
    private FrameLayout mainContainer;
    ImageView backIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_base);

        if (AndroidVersion.supportsTranslucentStatus()) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);}

        titleContainer = findViewById(R.id.title_container);
        titleLayout = findViewById(R.id.layout_title);
        titleLayout.setBackgroundResource(R.drawable.common_blue_bg);
        leftLayout = findViewById(R.id.layout_left);
        rightLayout = findViewById(R.id.layout_right);
        titleView = findViewById(R.id.tv_title);
        if (showTitle) {
            titleContainer.setVisibility(View.VISIBLE);
            if (showBack) {
                // inflate attaches view_title_img to leftLayout, so the lookup on leftLayout finds
                // its img_title.
                getLayoutInflater().inflate(R.layout.view_title_img, leftLayout);
                backIcon = leftLayout.findViewById(R.id.img_title);
                backIcon.setImageResource(R.drawable.ic_back);
                // The listener is on the whole left layout, so taps anywhere in it go back.
                leftLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        } else {
            titleContainer.setVisibility(View.GONE);
        }
        mainContainer = findViewById(R.id.main_container);
        // mainContainer is the parent here, so the subclass root keeps its layout attributes.
        getLayoutInflater().inflate(getLayoutId(), mainContainer);
        findViewById(R.id.layout_whole);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected abstract int getLayoutId();
}
