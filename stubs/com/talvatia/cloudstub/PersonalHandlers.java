package com.talvatia.cloudstub;

/** Handlers for the personal page and the remaining screens (about us, app version, upgrade, teenager, ...). */
final class PersonalHandlers {

    static void register(CloudServer server) {
    }

    private PersonalHandlers() {
    }
}
