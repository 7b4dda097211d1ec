package com.talvatia.cloudstub;

/** Handlers for the AndLink device screens (activity/andlink). */
final class AndLinkHandlers {

    static void register(CloudServer server) {
    }

    private AndLinkHandlers() {
    }
}
