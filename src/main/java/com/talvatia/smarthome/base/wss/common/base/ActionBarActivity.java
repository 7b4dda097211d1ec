/*
 * Gives presenter-backed activities a title bar. After the base classes build the layout, onCreate
 * caches the shared ActionBar view. The final helpers then set the centre title, right text or
 * right icon, return the left or right layout, or hide the bar. Each helper first checks the
 * cached actionBar for null, so a call made before onCreate does nothing or returns null.
 * isActionBarVisible is fixed to true, so the base class always shows the bar at creation.
 */
package com.talvatia.smarthome.base.wss.common.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.widget.ActionBar;

/**
 * 标题栏公用Activity，一般没有<Presenter></Presenter>
 * 如果不需要Presenter，使用<Presenter></Presenter>
 * @param <P>
 */
public abstract class ActionBarActivity<P extends BasePresenter> extends BaseMvpActivity<P> {
    protected ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, which has already set the content view holding this id;
        // looking it up earlier would give null.
        actionBar = findViewById(R.id.actionbar);
    }

    /**
     * 该方法通过ActionBar实现，标题栏不让更改可以不调用该方法
     *
     * @param title 要设置的标题栏标题
     */
    public final void setCenterTitle(String title) {
        if (actionBar != null) {
            actionBar.setCenterText(title);
        }
    }

    /**
     * 该方法通过ActionBar实现，标题栏不让更改可以不调用该方法
     *
     * @param resId 要设置的标题栏标题
     */
    protected final void setCenterTitleRes(int resId) {
        if (actionBar != null) {
            actionBar.setCenterText(getString(resId));
        }
    }

    protected final void setRightTextRes(int resId) {
        if (actionBar != null) {
            actionBar.setRightText(getString(resId));
        }
    }

    /**
     * 获取LeftLayout
     */
    protected final LinearLayout getLeftLayout() {
        if (actionBar != null) {
            return actionBar.getLeftView();
        }
        return null;
    }

    /**
     * 获取RightLayout
     */
    protected final LinearLayout getRightLayout() {
        if (actionBar != null) {
            return actionBar.getRightView();
        }
        return null;
    }

    /**
     * Whatever the right layout held is replaced by a single ImageView, and the listener goes on
     * the layout rather than the icon, so the whole right area is clickable.
     */
    protected final void setRightIcon(int iconSource, View.OnClickListener listener) {
        if (actionBar != null) {
            actionBar.rightLayout.setVisibility(View.VISIBLE);
            actionBar.rightLayout.removeAllViews();
            ImageView icon = new ImageView(actionBar.getContext());
            icon.setImageResource(iconSource);
            actionBar.rightLayout.addView(icon);
            actionBar.rightLayout.setOnClickListener(listener);
        }
    }

    /**
     * 隐藏{@link ActionBar}
     */
    public final void hideActionBar() {
        if (actionBar != null) {
            actionBar.setVisibility(View.GONE);
        }
    }

    /**
     * Final, so subclasses cannot hide the bar at creation; hideActionBar hides it afterwards.
     */
    @Override
    protected final boolean isActionBarVisible() {
        return true;
    }
}
