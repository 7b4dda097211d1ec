/*
 * Runs one system ping against a host and returns its output, or an empty string when the host is
 * null, starts with a dash, the command fails or ping exits with a non-zero status.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class PingUtils {

    public static String ping(String url) {
        String result = "";
        // ping would read a leading dash as an option, so such input is refused.
        if (url == null || url.startsWith("-")) {
            return result;
        }
        Process p = null;
        try {
            /**
             * ping：指令名。
             * -c ：指定要ping的次数。
             * -w：指定ping命令执行的时限
             * url：要ping的地址。
             */
            p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "100", url});
            // The calling thread blocks here until ping exits, bounded by the deadline passed to
            // it.
            int status = p.waitFor();
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = in.readLine()) != null) {
                // Lines are joined with no separator between them.
                buffer.append(line);
            }
            System.out.println("Return ============" + buffer.toString());
            if (status == 0) {
                result = buffer.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return result;
    }
}
