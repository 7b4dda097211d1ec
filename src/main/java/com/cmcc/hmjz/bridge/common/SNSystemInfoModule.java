/*
 * Reports Android build details, the app's version and a device id to React Native. The version is
 * read once, in the constructor, from the package named after the current process. It falls back
 * to code "1" and name "1.0" when that lookup fails, and loadAppInfo combines it with the Build
 * fields on every call.
 */
package com.cmcc.hmjz.bridge.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.DeviceUtils;
import com.cmcc.hmjz.utils.Logger;
import com.cmcc.hmjz.utils.ProgressName;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Map;

public class SNSystemInfoModule extends ReactContextBaseJavaModule {

    /**
     * Filled in the constructor and never null afterwards, since read always returns a map.
     */
    Map<String, String> verInfo = null;

    public SNSystemInfoModule(ReactApplicationContext context) {
        super(context);

        verInfo = read(getReactApplicationContext());
    }

    @Override
    public String getName() {
        return "SNSystemInfo";
    }

    @ReactMethod
    public void loadAppInfo(Promise promise) {
        Logger.d("loadAppInfo", JSON.toJSONString(new Build()));
        WritableMap map = Arguments.createMap();
        map.putInt("OSCode", Build.VERSION.SDK_INT);
        map.putString("OSName", Build.VERSION.RELEASE);
        map.putString("BRAND", Build.BRAND);
        map.putString("MODEL", Build.MODEL);
        map.putString("MANUFACTURER", Build.MANUFACTURER);
        map.putString("appVersion", verInfo.get("VERSION_NAME"));
        // versionFlag carries the version code as a string.
        map.putString("versionFlag", verInfo.get("VERSION_CODE"));
        // SERIAL holds the utility library's unique device id, not Build.SERIAL.
        map.putString("SERIAL", DeviceUtils.getUniqueDeviceId());
        promise.resolve(map);
    }

    private Map<String, String> read(Context context) {
        Map<String, String> entity = new HashMap<>();
        entity.put("VERSION_CODE", "1");
        entity.put("VERSION_NAME", "1.0");

        try {
//获取软件版本号，对应AndroidManifest.xml下android:versionCode
            String pckName = ProgressName.getProcessName(context);
            PackageInfo pushInfo = context.getPackageManager().getPackageInfo(pckName,
                    0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On Android P and later the long version code is used, which also carries the
                // major version code in its upper 32 bits.
                entity.put("VERSION_CODE", "" + pushInfo.getLongVersionCode());
                entity.put("VERSION_NAME", "" + pushInfo.versionName);
            } else {
                entity.put("VERSION_CODE", "" + pushInfo.versionCode);
                entity.put("VERSION_NAME", "" + pushInfo.versionName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

}
