/*
 * Holds the Wi-Fi state that connection attempts share: the WifiManager, a connection snapshot,
 * cached scan results and a failure counter. A MSG_CONNECT message whose obj is a String[] of SSID
 * and password makes handler start a WifiConnectThread. That thread reads these fields and posts
 * 0x1, 0x2 or 0x6 back to the same handler, whose switch takes no action on them.
 * connectByReflection is the version-dependent connect step that thread calls. The static methods
 * stand alone: gateway address, BSSID lookup, int-to-IP text and a GPS check.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 处理WIFI相关的操作
 */
public class WifiHelper {
  /**
   * This is always true, so the null check in getConfiguredSsid never throws.
   */
  private static final boolean ASSERTIONS_OFF = true;
  public WifiInfo wifiInfo;
  WifiManager wifiManager = null;
  WifiCallback callback;
  /**
   * WifiConnectThread searches these results for the target. While the list is null or empty,
   * every connect attempt ends with 0x2.
   */
  List<ScanResult> scanResults;
  String ssid;

  // 消息
  private final int MSG_CONNECTED = 0x1;
  private final int MSG_FAILED = 0x2;
  private final int MSG_RETRY = 0x6;
  private final int MSG_UNUSED_4 = 0x4;
  private final int MSG_UNUSED_5 = 0x5;
  /**
   * This timeout counter is shared by every connect thread of this helper and decides whether a
   * timeout sends 0x6 or 0x2.
   */
  int failCount = 0;
  /**
   * It is built with the no-argument constructor, so it binds to the Looper of the thread that
   * creates the WifiHelper. That thread needs a Looper, such as the main thread, or construction
   * throws.
   */
  Handler handler = new Handler() {
    @Override
    public final void handleMessage(Message msg) {
      super.handleMessage(msg);
      // 只处理连接请求，其余消息不做处理
      switch (msg.what) {
        case MSG_CONNECT:
          String[] params = (String[]) msg.obj;
          // Each MSG_CONNECT starts its own thread, so two messages in quick succession run two
          // attempts at once against the same fields.
          Thread connectThread = new WifiConnectThread(WifiHelper.this, params[0], params[1]);
          connectThread.start();
          break;
        default:
          break;
      }
    }
  };

  /**
   * This is a compile-time constant, which is why it can serve as a case label above although it
   * is declared later.
   */
  private final int MSG_CONNECT = 0x3;

  final int requestCode = 0x71;

  /// <summary>
  /// 构造过程
  /// </summary>
  public WifiHelper(Context context) {
    // A null context leaves wifiManager and wifiInfo null, and getCurrentSsid then returns "NULL".
    if (context != null) {
      this.context = context;
      this.wifiManager =
          (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      // This snapshot is taken once here and is not refreshed elsewhere in this class, so the
      // getters report the connection as it stood at construction.
      this.wifiInfo = this.wifiManager.getConnectionInfo();
    }
  }

  Context context;

  /**
   * Returns the literal text "NULL" rather than null when there is no snapshot. Otherwise it
   * returns the platform's SSID, normally in double quotes.
   */
  public final String getCurrentSsid() {
    if (this.wifiInfo == null) {
      return "NULL";
    }
    return this.wifiInfo.getSSID();
  }

  public final WifiInfo getWifiInfo() {
    if (this.wifiInfo == null) {
      return null;
    }
    return this.wifiInfo;
  }

  @SuppressWarnings("rawtypes")
  final Method connectByReflection(int paramInt) {
    Method localMethod = null;
    if (Build.VERSION.SDK_INT >= 17) {
      Log.i("info_wifi", "connectWifiByReflectMethod road 1");
      Method[] declaredMethods = wifiManager.getClass().getDeclaredMethods();
      int methodCount = declaredMethods.length;
      // The loop has no condition: once j passes the last method, it invokes the match and exits.
      // Later matches overwrite earlier ones, so the last declared "connect" with an int first
      // parameter is used.
      for (int j = 0; ; j++) {
        if (j >= methodCount) {
          if (localMethod == null) {
            break;
          }
          try {
            // Two arguments are passed, the id and null. A matched method with another parameter
            // count makes invoke throw, which is caught and turns the result into null.
            localMethod.invoke(wifiManager, new Object[] {
                Integer.valueOf(paramInt), null });
          } catch (Exception invokeException) {
            invokeException.printStackTrace();
            Log.e("info_wifi",
                "connectWifiByReflectMethod Android "
                    + Build.VERSION.SDK_INT + " error!");
            localMethod = null;
          }
          break;
        }
        Method candidate = declaredMethods[j];
        if ("connect".equalsIgnoreCase(candidate.getName())) {
          Class[] parameterTypes = candidate.getParameterTypes();
          if ((parameterTypes != null)
              && (parameterTypes.length > 0)
              && ("int".equalsIgnoreCase(parameterTypes[0].getName()))) {
            localMethod = candidate;
          }
        }
      }
    } else if (Build.VERSION.SDK_INT == 16) {
      Log.i("info_wifi", "connectWifiByReflectMethod road 2");
    } else if ((Build.VERSION.SDK_INT >= 14)
        && (Build.VERSION.SDK_INT < 16)) {
      Log.i("info_wifi", "connectWifiByReflectMethod road 3");
      Method[] declaredMethods = wifiManager.getClass().getDeclaredMethods();
      int methodCount = declaredMethods.length;
      for (int m = 0; ; m++) {
        if (m >= methodCount) {
          if (localMethod == null) {
            break;
          }
          try {
            localMethod.invoke(wifiManager, new Object[] { Integer
                .valueOf(paramInt) });
          } catch (Exception invokeException) {
            invokeException.printStackTrace();
            Log.e("error_wifi",
                "connectWifiByReflectMethod Android "
                    + Build.VERSION.SDK_INT + " error!");
            localMethod = null;
          }
          break;
        }
        Method candidate = declaredMethods[m];
        if ("connectNetwork".equalsIgnoreCase(candidate.getName())) {
          Class[] parameterTypes = candidate.getParameterTypes();
          if ((parameterTypes != null)
              && (parameterTypes.length > 0)
              && ("int".equalsIgnoreCase(parameterTypes[0].getName()))) {
            localMethod = candidate;
          }
        }
      }
    }
    return localMethod;
  }

  public interface WifiCallback {
  }

  /**
   * 获取网关ip地址
   */
  public static String getGatewayAddress(Context context) {
    WifiManager wifiManager = (WifiManager) context.getApplicationContext()
        .getSystemService(Context.WIFI_SERVICE);
    DhcpInfo dhcpinfo = wifiManager.getDhcpInfo();
    if (dhcpinfo != null) {
      String gateWayIp = intToIpString(dhcpinfo.gateway);//取网关ip地址
      return gateWayIp;
    } else {
      return null;
    }
  }

  /**
   * 根据所连wifi名称获得wifi的bssid
   */
  public static String getBssidBySsid(Context ctx, String ssid) {
    // ssid must be given in double quotes, because each scan SSID is wrapped before comparing.
    // Returns the first match's BSSID, or "" when nothing matches or the scan list is empty.
    WifiManager mWifiManager = (WifiManager) ctx.getApplicationContext()
        .getSystemService(Context.WIFI_SERVICE);
    List<ScanResult> scanResults = mWifiManager.getScanResults();
    if (scanResults != null && scanResults.size() > 0) {
      for (int i = 0; i < scanResults.size(); i++) {
        ScanResult sr = scanResults.get(i);
        String currentWifi = "\"" + sr.SSID + "\"";
        String bssid = sr.BSSID;
        if (ssid.equals(currentWifi)) {
          return bssid;
        }
      }
    } else {
      Log.e("ConstantUtils.TAG", "没有搜索到wifi");
    }
    return "";
  }

  public static String intToIpString(int i) {
    return (i & 0xFF) + "." +
        ((i >> 8) & 0xFF) + "." +
        ((i >> 16) & 0xFF) +
        "." +
        (i >> 24 & 0xFF);// int to IP String
  }

  /**
   * When GPS is off, this also shows a toast and opens the location settings screen before
   * returning false.
   */
  public static boolean isGpsEnabled(Context ctx) {
    LocationManager locService = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
    boolean enabled = locService.isProviderEnabled(LocationManager.GPS_PROVIDER);
    if (enabled) {
      return true;
    }
    DialogUtils.showShortToast(ctx, "系统检测到未开启GPS定位服务");
    //跳转GPS设置界面
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    ctx.startActivity(intent);
    return false;
  }

  /**
   * 得到已经连接上的ssid
   */
  public final String getConfiguredSsid(Context context) {
    WifiManager localWifi = (WifiManager) context.getApplicationContext()
        .getSystemService(Context.WIFI_SERVICE);
    if (!ASSERTIONS_OFF && localWifi == null) {
      throw new AssertionError();
    }
    WifiInfo wifiInfo = localWifi.getConnectionInfo();
    this.ssid = wifiInfo.getSSID();
    int netId = wifiInfo.getNetworkId();
    List<WifiConfiguration> configuration = localWifi
        .getConfiguredNetworks();
    if (configuration == null) {
      return "";
    }
    for (WifiConfiguration wifiConfiguration : configuration) {
      if (wifiConfiguration.networkId == netId) {
        return this.ssid = wifiConfiguration.SSID;
      }
    }
    return "";
  }
}
