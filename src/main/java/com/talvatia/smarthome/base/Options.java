/*
 * Sets up app-wide services and holds static application state. init records the Application,
 * installs MultiDex, and sets up ARouter, the Logger and two uncaught-exception handlers. It then
 * registers the network-state receiver and starts ThreadPools and ScreenUtils. The static getters
 * return the Application stored by the first init call and a shared list of InstallDeviceData.
 */
package com.talvatia.smarthome.base;

import android.app.Application;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talvatia.smarthome.base.wss.common.support.CrashHandler;
import com.talvatia.smarthome.base.wss.common.utils.GlobalCrashHandler;
import com.talvatia.smarthome.base.wss.common.utils.ScreenUtils;
import com.talvatia.smarthome.base.wss.common.utils.ThreadPools;
import com.talvatia.smarthome.base.wss.common.utils.netstatchange.NetStateChangeReceiver;
import com.talvatia.smarthome.model.InstallDeviceData;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.LogcatLogStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.util.ArrayList;
import java.util.List;

public class Options {

    private static Application mInstance;
    private static Application applications;
    /**
     * Shared mutable list. setInstallDtatas replaces the reference instead of copying, so code
     * still holding the old list keeps the old object.
     */
    private static List<InstallDeviceData> installDtatas = new ArrayList<>();

    public static Application getInstance() {
        return mInstance;
    }

    public static Application getApplication() {
        return applications;
    }

    public static List<InstallDeviceData> getInstallDtatas() {
        return installDtatas;
    }

    public static void setInstallDtatas(List<InstallDeviceData> installDtatas) {
        Options.installDtatas = installDtatas;
    }


    public void init(Application application) {
        // Only the first call stores its Application. A later init with a different Application
        // leaves both fields unchanged but still runs every setup step below.
        if (mInstance == null) {
            mInstance = application;
        }
        if (applications == null) {
            applications = application;
        }
        MultiDex.install(application);
        // initARouter and initCrashManage both read applications, so they must run after it is
        // assigned above.
        initARouter();
        initLogger();
        initCrashManage();
        NetStateChangeReceiver.register(application);
        // This runs after initCrashManage, so defaultHandler receives the CrashHandler installed
        // there, not the system handler, and the global handler then becomes the default.
        GlobalCrashHandler globalCrashHandler = GlobalCrashHandler.getInstance();
        globalCrashHandler.context = application;
        globalCrashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(globalCrashHandler);

        ThreadPools.init();
        ScreenUtils.init(application);
    }

    private void initCrashManage() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.context = applications.getApplicationContext();
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    private void initLogger() {
        // The format settings feed only the adapter below, whose isLoggable rejects every priority
        // and tag.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)       //（可选）是否显示线程信息
                .methodCount(2)              //（可选）显示多少行方法信息
                .methodOffset(7)             //（可选）隐藏内部方法调用到偏移量
                .logStrategy(new LogcatLogStrategy())       //（可选）更改要打印的日志策略
                .tag("AMD")                   //（可选）每个日志的全局标记
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // 日志输出已关闭
                return false;
            }
        });
    }

    private void initARouter() {
        ARouter.init(applications);
    }
}
