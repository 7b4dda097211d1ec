/*
 * Reads and writes user settings in one private SharedPreferences file named user_info, obtained
 * from ActivityStack.getInstance() on each call. Every setter uses commit(), which writes
 * synchronously on the calling thread before it returns. Values such as server_ip, tcp_port_num
 * and token are read through the generic getters.
 */
package com.talvatia.smarthome.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvatia.smarthome.base.ActivityStack;

public final class UserPrefs {

  public static SharedPreferences getUserPrefs() {
    return ActivityStack.getInstance()
        .getSharedPreferences("user_info", Context.MODE_PRIVATE);
  }   

  public static void putString(String key, String s) {
    getUserPrefs().edit().putString(key, s).commit();
  }
  public static void putInt(String key, int s) {
    getUserPrefs().edit().putInt(key, s).commit();
  }

  public static void savePhoneNumber(String phoneNumber) {
    getUserPrefs().edit().putString("phone_number", phoneNumber).commit();
  }

  /**
   * The second argument is the default returned when the key is absent.
   */
  public static String getString(String key, String s) {
    return getUserPrefs().getString(key, s);
  }
  public static int getInt(String key, int s) {
    return getUserPrefs().getInt(key, s);
  }

  public static void savePassword(String userPassword) {
    getUserPrefs().edit().putString("user_password", userPassword)
        .commit();
  }

  public static void saveNickName(String nickName) {
    getUserPrefs().edit().putString("nick_name", nickName).commit();
  }

  public static void saveUserId(String userId) {
    getUserPrefs().edit().putString("user_id", userId).commit();
  }

  public static void saveRememberPassword(boolean checked) {
    getUserPrefs().edit().putBoolean("is_remember_psd", checked).commit();
  }

  /**
   * Returns false until saveRememberPassword has stored a value.
   */
  public static boolean isRememberPassword() {
    return getUserPrefs().getBoolean("is_remember_psd", false);
  }

  public static void saveAvatarUrl(String url) {
    getUserPrefs().edit().putString("avatar_url", url).commit();
  }
}
