/*
 * One shared lifecycle listener turns the lifecycles of page activities into JavaScript events
 * named nativePageStatus. For every IBuzActivity it emits open, focus, blur and close when the
 * activity is created, resumed, paused and destroyed, each tagged with the page's buzId and tag.
 * Pages other than buzId 1000 raise a counter when started and lower it when stopped, and a
 * separate appActive or appBackground event fires only when that counter crosses zero.
 */
package com.soltanex.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cmcc.hmjz.utils.Logger;
import com.cmcc.hmjz.utils.RNEvent;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.soltanex.RnBundle;

public class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
	/**
	 * Started minus stopped count of the counted pages; the app counts as foreground while it is
	 * above zero.
	 */
	public int count = 0;

	private static ActivityLifecycleCallback instance = new ActivityLifecycleCallback();

	public static ActivityLifecycleCallback getInstance() {
		return instance;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		if (activity instanceof IBuzActivity) {
			sendEvent(((IBuzActivity) activity).getBundle(), "open");
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		if(activity instanceof IBuzActivity && ((IBuzActivity) activity).getBuzId() != 1000){
			count++;
			isForeground();
		}
	}
    
	@Override
	public void onActivityResumed(Activity activity) {
		if (activity instanceof IBuzActivity) {
			sendEvent(((IBuzActivity) activity).getBundle(), "focus");
		}


	}
    boolean isForeground = false;
    /**
     * Emits only on transitions: when count goes from 0 to 1 it sends appActive, 1 to 2 and 2 to 1
     * send nothing because the state is unchanged, and 1 to 0 sends appBackground. The state
     * starts false, so the first event sent is appActive.
     */
    private void isForeground() {
		boolean appStatusChange = count > 0;
    	if (appStatusChange == isForeground){
    		return;
    	}
    	isForeground = appStatusChange;
		WritableMap writableMap = Arguments.createMap();
		if (isForeground){
			writableMap.putString("status", "appActive");
		}else{
			writableMap.putString("status", "appBackground");
		}
		Logger.d("sendEvent：" ,writableMap.getString("status"));
		RNEvent.emit("nativePageStatus", writableMap);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (activity instanceof IBuzActivity) {
			sendEvent(((IBuzActivity) activity).getBundle(), "blur");
		}

	}

	@Override
	public void onActivityStopped(Activity activity) {
		if(activity instanceof IBuzActivity && ((IBuzActivity) activity).getBuzId() != 1000){
			count--;
			isForeground();
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (activity instanceof IBuzActivity) {
			sendEvent(((IBuzActivity) activity).getBundle(), "close");
		}
	}

	/**

	void focus ：页面展示并获取焦点，focus事件。
	void blur ：页面获焦后被切到其他页面，blur事件。
	void open ：打开一个页面，初始化时open事件。
	void close ：关闭页面，onUnload事件。

	 * @param rnBundle
	 * @param event
     */
	private void sendEvent(RnBundle rnBundle, String event) {
		// Reads buzId and tag from the page's bundle, so the bundle has to be present before any
		// lifecycle callback fires; a null tag is sent as null, and the log falls back to buzId.
		int buzId = rnBundle.buzId;
		Logger.d("sendEvent：buz" + (rnBundle.tag == null ? buzId : rnBundle.tag) + "   " + event);
		WritableMap writableMap = Arguments.createMap();
		writableMap.putInt("buzId", buzId);
		writableMap.putString("status", event);
		writableMap.putString("tag", rnBundle.tag);
		RNEvent.emit("nativePageStatus", writableMap);
	}
}
