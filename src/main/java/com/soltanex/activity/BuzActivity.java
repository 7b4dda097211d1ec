/*
 * React page activity that receives its route description through a static field set by open,
 * because the Intent carries no extras. getBundle copies that field into the instance on its first
 * call, and onCreate makes that call first, so each page keeps the bundle it was created with even
 * after another open overwrites the static field. Between onCreate and onDestroy the instance is
 * subscribed to EventBus close events, and it finishes itself when its buzIndex matches or
 * differs, as each event requires.
 */
package com.soltanex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cmcc.hmjz.utils.Logger;
import com.facebook.react.AsyncReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.soltanex.R;
import com.soltanex.RnBundle;
import com.dortatra.event.EventCloseBuzByBuzIndex;
import com.dortatra.event.EventCloseBuzExceptBuzIndex;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuzActivity extends AsyncReactActivity implements IBuzActivity {
	/**
	 * Handoff slot written by open and read once per instance; it holds only the bundle from the
	 * latest open.
	 */
	private static RnBundle rnBundle1;

	private RnBundle rnBundle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate builds the window for it to take effect;
		// only buzId 1000 gets MainBuzTheme.
		if (getBundle().buzId == 1000) {
			setTheme(R.style.MainBuzTheme);
		}

		//沉浸
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
				| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);


		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

		// 由窗口绘制状态栏和导航栏的背景
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(Color.TRANSPARENT);
			// 底部按钮栏白色 状态栏透明，黑字
			window.setNavigationBarColor(-1);
		}


		super.onCreate(savedInstanceState);
		// Registered after the React setup and unregistered in onDestroy, so the subscription
		// lasts only as long as the activity.
		EventBus.getDefault().register(this);
	}

	public static void open(Context context, RnBundle rnBundle) {
		Logger.json("BuzActivity.open ",rnBundle);
		Intent pageIntent = new Intent(context, BuzActivity.class);
		rnBundle1 = rnBundle;
		context.startActivity(pageIntent);
	}

	@Override
	protected ReactActivityDelegate createReactActivityDelegate() {
		return new ReactActivityDelegate(this, getMainComponentName()) {
			@Override
			protected ReactRootView createRootView() {
				return new RNGestureHandlerEnabledRootView(BuzActivity.this);
			}
		};
	}

	@Override
	protected String getMainComponentName() {
		return getBundle().bundleName;
	}

	public int getBuzId() {
		return getBundle().buzId;
	}

	@Override
	public RnBundle getBundle() {
		if (rnBundle == null) {
			rnBundle = rnBundle1;
		}
		return rnBundle;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventCloseBuzByBuzIndex(EventCloseBuzByBuzIndex event) {
		Logger.d("onEventCloseBuzByBuzIndex this.buzIndex=" + getBundle().buzIndex + "    event.buzIndex=" + event.buzIndex);
		if (event.buzIndex == getBundle().buzIndex) {
			finish();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventCloseBuzExceptBuzIndex(EventCloseBuzExceptBuzIndex event) {
		Logger.d("onEventCloseBuzExceptBuzIndex this.buzIndex=" + getBundle().buzIndex + "    event.buzIndex=" + event.buzIndex);
		// Closes every page except the one whose buzIndex matches, so one posted event leaves a
		// single page open.
		if (event.buzIndex != getBundle().buzIndex) {
			finish();
		}
	}
}
