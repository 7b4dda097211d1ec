/*
 * Contract shared by both page activities so that lifecycle tracking can read a page's buzId and
 * bundle. Java does not inherit method annotations from interfaces, so each implementation repeats
 * @Subscribe for EventBus to find its handlers.
 */
package com.soltanex.activity;

import com.soltanex.RnBundle;
import com.dortatra.event.EventCloseBuzByBuzIndex;
import com.dortatra.event.EventCloseBuzExceptBuzIndex;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public interface IBuzActivity {

    int getBuzId();

    RnBundle getBundle();

    @Subscribe(threadMode = ThreadMode.MAIN)
    void onEventCloseBuzByBuzIndex(EventCloseBuzByBuzIndex event);

    @Subscribe(threadMode = ThreadMode.MAIN)
    void onEventCloseBuzExceptBuzIndex(EventCloseBuzExceptBuzIndex event);
}
