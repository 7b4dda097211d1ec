package com.talvatia.cloudstub;

/** Handlers for the device screen (link 0) and its controls: DeviceContainActivity, DeviceContrlActivity, client list/control, port status, base info. */
final class DeviceScreenHandlers {

    static void register(CloudServer server) {
    }

    private DeviceScreenHandlers() {
    }
}
