package com.talvatia.cloudstub;

/** Handlers for black/white lists, MAC filter and time limits (activity/balckmenu, limit, macfilter). */
final class ListHandlers {

    static void register(CloudServer server) {
    }

    private ListHandlers() {
    }
}
