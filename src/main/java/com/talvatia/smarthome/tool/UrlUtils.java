/*
 * Decodes URL percent-encoding as UTF-8. It returns an empty string for null or empty input, or
 * when decoding throws, as it does on a malformed escape such as "%zz".
 */
package com.talvatia.smarthome.tool;

import java.net.URLDecoder;

public final class UrlUtils {
  static String hosts[] = new String[]{"i.service.example",
      "10.2.9.9","192.168.1.39","192.168.1.47","192.168.1.45"};

  public static String safeDecode(String result) {
    if (result == null || result.equals("")) return "";
    try {
      return URLDecoder.decode(new String(result.getBytes(), "UTF-8"), "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }
}
