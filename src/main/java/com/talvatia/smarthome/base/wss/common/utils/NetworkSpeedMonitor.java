/*
 * Samples received traffic once a second on a Timer thread and posts the speed in kilobytes per
 * second to the given Handler, in a Message whose what is the code passed in and whose obj is a
 * Long. start() records the baseline and schedules the single TimerTask; once stopped is set, the
 * next tick cancels the timer.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public final class NetworkSpeedMonitor {

    private Context context;
    Handler handler;
    public boolean stopped;
    int what = 100;
    long lastRxKb = 0;
    long lastTimeMillis = 0;
    private Timer timer;

    public NetworkSpeedMonitor(Context context, Handler _handler, int _what) {
        this.context = context;
        handler = _handler;
        what = _what;
    }

    public TimerTask task = new TimerTask() {

        @Override
        public void run() {
            if (!stopped) {
                // If received kilobytes rise by 512 over 2000 ms, the speed is 1000 * 512 / 2000 =
                // 256; integer division drops any fraction.
                long nowRxKb = getRxKilobytes();
                long nowTimeMillis = System.currentTimeMillis();
                // 每秒接收的KB数
                long speedKb = 1000 * (nowRxKb - lastRxKb) / (nowTimeMillis - lastTimeMillis);
                lastTimeMillis = nowTimeMillis;
                lastRxKb = nowRxKb;

                Message msg = handler.obtainMessage();
                msg.what = what;
                msg.obj = speedKb;
                handler.sendMessage(msg);
            } else {
                timer.cancel();
            }
        }

        @Override
        public boolean cancel() {
            if (timer != null) {
                timer.cancel();
            }
            return super.cancel();
        }
    };

    public final void start() {
        lastRxKb = getRxKilobytes();
        lastTimeMillis = System.currentTimeMillis();

        timer = new Timer();
        // A TimerTask can be scheduled only once, so calling start() a second time on the same
        // monitor throws IllegalStateException.
        timer.schedule(task, 1000, 1000);
    }

    final long getRxKilobytes() {
        long rxBytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        // The per-app count only decides whether counting is supported; when it is, the value
        // returned is the device-wide received total in whole kilobytes.
        if (rxBytes == TrafficStats.UNSUPPORTED) {
            return 0L;
        }

        return (TrafficStats.getTotalRxBytes() / 1024);
    }
}
