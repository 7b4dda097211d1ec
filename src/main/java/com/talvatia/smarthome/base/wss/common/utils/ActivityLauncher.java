/*
 * Starts an Android activity from a class and an optional map of extras. Both launch paths build
 * an explicit Intent and copy each map value whose runtime type is in a fixed list into the
 * Intent's extras. launch then starts the Intent from any Context. launchForResult starts it from
 * an Activity, so the result comes back to that Activity with the given request code. The
 * one-argument overload passes a null map, so no extras are added.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvatia.smarthome.base.wss.common.base.model.SerializableBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ActivityLauncher {

  /**
   * 启动没有给出参数的指定的activity。
   */
  public static void launch(Context context, Class<? extends Activity> cls) {
    launch(context, cls, null);
  }

  /**
   * 启动指定给定参数的activity。
   */
  public static void launch(Context context, Class<? extends Activity> cls, Map<String, ?> eparams) {
    Intent intent = new Intent(context, cls);
    // A null map gives an Intent with no extras, and an empty map has the same effect.
    if (eparams != null) {
      //生成扩展参数集合
      Set<? extends Map.Entry<String, ?>> set = eparams.entrySet();
      for (Map.Entry<String, ?> entry : set) {
        String key = entry.getKey();
        // The value is fetched again by key rather than taken from the entry. A null value, or a
        // value of any type not tested below (such as a Character or a plain Map), matches no
        // branch and is dropped without notice.
        Object obj = eparams.get(key);
        if (obj instanceof String) {
          intent.putExtra(key, (String) obj);
        } else if (obj instanceof Boolean) {
          intent.putExtra(key, ((Boolean) obj).booleanValue());
        } else if (obj instanceof Integer) {
          intent.putExtra(key, ((Integer) obj).intValue());
        } else if (obj instanceof Float) {
          intent.putExtra(key, ((Float) obj).floatValue());
        } else if (obj instanceof Double) {
          intent.putExtra(key, ((Double) obj).doubleValue());
        } else if (obj instanceof Long) {
          intent.putExtra(key, ((Long) obj).longValue());
        } else if (obj instanceof Short) {
          intent.putExtra(key, ((Short) obj).shortValue());
        } else if (obj instanceof SerializableBase) { // 可序列化类
          intent.putExtra(key, (SerializableBase) obj);
        } else if (obj instanceof ArrayList) { // 集合
          intent.putExtra(key, (ArrayList) obj);
        } else if (obj instanceof HashMap) {
          intent.putExtra(key, (HashMap) obj);
        }
      }
    }
    context.startActivity(intent);
  }

  /**
   * 启动指定给定参数的activity for result.
   */
  public static void launchForResult(Activity context, Class<? extends Activity> cls, Map<String, ?> eparams, int requestCode) {
    Intent intent = new Intent(context, cls);
    if (eparams != null) {
      // 生成扩展参数集合
      Set<? extends Map.Entry<String, ?>> set = eparams.entrySet();
      //解析参数
      for (Map.Entry<String, ?> entry : set) {
        String key = entry.getKey();
        Object obj = eparams.get(key);
        if (obj instanceof String) {
          intent.putExtra(key, (String) obj);
        } else if (obj instanceof Boolean) {
          intent.putExtra(key, ((Boolean) obj).booleanValue());
        } else if (obj instanceof Integer) {
          intent.putExtra(key, ((Integer) obj).intValue());
        } else if (obj instanceof Float) {
          intent.putExtra(key, ((Float) obj).floatValue());
        } else if (obj instanceof Double) {
          intent.putExtra(key, ((Double) obj).doubleValue());
        } else if (obj instanceof Long) {
          intent.putExtra(key, ((Long) obj).longValue());
        } else if (obj instanceof Short) {
          intent.putExtra(key, ((Short) obj).shortValue());
        } else if (obj instanceof SerializableBase) { // 可序列化类
          intent.putExtra(key, (SerializableBase) obj);
        } else if (obj instanceof ArrayList) { // 集合
          intent.putExtra(key, (ArrayList) obj);
        } else if (obj instanceof HashMap) {
          intent.putExtra(key, (HashMap) obj);
        }
      }
    }

    // requestCode is handed back unchanged to the caller's onActivityResult. The platform treats a
    // negative code as a plain start with no result.
    context.startActivityForResult(intent, requestCode);
  }
}
