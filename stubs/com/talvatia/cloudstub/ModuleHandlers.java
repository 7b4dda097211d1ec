package com.talvatia.cloudstub;

/** Handlers for HTTP endpoints the React Native bridge modules call (update check, bundles, talk upload). */
final class ModuleHandlers {

    static void register(CloudServer server) {
    }

    private ModuleHandlers() {
    }
}
