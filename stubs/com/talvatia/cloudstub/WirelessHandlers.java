package com.talvatia.cloudstub;

/** Handlers for wireless settings, WAN mode, roaming, scheduled cut-off and the speed test. */
final class WirelessHandlers {

    static void register(CloudServer server) {
    }

    private WirelessHandlers() {
    }
}
