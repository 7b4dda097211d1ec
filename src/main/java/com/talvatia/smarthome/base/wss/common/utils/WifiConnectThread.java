/*
 * Joins a named Wi-Fi network in the background and reports the outcome as message codes to the
 * owning WifiHelper's handler. It turns Wi-Fi on and finds the target in the helper's cached
 * scanResults, failing with 0x2 if it is absent. It then deletes any saved profile with the same
 * quoted SSID and builds a WEP, WPA or open configuration from the scan capabilities. After adding
 * that configuration it connects, by reflection where possible. It then polls once a second:
 * success sends 0x1 with the configuration, and a timeout sends 0x6 or 0x2 depending on the
 * helper's shared failCount.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import java.util.List;

final class WifiConnectThread extends Thread {
  final WifiHelper wifiHelper;
  final String targetSsid;
  final String password;

  WifiConnectThread(WifiHelper wifiHelper, String targetSsid, String password) {
    super();
    this.wifiHelper = wifiHelper;
    this.targetSsid = targetSsid;
    this.password = password;
  }

  @Override
  public final void run() {
    super.run();

    if (!this.wifiHelper.wifiManager.isWifiEnabled()) {
      this.wifiHelper.wifiManager.setWifiEnabled(true);
    }
    WifiHelper wifiHelper1 = this.wifiHelper;
    String targetSsid = this.targetSsid;
    ScanResult scanResult = null;
    //扫描结果中比较连接的ssid
    if (wifiHelper1.scanResults != null && !wifiHelper1.scanResults.isEmpty()) {
      for (int i = 0; i < wifiHelper1.scanResults.size(); i++) {
        ScanResult scanResult1 = wifiHelper1.scanResults.get(i);
        String ssid = scanResult1.SSID;
        if (ssid.equals(targetSsid)) {
          scanResult = wifiHelper1.scanResults.get(i);
          break;
        }
      }
    }
    // If no scan entry matches, the attempt ends at once with 0x2, the same code the final timeout
    // sends.
    if (scanResult == null) {
      Message failMessage = new Message();
      failMessage.what = 0x2;
      this.wifiHelper.handler.sendMessage(failMessage);
      return;
    }
    String password = this.password;
    String targetBSSID = scanResult.BSSID;
    String val;
    WifiConfiguration existingConfig = null;
    //保存的wificonfig里面比较连接的ssid
    List<WifiConfiguration> existingConfigs = this.wifiHelper.wifiManager.getConfiguredNetworks();
    if (existingConfigs != null) {
      for (WifiConfiguration existingConfig1 : existingConfigs) {
        val = existingConfig1.SSID;
        // Saved configurations hold the SSID in double quotes, so the target is wrapped before
        // comparing.
        if (val.equals("\"" + targetSsid + "\"")) {
          existingConfig = existingConfig1;
          break;
        }
      }
    }
    // The earlier saved profile is removed and the change saved before the new one is added, so
    // the two are not kept side by side.
    if (existingConfig != null) {
      //若前期保存过此wifi config则删除并保存config
      this.wifiHelper.wifiManager.removeNetwork(existingConfig.networkId);
      this.wifiHelper.wifiManager.saveConfiguration();
    }
    //启用当前连接的网络，不禁用其他网络
    WifiManager wifiManager = this.wifiHelper.wifiManager;
    // wifiInfo is the snapshot the helper took when it was built. Without a snapshot, network id 0
    // is enabled.
    int currentNetworkId = this.wifiHelper.wifiInfo == null
        ? 0
        : this.wifiHelper.wifiInfo.getNetworkId();
    wifiManager.enableNetwork(currentNetworkId, false);
    //设置wifi config
    WifiConfiguration config = new WifiConfiguration();
    //设置wifi的参数
    config.allowedAuthAlgorithms.clear();
    config.allowedGroupCiphers.clear();
    config.allowedKeyManagement.clear();
    config.allowedPairwiseCiphers.clear();
    config.allowedProtocols.clear();

    config.SSID = scanResult.SSID;

    val = scanResult.capabilities;
    //根据加密方式设置参数：WEP认证
    if (val.contains("WEP") || val.contains("wep")) { // "[ESS-WEP]" "[IBSS-WEP]"
      // ASCII keys are wrapped in double quotes, as WifiConfiguration expects for text keys.
      config.wepKeys[0] = "\"" + password + "\"";
      config.hiddenSSID = true;
      config.allowedAuthAlgorithms
          .set(WifiConfiguration.AuthAlgorithm.SHARED);
      config.allowedGroupCiphers
          .set(WifiConfiguration.GroupCipher.CCMP);
      config.allowedGroupCiphers
          .set(WifiConfiguration.GroupCipher.TKIP);
      config.allowedGroupCiphers
          .set(WifiConfiguration.GroupCipher.WEP40);
      config.allowedGroupCiphers
          .set(WifiConfiguration.GroupCipher.WEP104);
      config.allowedKeyManagement
          .set(WifiConfiguration.KeyMgmt.NONE);
      config.wepTxKeyIndex = 0;
      //WPA认证
    } else if (val.contains("WPA") || val.contains("wpa")) { // "[ESS-WPA+WPA2]", "[ESS-WPA+TKIP+CCMP]", "[ESS-WPA2]"等一系列
      //设置wifi的psk
      config.preSharedKey = "\"" + password + "\"";
      config.hiddenSSID = true; //隐藏SSID
      config.allowedAuthAlgorithms
          .set(WifiConfiguration.AuthAlgorithm.OPEN);
      config.allowedGroupCiphers
          .set(WifiConfiguration.GroupCipher.TKIP);
      config.allowedKeyManagement
          .set(WifiConfiguration.KeyMgmt.WPA_PSK);
      config.allowedPairwiseCiphers
          .set(WifiConfiguration.PairwiseCipher.TKIP);
      config.allowedGroupCiphers
          .set(WifiConfiguration.GroupCipher.CCMP);
      config.allowedPairwiseCiphers
          .set(WifiConfiguration.PairwiseCipher.CCMP);
      config.status = WifiConfiguration.Status.ENABLED;
    } else {
      //无加密
      config.wepKeys[0] = "";
      config.allowedKeyManagement
          .set(WifiConfiguration.KeyMgmt.NONE);
      config.wepTxKeyIndex = 0;
    }

    //添加并启用网络
    int id = this.wifiHelper.wifiManager
        .addNetwork(config);
    this.wifiHelper.wifiManager
        .enableNetwork(id, true);

    //通过反射方法连接wifi
    if (Build.VERSION.SDK_INT == 16) {
      //android系统版本是4.1/api level 16
      this.wifiHelper.wifiManager.enableNetwork(id, true);
    } else if (this.wifiHelper.connectByReflection(id) == null) {
      Log.i("error", "connect wifi by enableNetwork method, Add by Li Ming");
      this.wifiHelper.wifiManager.enableNetwork(id,
          true);
    }

    // count rises after each failed once-per-second check, so the timeout branch runs on the 21st
    // failed check, about 21 seconds in.
    int count = 0;
    while (true) {
      try {
        Thread.sleep(1000L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      WifiHelper currentHelper = this.wifiHelper;
      String expectedSsid = this.targetSsid;
      String connectedSsid = ((WifiManager) currentHelper.context.getApplicationContext()
          .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
          .getSSID();
      // getNetworkInfo(1) asks for the Wi-Fi network type. The attempt counts as connected only
      // when that type is CONNECTED and the reported SSID, which the platform gives in quotes,
      // equals the quoted target.
      boolean connect = ((ConnectivityManager)
          currentHelper.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(1).getState
          ().equals(NetworkInfo.State.CONNECTED);
      //当前网络状态是否处于连接中
      boolean isConnected = false;
      if ((connect && (connectedSsid.equals("\"" + expectedSsid + "\"")))) {
        isConnected = true;
      }
      if (isConnected) {
        WifiConfiguration data = config;
        Message localMessage = new Message();
        localMessage.what = 0x1;
        // On success the handler receives the added configuration in obj.
        localMessage.obj = data; // wifi config
        this.wifiHelper.handler.sendMessage(localMessage);
        return;
      }
      count++;
      if (count > 20) {
        // failCount lives on the helper, so it adds up across successive connect threads. The
        // first two timeouts send 0x6, and the third and later send 0x2.
        this.wifiHelper.failCount++;
        if (this.wifiHelper.failCount <= 2) {
          Message localMessage = new Message();
          //失败再次重试
          localMessage.what = 0x6;
          this.wifiHelper.handler.sendMessage(localMessage);
          return;
          //失败两次以上，通知连接失败
        } else {
          Message localMessage = new Message();
          localMessage.what = 0x2;
          this.wifiHelper.handler.sendMessage(localMessage);
          return;
        }
      }
    }
  }
}
