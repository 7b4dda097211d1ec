package com.talvatia.smarthome.base.wss.common.utils;

import android.content.Context;
import android.util.Log;

import java.lang.Thread.UncaughtExceptionHandler;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 当程序异常退出时捕获异常信息
 */
public final class CrashHandler implements UncaughtExceptionHandler {
    //系统默认的UncaughtException处理类
    public UncaughtExceptionHandler defaultHandler;
    //CrashHandler实例
    private static CrashHandler instance = new CrashHandler();
    //程序的Context对象
    public Context context;
    //用来存储设备信息和异常信息
    private Map<String, String> infos = new HashMap<String, String>();

    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");

    /**
     * 保证只有一个实例
     */
    private CrashHandler() {
    }

    //获取CrashHandler实例
    public static CrashHandler getInstance() {
        return instance;
    }

    //捕获异常方法
    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // For a non-null throwable this shows a toast on a helper thread, waits, then passes
        // the crash on to defaultHandler (or ends the process if there is none). context must be set
        // before any crash, or the toast thread fails.
        boolean handled;
        if (throwable == null) {
            handled = false;
        } else {
            //使用Toast提示异常
            new CrashToastThread(this).start();
            handled = true;
        }
        //如果自定义的没有处理则让系统默认的异常处理器来处理
        if (!handled && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
            return;
        }
        // Blocks the crashing thread for 3000 ms so the toast has time to show.
        try {
            //等待3秒再退出
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            Log.e("CrashHandler", "error : ", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
