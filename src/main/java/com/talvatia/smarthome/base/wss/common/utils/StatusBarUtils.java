/*
 * Switches the status bar to dark icons through vendor-specific window settings reached by
 * reflection. Each method returns whether its vendor hook was found and applied. Where those
 * hidden classes or fields are absent, the lookups throw and the methods return false without
 * changing the window.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class StatusBarUtils {

    public static boolean setMiuiDarkStatusBar(Activity activity){
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // If this hidden class, its field or the window's setter is absent, the exception
                // makes the method return false before any flag is set.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } catch (Exception e) {
                return false;
            }

            try {
                // On API 23 and later, when RomUtils allows it, the standard light-status-bar flag
                // is set too. The method returns true whether or not this second step succeeds.
                if(Build.VERSION.SDK_INT >= 23 && RomUtils.isLightStatusBarSupported()){
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                return true;
            } catch (Exception e) {
                return true;
            }
        }
        else
        {
            return false;
        }

    }

    public static boolean setMeizuDarkStatusBar(Activity activity){
        if (activity == null)
            return false;
        try {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            // getDeclaredField also finds non-public fields, so access must be opened before they
            // are read or written.
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The static constant is read with a null receiver. Its bit is then ORed into this
            // window's flags, so bits already set stay set. The attributes are written back so the
            // change takes effect.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(layoutParams);
            value |= bit;
            meizuFlags.setInt(layoutParams, value);
            activity.getWindow().setAttributes(layoutParams);
            return true;
        }catch (Exception e){
            return false;
        }
    }

}
