package com.cmcc.hmjz.help;

/**
 * Build switches of the bridge code.
 */
public class AppConfig {
    /** Push through TPNS: initTPNS registers with it only when set. */
    public static boolean pus_TPNS = true;
}
