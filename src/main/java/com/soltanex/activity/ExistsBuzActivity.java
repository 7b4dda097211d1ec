/*
 * Plain ReactActivity page that mirrors BuzActivity and is used when the route's script is already
 * loaded or debugging is on. open parks the bundle in a static field and starts the activity, and
 * the first getBundle call copies it into the instance, so the page keeps its route after later
 * opens. That copied bundle supplies the component name, the theme choice and the buzIndex that
 * the two EventBus close handlers compare; the activity registers for them in onCreate and
 * unregisters in onDestroy.
 */
package com.soltanex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cmcc.hmjz.utils.Logger;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.soltanex.R;
import com.soltanex.RnBundle;
import com.dortatra.event.EventCloseBuzByBuzIndex;
import com.dortatra.event.EventCloseBuzExceptBuzIndex;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExistsBuzActivity extends ReactActivity implements IBuzActivity {

	private static String TAG = "ExistsBuzActivity";
	HashSet<String> permissionsToRequest = new HashSet<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reading the bundle here, before super.onCreate, fixes it for this instance; buzId 1000
		// gets MainBuzTheme, which has to be set before super.onCreate to apply.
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
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// 底部按钮栏白色 状态栏透明，黑字
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(-1);
		}

		Logger.d(TAG,"onCreate");
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	/**
	 * Shared handoff slot; each open overwrites it, and only instances that have not yet called
	 * getBundle see the new value.
	 */
	private static RnBundle rnBundleTemp;

	public static void open(Context context, RnBundle rnBundle) {
		Intent pageIntent = new Intent(context, ExistsBuzActivity.class);
		rnBundleTemp = rnBundle;
		Logger.d(TAG,"open");
		context.startActivity(pageIntent);
	}

	public int getBuzId() {
		int buzId = getBundle().buzId;
		Logger.d(TAG, "getBuzId "+buzId);
		return buzId;
	}

	private RnBundle bundle1234 = null;
	@Override
	public RnBundle getBundle() {
		if (bundle1234 == null) {
			bundle1234 = rnBundleTemp;
		}
		return bundle1234;
	}

	@Override
	protected String getMainComponentName() {
		Logger.d("getMainComponentName");
		RnBundle rnBundle = getBundle();
		// A null bundle means the static slot was empty when this page was created; failing here
		// keeps React from starting without a component name, and the message points to errors
		// logged earlier.
		if(rnBundle ==  null){
			throw new RuntimeException("这里要报错了，错误原因要看之前的报错信息|The reason for the error depends on the previous error information");
		}
		return rnBundle.bundleName;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected ReactActivityDelegate createReactActivityDelegate() {
		// getMainComponentName runs while the delegate is built, so the bundle has to be available
		// by then.
		return new ReactActivityDelegate(this, getMainComponentName()) {
			@Override
			protected ReactRootView createRootView() {
				return new RNGestureHandlerEnabledRootView(ExistsBuzActivity.this);
			}
		};
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventCloseBuzByBuzIndex(EventCloseBuzByBuzIndex event) {
		Logger.d("onEventCloseBuzByBuzIndex this.buzIndex=" + getBundle().buzIndex + "    event.buzIndex=" + event.buzIndex);
		if (event.buzIndex == getBundle().buzIndex){
			finish();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventCloseBuzExceptBuzIndex(EventCloseBuzExceptBuzIndex event) {
		Logger.d("onEventCloseBuzExceptBuzIndex this.buzIndex=" + getBundle().buzIndex + "    event.buzIndex=" + event.buzIndex);
		// Finishes every page but the one with the given buzIndex; pages of both activity types
		// subscribe, so one event closes pages of either type.
		if (event.buzIndex != getBundle().buzIndex) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only logs; key handling and its result are left to ReactActivity.
		boolean isExecuted = super.onKeyDown(keyCode, event);
		Logger.d("tag=" + getBundle().tag + "onKeyDown keyCode=" + keyCode + "   isExecuted=" + isExecuted);
		return isExecuted;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults /* [PERMISSION_GRANTED or PERMISSION_DENIED, ...] */) {
		Logger.e("Permissions>>>>>"+grantResults+">>>>permissions>>>"+permissions);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
