/*
 * Uncaught-exception handler kept as a lazily created, synchronized singleton. On a crash it puts
 * the app's version name and code, plus the fields declared on Build, into a shared map. If
 * external storage is mounted, it writes those pairs and the stack trace to a log file under
 * StorageUtils.getLogDir(). It then hands the crash to defaultHandler or sleeps. The public fields
 * context and defaultHandler are set by callers; context is read without a null check, so it must
 * be set before a crash arrives.
 */
package com.talvatia.smarthome.base.wss.common.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.talvatia.smarthome.base.wss.common.utils.StorageUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public Thread.UncaughtExceptionHandler defaultHandler;

    private static CrashHandler instance;

    public Context context;

    /**
     * The map is shared across crashes, and each key is overwritten by the next crash. HashMap
     * iteration gives the written pairs no fixed order.
     */
    private Map<String, String> deviceInfo = new HashMap<>();


    private CrashHandler() {

    }


    public synchronized static CrashHandler getInstance() {

        if (instance == null) {

            instance = new CrashHandler();
        }

        return instance;
    }


    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {

        // defaultHandler is called whenever it is set; otherwise the thread sleeps instead.
        if (throwable != null) {

            Context context = this.context;

            try {

                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

                if (packageInfo != null) {

                    // A null versionName is stored as the text "null". The versionCode is turned
                    // into a string by concatenation.
                    String versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
                    String versionCode = packageInfo.versionCode + "";
                    deviceInfo.put("versionName", versionName);
                    deviceInfo.put("versionCode", versionCode);
                }

            } catch (PackageManager.NameNotFoundException nameNotFoundException) {

                nameNotFoundException.printStackTrace();
                Logger.e("获取设置信息失败");
            }

            Field[] fields = Build.class.getDeclaredFields();

            for (Field field : fields) {

                try {

                    field.setAccessible(true);
                    // setAccessible lets non-public fields be read. For a static field, get
                    // ignores its receiver, so the empty string only fills that argument.
                    deviceInfo.put(field.getName(), field.get("").toString());
                    Logger.e(field.getName() + ":" + field.get(""));

                } catch (IllegalAccessException e) {

                    e.printStackTrace();
                }
            }

            saveCrashLog(throwable);
        }

        if (defaultHandler != null) {

            defaultHandler.uncaughtException(thread, throwable);

        } else {

            try {

                // Without a default handler, the crashing thread just pauses three seconds and
                // then returns from this method.
                Thread.sleep(3000);

            } catch (InterruptedException ex) {

                ex.printStackTrace();
            }
        }
    }


    /**
     * Writes deviceInfo as key=value lines ending in CRLF, then appends the stack trace, and saves
     * the text to a new file. It returns the file name, or null when storage is not mounted or the
     * write fails.
     */
    private String saveCrashLog(Throwable throwable) {

        StringBuilder stringBuilder = new StringBuilder();

        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {

            String key = entry.getKey();
            String value = entry.getValue();
            stringBuilder.append(key).append("=").append(value).append("\r\n");
        }

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        Throwable cause;

        // The full trace is printed first, then each cause down the chain is printed again on its
        // own, all into one PrintWriter.
        for (throwable.printStackTrace(printWriter), cause = throwable.getCause();
             cause != null;
             cause = cause.getCause()) {

            cause.printStackTrace(printWriter);
        }

        printWriter.close();
        stringBuilder.append(writer.toString());

        StringBuilder fileName = new StringBuilder("crash-");
        long timestamp = System.currentTimeMillis();
        String time = Long.toString(Math.abs(timestamp));

        // Values with fewer than 11 digits are taken as seconds
        if (time.length() < 11) {

            // A millisecond clock reading has 13 digits and passes through unchanged; a 10-digit
            // value would be multiplied by 1000.
            timestamp = timestamp * 1000;
        }

        // The literal "yyyy-MM-dd" is never empty, so the date part always uses that pattern.
        String pattern = TextUtils.isEmpty("yyyy-MM-dd") ? "yyyy/MM/dd HH:mm:ss" : "yyyy-MM-dd";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        formatter.setTimeZone(TimeZone.getDefault());
        // The name becomes crash-<date>-<current millis>.log. The second clock read lets names
        // differ between crashes on the same day.
        String logName = fileName.append(formatter.format(timestamp)).append("-")
                .append(System.currentTimeMillis()).append(".log").toString();

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            FileOutputStream outputStream = null;

            try {

                File logFile = new File(StorageUtils.getLogDir(), logName);
                outputStream = new FileOutputStream(logFile);
                // getBytes uses the platform default charset. The stream is closed again in
                // finally, and that second close ignores its exception.
                outputStream.write(stringBuilder.toString().getBytes());
                outputStream.close();
                return logName;

            } catch (IOException exception) {

                exception.printStackTrace();

            } finally {

                if (outputStream != null) {

                    try {

                        outputStream.close();

                    } catch (IOException ignored) {
                    }
                }
            }
        }

        return null;
    }
}
