/*
 * Caches display width, height and density from one init call, so later calls can convert dp to
 * pixels without a Context.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {

    private static int screenWidth, screenHeight;
    private static float density;

    public static void init(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ScreenUtils.screenWidth = dm.widthPixels;
        ScreenUtils.screenHeight = dm.heightPixels;
        ScreenUtils.density = dm.density;
    }

    public static int getScreenWidth(){
        return screenWidth;
    }

    public static int getScreenHeight(){
        return screenHeight;
    }

    public static int dpToPx(float dp){
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 28
        // px. Before init, density is 0, so every result is 0.
        return (int)(dp * density + 0.5f);
    }
}
